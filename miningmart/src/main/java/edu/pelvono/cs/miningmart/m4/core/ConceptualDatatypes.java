package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.DbConnectionClosed;
import edu.pelvono.cs.miningmart.exception.M4Exception;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Loads the conceptual datatypes (e.g. NOMINAL, NUMERIC) once at construction and maps their
 * names and ids.
 */
public class ConceptualDatatypes {

  public static final String M4_TABLE_NAME = "condatatype_t";
  public static final String ATTRIB_CONDT_ID = "condt_id";
  public static final String ATTRIB_CONDT_NAME = "condt_name";

  private HashMap idToName = new HashMap();
  private HashMap nameToId = new HashMap();

  public ConceptualDatatypes(DB db) throws M4Exception, DbConnectionClosed {
    ResultSet rs = null;
    try {
      rs = db.executeM4SqlRead("SELECT " + ATTRIB_CONDT_ID + ", " + ATTRIB_CONDT_NAME + " FROM " + M4_TABLE_NAME);
      while (rs.next()) {
        Long id = new Long(rs.getLong(ATTRIB_CONDT_ID));
        String name = rs.getString(ATTRIB_CONDT_NAME);
        idToName.put(id, name);
        nameToId.put(name, id);
      }
    } catch (SQLException e) {
      throw new M4Exception("SQLException when trying to read the conceptual datatypes:\n" +
                            e.getMessage());
    }
    finally {
      DB.closeResultSet(rs);
    }
  }

  /** The id of the datatype of the given name; an unknown name is an error. */
  public long getIdForName(String name) throws M4Exception {
    Long id = (Long) nameToId.get(name);
    if (id == null)
      throw new M4Exception("Unknown conceptual datatype '" + name + "'!");
    return id.longValue();
  }

  /** The name of the datatype with the given id, <tt>null</tt> if it is unknown. */
  public String getNameForId(long id) {
    return (String) idToName.get(new Long(id));
  }
}
