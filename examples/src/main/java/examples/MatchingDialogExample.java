/*
 * main opens an in-memory H2 database set up by m4_schema.sql and uses the one connection for both
 * M4 and business data. It stores the DB in db before any concept is built, since concept draws
 * every object and id from it. Only Customer to CUSTOMERS is given as a match, at similarity 0.8,
 * and Order and ORDERS_V are passed to the dialog without one. The frame is disposed once the
 * result is printed.
 */
package examples;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.gui.application.MatchingConceptsDialog;
import edu.pelvono.cs.miningmart.gui.application.MiningMartApplication;
import edu.pelvono.cs.miningmart.m4.Concept;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.schemamatching.DataModelConnection;
import edu.pelvono.cs.miningmart.schemamatching.MatchingResult;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Shows the result of a schema match of two concepts of a case against two database objects (a
 * table and a view) in the application frame, and prints the mapping the user chose. Needs a
 * display.
 */
public class MatchingDialogExample {

	private static DB db;

	public static void main(String[] args) throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:match;INIT=RUNSCRIPT FROM 'classpath:/m4_schema.sql'");
		db = new DB(connection, connection);
		Concept customer = concept("Customer", null);
		Concept order = concept("Order", null);
		// T and V give the columnset types table and view; a null type leaves the concept without
		// a columnset.
		Concept customers = concept("CUSTOMERS", "T");
		Concept orders = concept("ORDERS_V", "V");

		MatchingResult<Concept> match = new MatchingResult<Concept>();
		match.setObjectOfFirstSchema(customer);
		match.setObjectOfSecondSchema(customers);
		match.setSimilarity(0.8);
		List<MatchingResult<Concept>> mappings = new ArrayList<MatchingResult<Concept>>();
		mappings.add(match);
		DataModelConnection dmc = new DataModelConnection(mappings, 0.8, true, null);

		MiningMartApplication app = new MiningMartApplication();
		app.setSize(800, 600);
		app.setVisible(true);
		MatchingConceptsDialog dialog = new MatchingConceptsDialog(app, Arrays.asList(customer, order),
				Arrays.asList(customers, orders), dmc, Collections.<Concept>emptyList());
		Collection<MatchingResult<Concept>> chosen = dialog.getUserSelectedMapping();
		// A null result is treated as Cancel; otherwise each chosen pair prints as first ->
		// second.
		if (chosen == null)
			System.out.println("Cancel was pressed.");
		else
			for (MatchingResult<Concept> m : chosen)
				System.out.println(m.getObjectOfFirstSchema().getName() + " -> " + m.getObjectOfSecondSchema().getName());
		app.dispose();
	}

	/**
	 * The columnset is not returned; it is tied to the concept through setTheConcept.
	 */
	static Concept concept(String name, String columnsetType) throws Exception {
		edu.pelvono.cs.miningmart.m4.core.Concept c = (edu.pelvono.cs.miningmart.m4.core.Concept) db.createNewInstance(Concept.class);
		c.setName(name);
		if (columnsetType != null) {
			Columnset cs = (Columnset) db.createNewInstance(Columnset.class);
			cs.setName(name);
			cs.setType(columnsetType);
			cs.setTheConcept(c);
		}
		return c;
	}
}
