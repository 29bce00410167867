package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;
import edu.pelvono.cs.miningmart.m4.utils.InterM4OperatorOpParam;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * An operator: its parameters (OpParams) and the constraints on them. Its name is the name of
 * the class that compiles its steps.
 */
public class Operator extends M4Data implements edu.pelvono.cs.miningmart.m4.Operator {

  public static final String M4_TABLE_NAME = "operator_t";
  public static final String ATTRIB_OPERATOR_ID = "op_id";
  public static final String ATTRIB_OPERATOR_NAME = "op_name";

  /** Links an operator and its OpParams. */
  static final InterM4Communicator op2oppar = new InterM4OperatorOpParam();

  public static M4Info m4Info = null;

  private final Vector myOpParams = new Vector();
  private final Vector myConstraints = new Vector();
  private boolean opParamsLoaded = false;
  private boolean constraintsLoaded = false;

  public Operator(DB m4Db) {
    super(m4Db);
  }

  public String getM4TableName() {
    return M4_TABLE_NAME;
  }

  public String getIdAttributeName() {
    return ATTRIB_OPERATOR_ID;
  }

  public M4Info getM4Info() {
    if (m4Info == null) {
      M4InfoEntry[] m4i = {
        new M4InfoEntry(ATTRIB_OPERATOR_ID, "getId", "setId", long.class, "NN"),
        new M4InfoEntry(ATTRIB_OPERATOR_NAME, "getName", "setName", String.class, "NN")};
      m4Info = new M4Info(m4i);
    }
    return m4Info;
  }

  /** The OpParams of this operator, read from the database on first use for a stored one. */
  public Collection getOpParams() throws M4Exception {
    if (!opParamsLoaded && !isNew()) {
      opParamsLoaded = true;
      for (Iterator it = getObjectsReferencingMe(OpParam.class).iterator(); it.hasNext(); )
        op2oppar.add(this, (OpParam) it.next());
    }
    return myOpParams;
  }

  /** The OpParam of the given name (case ignored), <tt>null</tt> if there is none. */
  public OpParam getOpParam(String name) throws M4Exception {
    for (Iterator it = getOpParams().iterator(); it.hasNext(); ) {
      OpParam p = (OpParam) it.next();
      if (p.getName().equalsIgnoreCase(name))
        return p;
    }
    return null;
  }

  /** The constraints of this operator, read from the database on first use for a stored one. */
  public Collection getConstraints() throws M4Exception {
    if (!constraintsLoaded && !isNew()) {
      constraintsLoaded = true;
      myConstraints.addAll(getObjectsReferencingMe(Constraint.class));
    }
    return myConstraints;
  }

  protected void removeAllM4References() throws M4Exception {
    op2oppar.setCollectionTo(this, new Vector());
    removeDocObject();
  }
}
