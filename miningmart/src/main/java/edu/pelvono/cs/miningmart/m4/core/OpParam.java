package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.exception.ParameterError;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;
import edu.pelvono.cs.miningmart.m4.utils.XmlInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <B>CLASS DOES! NOT!</B> belong to the M4 API as it is partly <B>NOT DOCUMENTED!</B> Should not be used by 3rd party programs, since it might change!
 * OpParam-Objects represent parameters of an Operator.<BR>
 *  You can get list of all parameters associated with an operator by calling
 *  {@link edu.pelvono.cs.miningmart.m4.Operator#getOpParams() Operator.getOpParams}.<BR>
 * A parameter {@link #isOneOf is either "ONE_OF"} a list of constants or it has a 
 *     {@link #getType datatype} (e.g., a {@link edu.pelvono.cs.miningmart.m4.Value value} or a {@link edu.pelvono.cs.miningmart.m4.Concept Concept}) associated with it.<BR>
 *
 *  ID: PK
 *
 */
public class OpParam extends M4Data implements XmlInfo, edu.pelvono.cs.miningmart.m4.OpParam
{
  /**
   * the name of the M4 table that stores OpParams-objects.
   */
  public static final String M4_TABLE_NAME = "op_params_t";

  /**
   * name of attribute containing the parameter-id in M4_TABLE_NAME.
   */
  public static final String ATTRIB_OP_PARAM_ID = "param_id";
  /**
   * name of attribute containing the operator-id in M4_TABLE_NAME.
   */
  public static final String ATTRIB_OP_PARAM_OPID = "op_id";
  /**
   * name of attribute containing the parameter name in M4_TABLE_NAME.
   */
  public static final String ATTRIB_OP_PARAM_NAME = "name";
  /**
   * name of attribute containing the minimum number of arguments of a parameter
   * in M4_TABLE_NAME.
   */
  public static final String ATTRIB_MIN_ARG = "minarg";
  /**
   * name of attribute containing the maximum number of arguments of a parameter,
   * e.g., of a parameter of an aggregation operator.
   */
  public static final String ATTRIB_MAX_ARG = "maxarg";

  /**
   * name of attribute containing the input/output flag of a parameter in
   * M4_TABLE_NAME.
   */
  public static final String ATTRIB_IO_TYPE = "io";

  /**
   * name of attribute containing the type of a parameter in M4_TABLE_NAME.
   */
  public static final String ATTRIB_PAR_TYPE = "type";

  /**
   * see {@link XmlInfo XmlInfo} and {@link M4Info M4Info}
   */
  public static M4Info m4Info = null;

  /**
   * see {@link XmlInfo XmlInfo} and {@link M4Info M4Info}
   */
  private static M4Info xmlInfo = null;

  /**
   * Boolean that reports whether this parameter is an input or an output
   * parameter.
   */
  private static final boolean IN = true;

  /**
   * String that reports that a parameter is an input parameter. If this is the
   * string value of the parameter attribute
   * {@link #ATTRIB_IO_TYPE IO_TYPE} the
   * parameter is assumed to be an input parameter.
   */
  private static final String IN_STRING = "IN";

  /**
   * Boolean that reports whether this parameter is an input or an output
   * parameter.
   */
  private static final boolean OUT = false;

  /**
   * String that reports that a parameter is an output parameter. If this is the
   * string value of the parameter attribute
   * {@link #ATTRIB_IO_TYPE IO_TYPE} the
   * parameter is assumed to be an output parameter.
   */
  private static final String OUT_STRING = "OUT";

  /**
   * Reports the minimum number of values that have to be SET in case the
   * parameter is one of an array.
   */
  private int minArg;

  /**
   * Reports the maximum number of values that can be set in case the parameter
   * is one of an array. Convention: -1 (but also 0) means: unlimited number of
   * values if parameter is of an array.
   */
  private int maxArg;

  /** Parameter type, e.g., a Concept-Parameter or a Value- Parameter. */
  private short type;

  /** Reports whether this parameter is an input or output parameter. */
  private boolean ioType;

  /**
   * Reference to the operator to which this parameter refers. Is stored in
   * backend as {@link edu.pelvono.cs.miningmart.m4.Operator Operator}-id
   * {@link #ATTRIB_OP_PARAM_OPID OP_PARAM_OPID}.
   */
  private Operator myOperator;

  /**
   * Reports that this class provides an M4-backend. See
   * {@link M4Data#getM4TableName getM4TableName}.
   */
  public String getM4TableName()
  {
    return M4_TABLE_NAME;
  }

  /** Reports that this class provides an M4-backend.
    * See {@link M4Data#getIdAttributeName getIdAttributeName}.
    */
  public String getIdAttributeName()
  {
    return ATTRIB_OP_PARAM_ID;
  }

  /** See {@link XmlInfo XmlInfo} and {@link M4Info M4Info} */
  public M4Info getM4Info()
  {
    // Built lazily once and shared. The operator column maps to primitiveSetOperator, and type and
    // io are stored as strings via getTypeS/setType and getInput/setInput.
    if (m4Info == null)
    {
      M4InfoEntry[] m4i = new M4InfoEntry[]
      {
        new M4InfoEntry(ATTRIB_OP_PARAM_ID,      "getId",         "setId",        long. class, "NN"),
        new M4InfoEntry(ATTRIB_OP_PARAM_OPID,    "getTheOperator","primitiveSetOperator",  edu.pelvono.cs.miningmart.m4.Operator.class, "NN"),
        new M4InfoEntry(ATTRIB_OP_PARAM_NAME,    "getName",       "setName",      String.class, "NN"),
        new M4InfoEntry(ATTRIB_MIN_ARG,          "getMinArg",     "setMinArg",    int.   class, "NN"),
        new M4InfoEntry(ATTRIB_MAX_ARG,          "getMaxArg",     "setMaxArg",    int.   class),
        new M4InfoEntry(ATTRIB_IO_TYPE,          "getInput",      "setInput",     String.class, "NN"),
        new M4InfoEntry(ATTRIB_PAR_TYPE,         "getTypeS",         "setType",      String.class, "NN")
      };
      m4Info = new M4Info(m4i);
    }
    return m4Info;
  }

  /** Should not be used by 3rd party programs, since it might change! */
  public M4Info getXmlInfo()
  {
    if (xmlInfo == null)
    {
      M4InfoEntry[] m4i = new M4InfoEntry[]
      {
        new M4InfoEntry("Operator",          "getTheOperator",     "setTheOperator",     edu.pelvono.cs.miningmart.m4.Operator.class),
        new M4InfoEntry("Name",          "getName",     "setName",     String.class),
        new M4InfoEntry("Atleast",       "getMinArg",   "setMinArg",   int.   class),
        new M4InfoEntry("Atmost",        "getMaxArg",   "setMaxArg",   int.   class),
        new M4InfoEntry("InOut",          "getInput",    "setInput",    String.class),
        new M4InfoEntry("Type",          "getTypeS",       "setType",     String.class),
        new M4InfoEntry("Docu",          "getDocumentation",  "setDocumentation", String.class)
      };
      xmlInfo = new M4Info(m4i);
    }
    return xmlInfo;
  }

  /**
   * @param m4Db
   *          the M4-DB in which this object resides. Should only be called by
   *          the M4-DB.
   */
  public OpParam(DB m4Db)
  {
    super(m4Db);
  }

  /**
   * {@inheritDoc}
   */
  public void print()
  {}

  /**
   * This class supplies no namespace objects; callers get null, not an empty collection.
   */
  @SuppressWarnings("rawtypes")
  protected Collection getObjectsInNamespace(Class typeOfObjects) throws M4Exception
  { return null; }

  /**
   * {@inheritDoc}
   */
  public boolean isInput()
  {
    return ioType;
  }

  /**
   * {@inheritDoc} 
   */
  public String getInput()
  {
    // true is stored as "IN", false as "OUT".
    return ioType ? IN_STRING : OUT_STRING;
  }

  /**
   * {@inheritDoc}
   * <BR> Convention: 0 means an array of arbitrary size, i.e., the maximum number is -1.
   */
  public int getMaxArg()
  {
    // A stored 0 is reported as -1. Because the M4 mapping reads through this getter, a maxArg set
    // to 0 is written back as -1.
    return maxArg==0 ? -1 : maxArg;
  }

  /**
   * {@inheritDoc}
   */
  public int getMinArg()
  {
    return minArg;
  }

  /**
   * {@inheritDoc}
   */
  public short getType()
  {
    return type;
  }

  /**
   * {@inheritDoc}
   */
  public String getTypeS() throws ParameterError
  {
    // Throws ParameterError if the stored constant has no string form.
    return Parameter.typeStringForTypeConst(getType());
  }

  /**
   * {@inheritDoc}
   */
  public void setInput(String ioType) throws M4Exception
  {
    setDirty();
    // Comparison ignores case, so "in" is accepted but read back as "IN". setDirty is already
    // called when an unknown string is rejected.
    if (ioType.equalsIgnoreCase(IN_STRING))
      this.ioType = IN;
    else if (ioType.equalsIgnoreCase(OUT_STRING))
      this.ioType = OUT;
    else
    {
      throw new M4Exception("Parameter " + getId() + "in table OP_PARAMS_T is neither '" + IN_STRING + "' nor '" + OUT_STRING + "', but: '" + ioType + "'");
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setMaxArg(int maxArg)
  {
    setDirty();
    this.maxArg = maxArg;
  }

  /**
   * {@inheritDoc}
   */
  public void setMinArg(int minArg)
  {
    setDirty();
    this.minArg = minArg;
  }

  /**
   * {@inheritDoc}
   */
  public void setType(String typeString) throws M4Exception
  {
    setDirty();
    // On an unsupported string the previous type is kept and an M4Exception is thrown instead of a
    // ParameterError.
    try
    {
      type = Parameter.typeConstForTypeString(typeString);
    }
    catch (ParameterError e)
    {
      throw new M4Exception("Parameter " + getId() + "in table OP_PARAMS_T has unsupported type entry: '" + typeString + "'");
    }
  }

  /**
   * {@inheritDoc}
   */
  public edu.pelvono.cs.miningmart.m4.Operator getTheOperator()
  {
    return myOperator;
  }

  /**
   * {@inheritDoc}
   */
  public void setTheOperator(edu.pelvono.cs.miningmart.m4.Operator operator) throws M4Exception
  {
    // The name check runs before the reference to the operator is updated.
    Operator.op2oppar.checkNameExists(this, operator);
    Operator.op2oppar.updateReferenceTo(this, operator);
  }

  public void primitiveSetOperator(edu.pelvono.cs.miningmart.m4.Operator operator)
  {
    setDirty();
    myOperator = (Operator) operator;
  }

   protected void removeAllM4References() throws M4Exception
   {
     // Detaches from the operator through the same path as any other operator change.
     setTheOperator(null);
     removeDocObject();
   }



  ///////////////////////////////////
  //
  //     Convenience methods
  //
  ///////////////////////////////////

 /**Just a convenience method to get the constraints whose "obj1" or "obj2" is this OpParam. */
  public Collection getApplicableConstraints() throws M4Exception
  {
    // A null constraint collection is treated as an error, not as "no constraints".
    Collection cons = getTheOperator().getConstraints();
    if (cons == null)
      throw new M4Exception("OpParam '" + getName() + "' for Operator '" + getTheOperator().getName() + "': Got NULL when asking for constraints!");

    Iterator it = cons.iterator();
    Vector ret = new Vector();
    while (it.hasNext())
    {
      Constraint c = (Constraint)it.next();
      // A constraint applies if its obj1 or obj2 equals this parameter's name, ignoring case. obj2
      // may be null, obj1 is dereferenced directly.
      if (c.getObj1().equalsIgnoreCase(getName()) || (c.getObj2() != null && c.getObj2().equalsIgnoreCase(getName())))
        ret.add(c);
    }
    return ret;
  }

  //// Convenience methods to get the relevant constraints

  /** Convenience: returns the first applicable constraint of given type */
  private Constraint getMyConstraintOfType(String type) throws M4Exception
    {
      Collection cons = getApplicableConstraints();
      Iterator it = cons.iterator();
      while (it.hasNext())
      { Constraint c = (Constraint)it.next();
         // Types are compared ignoring case, and only the first match in iteration order is
         // returned.
         if (c.getType().equalsIgnoreCase(type))
           return c;
      }
      return null;
    }
  /**{@inheritDoc}*/
  public boolean isLoopable() throws M4Exception
  { return getMyConstraintOfType("IS_LOOPED") != null; }
  /**{@inheritDoc}*/
  public boolean isCoordinated() throws M4Exception
  { return getMyConstraintOfType("COORD") != null; }
  /**{@inheritDoc}*/
  public boolean isOneOf() throws M4Exception
  {
    return getMyConstraintOfType("ONE_OF") != null;
  }

  /**{@inheritDoc}*/
  public boolean isOptional() throws M4Exception
  {
    // A parameter is optional exactly when at least zero values are required.
    return getMinArg() == 0;
  }

  /**{@inheritDoc}*/
  public boolean isArray() throws M4Exception
  { return getMaxArg() == -1 || getMaxArg() > 1; }

  /**{@inheritDoc}*/
  public boolean isConceptParameter() throws M4Exception
  {
    return getType() == 1; // type constant of Concept parameters
  }

  /**{@inheritDoc}*/
  public boolean isValueParameter() throws M4Exception
  {
    return getType() == 0; // type constant of Value parameters
  }

  /**{@inheritDoc}*/
  public edu.pelvono.cs.miningmart.m4.Value createValueObject() throws M4Exception
  {
    // Only Value parameters can produce a Value object. It is named after this parameter.
    if (!isValueParameter()) throw new M4Exception("OpParam.createValueObject() for OpParam '" + getName() + "': this is no Value parameter!");
    edu.pelvono.cs.miningmart.m4.Value myVal = (edu.pelvono.cs.miningmart.m4.Value) getM4Db().createNewInstance(edu.pelvono.cs.miningmart.m4.Value.class);
    myVal.setName(getName());
    myVal.setType(getConceptualDatatypeForValue() ) ;
    return myVal;
  }

  public String getConceptualDatatypeForValue() throws M4Exception
  {
    Constraint c;
    // A TYPE constraint's obj2 holds the datatype; a TYPE constraint without it is an error.
    // Without any TYPE constraint, the datatype defaults to "NOMINAL". Non-Value parameters give
    // null.
    if (!isValueParameter()) return null;
    else if ((c = getMyConstraintOfType("TYPE")) != null)
    {
      String conceptualDatatypeForValue;
      if ((conceptualDatatypeForValue = c.getObj2()) == null) throw new M4Exception("OpParam.createValueObject() for OpParam '" + getName() + "': Found Constraint of type " + "TYPE" + " that has no entry for the datatype!");
      else return conceptualDatatypeForValue;
    }
    else return "NOMINAL";
  }

  /**{@inheritDoc}*/
  public boolean isRelationParameter() throws M4Exception
  {
    return getType() == 2; // type constant of Relation parameters
  }

  /**{@inheritDoc}*/
  public boolean isFeatureParameter() throws M4Exception
  {
    return getType() == 5; // type constant of Feature parameters
  }

  /**{@inheritDoc}*/
  public boolean isBaseAttribParameter() throws M4Exception
  {
    return getType() == 3; // type constant of BaseAttribute parameters
  }

  /**{@inheritDoc}*/
  public boolean isMcfParameter() throws M4Exception
  {
    return getType() == 4; // type constant of MultiColumnFeature parameters
  }


  /**{@inheritDoc}*/
  public Collection getOneOfList() throws M4Exception
  {
    // get out "ONE_OF" constraint
    Constraint theOneOfConstr = getMyConstraintOfType("ONE_OF");
    // A missing ONE_OF constraint yields an empty list, never null.
    if (theOneOfConstr == null) return new Vector();
    else
    {
      String valuesAsList = theOneOfConstr.getObj2();
      // Values may be separated by spaces, commas, semicolons or line breaks, and empty tokens are
      // dropped. For example, "a, b;;c" becomes [a, b, c].
      StringTokenizer st = new StringTokenizer(valuesAsList, " ,;\t\n\r\f");
      Vector theList = new Vector();
      while (st.hasMoreTokens())
          theList.add(st.nextToken());
      return theList;
    }
  }


  /**{@inheritDoc}*/
  public Integer getMaximumNumberOfArrayFields() throws M4Exception
  {
    // maxArg 1 is not an array, so null is returned. An unlimited array returns -1; for example, a
    // stored maxArg of 0 reads as -1, counts as an array, and yields -1.
    if (!isArray())
      return null;
    else
      return new Integer(getMaxArg());
  }
}
