package edu.pelvono.cs.miningmart.storedProcedures;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Gives the procedures their database connection: the one of the given source or, when they run
 * inside the database without one, the database's default connection.
 */
public class DbConnector {

    /** URL of the connection of a Java procedure running inside the database. */
    public static final String DEFAULT_CONNECTION = "jdbc:default:connection:";

    private final Connection connection;

    private final boolean ownConnection;

    public DbConnector(BusinessDbConnectionSource source) throws SQLException {
        ownConnection = source == null;
        connection = ownConnection ? DriverManager.getConnection(DEFAULT_CONNECTION)
                : source.getConnection();
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Closes the connection if this connector opened it.
     */
    public void close() throws TimeOperatorException {
        if (!ownConnection)
            return;
        try {
            connection.close();
        } catch (SQLException e) {
            throw new TimeOperatorException("Could not close the connection: " + e.getMessage());
        }
    }

    public static void infoOutput(String message) {
        System.err.println(message);
    }
}
