package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

/**
 * Base class for keeping both sides of a <i>1:1</i> relationship between two M4 objects
 * consistent.
 */
public abstract class InterM4ObjectToObject {

  /** The second object that the first one references. */
  public abstract M4Object getFirstSingleRef(M4Object first) throws M4Exception;

  /** The first object that the second one references. */
  public abstract M4Object getSecondSingleRef(M4Object second) throws M4Exception;

  public abstract void setFirstSingleRefPrimitive(M4Object first, M4Object second) throws M4Exception;

  public abstract void setSecondSingleRefPrimitive(M4Object second, M4Object first) throws M4Exception;

  /**
   * Links the two objects with each other. Their former partners lose their references. Either
   * side may be <tt>null</tt>, which detaches the other one.
   */
  public void setReciprocalReferences(M4Object first, M4Object second) throws M4Exception {
    if (second != null) {
      M4Object oldFirst = getSecondSingleRef(second);
      if (oldFirst != null && oldFirst != first)
        setFirstSingleRefPrimitive(oldFirst, null);
    }
    if (first != null) {
      M4Object oldSecond = getFirstSingleRef(first);
      if (oldSecond != null && oldSecond != second)
        setSecondSingleRefPrimitive(oldSecond, null);
      setFirstSingleRefPrimitive(first, second);
    }
    if (second != null)
      setSecondSingleRefPrimitive(second, first);
  }
}
