package com.jhlabs.app;

import javax.swing.AbstractAction;

/**
 * An action supplied by a plugin. It is added to the Window menu.
 */
public abstract class ApplicationAction extends AbstractAction {
	public ApplicationAction(String name) {
		super(name);
	}
}
