-- The M4 tables: the metadata of cases, concepts, operators and steps.
CREATE SEQUENCE m4_seq START WITH 1000;

CREATE TABLE roles_t (role_id INTEGER PRIMARY KEY, role_name VARCHAR(100) NOT NULL);

CREATE TABLE condatatype_t (condt_id BIGINT PRIMARY KEY, condt_name VARCHAR(100) NOT NULL);

CREATE TABLE value_t (v_id BIGINT PRIMARY KEY, v_name VARCHAR(100), v_condtid BIGINT NOT NULL,
  v_value VARCHAR(4000) NOT NULL);

CREATE TABLE operator_t (op_id BIGINT PRIMARY KEY, op_name VARCHAR(100) NOT NULL);

CREATE TABLE op_params_t (param_id BIGINT PRIMARY KEY, op_id BIGINT NOT NULL, name VARCHAR(100) NOT NULL,
  minarg INTEGER NOT NULL, maxarg INTEGER, io VARCHAR(3) NOT NULL, type VARCHAR(10) NOT NULL);

CREATE TABLE constraint_t (constr_id BIGINT PRIMARY KEY, constr_opid BIGINT NOT NULL,
  constr_type VARCHAR(20) NOT NULL, constr_obj1 VARCHAR(100) NOT NULL, constr_obj2 VARCHAR(4000));

CREATE TABLE concept_t (con_id BIGINT PRIMARY KEY, con_name VARCHAR(100) NOT NULL);

CREATE TABLE mcfeature_t (mcf_id BIGINT PRIMARY KEY, mcf_name VARCHAR(100) NOT NULL, mcf_conid BIGINT);

CREATE TABLE baseattrib_t (ba_id BIGINT PRIMARY KEY, ba_name VARCHAR(100) NOT NULL, ba_conid BIGINT,
  ba_mcfid BIGINT);

CREATE TABLE docu_t (doc_id BIGINT PRIMARY KEY, doc_objid BIGINT NOT NULL, doc_objtype VARCHAR(30) NOT NULL,
  doc_text VARCHAR(4000) NOT NULL);

CREATE TABLE hci_coord_t (obj_id BIGINT NOT NULL, obj_name VARCHAR(100), obj_type VARCHAR(3),
  context_id BIGINT NOT NULL, x INTEGER, y INTEGER);
