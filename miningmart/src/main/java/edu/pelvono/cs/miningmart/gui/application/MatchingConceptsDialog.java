/*
 * Shows the result of a schema match as a modal dialog, with one table row per concept of the
 * current case and a combo box for picking the matched target, and turns the user's choice into a
 * new mapping collection. The constructor reads the proposed mappings from the DataModelConnection
 * and builds the combo choices. initComponents lays out labels and buttons and asks
 * createInfoTable to fill the shared tableData array, which the inner table model reads and writes
 * directly. When Connect is pressed, actionPerformed rebuilds the mappings from tableData by
 * looking up concepts by name in collectConcepts. Because the dialog is modal, callers read
 * getUserSelectedMapping after the constructor returns.
 */
package edu.pelvono.cs.miningmart.gui.application;

import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.Concept;
import edu.pelvono.cs.miningmart.m4.Step;
import edu.pelvono.cs.miningmart.schemamatching.DataModelConnection;
import edu.pelvono.cs.miningmart.schemamatching.MatchingResult;
import edu.pelvono.cs.miningmart.schemamatching.SchemaMatchException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.musoft.limo.application.Resource;

/**
 * Dialog to display the result of the schema match. Allows the user to make some
 * changes to the result before accepting the mapping
 */
public class MatchingConceptsDialog extends JDialog implements ActionListener {
	/** the application in which this dialog is displayed */
	private edu.pelvono.cs.miningmart.gui.application.MiningMartApplication app_;

	/**
	 * actionPerformed tells the two buttons apart by comparing label text, so the two resource
	 * labels must differ.
	 */
	private JButton closebutton, matchButton;

	/**
	 * Starts as the mappings proposed by the DataModelConnection; replaced by the user's edited
	 * selection on Connect, or set to null on Cancel.
	 */
	private Collection<MatchingResult<Concept>> myMappings;

	private DataModelConnection myDmc;
	/**
	 * cm holds the case concepts (left column), tm the candidate targets offered in the combo, and
	 * myJoinResults the targets marked as join results.
	 */
	private Collection<Concept> cm, tm, myJoinResults;
	/**
	 * Combo box choices: index 0 is the "none" label, followed by the target names in tm iteration
	 * order.
	 */
	private String[] allTargetNames;
	/**
	 * One row per table line with columns concept name, target label and similarity; rows added
	 * for unmatched concepts keep null in columns 1 and 2.
	 */
	private String[][] tableData;
	/**
	 * The larger of the mapping count, the cm size and the tm size; also used to size the dialog
	 * height.
	 */
	private int noOfRowsInTable;

	/**
	 * @param app the application in which this dialog is displayed.
	 * @param con should contain the currently selected objects for the matching
	 *  algorithm
	 * @param tar should contain potential db tables to be matched
	 * @param dmc holds information about the result of the match
	 * @param joinResults the target concepts that are results of joins
	 */
	public MatchingConceptsDialog(MiningMartApplication app,
		Collection<Concept> con, Collection<Concept> tar,
		DataModelConnection dmc, Collection<Concept> joinResults) {

		// Modal, so the setVisible(true) call at the end blocks until a button disposes the
		// dialog.
		super(app, Resource.getString("SHOW_MATCHINGS_TITLE"), true);
		app_ = app;
		cm = con;
		tm = tar;
		myDmc = dmc;
		myMappings = myDmc.getTheConceptMappings();
		myJoinResults = joinResults;

		// With any of these null, the constructor returns before building components, so the
		// dialog is never shown.
		if (myMappings == null || tm == null || cm == null)
			return;
		// One extra slot for the "none" entry; for example, three targets give an array of length
		// 4.
		allTargetNames = new String[tm.size() + 1];
		allTargetNames[0] = Resource.getString("MAPPING_NONE");
		int i = 1;
		for (Concept target : tm) {
			allTargetNames[i] = target.getName();
			i++;
		}
		// -1 means the table could not be filled; initComponents has already reported the error
		// and disposed the dialog.
		int heightOfTable = initComponents();
		if (heightOfTable == -1)
			return;

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// A 150 px base plus 25 px per row; for example, 4 rows give a height of 250.
		this.setSize(600, 150 + (heightOfTable * 25));
		java.awt.Dimension size = getSize();
		// Centres the dialog on the screen.
		setLocation((java.awt.Toolkit.getDefaultToolkit().getScreenSize().width
			- size.width) / 2,
			(java.awt.Toolkit.getDefaultToolkit().getScreenSize().height -
				size.height) / 2);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (!(e.getSource() instanceof JButton))
			return;

		JButton source = (JButton) e.getSource();
		if (source.getText().equals(matchButton.getText())) {
			// Starts from an empty collection, so rows switched to "none" drop out of the result.
			myMappings = new Vector<MatchingResult<Concept>>();
			for (int i = 0; i < tableData.length; i++) {
				String conceptualConcept = tableData[i][0],
					targetConcept = tableData[i][1];
				// Skips rows with no chosen target, including unmatched rows the user never
				// edited.
				if (targetConcept == null ||
					targetConcept.equalsIgnoreCase(Resource.getString("MAPPING_NONE")))
					continue;
				// Strips the suffix that createInfoTable adds, so "Orders (Table, Join result)"
				// becomes "Orders" before the name lookup.
				if (targetConcept.indexOf("(") > -1)
					targetConcept = targetConcept.substring(0,
						targetConcept.indexOf("(")).trim();
				MatchingResult<Concept> mapping = collectConcepts(
					conceptualConcept, targetConcept);
				// A null result means one of the names matched no concept, and that row is left
				// out.
				if (mapping != null)
					myMappings.add(mapping);
			}
		}
		// Cancel discards everything, so getUserSelectedMapping returns null.
		if (source.getText().equals(closebutton.getText()))
			myMappings = null;
		dispose();
	}

	public Collection<MatchingResult<Concept>> getUserSelectedMapping() {
		return myMappings;
	}

	/**
	 * Looks up both concepts by case-insensitive name. If several concepts share a name, the last
	 * one found wins. Returns null unless both sides were found.
	 */
	private MatchingResult<Concept> collectConcepts(String concName,
		String targetName) {

		MatchingResult<Concept> mr = new MatchingResult<Concept>();
		try {
			Concept cc, tc;
			for (Iterator i = cm.iterator(); i.hasNext();) {
				cc = (Concept) i.next();
				if (cc.getName().equalsIgnoreCase(concName))
					mr.setObjectOfFirstSchema(cc);
			}
			for (Iterator i = tm.iterator(); i.hasNext();) {
				tc = (Concept) i.next();
				if (tc.getName().equalsIgnoreCase(targetName))
					mr.setObjectOfSecondSchema(tc);
			}
		}
		catch (SchemaMatchException sm) {
		}
		// This also covers a SchemaMatchException from a setter, which the catch above swallows.
		if (mr.getObjectOfFirstSchema() == null ||
			mr.getObjectOfSecondSchema() == null)
			return null;
		return mr;
	}

	/**
	 * Returns the number of table rows, which the constructor uses for sizing, or -1 after it has
	 * shown an error and disposed the dialog.
	 */
	private int initComponents() {
		JPanel mainpanel = new JPanel(new BorderLayout(5, 5));
		getContentPane().add(mainpanel);

		JPanel northpanel = new JPanel(new BorderLayout(5, 5));
		northpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainpanel.add(northpanel, "North");

		JLabel namelabel = new JLabel(Resource.getString("SHOW_MATCHINGS_LABEL")),
			simLabel = new JLabel("\nOverall similarity: " +
				myDmc.getSimilarity());
		// Collects optional notes about the matched data model; the text stays empty when neither
		// note applies.
		String text = "";
		if (myDmc.isInitialDataModel())
			text += "\nThe initial data model was matched.";
		Step s = myDmc.getDataModelProducingStep();
		if (s != null)
			text += "\nThe Step that produces this data model is '" +
				s.getName() + "' from Chain '" + s.getTheChain().getName() +
				"'.";
		JLabel infoLabel = new JLabel(text);

		namelabel.setFont(namelabel.getFont().deriveFont(Font.BOLD, 15f));
		infoLabel.setFont(infoLabel.getFont().deriveFont(Font.BOLD, 15f));
		simLabel.setFont(simLabel.getFont().deriveFont(Font.BOLD, 15f));
		namelabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		simLabel.setHorizontalAlignment(SwingConstants.CENTER);

		northpanel.add(namelabel, "North");
		northpanel.add(simLabel, "Center");
		northpanel.add(infoLabel, "South");
		JPanel buttonpanel = new JPanel(new GridLayout(1, 2));
		mainpanel.add(buttonpanel, "South");
		closebutton = new JButton(Resource.getString("CANCEL"));
		closebutton.addActionListener(this);
		matchButton = new JButton(Resource.getString("CONNECT"));
		matchButton.addActionListener(this);

		buttonpanel.add(matchButton);
		buttonpanel.add(closebutton);

		// Null here means an M4Exception occurred while the rows were being filled.
		JScrollPane theInfoTable = createInfoTable();
		if (theInfoTable == null) {
			JOptionPane.showMessageDialog(app_, "No mapping information found!",
				"Error displaying matching information", JOptionPane.ERROR_MESSAGE);
			dispose();
			return -1;
		}
		mainpanel.add(theInfoTable, "Center");

		return noOfRowsInTable;
	}

	private JScrollPane createInfoTable() {
		// For example, 2 mappings, 5 concepts and 7 targets give 7 rows, and rows that no data
		// fills stay null.
		noOfRowsInTable = Math.max(myMappings.size(),
			Math.max(cm.size(), tm.size()));
		tableData = new String[noOfRowsInTable][3];
		String columnNames[] = {"Concepts of current Case", "DB objects",
			"Similarity"};
		try {
			int rowIndex = 0;
			String ext;
			MatchingResult<Concept> oneMapping;
			// Mapping rows come first, in the collection's iteration order.
			for (Iterator i = myMappings.iterator(); i.hasNext(); rowIndex++) {
				oneMapping = (MatchingResult<Concept>) i.next();
				Concept left = oneMapping.getObjectOfFirstSchema(),
					right = oneMapping.getObjectOfSecondSchema();
				// A column set of type "T" is labelled Table, and any other type is labelled View.
				ext = " (" + (right.getCurrentColumnSet().getType().equals("T") ? "Table" : "View");
				if (myJoinResults.contains(right))
					ext += ", Join result";
				ext += ")";
				tableData[rowIndex][0] = left.getName();
				tableData[rowIndex][1] = right.getName() + ext;
				tableData[rowIndex][2] = "" + oneMapping.getSimilarity();
			}
			// Case concepts that are not the left side of any mapping follow, with the target and
			// similarity left empty.
			for (Iterator i = cm.iterator(); i.hasNext();) {
				Concept leftover = (Concept) i.next();
				if (notMatched(leftover)) {
					tableData[rowIndex][0] = leftover.getName();
					rowIndex++;
				}
			}
		}
		catch (M4Exception m4e) {
			// Any M4Exception drops the whole table.
			return null;
		}
		MappingTable table = new MappingTable(columnNames);
		table.createEditor();
		JScrollPane scrollpane = new JScrollPane(table);
		return scrollpane;
	}

	/**
	 * A linear scan that compares each mapping's left concept with equals.
	 */
	private boolean notMatched(Concept c) {
		MatchingResult<Concept> oneMapping;
		for (Iterator i = myMappings.iterator(); i.hasNext();) {
			oneMapping = (MatchingResult<Concept>) i.next();
			Concept left = oneMapping.getObjectOfFirstSchema();
			if (left.equals(c))
				return false;
		}
		return true;
	}

	/**
	 * Column reordering is disabled, so view column indices stay aligned with the tableData
	 * columns that the model and actionPerformed use.
	 */
	private class MappingTable extends JTable {
		public MappingTable(String[] columnNames) {
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			getTableHeader().setReorderingAllowed(false);
			setRowHeight(getRowHeight() + 4);
			setModel(new MappingTableModel(columnNames));
			getColumnModel().getColumn(2).setMaxWidth(60);
		}

		public void createEditor() {
			TableColumn tablecolumn = getColumnModel().getColumn(1);
			// The combo offers bare target names without the type suffix, so edited values need no
			// stripping.
			JComboBox comboBox = new JComboBox(allTargetNames);
			tablecolumn.setCellEditor(new DefaultCellEditor(comboBox));
		}
	}

	/**
	 * A view over the outer tableData array; the model keeps no copy of the data.
	 */
	private class MappingTableModel extends AbstractTableModel {
		private String[] colNames;

		public MappingTableModel(String[] columnNames) {
			colNames = columnNames;
		}

		public int getColumnCount() {
			return 3;
		}

		public int getRowCount() {
			// Shows cm.size() rows; any tableData rows beyond that are not displayed.
			return cm.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex < 0 || columnIndex > 2)
				return null;
			else
				return tableData[rowIndex][columnIndex];
		}

		public Class getColumnClass(int columnIndex) {
			return String.class;
		}

		public String getColumnName(int column) {
			return colNames[column];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// The table is read-only unless the application's view mode is 0, and then only the
			// target column can be edited.
			if (app_.getViewMode() != 0)
				return false;
			if (columnIndex == 1)
				return true;
			else
				return false;
		}

		/**
		 * Any new target clears the similarity, so the row no longer shows the score of the
		 * previous target.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (columnIndex == 1) {
				String value = (String) aValue;
				if (value.equals(Resource.getString("MAPPING_NONE"))) {
					tableData[rowIndex][1] = Resource.getString("MAPPING_NONE");
					tableData[rowIndex][2] = null;
				}
				else {
					tableData[rowIndex][1] = value;
					tableData[rowIndex][2] = null;
				}
				fireTableDataChanged();
			}
		}
	}   //interior class MappingTableModel
}
