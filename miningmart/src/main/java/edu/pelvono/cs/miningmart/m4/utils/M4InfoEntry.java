package edu.pelvono.cs.miningmart.m4.utils;

/**
 * One column (or tag) of an M4 class: the names of its getter and setter and its type. The
 * setter is invoked by name with a parameter of exactly that type.
 */
public class M4InfoEntry {

  private final String dbAttribute;
  private final String getter;
  private final String setter;
  private final Class type;
  private final boolean notNull;

  public M4InfoEntry(String dbAttribute, String getter, String setter, Class type) {
    this(dbAttribute, getter, setter, type, null);
  }

  /** @param flag "NN" if the column must not be null */
  public M4InfoEntry(String dbAttribute, String getter, String setter, Class type, String flag) {
    this.dbAttribute = dbAttribute;
    this.getter = getter;
    this.setter = setter;
    this.type = type;
    this.notNull = "NN".equals(flag);
  }

  public String getDbAttribute() {
    return dbAttribute;
  }

  public String getSetter() {
    return setter;
  }

  public Class getType() {
    return type;
  }

  public boolean isNotNull() {
    return notNull;
  }
}
