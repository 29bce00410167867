package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.DbConnectionClosed;
import edu.pelvono.cs.miningmart.exception.M4Exception;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Loads the whole roles_t table once at construction and keeps two maps in step, so later lookups
 * never touch the database.
 */
public class Roles implements edu.pelvono.cs.miningmart.m4.Roles {

  /**
   * Constants for database access:
   */
  public static final String M4_TABLE_NAME = "roles_t";
  public static final String ATTRIB_ROLE_ID = "role_id";
  public static final String ATTRIB_ROLE_NAME = "role_name";
  
  private HashMap idToName = new HashMap();
  private HashMap nameToId = new HashMap();
  
  public Roles (DB db) throws M4Exception, DbConnectionClosed {
    String query = "SELECT role_id, role_name FROM roles_t";
    ResultSet rs = null;
    try {
      rs = db.executeM4SqlRead(query);
      // If two rows share a name, nameToId keeps the id of the last row read, while idToName keeps
      // both ids.
      while (rs.next()) {
        Integer id = new Integer(rs.getInt(ATTRIB_ROLE_ID));
        if (rs.wasNull())
          continue; // cannot be
        String name = rs.getString(ATTRIB_ROLE_NAME);
        idToName.put(id,name);
        nameToId.put(name,id);
      }
    } catch (SQLException e) {
      throw new M4Exception("SQLException when trying to read the roles:\n" +
                            e.getMessage());
    }
    finally {
      // Runs after success and after an SQLException, so the result set is closed before the
      // M4Exception propagates.
      DB.closeResultSet(rs);
    }
  }
  
  /**
   * Gets the id of the role that has the given name.
   * If an unknown role name is encountered, <code>0</code> is returned!
   */
  public long getIdForName (String name) {
    // A null or unknown name finds no entry and yields 0.
    Integer id = (Integer)nameToId.get(name);
    if (id != null)
      return id.longValue();
    return 0;
  }
  
  /**
   * Gets the name of the role that has the given id
   * If an unknown role id is encountered, <code>null</code> is returned!
   */
  public String getNameForId (long id) {
    // Keys were stored as Integer, so the id must be boxed as Integer to match; a Long key would
    // never be found.
    Integer idI = new Integer((int)id);
    return (String)idToName.get(idI);
  }
  
}
