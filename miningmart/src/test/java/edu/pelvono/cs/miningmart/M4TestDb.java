package edu.pelvono.cs.miningmart;

import edu.pelvono.cs.miningmart.db.DB;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A fresh in-memory H2 database with the shipped M4 schema, for one test.
 */
public class M4TestDb {

  private static int count = 0;

  public final Connection connection;

  public M4TestDb() throws SQLException {
    connection = DriverManager.getConnection("jdbc:h2:mem:m4test" + (count++)
        + ";DB_CLOSE_DELAY=-1;NON_KEYWORDS=YEAR;INIT=RUNSCRIPT FROM 'classpath:/m4_schema.sql'");
  }

  /** A new DB over this database, knowing no objects yet. */
  public DB newDB() {
    return new DB(connection, connection);
  }

  public void sql(String... statements) throws SQLException {
    Statement st = connection.createStatement();
    for (String s : statements)
      st.executeUpdate(s);
    st.close();
  }

  public long count(String query) throws SQLException {
    Statement st = connection.createStatement();
    java.sql.ResultSet rs = st.executeQuery(query);
    rs.next();
    long n = rs.getLong(1);
    st.close();
    return n;
  }
}
