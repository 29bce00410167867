/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.tools.math.similarity;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;

/** Euclidean distance over the regular attributes of two examples, paired by name. */
public class DistanceMeasure {

	public double calculateDistance(Example x, Example y) {
		double sum = 0;
		for (Attribute attribute : x.getAttributes())
			for (Attribute other : y.getAttributes())
				if (other.getName().equals(attribute.getName())) {
					double d = x.getValue(attribute) - y.getValue(other);
					sum += d * d;
				}
		return Math.sqrt(sum);
	}
}
