/*
 * Supplies InterM4Communicator with the accessors for the link between a MultiColumnFeature and
 * the BaseAttributes it groups: each attribute holds the single reference, the feature holds the
 * collection.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.BaseAttribute;
import edu.pelvono.cs.miningmart.m4.core.M4Object;
import edu.pelvono.cs.miningmart.m4.core.MultiColumnFeature;

import java.util.Collection;

/**
 * Is used to communicate between a MultiColumnFeature (0..n) and its BaseAttributes (1).
 */
public class InterM4MCFeatureBaseAttribute extends InterM4Communicator {

  public Object getSingleRef(M4Object ba) throws M4Exception {
    return ((BaseAttribute)ba).getMcf();
  }

  public Collection getCollection(Object mcf) throws M4Exception {
    return ((MultiColumnFeature)mcf).getBaseAttributes();
  }

  /**
   * Package-private, so only code in this package can set the attribute's side alone.
   */
  void setSingleRefPrimitive(M4Object ba, Object mcf) {
    ((BaseAttribute)ba).primitiveSetMcf((MultiColumnFeature)mcf);
  }

}
