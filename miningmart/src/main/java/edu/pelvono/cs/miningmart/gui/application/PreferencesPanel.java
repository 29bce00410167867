/*
 * Abstract base for preference pages that handle save, OK and cancel.
 */
package edu.pelvono.cs.miningmart.gui.application;

import javax.swing.JPanel;

public abstract class PreferencesPanel extends JPanel
{
  public abstract void actionSave();
  public abstract void actionOK();
  public abstract void actionCancel();
}
