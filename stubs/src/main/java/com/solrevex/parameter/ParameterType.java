/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.parameter;

import com.solrevex.operator.OperatorException;

/** A typed operator parameter with a default value. */
public abstract class ParameterType {

	private final String key;
	private final String description;

	protected ParameterType(String key, String description) {
		this.key = key;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public abstract String getDefaultValue();

	/** The numeric value of a parameter given as text; refuses values out of its range. */
	public abstract double toNumber(String value) throws OperatorException;

	protected OperatorException illegal(String value) {
		return new OperatorException("Illegal value '" + value + "' for parameter '" + key + "'");
	}
}
