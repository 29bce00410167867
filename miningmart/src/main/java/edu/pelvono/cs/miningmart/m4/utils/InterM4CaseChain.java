/*
 * Links a Chain to its Case for InterM4Communicator. The chain's case is read through
 * getSingleRef, the case's chain collection through getCollection, and setSingleRefPrimitive
 * writes only the chain's field after both collections are updated.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Case;
import edu.pelvono.cs.miningmart.m4.core.Chain;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4CaseChain extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object chain) throws M4Exception {
    return ((Chain)chain).getTheCase();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object caseObj) throws M4Exception {
    // The base class adds and removes chains on this collection directly. If it is null,
    // updateReferenceTo throws when the chain already points at this case.
    return ((Case)caseObj).getAllChains();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  void setSingleRefPrimitive(M4Object chain, Object caseObj) {
    ((Chain)chain).primitiveSetCase((Case)caseObj);
  }

}
