/*
 * Computes each observation's distance to each cluster for a kernel variant of the shared AOC
 * loop. It uses only pairwise kernel calculateDistance values between observations, so
 * calculateCentroids has nothing to do. initializeAlgorithm builds the kernel from the parameters
 * that getParameterTypes adds to the base list. The base class then calls calculateDistanceMatrix
 * once per iteration, reading the current assignments from T.
 */
package edu.pelvono.cs.ls8.mllib.solrevex.operators;

import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.parameter.ParameterType;
import com.solrevex.tools.math.kernels.Kernel;

import java.util.List;

public class AOCKernelKmeansL2 extends AbstractAOCMeans {

	
	private Kernel kernel = null;
	
	public AOCKernelKmeansL2(OperatorDescription description) {
		super(description);
	}
	
	public void initializeAlgorithm() throws OperatorException {
		
		// If kernel creation fails, the exception stops the operator.
		try {
			// The kernel is built from this operator's own parameter values, so its settings come
			// from the parameters added in getParameterTypes.
			kernel = Kernel.createKernel(this);
		} catch (Exception e) {
			logMsg(e.toString());
			throw new OperatorException(e.toString());
		}
		
	}

	public void calculateCentroids() {
		// do nothing
	}

	public void calculateDistanceMatrix() {
		
		for (int i = 0; i < l; i++ ) {
			// term3 depends only on cluster i, so it is computed once per cluster from all n²
			// observation pairs before the per-observation loop.
			double term3 = 0;
			double numerator = 0;
			int denominator = 0;
			for (int k1 = 0; k1 < n; k1++) {
				for (int k2 = 0; k2 < n; k2++) {
					int cluster_k1 = getClusterForObservation(k1);
					int cluster_k2 = getClusterForObservation(k2);
					if (cluster_k1 == i && cluster_k2 == i) {
						double[] xk1 = observations[k1];
						double[] xk2 = observations[k2];
						numerator += kernel.calculateDistance(xk1, xk2);
						denominator += 1;
					}
				}
			}
			if (denominator != 0)
				term3 = numerator / denominator;
			for (int j = 0; j < n; j++) {
				double[] xj = observations[j];
				double term1 = kernel.calculateDistance(xj, xj);
				double term2 = 0;
				double sum_tikK = 0;
				int sum_tik = 0;
				for (int k = 0; k < n; k++) {
					int cluster_k = getClusterForObservation(k);
					if (cluster_k == i) {
						double[] xk = observations[k];
						sum_tikK += kernel.calculateDistance(xj, xk);
						sum_tik += 1;
					}
				}
				
				if (sum_tik != 0) {
					term2 = 2 * sum_tikK / sum_tik;
				}
				
				// D = c(xj,xj) − 2·mean c(xj,xk) over members k of cluster i + mean c(xk1,xk2)
				// over member pairs; for an empty cluster term2 and term3 stay 0, so D equals
				// term1.
				D[i][j] = term1 - term2 + term3;
			}
		}
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		
		List<ParameterType> types = super.getParameterTypes();
		types.addAll(Kernel.getParameters(this));
		
		return types;
	}
	
}
