/*
 * Stores a fixed partition of training examples into k clusters and applies it to example sets,
 * writing a nominal cluster value and, once any cluster label is set, a predicted label. The
 * constructor fills the clusters from a per-example assignment array and tags each training
 * example with its cluster name. Applying either finds an example by id among the stored members
 * or takes a majority vote among its nearest stored members under the given distance measure.
 * setClusterLabel must run before apply for any prediction to be written.
 */
package edu.pelvono.cs.ls8.mllib.solrevex.entities;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.AbstractModel;
import com.solrevex.tools.LogService;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.math.similarity.DistanceMeasure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClusterPredictionModel extends AbstractModel {

	private static final long serialVersionUID = -994367666340373572L;

	private int k = 0;
	private int neighbors = 0;
	private boolean useKnn = false;
	private String mode = null;
	private DistanceMeasure measure = null;

	private Cluster[] clusters = null;

	private boolean isLabeled = false;

	LogService logService = null;
	
	/**
	 * assignments needs one index in 0..k-1 for each example, in example-set order; any other
	 * index makes the cluster array lookup throw.
	 */
	public ClusterPredictionModel(ExampleSet examples, int k, int neighbors, boolean useKnn, int[] assignments, String mode, DistanceMeasure measure) {
		super(examples);
		
		this.k = k;
		this.neighbors = neighbors;
		this.useKnn = useKnn;
		this.mode = mode;
		this.measure = measure;
		
		clusters = new Cluster[k];
		for(int clusterId = 0; clusterId < k; clusterId++) {
			clusters[clusterId] = new Cluster(clusterId);
		}
		
		// Prepare attribute to save the cluster index
		Attribute clusterAttr = examples.getAttributes().getCluster();
		// Reuses an existing special cluster attribute; otherwise a nominal one is created, added
		// to the underlying table and given the special cluster role.
		if (clusterAttr == null) {
			clusterAttr = AttributeFactory.createAttribute("cluster", Ontology.NOMINAL);
			examples.getExampleTable().addAttribute(clusterAttr);
			examples.getAttributes().addRegular(clusterAttr);
			examples.getAttributes().setSpecialAttribute(clusterAttr, "cluster");
		}

		// map all possible clusters to indices so that they are displayed 
		// with their original names
		for (int clusterId = 0; clusterId < k; clusterId++) {
			clusterAttr.getMapping().mapString("cluster_" + clusterId);
		}
		
		for(int i = 0; i < examples.size(); i++) {
			Example example = examples.getExample(i);
			int clusterId = assignments[i];
			example.setValue(clusterAttr, "cluster_" + clusterId);
			clusters[clusterId].addExample(example);
		}
		
		// if any clusters are empty, take a sample from a cluster with two or more samples
		for (Cluster c1: clusters) {
			if (c1.getSize() == 0) {
				for(Cluster c2: clusters) {
					// Only a donor with two or more members is used, so the donor never becomes
					// empty; the first such cluster in index order gives up its first example, and
					// if none exists the empty cluster stays empty.
					if (c2.getSize() > 1) {
						Example ex = c2.getExample(0);
						ex.setValue(clusterAttr, c1.getIdAsString());
						c1.addExample(ex);
						c2.removeExample(ex);
						break;
					}
				}
			}
		}
	}

	public ExampleSet apply(ExampleSet examples) {
		Attribute clusterAttribute = examples.getAttributes().getCluster();
		Attribute predictionAttribute = examples.getAttributes().getPredictedLabel();

		// In that case a label attribute must exist, since the new prediction attribute takes over
		// its mapping so that stored label indices show as label values.
		boolean performPrediction = isLabeled();
		if (performPrediction && predictionAttribute == null) {
			predictionAttribute = AttributeFactory.createAttribute("prediction", Ontology.NOMINAL);
			Attribute labelAttribute = examples.getAttributes().getLabel();
			predictionAttribute.setMapping(labelAttribute.getMapping());
			examples.getExampleTable().addAttribute(predictionAttribute);
			examples.getAttributes().addRegular(predictionAttribute);
			examples.getAttributes().setSpecialAttribute(predictionAttribute, "prediction");
		}
		
		// Apply the model to every example in the example set
		for (Example example : examples) {
			int clusterId = -1;
			if (useKnn) {
				clusterId = assignClosestClusterId(neighbors, example);
			} else {
				clusterId = assignClusterId(example);
			}
			example.setValue(clusterAttribute, "cluster_" + clusterId);
			
			if (performPrediction) {
				int predictedLabel = getClusterLabel(clusterId);
				// Writes the cluster's label index as the value; a cluster never labeled gives -1.
				example.setValue(predictionAttribute, predictedLabel);			
			}
		}
		return examples;
	}

	/**
	 * Matches only by example id, so it finds examples that belong to the training partition; any
	 * other example falls through to -1.
	 */
	public int assignClusterId(Example example) {
		for (Cluster cluster : clusters) {		
			if (cluster.containsExampleWithId(example.getId())) {
				return cluster.getId();
			}
		}
		
		System.out.println("------- Should not be output! ---------");
		return -1;
	}

	/**
	 * Measures the distance from e to every stored example, orders them by distance, counts
	 * cluster ids among the first neighbors entries and returns the most frequent id; neighbors
	 * must not exceed the stored example count.
	 */
	public int assignClosestClusterId(int neighbors, Example e) {
		int numOfExamples = 0;
		for (Cluster cluster : clusters) {
			numOfExamples += cluster.getSize();
		}

		int[] assignments = new int[numOfExamples];
		double[] distances = new double[numOfExamples];

		int i = 0;
		for (Cluster cluster : clusters) {
			for (Example example : cluster.getExamples()) {
				assignments[i] = cluster.getId();
				distances[i] = measure.calculateDistance(e, example);
				i++;
			}
		}

		// Indices into assignments and distances, ordered by ascending distance.
		int[] sortedDistances = bubbleSort(distances);

		HashMap<Integer, Integer> idFreqs = new HashMap<Integer, Integer>();

		for (i = 0; i < neighbors; i++) {
			int clusterId = assignments[sortedDistances[i]];
			if (!idFreqs.containsKey(clusterId))
				idFreqs.put(clusterId, 0);
			int freq = idFreqs.get(clusterId);
			freq++;
			idFreqs.put(clusterId, freq);
		}

		int maxFreq = 0;
		// With neighbors of zero no votes are cast and cluster 0 is returned.
		int maxClusterId = 0;
		for (int id : idFreqs.keySet()) {
			int freq = idFreqs.get(id);

			// Strict > keeps the first id seen with the top count, so among tied ids the HashMap
			// iteration order decides, e.g. votes {0:2, 3:2} return whichever key comes first.
			if (freq > maxFreq) {
				maxFreq = freq;
				maxClusterId = id;
			}
		}

		return maxClusterId;
	}

	public void setClusterLabel(int clusterId, int label) {
		clusters[clusterId].setLabel(label);
		// One call marks the whole model as labeled, even if other clusters keep label -1.
		isLabeled = true;
	}

	public int getClusterLabel(int clusterId) {
		return clusters[clusterId].getLabel();
	}
	
	public int getNumberOfClusters() {
		return k;
	}
	
	public int getNumberOfExamples() {
		int size = 0;
		for(Cluster cluster: clusters) {
			size += cluster.getSize();
		}
		return size;
	}
	
	/**
	 * Builds a new list, so adding or removing entries leaves the model's array intact, while the
	 * Cluster objects themselves are shared.
	 */
	public List<Cluster> getClusters() {
		List<Cluster> clusters = new ArrayList<Cluster>();
		for(Cluster cluster: this.clusters) {
			clusters.add(cluster);
		}
		return clusters;
	}
	
	public Cluster getCluster(int clusterId) {
		return clusters[clusterId];
	}
	
	public int getNumberOfExamples(int clusterId) {
		return clusters[clusterId].getSize();
	}
	
	/**
	 * Returns the indices of list in ascending value order without changing list, and equal values
	 * keep their relative order; e.g. {0.5, 0.2, 0.9} swaps the first pair to give {1, 0, 2}, and
	 * the next pass makes no swap.
	 */
	public int[] bubbleSort(double[] list) {
		int[] sortedIndices = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			sortedIndices[i] = i;
		}

		boolean unsorted = true;
		// Passes repeat until one makes no swap; each pass carries the largest remaining value to
		// the end.
		while (unsorted) {
			unsorted = false;
			for (int i = 0; i < list.length - 1; i++) {
				double val0 = list[sortedIndices[i]];
				double val1 = list[sortedIndices[i + 1]];
				if (val0 > val1) {
					int temp = sortedIndices[i];
					sortedIndices[i] = sortedIndices[i + 1];
					sortedIndices[i + 1] = temp;
					unsorted = true;
				}
			}
		}

		return sortedIndices;
	}

	public boolean isLabeled() {
		return isLabeled;
	}

	@Override
	public String toString() {
		String str = "";
		for(Cluster cluster: clusters) {
			// Produces one line per cluster, e.g. "Cluster 0 (3): 1", with "?" in place of the
			// label while no label has been set.
			str += "Cluster "+cluster.getId()+" ("+cluster.getSize()+"): ";
			if (isLabeled) {
				str += cluster.getLabel()+"\n";
			} else {
				str += "?\n";
			}
		}
		return str;
	}
}
