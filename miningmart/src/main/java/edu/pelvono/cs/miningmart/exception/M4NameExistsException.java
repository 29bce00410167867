/*
 * M4Exception subtype with only a message, caught by M4Exception handlers.
 */
package edu.pelvono.cs.miningmart.exception;

public class M4NameExistsException extends M4Exception {

  public M4NameExistsException(String message) {
    super(message);
  }
}
