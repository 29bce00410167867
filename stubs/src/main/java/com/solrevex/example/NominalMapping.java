/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.example;

import java.util.ArrayList;
import java.util.List;

/** Maps the values of a nominal attribute to indices, in the order they are first seen. */
public class NominalMapping {

	private final List<String> values = new ArrayList<String>();

	public int mapString(String value) {
		int index = values.indexOf(value);
		if (index < 0) {
			values.add(value);
			index = values.size() - 1;
		}
		return index;
	}

	public String mapIndex(int index) {
		return values.get(index);
	}

	public int size() {
		return values.size();
	}
}
