/*
 * Asks for a new image's width and height, prefilled with the given values, and hands the result
 * back from showDialog. The OK and Cancel buttons both report to actionPerformed. A valid OK
 * stores a Dimension and closes the dialog, a bad one beeps and leaves it open, and Cancel closes
 * with nothing stored, so showDialog then returns null.
 */
package com.jhlabs.ie;

import com.jhlabs.app.AppDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the size of a new image.
 */
public class NewImageDialog extends AppDialog implements ActionListener {

	private JTextField widthText, heightText;

	private JButton okButton, cancelButton;

	/**
	 * Stays null until OK finds two positive numbers; showDialog returns it as it stands.
	 */
	private Dimension size;

	public NewImageDialog(Frame owner, int width, int height) {
		super(owner, "New Image", true);
		JPanel fields = new JPanel(new GridLayout(2, 2));
		fields.add(new JLabel("Width:"));
		fields.add(widthText = new JTextField(Integer.toString(width), 5));
		fields.add(new JLabel("Height:"));
		fields.add(heightText = new JTextField(Integer.toString(height), 5));
		getContentPane().add(fields, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		panel.add(okButton = new JButton("OK"));
		panel.add(cancelButton = new JButton("Cancel"));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(panel, BorderLayout.SOUTH);
		// Enter in either field presses OK.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return the size typed, or null for Cancel
	 */
	public Dimension showDialog() {
		// The tests answer this as a modal dialog, so it returns only after actionPerformed
		// disposes it.
		setVisible(true);
		return size;
	}

	/**
	 * OK closes the dialog only when both fields hold positive whole numbers.
	 */
	public void actionPerformed(ActionEvent e) {
		// Any other source, that is Cancel, skips the checks and just disposes.
		if (e.getSource() == okButton) {
			try {
				int width = Integer.parseInt(widthText.getText().trim());
				int height = Integer.parseInt(heightText.getText().trim());
				// Zero or negative sizes leave size null, the same as text that doesn't parse,
				// such as an empty width or "x".
				if (width > 0 && height > 0)
					size = new Dimension(width, height);
			} catch (NumberFormatException x) {
			}
			if (size == null) {
				getToolkit().beep();
				return;
			}
		}
		dispose();
	}
}
