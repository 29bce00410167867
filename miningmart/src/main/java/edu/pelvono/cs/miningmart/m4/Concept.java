package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.exception.M4Exception;

import java.util.Collection;

public interface Concept extends GraphicalM4Object {

  Columnset getCurrentColumnSet() throws M4Exception;

  Collection getFeatures() throws M4Exception;

  /** The name, made unique among this concept's features if it is taken. */
  String getValidName(String name, Class type) throws M4Exception;
}
