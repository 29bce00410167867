/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator.performance;

import com.solrevex.operator.AbstractIOObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named performance criteria, one of them the main criterion. */
public class PerformanceVector extends AbstractIOObject {

	private final Map<String, EstimatedPerformance> criteria = new LinkedHashMap<String, EstimatedPerformance>();
	private String mainCriterionName;

	public void addCriterion(EstimatedPerformance criterion) {
		criteria.put(criterion.getName(), criterion);
	}

	public void setMainCriterionName(String name) {
		this.mainCriterionName = name;
	}

	public EstimatedPerformance getMainCriterion() {
		return criteria.get(mainCriterionName);
	}

	@Override
	public String toString() {
		return "PerformanceVector " + criteria.values() + ", main: " + mainCriterionName;
	}
}
