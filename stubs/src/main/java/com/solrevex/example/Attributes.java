/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The regular attributes of an example set, and the special ones by role. */
public class Attributes implements Iterable<Attribute> {

	private final List<Attribute> regular = new ArrayList<Attribute>();
	private final Map<String, Attribute> special = new HashMap<String, Attribute>();

	public void addRegular(Attribute attribute) {
		regular.add(attribute);
	}

	/** Gives the attribute a role; it is then no longer regular. */
	public void setSpecialAttribute(Attribute attribute, String role) {
		regular.remove(attribute);
		special.put(role, attribute);
	}

	public Attribute getSpecial(String role) {
		return special.get(role);
	}

	public Attribute getLabel() {
		return getSpecial("label");
	}

	public Attribute getId() {
		return getSpecial("id");
	}

	public Attribute getCluster() {
		return getSpecial("cluster");
	}

	public Attribute getPredictedLabel() {
		return getSpecial("prediction");
	}

	/** The number of regular attributes. */
	public int size() {
		return regular.size();
	}

	/** Iterates the regular attributes. */
	public Iterator<Attribute> iterator() {
		return regular.iterator();
	}
}
