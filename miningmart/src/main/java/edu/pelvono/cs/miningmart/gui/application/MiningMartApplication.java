package edu.pelvono.cs.miningmart.gui.application;

import javax.swing.JFrame;

/**
 * The application's main frame. In view mode 0 the user may edit; other modes only show.
 */
public class MiningMartApplication extends JFrame {

	private int viewMode = 0;

	public MiningMartApplication() {
		super("MiningMart");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
}
