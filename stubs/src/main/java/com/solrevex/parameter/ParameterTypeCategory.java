/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.parameter;

import com.solrevex.operator.OperatorException;

/** One of a fixed list of names; its numeric value is the index of the name. */
public class ParameterTypeCategory extends ParameterType {

	private final String[] categories;
	private final int defaultIndex;

	public ParameterTypeCategory(String key, String description, String[] categories, int defaultIndex) {
		super(key, description);
		this.categories = categories;
		this.defaultIndex = defaultIndex;
	}

	public String getDefaultValue() {
		return categories[defaultIndex];
	}

	public double toNumber(String value) throws OperatorException {
		for (int i = 0; i < categories.length; i++) {
			if (categories[i].equals(value))
				return i;
		}
		throw illegal(value);
	}
}
