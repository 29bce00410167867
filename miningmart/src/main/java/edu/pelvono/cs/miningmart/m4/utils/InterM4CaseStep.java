/*
 * Links a Step to its Case for InterM4Communicator. getSingleRef reads the step's case,
 * getCollection the case's steps, and setSingleRefPrimitive writes the step's field once
 * updateReferenceTo has moved the step between collections.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Case;
import edu.pelvono.cs.miningmart.m4.core.M4Object;
import edu.pelvono.cs.miningmart.m4.core.Step;

import java.util.Collection;

public class InterM4CaseStep extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object step) throws M4Exception {
    // Returning null means the step is unassigned. Passing a null container to updateReferenceTo
    // removes the step from its old case and clears this reference.
    return ((Step)step).getTheCase();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object caseObj) throws M4Exception {
    return ((Case)caseObj).getTheSteps();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  void setSingleRefPrimitive(M4Object step, Object caseObj) {
    ((Step)step).primitiveSetCase((Case)caseObj);
  }

}
