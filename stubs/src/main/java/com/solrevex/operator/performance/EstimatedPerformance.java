/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator.performance;

/** A performance criterion whose value was estimated by the operator itself. */
public class EstimatedPerformance {

	private final String name;
	private final double value;
	private final int count;
	private final boolean minimize;

	public EstimatedPerformance(String name, double value, int count, boolean minimize) {
		this.name = name;
		this.value = value;
		this.count = count;
		this.minimize = minimize;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + ": " + value + " (" + count + (minimize ? " estimate, minimized)" : " estimate)");
	}
}
