package com.jhlabs.ie;

import java.awt.Rectangle;

/**
 * A Pixmap at an offset in the document. Layers are not changed once made: moving one makes a
 * new one, so the undo snapshots that share it stay right.
 */
public class Layer {
	private Pixmap image;
	private int x, y;

	public Layer(Pixmap image, int x, int y) {
		this.image = image;
		this.x = x;
		this.y = y;
	}

	public Pixmap getImage() {
		return image;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, image.getWidth(), image.getHeight());
	}

	public Layer moveBy(int dx, int dy) {
		return new Layer(image, x + dx, y + dy);
	}
}
