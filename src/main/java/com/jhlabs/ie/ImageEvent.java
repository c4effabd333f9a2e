package com.jhlabs.ie;

import java.awt.Rectangle;
import java.util.EventObject;

/**
 * A change to an image, with its bounds in image pixels. The ID is 0 for an area to repaint, 1
 * for pixels to draw at once and 3 when the image size changed.
 */
public class ImageEvent extends EventObject {
	public Rectangle bounds;
	private int id;

	public ImageEvent(Object source, int id, Rectangle bounds) {
		super(source);
		this.id = id;
		this.bounds = bounds;
	}

	public int getID() {
		return id;
	}
}
