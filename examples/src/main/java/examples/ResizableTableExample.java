package examples;

import edu.pelvono.cs.util.ResizableTable;

/**
 * Builds a table of the given width from the remaining arguments (row by row), adds a row and a
 * column, and prints it. Usage: ResizableTableExample COLUMNS CELL...
 */
public class ResizableTableExample {

	public static void main(String[] args) {
		int cols = Integer.parseInt(args[0]);
		int cells = args.length - 1;
		int rows = (cells + cols - 1) / cols;
		ResizableTable<String> table = new ResizableTable<String>(cols, rows);
		for (int i = 0; i < cells; i++)
			table.set(i % cols, i / cols, args[i + 1]);
		System.out.println(table.toNiceString());
		table.setSize(cols + 1, rows + 1);
		table.set(cols, rows, "new");
		System.out.println("resized to " + table.getColumnCount() + " x " + table.getRowCount() + ":");
		System.out.println(table.toNiceString());
	}
}
