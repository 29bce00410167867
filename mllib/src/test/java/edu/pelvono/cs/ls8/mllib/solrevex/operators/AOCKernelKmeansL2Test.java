/*
 * Tests AOCKernelKmeansL2 and ClusterPredictionModel on small hand-made example sets. The full run
 * passes an example set and a solver proxy to input ports, calls doWork, and reads the clustered
 * set, the performance vector and the model from output ports. Other tests assign the operator's
 * package-visible fields l, n, T, observations and D directly to check single steps: picking a
 * cluster per observation, refining T, reading solver output and computing kernel distances.
 */
package edu.pelvono.cs.ls8.mllib.solrevex.operators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.math.similarity.DistanceMeasure;

import edu.pelvono.cs.ls8.mllib.solrevex.entities.Cluster;
import edu.pelvono.cs.ls8.mllib.solrevex.entities.ClusterPredictionModel;
import edu.pelvono.cs.ls8.mllib.solrevex.entities.MatlabProxy;

import matlabcontrol.MatlabInvocationException;
import matlabcontrol.RemoteMatlabProxy;

import org.junit.Test;

public class AOCKernelKmeansL2Test {

	/** Rows of {x, y, label, group}. */
	static ExampleSet exampleSet(Object[][] rows) {
		ExampleSet set = new ExampleSet();
		Attribute x = AttributeFactory.createAttribute("x", Ontology.NUMERICAL);
		Attribute y = AttributeFactory.createAttribute("y", Ontology.NUMERICAL);
		Attribute label = AttributeFactory.createAttribute("label", Ontology.NOMINAL);
		Attribute group = AttributeFactory.createAttribute("group", Ontology.NOMINAL);
		Attribute id = AttributeFactory.createAttribute("id", Ontology.NUMERICAL);
		// Each attribute goes into the table and the regular list; the setSpecialAttribute calls
		// below remove label, group and id from the regular list, so only x and y stay regular.
		for (Attribute a : new Attribute[] {x, y, label, group, id}) {
			set.getExampleTable().addAttribute(a);
			set.getAttributes().addRegular(a);
		}
		set.getAttributes().setSpecialAttribute(label, "label");
		set.getAttributes().setSpecialAttribute(group, "group");
		set.getAttributes().setSpecialAttribute(id, "id");
		for (int i = 0; i < rows.length; i++) {
			Example e = set.addExample();
			e.setValue(x, ((Number) rows[i][0]).doubleValue());
			e.setValue(y, ((Number) rows[i][1]).doubleValue());
			// Nominal values map to indices in first-seen order, so in ROWS label "a" is 0 and "b"
			// is 1, and "group_0" is 0.
			e.setValue(label, (String) rows[i][2]);
			e.setValue(group, (String) rows[i][3]);
			// Ids start at 1, not at the row index.
			e.setValue(id, i + 1);
		}
		return set;
	}

	/**
	 * Two dense regions, around (0,0)-(1,1) and (5,5)-(6,6); each group has two points in each
	 * region, and group_0 holds three "a" labels while group_1 holds three "b" labels.
	 */
	static final Object[][] ROWS = {
		{5, 5, "a", "group_0"}, {0, 0, "a", "group_0"}, {1, 0, "b", "group_0"}, {6, 5, "a", "group_0"},
		{0, 1, "b", "group_1"}, {5, 6, "a", "group_1"}, {1, 1, "b", "group_1"}, {6, 6, "b", "group_1"}};

	private AOCKernelKmeansL2 operator(String kernel) {
		AOCKernelKmeansL2 op = new AOCKernelKmeansL2(new OperatorDescription("aoc"));
		op.setParameter("kernel_type", kernel);
		return op;
	}

	@Test
	public void clustersKeepEachGroupsLabelCountsAndDeliverTheObjective() throws Exception {
		ExampleSet data = exampleSet(ROWS);
		AOCKernelKmeansL2 op = operator("radial");
		MatlabProxy proxy = new MatlabProxy();
		proxy.setProxy(new RemoteMatlabProxy());
		op.getInputPorts().getPortByName("example set").receive(data);
		op.getInputPorts().getPortByName("matlab proxy").receive(proxy);
		op.doWork();

		ExampleSet out = (ExampleSet) op.getOutputPorts().getPortByName("example set").getData();
		Attribute cluster = out.getAttributes().getCluster();
		Attribute group = out.getAttributes().getSpecial("group");
		// Row is the group, column the cluster or label index; comparing the two arrays requires,
		// for example, that group_0 has as many cluster_0 members as "a" labels, which is 3.
		int[][] perGroupAndCluster = new int[2][2];
		int[][] perGroupAndLabel = new int[2][2];
		for (Example e : out) {
			String c = e.getValueAsString(cluster);
			int g = e.getValueAsString(group).equals("group_0") ? 0 : 1;
			perGroupAndCluster[g][c.equals("cluster_0") ? 0 : 1]++;
			perGroupAndLabel[g][(int) e.getLabel()]++;
		}
		assertArrayEquals(perGroupAndLabel, perGroupAndCluster);
		PerformanceVector pv = (PerformanceVector) op.getOutputPorts().getPortByName("performance").getData();
		// The main criterion of the performance vector must equal the logged objective exactly,
		// with a tolerance of 0.
		assertEquals(op.getValue("objective").getDoubleValue(), pv.getMainCriterion().getValue(), 0);
		assertNotNull(op.getOutputPorts().getPortByName("prediction model").getData());
		// the two dense regions have mixed labels, so at best half of them are right
		assertEquals(0.5, op.getValue("accuracy").getDoubleValue(), 0.26);
	}

	@Test
	public void badGroupValuesOrAFailingSolverStopTheOperator() throws Exception {
		// The clone is shallow, but every row is replaced by a new array below, so ROWS itself is
		// unchanged; group values become group_1 and group_2, numbered from one.
		Object[][] groupsFromOne = ROWS.clone();
		for (int i = 0; i < groupsFromOne.length; i++)
			groupsFromOne[i] = new Object[] {ROWS[i][0], ROWS[i][1], ROWS[i][2], ROWS[i][3].equals("group_0") ? "group_1" : "group_2"};
		// Throws only for solveL2QP and delegates every other call, so the run gets as far as the
		// solver before failing.
		RemoteMatlabProxy failingSolver = new RemoteMatlabProxy() {
			public Object returningFeval(String name, Object[] args) throws MatlabInvocationException {
				if (name.equals("solveL2QP"))
					throw new MatlabInvocationException("solver failed");
				return super.returningFeval(name, args);
			}
		};
		// Two runs: valid data with the failing solver, and renumbered groups with a working
		// proxy; each must end in OperatorException.
		for (Object[] run : new Object[][] {{ROWS, failingSolver}, {groupsFromOne, new RemoteMatlabProxy()}}) {
			AOCKernelKmeansL2 op = operator("radial");
			MatlabProxy proxy = new MatlabProxy();
			proxy.setProxy((RemoteMatlabProxy) run[1]);
			op.getInputPorts().getPortByName("example set").receive(exampleSet((Object[][]) run[0]));
			op.getInputPorts().getPortByName("matlab proxy").receive(proxy);
			try {
				op.doWork();
				fail("the operator delivered a model");
			} catch (OperatorException expected) {
			}
		}
	}

	@Test
	public void applyByIdPredictsTheClusterLabelAndKnnVotesTheMajority() {
		ExampleSet data = exampleSet(ROWS);
		ClusterPredictionModel model = new ClusterPredictionModel(data, 2, 3, false,
				new int[] {1, 0, 0, 1, 0, 1, 0, 1}, "CentroidLink", new DistanceMeasure());
		// Cluster 0 maps to label index 1 ("b") and cluster 1 to index 0 ("a"); example 0 is
		// assigned cluster 1, so it predicts "a", and example 1 is in cluster 0, so it predicts
		// "b".
		model.setClusterLabel(0, 1);
		model.setClusterLabel(1, 0);
		model.apply(data);
		Attribute prediction = data.getAttributes().getPredictedLabel();
		assertEquals("a", data.getExample(0).getValueAsString(prediction));
		assertEquals("b", data.getExample(1).getValueAsString(prediction));

		// stored first are three of cluster 0; nearest to 9.4 are 10 and 11 (cluster 1) and 8 (cluster 0)
		ExampleSet knn = exampleSet(new Object[][] {{0, 0, "a", "group_0"}, {1, 0, "a", "group_0"},
			{2, 0, "a", "group_0"}, {8, 0, "a", "group_0"}, {10, 0, "b", "group_1"}, {11, 0, "b", "group_1"}, {12, 0, "b", "group_1"}});
		ClusterPredictionModel knnModel = new ClusterPredictionModel(knn, 2, 3, true,
				new int[] {0, 0, 0, 0, 1, 1, 1}, "CentroidLink", new DistanceMeasure());
		knnModel.setClusterLabel(0, 1);
		knnModel.setClusterLabel(1, 0);
		ExampleSet test = exampleSet(new Object[][] {{9.4, 0, "a", "group_0"}, {1, 0, "b", "group_0"}});
		// exampleSet gives the test set no cluster attribute, so one is added under the "cluster"
		// role for apply to write into.
		Attribute testCluster = AttributeFactory.createAttribute("cluster", Ontology.NOMINAL);
		test.getExampleTable().addAttribute(testCluster);
		test.getAttributes().setSpecialAttribute(testCluster, "cluster");
		// Trace: for x = 9.4 the three nearest are 10 (0.6), 8 (1.4) and 11 (1.6), two of cluster
		// 1, so the result is cluster_1 and label "a"; for x = 1 the nearest are 1, 0 and 2, all
		// cluster 0, so the result is "b".
		knnModel.apply(test);
		Attribute testPrediction = test.getAttributes().getPredictedLabel();
		assertEquals("cluster_1", test.getExample(0).getValueAsString(testCluster));
		assertEquals("a", test.getExample(0).getValueAsString(testPrediction));
		assertEquals("cluster_0", test.getExample(1).getValueAsString(testCluster));
		assertEquals("b", test.getExample(1).getValueAsString(testPrediction));
	}

	@Test
	public void emptyClusterTakesAnExample() {
		ExampleSet data = exampleSet(ROWS);
		// An assignment of all zeros leaves cluster 1 empty; the model is expected to move the
		// first example into it, giving sizes 7 and 1.
		ClusterPredictionModel model = new ClusterPredictionModel(data, 2, 1, false,
				new int[8], "CentroidLink", null);
		assertEquals(7, model.getNumberOfExamples(0));
		assertEquals(1, model.getNumberOfExamples(1));
		Attribute cluster = data.getAttributes().getCluster();
		assertEquals("cluster_1", data.getExample(0).getValueAsString(cluster));
		// A cluster built from one example has that example's regular values, x = 5 and y = 5, as
		// its centroid.
		assertArrayEquals(new double[] {5, 5}, new Cluster(0, data.getExample(0)).getCentroidVector(), 0);
	}

	@Test
	public void refineTBreaksTiesLowAndSendsEmptyColumnsToClusterZero() {
		AOCKernelKmeansL2 op = operator("dot");
		op.l = 3;
		op.n = 3;
		// Rows of T are clusters and columns observations: column 0 ties at 0.5 between rows 0 and
		// 1 and picks the lower row 0, column 1 peaks at row 2, and the all-zero column 2 goes to
		// cluster 0. refineT then keeps a single 1 per column at that row.
		op.T = new double[][] {{0.5, 0, 0}, {0.5, 0.2, 0}, {0.1, 0.7, 0}};
		assertEquals(0, op.getClusterForObservation(0));
		assertEquals(2, op.getClusterForObservation(1));
		assertEquals(0, op.getClusterForObservation(2));
		op.refineT();
		assertArrayEquals(new double[][] {{1, 0, 1}, {0, 0, 0}, {0, 1, 0}}, op.T);
	}

	@Test
	public void matlabResultIsReadColumnByColumn() {
		// The flat array is read column-major, so the first two values fill column 0.
		double[][] m = operator("dot").matlabResultToMatrix(new double[] {1, 2, 3, 4, 5, 6}, 2, 3);
		assertArrayEquals(new double[][] {{1, 3, 5}, {2, 4, 6}}, m);
	}

	@Test
	public void kernelDistanceMatrixMatchesHandComputation() throws Exception {
		AOCKernelKmeansL2 op = operator("dot");
		op.initializeAlgorithm();
		op.l = 2;
		op.n = 3;
		op.observations = new double[][] {{1, 0}, {0, 2}, {3, 1}};
		// x0 and x1 form cluster 0 and x2 forms cluster 1.
		op.T = new double[][] {{1, 1, 0}, {0, 0, 1}};
		op.initializeDistanceMatrix();
		op.calculateDistanceMatrix();
		// cluster 0 = {x0, x1}: k(xj,xj) - 2 mean k(xj,xk) + mean k(xk1,xk2) with k = dot
		// mean over cluster 0 of k(xk1,xk2) = (1 + 0 + 0 + 4) / 4 = 1.25
		assertEquals(1 - 2 * (1 + 0) / 2.0 + 1.25, op.D[0][0], 1e-12);
		assertEquals(10 - 2 * (3 + 2) / 2.0 + 1.25, op.D[0][2], 1e-12);
		// cluster 1 = {x2}: squared distance to x2
		assertEquals(4 + 1, op.D[1][0], 1e-12);
		assertEquals(0, op.D[1][2], 1e-12);
	}
}
