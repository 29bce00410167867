package edu.pelvono.cs.miningmart.storedProcedures;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Weighted moving function over a windowed column.
 * 
 * The values of each window are combined with the given weights. With
 * AVERAGE the weighted sum of the values is built; with MODAL the values are
 * first reordered by their frequency, with MEDIAN by their distance to the
 * median, before the weighted sum is built.
 */
public class WMF {
    public final static int AVERAGE = 0;

    public final static int MODAL = 1;

    public final static int MEDIAN = 2;

    /**
     * DbConnector for database operations
     */
    private final DbConnector connector;

    /**
     * Table windowing aspect
     */
    private final Windowing window;

    /**
     * Output columnset the results are inserted into
     */
    private final OutputColumnset out;

    /**
     * Weights for calculating the weighted sum
     */
    private final double[] weights;

    private final int method;

    /** position of the value attribute in the output columnset */
    private static final int INDEXONATTRIB = 2;

    protected Windowing getWindow() {
        return window;
    }

    protected OutputColumnset getOutputColumnset() {
        return out;
    }
    
    /**
     * Sets up the output columnset and opens the windowed source table.
     *  
     */
    public WMF(BusinessDbConnectionSource dbc, String source, String time,
            String column, String target, String timeStartOut,
            String timeEndOut, String columnOut, double[] weights,
            int distance, int method) throws SQLException,
            TimeOperatorException {
        
        this.weights = weights;
        this.method = method;
        
        connector = new DbConnector(dbc);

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
        Attribute timeStartAttr = new Attribute(timeStartOut, timeDT, timeDT);
        Attribute timeEndAttr = new Attribute(timeEndOut, timeDT, timeDT);
        Attribute columnOutAttr = new Attribute(columnOut, columnDT, dbc
                .getNameOfNumericDatatype());

        Attribute[] allAttributes = { timeStartAttr, timeEndAttr, columnOutAttr };
        out = new OutputColumnset(target, allAttributes, connector
                .getConnection());

        window = new Windowing(weights.length, distance, connector);
        if (!window.open("SELECT " + columnAttr.getConvertedInput()
                + ", " + timeAttr.getConvertedInput() + " FROM "
                + source)) {
            DbConnector.infoOutput("Error while opening " + source);
            connector.close();
            throw new TimeOperatorException("Could not read from table '"
                    + source + "'!");
        }
    }

    /**
     * Calculate the weighted sum of the given window elements.
     * 
     * @param window
     *            String representation of all values from the window
     * @param weights
     *            Double value of all weights in the correct order
     * @return Weighted sum of the given elements
     */
    private double processAverage(String[] window, double[] weights) {
        double sum = 0;
        for (int i = 0; i < window.length; i++) {
            sum += Double.parseDouble(window[i]) * weights[i];
        }
        return sum;
    }
    
    private double processModal(String[] window, double[] weights) {
        double sum = 0;
        double[] dblWnd = new double[window.length];
        for (int i = 0; i < window.length; i++) {
            dblWnd[i] = Double.parseDouble(window[i]);
        }

        // Now sort, and determine frequency
        Arrays.sort(dblWnd);
        double[] cnt = new double[dblWnd.length];
        Arrays.fill(cnt, 0);
        int cntIndex;
        for (int i = 0; i < dblWnd.length - 1; i++) {
            cntIndex = i;
            while (i + 1 < dblWnd.length && dblWnd[i] == dblWnd[i + 1]) {
                cnt[cntIndex]++;
                i++;
            }
        }

        // sort window by counted frequencies
        Quicksort.sort(cnt, dblWnd, 0, dblWnd.length - 1);

        // now calculate the weighted sum of the reordered values
        for (int i = 0; i < dblWnd.length; i++)
            sum += dblWnd[i] * weights[i];

        return sum;
    }

    private double processMedian(String[] window, double[] weights) {
        double sum = 0;
        double[] dblWnd = new double[window.length];
        for (int i = 0; i < window.length; i++) {
            dblWnd[i] = Double.parseDouble(window[i]);
        }

        // I need the median...
        Arrays.sort(dblWnd);
        double median = dblWnd[dblWnd.length / 2];

        // distance of each value to the median
        double[] space = new double[dblWnd.length];
        for (int i = 0; i < dblWnd.length; i++) {
            space[i] = Math.abs(median - dblWnd[i]);
        }

        // sort window by distance to the median
        Quicksort.sort(space, dblWnd, 0, dblWnd.length - 1);

        // now calculate the weighted sum of the reordered values
        for (int i = 0; i < dblWnd.length; i++)
            sum += dblWnd[i] * weights[i];

        return sum;
    }

    private void shiftArray(double[] array) {
        for (int i = array.length - 1; i > 0; i--)
            array[i - 1] = array[i];
    }

    /**
     * Inserts one result tuple per window until no further window is
     * available.
     *  
     */
    public void calc() throws TimeOperatorException {
        String[] ret = null;
        try {
            do {
                ret = getWindow().getNextWnd();
                String startTime = getWindow().getTimeFirstEntry();
                String endTime = getWindow().getTimeLastEntry();

                if (ret != null) {
                    Double value = null;
                    switch (method) {
                    case AVERAGE:
                        value = new Double(processAverage(ret, weights));
                        break;
                    case MODAL:
                        value = new Double(processModal(ret, weights));
                        break;
                    case MEDIAN:
                        value = new Double(processMedian(ret, weights));
                        break;
                    }
                    // insert into output columnset
                    getOutputColumnset().insert(
                            new Object[] { startTime, endTime, value });
                }
            } while (ret != null);
        } finally {
            getWindow().close();
            connector.close();
        }
    }

    // -----------------------------------------------------------------------------
    // ---------------- here the stored procedures
    // -----------------------------------------------------------------------------

    /**
     * Calculates the weighted moving average of a column.
     * 
     * @param dbc
     *            connection source of the source and target database
     * @param source
     *            Name of the source relation
     * @param time
     *            Name of the time attribute
     * @param column
     *            Column to be windowed
     * @param target
     *            Result columnset for the windowed content
     * @param timeStartOut
     * @param timeEndOut
     * @param columnOut
     * @param weights
     *            weights separated by whitespace; their number is the window size
     * @param distance
     * @throws SQLException
     * @throws TimeOperatorException
     */
    public static void dbWMA(Object dbc, String source, String time,
            String column, String target, String timeStartOut,
            String timeEndOut, String columnOut, String weights, int distance) throws SQLException,
            TimeOperatorException {

        BusinessDbConnectionSource dbcCasted = (dbc instanceof BusinessDbConnectionSource) ? (BusinessDbConnectionSource) dbc
                : null;
        double[] numWeights = parseWeightList(weights);
        if (numWeights == null || numWeights.length == 0) {
            // nothing to do without weights
            return;
        }

        WMF wind = new WMF(dbcCasted, source, time, column, target, timeStartOut, timeEndOut, columnOut, numWeights, distance,
                AVERAGE);
        wind.calc();
    }

    //-----------------------------------------------------------------------------
    //---------------- helper stuff
    //-----------------------------------------------------------------------------

    /**
     * Parses a string for double values. All values must be separated by
     * whitespace characters.
     * @param s String to be parsed
     * @return array of the double values found in given string
     */
    private static double[] parseWeightList(String s) {
        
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
            
            // extract substring & prepare for parsing
            String sub = s.substring(start, stop);
            double d = Double.parseDouble(sub);
            values.add(new Double(d));
            start = stop;
        }
        
        // create array from parsed numbers
        double[] weights = new double[values.size()];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = ((Double) values.elementAt(i)).doubleValue();
        }
        
        return weights;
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
