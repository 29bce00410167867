/*
 * Links a Columnset to its Concept for InterM4Communicator. updateReferenceTo reads the
 * columnset's concept, moves the columnset between the concepts' columnset collections, and then
 * sets the columnset's concept field through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.m4.core.Concept;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4ConceptColumnset extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object columnset) throws M4Exception {
    return ((Columnset)columnset).getTheConcept();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object concept) throws M4Exception {
    // The base class adds to and removes from this collection directly. A null result makes
    // updateReferenceTo throw when the columnset already points at this concept.
    return ((Concept)concept).getColumnSets();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  public void setSingleRefPrimitive(M4Object columnset, Object concept) throws M4Exception {
    ((Columnset)columnset).primitiveSetConcept((Concept)concept);
  }

}
