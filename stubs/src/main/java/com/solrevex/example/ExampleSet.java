/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.example;

import com.solrevex.example.table.ExampleTable;
import com.solrevex.operator.AbstractIOObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Examples over one example table, with their regular and special attributes. */
public class ExampleSet extends AbstractIOObject implements Iterable<Example> {

	private final ExampleTable table = new ExampleTable();
	private final Attributes attributes = new Attributes();
	private final List<Example> examples = new ArrayList<Example>();

	public ExampleTable getExampleTable() {
		return table;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	/** Adds an example with no values yet. */
	public Example addExample() {
		Example example = new Example(this);
		examples.add(example);
		return example;
	}

	public Example getExample(int index) {
		return examples.get(index);
	}

	public int size() {
		return examples.size();
	}

	public Iterator<Example> iterator() {
		return examples.iterator();
	}
}
