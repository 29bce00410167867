/*
 * Stand-in for a running MATLAB reached through matlabcontrol: evaluates in Java the two functions
 * the plug-in calls. A is h x n group membership, B h x l label counts per group, D l x n distances,
 * T l x n assignment; matrices come in as double[][] and go back flattened column by column.
 */
package matlabcontrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemoteMatlabProxy {

	public Object returningFeval(String functionName, Object[] args) throws MatlabInvocationException {
		if ("initT".equals(functionName))
			return initT((double[][]) args[0], (double[][]) args[1]);
		if ("solveL2QP".equals(functionName))
			return solveL2QP((double[][]) args[0], (double[][]) args[1], (double[][]) args[2]);
		throw new MatlabInvocationException("Undefined function '" + functionName + "'");
	}

	/** In each group, label c goes to B[g][c] of the group's observations, in their order. */
	private double[] initT(double[][] a, double[][] b) {
		int l = b[0].length, n = a[0].length;
		double[] t = new double[l * n];
		for (int g = 0; g < a.length; g++) {
			int c = 0, given = 0;
			for (int j = 0; j < n; j++) {
				if (a[g][j] != 1)
					continue;
				while (c < l && given >= b[g][c]) {
					c++;
					given = 0;
				}
				if (c == l)
					break;
				t[j * l + c] = 1;
				given++;
			}
		}
		return t;
	}

	/**
	 * In each group, keeps the per-label counts of B and gives labels to observations with the
	 * smallest distances first. Returns the new T and the objective, the sum of the chosen distances.
	 */
	private Object[] solveL2QP(double[][] a, double[][] b, final double[][] d) {
		int l = b[0].length, n = a[0].length;
		double[] t = new double[l * n];
		double objective = 0;
		for (int g = 0; g < a.length; g++) {
			List<int[]> pairs = new ArrayList<int[]>();
			for (int j = 0; j < n; j++)
				if (a[g][j] == 1)
					for (int c = 0; c < l; c++)
						pairs.add(new int[] {c, j});
			Collections.sort(pairs, new Comparator<int[]>() {
				public int compare(int[] p, int[] q) {
					return Double.compare(d[p[0]][p[1]], d[q[0]][q[1]]);
				}
			});
			double[] left = b[g].clone();
			boolean[] assigned = new boolean[n];
			for (int[] p : pairs) {
				if (assigned[p[1]] || left[p[0]] < 1)
					continue;
				assigned[p[1]] = true;
				left[p[0]]--;
				t[p[1] * l + p[0]] = 1;
				objective += d[p[0]][p[1]];
			}
		}
		return new Object[] {t, new double[] {objective}};
	}
}
