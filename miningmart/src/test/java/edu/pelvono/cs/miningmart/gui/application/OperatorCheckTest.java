/*
 * Tests how OperatorCheck nodes propagate selection through a tree. The tree has a root with two
 * groups and three leaves. setSelected reaches upward from a leaf and downward from a group.
 * setSelectedCascading also reaches upward from a group. setSelectedSimple changes only the node
 * itself, which the partly and all checks then report.
 */
package edu.pelvono.cs.miningmart.gui.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class OperatorCheckTest {

  private OperatorCheck root, group, other, leafA, leafB, leafC;

  private static OperatorCheck node(String name, boolean isOperator, OperatorCheck parent) {
    // The root gets level 0 and every other node gets level 1, leaves included. Each child is
    // registered with its parent so that propagation can find it.
    OperatorCheck check = new OperatorCheck(name, isOperator, parent == null ? 0 : 1, parent);
    if (parent != null)
      parent.addOperatorCheck(check);
    return check;
  }

  /** root - group - (A, B); root - other - C */
  @Before
  public void setUp() {
    root = node("all", false, null);
    group = node("group", false, root);
    other = node("other", false, root);
    leafA = node("A", true, group);
    leafB = node("B", true, group);
    leafC = node("C", true, other);
  }

  @Test
  public void selectingALeafSelectsItsAncestorsAndTheLastDeselectionClearsThem() {
    // A group stays selected while any of its children is selected. Deselecting its last selected
    // child clears the group and the root.
    leafA.setSelected(true);
    assertTrue(group.isSelected());
    assertTrue(root.isSelected());
    assertFalse(other.isSelected());
    leafB.setSelected(true);
    leafA.setSelected(false);
    assertTrue(group.isSelected());
    leafB.setSelected(false);
    assertFalse(group.isSelected());
    assertFalse(root.isSelected());
  }

  @Test
  public void aGroupPushesItsStateToAllDescendants() {
    root.setSelected(true);
    assertTrue(leafA.isSelected() && leafB.isSelected() && leafC.isSelected() && group.isSelected());
    // Deselecting a group reaches only its own descendants, so C stays selected.
    // setSelectedCascading(true) on the group also selects the root above it.
    group.setSelected(false);
    assertFalse(leafA.isSelected() || leafB.isSelected());
    assertTrue(leafC.isSelected());
    group.setSelectedCascading(true);
    assertTrue(leafA.isSelected() && leafB.isSelected() && root.isSelected());
    root.setSelectedCascading(false);
    assertFalse(root.isPartlySelected() || group.isSelected() || other.isSelected() || root.isSelected());
  }

  @Test
  public void partlyAndAllSelected() {
    assertFalse(root.isPartlySelected());
    // setSelectedSimple leaves the parent unselected, but the root already counts as partly
    // selected. A node with no children counts as all selected.
    leafA.setSelectedSimple(true);
    assertFalse(group.isSelected());
    assertTrue(root.isPartlySelected());
    assertFalse(group.isAllSelected());
    leafB.setSelectedSimple(true);
    assertTrue(group.isAllSelected());
    assertFalse(root.isAllSelected());
    assertTrue(new OperatorCheck("empty", false, 0, null).isAllSelected());
  }
}
