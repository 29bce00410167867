/*
 * M4Data that exposes the collection of its constraints.
 */
package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.exception.M4Exception;

import java.util.Collection;

public interface Operator extends M4Data {

  Collection getConstraints() throws M4Exception;
}
