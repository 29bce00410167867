package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;

import java.util.Collection;

/**
 * <p>Contains a method that determines all cross references
 * in relationships, which are not contained in parent-child-relationships.<br>
 * The objects may be in other namespaces.</p>
 */
public interface HasCrossReferences {
  
  /**
   * Gibt alle Referenz-Objekte zurueck, die eine X-Referenz auf 
   * diesen M4-Daten-Knoten darstellen.<br>
   * Hier werden nur
   * Referenz-Objekte zurueckgegeben, die keine Parent-Child-Relation 
   * darstellen, und nicht innerhalb des M4-Namensraums dieses Objekts 
   * liegen!
   */
  Collection getCrossReferences() throws M4Exception;

}
