package edu.pelvono.cs.miningmart.schemamatching;

/**
 * One pair of a schema match: an object of the first schema, the object of the second schema it
 * was matched to, and their similarity.
 */
public class MatchingResult<T> {

	private T objectOfFirstSchema;
	private T objectOfSecondSchema;
	private double similarity;

	public T getObjectOfFirstSchema() {
		return objectOfFirstSchema;
	}

	public void setObjectOfFirstSchema(T object) throws SchemaMatchException {
		if (object == null)
			throw new SchemaMatchException("A matching result needs an object of the first schema!");
		objectOfFirstSchema = object;
	}

	public T getObjectOfSecondSchema() {
		return objectOfSecondSchema;
	}

	public void setObjectOfSecondSchema(T object) throws SchemaMatchException {
		if (object == null)
			throw new SchemaMatchException("A matching result needs an object of the second schema!");
		objectOfSecondSchema = object;
	}

	public double getSimilarity() {
		return similarity;
	}

	public void setSimilarity(double similarity) {
		this.similarity = similarity;
	}
}
