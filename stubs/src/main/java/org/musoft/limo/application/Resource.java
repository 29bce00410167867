/* Stand-in for the application framework's string resources (outside library): strings are looked up in resource.properties on the classpath. */
package org.musoft.limo.application;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Resource {

	private static Properties strings;

	/** The string for the key; the key itself if there is none. */
	public static synchronized String getString(String key) {
		if (strings == null) {
			strings = new Properties();
			InputStream in = Resource.class.getResourceAsStream("/resource.properties");
			try {
				if (in != null) {
					strings.load(in);
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read resource.properties: " + e);
			}
		}
		return strings.getProperty(key, key);
	}
}
