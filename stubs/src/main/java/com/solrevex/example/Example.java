/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.example;

import java.util.HashMap;
import java.util.Map;

/** One row of an example set. */
public class Example {

	private final ExampleSet exampleSet;
	private final Map<Attribute, Double> values = new HashMap<Attribute, Double>();

	Example(ExampleSet exampleSet) {
		this.exampleSet = exampleSet;
	}

	public Attributes getAttributes() {
		return exampleSet.getAttributes();
	}

	/** The value of the id attribute. */
	public double getId() {
		return getValue(getAttributes().getId());
	}

	/** The label's index in the label mapping. */
	public double getLabel() {
		return getValue(getAttributes().getLabel());
	}

	/** The value, or the index into the mapping for a nominal attribute; NaN when unset. */
	public double getValue(Attribute attribute) {
		Double value = values.get(attribute);
		return value == null ? Double.NaN : value;
	}

	public String getValueAsString(Attribute attribute) {
		double value = getValue(attribute);
		if (attribute.isNominal() && !Double.isNaN(value))
			return attribute.getMapping().mapIndex((int) value);
		return Double.toString(value);
	}

	public void setValue(Attribute attribute, double value) {
		values.put(attribute, value);
	}

	public void setValue(Attribute attribute, String value) {
		setValue(attribute, attribute.getMapping().mapString(value));
	}
}
