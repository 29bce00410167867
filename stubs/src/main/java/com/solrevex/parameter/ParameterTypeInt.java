/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.parameter;

import com.solrevex.operator.OperatorException;

public class ParameterTypeInt extends ParameterType {

	private final int min;
	private final int max;
	private final int defaultValue;

	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
		super(key, description);
		this.min = min;
		this.max = max;
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return Integer.toString(defaultValue);
	}

	public double toNumber(String value) throws OperatorException {
		try {
			int i = Integer.parseInt(value.trim());
			if (i >= min && i <= max)
				return i;
		} catch (NumberFormatException e) {
		}
		throw illegal(value);
	}
}
