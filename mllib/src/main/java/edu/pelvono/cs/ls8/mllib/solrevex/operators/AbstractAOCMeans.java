/*
 * Runs an alternating clustering loop in which assignments of n observations to l clusters are
 * held in matrix T and solved for by MATLAB functions reached through a remote proxy. doWork reads
 * the example set into observation rows, a group-membership matrix A and a group-by-class count
 * matrix B. run then seeds T with initT, rounds it to a 0/1 assignment, and repeats the subclass
 * distance step, solveL2QP and rounding until the objective settles or the iteration limit is
 * reached. Subclasses supply setup and the distance matrix D. The final assignments become a
 * cluster model and the objective a performance vector, delivered with the example set.
 */
package edu.pelvono.cs.ls8.mllib.solrevex.operators;

import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ValueDouble;
import com.solrevex.operator.performance.EstimatedPerformance;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeInt;

import edu.pelvono.cs.ls8.mllib.solrevex.entities.ClusterPredictionModel;
import edu.pelvono.cs.ls8.mllib.solrevex.entities.MatlabProxy;

import java.util.List;

import matlabcontrol.RemoteMatlabProxy;

public abstract class AbstractAOCMeans extends ClusterOperator {

	public static final String PARAMETER_MAX_ITERATIONS = "max iterations";
	
	
	/**
	 * Lets printMatlabResult tell a primitive double array apart from a nested Object array.
	 */
	protected final Class DOUBLE_ARRAY = double[].class;
	
	protected InputPort exampleSetInput = getInputPorts().createPort("example set",  ExampleSet.class);
	protected InputPort proxyInput = getInputPorts().createPort("matlab proxy", MatlabProxy.class);
	protected OutputPort exampleSetOutput = getOutputPorts().createPort("example set");
	protected OutputPort clusterModelOutput = getOutputPorts().createPort("prediction model");
	protected OutputPort performanceOutput = getOutputPorts().createPort("performance");
	
	protected ExampleSet examples = null;
	
	protected int maxIterations = 0;
	
	protected String algoName = "";
	
	
	protected int n; // number of observations (= number of examples)
	protected int m; // number of atts
	protected int l; // number of labels
	protected int h; // number of nodes
	
	/**
	 * Row i holds example i's attribute values, in the attributes' iteration order.
	 */
	protected double[][] observations; // n x m
	protected double[][] centroids;
	
	/**
	 * A[g][k] is 1 when observation k belongs to group g, else 0.
	 */
	protected double[][] A; // h x n
	/**
	 * B[g][c] counts the observations of group g whose label index is c.
	 */
	protected double[][] B; // h x l
	/**
	 * D[i][j] is observation j's distance to cluster i, filled by the subclass each iteration.
	 */
	protected double[][] D; // l x n
	/**
	 * Column j holds observation j's cluster weights; after refineT it is a single 1 in the row of
	 * its cluster.
	 */
	protected double[][] T; // l x n
	
	protected double accuracy = 0;
	protected double objectiveValue = 0;
	
	protected int[] trueLabelForObservation; // must be computed when reading in example set
	
	/**
	 * Stays null when no proxy arrives at the input port; initializeT and solveL2QP call through
	 * it.
	 */
	protected RemoteMatlabProxy proxy;
	
	
	public AbstractAOCMeans(OperatorDescription description) {
		super(description);

		// Both values read the fields each time they are requested, so they reflect the latest
		// run.
		addValue(new ValueDouble("accuracy", "Accuracy") {
			public double getDoubleValue() {
				return accuracy;
			}
		});
		addValue(new ValueDouble("objective", "Objective function value") {
			public double getDoubleValue() {
				return objectiveValue;
			}
		});
	}

	public abstract void initializeAlgorithm() throws OperatorException;
	
	public void doWork() throws OperatorException {
		super.doWork();
		
		logMsg("Begin " + algoName);
		
		// The subclass hook runs before the example set is read, so it can rely on parameters but
		// not on n, l or the data.
		initializeAlgorithm();
		
		examples = (ExampleSet) exampleSetInput.getData();
		MatlabProxy matlabProxy = (MatlabProxy) proxyInput.getData();
		if (matlabProxy != null) {
			proxy = matlabProxy.getProxy();
		}
		maxIterations = getParameterAsInt(PARAMETER_MAX_ITERATIONS);
		// Must precede run, which sizes every matrix from the n, m, l and h set here.
		readDataFromExampleSet();
		
		run(maxIterations);
		
		int[] assignments = new int[n];
		for (int i = 0; i < n; i++) {
			assignments[i] = getClusterForObservation(i);
		}
		
		
		// One cluster per label index, with cluster i labeled i, matching the cluster-equals-class
		// test used for accuracy.
		ClusterPredictionModel model = new ClusterPredictionModel(examples, l, 1, false, assignments, "CentroidLink", null);
		for (int i = 0; i < l; i++) {
			model.setClusterLabel(i, i);
		}
		PerformanceVector pvector = new PerformanceVector();
		pvector.addCriterion(new EstimatedPerformance("objectiveValue", objectiveValue, 1, false));
		pvector.setMainCriterionName("objectiveValue");
		
		logMsg("End " + algoName);
		
		clusterModelOutput.deliver(model);
		exampleSetOutput.deliver(examples);
		performanceOutput.deliver(pvector);
	}
	
	public void run(int iterations) throws OperatorException {
		
		logMsg("Initialization");
		logMsg("--------------");
		// initT yields fractional weights; refineT rounds them to a hard assignment before the
		// first distance step.
		initializeT();
		refineT();
		initializeCentroids();
		initializeDistanceMatrix();
		
		// Starts far above any realistic objective so the first iteration never counts as
		// converged.
		double optimalValue = Integer.MAX_VALUE;
		for (int i = 0; i < iterations; i++) {
			calculateCentroids();
			calculateDistanceMatrix();
			solveL2QP();
			logMsg("Iteration: " + i + " -> " + objectiveValue);
			refineT();
			// Continues only while the objective moved by more than 1e-6; e.g. 12.3400000 followed
			// by 12.3400004 ends the loop.
			if (optimalValue < objectiveValue - 1e-6 || optimalValue > objectiveValue + 1e-6) {
				optimalValue = objectiveValue;
			} else {
				break;
			}
		}
		
		// Counts observations whose cluster index differs from their label index; e.g. n = 10 with
		// 2 mismatches gives accuracy 0.8.
		int loss = 0; // 0/1 loss
		for (int i = 0; i < n; i++) {
			int cluster = getClusterForObservation(i);
			int classId = trueLabelForObservation[i];
			if (cluster != classId) {
				loss++;
			}
		}
		accuracy = 1d - (double) loss / n;
		logMsg("Accuracy: " + accuracy);
	}
	
	public void initializeCentroids() {
		// Allocates l centroid rows of length m, all zero.
		centroids = new double[l][];
		for (int i = 0; i < l; i++) {
			double[] centroid = new double[m];
			for (int j = 0; j < m; j++) {
				centroid[j] = 0;
			}
			centroids[i] = centroid;
		}
	}
	
	public abstract void calculateCentroids();
	
	public void initializeDistanceMatrix() {
		// Allocates D as l rows of n zeros before the first calculateDistanceMatrix call.
		D = new double[l][];
		for (int i = 0; i < l; i++) {
			double[] distances = new double[n];
			D[i] = distances;
		}
	}
	
	public abstract void calculateDistanceMatrix();
	
	public void printVector(double[] vector) {
		String text = "( ";
		for (int j = 0; j < vector.length; j++) {
			text += (vector[j] + "  ");
		}
		text += ")";
		System.out.println(text);
	}
	
	public void printMatrix(double[][] matrix) {
		String text="";
		for (int i = 0; i < matrix.length; i++) {
			text = "(" + i + ") : ";
			double[] row = matrix[i];
			for (int j = 0; j < row.length; j++) {
				text += (String.format("%4.4f", row[j]) + "  ");
			}
			System.out.println(text);
		}
	}
	
	public void printMatlabResult(Object result) {
		// Descends recursively: double arrays are printed element by element, Object arrays entry
		// by entry, and any other type only logs a warning.
		if (result.getClass().isArray()) {
			if (result.getClass().equals(DOUBLE_ARRAY)) {
				double[] array = (double[]) result;
				String msg = "double array, length = " + array.length + "\n";
				for (int i = 0; i < array.length; i++) {
					msg += ("\tindex " + i + ", double: " + array[i] + "\n");
				}
				System.out.println(msg);
			} else {
				Object[] array = (Object[]) result;
				System.out.println("Object array, length = " + array.length + "\n");
				for (int i = 0; i < array.length; i++) {
					printMatlabResult(array[i]);
				}
			}
		} else {
			logMsg("WARN: unknown return type!");
		}
	}
	

	
	public void solveL2QP() throws OperatorException {
		
		try {
			Object[] inArgs = new Object[4];
			// The MATLAB function receives the arguments in the order A, B, D, T.
			inArgs[0] = A;
			inArgs[1] = B;
			inArgs[2] = D;
			inArgs[3] = T;
			
			// result[0] is T flattened l×n, and result[1][0] is the objective. Any exception stops
			// the operator.
			Object[] result = ((Object[]) proxy.returningFeval("solveL2QP", inArgs));
			
			T = matlabResultToMatrix((double[]) result[0], l, n);
			
			objectiveValue = ((double[]) result[1])[0];
			
		} catch (Exception e) {
			logMsg(e.toString());
			throw new OperatorException(e.toString());
		}
		
	}
	
	public void readDataFromExampleSet() throws OperatorException {
		// Any exception, such as a missing group attribute or a group value out of range, stops the
		// operator.
		try {
			n = examples.size();
			
			Attribute classAttribute = examples.getAttributes().getLabel();
			// l and h come from the sizes of the label and group attributes' value mappings.
			l = classAttribute.getMapping().size();
			
			Attribute groupAttribute = examples.getAttributes().getSpecial("group");
			h = groupAttribute.getMapping().size();
			
			Attributes attributes = examples.getAttributes();
			m = attributes.size(); // size of the cluster center
			
			
			trueLabelForObservation = new int[n];
			logMsg("Attributes read.");
			
			// A: h x n
			A = new double[h][];
			for (int i = 0; i < h; i++) {
				double[] obs = new double[n];
				for (int j = 0; j < n; j++) {
					obs[j] = 0;
				}
				A[i] = obs;
			}
			
			// B: h x l
			B = new double[h][];
			for (int i = 0; i < h; i++) {
				double[] labs = new double[l];
				for (int j = 0; j < l; j++) {
					labs[j] = 0;
				}
				B[i] = labs;
			}
			logMsg("Matrices initialized.");
			
			// n x m
			observations = new double[n][];
			for (int i = 0; i < n; i++) {
				Example example = examples.getExample(i);
				
				observations[i] = new double[m];
				
				int att = 0;
				for (Attribute attribute : attributes) {
					observations[i][att] = example.getValue(attribute);
					att++;
				}
				
				// A
				String groupStr = example.getValueAsString(groupAttribute);
				groupStr = groupStr.substring(6, groupStr.length()); // group_x --> x
				int groupId = Integer.valueOf(groupStr);
				
				// B
				int classId = (int) example.getLabel(); // row of B is groupId, column is classId
				// groupId indexes the rows of A and B and classId the columns of B, so they must
				// be below h and l respectively.
				A[groupId][i] = 1;
				B[groupId][classId] += 1;
				
				// trueLabel
				trueLabelForObservation[i] = classId;
			}
			logMsg("Observations read and matrices A, B filled.");
		} catch (Exception e) {
			logMsg(e.toString());
			throw new OperatorException(e.toString());
		}
	}
	
	/**
	 * initT receives A and B and returns a flat l×n array, unpacked column-major; any failure is
	 * printed and stops the operator.
	 */
	public void initializeT() throws OperatorException {
		try {
			Object[] inArgs = new Object[2];
			inArgs[0] = A;
			inArgs[1] = B;
			double[] result = ((double[]) proxy.returningFeval("initT", inArgs));
			T = matlabResultToMatrix(result, l, n);
			
		} catch (Exception e) {
			System.out.println(e.toString());
			throw new OperatorException(e.toString());
		}
	}
	
	/**
	 * Alternative to initializeT that sets T to l×n zeros without calling MATLAB.
	 */
	public void initializeTWithNull() {
		T = new double[l][];
		for (int i = 0; i < l; i++) {
			double[] obs = new double[n];
			for (int j = 0; j < n; j++) {
				obs[j] = 0;
			}
			T[i] = obs;
		}
	}
	
	/**
	 * For each column, the first row holding the largest positive weight is set to 1 and all
	 * others to 0; e.g. (0.2, 0.7, 0.1) becomes (0, 1, 0), and a column with no positive weight
	 * becomes a 1 in row 0.
	 */
	public void refineT() {
		for (int i = 0; i < n; i++) {
			double max = 0;
			int maxIndex = 0;
			for (int j = 0; j < l; j++) {
				if (T[j][i] > max) {
					max = T[j][i];
					maxIndex = j;
				}
				// clear
				T[j][i] = 0;
			}
			T[maxIndex][i] = 1;
		}
	}
	
	/**
	 * Same argmax as refineT, but T is left unchanged; after refineT it returns the row holding
	 * the 1, and ties go to the lower index.
	 */
	public int getClusterForObservation(int i) {
		
		double max = 0;
		int maxIndex = 0;
		for (int j = 0; j < l; j++) {
			if (T[j][i] > max) {
				max = T[j][i];
				maxIndex = j;
			}
		}
		// maybe use nearest cluster in case of more than 2 with 1 in same row
		
		return maxIndex;
	}
	
	/**
	 * Unpacks a column-major flat array, so entry (i, j) is result[j*rows + i]; e.g. rows 2,
	 * columns 3 and result a..f give rows (a, c, e) and (b, d, f).
	 */
	public double[][] matlabResultToMatrix(double[] result, int rows, int columns) {
		double[][] matrix = new double[rows][];
		for (int i = 0; i < rows; i++) {
			double[] row = new double[columns];
			for (int j = 0; j < columns; j++) {
				row[j] = result[(j*rows)+i];
			}
			matrix[i] = row;
		}
		return matrix;
	}

	@Override
	public List<ParameterType> getParameterTypes() {

		List<ParameterType> types = super.getParameterTypes();
		
		// Iteration limit from 1 upward, default 100; run may stop sooner once the objective
		// settles.
		types.add(new ParameterTypeInt(PARAMETER_MAX_ITERATIONS, "Max. number of iterations", 1, Integer.MAX_VALUE, 100));
		
		return types;
	}

}
