/*
 * Distribution statistics tied to one column; setTheColumn goes through Column.col2stat2, while
 * primitiveSetColumn only assigns the field and marks the object dirty.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;

/**
 * Statistics of the distribution of a column's values.
 */
public class ColumnStatistics2 extends M4Data {

  private Column myColumn;

  public ColumnStatistics2(DB m4Db) {
    super(m4Db);
  }

  public Column getTheColumn() {
    return myColumn;
  }

  public void primitiveSetColumn(Column column) {
    setDirty();
    myColumn = column;
  }

  public void setTheColumn(Column column) throws M4Exception {
    Column.col2stat2.updateReferenceTo(this, column);
  }
}
