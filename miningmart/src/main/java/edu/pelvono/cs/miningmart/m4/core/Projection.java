package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;

/**
 * A projection of a concept onto another.
 */
public class Projection extends M4Data {

  public Projection(DB m4Db) {
    super(m4Db);
  }
}
