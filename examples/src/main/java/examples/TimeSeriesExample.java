/*
 * Loads the CSV into SERIES and passes that table to ToWindow.dbWindow and WMF.dbWMA with the same
 * distance. Each call writes the target table it names, and both tables are printed. print also
 * dumps PivotizeExample's view.
 */
package examples;

import edu.pelvono.cs.miningmart.storedProcedures.BusinessDbConnectionSource;
import edu.pelvono.cs.miningmart.storedProcedures.ToWindow;
import edu.pelvono.cs.miningmart.storedProcedures.WMF;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * Loads a CSV of (time, value) rows into an H2 table SERIES(T, V), windows it with ToWindow and
 * computes a weighted moving average with WMF, and prints both target tables.
 * Usage: TimeSeriesExample FILE "WINDOW COLUMN NAMES" "WEIGHTS" DISTANCE
 */
public class TimeSeriesExample {

	public static void main(String[] args) throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:series");
		connection.createStatement().executeUpdate("CREATE TABLE SERIES (T VARCHAR(40), V DOUBLE PRECISION)");
		List<String> lines = Files.readAllLines(Paths.get(args[0]));
		PreparedStatement insert = connection.prepareStatement("INSERT INTO SERIES VALUES (?, ?)");
		// The first line is skipped as header, and each later line needs a second cell. Splitting
		// with -1 keeps an empty one, so the line t1, stores V as NULL.
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split(",", -1);
			insert.setString(1, cells[0].trim());
			insert.setObject(2, cells[1].trim().isEmpty() ? null : Double.valueOf(cells[1].trim()));
			insert.executeUpdate();
		}
		int distance = Integer.parseInt(args[3]);
		BusinessDbConnectionSource source = new BusinessDbConnectionSource(connection);
		// args[1] and args[2] are passed through unchanged, next to the column names of the
		// windows table.
		ToWindow.dbWindow(source, "SERIES", "T", "V", "WINDOWS", "T_START", "T_END", args[1], distance);
		WMF.dbWMA(source, "SERIES", "T", "V", "AVERAGES", "T_START", "T_END", "WMA", args[2], distance);
		print(connection, "WINDOWS");
		print(connection, "AVERAGES");
	}

	static void print(Connection connection, String table) throws Exception {
		System.out.println(table + ":");
		// The table text follows FROM unchanged, so callers may append clauses; columns print
		// tab-separated and an SQL NULL prints as null.
		ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM " + table);
		int n = rs.getMetaData().getColumnCount();
		StringBuilder header = new StringBuilder();
		for (int i = 1; i <= n; i++)
			header.append(i > 1 ? "\t" : "").append(rs.getMetaData().getColumnName(i));
		System.out.println(header);
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= n; i++)
				row.append(i > 1 ? "\t" : "").append(rs.getString(i));
			System.out.println(row);
		}
	}
}
