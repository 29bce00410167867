/*
 * Tests the time-series stored procedures against a fresh in-memory H2 database per test. Each
 * test fills a table TS of (time, value) rows with series and runs a window or
 * weighted-moving-average procedure through a BusinessDbConnectionSource that wraps the same
 * connection. It then reads the result table back with rows, one space-joined string per row.
 * setUp must run first, since both helpers use the connection it opens.
 */
package edu.pelvono.cs.miningmart.storedProcedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TimeSeriesTest {

    /**
     * Shared by all instances and incremented on each setUp, so every test connects to a
     * differently named in-memory database (ts0, ts1, ...) and tables created by one test are not
     * seen by the next.
     */
    private static int count = 0;

    private Connection connection;

    private BusinessDbConnectionSource source;

    @Before
    public void setUp() throws SQLException {
        connection = DriverManager.getConnection("jdbc:h2:mem:ts" + (count++));
        source = new BusinessDbConnectionSource(connection);
    }

    /** A table TS(T, V) with the given values at times 1, 2, ... */
    private void series(String valueType, String... values) throws SQLException {
        Statement st = connection.createStatement();
        // Values are spliced in unquoted as SQL literals, so callers pass quoted text or NULL
        // themselves, as the varchar test does with 'a'.
        st.executeUpdate("CREATE TABLE TS (T INTEGER, V " + valueType + ")");
        for (int i = 0; i < values.length; i++)
            st.executeUpdate("INSERT INTO TS VALUES (" + (i + 1) + ", " + values[i] + ")");
        st.close();
    }

    private List<String> rows(String table) throws SQLException {
        List<String> rows = new ArrayList<String>();
        // There is no ORDER BY, so the expected strings assume the rows come back in insertion
        // order.
        ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM " + table);
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            for (int i = 1; i <= n; i++)
                row.append(i > 1 ? " " : "").append(rs.getString(i));
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void windowsOfSizeThreeAndDistanceOne() throws Exception {
        series("DOUBLE PRECISION", "10", "20", "30", "40", "50");
        // The window size of three comes from the three column names; with distance 1 each window
        // starts one row later, giving times 1-3, 2-4 and 3-5.
        ToWindow.dbWindow(source, "TS", "T", "V", "WIN", "T_START", "T_END", "W1 W2 W3", 1);
        assertEquals("[1 3 10.0 20.0 30.0, 2 4 20.0 30.0 40.0, 3 5 30.0 40.0 50.0]", rows("WIN").toString());
    }

    @Test
    public void weightedMovingAverage() throws Exception {
        series("INTEGER", "10", "20", "30", "40", "50");
        // Trace: weights 0.5, 0.3, 0.2 over 10, 20, 30 give 5 + 6 + 6 = 17; distance 2 moves the
        // next window to time 3, and 30, 40, 50 give 15 + 12 + 10 = 37.
        WMF.dbWMA(source, "TS", "T", "V", "WMA", "T_START", "T_END", "AVG", "0.5 0.3 0.2", 2);
        assertEquals("[1 3 17.0, 3 5 37.0]", rows("WMA").toString());
    }

    @Test
    public void distanceLargerThanWindowSkipsRowsAndNullsAreSkipped() throws Exception {
        series("DOUBLE PRECISION", "1", "NULL", "2", "3", "4", "5", "6");
        // Distance counts non-null rows: from time 1 the window takes times 1 and 3, and three
        // valid rows on is time 5; the row at time 7 cannot fill a window of two, so only two rows
        // are expected.
        ToWindow.dbWindow(source, "TS", "T", "V", "WIN", "T_START", "T_END", "A B", 3);
        // the null at time 2 is passed over, then the row at time 4 is skipped
        assertEquals("[1 3 1.0 2.0, 5 6 4.0 5.0]", rows("WIN").toString());
    }

    @Test
    public void modalAndMedianReorderBeforeWeighting() throws Exception {
        series("DOUBLE PRECISION", "5", "7", "7", "1", "9", "5");
        // Weights of 1, 10 and 100 make each weighted sum spell the reordered window as digits,
        // e.g. 757 = 7·1 + 5·10 + 7·100 and 195 = 5·1 + 9·10 + 1·100, so the value with the last
        // weight is the hundreds digit.
        double[] weights = {1, 10, 100};
        new WMF(source, "TS", "T", "V", "MODAL", "S", "E", "M", weights, 3, WMF.MODAL).calc();
        new WMF(source, "TS", "T", "V", "MEDIAN", "S", "E", "M", weights, 3, WMF.MEDIAN).calc();
        // [5, 7, 7]: the repeated 7 is counted and gets the last weight
        assertEquals("[1 3 757.0, 4 6 159.0]", rows("MODAL").toString());
        // [1, 9, 5]: the median 5 first, then by distance to it
        assertEquals("4 6 195.0", rows("MEDIAN").get(1));
    }

    @Test
    public void valueColumnThatIsNoNumberIsRefused() throws Exception {
        series("VARCHAR(10)", "'a'", "'b'");
        try {
            // The value column is VARCHAR, so the call must throw TimeOperatorException; reaching
            // fail() means text was accepted.
            WMF.dbWMA(source, "TS", "T", "V", "WMA", "S", "E", "M", "1 1", 1);
            fail();
        } catch (TimeOperatorException expected) {
        }
    }

    @Test
    public void noWeightsDoNothing() throws Exception {
        series("DOUBLE PRECISION", "1", "2");
        // A weight string holding only a space yields no weights; the metadata lookup checks that
        // no WMA table was created at all, not merely an empty one.
        WMF.dbWMA(source, "TS", "T", "V", "WMA", "S", "E", "M", " ", 1);
        ResultSet rs = connection.getMetaData().getTables(null, null, "WMA", null);
        assertEquals(false, rs.next());
    }
}
