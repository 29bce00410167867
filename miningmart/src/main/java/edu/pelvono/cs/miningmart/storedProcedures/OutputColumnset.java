/*
 * Creates a database table from a list of Attribute objects and then inserts rows into it. The
 * constructor builds a CREATE TABLE statement and runs it, then prepares a single INSERT statement
 * that insert reuses for every row. That order matters: the INSERT can only be prepared once the
 * table exists.
 */
package edu.pelvono.cs.miningmart.storedProcedures;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The target table of a procedure: created from its attributes, then filled row by row.
 */
public class OutputColumnset {

    private final PreparedStatement insert;

    public OutputColumnset(String table, Attribute[] columns,
            Connection connection) throws SQLException {
        // The column definitions and the placeholders are built in the same loop, so there is
        // always one "?" per column. For example, columns A and B give "CREATE TABLE t (A <type>,
        // B <type>)" and "VALUES (?, ?)".
        StringBuffer create = new StringBuffer("CREATE TABLE " + table + " (");
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < columns.length; i++) {
            create.append((i > 0 ? ", " : "") + columns[i].getName() + " "
                    + columns[i].getConvertedDataType());
            values.append(i > 0 ? ", ?" : "?");
        }
        Statement st = connection.createStatement();
        // The statement is closed in finally, so it is released even when the CREATE fails and the
        // exception propagates.
        try {
            st.executeUpdate(create.append(")").toString());
        } finally {
            st.close();
        }
        insert = connection.prepareStatement("INSERT INTO " + table
                + " VALUES (" + values + ")");
    }

    /**
     * Inserts one row; the values are given in the order of the columns.
     */
    public void insert(Object[] values) throws TimeOperatorException {
        try {
            // JDBC parameter indexes start at 1, so values[0] goes to the first column.
            for (int i = 0; i < values.length; i++)
                insert.setObject(i + 1, values[i]);
            insert.executeUpdate();
        } catch (SQLException e) {
            throw new TimeOperatorException("Could not insert a row: "
                    + e.getMessage());
        }
    }
}
