package edu.pelvono.cs.miningmart.storedProcedures;

/**
 * A column with its datatype and the datatype it is read as.
 */
public class Attribute {

    /** Datatype names of numbers, as databases report them. */
    private static final String[] NUMERIC_TYPES = { "NUMBER", "NUMERIC",
            "DECIMAL", "INTEGER", "INT", "SMALLINT", "TINYINT", "BIGINT",
            "REAL", "FLOAT", "DOUBLE", "DOUBLE PRECISION", "DECFLOAT" };

    private final String name;

    private final String dataType;

    private final String convertedDataType;

    public Attribute(String name, String dataType, String convertedDataType) {
        this.name = name;
        this.dataType = dataType;
        this.convertedDataType = convertedDataType;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public String getConvertedDataType() {
        return convertedDataType;
    }

    /**
     * Whether the column can be read as the converted datatype: its own type, or a number as
     * another numeric type.
     */
    public boolean isConvertable() {
        return dataType.equalsIgnoreCase(convertedDataType)
                || (isNumeric(dataType) && isNumeric(convertedDataType));
    }

    private static boolean isNumeric(String type) {
        for (int i = 0; i < NUMERIC_TYPES.length; i++)
            if (NUMERIC_TYPES[i].equalsIgnoreCase(type))
                return true;
        return false;
    }

    /**
     * The select expression that reads the column as the converted datatype.
     */
    public String getConvertedInput() {
        return dataType.equalsIgnoreCase(convertedDataType) ? name : "CAST("
                + name + " AS " + convertedDataType + ")";
    }
}
