package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.exception.M4Exception;

/**
 * Base of all M4 objects: an id and a name.
 */
public abstract class M4Object implements edu.pelvono.cs.miningmart.m4.M4Object {

  protected long myId;
  protected String myName;

  public long getId() {
    return myId;
  }

  public void setId(long id) {
    myId = id;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  /**
   * Removes every reference between this object and other M4 objects, so it can be deleted.
   */
  protected void removeAllM4References() throws M4Exception {
  }
}
