/*
 * The primary key of a columnset, kept as a one-to-one link to that columnset, with a primitive
 * setter for this side alone and a public setter that goes through Columnset.cs2pk.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;

/**
 * The primary key of a columnset.
 */
public class PrimaryKey extends M4Data {

  private Columnset myColumnset;

  public PrimaryKey(DB m4Db) {
    super(m4Db);
  }

  public Columnset getColumnset() {
    return myColumnset;
  }

  /**
   * Changes only this key's field and marks it dirty; setColumnset passes the columnset first and
   * this key second to the link.
   */
  public void primitiveSetColumnset(Columnset cs) {
    setDirty();
    myColumnset = cs;
  }

  public void setColumnset(Columnset cs) throws M4Exception {
    Columnset.cs2pk.setReciprocalReferences(cs, this);
  }
}
