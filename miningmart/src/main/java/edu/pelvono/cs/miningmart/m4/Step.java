package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.exception.M4Exception;

public interface Step extends GraphicalM4Object {

  Chain getTheChain();

  /** Remembers an object that the step created, to be removed when the step is cleaned up. */
  void addToTrash(M4Data object) throws M4Exception;
}
