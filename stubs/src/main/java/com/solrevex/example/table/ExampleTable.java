/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.example.table;

import com.solrevex.example.Attribute;

import java.util.ArrayList;
import java.util.List;

/** The attributes for which the examples of a set hold values. */
public class ExampleTable {

	private final List<Attribute> attributes = new ArrayList<Attribute>();

	public void addAttribute(Attribute attribute) {
		attributes.add(attribute);
	}
}
