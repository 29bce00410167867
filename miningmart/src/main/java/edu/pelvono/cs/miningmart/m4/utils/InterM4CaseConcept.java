/*
 * Links a Concept to its Case for InterM4Communicator. updateReferenceTo takes the concept out of
 * its old case's concept collection, adds it to the new case's collection, and then sets the
 * concept's case field through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Case;
import edu.pelvono.cs.miningmart.m4.core.Concept;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4CaseConcept extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object concept) throws M4Exception {
    return ((Concept)concept).getTheCase();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object caseObj) throws M4Exception {
    // checkNameExists walks this collection and rejects a second concept of the same name unless
    // that element has delete status.
    return ((Case)caseObj).getConcepts();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  void setSingleRefPrimitive(M4Object concept, Object caseObj) {
    ((Concept)concept).primitiveSetCase((Case)caseObj);
  }

}
