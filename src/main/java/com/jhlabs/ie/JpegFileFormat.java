/*
 * Handles only files ending in jpg or jpeg. Before writing, it shows the encoder's customizer in
 * an OK/Cancel dialog over the application frame and returns false on cancel, so nothing is
 * written. Otherwise it encodes through a buffered stream that is closed even if encoding throws.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Application;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

import unnamed.JpegEncoder;

/**
 * Writes JPEG files through the JpegEncoder, asking first for the quality.
 */
public class JpegFileFormat extends FileFormat {
	/**
	 * The same encoder is handed to every dialog and used for every write made through this
	 * format.
	 */
	private JpegEncoder encoder = new JpegEncoder();

	public boolean accepts(File file) {
		String extension = getExtension(file);
		return extension.equals("jpg") || extension.equals("jpeg");
	}

	public boolean writeImage(BufferedImage image, File file) throws IOException {
		JpegEncoderCustomizer customizer = new JpegEncoderCustomizer();
		customizer.setObject(encoder);
		if (JOptionPane.showConfirmDialog(Application.theApplication.getFrame(), customizer, "JPEG",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			encoder.write(image, out);
		} finally {
			out.close();
		}
		return true;
	}
}
