/*
 * Links a Columnset and its PrimaryKey one to one through InterM4ObjectToObject. The first
 * reference is read from the columnset and the second from the primary key. Each primitive setter
 * writes only the field on its own side, casting the arguments to Columnset and PrimaryKey.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.m4.core.M4Object;
import edu.pelvono.cs.miningmart.m4.core.PrimaryKey;

/**
 * Is used to communicate between a Columnset and its PrimaryKey
 * (i.e., <i>1:1</i> relationship).
 */
public class InterM4ColumnsetPrimaryKey extends InterM4ObjectToObject {

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectToObject#getFirstSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public M4Object getFirstSingleRef(M4Object columnset) throws M4Exception {
    // The cast checks only the runtime type: a null primary key passes through as null, and any
    // other type raises ClassCastException.
    return (PrimaryKey)((Columnset)columnset).getPrimaryKey();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectToObject#getSecondSingleRef(edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public M4Object getSecondSingleRef(M4Object primKey) throws M4Exception {
    // Reads the reverse direction from the primary key. A null columnset comes back as null after
    // the cast.
    return (Columnset)((PrimaryKey)primKey).getColumnset();
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectToObject#setFirstSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public void setFirstSingleRefPrimitive(M4Object columnset, M4Object primKey) throws M4Exception {
    ((Columnset)columnset).primitiveSetPrimaryKey((PrimaryKey)primKey);
  }

  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectToObject#setSecondSingleRefPrimitive(edu.pelvono.cs.miningmart.m4.core.M4Object, edu.pelvono.cs.miningmart.m4.core.M4Object)
   */
  public void setSecondSingleRefPrimitive(M4Object primKey, M4Object columnset) throws M4Exception {
    ((PrimaryKey)primKey).primitiveSetColumnset((Columnset)columnset);
  }

}
