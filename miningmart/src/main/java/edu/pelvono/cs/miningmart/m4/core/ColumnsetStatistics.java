/*
 * Statistics tied to one columnset; setTheColumnset goes through Columnset.cs2stat, while
 * primitiveSetColumnset only assigns the field and marks the object dirty.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;

/**
 * Statistics of a columnset.
 */
public class ColumnsetStatistics extends M4Data {

  private Columnset myColumnset;

  public ColumnsetStatistics(DB m4Db) {
    super(m4Db);
  }

  public Columnset getTheColumnset() {
    return myColumnset;
  }

  public void primitiveSetColumnset(Columnset cs) {
    setDirty();
    myColumnset = cs;
  }

  public void setTheColumnset(Columnset cs) throws M4Exception {
    Columnset.cs2stat.updateReferenceTo(this, cs);
  }
}
