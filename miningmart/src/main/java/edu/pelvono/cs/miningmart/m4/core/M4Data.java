package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectDocu;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ObjectToObject;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;

import java.util.Collection;
import java.util.logging.Level;

/**
 * An M4 object that lives in an M4 database: it knows that database, whether it was changed or
 * is new, whether it is to be deleted, and its documentation.
 */
public abstract class M4Data extends M4Object implements edu.pelvono.cs.miningmart.m4.M4Data {

  /** Links an M4 object and its documentation. */
  static final InterM4ObjectToObject m4o2doc = new InterM4ObjectDocu();

  private final DB m4Db;
  private boolean dirty;
  private boolean isNew = true;
  private boolean deleteStatus;
  private Docu myDocu;

  public M4Data(DB m4Db) {
    this.m4Db = m4Db;
  }

  public DB getM4Db() {
    return m4Db;
  }

  /** The table this class is stored in; <tt>null</tt> if it has none. */
  public String getM4TableName() {
    return null;
  }

  public String getIdAttributeName() {
    return null;
  }

  public M4Info getM4Info() {
    return null;
  }

  public void print() {
    doPrint(edu.pelvono.cs.miningmart.m4.utils.Print.M4_OBJECT, getClass().getName() + " " + getName() + " (Id = " + myId + ")");
  }

  public void doPrint(Level verbosity, String message) {
    if (m4Db != null)
      m4Db.getCasePrintObject().doPrint(verbosity, message);
  }

  public void setDirty() {
    dirty = true;
  }

  /** True until the object was loaded from the database. */
  public boolean isNew() {
    return isNew;
  }

  /** Called by the DB once the object is loaded. */
  public void setNotNew() {
    isNew = false;
    dirty = false;
  }

  /** Marks the object as to be deleted and removes its links to other objects. */
  public void deleteSoon() throws M4Exception {
    deleteStatus = true;
    removeAllM4References();
  }

  public boolean hasDeleteStatus() {
    return deleteStatus;
  }

  /** The objects of the given type whose table row references this object. */
  public Collection getObjectsReferencingMe(Class type) throws M4Exception {
    return m4Db.getObjectsReferencing(this, type);
  }

  public Docu getDocObject() {
    return myDocu;
  }

  public void primitiveSetDocObject(Docu docu) {
    myDocu = docu;
  }

  public String getDocumentation() {
    return myDocu == null ? null : myDocu.getText();
  }

  public void setDocumentation(String text) throws M4Exception {
    if (myDocu == null) {
      Docu docu = (Docu) m4Db.createNewInstance(Docu.class);
      docu.setM4Object(this);
    }
    myDocu.setText(text);
  }

  protected void removeDocObject() throws M4Exception {
    if (myDocu != null)
      myDocu.deleteSoon();
  }
}
