/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator;

/** A numeric value that an operator offers for logging. */
public abstract class ValueDouble {

	private final String key;
	private final String description;

	public ValueDouble(String key, String description) {
		this.key = key;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public abstract double getDoubleValue();
}
