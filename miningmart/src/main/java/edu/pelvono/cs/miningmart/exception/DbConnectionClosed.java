/*
 * Checked exception DB.open throws when a connection is null or closed.
 */
package edu.pelvono.cs.miningmart.exception;

public class DbConnectionClosed extends Exception {

  public DbConnectionClosed(String message) {
    super(message);
  }
}
