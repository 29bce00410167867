package edu.pelvono.cs.miningmart.m4;

public interface Feature extends M4Data {

  /** Tells whether the two features stand for the same attribute (same name, case ignored). */
  boolean correspondsTo(Feature other);
}
