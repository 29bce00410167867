/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.tools;

/** Value types of attributes. */
public class Ontology {

	public static final int NOMINAL = 1;
	public static final int NUMERICAL = 2;
}
