package edu.pelvono.cs.miningmart.operator;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4CompilerError;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.BaseAttribute;
import edu.pelvono.cs.miningmart.m4.Column;
import edu.pelvono.cs.miningmart.m4.Columnset;
import edu.pelvono.cs.miningmart.m4.Feature;
import edu.pelvono.cs.miningmart.m4.MultiColumnFeature;
import edu.pelvono.cs.miningmart.m4.Value;
import edu.pelvono.cs.miningmart.m4.utils.Print;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Pivotisation Operator
* Pivotisation, for each combination of values of a set of index attributes,
* creates a new output attribute and sets it to the value of the pivot attribute
* in the first record having that combination.
* If there are no such tuples, Pivotize can (i) set the new attribute to null or (ii) set it to 0.
* If there are more than one such tuples, Pivotize does aggregation according to a specifieed aggr. operator.
* This operator does NOT support multicolumn features.
*
  *********************
  * Operator ""Pivotize""
* Pivotisation, for each combination of values of a set of index attributes,
* creates a new output attribute and sets it to the value of the pivot attribute
* in the first record having that combination.
* If there are no such tuples, Pivotize can (i) set the new attribute to null or (ii) set it to 0.
* If there are more than one such tuples, Pivotize does aggregation according to a specifieed aggr. operator.
* This operator does NOT support multicolumn features.
*
* Parameters:
* Name='TheGroupByAttributes', type=FeatureParameter (BaseAttributes and MCFs)
*    Description='The attributes to group by'
* Name='ThePivotAttribute', type=StringParameter (BaseAttributes)
*    Description='The pivot attribute whose values are to be pivotized'
* Name='TheIndexAttributes', type=StringParameter (BaseAttributes)
*    Description='The index attributes according to which pivotisation is done'
* Name='IndexValues', type=String
*    Description='The index values used to define columns of the outputconcept'
* Name='AggregationOperator', type=String
*    Description='The aggregation operator, e.g. SUM, AVG etc. - or NONE'
* Name='NullOrZero', type=String
*    Description='Instead of a null value, 0 or null will be used'
*
 *********************
*
 */

public class Pivotize extends SingleCSOperator {

	// parameter name strings:
	public static final String PARAMETER_GROUPBY_ATTR = "TheGroupByAttributes";
	public static final String PARAMETER_INDEX_ATTR = "TheIndexAttributes";
	public static final String PARAMETER_PIVOT_ATTR = "ThePivotAttribute";
	public static final String PARAMETER_VALUES = "IndexValues";
	public static final String PARAMETER_AGGREGATION= "AggregationOperator";
	public static final String PARAMETER_NULLORZERO= "NullOrZero";
	
	// value of aggregation operator that prevents aggregation:
	public static final String NO_AGGREGATION_VALUE = "NONE";
	
	// computed lazily on first access
	private Collection myAttributeValueCombinations = null;
	
	// These flags determine wheter aggregationis done or not and wether the GROUP BY clause contents should be generated
	private boolean groupByAttribsExist = false;
	/**
	 * These flags are set during column generation and never reset to false afterwards.
	 */
	private boolean aggregationFunctionExists = false;
	
	/** Default constructor calls super method.
	 */
    public Pivotize() {
        super();
    }

	/**
	 * Returns a representation of the (empty) ColumnSet of the output concept.
	 */
	public String getTypeOfNewColumnSet() {
		return "V";
	}

	/**
	// Creates a SQL definition of this operator step.
	*/
	public String generateSQLDefinition(String selectPart) throws M4CompilerError {
		// Both flags are set only while generateColumns builds the select list, so that method
		// must run before this one or the check sees false values.
		if (!(aggregationFunctionExists) && groupByAttribsExist) {
			throw new M4CompilerError("Operator Pivotize, Step '"+getStep().getName()+
									  "': cannot 'group by' without an aggregation function!");
		}
		try {
				String sqlDef = "(SELECT "+selectPart+" FROM "+
							getInputConcept().getCurrentColumnSet().getSchemaPlusName();
	    		if(groupByAttribsExist) {
	    			sqlDef = sqlDef+" GROUP BY "+getGroupByStatement();
	    		}
				sqlDef += ")";
				return sqlDef;			
		} catch(M4Exception m4e) {
			throw new M4CompilerError("Operator Pivotize: M4Exception caught when accessing input concept/its columnset: "+m4e.getMessage());
		}
	}

	/**
	* This method does NOT copy any Features to the output concept, but creates new ones.
	*/
	protected boolean mustCopyFeature(String nameOfFeature) throws M4CompilerError {
		return false; // Pivotize handles (re-)creation of feature by itself.
	}

	/**
	// Generates the select list of the query that creates the new columns for the output concept.
	* The select list is created with the help of other methods that access the Cartesian product of
	* all index BAs' values.
	*/
	protected String generateColumns(Columnset csForOutputConcept) throws M4CompilerError {
		String columnExpr = "";
		Feature[] theGroupByFeatures = (Feature[]) getParameter(PARAMETER_GROUPBY_ATTR);
		Feature[] theIndexAttrs = (Feature[]) getParameter(PARAMETER_INDEX_ATTR);
		try {
			Collection outFeatures = getOutputConcept().getFeatures();
			if ((outFeatures == null) || (outFeatures.isEmpty())) throw new M4CompilerError("Operator Pivotize: No Features found in the output concept!");			
			Iterator it = outFeatures.iterator();
			while (it.hasNext()) {
				Feature outF = (Feature) it.next();
				for (int i=0;i<theIndexAttrs.length;i++) {
					// Index attributes are consumed into the new column names, so an output
					// feature matching one of them is rejected.
					if (outF.correspondsTo(theIndexAttrs[i])) throw new M4CompilerError("Operator Pivotize: found an Index BA in the Output Concept!");
				}
				Feature inF = null;
				// Group-by matching is tried first; only features that match no group-by attribute
				// become pivotized columns.
				if (theGroupByFeatures!=null && theGroupByFeatures.length>0) inF = correspondsToOneOf(outF, theGroupByFeatures);
				if (inF!=null) { // on to the group by list
					groupByAttribsExist = true;
					columnExpr = createMetadata(inF, outF, csForOutputConcept, columnExpr);
				}
				else { // create new output columns in select list ...
					if (!(outF instanceof BaseAttribute)) throw new M4CompilerError("Pivotize ('"+getStep().getName()+"'): cannot handle MultiColumnFeatures like '"+outF.getName()+"!");
					AttributeValueCombination theCombi = getCombination((BaseAttribute)outF);
					if (theCombi==null) {
						// A feature with neither a group-by match nor a value combination of the
						// same name is skipped and does not raise an error.
						doPrint(Print.OPERATOR,"Operator PivotizeWithAggregation: skipped OutputConcept feature '"+outF.getName()+"' because no corresponding GroupBy- or Output Attribute was found.");
					}
					else {
						columnExpr = createPivotizedColumn(theCombi, (BaseAttribute) outF, csForOutputConcept, columnExpr);
					}
				}
			}
		}
		catch (M4Exception m4e) {
			throw new M4CompilerError("Operator Pivotize: M4 Exception caught when generating metadata: "+m4e.getMessage());
		}
		// Each helper appends ", " after its entry, so anything longer than two characters means
		// at least one column was created and the trailing separator can be cut.
		if (columnExpr.length()>2) {
			columnExpr = columnExpr.substring(0,columnExpr.length()-2);
		}
		else throw new M4CompilerError("Operator Pivotize: No columns created for output concept!");
		return columnExpr;
	}

	/**
	 * Checks wether the input feature 'f' corresponds to one of the out features.
	*/
	private Feature correspondsToOneOf(Feature f, Feature[] someFeatures) {
		// The comparison is made from the listed feature's side, and the listed feature, not the
		// argument, is returned.
		for (int i=0;i<someFeatures.length;i++) {
			if (someFeatures[i].correspondsTo(f)) {
				return someFeatures[i];
			}
		}
		return null;
	}

/**
* Inserts a column into the select list that produces the pivotized output attribute for
* a certain combination of index values.
*/
	private String createPivotizedColumn(AttributeValueCombination theCombi,
		BaseAttribute outBA, Columnset csForOutputConcept, String columnExpr)
								 throws M4CompilerError {
		BaseAttribute pivotBA = (BaseAttribute) getSingleParameter(PARAMETER_PIVOT_ATTR);
		String s;
		Value nullOrZero = (Value) getSingleParameter(PARAMETER_NULLORZERO);
		// A missing parameter means NULL; "null" and "zero" are matched case-insensitively, and
		// any other value is rejected.
		if (nullOrZero==null || nullOrZero.getValue().equalsIgnoreCase("null")) s = "NULL";
		else if (nullOrZero.getValue().equalsIgnoreCase("zero")) s = "0";
		else throw new M4CompilerError("Operator Pivotize: Parameter 'NullOrZero' must be 'Null' or 'Zero'!");
		Value agg = (Value) getSingleParameter(PARAMETER_AGGREGATION);
		String aggregationOpString = "";
		// Only the exact string NONE turns aggregation off; every other value is upper-cased and
		// used as a function name.
		if (!(agg.getValue().equals(NO_AGGREGATION_VALUE))) {
			aggregationOpString = agg.getValue().toUpperCase();
			// The operator name is pasted unquoted into the SQL, so only letters, digits and
			// underscores are accepted.
			if (!isSqlIdentifier(aggregationOpString)) {
				throw new M4CompilerError("Operator Pivotize: Parameter '"+PARAMETER_AGGREGATION
					+"' must be the name of an aggregation function or '"+NO_AGGREGATION_VALUE+"'!");
			}
			aggregationFunctionExists = true;
		}
		Column pivotCol; String when = null;
		try {
			pivotCol = pivotBA.getCurrentColumn();
			if (pivotCol==null) throw new M4CompilerError("Operator Pivotize: "
				+"Could not find column for pivot BA '"+pivotBA.getName()+"!");
			when = "";
			for (int i=0;i<theCombi.getNoOfIndexes();i++) {
				BaseAttribute indexBA = theCombi.getIndexBA(i);
				Column indexCol = indexBA.getCurrentColumn();
				if (indexCol==null) throw new M4CompilerError("Operator Pivotize: "
					+"Could not find column for index BA '"+indexBA.getName()
					+"'!");
				String indexValue = theCombi.getIndexValue(i);
				// STRING columns are always quoted; other columns are quoted only when the value
				// does not parse as a BigDecimal, so "2001" stays bare and "A1" becomes a quoted
				// literal.
				boolean indexColNominal = indexCol.getColumnDataTypeName().equalsIgnoreCase("STRING");
				when = when+indexCol.getSQLPlusLocation()+" = "+
						((indexColNominal || !isNumericLiteral(indexValue)) ? DB.quote(indexValue) : indexValue)
										+" AND ";
			}
			// Cuts the final " AND " (five characters) from the condition list.
			if (!when.equals("")) when = when.substring(0,when.length()-5);
		}
		catch (M4Exception m4e) {
			throw new M4CompilerError("Operator Pivotize: "
				+"M4 Exception caught when accessing column of index or pivot attribute: "
				+m4e.getMessage());
		}
		// An empty condition would produce invalid SQL, so a combination without indexes is an
		// error.
		if (when==null || when.equals("")) throw new M4CompilerError("Operator Pivotize (Step '"
				+getStep().getName()+"'): no when conditions created!");
		// Example: SUM(CASE WHEN T.REGION = 'N' AND T.YEAR = 2001 THEN T.SALES ELSE 0 END); with
		// NONE the function name is empty and only the parenthesized CASE remains.
		String colDef=aggregationOpString+"(CASE WHEN "+when+" THEN "+pivotCol.getSQLPlusLocation()+
		" ELSE " +s+" END)";
		try {
			// The output column is copied from the pivot column, so it takes the pivot column's
			// data type; it goes to the trash so that step finalization can remove it.
			Column outputColumn = pivotCol.copyColToCS(csForOutputConcept);
			getStep().addToTrash(outputColumn); // stepfinalization should delete it later on
			outputColumn.setBaseAttribute(outBA);
			outputColumn.setSQLDefinition(outBA.getName());
			outputColumn.setName(outBA.getName());
		}
		catch (M4Exception m4e) {
			throw new M4CompilerError("Operator Pivotize: M4 exception caught when creating column for output BaseAttribute '"+outBA.getName()+"': "+m4e.getMessage());
		}
		// The trailing ", " is left for generateColumns to strip.
		columnExpr = columnExpr+colDef+" AS " +outBA.getName()+", ";
		return columnExpr;
	}

	private static boolean isSqlIdentifier(String name) {
		if (name == null || name.length() == 0) return false;
		for (int i=0;i<name.length();i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_')) return false;
		}
		return true;
	}

	private static boolean isNumericLiteral(String value) {
		if (value == null) return false;
		try {
			new java.math.BigDecimal(value);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	private String getGroupByStatement() throws M4CompilerError {
		Feature[] theGroupByFeatures = (Feature[]) getParameter(PARAMETER_GROUPBY_ATTR);
		String theList = "";
		try {
			// Only the bare column names are listed here, while the select list uses
			// getSQLPlusLocation; a multi-column feature contributes all of its base attributes.
			for (int i=0;i<theGroupByFeatures.length;i++) {
				if (theGroupByFeatures[i] instanceof BaseAttribute) {
					theList = theList + ((BaseAttribute) theGroupByFeatures[i]).getCurrentColumn().getName()+", ";
				}
				else if (theGroupByFeatures[i] instanceof MultiColumnFeature) {
					Collection c = ((MultiColumnFeature) theGroupByFeatures[i]).getBaseAttributes();
					if (c == null || c.isEmpty()) throw new M4CompilerError("Operator Pivotize: No BAs found in MCF '"+theGroupByFeatures[i].getName()+"'!");
					Iterator it = c.iterator();
					while (it.hasNext()) {
						BaseAttribute ba = (BaseAttribute) it.next();
						theList = theList + ba.getCurrentColumn().getName()+", ";
					}
				}
				else {
					throw new M4CompilerError("Operator Pivotize: One of the features listed in '"+PARAMETER_GROUPBY_ATTR+"' is neither a BaseAttribute nor a MCF!"); 
				}
			}			
		} catch (M4Exception m4e) {
			throw new M4CompilerError("Operator Pivotize: M4Exception caught when collecting the names of the GroupBy-Attributes: "+m4e.getMessage());
		}
		// Cuts the trailing ", "; no group-by features give an empty string.
		if (theList.length()>2) theList = theList.substring(0,theList.length()-2);
		return theList;
	}
	
	/**
	* Returns an array of all index columns.
	*/
	private BaseAttribute[] getIndexBAs() throws M4CompilerError {
		BaseAttribute[] bas = (BaseAttribute[]) getParameter(PARAMETER_INDEX_ATTR);
		if (bas==null || bas.length==0) {
			throw new M4CompilerError("Operator Pivotize: Parameter '"+PARAMETER_INDEX_ATTR+"' not found!");
		}
		return bas;
	}

	/**
	 * Returns an array of Strings containing the index values.
	*/
	private String[] getIndexVals() throws M4CompilerError {
		Value[] vals = (Value[]) getParameter(PARAMETER_VALUES);
		if (vals==null || vals.length==0) {
			throw new M4CompilerError("Operator Pivotize: Parameter '"+PARAMETER_VALUES+"' not found!");
		}
		String[] st = new String[vals.length];
		for (int i=0;i<vals.length;i++) st[i] = vals[i].getValue();
		return st;
	}
	
	/**
	* Returns a collection of AttributeValueCombinations so that one of them corresponds to
	* each column that the output concept should have.
	* De datattypes of the columns have to be copied from the pivot attribute.
	* 1. Permutation of values is computed (Cartesian product). If there are n values
	* of m index attributes, the resulting Cartesian product will have n^m elements.
	* 2. Further computation of the product is passed on to a static method.
	*/
	private Collection getAttrValueCombis() throws M4CompilerError {
		// The combinations are computed once per operator instance; later changes to the index
		// parameters are not picked up.
		if (myAttributeValueCombinations != null) return myAttributeValueCombinations;
		BaseAttribute[] indexBAs = getIndexBAs();
		String[] indexVals = getIndexVals();
		try {
			myAttributeValueCombinations = getCombinations(indexVals, indexBAs,
					(BaseAttribute) getSingleParameter(PARAMETER_PIVOT_ATTR));
		}
		catch (M4Exception m4e) {
			throw new M4CompilerError("Pivotize-Operator in Step '"+getStep().getName()+
				"': error computing combinations of index values: "+m4e.getMessage());
		}
		return myAttributeValueCombinations;
	}

	/**
	 * Returns the value combination whose output name matches the given output base attribute, or null.
	*/
	private AttributeValueCombination getCombination(BaseAttribute outputBa) throws M4CompilerError {
		Iterator it = getAttrValueCombis().iterator();
		while (it.hasNext()) {
			AttributeValueCombination avc = (AttributeValueCombination) it.next();
			// The name match ignores case, so output attributes may differ in case from the
			// generated names.
			if (avc.getOutputBaName().equalsIgnoreCase(outputBa.getName())) return avc;
		}
		return null;
	}
	
	/**
	* Returns a collection of AttributeValueCombinations so that one of them corresponds to
	* each column that the output concept should have.
	* De datattypes of the columns have to be copied from the pivot attribute.
	* 1. Permutation of values is computed (Cartesian product). If there are n values
	* of m index attributes, the resulting Cartesian product will have n^m elements.
	*/
	public static Collection getCombinations(String[] indexValues, BaseAttribute[] indexAttrs,
				 BaseAttribute pivotAttr) throws M4Exception {
		if (indexValues==null || indexValues.length==0 || indexAttrs==null || indexAttrs.length==0) {
			throw new M4Exception("Pivotize: got empty index information!");
		}
		// Each index attribute needs exactly one value string, listing all of its values.
		if (indexValues.length!=indexAttrs.length) {
			throw new M4Exception("For pivotisation an equal number of index value parameters and index attributes is needed!");
		}
		Vector ret = new Vector();
		Vector currentCombi = new Vector();
		// The Pivotize instance exists only because the inner class cannot be instantiated from
		// this static context without one.
		computeCombinations(0, indexAttrs, pivotAttr, indexValues, currentCombi, ret,new Pivotize());
		return ret;
	}
	
	/**
	* Builds a Cartesian product of all values along the index attributes.
	* The last attribute computes the real subsets of the collectors.
	*/
	private static void computeCombinations(int currentIndex, BaseAttribute[] indexAttrs,
			BaseAttribute pivotAttr, String[] indexValues, Vector currentCombination,Collection theCombis,
			Pivotize dummy) throws M4Exception {
		String valuesOfCurrentIndexAttr = indexValues[currentIndex];
		// Values are split on commas and spaces, so a single value can contain neither; an empty
		// string yields no tokens and therefore no combinations.
		StringTokenizer st = new StringTokenizer(valuesOfCurrentIndexAttr,", ");
		while (st.hasMoreTokens()) {
			String nextValue = st.nextToken().trim();
			// Each branch gets its own copy, so values added in one branch do not leak into
			// sibling branches.
			Vector nextCombination = (Vector) currentCombination.clone();
			// values in the combination vector are along with the order of the index attributes, too:
			nextCombination.add(nextValue); // values all in the same order as Base Attributes!
			// The recursion depth equals the number of index attributes; the first attribute
			// varies slowest. Example: values "N, S" and "2001 2002" with pivot SALES give
			// SALES_N_2001, SALES_N_2002, SALES_S_2001 and SALES_S_2002, which is 2 x 2 = 4
			// combinations.
			if (currentIndex<indexValues.length-1) {
				computeCombinations(currentIndex+1, indexAttrs, pivotAttr, indexValues,
							nextCombination, theCombis, dummy);
			}
			else {
				// finished the Vector, use it to construct the correct objects
				Object[] current = nextCombination.toArray();
				String[] currentCombi = new String[current.length];
				for (int i=0;i<current.length;i++) currentCombi[i] = current[i].toString();
				// All combinations share the same indexAttrs array, and the values are stored in
				// the same order as the attributes.
				AttributeValueCombination theCombi = dummy.new AttributeValueCombination(
										getNameOfOutputAttribute(currentCombi, pivotAttr.getName()), indexAttrs,currentCombi);
				theCombis.add(theCombi);
			}
		}
	}

	/**
	* Determines the name of an output attribute from an array of index values and the
	* name of the pivotisation attribute.
	*/
	public static String getNameOfOutputAttribute(String[] indexValue, String pivotAttrName) {
		// Example: pivot SALES with values {"N", "2001"} gives "SALES_N_2001_" before the last
		// underscore is removed.
		String ret = pivotAttrName+"_";
		for (int i=0;i<indexValue.length;i++) {
			ret = ret + indexValue[i] + "_";
		}
		// Removes the last underscore; with no values the result is just the pivot name.
		ret = ret.substring(0,ret.length()-1);
		return ret;
	}
	
	/**
	* A small class, handling all data related to one column of the output concept.
	* This is: The name of the output BA and an array of index BAs and values whose combination
	* will produce the output BA.
	*/
	public class AttributeValueCombination {
		private String output;
		private BaseAttribute[] indexAttrs;
		private String[] indexVals;
		public AttributeValueCombination(String outBaName, BaseAttribute[] indexBAs,
										 String[] indexValues) throws M4Exception {
			// getIndexBA and getIndexValue rely on both arrays being parallel and of equal length.
			if (indexBAs.length!=indexValues.length) {
				throw new M4Exception("Operator Pivotize: The number of index attributes and the number of index values in a value combination must be equal!");
			}
			output = outBaName;
			indexAttrs = indexBAs;
			indexVals = indexValues;
		}

		public String getOutputBaName() {
			return output;
		}

		public int getNoOfIndexes() {
			return indexAttrs.length;
		}

		public BaseAttribute getIndexBA(int index) {
			return indexAttrs[index];
		}

		public String getIndexValue(int index) {
			return indexVals[index];
		}
	} // end of inner class
}
