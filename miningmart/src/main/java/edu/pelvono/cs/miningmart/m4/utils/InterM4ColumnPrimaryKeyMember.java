/*
 * Links a KeyMember to the column it uses as primary key for InterM4Communicator. The base class
 * reads the member's primary key column, moves the member between the columns' primary key member
 * collections, and then writes the member's field through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Column;
import edu.pelvono.cs.miningmart.m4.core.KeyMember;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4ColumnPrimaryKeyMember extends
    InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object keymem) throws M4Exception {
    return ((KeyMember)keymem).getPrimaryKeyColumn();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object column) throws M4Exception {
    // A member already in this collection is not added again when its reference already points at
    // this column; otherwise updateReferenceTo adds it unconditionally.
    return ((Column)column).getPrimaryKeyMembers();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  public void setSingleRefPrimitive(M4Object keymem, Object column) throws M4Exception {
    ((KeyMember)keymem).primitiveSetPrimaryKeyColumn((Column)column);
  }

}
