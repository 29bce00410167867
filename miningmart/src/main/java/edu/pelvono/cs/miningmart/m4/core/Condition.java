package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;

/**
 * A condition of an operator.
 */
public class Condition extends M4Data {

  public Condition(DB m4Db) {
    super(m4Db);
  }
}
