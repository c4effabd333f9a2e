/*
 * Drives the preferences dialog and the JPEG quality field through their widgets, then checks what
 * reaches shared state: the static repaint flag on ImageView, the preferences a fresh
 * ImageApplication reads when it is built, and the encoder's quality.
 */
package com.jhlabs.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JCheckBox;

import org.junit.Test;

import unnamed.JpegEncoder;

public class PreferencesTest extends EditorTestCase {

	/**
	 * Looks through every live window so the dialog is found whichever frame owns it, and fails
	 * the test when none is showing.
	 */
	private static PreferencesDialog dialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof PreferencesDialog && w.isShowing())
				return (PreferencesDialog) w;
		}
		throw new AssertionError("no preferences dialog");
	}

	@Test
	public void preferencesAreStoredAndReadAtTheNextStart() {
		click("Preferences...");
		PreferencesDialog dialog = dialog();
		JCheckBox box = find(dialog, JCheckBox.class).get(0);
		assertFalse(box.isSelected());
		box.setSelected(true);
		press(dialog, "Close");
		// Close drops the ticked box, so the dialog hides and the flag stays off; only OK applies
		// it.
		assertFalse(dialog.isVisible() || ImageView.slowButSureRepaint);
		click("Preferences...");
		press(dialog, "OK");
		assertTrue(ImageView.slowButSureRepaint);
		app.savePreferences();

		// Cleared so that only the new application's start-up, reading the saved preferences, can
		// turn it back on.
		ImageView.slowButSureRepaint = false;
		ImageApplication next = new ImageApplication();
		assertTrue(ImageView.slowButSureRepaint);
		next.doPreferences();
		assertTrue(find(dialog(), JCheckBox.class).get(0).isSelected());
		// Reset so later tests begin with the flag off.
		ImageView.slowButSureRepaint = false;
	}

	@Test
	public void theJpegQualityFieldTakesWholeNumbersFrom1To100() {
		JpegEncoder encoder = new JpegEncoder();
		JpegEncoderCustomizer customizer = new JpegEncoderCustomizer();
		customizer.setObject(encoder);
		// The first call yields "75", the encoder's starting quality.
		assertEquals("75", type(customizer, "100"));
		// Zero, 101 and "5x" are all outside the whole numbers 1 to 100, so quality must stay at
		// 100.
		type(customizer, "0");
		type(customizer, "101");
		type(customizer, "5x");
		assertEquals(100, encoder.getQuality());
		type(customizer, "1");
		assertEquals(1, encoder.getQuality());
	}
}
