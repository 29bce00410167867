/*
 * Supplies InterM4ObjectToObject with the four accessors for the one-to-one link between a
 * graphical M4 object, the first side, and its Coordinates, the second side, so that the inherited
 * setReciprocalReferences can keep both sides consistent.
 */
package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.Coordinates;
import edu.pelvono.cs.miningmart.m4.core.GraphicalM4Object;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

/**
 * Is used to communicate between a graphical M4 object and its Coordinates (<i>1:1</i>).
 */
public class InterM4GraphicalObjectCoordinates extends InterM4ObjectToObject {

  public M4Object getFirstSingleRef(M4Object graphical) throws M4Exception {
    return ((GraphicalM4Object)graphical).getCoordinates();
  }

  public M4Object getSecondSingleRef(M4Object coordinates) throws M4Exception {
    return (M4Object)((Coordinates)coordinates).getMyM4Object();
  }

  /**
   * Each primitive setter changes one side only; use setReciprocalReferences to update both.
   */
  public void setFirstSingleRefPrimitive(M4Object graphical, M4Object coordinates) throws M4Exception {
    ((GraphicalM4Object)graphical).primitiveSetCoordinates((Coordinates)coordinates);
  }

  public void setSecondSingleRefPrimitive(M4Object coordinates, M4Object graphical) throws M4Exception {
    ((Coordinates)coordinates).primitiveSetMyM4Object((GraphicalM4Object)graphical);
  }

}
