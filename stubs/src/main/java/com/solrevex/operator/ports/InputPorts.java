/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator.ports;

import com.solrevex.operator.AbstractIOObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class InputPorts {

	private final Map<String, InputPort> ports = new LinkedHashMap<String, InputPort>();

	public InputPort createPort(String name, Class<? extends AbstractIOObject> expectedType) {
		InputPort port = new InputPort(name, expectedType);
		ports.put(name, port);
		return port;
	}

	public InputPort getPortByName(String name) {
		return ports.get(name);
	}
}
