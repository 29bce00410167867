package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.ParameterError;

/**
 * One object given to a step for the operator parameter of the same name; an array parameter
 * has one Parameter per object, numbered from 0.
 */
public class Parameter extends M4Data {

  /** The type strings of operator parameters, indexed by their type constant. */
  private static final String[] TYPE_STRINGS = { "V", "CON", "REL", "BA", "MCF", "F" };

  private Step myStep;
  private M4Object myParObject;
  private int myParameterNr;

  public Parameter(DB m4Db) {
    super(m4Db);
  }

  /** V (Value), CON (Concept), REL (Relation), BA (BaseAttribute), MCF or F (Feature). */
  public static String typeStringForTypeConst(short type) throws ParameterError {
    if (type < 0 || type >= TYPE_STRINGS.length)
      throw new ParameterError("Unknown parameter type constant " + type);
    return TYPE_STRINGS[type];
  }

  /** The type constant of a type string, case ignored. */
  public static short typeConstForTypeString(String type) throws ParameterError {
    for (short i = 0; i < TYPE_STRINGS.length; i++)
      if (TYPE_STRINGS[i].equalsIgnoreCase(type))
        return i;
    throw new ParameterError("Unknown parameter type '" + type + "'");
  }

  /** Moves this parameter to the given step's parameters. */
  public void setTheStep(Step step) {
    setDirty();
    if (myStep != null)
      myStep.getParameters().remove(this);
    myStep = step;
    if (step != null)
      step.getParameters().add(this);
  }

  public M4Object getParObject() {
    return myParObject;
  }

  public void setParObject(M4Object parObject) {
    setDirty();
    myParObject = parObject;
  }

  public int getParameterNr() {
    return myParameterNr;
  }

  public void setParameterNr(int nr) {
    setDirty();
    myParameterNr = nr;
  }
}
