package com.jhlabs.ie;

import com.jhlabs.app.Task;

import java.awt.Rectangle;

/**
 * A change to an image document. The memento keeps the pixels of a pixmap from before the change,
 * in saveBounds.
 */
public abstract class DrawingTask extends Task {
	protected ImageDocument document;
	protected Memento memento;
	protected Rectangle saveBounds;

	public DrawingTask(ImageDocument document) {
		this.document = document;
	}

	/** Keeps the pixels of the pixmap in bounds, to be put back by undo. */
	public void save(Pixmap pixmap, Rectangle bounds) {
		saveBounds = bounds;
		memento = new Memento(pixmap, bounds);
	}

	public static class Memento {
		private Pixmap pixmap;
		private Rectangle bounds;
		private int[] pixels;

		public Memento(Pixmap pixmap, Rectangle bounds) {
			this.pixmap = pixmap;
			this.bounds = bounds;
			pixels = pixmap.getRGB(bounds.x, bounds.y, bounds.width, bounds.height, null, 0, bounds.width);
		}

		/** Swaps the kept pixels with the pixmap's, so a second call undoes the first. */
		public void restore() {
			int[] current = pixmap.getRGB(bounds.x, bounds.y, bounds.width, bounds.height, null, 0, bounds.width);
			pixmap.setRGB(bounds.x, bounds.y, bounds.width, bounds.height, pixels, 0, bounds.width);
			pixels = current;
		}
	}
}
