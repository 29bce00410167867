/*
 * A concept's feature that keeps its concept link and that concept's feature list in step itself,
 * without a communicator. Features are compared by name ignoring case.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;

import java.util.Collection;
import java.util.Vector;

/**
 * A feature of a concept: a BaseAttribute or a MultiColumnFeature.
 */
public abstract class Feature extends M4Data implements edu.pelvono.cs.miningmart.m4.Feature {

  private Concept myConcept;

  public Feature(DB m4Db) {
    super(m4Db);
  }

  public edu.pelvono.cs.miningmart.m4.Concept getConcept() {
    return myConcept;
  }

  /** Moves this feature into the given concept's features (out of its former concept's). */
  public void setConcept(edu.pelvono.cs.miningmart.m4.Concept concept) throws M4Exception {
    // Removing from the old concept's list first keeps the feature from being listed under two
    // concepts.
    if (myConcept != null)
      myConcept.getFeatures().remove(this);
    primitiveSetConcept(concept);
    // The contains check keeps the feature from being added twice when it is moved to the concept
    // it already has.
    if (concept != null && !concept.getFeatures().contains(this))
      concept.getFeatures().add(this);
  }

  public void primitiveSetConcept(edu.pelvono.cs.miningmart.m4.Concept concept) {
    setDirty();
    myConcept = (Concept) concept;
  }

  public boolean correspondsTo(edu.pelvono.cs.miningmart.m4.Feature other) {
    // False when other is null or this feature has no name.
    return other != null && getName() != null && getName().equalsIgnoreCase(other.getName());
  }

  public Collection getDependentObjects() throws M4Exception {
    return new Vector();
  }

  /**
   * Passing null removes the feature from its concept's list and clears the field.
   */
  protected void removeAllM4References() throws M4Exception {
    setConcept(null);
  }
}
