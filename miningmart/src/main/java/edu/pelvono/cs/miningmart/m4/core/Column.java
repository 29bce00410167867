package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ColumnColumnStatist1;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ColumnColumnStatist2;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ColumnForeignKeyMember;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ColumnPrimaryKeyMember;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;

import java.util.Collection;
import java.util.Vector;

/**
 * A column of a columnset, computed by its SQL definition, holding the data of a BaseAttribute.
 */
public class Column extends M4Data implements edu.pelvono.cs.miningmart.m4.Column {

  /** Links a column and its basic statistics. */
  static final InterM4Communicator col2stat1 = new InterM4ColumnColumnStatist1();
  /** Links a column and its distribution statistics. */
  static final InterM4Communicator col2stat2 = new InterM4ColumnColumnStatist2();
  /** Links a column and the key members that use it as foreign key column. */
  static final InterM4Communicator col2fkm = new InterM4ColumnForeignKeyMember();
  /** Links a column and the key members that use it as primary key column. */
  static final InterM4Communicator col2pkm = new InterM4ColumnPrimaryKeyMember();

  private Columnset myColumnset;
  private BaseAttribute myBaseAttribute;
  private String mySqlDefinition;
  private String myDataTypeName;
  private final Vector myBasicColStats = new Vector();
  private final Vector myDistributionStatistics = new Vector();
  private final Vector myForeignKeyMembers = new Vector();
  private final Vector myPrimaryKeyMembers = new Vector();

  public Column(DB m4Db) {
    super(m4Db);
  }

  public Columnset getColumnset() {
    return myColumnset;
  }

  public void primitiveSetColumnset(Columnset cs) {
    setDirty();
    myColumnset = cs;
  }

  public void setColumnset(Columnset cs) throws M4Exception {
    Columnset.cs2column.checkNameExists(this, cs);
    Columnset.cs2column.updateReferenceTo(this, cs);
  }

  public BaseAttribute getTheBaseAttribute() {
    return myBaseAttribute;
  }

  public void primitiveSetBaseAttribute(BaseAttribute ba) {
    setDirty();
    myBaseAttribute = ba;
  }

  public void setBaseAttribute(edu.pelvono.cs.miningmart.m4.BaseAttribute ba) throws M4Exception {
    BaseAttribute.ba2column.updateReferenceTo(this, ba);
  }

  public Collection getBasicColStats() {
    return myBasicColStats;
  }

  public Collection getDistributionStatistics() {
    return myDistributionStatistics;
  }

  public Collection getForeignKeyMembers() {
    return myForeignKeyMembers;
  }

  public Collection getPrimaryKeyMembers() {
    return myPrimaryKeyMembers;
  }

  /** The SQL expression that computes the column; its name if none was set. */
  public String getSQLDefinition() {
    return mySqlDefinition == null ? getName() : mySqlDefinition;
  }

  public void setSQLDefinition(String sqlDefinition) {
    setDirty();
    mySqlDefinition = sqlDefinition;
  }

  public String getSQLPlusLocation() {
    return myColumnset == null ? getSQLDefinition() : myColumnset.getSchemaPlusName() + "." + getSQLDefinition();
  }

  public String getColumnDataTypeName() {
    return myDataTypeName;
  }

  /** The datatype of the column, e.g. NUMBER or STRING. */
  public void setColumnDataTypeName(String dataTypeName) {
    setDirty();
    myDataTypeName = dataTypeName;
  }

  /** A new column with the name, definition and datatype of this one, in the given columnset. */
  public edu.pelvono.cs.miningmart.m4.Column copyColToCS(edu.pelvono.cs.miningmart.m4.Columnset cs) throws M4Exception {
    Column copy = (Column) getM4Db().createNewInstance(Column.class);
    copy.setName(getName());
    copy.setSQLDefinition(mySqlDefinition);
    copy.setColumnDataTypeName(myDataTypeName);
    copy.setColumnset((Columnset) cs);
    return copy;
  }

  protected void removeAllM4References() throws M4Exception {
    setColumnset(null);
    setBaseAttribute(null);
    col2stat1.setCollectionTo(this, new Vector());
    col2stat2.setCollectionTo(this, new Vector());
    col2fkm.setCollectionTo(this, new Vector());
    col2pkm.setCollectionTo(this, new Vector());
  }
}
