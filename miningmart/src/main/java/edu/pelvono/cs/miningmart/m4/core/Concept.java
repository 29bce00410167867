/*
 * Represents a concept of a case, holding its features and the columnsets that carry its data, and
 * describes its row in concept_t for loading and storing. The case link goes through
 * Case.case2concept after a name check; the columnsets are linked through con2cs. Features are
 * kept in a plain list that Feature.setConcept edits directly.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ConceptColumnset;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A concept of a case: its features, and the columnsets that hold its data.
 */
public class Concept extends GraphicalM4Object implements edu.pelvono.cs.miningmart.m4.Concept {

  public static final String M4_TABLE_NAME = "concept_t";
  public static final String ATTRIB_CON_ID = "con_id";
  public static final String ATTRIB_CON_NAME = "con_name";

  /** Links a concept and its columnsets. */
  static final InterM4Communicator con2cs = new InterM4ConceptColumnset();

  /**
   * Built on the first getM4Info call and then shared by every Concept instance.
   */
  public static M4Info m4Info = null;

  private Case myCase;
  private final Vector myColumnSets = new Vector();
  private final Vector myFeatures = new Vector();

  public Concept(DB m4Db) {
    super(m4Db);
  }

  public String getM4TableName() {
    return M4_TABLE_NAME;
  }

  public String getIdAttributeName() {
    return ATTRIB_CON_ID;
  }

  /**
   * Maps the id and name columns to their getter and setter names, both marked NN.
   */
  public M4Info getM4Info() {
    if (m4Info == null) {
      M4InfoEntry[] m4i = {
        new M4InfoEntry(ATTRIB_CON_ID, "getId", "setId", long.class, "NN"),
        new M4InfoEntry(ATTRIB_CON_NAME, "getName", "setName", String.class, "NN")};
      m4Info = new M4Info(m4i);
    }
    return m4Info;
  }

  public Case getTheCase() {
    return myCase;
  }

  public void primitiveSetCase(Case c) {
    setDirty();
    myCase = c;
  }

  public void setTheCase(Case c) throws M4Exception {
    Case.case2concept.checkNameExists(this, c);
    Case.case2concept.updateReferenceTo(this, c);
  }

  public Collection getColumnSets() {
    return myColumnSets;
  }

  /** The first columnset of this concept, <tt>null</tt> if it has none yet. */
  public edu.pelvono.cs.miningmart.m4.Columnset getCurrentColumnSet() throws M4Exception {
    // The columnset at index 0 is taken as current, so the order of myColumnSets decides which one
    // is returned.
    return myColumnSets.isEmpty() ? null : (Columnset) myColumnSets.get(0);
  }

  public Collection getFeatures() {
    return myFeatures;
  }

  /** The name, or the name with the first free suffix "_1", "_2", ... if a feature has it. */
  public String getValidName(String name, Class type) throws M4Exception {
    // Tries name, then name_1, name_2 and so on until no feature matches ignoring case; for
    // example with features AGE and age_1, "age" yields "age_2".
    String candidate = name;
    for (int i = 1; hasFeatureNamed(candidate); i++)
      candidate = name + "_" + i;
    return candidate;
  }

  private boolean hasFeatureNamed(String name) {
    for (Iterator it = myFeatures.iterator(); it.hasNext(); )
      if (((Feature) it.next()).getName().equalsIgnoreCase(name))
        return true;
    return false;
  }

  /**
   * Detaches from the case, empties the columnsets and removes the documentation; the feature list
   * is not changed here.
   */
  protected void removeAllM4References() throws M4Exception {
    setTheCase(null);
    con2cs.setCollectionTo(this, new Vector());
    removeDocObject();
  }
}
