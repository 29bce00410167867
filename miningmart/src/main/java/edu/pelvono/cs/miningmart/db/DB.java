package edu.pelvono.cs.miningmart.db;

import edu.pelvono.cs.miningmart.exception.DbConnectionClosed;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.M4Data;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;
import edu.pelvono.cs.miningmart.m4.utils.Print;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The M4 database: one JDBC connection to the tables that hold the M4 metadata, and one to the
 * business data that the compiled steps work on (they may be the same). Every M4 object made or
 * loaded through this class is remembered by its id, so each id stands for one object.
 */
public class DB {

  /** Sequence that M4 ids are drawn from. */
  public static final String M4_SEQUENCE = "m4_seq";

  private static final String M4_PACKAGE = "edu.pelvono.cs.miningmart.m4.";
  private static final String CORE_PACKAGE = "edu.pelvono.cs.miningmart.m4.core.";

  /** The M4 classes that are stored in a table of their own. */
  private static final String[] STORED_CLASSES = { "Concept", "BaseAttribute", "MultiColumnFeature",
    "Value", "Operator", "OpParam", "Constraint", "Docu" };

  private final Connection m4Connection;
  private final Connection businessConnection;
  private final Map objects = new HashMap();
  private final Print casePrint = new Print();

  public DB(Connection m4Connection, Connection businessConnection) {
    this.m4Connection = m4Connection;
    this.businessConnection = businessConnection;
  }

  public Print getCasePrintObject() {
    return casePrint;
  }

  public static void closeResultSet(ResultSet rs) {
    if (rs == null)
      return;
    try {
      Statement st = rs.getStatement();
      rs.close();
      if (st != null)
        st.close();
    }
    catch (SQLException e) { /* nothing left to release */ }
  }

  /** The text as an SQL string literal, e.g. it's becomes 'it''s'. */
  public static String quote(String text) {
    return text == null ? "NULL" : "'" + text.replace("'", "''") + "'";
  }

  /** Normalises numeric text to the form of a double, e.g. " 42 " becomes "42.0". */
  public static String checkDouble(String value) throws M4Exception {
    try {
      return Double.toString(Double.parseDouble(value.trim()));
    }
    catch (RuntimeException e) {
      throw new M4Exception("Not a number: '" + value + "'");
    }
  }

  private static Connection open(Connection c) throws SQLException, DbConnectionClosed {
    if (c == null || c.isClosed())
      throw new DbConnectionClosed("The database connection is closed!");
    return c;
  }

  public ResultSet executeM4SqlRead(String query) throws SQLException, DbConnectionClosed {
    return open(m4Connection).createStatement().executeQuery(query);
  }

  public int executeM4SqlWrite(String sql) throws SQLException, DbConnectionClosed {
    Statement st = open(m4Connection).createStatement();
    try { return st.executeUpdate(sql); }
    finally { st.close(); }
  }

  public int executeBusinessSqlWrite(String sql) throws SQLException, DbConnectionClosed {
    Statement st = open(businessConnection).createStatement();
    try { return st.executeUpdate(sql); }
    finally { st.close(); }
  }

  public long getNextM4SequenceValue() throws SQLException, DbConnectionClosed {
    ResultSet rs = executeM4SqlRead("SELECT NEXT VALUE FOR " + M4_SEQUENCE);
    try {
      rs.next();
      return rs.getLong(1);
    }
    finally { closeResultSet(rs); }
  }

  /**
   * Makes a new object of the given M4 interface or core class, with a new id, and remembers it.
   */
  public Object createNewInstance(Class type) throws M4Exception {
    M4Data m4d = instantiate(type);
    try {
      m4d.setId(getNextM4SequenceValue());
    }
    catch (SQLException e) { throw new M4Exception("Could not get a new M4 id: " + e.getMessage()); }
    catch (DbConnectionClosed e) { throw new M4Exception(e.getMessage()); }
    objects.put(new Long(m4d.getId()), m4d);
    return m4d;
  }

  /**
   * Returns the object with the given id that was made or loaded before, else loads it from the
   * table of the given type. <tt>null</tt> if there is no such row.
   */
  public Object getM4Object(long id, Class type) throws M4Exception {
    Object known = objects.get(new Long(id));
    if (known != null)
      return known;
    Class core = coreClass(type);
    if (core.isInterface() || Modifier.isAbstract(core.getModifiers())) {
      // no table of its own: look in the tables of the classes that are stored
      for (int i = 0; i < STORED_CLASSES.length; i++) {
        Class c = coreClass(STORED_CLASSES[i]);
        Object found = core.isAssignableFrom(c) ? getM4Object(id, c) : null;
        if (found != null)
          return found;
      }
      return null;
    }
    M4Data m4d = instantiate(core);
    M4Info info = m4d.getM4Info();
    String query = "SELECT * FROM " + m4d.getM4TableName() + " WHERE " + m4d.getIdAttributeName() + " = ?";
    try {
      PreparedStatement st = open(m4Connection).prepareStatement(query);
      ResultSet rs = null;
      try {
        st.setLong(1, id);
        rs = st.executeQuery();
        if (!rs.next())
          return null;
        // known before its references are resolved, so a reference back to it finds it
        objects.put(new Long(id), m4d);
        boolean loaded = false;
        try {
          M4InfoEntry[] entries = info.getEntries();
          for (int i = 0; i < entries.length; i++)
            load(m4d, entries[i], rs);
          loaded = true;
        }
        finally {
          if (!loaded)
            objects.remove(new Long(id)); // no half-loaded object stays known
        }
      }
      finally { closeResultSet(rs); st.close(); }
    }
    catch (SQLException e) { throw new M4Exception("Could not load " + core.getName() + " " + id + ": " + e.getMessage()); }
    catch (DbConnectionClosed e) { throw new M4Exception(e.getMessage()); }
    m4d.setNotNew();
    return m4d;
  }

  /**
   * The objects of the given type whose row references the given object through a column of a
   * type that the object has.
   */
  public Collection getObjectsReferencing(M4Data referenced, Class type) throws M4Exception {
    M4Data prototype = instantiate(type);
    M4InfoEntry[] entries = prototype.getM4Info().getEntries();
    Vector ret = new Vector();
    for (int i = 0; i < entries.length; i++) {
      if (!entries[i].getType().isInstance(referenced))
        continue;
      String query = "SELECT " + prototype.getIdAttributeName() + " FROM " + prototype.getM4TableName()
                   + " WHERE " + entries[i].getDbAttribute() + " = ? ORDER BY " + prototype.getIdAttributeName();
      try {
        PreparedStatement st = open(m4Connection).prepareStatement(query);
        try {
          st.setLong(1, referenced.getId());
          ResultSet rs = st.executeQuery();
          Vector ids = new Vector();
          while (rs.next())
            ids.add(new Long(rs.getLong(1)));
          for (int j = 0; j < ids.size(); j++)
            ret.add(getM4Object(((Long) ids.get(j)).longValue(), type));
        }
        finally { st.close(); }
      }
      catch (SQLException e) { throw new M4Exception("Could not read " + prototype.getM4TableName() + ": " + e.getMessage()); }
      catch (DbConnectionClosed e) { throw new M4Exception(e.getMessage()); }
    }
    return ret;
  }

  private void load(M4Data m4d, M4InfoEntry entry, ResultSet rs) throws SQLException, M4Exception {
    Class type = entry.getType();
    String column = entry.getDbAttribute();
    Object value;
    if (type == String.class)
      value = rs.getString(column);
    else if (type == int.class || type == Integer.class)
      value = new Integer(rs.getInt(column));
    else if (type == long.class || type == Long.class)
      value = new Long(rs.getLong(column));
    else if (type == double.class || type == Double.class)
      value = new Double(rs.getDouble(column));
    else {
      long ref = rs.getLong(column);
      value = rs.wasNull() ? null : getM4Object(ref, type);
    }
    if (rs.wasNull() || value == null) {
      if (entry.isNotNull())
        throw new M4Exception("Column " + column + " of " + m4d.getM4TableName() + " is NULL!");
      return;
    }
    try {
      Method setter = m4d.getClass().getMethod(entry.getSetter(), new Class[] { type });
      setter.invoke(m4d, new Object[] { value });
    }
    catch (InvocationTargetException e) {
      Throwable t = e.getTargetException();
      throw t instanceof M4Exception ? (M4Exception) t : new M4Exception(column + ": " + t);
    }
    catch (Exception e) {
      throw new M4Exception("Cannot set " + column + " through " + entry.getSetter() + ": " + e);
    }
  }

  /** The core class of an m4 interface, or the class itself. */
  private static Class coreClass(Class type) throws M4Exception {
    if (!type.isInterface() || !type.getName().startsWith(M4_PACKAGE))
      return type;
    return coreClass(type.getName().substring(M4_PACKAGE.length()));
  }

  private static Class coreClass(String simpleName) throws M4Exception {
    try {
      return Class.forName(CORE_PACKAGE + simpleName);
    }
    catch (ClassNotFoundException e) { throw new M4Exception("No M4 class " + simpleName); }
  }

  private M4Data instantiate(Class type) throws M4Exception {
    Class core = coreClass(type);
    try {
      return (M4Data) core.getConstructor(new Class[] { DB.class }).newInstance(new Object[] { this });
    }
    catch (Exception e) { throw new M4Exception("Cannot create an instance of " + core.getName() + ": " + e); }
  }
}
