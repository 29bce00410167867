package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;

/**
 * An assertion about the data of a case.
 */
public class Assertion extends M4Data {

  public Assertion(DB m4Db) {
    super(m4Db);
  }
}
