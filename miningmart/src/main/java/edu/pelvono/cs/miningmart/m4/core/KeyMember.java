package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;

/**
 * One pair of columns of a key: the foreign key column and the primary key column it refers to.
 */
public class KeyMember extends M4Data {

  private Column myForeignKeyColumn;
  private Column myPrimaryKeyColumn;

  public KeyMember(DB m4Db) {
    super(m4Db);
  }

  public Column getForeignKeyColumn() {
    return myForeignKeyColumn;
  }

  public void primitiveSetForeignKeyColumn(Column column) {
    setDirty();
    myForeignKeyColumn = column;
  }

  public void setForeignKeyColumn(Column column) throws M4Exception {
    Column.col2fkm.updateReferenceTo(this, column);
  }

  public Column getPrimaryKeyColumn() {
    return myPrimaryKeyColumn;
  }

  public void primitiveSetPrimaryKeyColumn(Column column) {
    setDirty();
    myPrimaryKeyColumn = column;
  }

  public void setPrimaryKeyColumn(Column column) throws M4Exception {
    Column.col2pkm.updateReferenceTo(this, column);
  }
}
