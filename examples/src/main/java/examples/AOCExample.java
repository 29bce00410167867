/*
 * Turns a CSV file into an ExampleSet and runs the AOC kernel k-means operator on it, with a proxy
 * around a RemoteMatlabProxy as second input. readCsv builds the set first. main then initialises
 * the plugin, sets up to three parameters from the command line and delivers both inputs through
 * named ports before calling doWork. Ports and values are read only after that.
 */
package examples;

import com.solrevex.PluginInit;
import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.tools.Ontology;

import edu.pelvono.cs.ls8.mllib.solrevex.entities.ClusterPredictionModel;
import edu.pelvono.cs.ls8.mllib.solrevex.entities.MatlabProxy;
import edu.pelvono.cs.ls8.mllib.solrevex.operators.AOCKernelKmeansL2;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import matlabcontrol.RemoteMatlabProxy;

/**
 * The host's part: reads a CSV (numeric columns, a "label" column and a "group" column with values
 * group_0, group_1, ...), runs the AOC kernel k-means operator on it and prints its outputs.
 * Usage: AOCExample FILE [MAX_ITERATIONS [KERNEL_TYPE [KERNEL_GAMMA]]]
 */
public class AOCExample {

	public static void main(String[] args) throws Exception {
		ExampleSet data = readCsv(Files.readAllLines(Paths.get(args[0])));

		PluginInit.initPlugin();
		AOCKernelKmeansL2 operator = new AOCKernelKmeansL2(new OperatorDescription("aoc_kernel_kmeans_l2"));
		String[] keys = {AOCKernelKmeansL2.PARAMETER_MAX_ITERATIONS, "kernel_type", "kernel_gamma"};
		// Arguments map by position: args[1] is max iterations, args[2] is kernel_type and args[3]
		// is kernel_gamma, and any after that are ignored. For example, FILE 50 sets only max
		// iterations.
		for (int i = 1; i < args.length && i <= keys.length; i++)
			operator.setParameter(keys[i - 1], args[i]);
		MatlabProxy proxy = new MatlabProxy();
		proxy.setProxy(new RemoteMatlabProxy());
		operator.getInputPorts().getPortByName("example set").receive(data);
		operator.getInputPorts().getPortByName("matlab proxy").receive(proxy);
		operator.doWork();

		ClusterPredictionModel model = (ClusterPredictionModel) operator.getOutputPorts().getPortByName("prediction model").getData();
		System.out.println("Model:\n" + model);
		System.out.println(operator.getOutputPorts().getPortByName("performance").getData());
		System.out.println("objective = " + operator.getValue("objective").getDoubleValue());
		System.out.println("accuracy = " + operator.getValue("accuracy").getDoubleValue());
		ExampleSet clustered = (ExampleSet) operator.getOutputPorts().getPortByName("example set").getData();
		Attribute cluster = clustered.getAttributes().getCluster();
		model.apply(clustered);
		// Looked up only after model.apply, so it sees the attributes as apply leaves them;
		// cluster was taken before apply.
		Attribute prediction = clustered.getAttributes().getPredictedLabel();
		Attribute label = clustered.getAttributes().getLabel();
		System.out.println("id\tlabel\tcluster\tprediction");
		// Ids are the file line numbers readCsv stored, printed as ints.
		for (Example example : clustered)
			System.out.println((int) example.getId() + "\t" + example.getValueAsString(label) + "\t"
					+ example.getValueAsString(cluster) + "\t" + example.getValueAsString(prediction));
	}

	/**
	 * Needs at least the header line, else get(0) throws. Cells split on every comma with no
	 * quoting, and a row with fewer cells than the header throws.
	 */
	static ExampleSet readCsv(List<String> lines) {
		ExampleSet set = new ExampleSet();
		String[] header = lines.get(0).split(",");
		Attribute[] attributes = new Attribute[header.length];
		for (int c = 0; c < header.length; c++) {
			String name = header[c].trim();
			// Only exact, case-sensitive names after trimming count; such a column is regular and
			// also special under a role of its own name.
			boolean nominal = name.equals("label") || name.equals("group");
			attributes[c] = AttributeFactory.createAttribute(name, nominal ? Ontology.NOMINAL : Ontology.NUMERICAL);
			set.getExampleTable().addAttribute(attributes[c]);
			set.getAttributes().addRegular(attributes[c]);
			if (nominal)
				set.getAttributes().setSpecialAttribute(attributes[c], name);
		}
		// The id attribute is only special, never regular.
		Attribute id = AttributeFactory.createAttribute("id", Ontology.NUMERICAL);
		set.getExampleTable().addAttribute(id);
		set.getAttributes().setSpecialAttribute(id, "id");
		for (int r = 1; r < lines.size(); r++) {
			if (lines.get(r).trim().isEmpty())
				continue;
			String[] cells = lines.get(r).split(",");
			Example example = set.addExample();
			example.setValue(id, r);
			for (int c = 0; c < header.length; c++) {
				if (attributes[c].isNominal())
					example.setValue(attributes[c], cells[c].trim());
				else
					example.setValue(attributes[c], Double.parseDouble(cells[c].trim()));
			}
		}
		return set;
	}
}
