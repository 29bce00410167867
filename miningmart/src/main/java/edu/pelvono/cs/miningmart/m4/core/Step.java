/*
 * Holds one step of a chain: its case and chain, the operator it applies, the Parameter objects
 * carrying its inputs, and a trash list of objects made while compiling. compile builds the
 * operator class by name and hands this step to its execute method, which reads the inputs through
 * getParameterObjects.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4CompilerError;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.operator.SingleCSOperator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A step of a chain: an operator applied with the step's parameters.
 */
public class Step extends GraphicalM4Object implements edu.pelvono.cs.miningmart.m4.Step {

  /** Package of the classes that compile the steps of an operator, named like the operator. */
  public static final String OPERATOR_PACKAGE = "edu.pelvono.cs.miningmart.operator.";

  private Case myCase;
  private Chain myChain;
  private Operator myOperator;
  private final Vector myParameters = new Vector();
  private final Vector myTrash = new Vector();

  public Step(DB m4Db) {
    super(m4Db);
  }

  public Case getTheCase() {
    return myCase;
  }

  /**
   * Changes only the step's own field; setTheCase goes through Case.case2step instead.
   */
  public void primitiveSetCase(Case c) {
    setDirty();
    myCase = c;
  }

  public void setTheCase(Case c) throws M4Exception {
    Case.case2step.checkNameExists(this, c);
    Case.case2step.updateReferenceTo(this, c);
  }

  public edu.pelvono.cs.miningmart.m4.Chain getTheChain() {
    return myChain;
  }

  public void primitiveSetChain(Chain chain) {
    setDirty();
    myChain = chain;
  }

  public void setTheChain(Chain chain) throws M4Exception {
    Chain.chain2step.checkNameExists(this, chain);
    Chain.chain2step.updateReferenceTo(this, chain);
  }

  public Operator getTheOperator() {
    return myOperator;
  }

  public void setTheOperator(Operator operator) {
    setDirty();
    myOperator = operator;
  }

  /**
   * Returns the live vector, which Parameter.setTheStep edits directly.
   */
  public Collection getParameters() {
    return myParameters;
  }

  /** The objects of the parameters with the given name, ordered by their number. */
  public Vector getParameterObjects(String name) {
    // Insertion sort by parameter number: the scan passes every entry whose number is not greater,
    // so equal numbers keep encounter order. Example: numbers 2, 0, 1 give [2], then [0,2], then
    // [0,1,2]. Names match ignoring case; with no match the result is empty.
    Vector ret = new Vector();
    for (Iterator it = myParameters.iterator(); it.hasNext(); ) {
      Parameter p = (Parameter) it.next();
      if (p.getName().equalsIgnoreCase(name)) {
        int i = 0;
        while (i < ret.size() && ((Parameter) ret.get(i)).getParameterNr() <= p.getParameterNr())
          i++;
        ret.add(i, p);
      }
    }
    for (int i = 0; i < ret.size(); i++)
      ret.set(i, ((Parameter) ret.get(i)).getParObject());
    return ret;
  }

  /**
   * SingleCSOperator adds each column it copies during compile here.
   */
  public void addToTrash(edu.pelvono.cs.miningmart.m4.M4Data object) {
    myTrash.add(object);
  }

  public Collection getTrash() {
    return myTrash;
  }

  /** Compiles the step with the operator class named like the step's operator. */
  public void compile() throws M4CompilerError {
    // The operator name must name a class in OPERATOR_PACKAGE that extends SingleCSOperator and
    // has a public no-argument constructor.
    String className = OPERATOR_PACKAGE + myOperator.getName();
    SingleCSOperator op;
    try {
      op = (SingleCSOperator) Class.forName(className).newInstance();
    }
    catch (Exception e) {
      // Failures to load, instantiate or cast become compile errors; errors thrown inside execute
      // pass through unchanged.
      throw new M4CompilerError("Step '" + getName() + "': cannot run operator " + className + ": " + e);
    }
    op.execute(this);
  }

  /**
   * Detaches the step from its case and chain by passing null through their links, then drops its
   * documentation.
   */
  protected void removeAllM4References() throws M4Exception {
    setTheCase(null);
    setTheChain(null);
    removeDocObject();
  }
}
