/*
 * A preferences panel with one check box. getPreferences sets the box from the
 * "slowButSureRepaint" property, and setPreferences applies it to ImageView's static flag and
 * stores "true" or "false".
 */
package com.jhlabs.ie;

import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The General tab of the preferences: the slow but sure repaint.
 */
public class GeneralPanel extends JPanel {

	private JCheckBox slowButSureBox = new JCheckBox("Slow but sure repaint");

	public GeneralPanel(ImageApplication application) {
		add(slowButSureBox);
	}

	public void getPreferences(Properties properties) {
		// Any value other than exactly "true", including a missing key, leaves the box unchecked.
		slowButSureBox.setSelected("true".equals(properties.getProperty("slowButSureRepaint")));
	}

	public void setPreferences(Properties properties) {
		ImageView.slowButSureRepaint = slowButSureBox.isSelected();
		properties.setProperty("slowButSureRepaint", String.valueOf(ImageView.slowButSureRepaint));
	}
}
