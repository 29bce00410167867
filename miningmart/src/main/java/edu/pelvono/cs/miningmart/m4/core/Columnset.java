/*
 * Describes a table or view of the business data that backs a concept, with its schema, type, SQL
 * definition, columns, statistics and primary key. The concept link goes through Concept.con2cs
 * after a name check, and the primary key through a one-to-one communicator. Scalar setters only
 * assign the field and mark the object dirty.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ColumnsetColsetStat;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ColumnsetColumn;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ColumnsetPrimaryKey;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectToObject;

import java.util.Collection;
import java.util.Vector;

/**
 * A table ("T") or view ("V") of the business database that holds the data of a concept.
 */
public class Columnset extends M4Data implements edu.pelvono.cs.miningmart.m4.Columnset {

  /** Links a columnset and its columns. */
  static final InterM4Communicator cs2column = new InterM4ColumnsetColumn();
  /** Links a columnset and its statistics. */
  static final InterM4Communicator cs2stat = new InterM4ColumnsetColsetStat();
  /** Links a columnset and its primary key. */
  static final InterM4ObjectToObject cs2pk = new InterM4ColumnsetPrimaryKey();

  private Concept myConcept;
  private PrimaryKey myPrimaryKey;
  private String mySchema;
  private String myType;
  private String mySqlDefinition;
  private final Vector myColumns = new Vector();
  private final Vector myStatistics = new Vector();

  public Columnset(DB m4Db) {
    super(m4Db);
  }

  public Concept getTheConcept() {
    return myConcept;
  }

  public void primitiveSetConcept(Concept concept) {
    setDirty();
    myConcept = concept;
  }

  public void setTheConcept(edu.pelvono.cs.miningmart.m4.Concept concept) throws M4Exception {
    Concept.con2cs.checkNameExists(this, concept);
    Concept.con2cs.updateReferenceTo(this, concept);
  }

  public Collection getColumns() {
    return myColumns;
  }

  public Collection getStatistics() {
    return myStatistics;
  }

  public PrimaryKey getPrimaryKey() {
    return myPrimaryKey;
  }

  public void primitiveSetPrimaryKey(PrimaryKey pk) {
    setDirty();
    myPrimaryKey = pk;
  }

  /**
   * Unlike the concept link, this one-to-one link uses setReciprocalReferences and has no name
   * check; passing null is how removeAllM4References drops it.
   */
  public void setPrimaryKey(PrimaryKey pk) throws M4Exception {
    cs2pk.setReciprocalReferences(this, pk);
  }

  public void setSchema(String schema) {
    setDirty();
    mySchema = schema;
  }

  /**
   * Prefixes the schema when one is set, for example schema "dwh" and name "SALES" give
   * "dwh.SALES"; with no schema the bare name is returned, and Column.getSQLPlusLocation builds on
   * this.
   */
  public String getSchemaPlusName() {
    return mySchema == null ? getName() : mySchema + "." + getName();
  }

  public String getType() {
    return myType;
  }

  public void setType(String type) {
    setDirty();
    myType = type;
  }

  public String getSQLDefinition() {
    return mySqlDefinition;
  }

  public void setSQLDefinition(String sqlDefinition) {
    setDirty();
    mySqlDefinition = sqlDefinition;
  }

  /**
   * Unlinks the concept, empties the columns and statistics through their communicators, then
   * drops the primary key; an M4Exception from any call leaves the later links in place.
   */
  protected void removeAllM4References() throws M4Exception {
    setTheConcept(null);
    cs2column.setCollectionTo(this, new Vector());
    cs2stat.setCollectionTo(this, new Vector());
    setPrimaryKey(null);
  }
}
