/*
 * Tests the Pivotize operator end to end. setUp builds a SALES table in an in-memory database and
 * the matching M4 metadata: an input concept, an output concept and an operator with eight
 * parameter slots. It also creates a step that fills the index, pivot and index-value parameters.
 * Each test adds its own group-by, aggregation and output features, compiles the step, and then
 * checks either the created SALES_PIVOT view and its SQL or that compiling is refused.
 * getCombinations is also tested directly for how it orders the pivot columns.
 */
package edu.pelvono.cs.miningmart.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.pelvono.cs.miningmart.M4TestDb;
import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.exception.M4CompilerError;
import edu.pelvono.cs.miningmart.exception.M4Exception;
import edu.pelvono.cs.miningmart.m4.core.BaseAttribute;
import edu.pelvono.cs.miningmart.m4.core.Column;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.m4.core.Concept;
import edu.pelvono.cs.miningmart.m4.core.M4Object;
import edu.pelvono.cs.miningmart.m4.core.OpParam;
import edu.pelvono.cs.miningmart.m4.core.Operator;
import edu.pelvono.cs.miningmart.m4.core.Parameter;
import edu.pelvono.cs.miningmart.m4.core.Step;
import edu.pelvono.cs.miningmart.m4.core.Value;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PivotizeTest {

  private M4TestDb test;
  private DB db;
  private Concept in, out;
  private Step step;
  private BaseAttribute region, year, store, sales;

  @Before
  public void setUp() throws Exception {
    test = new M4TestDb();
    db = test.newDB();
    // Summed per store, the data gives: store a has N 2001 = 1+2 = 3 and S 2002 = 4; store b has N
    // 2002 = 8 and S 2001 = 16.
    test.sql("CREATE TABLE SALES (REGION VARCHAR(10), YEAR INTEGER, STORE VARCHAR(10), SALES DOUBLE PRECISION)",
      "INSERT INTO SALES VALUES ('N', 2001, 'a', 1), ('N', 2001, 'a', 2), ('S', 2002, 'a', 4)",
      "INSERT INTO SALES VALUES ('N', 2002, 'b', 8), ('S', 2001, 'b', 16)");
    in = concept("Sales");
    Columnset cs = (Columnset) db.createNewInstance(Columnset.class);
    cs.setName("SALES");
    cs.setType("T");
    cs.setTheConcept(in);
    region = inputAttribute(cs, "REGION", "STRING");
    year = inputAttribute(cs, "YEAR", "NUMBER");
    store = inputAttribute(cs, "STORE", "STRING");
    sales = inputAttribute(cs, "SALES", "NUMBER");
    out = concept("SALES_PIVOT");

    Operator op = (Operator) db.createNewInstance(Operator.class);
    op.setName("Pivotize");
    // Each row pairs a parameter name with its type code. Every step parameter must use one of
    // these names.
    String[][] opParams = {{"TheInputConcept", "CON"}, {"TheOutputConcept", "CON"}, {"TheGroupByAttributes", "F"},
      {"TheIndexAttributes", "BA"}, {"ThePivotAttribute", "BA"}, {"IndexValues", "V"},
      {"AggregationOperator", "V"}, {"NullOrZero", "V"}};
    for (String[] p : opParams) {
      OpParam opParam = (OpParam) db.createNewInstance(OpParam.class);
      opParam.setName(p[0]);
      opParam.setType(p[1]);
      opParam.setTheOperator(op);
    }
    step = (Step) db.createNewInstance(Step.class);
    step.setName("pivot sales");
    step.setTheOperator(op);
    param("TheInputConcept", in);
    param("TheOutputConcept", out);
    param("TheIndexAttributes", region, year);
    param("ThePivotAttribute", sales);
    // There is one value list per index attribute and in the same order: "N, S" for REGION and
    // "2001 2002" for YEAR. Commas or spaces separate the values.
    param("IndexValues", value("N, S"), value("2001 2002"));
  }

  private Concept concept(String name) throws M4Exception {
    Concept c = (Concept) db.createNewInstance(Concept.class);
    c.setName(name);
    return c;
  }

  private BaseAttribute attribute(Concept c, String name) throws M4Exception {
    BaseAttribute ba = (BaseAttribute) db.createNewInstance(BaseAttribute.class);
    ba.setName(name);
    ba.setConcept(c);
    return ba;
  }

  private BaseAttribute inputAttribute(Columnset cs, String name, String type) throws M4Exception {
    Column col = (Column) db.createNewInstance(Column.class);
    col.setName(name);
    col.setColumnDataTypeName(type);
    col.setColumnset(cs);
    BaseAttribute ba = attribute(in, name);
    col.setBaseAttribute(ba);
    return ba;
  }

  private Value value(String v) throws M4Exception {
    Value value = (Value) db.createNewInstance(Value.class);
    value.setValue(v);
    return value;
  }

  private void param(String name, M4Object... objects) throws M4Exception {
    // Creates one Parameter per object, numbered from 0 in the order given.
    for (int i = 0; i < objects.length; i++) {
      Parameter p = (Parameter) db.createNewInstance(Parameter.class);
      p.setName(name);
      p.setParameterNr(i);
      p.setParObject(objects[i]);
      p.setTheStep(step);
    }
  }

  /** Group by STORE, aggregated with the given function, with the four SALES columns. */
  private void groupedBy(String aggregation) throws M4Exception {
    param("TheGroupByAttributes", store);
    param("AggregationOperator", value(aggregation));
    attribute(out, "STORE");
    pivotColumns();
  }

  private void pivotColumns() throws M4Exception {
    // The output names follow SALES_<region>_<year>, in the order that getCombinations produces.
    for (String name : new String[] {"SALES_N_2001", "SALES_N_2002", "SALES_S_2001", "SALES_S_2002"})
      attribute(out, name);
  }

  private String sqlDefinition() throws M4Exception {
    // Reads the SQL of the view that compiling created for the output concept.
    return ((Columnset) out.getCurrentColumnSet()).getSQLDefinition();
  }

  /**
   * Joins each row's values with spaces. SQL NULL is printed as "null".
   */
  private List<String> viewRows(String query) throws Exception {
    List<String> rows = new ArrayList<String>();
    ResultSet rs = test.connection.createStatement().executeQuery(query);
    while (rs.next()) {
      StringBuilder row = new StringBuilder();
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
        row.append(i > 1 ? " " : "").append(rs.getString(i));
      rows.add(row.toString());
    }
    return rows;
  }

  private void refused(String what) {
    try {
      // compile must throw M4CompilerError, or the test fails with the given text.
      step.compile();
      fail(what);
    } catch (M4CompilerError expected) {
    }
  }

  @Test
  public void stepCompilesIntoAViewOfTheSumsPerCombination() throws Exception {
    groupedBy("sum");
    param("NullOrZero", value("zero"));
    step.compile();
    // With zero as the default, the columns N_2001, N_2002, S_2001, S_2002 give "a 3 0 0 4" and "b
    // 0 8 16 0".
    assertEquals("[a 3 0 0 4, b 0 8 16 0]",
      viewRows("SELECT * FROM SALES_PIVOT ORDER BY STORE").toString());
    String sql = sqlDefinition();
    // numeric index values stay bare, others are quoted
    assertTrue(sql, sql.contains("SALES.REGION = 'N' AND SALES.YEAR = 2001 THEN SALES.SALES ELSE 0 END"));
    assertTrue(sql, sql.endsWith("FROM SALES GROUP BY STORE)"));
    Iterator cols = ((Columnset) out.getCurrentColumnSet()).getColumns().iterator();
    assertEquals("STORE", ((Column) cols.next()).getName());
    // The view's first column is the group-by attribute STORE.
    assertEquals(5, step.getTrash().size());
  }

  @Test
  public void noneWithoutGroupByGivesPlainCaseColumns() throws Exception {
    param("AggregationOperator", value("NONE"));
    pivotColumns();
    step.compile();
    // Without an aggregation the view keeps one row per SALES row. The cells of other combinations
    // stay NULL, for example 1.0 only in SALES_N_2001 for the first row.
    assertTrue(sqlDefinition(), sqlDefinition().startsWith("(SELECT (CASE WHEN"));
    assertEquals("[1.0 null null null, 2.0 null null null, null null null 4.0, null 8.0 null null, null null 16.0 null]",
      viewRows("SELECT * FROM SALES_PIVOT").toString());
  }

  @Test
  public void nullOrZeroMustBeNullOrZero() throws Exception {
    groupedBy("MAX");
    param("NullOrZero", value("Null"));
    step.compile();
    // "Null" is accepted regardless of case and gives ELSE NULL. setUp then starts a fresh
    // database and step within the same test.
    assertTrue(sqlDefinition().contains("MAX(CASE WHEN SALES.REGION = 'N' AND SALES.YEAR = 2001 THEN SALES.SALES ELSE NULL END)"));
    setUp();
    groupedBy("MAX");
    param("NullOrZero", value("nothing"));
    refused("wrong NullOrZero");
  }

  @Test
  public void groupByNeedsAnAggregationFunctionWithAPlainName() throws Exception {
    // Grouping with NONE is refused. An aggregation text that is not a plain identifier, such as
    // one carrying further SQL, is refused too.
    groupedBy("NONE");
    refused("group by without aggregation");
    setUp();
    groupedBy("SUM(1)); DROP TABLE SALES; --");
    refused("aggregation that is no identifier");
  }

  @Test
  public void outputFeatureNamedLikeAnIndexAttributeIsRefused() throws Exception {
    groupedBy("SUM");
    // The output feature "region" matches the index attribute REGION when case is ignored, so
    // compiling is refused.
    attribute(out, "region");
    refused("index attribute in the output");
  }

  @Test
  public void combinationsVaryTheLastIndexFastestAndNeedOneValueListPerIndex() throws Exception {
    edu.pelvono.cs.miningmart.m4.BaseAttribute[] indexes = {region, year};
    List<String> names = new ArrayList<String>();
    for (Object c : Pivotize.getCombinations(new String[] {"N, S", "2001 2002"}, indexes, sales))
      names.add(((Pivotize.AttributeValueCombination) c).getOutputBaName());
    // The last index varies fastest. Two value lists for two indexes give four names, and a single
    // list for two indexes throws M4Exception.
    assertEquals("[SALES_N_2001, SALES_N_2002, SALES_S_2001, SALES_S_2002]", names.toString());
    try {
      Pivotize.getCombinations(new String[] {"N, S"}, indexes, sales);
      fail();
    } catch (M4Exception expected) {
    }
  }
}
