package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.M4Object;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;
import edu.pelvono.cs.miningmart.m4.utils.Print;
import edu.pelvono.cs.miningmart.m4.utils.XmlInfo;

import java.util.Collection;
import java.util.Vector;

/**
 * Holds documentation text for one M4 object in docu_t, keyed by doc_id. The object is located by
 * its id together with a type name from the mapping table below.
 */
public class Docu extends M4Data implements XmlInfo, edu.pelvono.cs.miningmart.m4.Docu{

	public static final String M4_TABLE_NAME = "docu_t";
	public static final String ATTRIB_DOC_ID = "doc_id";
	public static final String ATTRIB_OBJECT_ID = "doc_objid";
	public static final String ATTRIB_OBJECT_TYPE = "doc_objtype";
	public static final String ATTRIB_TEXT = "doc_text";
	
	public static M4Info m4Info = null;
	private static M4Info xmlInfo = null;

	public String getM4TableName(){
		return M4_TABLE_NAME;
	}

	public String getIdAttributeName(){
		return ATTRIB_DOC_ID;
	}

	public M4Info getM4Info(){
		if(m4Info==null){
			// On load, the object is set through primitiveSetM4Object, which sets only this side.
			// Type and text are declared non-null.
			M4InfoEntry[] m4i = {new M4InfoEntry(ATTRIB_DOC_ID, "getId", "setId", long.class, "NN" ),
				new M4InfoEntry(ATTRIB_OBJECT_ID, "getM4Object", "primitiveSetM4Object", edu.pelvono.cs.miningmart.m4.M4Data.class, "NN" ),
				new M4InfoEntry(ATTRIB_OBJECT_TYPE, "getObjectType", "setObjectType", String.class, "NN"),
				new M4InfoEntry(ATTRIB_TEXT, "getText", "setText", String.class, "NN")};
			m4Info = new M4Info( m4i );
		}
		return m4Info;
	}

	public M4Info getXmlInfo(){
		if(xmlInfo==null){
			// XML import goes through setM4Object, which links both sides.
			M4InfoEntry[] m4i = {new M4InfoEntry("M4Object", "getM4Object", "setM4Object", edu.pelvono.cs.miningmart.m4.M4Data.class),
					new M4InfoEntry("Text", "getText", "setText", String.class)};
			xmlInfo = new M4Info(m4i);
		}
		return xmlInfo;
	}

	/**
	 * The object for which this documentation is written.
	 */
	private M4Data myM4Object;

	/**
	 * Id of the object for which the documentation is written,
	 * in case that object is not yet set. Normally, this
	 * attribute is a hidden one, except you need to import
	 * a documentation without importing the object it's linked
	 * to.
	 * Attribute has not to be stored in the DB.
	 */
	private long myM4ObjectId = -1;

	/**
	 * The documentation itself.
	 */
	private String myText;

	/**
	 * A type name from the mapping table, for example Relationship for core.Relation. It is set
	 * from the object or read from the DB.
	 */
	private String myObjectType;

	/**
	 * Creates a new, empty Docu object.
	 * @param m4Db The DB the M4 object is stored in.
	 */
	public Docu(DB m4Db){
		super(m4Db);
	}
	
	public void print(){
		doPrint(Print.M4_OBJECT, "Documentation for M4 Object of type "+getM4Object().getClass().getName()+", Id "+getId()+
				": "+getText());
	}
	
	protected Collection getObjectsInNamespace(Class typeOfObjects) throws M4Exception{
		return null;
	}
	
	

	/**
	 * Returns the object for which this docu is written.
	 * @return The object for which this docu is written.
	 */
	public M4Object getM4Object(){
		return myM4Object;
	}

	/**
	 * gets the current filed text ...
	 */
	public String getText(){
		return myText;
	}

	/**
	 * sets the object for which this documentation is for.
	 * @param newM4Object An M4 data type.
	 */
	public void primitiveSetM4Object(edu.pelvono.cs.miningmart.m4.M4Data newM4Object) throws M4Exception {
			// Passing null clears the object but keeps the last id and type name.
			myM4Object = (M4Data) newM4Object;
			if (newM4Object!=null){
				myM4ObjectId=newM4Object.getId();
				// Throws for any class not listed in the mapping table. Matching is by exact class
				// name, so subclasses are not accepted.
				myObjectType=findTypeNameForClass(newM4Object.getClass());
			}

	}
	public void setM4Object(edu.pelvono.cs.miningmart.m4.M4Data newM4Object) throws M4Exception{
		m4o2doc.setReciprocalReferences((edu.pelvono.cs.miningmart.m4.core.M4Object)newM4Object, this);
	}

	/**
	 * Setter for the text ...
	 * @param newText A text.
	 */
	public void setText(String newText){
		setDirty();

		myText = newText;
	}

	/**
	 * Never returns a negative value: an unset id reads as 0.
	 */
	public long getObjectId(){
		if (myM4ObjectId>-1){
			return myM4ObjectId;
		}
		else
		{
			return 0;
		}
	}
	public String getObjectType(){
		return myObjectType;
	}
	/**
	 * The object is resolved only once a type name is known. Whichever of id and type is set last
	 * triggers the lookup.
	 */
	public void setObjectId(long id)  throws M4Exception{
		setDirty();

		myM4ObjectId=id;
		if (getObjectType()!=null){
			Class c=findClassForTypeName(getObjectType());
			setM4Object((edu.pelvono.cs.miningmart.m4.M4Data) getM4Db().getM4Object(id,c));
		}

	}
	protected void removeAllM4References() throws M4Exception{
		setM4Object(null);
	}
	public Collection getDependentObjects(){
		return new Vector();
	}

	/**
	 * Looks the object up only once an id has been set.
	 */
	public void setObjectType(String type) throws M4Exception{
		setDirty();

		myObjectType=type;
		if (myM4ObjectId>-1){
			Class c=findClassForTypeName(type);
			setM4Object((edu.pelvono.cs.miningmart.m4.M4Data) getM4Db().getM4Object(getObjectId(),c));
		}

	}

	/**
	 * Both directions of lookup use this table, so renaming an entry changes what is written to
	 * and read from doc_objtype. Some stored names differ from the class name: OpParam, Operator
	 * and Relation.
	 */
	private String [][] mapping={{"edu.pelvono.cs.miningmart.m4.core.Assertion","Assertion"},
			   				 {"edu.pelvono.cs.miningmart.m4.core.BaseAttribute","BaseAttribute"},
								 {"edu.pelvono.cs.miningmart.m4.core.Case","Case"},
			 					 {"edu.pelvono.cs.miningmart.m4.core.Chain","Chain"},
								 {"edu.pelvono.cs.miningmart.m4.core.Column","Column"},
								 {"edu.pelvono.cs.miningmart.m4.core.Columnset","Columnset"},
								{"edu.pelvono.cs.miningmart.m4.core.Concept","Concept"},
								{"edu.pelvono.cs.miningmart.m4.core.Condition","Condition"},
								{"edu.pelvono.cs.miningmart.m4.core.Constraint","Constraint"},
								{"edu.pelvono.cs.miningmart.m4.core.Feature","Feature"},
								{"edu.pelvono.cs.miningmart.m4.core.ForeignKey","ForeignKey"},
								{"edu.pelvono.cs.miningmart.m4.core.PrimaryKey","PrimaryKey"},
								{"edu.pelvono.cs.miningmart.m4.core.KeyMember","KeyMember"},
								{"edu.pelvono.cs.miningmart.m4.core.MultiColumnFeature","MultiColumnFeature"},
 							    {"edu.pelvono.cs.miningmart.m4.core.OpParam","OperatorParameter"},
								{"edu.pelvono.cs.miningmart.m4.core.Operator","OPERATOR"},
								{"edu.pelvono.cs.miningmart.m4.core.Parameter","Parameter"},
								{"edu.pelvono.cs.miningmart.m4.core.Projection","Projection"},
								{"edu.pelvono.cs.miningmart.m4.core.Relation","Relationship"},
								{"edu.pelvono.cs.miningmart.m4.core.Step","Step"},
						 		{"edu.pelvono.cs.miningmart.m4.core.Value","Value"}};


	private Class findClassForTypeName(String typeName) throws M4Exception {
		String classname=null;

		// There is no break, so the last match wins. Type names are unique, so at most one entry
		// matches.
		for (int i=0; i<mapping.length;i++){
			if (typeName.equals(mapping[i][1])){
				classname=mapping[i][0];
			}
		}
		if (classname==null){
			throw new M4Exception("Docu.findClassForTypeName: unknown type name '"+typeName+"'!");
		}
		Class c=null;
		try{
			c=Class.forName(classname);
		}catch (java.lang.ClassNotFoundException cnfe){
			throw new M4Exception("Docu.findClassForTypeName: Class not found: "+classname);
		}
		return c;
	}

	private String findTypeNameForClass(Class type) throws M4Exception {
		// Rejects anything that is not an M4Object before the table lookup.
		if (!M4Object.class.isAssignableFrom(type)){
			throw new M4Exception("Docu.findTypeNameForClass: expected an M4 object but got "+type.getName()+"!");
				
		}
		for (int i=0; i<mapping.length;i++){
			if (mapping[i][0].equals(type.getName())){
				return mapping[i][1];
			}
		}
		throw new M4Exception("Docu.findTypeNameForClass: unknown class "+type.getName()+"!");
	}
}
