/*
 * Links a Column to its BaseAttribute for the InterM4Communicator base class. updateReferenceTo
 * reads the column's current attribute, moves the column between the attributes' column
 * collections, and only then writes the column's own field through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.BaseAttribute;
import edu.pelvono.cs.miningmart.m4.core.Column;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4BaseattributeColumn extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object column) throws M4Exception {
    // remove and updateReferenceTo compare this with == against the container, so it must be the
    // same BaseAttribute instance.
    return ((Column)column).getTheBaseAttribute();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object baseattribute) throws M4Exception {
    return ((BaseAttribute)baseattribute).getColumns();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  void setSingleRefPrimitive(M4Object column, Object baseattribute) {
    ((Column)column).primitiveSetBaseAttribute((BaseAttribute)baseattribute);
  }

}
