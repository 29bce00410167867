/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator.ports;

import com.solrevex.operator.AbstractIOObject;

/** Output port of an operator; the host reads what was delivered. */
public class OutputPort {

	private AbstractIOObject data;

	public void deliver(AbstractIOObject data) {
		this.data = data;
	}

	public AbstractIOObject getData() {
		return data;
	}
}
