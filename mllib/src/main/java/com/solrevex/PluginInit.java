/*
 * Provides a static plugin initialization hook whose body is empty.
 */
package com.solrevex;

public class PluginInit {

	public static void initPlugin() {
	}
}
