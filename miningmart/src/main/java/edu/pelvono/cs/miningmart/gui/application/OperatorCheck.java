/*
 * Models one node of a check-box tree: group nodes keep child nodes in a Vector, and operator
 * nodes are leaves. Each node owns a JCheckBox, and its item listener, while cascading is on,
 * calls setSelected whenever the box changes. Selecting a node marks all of its ancestors and
 * descendants; deselecting it clears its descendants and clears the parent once no sibling stays
 * selected. setSelectedSimple turns cascading off around its own change so that propagated changes
 * do not trigger the listener again. isPartlySelected and isAllSelected summarise the leaves
 * recursively.
 */
package edu.pelvono.cs.miningmart.gui.application;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * This class represents one node in a "check-box-tree" contained in
 * OperatorPanel.
 */
public class OperatorCheck {
  /** whether this node is an operator (a leaf) rather than a group */
  private boolean isOperator;
  /** private instance variable to store the name of the operator */
  private String name;
  /**
   * This box's state is the node's selection state.
   */
  private JCheckBox checkbox;
  /**
   * Child nodes of a group; null for operator leaves.
   */
  private Vector op_checks;
  private int depth;
  /**
   * Null for the root node.
   */
  private OperatorCheck parent;
  /**
   * While false, the item listener ignores changes to the box.
   */
  private boolean cascading;

  /**
   * Forwards box changes to setSelected, so a user click propagates through the tree.
   */
  private class CheckListener implements ItemListener {
    public CheckListener() {
      super();
    }
  
    public void itemStateChanged(ItemEvent e) {
      if (cascading)
        setSelected(checkbox.isSelected());    
    } 
  }
  
  public OperatorCheck(String name, boolean isOperator, int depth, OperatorCheck parent) {
    super();
    this.isOperator=isOperator;
    cascading=true;
    this.name = name;
    if (!isOperator)
      op_checks=new Vector();
    else
      op_checks = null;
    this.depth = depth;
    this.parent = parent;
    initComponents();
  }

  /**
   * Initialization of the check box.
   */
  private void initComponents()
  {
    this.checkbox = new JCheckBox(this.name);
    this.checkbox.setSelected(false);
    CheckListener listener=new CheckListener();
    this.checkbox.addItemListener(listener);
  }

  public boolean isOperator() {
    return isOperator;
  }

  /**
   * -1 for a leaf, which distinguishes it from an empty group (0).
   */
  public int getOpChecksSize() {
    if (!isOperator)
      return(op_checks.size());
    else
      return(-1);
  }
  
  public OperatorCheck getOperatorCheck(int index) {
    if(index>=0 && index<op_checks.size()) 
      return (OperatorCheck)op_checks.get(index);
    else   
      return null;
  }
  
  /**
   * Only groups accept children. The method returns false in both cases.
   */
  public boolean addOperatorCheck(OperatorCheck check) {
    if (!isOperator)
      op_checks.add(check);
    return false;
  }

  public String toString() {
    return this.name;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Changes only this box. Afterwards cascading is set to true, not back to its previous value.
   */
  public void setSelectedSimple(boolean bool) {
    setCascading(false);
    this.checkbox.setSelected(bool);
    setCascading(true);
  }
    
  /**
   * Propagates a change up and down the tree.
   */
  public void setSelected(boolean bool) {
    this.checkbox.setSelected(bool);
    if (bool && parent!=null) {
      OperatorCheck p = this.parent;
      // Ancestors are set with setSelectedSimple, so their other children are left unchanged.
      while(p!=null) {p.setSelectedSimple(true); p=p.parent;}
    }
    if (!bool && parent!=null) {
      boolean activated = false;
      // If no sibling is still selected, the parent is deselected too, and the same check can
      // continue further up the tree.
      for (int i=0; i<parent.op_checks.size() && !activated; i++) {
        OperatorCheck ch = (OperatorCheck)parent.op_checks.get(i);
        if (ch.isSelected()) 
          activated=true;        
      }
      if (!activated)
        parent.setSelected(false);
    }
    if (!isOperator) {
      // A breadth-first walk over a clone, so appending grandchildren does not alter this node's
      // own child list.
      Vector allchecks2 = (Vector)op_checks.clone();
      while (allchecks2.size()>0) {
        OperatorCheck ch = (OperatorCheck)allchecks2.remove(0);
        ch.setSelectedSimple(bool);
        if (!ch.isOperator) 
          for (int i=0; i<ch.op_checks.size(); i++) {
            allchecks2.add(ch.op_checks.get(i));
          }
      }
    }
  }
  
  /**
   * A recursive variant: on a leaf it only sets the box. On a group it selects all ancestors and
   * recursively sets every child to the same value, and when the group is cleared it clears the
   * parent if no sibling stays selected.
   */
  public void setSelectedCascading(boolean bool) {
    this.checkbox.setSelected(bool);
    if (isOperator)
      return;
      
    //query of parent and cascading
    if (checkbox.isSelected() && parent!=null) {
      parent.setSelectedCascadingTop(true);
    }
      
    if (!isOperator && checkbox.isSelected()) {
      for (int i=0; i<op_checks.size(); i++) {
        OperatorCheck ch = (OperatorCheck)op_checks.get(i);
        ch.setSelectedCascading(true);
      }
    }
    
    if (!isOperator && !checkbox.isSelected()) {
      for (int i=0; i<op_checks.size(); i++) {
        OperatorCheck ch = (OperatorCheck)op_checks.get(i);
        ch.setSelectedCascading(false);
      }
    }
    
    if (!checkbox.isSelected() && parent!=null) {
      boolean deactivated = true;
      for (int i=0; i<parent.op_checks.size() && deactivated; i++) {
        OperatorCheck ch = (OperatorCheck)parent.op_checks.get(i);
        if (ch.isSelected()) 
          deactivated=false;        
      }
      if (deactivated && parent.isSelected())
        parent.setSelectedCascading(false);
    }
  }

  /**
   * Sets this box and every ancestor to the same value. A real change still passes through the
   * item listener, so while cascading is on setSelected propagation also runs.
   */
  public void setSelectedCascadingTop(boolean bool) {
    this.checkbox.setSelected(bool);
    if (parent != null)
      parent.setSelectedCascadingTop(bool);
  }

  public void setSelectedCascadingDown(boolean bool) {
  }

  public boolean isSelected() {
    return(this.checkbox.isSelected());
  }

  /**
   * True when this leaf, or any leaf below this group, is selected; an empty group gives false.
   */
  public boolean isPartlySelected() {
    if (isOperator())
      return isSelected();
    for (int i=0; i<op_checks.size(); i++) {
      OperatorCheck ch = (OperatorCheck)op_checks.get(i);
      if (ch.isPartlySelected())
        return true;
    }
    return false;
  }

  /**
   * The group's own box is ignored. An empty group gives true.
   */
  public boolean isAllSelected() {
    if (isOperator())
      return isSelected();
    for (int i=0; i<op_checks.size(); i++) {
      OperatorCheck ch = (OperatorCheck)op_checks.get(i);
      if (!ch.isAllSelected())
        return false;
    }
    return true;
  }

  public void setCascading(boolean bool) {
    cascading=bool;
  }

  public boolean getCascading() {
    return cascading;
  }
  
  /**
   * Returns the live child Vector, or null for a leaf.
   */
  public Vector getSubOperatorChecks() {
    return op_checks;
  }
}
