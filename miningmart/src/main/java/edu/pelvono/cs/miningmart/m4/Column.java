package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.exception.M4Exception;

public interface Column extends M4Data {

  String getColumnDataTypeName();

  /** The column qualified by its columnset, for use in SQL. */
  String getSQLPlusLocation();

  Column copyColToCS(Columnset columnset) throws M4Exception;

  void setBaseAttribute(BaseAttribute ba) throws M4Exception;

  void setSQLDefinition(String sqlDefinition);
}
