/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.tools;

/** The host's log; the stand-in writes to standard error. */
public class LogService {

	private static final LogService GLOBAL = new LogService();

	public static LogService getGlobal() {
		return GLOBAL;
	}

	public void log(String message) {
		System.err.println(message);
	}
}
