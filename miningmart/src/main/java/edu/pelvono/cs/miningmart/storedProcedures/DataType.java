package edu.pelvono.cs.miningmart.storedProcedures;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Datatypes of the columns of the business database.
 */
public class DataType {

    /**
     * The datatype name of a column, read from the database's metadata.
     */
    public static String getColumnDataType(String table, String column,
            DbConnector connector) throws SQLException, TimeOperatorException {
        DatabaseMetaData meta = connector.getConnection().getMetaData();
        String[][] names = { { table, column },
                { table.toUpperCase(), column.toUpperCase() } };
        for (int i = 0; i < names.length; i++) {
            ResultSet rs = meta.getColumns(null, null, names[i][0], names[i][1]);
            try {
                if (rs.next())
                    return rs.getString("TYPE_NAME");
            } finally {
                rs.close();
            }
        }
        throw new TimeOperatorException("Column '" + column + "' of table '"
                + table + "' not found!");
    }

    /**
     * Refuses an attribute whose datatype does not convert to the wanted one.
     */
    public static void wrongDataType(String target, Attribute attribute)
            throws TimeOperatorException {
        throw new TimeOperatorException("Cannot compute '" + target
                + "': column '" + attribute.getName() + "' of type "
                + attribute.getDataType() + " does not convert to "
                + attribute.getConvertedDataType() + "!");
    }
}
