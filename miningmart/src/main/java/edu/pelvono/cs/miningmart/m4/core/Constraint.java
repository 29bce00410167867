/*
 * Describes one row of constraint_t, binding an operator to a constraint type and one or two
 * string arguments. getM4Info lists the columns with the accessor names used to load and store
 * them.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;

/**
 * A constraint of an operator on its parameters, e.g. ONE_OF (obj2 lists the allowed values) or
 * TYPE (obj2 names the conceptual datatype).
 */
public class Constraint extends M4Data {

  /**
   * Table and column names referenced by getM4Info and the id accessors.
   */
  public static final String M4_TABLE_NAME = "constraint_t";
  public static final String ATTRIB_CONSTR_ID = "constr_id";
  public static final String ATTRIB_CONSTR_OPERATOR = "constr_opid";
  public static final String ATTRIB_CONSTR_TYPE = "constr_type";
  public static final String ATTRIB_CONSTR_OBJ1 = "constr_obj1";
  public static final String ATTRIB_CONSTR_OBJ2 = "constr_obj2";

  /**
   * Built on the first getM4Info call and then shared by every Constraint instance.
   */
  public static M4Info m4Info = null;

  private edu.pelvono.cs.miningmart.m4.Operator myOperator;
  private String myType;
  private String myObj1;
  private String myObj2;

  public Constraint(DB m4Db) {
    super(m4Db);
  }

  public String getM4TableName() {
    return M4_TABLE_NAME;
  }

  public String getIdAttributeName() {
    return ATTRIB_CONSTR_ID;
  }

  /**
   * The operator column loads through primitiveSetOperator, so only this side of the link is
   * assigned; obj2 is the only column without NN, so it may be null while obj1 may not.
   */
  public M4Info getM4Info() {
    if (m4Info == null) {
      M4InfoEntry[] m4i = {
        new M4InfoEntry(ATTRIB_CONSTR_ID, "getId", "setId", long.class, "NN"),
        new M4InfoEntry(ATTRIB_CONSTR_OPERATOR, "getTheOperator", "primitiveSetOperator", edu.pelvono.cs.miningmart.m4.Operator.class, "NN"),
        new M4InfoEntry(ATTRIB_CONSTR_TYPE, "getType", "setType", String.class, "NN"),
        new M4InfoEntry(ATTRIB_CONSTR_OBJ1, "getObj1", "setObj1", String.class, "NN"),
        new M4InfoEntry(ATTRIB_CONSTR_OBJ2, "getObj2", "setObj2", String.class)};
      m4Info = new M4Info(m4i);
    }
    return m4Info;
  }

  public edu.pelvono.cs.miningmart.m4.Operator getTheOperator() {
    return myOperator;
  }

  /**
   * Only assigns the field and marks the object dirty; this class has no setter that also updates
   * the operator's side.
   */
  public void primitiveSetOperator(edu.pelvono.cs.miningmart.m4.Operator operator) {
    setDirty();
    myOperator = operator;
  }

  public String getType() {
    return myType;
  }

  public void setType(String type) {
    setDirty();
    myType = type;
  }

  public String getObj1() {
    return myObj1;
  }

  public void setObj1(String obj1) {
    setDirty();
    myObj1 = obj1;
  }

  public String getObj2() {
    return myObj2;
  }

  public void setObj2(String obj2) {
    setDirty();
    myObj2 = obj2;
  }
}
