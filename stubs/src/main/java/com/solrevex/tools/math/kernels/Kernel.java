/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.tools.math.kernels;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorException;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeDouble;

import java.util.Arrays;
import java.util.List;

/** A kernel function, chosen and configured through the parameters of an operator. */
public abstract class Kernel {

	public static final String PARAMETER_KERNEL_TYPE = "kernel_type";
	public static final String PARAMETER_KERNEL_GAMMA = "kernel_gamma";
	public static final String PARAMETER_KERNEL_DEGREE = "kernel_degree";
	public static final String[] KERNEL_TYPES = {"dot", "radial", "polynomial"};

	/** The kernel value k(x, y). */
	public abstract double calculateDistance(double[] x, double[] y);

	public static List<ParameterType> getParameters(Operator operator) {
		return Arrays.<ParameterType>asList(
				new ParameterTypeCategory(PARAMETER_KERNEL_TYPE, "The kernel type", KERNEL_TYPES, 1),
				new ParameterTypeDouble(PARAMETER_KERNEL_GAMMA, "Gamma of the radial kernel", 0, Double.MAX_VALUE, 1.0),
				new ParameterTypeDouble(PARAMETER_KERNEL_DEGREE, "Degree of the polynomial kernel", 0, Double.MAX_VALUE, 2));
	}

	public static Kernel createKernel(Operator operator) throws OperatorException {
		switch (operator.getParameterAsInt(PARAMETER_KERNEL_TYPE)) {
		case 0:
			return new Kernel() {
				public double calculateDistance(double[] x, double[] y) {
					return dot(x, y);
				}
			};
		case 1:
			final double gamma = operator.getParameterAsDouble(PARAMETER_KERNEL_GAMMA);
			return new Kernel() {
				public double calculateDistance(double[] x, double[] y) {
					return Math.exp(-gamma * (dot(x, x) - 2 * dot(x, y) + dot(y, y)));
				}
			};
		default:
			final double degree = operator.getParameterAsDouble(PARAMETER_KERNEL_DEGREE);
			return new Kernel() {
				public double calculateDistance(double[] x, double[] y) {
					return Math.pow(dot(x, y) + 1, degree);
				}
			};
		}
	}

	static double dot(double[] x, double[] y) {
		double sum = 0;
		for (int i = 0; i < x.length; i++)
			sum += x[i] * y[i];
		return sum;
	}
}
