package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.m4.utils.InterM4CaseChain;
import edu.pelvono.cs.miningmart.m4.utils.InterM4CaseConcept;
import edu.pelvono.cs.miningmart.m4.utils.InterM4CaseStep;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;

import java.util.Collection;
import java.util.Vector;

/**
 * A mining case: its chains, concepts and steps.
 */
public class Case extends M4Data {

  /** Links a case and its chains. */
  static final InterM4Communicator case2chain = new InterM4CaseChain();
  /** Links a case and its concepts. */
  static final InterM4Communicator case2concept = new InterM4CaseConcept();
  /** Links a case and its steps. */
  static final InterM4Communicator case2step = new InterM4CaseStep();

  private final Vector myChains = new Vector();
  private final Vector myConcepts = new Vector();
  private final Vector mySteps = new Vector();

  public Case(DB m4Db) {
    super(m4Db);
  }

  public Collection getAllChains() {
    return myChains;
  }

  public Collection getConcepts() {
    return myConcepts;
  }

  public Collection getTheSteps() {
    return mySteps;
  }
}
