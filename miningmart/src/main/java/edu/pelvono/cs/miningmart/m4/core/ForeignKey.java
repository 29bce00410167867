package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;

/**
 * The foreign key of a columnset.
 */
public class ForeignKey extends M4Data {

  public ForeignKey(DB m4Db) {
    super(m4Db);
  }
}
