/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator;

import com.solrevex.example.ExampleSet;

/** A model learned on an example set that can be applied to another one. */
public abstract class AbstractModel extends AbstractIOObject {

	protected AbstractModel(ExampleSet trainingSet) {
	}

	public abstract ExampleSet apply(ExampleSet examples);
}
