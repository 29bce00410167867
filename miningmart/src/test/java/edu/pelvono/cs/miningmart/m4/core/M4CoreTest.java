/*
 * Tests the M4 core objects against a fresh H2 database that has the M4 schema. Rows are inserted
 * with plain SQL and then loaded through DB. The tests check that loaded objects are cached by id,
 * so two lookups return the same instance. They also check how values and constraint texts are
 * normalised when loaded. Finally, they check that two-sided links such as case and chain, or
 * columnset and primary key, stay consistent on both ends when objects are moved, renamed or
 * deleted.
 */
package edu.pelvono.cs.miningmart.m4.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.pelvono.cs.miningmart.M4TestDb;
import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.exception.M4NameExistsException;
import edu.pelvono.cs.miningmart.exception.ParameterNotFoundException;

import java.awt.Point;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

public class M4CoreTest {

  /**
   * Each test has its own database. Its DB starts knowing no objects, so every load really reads
   * the tables.
   */
  private M4TestDb test;
  private DB db;

  @Before
  public void setUp() throws Exception {
    test = new M4TestDb();
    db = test.newDB();
  }

  private Concept concept(String name) throws M4Exception {
    Concept c = (Concept) db.createNewInstance(edu.pelvono.cs.miningmart.m4.Concept.class);
    c.setName(name);
    return c;
  }

  @Test
  public void rolesMapNamesAndIds() throws Exception {
    test.sql("INSERT INTO roles_t VALUES (1, 'label')", "INSERT INTO roles_t VALUES (2, 'id')");
    Roles roles = new Roles(db);
    assertEquals(2, roles.getIdForName("id"));
    assertEquals("label", roles.getNameForId(1));
    // An unknown role name yields 0, and an unknown id yields null.
    assertEquals(0, roles.getIdForName("group"));
    assertNull(roles.getNameForId(3));
  }

  @Test
  public void valueTypeByNameAndNumericNormalisationWhenLoaded() throws Exception {
    test.sql("INSERT INTO condatatype_t VALUES (1, 'NOMINAL')", "INSERT INTO condatatype_t VALUES (7, 'NUMERIC')",
      "INSERT INTO value_t VALUES (500, 'n', 7, ' 42 ')", "INSERT INTO value_t VALUES (501, 's', 1, ' 42 ')",
      "INSERT INTO value_t VALUES (502, 'x', 7, 'abc')");
    Value v = (Value) db.createNewInstance(edu.pelvono.cs.miningmart.m4.Value.class);
    // The type name is resolved to its id, 7, through condatatype_t. A name missing from that
    // table throws M4Exception.
    v.setType("NUMERIC");
    assertEquals(7, v.getType());
    assertEquals("NUMERIC", v.getTypeName());
    try {
      v.setType("NO_SUCH_TYPE");
      fail();
    } catch (M4Exception expected) {
    }

    Value numeric = (Value) db.getM4Object(500, Value.class);
    // A NUMERIC value ' 42 ' is normalised to "42.0" when loaded. The NOMINAL value keeps its
    // spaces, yet getLong still reads 42. A NUMERIC text that is not a number, such as 'abc', is
    // kept unchanged.
    assertEquals("42.0", numeric.getValue());
    assertFalse(numeric.isLong());
    assertEquals(Double.valueOf(42), numeric.getDouble());
    Value nominal = (Value) db.getM4Object(501, Value.class);
    assertEquals(" 42 ", nominal.getValue());
    assertEquals(Long.valueOf(42), nominal.getLong());
    assertEquals("abc", ((Value) db.getM4Object(502, Value.class)).getValue());
    // Loading id 500 again, through the interface class, returns the cached instance.
    assertSame(numeric, db.getM4Object(500, edu.pelvono.cs.miningmart.m4.Value.class));
  }

  @Test
  public void opParamLoadedWithItsOperatorAndConstraints() throws Exception {
    test.sql("INSERT INTO condatatype_t VALUES (1, 'NOMINAL')",
      "INSERT INTO operator_t VALUES (10, 'Pivotize')",
      "INSERT INTO op_params_t VALUES (11, 10, 'AggregationOperator', 1, 0, 'in', 'V')",
      "INSERT INTO op_params_t VALUES (14, 10, 'TheIndexAttributes', 1, 3, 'IN', 'BA')",
      "INSERT INTO constraint_t VALUES (12, 10, 'ONE_OF', 'AggregationOperator', 'SUM, AVG;\nNONE')",
      "INSERT INTO constraint_t VALUES (13, 10, 'TYPE', 'AggregationOperator', 'NOMINAL')");
    // Loading the parameter also loads its operator and both of the operator's parameters. The
    // input 'in' reads back as "IN", and the stored 0 reads back as getMaxArg -1 with isArray
    // true.
    OpParam p = (OpParam) db.getM4Object(11, OpParam.class);
    Operator op = (Operator) p.getTheOperator();
    assertEquals("Pivotize", op.getName());
    assertEquals(2, op.getOpParams().size());
    assertTrue(op.getOpParams().contains(p));
    assertTrue(p.isInput());
    assertEquals("IN", p.getInput());
    assertEquals(-1, p.getMaxArg());
    assertTrue(p.isArray());
    assertTrue(p.isValueParameter());
    assertEquals("V", p.getTypeS());
    assertTrue(p.isOneOf());
    // The ONE_OF text 'SUM, AVG;\nNONE' is split at commas, semicolons and line breaks into three
    // entries.
    assertEquals(Arrays.asList("SUM", "AVG", "NONE"), p.getOneOfList());
    assertEquals("NOMINAL", p.getConceptualDatatypeForValue());
    edu.pelvono.cs.miningmart.m4.Value v = p.createValueObject();
    assertEquals("AggregationOperator", v.getName());
    // The value object takes the parameter's name and the id of the NOMINAL type, 1, from the TYPE
    // constraint.
    assertEquals(1, ((Value) v).getType());

    OpParam index = op.getOpParam("TheIndexAttributes");
    // This is a BA parameter, so it has no value object, and unknown type codes and an unknown
    // input kind are refused.
    assertTrue(index.isBaseAttribParameter());
    assertFalse(index.isOneOf());
    assertEquals(Integer.valueOf(3), index.getMaximumNumberOfArrayFields());
    try {
      index.createValueObject();
      fail();
    } catch (M4Exception expected) {
    }
    try {
      index.setType("XYZ");
      fail();
    } catch (M4Exception expected) {
    }
    try {
      index.setInput("both");
      fail();
    } catch (M4Exception expected) {
    }
  }

  @Test
  public void docuOfAnObjectAndDocuLoadedFromTheDatabase() throws Exception {
    Concept c = concept("Sales");
    c.setDocumentation("monthly sales");
    assertEquals("monthly sales", c.getDocumentation());
    // setDocumentation creates a documentation object of type "Concept". Setting the documentation
    // again changes that object's text instead of adding a second object.
    assertEquals("Concept", c.getDocObject().getObjectType());
    c.setDocumentation("weekly sales");
    assertEquals("weekly sales", c.getDocObject().getText());

    test.sql("INSERT INTO concept_t VALUES (600, 'Customers')",
      "INSERT INTO docu_t VALUES (601, 600, 'Concept', 'about customers')");
    // A fresh DB makes the docu row load the concept it points at. That concept then becomes the
    // cached instance for id 600.
    DB fresh = test.newDB();
    Docu d = (Docu) fresh.getM4Object(601, Docu.class);
    Concept customers = (Concept) d.getM4Object();
    assertEquals("Customers", customers.getName());
    assertEquals("about customers", customers.getDocumentation());
    assertSame(customers, fresh.getM4Object(600, Concept.class));
  }

  @Test
  public void coordinatesStoredReadBackAndDeleted() throws Exception {
    Concept c = concept("Sales");
    Coordinates coords = (Coordinates) db.createNewInstance(Coordinates.class);
    coords.setMyM4Object(c);
    coords.setLocation(new Point(10, 20));
    coords.store();
    // The stored row is keyed by the object's id and the type code 'CON'.
    assertEquals(1, test.count("SELECT COUNT(*) FROM hci_coord_t WHERE obj_id = " + c.getId() + " AND obj_type = 'CON'"));

    Coordinates read = new Coordinates(db);
    read.setMyM4Object(c);
    // Attaching the object reads the stored location and registers this instance as the concept's
    // coordinates. Reading by id gives the same point.
    assertSame(read, c.getCoordinates());
    assertEquals(new Point(10, 20), read.getLocation());
    assertEquals(coords.getId(), read.getId());
    Coordinates byId = new Coordinates(db);
    byId.setId(coords.getId());
    assertEquals(new Point(10, 20), byId.getLocation());
    Coordinates notRead = new Coordinates(db);
    notRead.setMyM4Object(c);
    notRead.store();
    // Storing a second instance for the same object still leaves a single row with that point.
    assertEquals(1, test.count("SELECT COUNT(*) FROM hci_coord_t WHERE x = 10 AND y = 20"));

    // After renaming, reading coordinates for the object fails. Reading also fails with neither an
    // object nor an id set.
    c.setName("Renamed");
    try {
      new Coordinates(db).readFromDb();
      fail("no object, no id");
    } catch (M4Exception expected) {
    }
    Coordinates other = new Coordinates(db);
    other.setMyM4Object(c);
    try {
      other.readFromDb();
      fail("name mismatch");
    } catch (M4Exception expected) {
    }
    other.delete();
    assertEquals(0, test.count("SELECT COUNT(*) FROM hci_coord_t"));
    // delete empties the table and resets the location to (1, 1).
    assertEquals(new Point(1, 1), other.getLocation());
  }

  @Test
  public void multiColumnFeatureOfTheDatabaseCopiedValidatedAndDeselected() throws Exception {
    test.sql("INSERT INTO concept_t VALUES (700, 'Weather')",
      "INSERT INTO mcfeature_t VALUES (701, 'Position', 700)",
      "INSERT INTO baseattrib_t VALUES (702, 'LAT', 700, 701)",
      "INSERT INTO baseattrib_t VALUES (703, 'LON', 700, 701)",
      "INSERT INTO mcfeature_t VALUES (704, 'Single', 700)",
      "INSERT INTO baseattrib_t VALUES (705, 'ALT', 700, 704)");
    MultiColumnFeature mcf = (MultiColumnFeature) db.getM4Object(701, MultiColumnFeature.class);
    assertEquals(2, mcf.getBaseAttributes().size());
    // Looking up a base attribute by name ignores case.
    assertEquals("LON", mcf.getBaseAttributeByName("lon").getName());
    assertEquals("Weather", mcf.getConcept().getName());
    assertTrue(mcf.isRelationallyValid());

    // no column holds the data of the stored BaseAttributes yet
    assertTrue(mcf.isDeselected());
    for (Iterator it = mcf.getBaseAttributes().iterator(); it.hasNext(); ) {
      Column col = (Column) db.createNewInstance(Column.class);
      col.setBaseAttribute((BaseAttribute) it.next());
    }
    assertFalse(mcf.isDeselected());

    Concept target = concept("Target");
    BaseAttribute taken = (BaseAttribute) db.createNewInstance(BaseAttribute.class);
    taken.setName("Position");
    taken.setConcept(target);
    // The target already has a feature named "Position", so the copy is renamed "Position_1" and
    // added to the target's features.
    MultiColumnFeature copy = (MultiColumnFeature) mcf.copy(target);
    assertEquals("Position_1", copy.getName());
    assertSame(target, copy.getConcept());
    assertTrue(target.getFeatures().contains(copy));
    assertEquals(2, copy.getBaseAttributes().size());
    assertTrue(copy.isRelationallyValid());

    copy.removeBaseAttribute(copy.getBaseAttributeByName("LAT"));
    // Removing one of the two BaseAttributes makes the copy relationally invalid. Reading the
    // attributes of feature 704, which has only one, throws ParameterNotFoundException.
    assertFalse(copy.isRelationallyValid());
    try {
      ((MultiColumnFeature) db.getM4Object(704, MultiColumnFeature.class)).getBaseAttributes();
      fail();
    } catch (ParameterNotFoundException expected) {
    }
  }

  @Test
  public void linksStayConsistentWhenObjectsMove() throws Exception {
    Case first = (Case) db.createNewInstance(Case.class);
    Case second = (Case) db.createNewInstance(Case.class);
    Chain chain = (Chain) db.createNewInstance(Chain.class);
    chain.setName("prepare");
    chain.setTheCase(first);
    // Setting a second case moves the chain, and the first case no longer lists it.
    chain.setTheCase(second);
    assertFalse(first.getAllChains().contains(chain));
    assertTrue(second.getAllChains().contains(chain));
    assertSame(second, chain.getTheCase());

    Chain namesake = (Chain) db.createNewInstance(Chain.class);
    namesake.setName("prepare");
    try {
      // A second chain of the same name in the same case is refused and stays without a case.
      namesake.setTheCase(second);
      fail();
    } catch (M4NameExistsException expected) {
    }
    assertNull(namesake.getTheCase());
    chain.deleteSoon();
    assertFalse(second.getAllChains().contains(chain));
    // The object marked by deleteSoon is listed again by hand, and its name is still free.
    second.getAllChains().add(chain); // a deleted object still listed does not block its name
    namesake.setTheCase(second);
    assertSame(second, namesake.getTheCase());

    // the other communicators, through their relation's setters
    Step step = (Step) db.createNewInstance(Step.class);
    step.setTheChain(namesake);
    assertTrue(namesake.getTopLevelSteps().contains(step));
    Columnset cs = (Columnset) db.createNewInstance(Columnset.class);
    PrimaryKey pk = (PrimaryKey) db.createNewInstance(PrimaryKey.class);
    pk.setColumnset(cs);
    assertSame(pk, cs.getPrimaryKey());
    PrimaryKey pk2 = (PrimaryKey) db.createNewInstance(PrimaryKey.class);
    // Primary key and columnset are one-to-one, so setting pk2 detaches pk.
    cs.setPrimaryKey(pk2);
    assertNull(pk.getColumnset());
    assertSame(cs, pk2.getColumnset());
    OpParam p = new OpParam(db);
    p.setName("x");
    Operator op = (Operator) db.createNewInstance(Operator.class);
    p.setTheOperator(op);
    assertTrue(op.getOpParams().contains(p));
    // deleteSoon also removes the parameter from its operator's list.
    p.deleteSoon();
    assertFalse(op.getOpParams().contains(p));
  }
}
