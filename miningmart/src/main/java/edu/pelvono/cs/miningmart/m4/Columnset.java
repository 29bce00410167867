package edu.pelvono.cs.miningmart.m4;

public interface Columnset extends M4Data {

  String getSchemaPlusName();

  /** "T" for a table, "V" for a view. */
  String getType();
}
