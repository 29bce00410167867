/*
 * A graphical M4 object for a relationship between concepts, with no members of its own.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;

/**
 * A relationship between concepts.
 */
public class Relation extends GraphicalM4Object implements edu.pelvono.cs.miningmart.m4.Relation {

  public Relation(DB m4Db) {
    super(m4Db);
  }
}
