/*
 * A JInternalFrame subclass whose two constructors pass the title and the resizable, closable,
 * maximizable and iconifiable flags straight to JInternalFrame, adding no behaviour of its own.
 */
package com.jhlabs.app;

import javax.swing.JInternalFrame;

public class AppInternalFrame extends JInternalFrame {
	public AppInternalFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
	}

	public AppInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}
}
