/*
 * M4Data holding a string value and a settable conceptual datatype name.
 */
package edu.pelvono.cs.miningmart.m4;

import edu.pelvono.cs.miningmart.exception.M4Exception;

public interface Value extends M4Data {

  String getValue();

  void setType(String conceptualDatatypeName) throws M4Exception;
}
