package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.m4.utils.InterM4GraphicalObjectCoordinates;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectToObject;
import edu.pelvono.cs.miningmart.m4.utils.Print;

/**
 * An M4 object that is shown in the graphical editor and has Coordinates there.
 */
public abstract class GraphicalM4Object extends M4Data implements edu.pelvono.cs.miningmart.m4.GraphicalM4Object {

  /** Links a graphical object and its Coordinates. */
  public static final InterM4ObjectToObject graph2coord = new InterM4GraphicalObjectCoordinates();

  private Coordinates myCoordinates;

  public GraphicalM4Object(DB m4Db) {
    super(m4Db);
  }

  public Coordinates getCoordinates() {
    return myCoordinates;
  }

  public void primitiveSetCoordinates(Coordinates coordinates) {
    myCoordinates = coordinates;
  }

  public Print getCasePrintObject() {
    return getM4Db() == null ? null : getM4Db().getCasePrintObject();
  }
}
