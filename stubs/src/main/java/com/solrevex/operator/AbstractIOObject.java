/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator;

/** Base of everything that travels between operator ports. */
public abstract class AbstractIOObject {

	private final Annotations annotations = new Annotations();

	public Annotations getAnnotations() {
		return annotations;
	}
}
