/*
 * Links a Column to its Columnset for InterM4Communicator. The column's columnset is read through
 * getSingleRef, the columnset's columns through getCollection, and the column's own field is
 * written last through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Column;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4ColumnsetColumn extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object column) throws M4Exception {
    return ((Column)column).getColumnset();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object columnset) throws M4Exception {
    // checkNameExists walks this collection and throws M4NameExistsException for another column
    // with the same name that does not have delete status.
    return ((Columnset)columnset).getColumns();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  public void setSingleRefPrimitive(M4Object column, Object columnset) throws M4Exception {
    ((Column)column).primitiveSetColumnset((Columnset)columnset);
  }

}
