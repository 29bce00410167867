/*
 * Links a ColumnsetStatistics object to its Columnset for InterM4Communicator. updateReferenceTo
 * reads the statistic's columnset, moves the statistic between the columnsets' statistics
 * collections, and then sets the statistic's columnset field through setSingleRefPrimitive.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.m4.core.ColumnsetStatistics;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;

public class InterM4ColumnsetColsetStat extends InterM4Communicator {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public Object getSingleRef(M4Object colstat) throws M4Exception {
    return ((ColumnsetStatistics)colstat).getTheColumnset();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#getCollection(java.lang.Object)
   */
  public Collection getCollection(Object columnset) throws M4Exception {
    // setCollectionTo returns at once if the new collection is this same object; otherwise it
    // removes every old entry before linking the new ones.
    return ((Columnset)columnset).getStatistics();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator#setSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, java.lang.Object)
   */
  public void setSingleRefPrimitive(M4Object colstat, Object columnset) throws M4Exception {
    ((ColumnsetStatistics)colstat).primitiveSetColumnset((Columnset)columnset);
  }

}
