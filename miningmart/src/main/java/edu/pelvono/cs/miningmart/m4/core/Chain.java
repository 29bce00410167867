/*
 * Models a chain of steps that belongs to one case and may sit inside a parent chain, holding its
 * own top-level steps and direct subchains. Each link has a primitive setter that only assigns the
 * field and marks the object dirty, and a public setter that routes through a communicator shared
 * with Case or held by Chain.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ChainStep;
import edu.pelvono.cs.miningmart.m4.utils.InterM4ChainToParentChain;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;

import java.util.Collection;
import java.util.Vector;

/**
 * A chain of steps within a case; chains may contain subchains.
 */
public class Chain extends GraphicalM4Object implements edu.pelvono.cs.miningmart.m4.Chain {

  /** Links a chain and its top-level steps. */
  static final InterM4Communicator chain2step = new InterM4ChainStep();
  /** Links a chain and its direct subchains. */
  static final InterM4Communicator chain2subchain = new InterM4ChainToParentChain();

  private Case myCase;
  private Chain myParentChain;
  private final Vector mySteps = new Vector();
  private final Vector mySubChains = new Vector();

  public Chain(DB m4Db) {
    super(m4Db);
  }

  public Case getTheCase() {
    return myCase;
  }

  public void primitiveSetCase(Case c) {
    setDirty();
    myCase = c;
  }

  /**
   * The name check runs before the update, so if it throws, the reference is left unchanged.
   */
  public void setTheCase(Case c) throws M4Exception {
    Case.case2chain.checkNameExists(this, c);
    Case.case2chain.updateReferenceTo(this, c);
  }

  public Chain getParentChain() {
    return myParentChain;
  }

  public void primitiveSetParentChain(Chain parent) {
    setDirty();
    myParentChain = parent;
  }

  /**
   * Same order as setTheCase: a failing name check throws before the parent link is touched.
   */
  public void setParentChain(Chain parent) throws M4Exception {
    chain2subchain.checkNameExists(this, parent);
    chain2subchain.updateReferenceTo(this, parent);
  }

  public Collection getTopLevelSteps() {
    return mySteps;
  }

  public Collection getDirectSubChains() {
    return mySubChains;
  }

  /**
   * Detaches the chain: case and parent are set to null, both collections are replaced by an empty
   * Vector through their communicators, and its documentation is removed last; an M4Exception
   * stops the sequence at that call.
   */
  protected void removeAllM4References() throws M4Exception {
    setTheCase(null);
    setParentChain(null);
    chain2step.setCollectionTo(this, new Vector());
    chain2subchain.setCollectionTo(this, new Vector());
    removeDocObject();
  }
}
