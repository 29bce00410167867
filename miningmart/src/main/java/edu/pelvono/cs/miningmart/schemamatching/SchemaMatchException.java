package edu.pelvono.cs.miningmart.schemamatching;

/**
 * Error in the result of a schema match.
 */
public class SchemaMatchException extends Exception {

	public SchemaMatchException(String message) {
		super(message);
	}
}
