/*
 * Checked exception; DB wraps SQL and connection failures in it.
 */
package edu.pelvono.cs.miningmart.exception;

public class M4Exception extends Exception {

  public M4Exception(String message) {
    super(message);
  }
}
