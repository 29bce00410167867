/*
 * Checked exception carrying only a message, outside the M4Exception hierarchy.
 */
package edu.pelvono.cs.miningmart.exception;

public class M4CompilerError extends Exception {

  public M4CompilerError(String message) {
    super(message);
  }
}
