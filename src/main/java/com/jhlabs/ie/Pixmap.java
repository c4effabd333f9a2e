package com.jhlabs.ie;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

/**
 * An ARGB image.
 */
public class Pixmap extends BufferedImage {
	public Pixmap(int width, int height) {
		super(width, height, TYPE_INT_ARGB);
	}

	/** The producer of the area from corner (x1, y1) to corner (x2, y2). */
	public ImageProducer getSource(int x1, int y1, int x2, int y2) {
		int w = x2 - x1, h = y2 - y1;
		return new MemoryImageSource(w, h, getRGB(x1, y1, w, h, null, 0, w), 0, w);
	}
}
