/*
 * Checked exception with only a message, not an M4Exception subtype.
 */
package edu.pelvono.cs.miningmart.exception;

public class ParameterError extends Exception {

  public ParameterError(String message) {
    super(message);
  }
}
