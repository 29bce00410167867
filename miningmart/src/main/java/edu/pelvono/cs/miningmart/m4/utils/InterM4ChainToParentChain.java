package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Chain;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

/**
 * Is used to communicate between a subchain (1..1) and 
 * its parent chain (0..n)
 */
public class InterM4ChainToParentChain extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object subchain) throws M4Exception {
    // The subchain holds the single reference. updateReferenceTo moves it from the old parent's
    // getDirectSubChains() to the new parent's.
    return ((Chain)subchain).getParentChain();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object chain) throws M4Exception {
    return ((Chain)chain).getDirectSubChains();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  void setSingleRefPrimitive(M4Object chain, Object parentChain) {
    ((Chain)chain).primitiveSetParentChain((Chain)parentChain);
  }

}
