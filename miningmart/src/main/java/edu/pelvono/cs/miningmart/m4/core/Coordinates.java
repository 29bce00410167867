package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.DbConnectionClosed;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.GraphicalM4Object;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;
import edu.pelvono.cs.miningmart.m4.utils.Print;
import edu.pelvono.cs.miningmart.m4.utils.XmlInfo;

import java.awt.Point;
import java.io.Serializable;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Stores the screen position of one chain, relation, concept or step as a row of hci_coord_t. The
 * object is found by obj_id, and this record's own id is context_id.
 */
public class Coordinates extends M4Data implements Serializable, XmlInfo {
	
	public static String TAG_MAIN="Coordinates";
	
	/**
	 * The object whose coordinates are stored.
	 */
	private GraphicalM4Object theObject;
	
	/**
	 * The location of the object
	 */
	private Point theLocation;

	/**
	 * Each index must line up with objectDB_Names, and checkObjectType returns the first entry
	 * that matches, so the order matters if these types overlap.
	 */
	private static final Class[] objectTypes = new Class[]{
			edu.pelvono.cs.miningmart.m4.Chain.class,
			edu.pelvono.cs.miningmart.m4.Relation.class,
			edu.pelvono.cs.miningmart.m4.Concept.class,
			edu.pelvono.cs.miningmart.m4.Step.class
		};
	/**
	 * These are the type codes written to obj_type, in the same order as objectTypes.
	 */
	private static final String[] objectDB_Names = new String[]{"CH", "REL", "CON", "ST"};
	
	public static final String M4_TABLE_NAME = "hci_coord_t";
	public static final String ATTRIB_OBJECT_ID = "obj_id";
	public static final String ATTRIB_OBJECT_NAME = "obj_name";
	public static final String ATTRIB_OBJECT_TYPE = "obj_type";
	public static final String ATTRIB_CONTEXT_ID = "context_id";
	public static final String ATTRIB_CONTEXT_NAME = "context_name";
	public static final String ATTRIB_CONTEXT_TYPE = "context_type";
	public static final String ATTRIB_X_COORD = "x";
	public static final String ATTRIB_Y_COORD = "y";

	private static M4Info xmlInfo = null;

	public String getM4TableName(){
		return M4_TABLE_NAME;
	}

	/**
	 * XML related stuff
	 */

	public Collection getDependentObjects(){
		return new Vector();
	}

	public String getXmlVersion(){
		return "M4-XML V0.5";
	}

	public String getXmlIdTag(){
		return "XmlId";
	}

	public String getObjectTag(){
		return TAG_MAIN;
	}
	
	/**
	 * getId and setId refer to context_id, the coordinate row's own id, not the id of the
	 * positioned object.
	 */
	public String getIdAttributeName(){
		return ATTRIB_CONTEXT_ID;
	}

	public static M4Info m4Info = null;

	/**
	 * Built once and shared by all instances. Name and type columns are read through getName and
	 * getType, but setName and setType ignore their input, so both always come from the linked
	 * object.
	 */
	public M4Info getM4Info(){
		if(m4Info == null){
			M4InfoEntry[] m4i = {
				new M4InfoEntry(ATTRIB_CONTEXT_ID, "getId", "setId", long.class, "NN"),
				new M4InfoEntry(ATTRIB_OBJECT_ID, "getMyM4Object", "primitiveSetMyM4Object", GraphicalM4Object.class, "NN"),
				new M4InfoEntry(ATTRIB_OBJECT_NAME, "getName", "setName", String.class),
				new M4InfoEntry(ATTRIB_OBJECT_TYPE, "getType", "setType", String.class),
				new M4InfoEntry(ATTRIB_X_COORD, "getX", "setX", int.class),
				new M4InfoEntry(ATTRIB_Y_COORD, "getY", "setY", int.class)};
			m4Info = new M4Info( m4i );
		}
		return m4Info;
	}


	public M4Info getXmlInfo(){
		if(xmlInfo==null){
			M4InfoEntry[] m4i = {
				new M4InfoEntry("M4Object", "getMyM4Object", "setMyM4Object", GraphicalM4Object.class),
				new M4InfoEntry("Name", "getName", "setName", String.class),
				new M4InfoEntry("X_Coord", "getX", "setX", int.class),
				new M4InfoEntry("Y_Coord", "getY", "setY", int.class),
			};
			xmlInfo = new M4Info( m4i );
		}
		return xmlInfo;
	}

	/**
	 * Creates an empty Coordinates object.
	 * @param db The M4 DB the new Coordinates is related to.
	 */
	public Coordinates(DB db) {
		super(db);
	}
	
	/**
	 * Getter for the M4 object.
	 * @return The M4 object
	 */
	public GraphicalM4Object getMyM4Object(){
		return theObject;
	}
	
	/**
	 * Delegates to {@link #getMyM4Object()}.getName().
	 * Returns <code>null</code> if that object equals <code>null</code>.
	 */
	public String getName(){
		if(getMyM4Object()!=null){
			return getMyM4Object().getName();
		} else {
			return null;
		}
	}
	
	/**
	 * Does nothing, because the name is stored redundently!
	 */
	public void setName(String name){
		
	}
	
	/**
	 * Does nothing, because the type is stored redundently!
	 */
	public void setType(String type){
		
	}
	
	/**
	 * Delegates to {@link #checkObjectType(edu.pelvono.cs.miningmart.m4.M4Object)}.
	 * @return The type code of the M4 object.
	 */
	public String getType() throws M4Exception{
		if(getMyM4Object()!=null){
			return checkObjectType(getMyM4Object());
		} else {
			return null;
		}
	}
	
	
	/**
	 * Does nothing and returns an empty Vector.
	 */
	public Collection getObjectsInNamespace(Class namespace){
		return new Vector();
	}

	/**
	 * Setter for the M4Object this Coordinates object
	 * stores the coordinates for.
	 * @param theM4Object An M4 object.
	 */
	public void setMyM4Object(GraphicalM4Object theM4Object) throws M4Exception{
		// Links both sides through graph2coord. primitiveSetMyM4Object only sets this side.
		edu.pelvono.cs.miningmart.m4.core.GraphicalM4Object.graph2coord.setReciprocalReferences((edu.pelvono.cs.miningmart.m4.core.GraphicalM4Object) theM4Object, this);
	}


	/**
	 * Setter for the helper.
	 * @param m4Object An M4 object.
	 */
	public void primitiveSetMyM4Object(GraphicalM4Object m4Object){
		setDirty();

		theObject = m4Object;
	}
	
	/**
	 * Getter for the location (also the real one!)
	 * @return The current location.
	 */
	public Point getLocation() throws M4Exception{
		// Reads from the DB lazily. This can throw when neither an object nor an id is set. If no
		// row exists, the location falls back to (1,1).
		if(theLocation==null){
			/**
			 * Makes sure not to return an empty point,
			 * trying to read the content from the d/b
			 * first.
			 */
			readFromDb();
			if(theLocation==null){
				/**
				 * If still nothing got loaded, we create
				 * the default location ourself.
				 */
				theLocation = new Point();
				theLocation.setLocation(1,1);
			}
		}
		return theLocation;
	}
	
	public void setLocation(Point theLocation){
		setDirty();

		this.theLocation = theLocation;
	}
	
	/**
	 * Does not mark the object dirty. A missing location starts at (0,0), so calling setX alone
	 * gives (x, 0).
	 */
	public void setX(int x_coord){
                if (theLocation==null) theLocation=new Point();
		theLocation.setLocation(x_coord, theLocation.y);
	}
	public void setY(int y_coord){
                if (theLocation==null) theLocation=new Point();
		theLocation.setLocation(theLocation.x, y_coord);
	}
	/**
	 * Returns -1 when nothing has been loaded. Unlike getLocation, this never reads from the DB.
	 */
	public int getX(){
                if (theLocation==null) return -1;
		return theLocation.x;
	}
	public int getY(){
                if (theLocation==null) return -1;
		return theLocation.y;
	}

	public Collection exportLocal(Writer out, Collection dependent){
		return null;
	}

	public void importLocal(String tag, String embedded){
	}
	

	/**
	 * Prints the given message, if necessary.
	 * @param verbosity The verbosity level.
	 * @param message The message to be printed.
	 */
	public void doPrint(Level verbosity, String message) {
		Print p = getPrintObject();
		if (p != null) {
			p.doPrint(verbosity, message);
		} else {
			// Without a Print object, only messages at Print.MAX reach stderr; all others are
			// dropped.
			if (verbosity == Print.MAX) {
				System.err.println("Coordinates: " + message);
			}
		}
	}
	
	/**
	 * Prints the message of the given exception.
	 * @param ex The exception.
	 */
	public void doPrint(Exception ex){
		doPrint(Print.MAX, ex.getMessage());
	}

	/**
	 * Finds the Print object to use for print operations.
	 *
	 * @return a Print object to use for print operations (<code>null</code> if no suitable Print object is
	 *  found)
	 */
	private Print getPrintObject() {
		// The DB's print object takes precedence over the linked object's.
		if (getM4Db() != null) {
			return getM4Db().getCasePrintObject();
		}
		
		GraphicalM4Object gm4o = getMyM4Object();
		if (gm4o != null) {
			return gm4o.getCasePrintObject();
		}

		return null;
	}
	
	/**
	 * Remove the coordinates (e.g. if a component in the
	 * graphical ui was deleted, but the step storing the node
	 * is still alive and will also stored in the M4 DB.
	 */
	public void delete() throws M4Exception{
		// Deletes by obj_id when an object is linked, which removes every coordinate row for that
		// object. Otherwise it deletes by context_id.
		String query="DELETE FROM "+M4_TABLE_NAME+" WHERE ";
		if(getMyM4Object()==null){
			query+=getIdAttributeName()+" = "+getId();
		} else {
			query+= ATTRIB_OBJECT_ID+" = "+getMyM4Object().getId();
		}
		try{
			getM4Db().executeM4SqlWrite(query);
		} catch(SQLException sqle){
			throw new M4Exception(createErrorMsgPrefix()+sqle.getMessage());
		} catch(DbConnectionClosed d){
			throw new M4Exception(createErrorMsgPrefix() + d.getMessage());
		}
	}

	private String createErrorMsgPrefix(){
		return getMyM4Object()==null ? "SQL Error when deleting coordinates (Id: "+getId()+"): "
			: "SQL Error when deleting coordinates of M4 object (Id: "+getMyM4Object().getId()+
				", Name: "+getMyM4Object().getName()+"): ";
	}
	
	/**
	 * Stores the coordinates in the DB.
	 */
	public void store() throws M4Exception{
		/**
		 * At first, all former saved coordinates are removed,
		 * then the new ones are stored. A location not read yet is
		 * read before its row is deleted.
		 */
		if(getMyM4Object()!=null) getLocation();
		delete();
		
		// The delete above has already run, so storing an unlinked record only removes its old
		// row.
		if(getMyM4Object()==null){
			/**
			 * Coordinates is not in use a moment ago.
			 */
			return;
		}
		
		// An id of 0 means none was assigned. The old row is still deleted, but nothing is
		// inserted.
		if(getId()==0){
			/**
			 * This Coordinates object cannot be stored, because
			 * at the time of creation the id was not set.
			 */
			return;
		}
		
		/**
		 * For the M4 object must be setted. If type cannot be checked,
		 * an exception ist thrown.
		 */
		String query = "INSERT INTO "+M4_TABLE_NAME+ " ("+ATTRIB_OBJECT_ID+", "+
			ATTRIB_OBJECT_NAME+", "+ATTRIB_OBJECT_TYPE+", " + ATTRIB_CONTEXT_ID + ", " +
			ATTRIB_X_COORD + ", " + ATTRIB_Y_COORD + ") VALUES ("+getMyM4Object().getId()+
			", '"+escapeQuotes(getMyM4Object().getName())+"', '"+checkObjectType(getMyM4Object())+
			"', "+getId()+", "+getLocation().x +
			", "+ getLocation().y +")";
		
		try{
			getM4Db().executeM4SqlWrite(query);
		} catch(SQLException sqle){
			throw new M4Exception(createErrorMsgPrefix()+sqle.getMessage());
		} catch(DbConnectionClosed d){
			throw new M4Exception(createErrorMsgPrefix() + d.getMessage());
		}
	}

	/**
	 * Doubles single quotes so the text can be used inside an SQL string literal.
	 */
	private static String escapeQuotes(String text){
		// Doubles each quote so the name fits in an SQL literal, e.g. it's becomes it''s. Null
		// stays null.
		return text == null ? null : text.replace("'", "''");
	}
	

	/**
	 * Maps the class of the given M4 object to the type code stored in the DB.
	 * @return The type code of the object.
	 */
	private String checkObjectType(edu.pelvono.cs.miningmart.m4.M4Object theObject) throws M4Exception{
		if(theObject==null){
			throw new M4Exception("Error when storing/retrieving coordinates of an M4 object: " +
					"got NULL object for primary key!");
		}
		
		Class type = theObject.getClass();
		
		// The first assignable type wins.
		for(int i=0; i<objectTypes.length; i++){
			if(objectTypes[i].isAssignableFrom(type)){
				return objectDB_Names[i];
			}
		}
		
		throw new M4Exception("Error when storing/retrieving coordinates of M4 object (Id: "+getMyM4Object().getId()+
				", Name: "+getMyM4Object().getName()+"): wrong object type!: "+type);
	}


	/**
	 * Goes through the reciprocal setter so the object also drops its reference.
	 */
	protected void removeAllM4References() throws M4Exception {
		setMyM4Object(null);
	}
	
	/**
	 * Does nothing.
	 */
	public void print(){
	}
	
	/**
	 * Tries to load the coordinates for the object from
	 * the database.
	 * @throws M4Exception Anything going wrong (except for a not existing entry).
	 */
	public void readFromDb() throws M4Exception {
		String attributes = ATTRIB_OBJECT_NAME + ", "+
			ATTRIB_CONTEXT_ID + ", "
			+	ATTRIB_Y_COORD + ", " + ATTRIB_X_COORD;
		
		
		String query = "SELECT "+attributes+
			" FROM " + getM4TableName();
		// Selects by obj_id when an object is linked, otherwise by context_id. With neither set
		// there is nothing to select by.
		if(getMyM4Object()!=null){
			query += " WHERE "+ATTRIB_OBJECT_ID +" = "+getMyM4Object().getId();
		} else{
			if(getId()==0){
				/**
				 * Object contained by this coordinates is not yet
				 * stored in the database, thus we cannot load those
				 * coordinates!
				 */
				throw new M4Exception("Coordinates.readFromDb(): cannot load coordinates " +
						"because the object whose coordinates are to be loaded is not set!");
				
			} else{
				query+=" WHERE " + getIdAttributeName() + " = "+getId();
			}
		}
		String error = getMyM4Object()==null ? "SQL Error when retrieving coordinates (Id: "+getId()+"): "
			: "SQL Error when retrieving coordinates of M4 object (Id: "+getMyM4Object().getId()+
		", Name: "+getMyM4Object().getName()+"): ";
		ResultSet rs = null;
		try{
			rs = getM4Db().executeM4SqlRead(query);
			
			// Only the first row is used. With no row, the id and location stay unchanged, which
			// is why getLocation supplies a default.
			if(rs.next()){
				String objectName = rs.getString(ATTRIB_OBJECT_NAME);
				// With an object linked, a row whose name differs from the object's name is rejected,
				// even though obj_id matches.
				if(getMyM4Object()!=null && !objectName.equals(getMyM4Object().getName())){
					throw new M4Exception("Error loading coordinates for M4 object '"+getMyM4Object().getId()+", Name: "+getMyM4Object().getName()+
							"): The name of this object in " + M4_TABLE_NAME +
							" is different, though M4-Id matches!");
				} else {
					myName = objectName;
				}
				
				long myId = rs.getLong(ATTRIB_CONTEXT_ID);
				
				/**
				 * In case there's no parent object setted, or if the parent
				 * is not yet stored in the DB (1), or if the coordinate entry in the DB still has the
				 * same id as the object (!!!), the id must get changed!
				 */
				if( myId == 1 ||
						(getMyM4Object()!=null && 
								myId == getMyM4Object().getId() )){
					myId = getM4Db().getNextM4SequenceValue();
				}

				setId(myId);
				
				// setLocation marks this record dirty, so the loaded values count as changed.
				int xCoord = rs.getInt(ATTRIB_X_COORD);
				int yCoord = rs.getInt(ATTRIB_Y_COORD);
				
				Point p = new Point(xCoord, yCoord);
				
				setLocation(p);
			}
			rs.close();
		} catch(SQLException sqle){
			throw new M4Exception(error+sqle.getMessage());
		} catch(DbConnectionClosed d){
			throw new M4Exception(error + d.getMessage());
		} finally{
			DB.closeResultSet(rs);
		}
	}  
}
