/*
 * Links a ColumnStatistics1 object to its Column for InterM4Communicator. updateReferenceTo reads
 * the statistic's column, moves the statistic between the columns' basic statistics collections,
 * and then writes the statistic's column field through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Column;
import edu.pelvono.cs.miningmart.m4.core.ColumnStatistics1;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4ColumnColumnStatist1 extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object colstat) throws M4Exception {
    return ((ColumnStatistics1)colstat).getTheColumn();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object column) throws M4Exception {
    // The base class edits this collection in place. setCollectionTo first removes every old entry
    // from a copy and then points each new entry at the column.
    return ((Column)column).getBasicColStats();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  public void setSingleRefPrimitive(M4Object colstat, Object column) throws M4Exception {
    ((ColumnStatistics1)colstat).primitiveSetColumn((Column)column);
  }

}
