/*
 * A JDialog subclass that passes its owner frame, title and modality straight to JDialog and adds
 * nothing else.
 */
package com.jhlabs.app;

import java.awt.Frame;

import javax.swing.JDialog;

public class AppDialog extends JDialog {
	public AppDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
