package edu.pelvono.cs.miningmart.storedProcedures;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The connection to the business database that holds the source and target tables.
 */
public class BusinessDbConnectionSource {

    private final Connection connection;

    public BusinessDbConnectionSource(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * The database's name of a numeric datatype for the computed values.
     */
    public String getNameOfNumericDatatype() throws SQLException {
        String product = connection.getMetaData().getDatabaseProductName();
        return product.toUpperCase().indexOf("ORACLE") > -1 ? "NUMBER" : "DOUBLE PRECISION";
    }
}
