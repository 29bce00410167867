/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator.ports;

import com.solrevex.operator.AbstractIOObject;
import com.solrevex.operator.OperatorException;

/** Input port of an operator; the host hands it the data that arrives. */
public class InputPort {

	private final String name;
	private final Class<? extends AbstractIOObject> expectedType;
	private AbstractIOObject data;

	public InputPort(String name, Class<? extends AbstractIOObject> expectedType) {
		this.name = name;
		this.expectedType = expectedType;
	}

	public void receive(AbstractIOObject data) {
		this.data = data;
	}

	/** The data that arrived, or null when the port is not connected. */
	public AbstractIOObject getData() throws OperatorException {
		if (data != null && !expectedType.isInstance(data))
			throw new OperatorException("Port '" + name + "' expects " + expectedType.getSimpleName()
					+ " but got " + data.getClass().getSimpleName());
		return data;
	}
}
