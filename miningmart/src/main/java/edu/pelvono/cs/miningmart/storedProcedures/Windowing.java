package edu.pelvono.cs.miningmart.storedProcedures;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * To use this class, you must:
 * <ul>
 * <li>create it
 * <li>set window size if not done on creation
 * <li>set distance if not done on creation
 * <li>set source column if not done on creation
 * <li>set time column if not done on creation
 * <li>open a table
 * <li>get next window
 * <li>(others stuff)
 * <li>close a table
 * </ul>
 *  
 */
public class Windowing {
    /** a connector  */
    private DbConnector connector;
    /** result set */
    private ResultSet rSet;

    /** window size */
    private int wndSize;

    /**
     * relative shift position between two consecutive time stamps; e.g.
     * distance == 1 means: calculate windows for timeStamp(n) and
     * timeStamp(n+1); time distance == 2 means: calculate windows for
     * timeStamp(n), timeStamp(n+2); ...
     */
    private int distance;

    /**
     * Stores whether the next window is the first one or not.
     */
    private boolean firstWnd;

    /**
     * index of the source column; here indices start with '1'
     */
    private int sourceCol;
    /** index of the time column */
    private int timeCol;
    /** values of the current window */
    private String[] results;
    /** stores the timestamps for the window */
    private String[] timeStamps;

    // -----------------------------------------------------------------------------
    // ---------------- that's it for members
    // -----------------------------------------------------------------------------

    /**
     * Default constructor
     * 
     * @throws SQLException
     */
    public Windowing(DbConnector connector) throws SQLException {
        wndSize = 5;
        distance = 1;
        sourceCol = 1;
        timeCol = 2;
        firstWnd = true;
        results = new String[wndSize];
        timeStamps = new String[wndSize];
        this.connector = connector;
    }

    /**
     * Constructor with window size and distance
     * 
     * @throws SQLException
     */
    public Windowing(int wndSize, int distance, DbConnector connector)
            throws SQLException {
        this.wndSize = wndSize;
        this.distance = distance;
        sourceCol = 1;
        timeCol = 2;
        firstWnd = true;
        results = new String[wndSize];
        timeStamps = new String[wndSize];
        this.connector = connector;
    }

    /**
     * Set the window size
     */
    public void setWndSize(int size) {
        wndSize = size;
        results = new String[wndSize];
        timeStamps = new String[wndSize];
    }

    /**
     * Set the distance
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Sets source column
     */
    public void setSourceCol(int col) {
        sourceCol = col;
    }

    /**
     * Sets primary key column --> timeCol
     */
    public void setPrimaryKeyCol(int timeCol) {
        this.timeCol = timeCol;
    }

    // -----------------------------------------------------------------------------
    // ---------------- life function: open table
    // -----------------------------------------------------------------------------
    /**
     * Open a table with the given select
     *@param sql The select statement to read the table with
     *@return Returns true if the table was successfully opened
     */
    public boolean open(String sql) {
        Statement stmt = null;
        try {
            // open statement & result set
            stmt = connector.getConnection().createStatement();
            rSet = stmt.executeQuery(sql);
            firstWnd = true;
        } catch (Exception e) {
            DbConnector.infoOutput("Error while opening " + sql);
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException ignored) {
            }
            return false;
        }
        return true;
    }

    /**
     * Closes the current ResultSet and its Statement if present.
     *  
     */
    public void close() {
        // if created => close
        if (rSet != null) {
            try {
                rSet.getStatement().close();
            } catch (SQLException e) {
                DbConnector.infoOutput("Closing ResultSet in class Windowing failed:\n" + e);
            }
            rSet = null;
        }
    }

    /**
     * Shifts an array's saved values n positions to the front; "0" is filled
     * into the freed places. Example for n = 1:
     * A, B, C, D, E --> B, C, D, E, 0
     *  
     */
    private void shiftArray(String[] array, int n) {
        for (int i = 0; i < array.length; i++) {
            array[i] = (i + n < array.length) ? array[i + n] : "0";
        }
    }

    /**
     * Satisfies the user request for the next window. Rows with a null value
     * are skipped.
     * 
     * @return string array with all selected values for the current
     *         window. If no further windows are available, <b>null </b> is
     *         returned.
     * @throws TimeOperatorException if the rows cannot be read
     */
    public String[] getNextWnd() throws TimeOperatorException {
        // if no resultset no windows !
        if (rSet == null)
            return null;

        try {
            // on first call, create the window
            if (firstWnd) {
                // winSize iterations
                for (int i = 0; i < wndSize; i++) {
                    // out of results ?
                    if (!rSet.next()) {
                        return null;
                    }
                    // retrieve results
                    results[i] = rSet.getString(sourceCol);
                    timeStamps[i] = rSet.getString(timeCol);
                    // skip rows with a null value
                    if (results[i] == null)
                        i--;
                }
                firstWnd = false;
                return results;
            } else if (distance < wndSize) { // windows overlap:
                // shift preceding values
                shiftArray(results, distance);
                shiftArray(timeStamps, distance);
                // put new values in array
                for (int i = wndSize - distance; i < wndSize; i++) {
                    // out of results?
                    if (!rSet.next()) {
                        return null;
                    }
                    // retrieve results
                    results[i] = rSet.getString(sourceCol);
                    timeStamps[i] = rSet.getString(timeCol);
                    // skip rows with a null value
                    if (results[i] == null)
                        i--;
                }
            } else { // distance is greater: shift nothing, read a whole new
                // window
                // cursors to new position
                for (int i = 0; i < distance - wndSize; i++) {
                    // out of results?
                    if (!rSet.next()) {
                        return null;
                    }
                }
                // put new values in array
                for (int i = 0; i < wndSize; i++) {
                    // out of results?
                    if (!rSet.next()) {
                        return null;
                    }
                    // retrieve results
                    results[i] = rSet.getString(sourceCol);
                    timeStamps[i] = rSet.getString(timeCol);
                    // skip rows with a null value
                    if (results[i] == null)
                        i--;
                }
            }
            return results;
        } catch (SQLException e) {
            throw new TimeOperatorException("Could not read the next window: " + e.getMessage());
        }
    }

    /**
     * Return the time stamp of the first entry in window
     *  
     */
    public String getTimeFirstEntry() {
        if (timeStamps == null || timeStamps.length == 0) {
            return null;
        } else {
            return timeStamps[0];
        }
    }

    /**
     * Return the time stamp of the last entry in window
     *  
     */
    public String getTimeLastEntry() {
        if (timeStamps == null || timeStamps.length == 0) {
            return null;
        } else {
            return timeStamps[timeStamps.length - 1];
        }
    }

}
