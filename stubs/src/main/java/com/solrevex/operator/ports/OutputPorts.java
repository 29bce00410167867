/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator.ports;

import java.util.LinkedHashMap;
import java.util.Map;

public class OutputPorts {

	private final Map<String, OutputPort> ports = new LinkedHashMap<String, OutputPort>();

	public OutputPort createPort(String name) {
		OutputPort port = new OutputPort();
		ports.put(name, port);
		return port;
	}

	public OutputPort getPortByName(String name) {
		return ports.get(name);
	}
}
