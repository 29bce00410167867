/*
 * Supplies InterM4Communicator with the accessors for the link between an Operator, which holds
 * the collection, and its OpParams, each holding the single reference.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.M4Object;
import edu.pelvono.cs.miningmart.m4.core.OpParam;
import edu.pelvono.cs.miningmart.m4.core.Operator;

import java.util.Collection;

/**
 * Is used to communicate between an Operator (0..n) and its OpParams (1).
 */
public class InterM4OperatorOpParam extends InterM4Communicator {

  public Object getSingleRef(M4Object opParam) throws M4Exception {
    return ((OpParam)opParam).getTheOperator();
  }

  /**
   * For a stored operator, getOpParams fills this collection on first use through this
   * communicator, setting its loaded flag first so nested calls return without reloading.
   */
  public Collection getCollection(Object operator) throws M4Exception {
    return ((Operator)operator).getOpParams();
  }

  void setSingleRefPrimitive(M4Object opParam, Object operator) {
    ((OpParam)opParam).primitiveSetOperator((Operator)operator);
  }

}
