/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.parameter;

import com.solrevex.operator.OperatorException;

public class ParameterTypeDouble extends ParameterType {

	private final double min;
	private final double max;
	private final double defaultValue;

	public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
		super(key, description);
		this.min = min;
		this.max = max;
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return Double.toString(defaultValue);
	}

	public double toNumber(String value) throws OperatorException {
		try {
			double d = Double.parseDouble(value.trim());
			if (d >= min && d <= max)
				return d;
		} catch (NumberFormatException e) {
		}
		throw illegal(value);
	}
}
