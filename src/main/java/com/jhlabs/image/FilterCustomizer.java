package com.jhlabs.image;

import java.awt.BorderLayout;
import java.beans.Customizer;

import javax.swing.JPanel;

/**
 * The base of the customizer panels: a BorderLayout panel that keeps the object it edits.
 */
public class FilterCustomizer extends JPanel implements Customizer {
	protected Object object;

	public FilterCustomizer() {
		super(new BorderLayout());
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
