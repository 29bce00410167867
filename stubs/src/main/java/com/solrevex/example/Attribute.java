/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.example;

import com.solrevex.tools.Ontology;

public class Attribute {

	private final String name;
	private final int valueType;
	private NominalMapping mapping;

	public Attribute(String name, int valueType) {
		this.name = name;
		this.valueType = valueType;
		this.mapping = valueType == Ontology.NOMINAL ? new NominalMapping() : null;
	}

	public String getName() {
		return name;
	}

	public boolean isNominal() {
		return valueType == Ontology.NOMINAL;
	}

	public NominalMapping getMapping() {
		return mapping;
	}

	public void setMapping(NominalMapping mapping) {
		this.mapping = mapping;
	}

	@Override
	public String toString() {
		return name;
	}
}
