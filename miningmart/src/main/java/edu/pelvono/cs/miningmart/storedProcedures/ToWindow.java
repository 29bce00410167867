package edu.pelvono.cs.miningmart.storedProcedures;

import java.sql.SQLException;
import java.util.Vector;

/**
 * This class calculates windowed values for all the tuples in a relation.
 * 
 * It can parse the expected input string that consists of the names of the
 * windowed output columns, whose number gives the window size.
 */
public class ToWindow {
    private final DbConnector connector;

    private final Windowing window;

    private final OutputColumnset out;

    private final int windowSize;

    protected Windowing getWindow() {
        return window;
    }

    protected OutputColumnset getOutputColumnset() {
        return out;
    }

    protected int getWindowSize() {
        return windowSize;
    }

    /**
     * Sets up the output columnset and opens the windowed source table.
     *  
     */
    public ToWindow(BusinessDbConnectionSource dbc, String source,
            String time, String column, String target, String outTimeStart,
            String outTimeEnd, String[] targetColumns, int distance)
            throws SQLException, TimeOperatorException {

        connector = new DbConnector(dbc);
    
        windowSize = targetColumns.length;

        // get attributes and check them for validity
        String timeDT = DataType.getColumnDataType(source, time, connector);
        String columnDT = DataType.getColumnDataType(source, column, connector);
        Attribute timeAttr = new Attribute(time, timeDT, timeDT);
        Attribute columnAttr = new Attribute(column, columnDT, dbc
                .getNameOfNumericDatatype());

        if (!timeAttr.isConvertable())
            DataType.wrongDataType(target, timeAttr);
        if (!columnAttr.isConvertable())
            DataType.wrongDataType(target, columnAttr);

        // output columnset
        Attribute timeStart = new Attribute(outTimeStart, timeDT, timeDT);
        Attribute timeEnd = new Attribute(outTimeEnd, timeDT, timeDT);
        Attribute[] allAttributes = new Attribute[targetColumns.length + 2];
        allAttributes[0] = timeStart;
        allAttributes[1] = timeEnd;
        for (int i = 0; i < targetColumns.length; i++)
            allAttributes[i + 2] = new Attribute(targetColumns[i], columnDT,
                    columnDT);
        out = new OutputColumnset(target, allAttributes, connector
                .getConnection());

        window = new Windowing(targetColumns.length, distance, connector);
        if (!window.open("SELECT " + columnAttr.getConvertedInput() + ", "
                + timeAttr.getConvertedInput() + " FROM " + source)) {
            DbConnector.infoOutput("Error while opening " + source);
            connector.close();
            throw new TimeOperatorException("Could not read from table '"
                    + source + "'!");
        }
    }

    /**
     * Inserts one tuple per window until no further window is available.
     *  
     */
    public void calc() throws TimeOperatorException {

        String[] ret = null;

        try {
            do {

                ret = getWindow().getNextWnd();
                String start = window.getTimeFirstEntry();
                String end = window.getTimeLastEntry();
            
                insert(start, end, ret);
            } while (ret != null);
        } finally {
            getWindow().close();
            connector.close();
        }
    }

    /**
     * Inserts one tuple at a time
     *  
     */
    private void insert(String start, String end, String[] value)
            throws TimeOperatorException {
        if (value == null) {
            return;
        }

        String[] allValues = new String[getWindowSize() + 2];
        allValues[0] = start;
        allValues[1] = end;
        for (int i = 0; i < value.length; i++) {
            allValues[i+2] = value[i];
        }
        getOutputColumnset().insert(allValues);
    }

    // -----------------------------------------------------------------------------
    // ---------------- here the stored procedure entry
    // -----------------------------------------------------------------------------

    /**
     * This is the function calling the procedures.
     * 
     * @param dbc
     *            connection source of the source and target database
     * @param sourceTable
     * @param timeAttrib
     * @param valueAttrib
     * @param targetTable
     * @param outTimeStart
     * @param outTimeEnd
     * @param outWindowedCols names of out-columns. Their number is the window size <br>
     * Names are separated by blanks, i.e. <code>"A B C D"</code>
     * @param distance
     * @throws SQLException
     * @throws TimeOperatorException
     */
    public static void dbWindow(Object dbc, String sourceTable,
            String timeAttrib, String valueAttrib, String targetTable,
            String outTimeStart, String outTimeEnd, String outWindowedCols, int distance) throws SQLException,
            TimeOperatorException {

        String[] tcArray = parseNamesList(outWindowedCols);
        
        BusinessDbConnectionSource dbcCasted = (dbc instanceof BusinessDbConnectionSource) ? (BusinessDbConnectionSource) dbc
                : null;
        ToWindow tw = new ToWindow(dbcCasted, sourceTable, timeAttrib,
                valueAttrib, targetTable, outTimeStart, outTimeEnd, tcArray,
                distance);

        tw.calc();
    }

    //-----------------------------------------------------------------------------
    //---------------- helper stuff
    //-----------------------------------------------------------------------------

    /**
     * Parses a string for names.
     * All names are separated by whitespace characters
     * @param s String to be parsed
     * @return array of the named strings found in given string
     */
    private static String[] parseNamesList(String s) {
        
        if (s == null) return null;
        
        Vector values = new Vector();
        int start = 0;
        int stop = 0;
        while (start < s.length()) {
            // eat whitespace
            start = nextNonWhitespace(s, start);
            
            // reached end -> stop
            if (start == s.length()) {
                break;
            }
            
            // find end of current token
            stop = nextWhitespace(s, start);
            
            // extract substring
            String sub = s.substring(start, stop);
            values.add(sub);
            start = stop;
        }
        
        // create array from parsed strings
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) values.elementAt(i);
        }
        
        return names;
    }
    
    /**
     * @param s String to be scanned
     * @param index Index of first character to check in string
     * @return Index of the next non-whitespace character 
     * or length of string if there's no other character
     */
    private static int nextNonWhitespace(String s, int index) {
        while (index < s.length() && Character.isWhitespace(s.charAt(index))) {
            index++;
        }
        return index;
    }
    
    /**
     * @param s String to be scanned
     * @param index Index of first character to check in string
     * @return Index of the next character that is a whitespace
     * or length of string if there's no other whitespace
     */
    private static int nextWhitespace(String s, int index) {
        while (index < s.length() && !Character.isWhitespace(s.charAt(index))) {
            index++;
        }
        return index;
    }
}
