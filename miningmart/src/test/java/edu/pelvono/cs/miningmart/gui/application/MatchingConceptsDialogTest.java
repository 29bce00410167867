/*
 * Tests MatchingConceptsDialog by opening it for real and playing the user from a second thread.
 * show starts that thread before constructing the dialog. The thread polls until the dialog is
 * showing, then runs a UserAction on the event thread through invokeAndWait. The action's outcome
 * and any failure are handed back through the fields editable and failure. The test thread waits
 * for the helper and then reads getUserSelectedMapping. The three tests cover confirming the
 * preset mapping, editing targets, and cancelling in view mode 1.
 */
package edu.pelvono.cs.miningmart.gui.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.miningmart.M4TestDb;
import edu.pelvono.cs.miningmart.db.DB;
import edu.pelvono.cs.miningmart.m4.Concept;
import edu.pelvono.cs.miningmart.m4.core.Columnset;
import edu.pelvono.cs.miningmart.schemamatching.DataModelConnection;
import edu.pelvono.cs.miningmart.schemamatching.MatchingResult;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Needs a display (xvfb-run). */
public class MatchingConceptsDialogTest {

  /** What the user does in the open dialog, on the event thread. */
  interface UserAction {
    /**
     * Runs inside invokeAndWait on the event thread. It receives the dialog's table and the
     * buttons found by their exact texts "Connect" and "Cancel".
     */
    void act(JTable table, JButton connect, JButton cancel);
  }

  private DB db;
  private MiningMartApplication app;
  private Concept customer, order, customers, ordersView;
  /**
   * Records whether the target cell of the first row, column 1, was editable when the dialog
   * opened, before the action could change anything.
   */
  private boolean editable;
  /**
   * Carries any Throwable raised on the event thread back to the test thread. This includes
   * assertion errors thrown inside act.
   */
  private Throwable failure;

  @Before
  public void setUp() throws Exception {
    // Each test gets a new in-memory database, so the concepts created below never meet those of
    // another test.
    db = new M4TestDb().newDB();
    app = new MiningMartApplication();
    // Customer and Order have no columnset and act as the first schema. CUSTOMERS, of type "T",
    // and ORDERS_V, of type "V", are the possible targets.
    customer = concept("Customer", null);
    order = concept("Order", null);
    customers = concept("CUSTOMERS", "T");
    ordersView = concept("ORDERS_V", "V");
  }

  @After
  public void tearDown() {
    app.dispose();
  }

  private Concept concept(String name, String columnsetType) throws Exception {
    // The cast to the core class is needed to reach setName. When a type is given, a Columnset of
    // the same name is linked to the concept through setTheConcept.
    edu.pelvono.cs.miningmart.m4.core.Concept c = (edu.pelvono.cs.miningmart.m4.core.Concept)
      db.createNewInstance(Concept.class);
    c.setName(name);
    if (columnsetType != null) {
      Columnset cs = (Columnset) db.createNewInstance(Columnset.class);
      cs.setName(name);
      cs.setType(columnsetType);
      cs.setTheConcept(c);
    }
    return c;
  }

  private Collection<MatchingResult<Concept>> show(final UserAction action) throws Exception {
    // Every test starts from one preset mapping, Customer to CUSTOMERS with similarity 0.8.
    MatchingResult<Concept> match = new MatchingResult<Concept>();
    match.setObjectOfFirstSchema(customer);
    match.setObjectOfSecondSchema(customers);
    match.setSimilarity(0.8);
    List<MatchingResult<Concept>> mappings = new ArrayList<MatchingResult<Concept>>(Arrays.asList(match));
    DataModelConnection dmc = new DataModelConnection(mappings, 0.6, true, null);
    Thread user = new Thread() {
      public void run() {
        try {
          // Polls every 20 ms until a showing MatchingConceptsDialog exists.
          while (find(MatchingConceptsDialog.class) == null)
            Thread.sleep(20);
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              MatchingConceptsDialog dialog = find(MatchingConceptsDialog.class);
              try {
                JTable table = find(dialog, JTable.class);
                // Read before the action runs, so the test sees the state the dialog opened with.
                editable = table.getModel().isCellEditable(0, 1);
                action.act(table, button(dialog, "Connect"), button(dialog, "Cancel"));
              } catch (Throwable t) {
                // Catches Throwable rather than Exception, so that AssertionErrors from act are
                // kept as well.
                failure = t;
              } finally {
                // The dialog is disposed in finally, so it closes even when the action throws, and
                // the test thread can go on.
                dialog.dispose();
              }
            }
          });
        } catch (Exception e) {
          // Checked exceptions from sleep or invokeAndWait end this thread. They are not stored in
          // failure.
          throw new RuntimeException(e);
        }
      }
    };
    user.start();
    MatchingConceptsDialog dialog = new MatchingConceptsDialog(app, Arrays.asList(customer, order),
      Arrays.asList(customers, ordersView), dmc, Arrays.asList(ordersView));
    // Waits at most 10 seconds. After a timeout the test continues with whatever state exists.
    user.join(10000);
    if (failure != null)
      throw new AssertionError(failure);
    return dialog.getUserSelectedMapping();
  }

  /**
   * Only showing windows match, so a dialog disposed earlier is not found again.
   */
  private static <T> T find(Class<T> type) {
    for (Window w : Window.getWindows())
      if (type.isInstance(w) && w.isShowing())
        return type.cast(w);
    return null;
  }

  /**
   * Searches depth-first in component order and returns the first component of the type.
   */
  private static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /**
   * Uses the same depth-first search as find, but matches buttons by their exact text.
   */
  private static JButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof JButton && ((JButton) child).getText().equals(text))
        return (JButton) child;
      if (child instanceof Container) {
        JButton found = button((Container) child, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  @Test
  public void connectReturnsTheShownMapping() throws Exception {
    Collection<MatchingResult<Concept>> result = show(new UserAction() {
      public void act(JTable table, JButton connect, JButton cancel) {
        TableModel m = table.getModel();
        // Row 0 shows the preset match: the target is shown with its columnset type in
        // parentheses, and the similarity is the string "0.8". Row 1, Order, has no target.
        assertEquals("Customer", m.getValueAt(0, 0));
        assertEquals("CUSTOMERS (Table)", m.getValueAt(0, 1));
        assertEquals("0.8", m.getValueAt(0, 2));
        assertEquals("Order", m.getValueAt(1, 0));
        assertNull(m.getValueAt(1, 1));
        connect.doClick();
      }
    });
    assertTrue(editable);
    assertEquals(1, result.size());
    MatchingResult<Concept> r = result.iterator().next();
    assertSame(customer, r.getObjectOfFirstSchema());
    assertSame(customers, r.getObjectOfSecondSchema());
  }

  @Test
  public void changedTargetsAreResolvedAndNoneDropsTheRow() throws Exception {
    Collection<MatchingResult<Concept>> result = show(new UserAction() {
      public void act(JTable table, JButton connect, JButton cancel) {
        // "none" removes row 0 from the result. "ORDERS_V" is resolved by name to the ordersView
        // concept. The newly chosen row shows no similarity.
        table.getModel().setValueAt("none", 0, 1);
        table.getModel().setValueAt("ORDERS_V", 1, 1);
        assertNull(table.getModel().getValueAt(1, 2));
        connect.doClick();
      }
    });
    // Only Order to ORDERS_V remains.
    assertEquals(1, result.size());
    MatchingResult<Concept> r = result.iterator().next();
    assertSame(order, r.getObjectOfFirstSchema());
    assertSame(ordersView, r.getObjectOfSecondSchema());
  }

  @Test
  public void cancelReturnsNullAndViewModeOneIsReadOnly() throws Exception {
    // View mode 1 makes the target cell read-only. Cancel yields null rather than an empty
    // collection.
    app.setViewMode(1);
    Collection<MatchingResult<Concept>> result = show(new UserAction() {
      public void act(JTable table, JButton connect, JButton cancel) {
        cancel.doClick();
      }
    });
    assertFalse(editable);
    assertNull(result);
  }
}
