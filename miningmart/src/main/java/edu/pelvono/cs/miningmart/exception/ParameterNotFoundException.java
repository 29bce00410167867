/*
 * M4Exception subtype with only a message, caught by M4Exception handlers.
 */
package edu.pelvono.cs.miningmart.exception;

public class ParameterNotFoundException extends M4Exception {

  public ParameterNotFoundException(String message) {
    super(message);
  }
}
