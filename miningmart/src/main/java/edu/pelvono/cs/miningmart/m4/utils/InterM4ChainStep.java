/*
 * Links a Step to its Chain for InterM4Communicator. The base class reads the step's chain, moves
 * the step between the chains' top-level step collections, and then sets the step's chain field
 * through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Chain;
import edu.pelvono.cs.miningmart.m4.core.M4Object;
import edu.pelvono.cs.miningmart.m4.core.Step;

import java.util.Collection;

public class InterM4ChainStep extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object step) throws M4Exception {
    return ((Step)step).getTheChain();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object chain) throws M4Exception {
    // Only top-level steps are held here. When a step's chain reference is not this chain, remove
    // falls back to deleting it from this list and reports whether it was present.
    return ((Chain)chain).getTopLevelSteps();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  void setSingleRefPrimitive(M4Object step, Object chain) {
    ((Step)step).primitiveSetChain((Chain)chain);
  }

}
