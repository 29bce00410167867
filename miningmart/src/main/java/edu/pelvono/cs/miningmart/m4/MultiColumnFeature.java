/*
 * A Feature grouping several BaseAttributes: it lists them, adds one at a time and can be placed
 * in a Concept.
 */
package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.exception.M4Exception;

import java.util.Collection;

public interface MultiColumnFeature extends Feature {

  Collection getBaseAttributes() throws M4Exception;

  void addBaseAttribute(BaseAttribute ba) throws M4Exception;

  void setConcept(Concept concept) throws M4Exception;
}
