/*
 * Holds one M4 parameter value as a string, together with a conceptual datatype id, for the
 * value_t table. Two lazily built M4Info tables map database columns and XML tags onto
 * getter/setter pairs. Values read from the database go through setRawValue, which normalises
 * numeric types with DB.checkDouble. XML input goes through setValue and is stored as given. Every
 * setter marks the object dirty. Typed readers parse the stored string each time they are asked.
 */
package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.DbConnectionClosed;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;
import edu.pelvono.cs.miningmart.m4.utils.Print;
import edu.pelvono.cs.miningmart.m4.utils.XmlInfo;

import java.util.Collection;

/**
 * Represents an M4 value object.
 */
public class Value
extends ParameterObject
implements XmlInfo, edu.pelvono.cs.miningmart.m4.Value {
  
  /**
   * Constants for database access:
   */
  public static final String M4_TABLE_NAME = "value_t";
  public static final String ATTRIB_VALUE_ID = "v_id";
  /**
   * The datatype column is read and written through getTypeL/setTypeL, so a missing type stays
   * null instead of turning into 0.
   */
  public static final String ATTRIB_DATATYPE = "v_condtid";
  public static final String ATTRIB_VALUE_NAME = "v_name";
  public static final String ATTRIB_THE_VALUE = "v_value";

  /**
   * Built on the first getM4Info call and then shared by every Value instance.
   */
  public static M4Info m4Info = null;
  
  public String getM4TableName () {
    return M4_TABLE_NAME;
  }
  
  public String getIdAttributeName () {
    return ATTRIB_VALUE_ID;
  }
  
  public M4Info getM4Info () {
    if (m4Info == null) {
      // The value column uses setRawValue as its setter, so only database loads get numeric
      // normalisation; the XML table below uses setValue.
      M4InfoEntry[] m4i = {
         new M4InfoEntry(ATTRIB_VALUE_ID, 
           "getId", "setId", long.class, "NN"),
         new M4InfoEntry(ATTRIB_VALUE_NAME, 
           "getName", "setName", String.class),
         new M4InfoEntry(ATTRIB_DATATYPE, 
           "getTypeL", "setTypeL", Long.class, "NN"),
         new M4InfoEntry(ATTRIB_THE_VALUE, 
           "getValue", "setRawValue", String.class, "NN")};
      m4Info = new M4Info(m4i);
    }
    return m4Info;
  }
  
  private static M4Info xmlInfo = null;
  
  public M4Info getXmlInfo () {
    if (xmlInfo == null) {
      M4InfoEntry[] m4i = {
        new M4InfoEntry("Name", "getName", "setName", String.class),
        new M4InfoEntry("Type", "getType", "setType", long.class),
        new M4InfoEntry("Val", "getValue", "setValue", String.class),
        new M4InfoEntry("Docu", "getDocumentation", "setDocumentation", String.class)};
      xmlInfo = new M4Info(m4i);
    }
    return xmlInfo;
  }

  // Components:
  private Long myType;
  /**
   * Kept as text whatever the datatype; isLong, isDouble, getLong and getDouble parse it again on
   * each call.
   */
  private String myValue;
  
  public Value () {
    this(null);
  }

  public Value (DB m4Db) {
    super(m4Db);
  }


  public void print() {
    doPrint(Print.M4_OBJECT, "Value (Id = " + myId + ";"+ " Type = " +
            myType + ") = " + myValue);
  }
  
  protected Collection getObjectsInNamespace
  (Class typeOfObjects) throws M4Exception {
    return null;
  }
  
  public void setType (long t) {
    setDirty();
    myType = new Long(t);
  }
  
  public void setTypeL(Long t) {
    setDirty();
    myType = t;
  }
  
  /**
   * Reads the conceptual datatypes from the M4 database on every call. A closed connection becomes
   * an M4Exception before the looked-up id is stored through setType(long).
   */
  public void setType (String conceptualDatatypeName) throws M4Exception {
    ConceptualDatatypes cd;
    try    { cd = new ConceptualDatatypes(getM4Db()); }
    catch (DbConnectionClosed c) {throw new M4Exception(c.getMessage());}
    setType(cd.getIdForName(conceptualDatatypeName));
  }
  
  public String getTypeName () throws M4Exception {
    ConceptualDatatypes cd;
    try    { cd = new ConceptualDatatypes(getM4Db()); }
    catch (DbConnectionClosed c) {throw new M4Exception(c.getMessage());}
    return cd.getNameForId(getType());
  }
  
  public long getType() {
    // An unset type reads as 0 here, while getTypeL returns null for the same state.
    return ( (myType == null) ? 0L : myType.longValue() );
  }
  
  public Long getTypeL () {
    return myType;
  }
  
  public void setValue(String v) {
    setDirty();
    myValue = v;
  }
  
  public void setRawValue(String value) {
    // Depends on the type being set first: with myType null, getType gives 0, so nothing is
    // normalised and the string is stored as is. If checkDouble throws, the unchanged string is
    // stored.
    long t = getType();
    // numeric types (ids 7 and 9) get their value normalised as a double
    if (t == 7L || t == 9L)
      try {value = DB.checkDouble(value);}
      catch (M4Exception e) {/*ignore*/}
    setValue(value);
  }
  
  public String getValue() {
    return myValue;
  }
  
  public boolean isLong() {
    String value = getValue();
    if (value == null)
      return false;
    try {
      // Trims before parsing, so " 42 " counts as a long, while "4.2" fails here but passes
      // isDouble.
      Long.valueOf(value.trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }
  
  public boolean isDouble() {
    String value = getValue();
    if (value == null)
      return false;
    try {
      Double.valueOf(value.trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }
  
  public Long getLong() {
    // Gives null both when no value is set and when the text does not parse.
    if (isLong())
      return Long.valueOf(getValue().trim());
    return null;
  }
  
  public Double getDouble() {
    if (isDouble())
      return Double.valueOf(getValue().trim());
    return null;
  }

  protected boolean hasCoordinates() {
    return false;
  }
  
  /* (non-Javadoc)
   * @see edu.pelvono.cs.miningmart.m4.core.M4Object#removeAllM4References()
   */
  protected void removeAllM4References() throws M4Exception {
    super.removeAllM4References();
    removeDocObject();
  }

}
