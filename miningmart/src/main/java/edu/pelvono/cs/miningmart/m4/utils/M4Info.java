package edu.pelvono.cs.miningmart.m4.utils;

/**
 * Describes how the fields of an M4 class map to the columns of its table (or to XML tags).
 */
public class M4Info {

  private final M4InfoEntry[] entries;

  public M4Info(M4InfoEntry[] entries) {
    this.entries = entries;
  }

  public M4InfoEntry[] getEntries() {
    return entries;
  }
}
