/*
 * Name and id of an M4 object; only the name is settable here.
 */
package edu.pelvono.cs.miningmart.m4;

public interface M4Object {

  String getName();

  long getId();

  void setName(String name);
}
