/*
 * Provides a panel with one quality field for a JpegEncoder. setObject binds the encoder and fills
 * the field with its quality; each later edit is parsed and, if it is a whole number from 1 to
 * 100, written back to the encoder.
 */
package com.jhlabs.ie;

import com.jhlabs.image.FilterCustomizer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.JpegEncoder;

/**
 * Customizer panel for the JPEG Encoder
 *
 */
public class JpegEncoderCustomizer extends FilterCustomizer implements DocumentListener {

	private JTextField qualityText;

	private JpegEncoder encoder;

	public JpegEncoderCustomizer() {
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.setLayout(new FlowLayout());
		panel.add(new JLabel("Quality (%):", SwingConstants.RIGHT));
		panel.add(qualityText = new JTextField(3));
		qualityText.getDocument().addDocumentListener(this);
	}

	public void setObject(Object encoder) {
		super.setObject(encoder);
		// encoder is assigned before setText, so the text events that setText fires write back the
		// same quality instead of being skipped.
		this.encoder = (JpegEncoder) encoder;
		qualityText.setText(Integer.toString(this.encoder.getQuality()));
	}

	// DocumentListener

	public void insertUpdate(DocumentEvent e) {
		textValueChanged(e);
	}

	public void removeUpdate(DocumentEvent e) {
		textValueChanged(e);
	}

	public void changedUpdate(DocumentEvent e) {
		textValueChanged(e);
	}

	/**
	 * Edits before setObject do nothing, because encoder is null. Empty or non-numeric text, or a
	 * number such as 150, leaves the quality unchanged.
	 */
	public void textValueChanged(DocumentEvent e) {
		if (encoder != null) {
			try {
				int value = Integer.parseInt(qualityText.getText());
				if (value < 1 || value > 100) {
					return;
				}
				encoder.setQuality(value);
			} catch (NumberFormatException x) {
			}
		}
	}

}
