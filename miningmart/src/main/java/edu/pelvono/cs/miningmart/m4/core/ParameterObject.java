package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;

/**
 * An M4 object that can be given to a step as the value of a parameter.
 */
public abstract class ParameterObject extends M4Data {

  public ParameterObject(DB m4Db) {
    super(m4Db);
  }
}
