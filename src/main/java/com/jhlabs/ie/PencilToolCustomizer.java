/*
 * Lets the user set the pencil's square size, from 1 to 100 pixels, and writes each spinner change
 * straight into the tool's public size field.
 */
package com.jhlabs.ie;

import com.jhlabs.image.FilterCustomizer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Customizer panel for the pencil: its size in pixels.
 */
public class PencilToolCustomizer extends FilterCustomizer implements ChangeListener {

	private JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));

	private PencilTool tool;

	public PencilToolCustomizer() {
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.add(new JLabel("Size:"));
		panel.add(sizeSpinner);
		sizeSpinner.addChangeListener(this);
	}

	public void setObject(Object tool) {
		super.setObject(tool);
		this.tool = (PencilTool) tool;
		// Shows the tool's current size; the change event this fires writes the same value back.
		sizeSpinner.setValue(new Integer(this.tool.size));
	}

	public void stateChanged(ChangeEvent e) {
		// Changes that come before setObject are ignored.
		if (tool != null)
			tool.size = ((Integer) sizeSpinner.getValue()).intValue();
	}
}
