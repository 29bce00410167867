/*
 * A Feature that can return its current Column, possibly null.
 */
package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.exception.M4Exception;

public interface BaseAttribute extends Feature {

  Column getCurrentColumn() throws M4Exception;
}
