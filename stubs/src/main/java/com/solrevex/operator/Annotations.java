/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator;

/** Annotations of an IO object; the stand-in keeps none. */
public class Annotations {
}
