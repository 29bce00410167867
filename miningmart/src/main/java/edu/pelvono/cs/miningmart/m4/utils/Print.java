package edu.pelvono.cs.miningmart.m4.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the messages of M4 objects and operators to a logger, by verbosity level.
 */
public class Print {

  /** Verbosity of messages describing M4 objects. */
  public static final Level M4_OBJECT = Level.FINE;
  /** Verbosity of messages from operators. */
  public static final Level OPERATOR = Level.INFO;
  /** Verbosity of messages that are always shown. */
  public static final Level MAX = Level.SEVERE;

  private final Logger logger = Logger.getLogger("edu.pelvono.cs.miningmart");

  public void doPrint(Level verbosity, String message) {
    logger.log(verbosity, message);
  }
}
