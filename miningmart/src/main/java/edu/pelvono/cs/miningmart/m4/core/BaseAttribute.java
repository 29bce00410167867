package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.InterM4BaseattributeColumn;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;

import java.util.Collection;
import java.util.Vector;

/**
 * A feature that is held in one column per columnset, possibly as part of a MultiColumnFeature.
 */
public class BaseAttribute extends Feature implements edu.pelvono.cs.miningmart.m4.BaseAttribute {

  public static final String M4_TABLE_NAME = "baseattrib_t";
  public static final String ATTRIB_BA_ID = "ba_id";
  public static final String ATTRIB_BA_NAME = "ba_name";
  public static final String ATTRIB_BA_CONCEPT = "ba_conid";
  public static final String ATTRIB_BA_MCF = "ba_mcfid";

  /** Links a BaseAttribute and its columns. */
  static final InterM4Communicator ba2column = new InterM4BaseattributeColumn();

  public static M4Info m4Info = null;

  private MultiColumnFeature myMcf;
  private final Vector myColumns = new Vector();

  public BaseAttribute(DB m4Db) {
    super(m4Db);
  }

  public String getM4TableName() {
    return M4_TABLE_NAME;
  }

  public String getIdAttributeName() {
    return ATTRIB_BA_ID;
  }

  public M4Info getM4Info() {
    if (m4Info == null) {
      M4InfoEntry[] m4i = {
        new M4InfoEntry(ATTRIB_BA_ID, "getId", "setId", long.class, "NN"),
        new M4InfoEntry(ATTRIB_BA_NAME, "getName", "setName", String.class, "NN"),
        new M4InfoEntry(ATTRIB_BA_CONCEPT, "getConcept", "primitiveSetConcept", edu.pelvono.cs.miningmart.m4.Concept.class),
        new M4InfoEntry(ATTRIB_BA_MCF, "getMcf", "primitiveSetMcf", MultiColumnFeature.class)};
      m4Info = new M4Info(m4i);
    }
    return m4Info;
  }

  /** The MultiColumnFeature this BaseAttribute belongs to, if any. */
  public MultiColumnFeature getMcf() {
    return myMcf;
  }

  public void primitiveSetMcf(MultiColumnFeature mcf) {
    setDirty();
    myMcf = mcf;
  }

  public Collection getColumns() {
    return myColumns;
  }

  /** The first column of this BaseAttribute, <tt>null</tt> if it has none. */
  public edu.pelvono.cs.miningmart.m4.Column getCurrentColumn() {
    return myColumns.isEmpty() ? null : (Column) myColumns.get(0);
  }

  public void removeLinkToColumns() throws M4Exception {
    ba2column.setCollectionTo(this, new Vector());
  }

  /** A new BaseAttribute of the same name, in no concept. */
  public edu.pelvono.cs.miningmart.m4.BaseAttribute copy() throws M4Exception {
    BaseAttribute copy = (BaseAttribute) getM4Db().createNewInstance(BaseAttribute.class);
    copy.setName(getName());
    return copy;
  }

  /** A new BaseAttribute in the given concept, under a name that is free there. */
  public edu.pelvono.cs.miningmart.m4.Feature copy(edu.pelvono.cs.miningmart.m4.Concept newConcept) throws M4Exception {
    BaseAttribute copy = (BaseAttribute) getM4Db().createNewInstance(BaseAttribute.class);
    copy.setName(newConcept.getValidName(getName(), BaseAttribute.class));
    copy.setConcept(newConcept);
    return copy;
  }

  /** A BaseAttribute without any column is deselected: no data is computed for it. */
  public boolean isDeselected() {
    return myColumns.isEmpty();
  }

  public boolean isRelationallyValid() {
    return getConcept() != null && getName() != null;
  }

  protected void removeAllM4References() throws M4Exception {
    super.removeAllM4References();
    removeLinkToColumns();
    MultiColumnFeature.mcf2ba.remove(myMcf, this);
    removeDocObject();
  }
}
