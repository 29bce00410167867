/*
 * Holds a numbered group of examples with an integer label, where -1 means unlabeled, and computes
 * their mean attribute vector. The dimension comes from the attribute count of the most recently
 * added example, so the centroid assumes every member shares that attribute list.
 */
package edu.pelvono.cs.ls8.mllib.solrevex.entities;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cluster implements Serializable {

	private static final long serialVersionUID = -7511506456394005873L;

	ArrayList<Example> examples = null;
	int clusterId;
	int label = -1;
	int dimension = -1;
	
	public Cluster(int id) {
		clusterId = id;
		examples = new ArrayList<Example>();
	}

	public Cluster(int id, Example e) {
		clusterId = id;
		examples = new ArrayList<Example>();		
		addExample(e);
	}
	
	public void addExample(Example example) {
		// Overwritten on each add and left unchanged by removals, so it reflects the last example
		// added.
		dimension = example.getAttributes().size();
		examples.add(example);
	}
	
	public Example getExample(int index) {
		return examples.get(index);
	}
	
	public void removeExample(Example example) {
		examples.remove(example);
	}

	public List<Example> getExamples() {
		return examples;
	}
	
	/**
	 * Ids are compared with ==, so a match needs exact equality of the double values.
	 */
	public boolean containsExampleWithId(double id) {
		for(Example example: examples) {
			if (example.getId() == id) {
				return true;
			}
		}
		return false;
	}
	
	public boolean containsExample(Example example) {
		return examples.contains(example);
	}
	
	public int getSize() {
		return examples.size();
	}
	
	public void setId(int id) {
		this.clusterId = id;
	}

	public int getId() {
		return clusterId;
	}

	public String getIdAsString() {
		return "cluster_"+Integer.toString(clusterId);
	}
	
	public void setLabel(int label) {
		this.label = label;
	}

	public int getLabel() {
		return label;
	}
	
	public boolean hasLabel() {
		return label != -1;
	}
	
	public double[] getCentroidVector() {
		double[] centroid = new double[dimension];

		for (int i = 0; i < centroid.length; i++) {
			centroid[i] = 0.0;
		}
		
		for(Example example: examples) {
			int i = 0;
			// Values are summed by position in iteration order, so component i collects the i-th
			// attribute of every member.
			for(Attribute attribute: example.getAttributes()) {
				centroid[i] += example.getValue(attribute);
				i++;
			}
		}
		
		for (int i = 0; i < centroid.length; i++) {
			// Divides each sum by the member count, e.g. members with values 1 and 3 give 2.0.
			centroid[i] = centroid[i] / examples.size();
		}
		
		return centroid;
	}
	
	public String getDoubleVectorAsString(double[] vec) {
		String str = "( ";
		for(int i=0; i < vec.length; i++) {
			// Each component gets five decimals, e.g. {1, 2.5} becomes "( 1.00000, 2.50000 )".
			str += String.format("%1.5f", vec[i]);
			if (i < vec.length-1) {
				str += ", ";
			}
		}
		str += " )";
		return str;
	}

}
