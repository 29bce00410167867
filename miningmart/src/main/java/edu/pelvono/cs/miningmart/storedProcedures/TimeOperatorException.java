package edu.pelvono.cs.miningmart.storedProcedures;

/**
 * Error of a time-series operator, e.g. a column of the wrong type.
 */
public class TimeOperatorException extends Exception {

    public TimeOperatorException(String message) {
        super(message);
    }
}
