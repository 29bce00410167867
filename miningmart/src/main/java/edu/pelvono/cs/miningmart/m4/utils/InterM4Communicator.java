package edu.pelvono.cs.miningmart.m4.utils;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.exception.M4NameExistsException;
import edu.pelvono.cs.miningmart.m4.core.M4Data;
import edu.pelvono.cs.miningmart.m4.core.M4Object;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base class for classes that are used to ensure 
 *  consistent data modification in M4Objects.
 */
public abstract class InterM4Communicator {

  /**
   * This method has to return the M4 object that is referenced
   *  by one single reference from its role object.
   */
  abstract Object getSingleRef(M4Object m4o) throws M4Exception;

  /**
   * This method has to return the collection of M4 objects that is
   *  referenced by the given container object.
   */
  abstract Collection getCollection(Object container) throws M4Exception;

  /**
   * Sets the single target (the second role) of one 
   *  reference.<br>
   * For usage, see e.g. <code>updateReferenceTo</code>
   */
  abstract void setSingleRefPrimitive(M4Object m4o, Object container)
    throws M4Exception;


  /**
   * Adds one object to the collection that is contained in
   *  a container object.<br>
   * The reciprocal reference is set to the container.
   * @param container the container, where the primitive
   *                action should be performed. 
   */
  public void add(Object container, M4Object m4o) throws M4Exception {
    // A null object or a null container is a silent no-op, not an error.
    if (m4o == null || container == null)
      return;
    // Goes through updateReferenceTo, so the object also leaves the collection of any previous
    // container.
    updateReferenceTo(m4o, container);
  }

  /**
   * Removes one object from the collection that is contained in
   *  a container object.<br>
   * If the reciprocal reference is set to the container object, 
   *  it is set to NULL.
   * @param container the container, where the primitive
   *                action should be performed.
   * @return <code>true</code> if the given object was among 
   *          all children that were related to the container object 
   */
  public boolean remove(Object container, M4Object m4o) throws M4Exception {
    if (m4o == null || container == null)
      return false;
    // When the object points back at this container, updateReferenceTo drops it from the
    // collection and also sets its reference to null.
    if (getSingleRef(m4o) == container) {
      updateReferenceTo(m4o, null);
      return true;
    }
    // Otherwise only the collection entry is removed. The object's own reference, which points
    // elsewhere or nowhere, is left as it is.
    Collection collection = getCollection(container);
    if (collection != null)
      return collection.remove(m4o);
    return false;
  }
  
  /**
   * Sets the collection by references that is contained in
   *  one object.<br>
   * Children contained in the old collection are removed from
   *  it and their reciprocal references are set to NULL. 
   *  Children in the new collection have their reciprocal references
   *  set to the container.
   * @param container the container, where the collection reference
   *                  shall be updated.
   * @param collection the new collection which shall be referenced.
   */
  public void setCollectionTo(Object container, Collection collection) 
  throws M4Exception {
    Collection oldCollection = getCollection(container);
    // The same collection instance leaves nothing to move. Returning here also avoids emptying the
    // list while reading from it.
    if (collection == oldCollection)
      return; // should actually be consistent, then
    // Both loops iterate over Vector copies, because remove and updateReferenceTo change the live
    // collections while they run.
    if (oldCollection != null) {
      // first remove all old sub collection entries
      Iterator it = new Vector(oldCollection).iterator();
      while (it.hasNext())
        remove(container, (M4Object)it.next());
    }
    if (collection != null) {
      // then set references of new collection
      Iterator it = new Vector(collection).iterator();
      while (it.hasNext())
        updateReferenceTo((M4Object)it.next(), container);
    }
  }
  
  /**
   * Updates a single reference of the second type (a reference
   *  that is stored in an M4 object) and updates all
   *  relevant other references, and modifies the primitive data
   *  in the objects.<br>
   * The M4 object is removed from the collection of its old
   *  container and added to the collection of the new one.
   *  The new container may be <tt>null</tt>.
   * @param m4o the M4 object, whose reference is modified.
   * @param container the new container to which the reference 
   *                   shall point to.
   */
  public void updateReferenceTo(M4Object m4o, Object container) 
  throws M4Exception {
    if (m4o == null)
      return;
    // if there was no change, we are done:
    Object oldRef = getSingleRef(m4o);
    // Even when the reference is unchanged, the container's collection is checked. An object
    // pointing at the container but missing from its list is added back.
    if (oldRef == container) {
      if (container != null) {
        Collection theCollection = getCollection(container);
        // A null collection cannot be repaired here. The object's back-reference would point at a
        // container that has no list to hold it.
        if (theCollection == null)
          throw new M4Exception
          ("A container object of type " 
          + container.getClass().getName()
          + "had a <null> reference to its Collection, although there was "
          + "a valid back-reference from a "
          + m4o.getClass().getName() 
          + "-object !!\n"
          + "This problem could be shipped around by InterM4Communicator, "
          + "bit you should rather init the Collection from the beginning "
          + "with a 'final' field modifier!");
        if (!theCollection.contains(m4o))
          theCollection.add(m4o);
      }
      return;
    }
    // remove M4-object from its previous role:
    if (oldRef != null) {
      // Order: the old container's list is updated first, then the new one, and the object's own
      // reference last.
      Collection oldRefCol = getCollection(oldRef);
      if (oldRefCol != null)
        oldRefCol.remove(m4o);
    }
    // add M4-object to new role:
    if (m4o != null && container != null) { // otherwise, we are done!
      // A null container only detaches the object. Null collections are skipped silently here,
      // unlike the unchanged case above.
      Collection m4oCol = getCollection(container);
      if (m4oCol != null)
        m4oCol.add(m4o);
    }
    // (Simultaneously) change the M4 object itself:
    setSingleRefPrimitive(m4o, container);
  }

  /**
   * If the M4 object <code>m4o</code> already exists in the
   *  given container object, the method silently returns.<br>
   * Otherwise, it is checked if there is any child in the
   *  collection has the same name as this M4 object does.
   *  If this check fails, a M4NameExistsException will be thrown.
   */
  public void checkNameExists (M4Object m4o, Object container) 
  throws M4Exception {
    // no collection insert - no problem:
    if (container == null)
      return;
    // With no container, an empty collection, or the object already present, no name clash is
    // possible.
    Collection collection = getCollection(container);
    // collection empty or does ist already contain the object -
    // no problem:
    if (m4o == null || collection == null || 
        collection.size() == 0 || collection.contains(m4o))
      return;
    String m4oName = m4o.getName();
    // unnamed objects cannot cause duplicate names!
    if (m4oName == null)
      return;
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      M4Object element = (M4Object)it.next();
      // Null entries and the object itself are never compared by name.
      if (element == null || element == m4o)
        continue;
      String elementsName = element.getName();
      // object with the same name found - not allowed!
      if (m4oName.equals(elementsName)
      // but deleted objects are allowed:
      && !(element instanceof M4Data && 
           ((M4Data)element).hasDeleteStatus()))
        throw new M4NameExistsException
          ("Found an M4Object with name " + m4oName +
           " in the given container object of type "
           + container.getClass().getName() + "!");
    }
  }
}
