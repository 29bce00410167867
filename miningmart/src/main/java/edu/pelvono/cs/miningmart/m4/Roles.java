/*
 * Two-way lookup between role names and numeric role ids.
 */
package edu.pelvono.cs.miningmart.m4;

public interface Roles {

  long getIdForName(String name);

  String getNameForId(long id);
}
