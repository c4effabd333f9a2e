/*
 * Three sliders, each 0 to 255, start at the given colour's red, green and blue. Every slider
 * change fires a "color" property change carrying the colour of all three sliders.
 */
package com.jhlabs.ie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Red, green and blue sliders. Each change fires a "color" property change with the Color.
 */
public class ColorChooser extends JPanel implements ChangeListener {

	private JSlider[] sliders = new JSlider[3];

	public ColorChooser(Color color) {
		super(new GridLayout(3, 1));
		String[] names = { "Red", "Green", "Blue" };
		int[] values = { color.getRed(), color.getGreen(), color.getBlue() };
		for (int i = 0; i < 3; i++) {
			JPanel row = new JPanel(new BorderLayout());
			JLabel label = new JLabel(names[i]);
			label.setPreferredSize(new Dimension(48, 20));
			row.add(label, BorderLayout.WEST);
			row.add(sliders[i] = new JSlider(0, 255, values[i]), BorderLayout.CENTER);
			sliders[i].addChangeListener(this);
			add(row);
		}
	}

	public void stateChanged(ChangeEvent e) {
		// A null old value makes the change fire even when the colour equals the last one sent.
		firePropertyChange("color", null, new Color(sliders[0].getValue(), sliders[1].getValue(), sliders[2].getValue()));
	}
}
