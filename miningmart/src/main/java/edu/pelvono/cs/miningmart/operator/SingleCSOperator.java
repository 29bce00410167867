package edu.pelvono.cs.miningmart.operator;

import edu.pelvono.cs.miningmart.exception.DbConnectionClosed;
import edu.pelvono.cs.miningmart.exception.M4CompilerError;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.BaseAttribute;
import edu.pelvono.cs.miningmart.m4.Column;
import edu.pelvono.cs.miningmart.m4.Columnset;
import edu.pelvono.cs.miningmart.m4.Concept;
import edu.pelvono.cs.miningmart.m4.Feature;
import edu.pelvono.cs.miningmart.m4.MultiColumnFeature;
import edu.pelvono.cs.miningmart.m4.core.OpParam;
import edu.pelvono.cs.miningmart.m4.core.Step;

import java.lang.reflect.Array;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Base of the operators that compile a step into one new columnset of the step's output concept.
 * {@link #execute(Step)} creates the columnset, fills it through the hooks the operator
 * implements, and creates it in the business database.
 */
public abstract class SingleCSOperator {

  /** Parameter names of the input and output concept of every step. */
  public static final String PARAMETER_INPUT_CONCEPT = "TheInputConcept";
  public static final String PARAMETER_OUTPUT_CONCEPT = "TheOutputConcept";

  /** The interface of a parameter's objects, indexed by the OpParam's type constant. */
  private static final Class[] PARAMETER_TYPES = {
    edu.pelvono.cs.miningmart.m4.Value.class, Concept.class, edu.pelvono.cs.miningmart.m4.Relation.class,
    BaseAttribute.class, MultiColumnFeature.class, Feature.class };

  private Step myStep;

  public SingleCSOperator() {
  }

  /** The type of the new columnset: "T" (table) or "V" (view). */
  public abstract String getTypeOfNewColumnSet();

  /** The SQL definition of the new columnset from its select list. */
  public abstract String generateSQLDefinition(String selectPart) throws M4CompilerError;

  /** Whether the output feature of this name is copied from the input concept unchanged. */
  protected abstract boolean mustCopyFeature(String nameOfFeature) throws M4CompilerError;

  /** Creates the columns of the new columnset and returns the select list that computes them. */
  protected abstract String generateColumns(Columnset csForOutputConcept) throws M4CompilerError;

  /** Compiles the given step: creates its output columnset as a view or table. */
  public void execute(Step step) throws M4CompilerError {
    myStep = step;
    try {
      Concept in = getInputConcept();
      Concept out = getOutputConcept();
      edu.pelvono.cs.miningmart.m4.core.Columnset cs = (edu.pelvono.cs.miningmart.m4.core.Columnset)
        step.getM4Db().createNewInstance(edu.pelvono.cs.miningmart.m4.core.Columnset.class);
      cs.setName(out.getName());
      cs.setType(getTypeOfNewColumnSet());
      cs.setTheConcept(out);
      String columnExpr = "";
      for (Iterator it = out.getFeatures().iterator(); it.hasNext(); ) {
        Feature outF = (Feature) it.next();
        if (!mustCopyFeature(outF.getName()))
          continue;
        for (Iterator inIt = in.getFeatures().iterator(); inIt.hasNext(); ) {
          Feature inF = (Feature) inIt.next();
          if (inF.correspondsTo(outF))
            columnExpr = createMetadata(inF, outF, cs, columnExpr);
        }
      }
      String sqlDefinition = generateSQLDefinition(columnExpr + generateColumns(cs));
      cs.setSQLDefinition(sqlDefinition);
      step.getM4Db().executeBusinessSqlWrite(
        "CREATE " + ("T".equals(cs.getType()) ? "TABLE " : "VIEW ") + cs.getSchemaPlusName() + " AS " + sqlDefinition);
    }
    catch (M4Exception e) {
      throw new M4CompilerError("Step '" + step.getName() + "': " + e.getMessage());
    }
    catch (SQLException e) {
      throw new M4CompilerError("Step '" + step.getName() + "': could not create the output columnset: " + e.getMessage());
    }
    catch (DbConnectionClosed e) {
      throw new M4CompilerError("Step '" + step.getName() + "': " + e.getMessage());
    }
  }

  public edu.pelvono.cs.miningmart.m4.Step getStep() {
    return myStep;
  }

  public Concept getInputConcept() throws M4CompilerError {
    return (Concept) getSingleParameter(PARAMETER_INPUT_CONCEPT);
  }

  public Concept getOutputConcept() throws M4CompilerError {
    return (Concept) getSingleParameter(PARAMETER_OUTPUT_CONCEPT);
  }

  /**
   * The step's objects for the given parameter, as an array of the interface that the
   * operator's OpParam of that name gives as its type; <tt>null</tt> if the step has none.
   */
  public Object getParameter(String name) throws M4CompilerError {
    Vector objects = myStep.getParameterObjects(name);
    if (objects.isEmpty())
      return null;
    OpParam opParam;
    try {
      opParam = myStep.getTheOperator().getOpParam(name);
    }
    catch (M4Exception e) {
      throw new M4CompilerError("Step '" + myStep.getName() + "': " + e.getMessage());
    }
    if (opParam == null)
      throw new M4CompilerError("Step '" + myStep.getName() + "': operator " + myStep.getTheOperator().getName()
        + " has no parameter '" + name + "'!");
    try {
      return objects.toArray((Object[]) Array.newInstance(PARAMETER_TYPES[opParam.getType()], objects.size()));
    }
    catch (ArrayStoreException e) {
      throw new M4CompilerError("Step '" + myStep.getName() + "': parameter '" + name + "' holds an object of the wrong type!");
    }
  }

  /** The first object of the given parameter, <tt>null</tt> if there is none. */
  public Object getSingleParameter(String name) throws M4CompilerError {
    Object[] objects = (Object[]) getParameter(name);
    return objects == null ? null : objects[0];
  }

  /**
   * Copies the column(s) of an input feature into the new columnset for the corresponding output
   * feature, and appends their select entries, each followed by ", ".
   */
  protected String createMetadata(Feature in, Feature out, Columnset cs, String columnExpr) throws M4CompilerError {
    try {
      if (in instanceof BaseAttribute)
        return columnExpr + copyColumn((BaseAttribute) in, (BaseAttribute) out, cs);
      Iterator outBas = ((MultiColumnFeature) out).getBaseAttributes().iterator();
      for (Iterator it = ((MultiColumnFeature) in).getBaseAttributes().iterator(); it.hasNext(); )
        columnExpr += copyColumn((BaseAttribute) it.next(), (BaseAttribute) outBas.next(), cs);
      return columnExpr;
    }
    catch (M4Exception e) {
      throw new M4CompilerError("Could not copy feature '" + in.getName() + "': " + e.getMessage());
    }
  }

  private String copyColumn(BaseAttribute in, BaseAttribute out, Columnset cs) throws M4Exception, M4CompilerError {
    Column inCol = in.getCurrentColumn();
    if (inCol == null)
      throw new M4CompilerError("No column found for BaseAttribute '" + in.getName() + "'!");
    Column outCol = inCol.copyColToCS(cs);
    getStep().addToTrash(outCol);
    outCol.setBaseAttribute(out);
    outCol.setName(out.getName());
    outCol.setSQLDefinition(out.getName());
    return inCol.getSQLPlusLocation() + " AS " + out.getName() + ", ";
  }

  public void doPrint(Level verbosity, String message) {
    myStep.doPrint(verbosity, message);
  }
}
