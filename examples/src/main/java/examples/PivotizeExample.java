/*
 * Reads a CSV into H2 table INPUT and mirrors it as M4 Concept, Columnset, Column and
 * BaseAttribute objects. It then declares a Pivotize operator with eight parameter slots and binds
 * a step's parameters through param. After declaring the expected output attributes, it compiles
 * the step and prints the view SQL and its rows through TimeSeriesExample.print. The statics db
 * and step must be set in main before create and param are used.
 */
package examples;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.m4.core.BaseAttribute;
import edu.pelvono.cs.miningmart.m4.core.Column;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.m4.core.Concept;
import edu.pelvono.cs.miningmart.m4.core.M4Object;
import edu.pelvono.cs.miningmart.m4.core.OpParam;
import edu.pelvono.cs.miningmart.m4.core.Operator;
import edu.pelvono.cs.miningmart.m4.core.Parameter;
import edu.pelvono.cs.miningmart.m4.core.Step;
import edu.pelvono.cs.miningmart.m4.core.Value;
import edu.pelvono.cs.miningmart.operator.Pivotize;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a CSV into an H2 table, builds the M4 objects of a case with a Pivotize step over it the
 * way the application does, compiles the step and prints the view definition and the view's rows.
 * Usage: PivotizeExample FILE GROUP_BY PIVOT INDEX... (e.g. sales.csv STORE SALES REGION YEAR)
 */
public class PivotizeExample {

	private static DB db;
	/**
	 * Set in main before the first param call, which asks this step for its parameters.
	 */
	private static Step step;

	public static void main(String[] args) throws Exception {
		// NON_KEYWORDS lets H2 accept YEAR and VALUE as plain column names.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:pivot;NON_KEYWORDS=YEAR,VALUE;"
				+ "INIT=RUNSCRIPT FROM 'classpath:/m4_schema.sql'");
		db = new DB(connection, connection);
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(args[0])))
			if (!line.trim().isEmpty())
				rows.add(line.split(","));
		// Blank lines are dropped first, so the header is the first non-blank line; an empty file
		// makes remove(0) throw.
		String[] header = rows.remove(0);

		Concept in = (Concept) create(Concept.class, "INPUT");
		Columnset cs = (Columnset) create(Columnset.class, "INPUT");
		cs.setType("T");
		cs.setTheConcept(in);
		StringBuilder create = new StringBuilder("CREATE TABLE INPUT (");
		BaseAttribute[] bas = new BaseAttribute[header.length];
		for (int c = 0; c < header.length; c++) {
			boolean numeric = true;
			for (String[] row : rows)
				numeric &= row[c].trim().matches("-?[0-9.]+");
			create.append(c > 0 ? ", " : "").append(header[c]).append(numeric ? " DOUBLE PRECISION" : " VARCHAR(100)");
			Column col = (Column) create(Column.class, header[c]);
			col.setColumnDataTypeName(numeric ? "NUMBER" : "STRING");
			col.setColumnset(cs);
			bas[c] = (BaseAttribute) create(BaseAttribute.class, header[c]);
			bas[c].setConcept(in);
			col.setBaseAttribute(bas[c]);
		}
		connection.createStatement().executeUpdate(create.append(")").toString());
		String placeholders = String.join(", ", java.util.Collections.nCopies(header.length, "?"));
		PreparedStatement insert = connection.prepareStatement("INSERT INTO INPUT VALUES (" + placeholders + ")");
		for (String[] row : rows) {
			for (int c = 0; c < header.length; c++)
				insert.setString(c + 1, row[c].trim());
			insert.executeUpdate();
		}

		Operator op = (Operator) create(Operator.class, "Pivotize");
		// Each pair is a slot name and the type code stored through setType.
		String[][] opParams = {{"TheInputConcept", "CON"}, {"TheOutputConcept", "CON"}, {"TheGroupByAttributes", "F"},
			{"TheIndexAttributes", "BA"}, {"ThePivotAttribute", "BA"}, {"IndexValues", "V"},
			{"AggregationOperator", "V"}, {"NullOrZero", "V"}};
		for (String[] p : opParams) {
			OpParam opParam = (OpParam) create(OpParam.class, p[0]);
			opParam.setType(p[1]);
			opParam.setTheOperator(op);
		}
		step = (Step) create(Step.class, "pivot");
		step.setTheOperator(op);
		Concept out = (Concept) create(Concept.class, "PIVOTED");
		param("TheInputConcept", in);
		param("TheOutputConcept", out);
		// Names match header cells trimmed and case-insensitively; an unknown name throws
		// IllegalArgumentException.
		param("TheGroupByAttributes", bas[indexOf(header, args[1])]);
		BaseAttribute pivot = bas[indexOf(header, args[2])];
		param("ThePivotAttribute", pivot);
		param("AggregationOperator", value("SUM"));
		param("NullOrZero", value("zero"));
		// Every argument after PIVOT is an index attribute. With exactly three arguments there are
		// none, and one output name comes from the empty combination.
		BaseAttribute[] indexes = new BaseAttribute[args.length - 3];
		List<List<String>> indexValues = new ArrayList<List<String>>();
		for (int i = 0; i < indexes.length; i++) {
			int c = indexOf(header, args[i + 3]);
			indexes[i] = bas[c];
			// LinkedHashSet keeps first-seen order without duplicates: cells N, S, N give N S as
			// the IndexValues text.
			Set<String> values = new LinkedHashSet<String>();
			for (String[] row : rows)
				values.add(row[c].trim());
			indexValues.add(new ArrayList<String>(values));
			param("TheIndexAttributes", indexes[i]);
			param("IndexValues", value(String.join(" ", values)));
		}

		((BaseAttribute) create(BaseAttribute.class, args[1])).setConcept(out);
		// The output concept gets the group-by attribute, then one BaseAttribute per index value
		// combination in outputNames order.
		for (String name : outputNames(indexValues, 0, new ArrayList<String>(), pivot.getName()))
			((BaseAttribute) create(BaseAttribute.class, name)).setConcept(out);

		step.compile();
		// Read after compile, so it shows the columnset the compiled step left on the output
		// concept.
		System.out.println("CREATE VIEW PIVOTED AS " + ((Columnset) out.getCurrentColumnSet()).getSQLDefinition());
		// print pastes its table text after FROM, which is how the ORDER BY gets in.
		TimeSeriesExample.print(connection, "PIVOTED ORDER BY " + args[1]);
	}

	/** The output attribute names of all index value combinations, the last index varying fastest. */
	static List<String> outputNames(List<List<String>> values, int index, List<String> combination, String pivot) {
		// For example, values [[N, S], [A, B]] yield names for (N, A), (N, B), (S, A), (S, B), and
		// an empty value list at any index yields no names. Each branch copies combination so
		// siblings never share it.
		List<String> names = new ArrayList<String>();
		if (index == values.size()) {
			names.add(Pivotize.getNameOfOutputAttribute(combination.toArray(new String[0]), pivot));
			return names;
		}
		for (String v : values.get(index)) {
			List<String> next = new ArrayList<String>(combination);
			next.add(v);
			names.addAll(outputNames(values, index + 1, next, pivot));
		}
		return names;
	}

	static int indexOf(String[] header, String name) {
		for (int c = 0; c < header.length; c++)
			if (header[c].trim().equalsIgnoreCase(name))
				return c;
		throw new IllegalArgumentException("No column " + name);
	}

	/**
	 * Going through db gives each object a fresh sequence id and keeps it in db's map under that
	 * id.
	 */
	static M4Object create(Class type, String name) throws Exception {
		M4Object o = (M4Object) db.createNewInstance(type);
		o.setName(name);
		return o;
	}

	static Value value(String v) throws Exception {
		Value value = (Value) create(Value.class, null);
		value.setValue(v);
		return value;
	}

	static void param(String name, M4Object object) throws Exception {
		Parameter p = (Parameter) create(Parameter.class, name);
		// Numbered by the count the step reports for this name before setTheStep links this one,
		// so repeated names get rising numbers.
		p.setParameterNr(step.getParameterObjects(name).size());
		p.setParObject(object);
		p.setTheStep(step);
	}
}
