/*
 * Supplies InterM4ObjectToObject with the accessors for the one-to-one link between an M4 object,
 * the first side, and its Docu, the second side.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Docu;
import edu.pelvono.cs.miningmart.m4.core.M4Data;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

/**
 * Is used to communicate between an M4 object and its documentation (<i>1:1</i>).
 */
public class InterM4ObjectDocu extends InterM4ObjectToObject {

  /**
   * Casts to M4Data, so the first side must be an M4Data although the parameter is typed M4Object.
   */
  public M4Object getFirstSingleRef(M4Object m4o) throws M4Exception {
    return ((M4Data)m4o).getDocObject();
  }

  public M4Object getSecondSingleRef(M4Object docu) throws M4Exception {
    return (M4Object)((Docu)docu).getM4Object();
  }

  public void setFirstSingleRefPrimitive(M4Object m4o, M4Object docu) throws M4Exception {
    ((M4Data)m4o).primitiveSetDocObject((Docu)docu);
  }

  public void setSecondSingleRefPrimitive(M4Object docu, M4Object m4o) throws M4Exception {
    ((Docu)docu).primitiveSetM4Object((M4Data)m4o);
  }

}
