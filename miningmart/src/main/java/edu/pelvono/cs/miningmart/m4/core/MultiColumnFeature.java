package edu.pelvono.cs.miningmart.m4.core;

import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4CompilerError;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.exception.ParameterNotFoundException;
import edu.pelvono.cs.miningmart.m4.utils.InterM4Communicator;
import edu.pelvono.cs.miningmart.m4.utils.InterM4MCFeatureBaseAttribute;
import edu.pelvono.cs.miningmart.m4.utils.M4Info;
import edu.pelvono.cs.miningmart.m4.utils.M4InfoEntry;
import edu.pelvono.cs.miningmart.m4.utils.Print;
import edu.pelvono.cs.miningmart.m4.utils.XmlInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** <B>CLASS DOES! NOT!</B> belong to the M4 API as it is <B>NOT DOCUMENTED!</B> Should not be used by 3rd party programs, since it might change!
 */

public class MultiColumnFeature extends Feature implements XmlInfo, edu.pelvono.cs.miningmart.m4.MultiColumnFeature
{
  /** the name of the M4 table that stores this object. */
  public static final String M4_TABLE_NAME = "mcfeature_t";

  /** name of attribute containing ID in M4_TABLE_NAME. */
  public static final String ATTRIB_MCF_ID = "mcf_id";
  /** name of attribute containing NAME in M4_TABLE_NAME. */
  public static final String ATTRIB_MCF_NAME = "mcf_name";
  /** name of attribute containing CONCEPT in M4_TABLE_NAME. */
  public static final String ATTRIB_MCF_CONCEPT = "mcf_conid";


  /**
   * Shared by all instances. Set, add and remove of BaseAttributes go through this communicator
   * rather than touching myAttribs directly.
   */
  static final InterM4Communicator mcf2ba = new InterM4MCFeatureBaseAttribute();
  /**  see {@link XmlInfo XmlInfo} and {@link M4Info M4Info} */
  public static M4Info m4Info = null;
  /**  see {@link XmlInfo XmlInfo} and {@link M4Info M4Info} */
  private static M4Info xmlInfo = null;

  private Concept myConcept;

  /** Set of attributes of this MultiColumnFeature */
  private final Vector myAttribs = new Vector();
  /** Has all BaseAttribute of this MCF been loaded from Db? */
  private boolean allBaseAttributesLoaded = false;

  /** Reports that this class provides an M4-backend.
    * See {@link M4Data#getM4TableName getM4TableName}.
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
    return ATTRIB_MCF_ID;
  }

  /** See {@link XmlInfo XmlInfo} and {@link M4Info M4Info} */
  public M4Info getM4Info()
  {
    // Built lazily once and shared by all instances. The concept column maps to
    // primitiveSetConcept, which only assigns the field, while the XML mapping below uses
    // setConcept.
    if (m4Info == null)
    {
      M4InfoEntry[] m4i = new M4InfoEntry[]
      {
        new M4InfoEntry(ATTRIB_MCF_ID,      "getId",         "setId",        long. class, "NN"),
        new M4InfoEntry(ATTRIB_MCF_NAME,    "getName",       "setName",      String.class, "NN"),
        new M4InfoEntry(ATTRIB_MCF_CONCEPT, "getConcept",    "primitiveSetConcept", edu.pelvono.cs.miningmart.m4.Concept.class)
      };
      m4Info = new M4Info(m4i);
    }
    return m4Info;
  }

  /** see {@link XmlInfo XmlInfo} and {@link M4Info M4Info} */
  public M4Info getXmlInfo()
  {
    if (xmlInfo == null)
    {
      M4InfoEntry[] m4i = new M4InfoEntry[]
      {
        new M4InfoEntry("Name",    "getName",         "setName",        String.class),
        new M4InfoEntry("Concept",    "getConcept",       "setConcept",      edu.pelvono.cs.miningmart.m4.Concept.class),
        new M4InfoEntry("Docu",   "getDocumentation",       "setDocumentation",      String.class)
      };
      xmlInfo = new M4Info(m4i);
    }
    return xmlInfo;
  }


  /** @param m4Db the M4-DB in which this object resides. Should only be called by the M4-DB. */
  public MultiColumnFeature(DB m4Db){super(m4Db);}


  public void print()
  {
    doPrint(Print.M4_OBJECT, "Multicolumn Feature " + getName() + "(Id = " + myId + ")" + " of Concept: " + myConcept.getName());
  }

  // Various methods that deal with BaseAttributes

  /** {@inheritDoc} */
  public Collection getBaseAttributes()  throws M4Exception
  {
    // The flag is set before the read because readBaseAttributesForMCFFromDB calls
    // addBaseAttribute and then getBaseAttributes again; setting it afterwards would re-enter this
    // branch without end. New objects skip the read entirely.
    if (!allBaseAttributesLoaded && !isNew())
    {// fill Vector myAttribs
      allBaseAttributesLoaded = true;
      readBaseAttributesForMCFFromDB();
    }
    return myAttribs;
  }

  /** {@inheritDoc} */
  public void setBaseAttributes(Collection theAttribs)  throws M4Exception
    {mcf2ba.setCollectionTo(this, theAttribs);}

  /** {@inheritDoc} */
  public boolean hasBaseAttribute(edu.pelvono.cs.miningmart.m4.BaseAttribute ba)  throws M4Exception
  {
    Collection bas = getBaseAttributes();
    // getBaseAttributes runs first, so even a null argument can trigger the DB load.
    if (ba == null || bas == null) return false;
    else return bas.contains(ba);
  }

  /** {@inheritDoc} */
  public void addBaseAttribute(edu.pelvono.cs.miningmart.m4.BaseAttribute ba)  throws M4Exception
  {
    // The name check runs before the link is added.
    mcf2ba.checkNameExists((BaseAttribute) ba, this);
    mcf2ba.add(this, (BaseAttribute) ba);
  }

  /** {@inheritDoc} */
  public edu.pelvono.cs.miningmart.m4.BaseAttribute getBaseAttributeByName(String name) throws M4Exception
  {
    Collection attribs = getBaseAttributes();
    Iterator it = attribs.iterator();

    while(it.hasNext()) {
      BaseAttribute ba = (BaseAttribute) it.next();
      // Matching ignores case and returns the first hit in list order. A null name never matches,
      // so null is returned.
      if ( ba.getName().equalsIgnoreCase(name) ) return ba;
    }
    return null;
  }

  /** {@inheritDoc} */
  public boolean removeBaseAttribute(edu.pelvono.cs.miningmart.m4.BaseAttribute ba)  throws M4Exception
    { return mcf2ba.remove(this, (BaseAttribute) ba); }

  /** Removes the links to the {@link edu.pelvono.cs.miningmart.m4.Column Columns} of all
    * {@link edu.pelvono.cs.miningmart.m4.BaseAttribute BaseAttributes} of this MultiColumnFeature.
    */
  public void removeLinkToColumns() throws M4Exception
  {
    Collection attribs = getBaseAttributes();
    Iterator it = attribs.iterator();

    while(it.hasNext()) {
      BaseAttribute ba = (BaseAttribute) it.next();
        ba.removeLinkToColumns();
    }

  }
  /** {@inheritDoc} */
   public edu.pelvono.cs.miningmart.m4.MultiColumnFeature copy() throws M4Exception {
     // The copy gets no concept. Each BaseAttribute is copied and linked to the new feature
     // through addBaseAttribute.
     MultiColumnFeature ret = (MultiColumnFeature) getM4Db().createNewInstance(MultiColumnFeature.class);
     ret.setName(getName());
     Iterator it = getBaseAttributes().iterator();
     while (it.hasNext())
   {
     BaseAttribute myBa = (BaseAttribute) it.next();
       ret.addBaseAttribute(myBa.copy());
   }
     return ret;
   }

   /** {@inheritDoc} */
   public edu.pelvono.cs.miningmart.m4.Feature copy(edu.pelvono.cs.miningmart.m4.Concept newConcept) throws M4Exception
   {
     edu.pelvono.cs.miningmart.m4.MultiColumnFeature ret = (MultiColumnFeature) getM4Db().createNewInstance(MultiColumnFeature.class);
     // The copy's name comes from newConcept, not directly from this feature's name.
     String nameOfCopy = newConcept.getValidName(getName(), MultiColumnFeature.class);
     ret.setName(nameOfCopy);
     ret.setConcept(newConcept);
     Iterator it = getBaseAttributes().iterator();
     while (it.hasNext())
   {
     BaseAttribute myBa = (BaseAttribute) it.next();
       // Each BaseAttribute is copied into newConcept as well, so the copy's attributes belong to
       // the target concept.
       ret.addBaseAttribute((BaseAttribute)myBa.copy(newConcept));
   }
     return ret;
   }


   /** {@inheritDoc} */
   public boolean isDeselected() throws M4CompilerError
   {
     Collection bas;
     try {
       bas = getBaseAttributes();
     } catch (M4Exception e)
    {
      // Only the message of the M4Exception is kept in the compiler error.
      throw new M4CompilerError("Could not read BaseAttributes of MCF with ID " + getId() + "!\n" + e.getMessage());
    }
    if (bas != null)
    {
      Iterator it = bas.iterator();
      while (it.hasNext())
      {
        BaseAttribute b = (BaseAttribute)it.next();
        // A single null entry or deselected BaseAttribute makes the whole feature count as
        // deselected. An empty list gives false.
        if (b == null || b.isDeselected())
        {
               return true;
        }
      }
    }
    return false;
  }


  /** Returns the dependent objects of the Feature plus all BaseAttributes of this MCF. */
  public Collection getDependentObjects() throws M4Exception
  {
    Collection ret = super.getDependentObjects();

    // The BaseAttributes are appended to whatever collection the superclass returns, so that
    // collection must accept additions.
    ret.addAll(getBaseAttributes());
    return ret;
  }


  public boolean isRelationallyValid() throws M4Exception
  {
    if (getConcept() == null) return false;
    Collection bas = getBaseAttributes();
    // A valid feature needs a concept, at least two BaseAttributes, and every one of them valid.
    if (bas == null || bas.size() < 2) return false;
    Iterator it = bas.iterator();

    while(it.hasNext()) {
      BaseAttribute ba = (BaseAttribute) it.next();
      if(! ba.isRelationallyValid() ) return false;
    }
    return true;
  }

  ////////////////////////////////
  //
  //      PRIVATE STUFF
  //
  ////////////////////////////////

  private void readBaseAttributesForMCFFromDB() throws M4Exception
    { Iterator it = getObjectsReferencingMe(BaseAttribute.class).iterator();
             while (it.hasNext()) addBaseAttribute((BaseAttribute) it.next());
               // The flag is already set here, so this call just returns the list filled by the
               // loop above. A stored feature with fewer than two BaseAttributes is rejected,
               // which matches isRelationallyValid.
               if (getBaseAttributes().size() < 2)
                 throw new ParameterNotFoundException("Found MultiColumnFeature (Id: " + getId() + ") with less than 2 BaseAttributes!");
            }

  public void primitiveSetConcept(edu.pelvono.cs.miningmart.m4.Concept c)
  {
    // Marks the object dirty without updating the concept's side of the link.
    super.primitiveSetConcept(c);
    myConcept = (Concept) c;
  }

  protected void removeAllM4References() throws M4Exception
  {
    // The BaseAttribute links are cleared through the communicator before the concept and
    // documentation are dropped.
    super.removeAllM4References();

    setBaseAttributes(new Vector());
    setConcept(null);
    removeDocObject();
  }
}
