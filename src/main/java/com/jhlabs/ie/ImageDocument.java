/*
 * Holds an image as a stack of layers drawn bottom to top into one composite pixmap, along with a
 * selection mask. During a move it also holds a floating layer of lifted pixels with its own mask.
 * Edits go through doTask with an ImageTask and then call update or updateAll. startUpdate and
 * endUpdate nest, merging dirty rectangles so the outermost endUpdate redraws the composite and
 * tells the listeners once. Reading and writing use the first FileFormat in the application's list
 * that accepts the file, and writing saves the composite, not the separate layers.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Document;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An image made of layers, a selection and, while the selected pixels are being moved, a floating
 * layer. The selection layers are white where nothing is selected. Every change goes through a
 * task, so it undoes and redoes.
 */
public class ImageDocument extends Document {
	Vector layers;
	Layer activeLayer;
	Layer floatingLayer;
	Layer floatingSelection;
	Layer documentSelection;
	/**
	 * Supplies the document's width and height and is what gets written to files.
	 */
	Pixmap compositeImage;
	private Vector listeners = new Vector();
	/**
	 * Count of startUpdate calls not yet matched by endUpdate.
	 */
	private int updateDepth;
	/**
	 * Union of the rectangles waiting to be composited; null when nothing is pending.
	 */
	private Rectangle updateBounds;

	public ImageDocument(ImageApplication application) {
		super(application);
	}

	public ImageDocument(ImageApplication application, int width, int height) {
		super(application);
		setImage(blank(width, height));
	}

	private static Pixmap blank(int width, int height) {
		Pixmap pixmap = new Pixmap(width, height);
		Graphics g = pixmap.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return pixmap;
	}

	private void setImage(Pixmap pixmap) {
		// Replaces any existing layers with one active layer, a selection of the same size that is
		// all white (nothing selected) and a new composite.
		activeLayer = new Layer(pixmap, 0, 0);
		layers = new Vector();
		layers.addElement(activeLayer);
		documentSelection = new Layer(blank(pixmap.getWidth(), pixmap.getHeight()), 0, 0);
		compositeImage = new Pixmap(pixmap.getWidth(), pixmap.getHeight());
		updateAll();
	}

	private FileFormat getFileFormat(File file) throws IOException {
		// Formats are tried in list order and the first that accepts wins, so a format placed
		// earlier takes precedence for the extensions it shares with later ones.
		Enumeration formats = ((ImageApplication) getApplication()).fileFormats.elements();
		while (formats.hasMoreElements()) {
			FileFormat format = (FileFormat) formats.nextElement();
			if (format.accepts(file))
				return format;
		}
		throw new IOException("no file format for " + file.getName());
	}

	public void readFile(File file) throws IOException {
		BufferedImage image = getFileFormat(file).readImage(file);
		// Drawing into a new Pixmap converts whatever image type the reader returned.
		Pixmap pixmap = new Pixmap(image.getWidth(), image.getHeight());
		Graphics g = pixmap.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		setImage(pixmap);
		setFile(file);
	}

	public void writeFile(File file) throws IOException {
		// When writeImage returns false, as after a cancelled JPEG dialog, the file and changed
		// flag stay as they were.
		if (getFileFormat(file).writeImage(compositeImage, file)) {
			setFile(file);
			setChanged(false);
		}
	}

	public int getWidth() {
		return compositeImage.getWidth();
	}

	public int getHeight() {
		return compositeImage.getHeight();
	}

	public void addImageListener(ImageListener listener) {
		listeners.addElement(listener);
	}

	public Vector getLayers() {
		return layers;
	}

	public void setLayers(Vector layers) {
		this.layers = layers;
	}

	public Layer getActiveLayer() {
		return activeLayer;
	}

	public Pixmap getActivePixmap() {
		return activeLayer.getImage();
	}

	public Layer getBottomLayer() {
		return (Layer) layers.firstElement();
	}

	public Layer getFloatingLayer() {
		return floatingLayer;
	}

	public boolean hasFloatingSelection() {
		return floatingLayer != null;
	}

	/** The floating selection while one floats, else the document's. */
	public Layer getSelectionLayer() {
		return hasFloatingSelection() ? floatingSelection : documentSelection;
	}

	public Pixmap getSelection() {
		return getSelectionLayer().getImage();
	}

	public Pixmap getPixmap() {
		return compositeImage;
	}

	public Pixmap getScreenImage() {
		return compositeImage;
	}

	// Updates

	public void startUpdate() {
		updateDepth++;
	}

	/**
	 * The last endUpdate composites the area gathered since the first startUpdate and tells the
	 * listeners once.
	 */
	public void endUpdate() {
		if (--updateDepth > 0 || updateBounds == null)
			return;
		// The area is clipped to the image; for example, (-5, -5, 20, 20) on a 100 by 100 image
		// becomes (0, 0, 15, 15).
		Rectangle bounds = updateBounds.intersection(new Rectangle(0, 0, getWidth(), getHeight()));
		updateBounds = null;
		Graphics2D g = compositeImage.createGraphics();
		// A fully transparent background makes clearRect erase the area, so layers with
		// transparent pixels composite over nothing.
		g.setBackground(new Color(0, true));
		g.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
		g.setClip(bounds);
		// The loop runs one past the last layer to draw the floating layer on top when there is
		// one.
		for (int i = 0; i <= layers.size(); i++) {
			Layer layer = i < layers.size() ? (Layer) layers.elementAt(i) : floatingLayer;
			if (layer != null)
				g.drawImage(layer.getImage(), layer.getX(), layer.getY(), null);
		}
		g.dispose();
		for (int i = 0; i < listeners.size(); i++)
			((ImageListener) listeners.elementAt(i)).imageChanged(new ImageEvent(this, 0, bounds));
	}

	public void update(Rectangle bounds) {
		startUpdate();
		// Inside an outer startUpdate, this only grows the pending area; the composite is redrawn
		// when the depth returns to zero.
		updateBounds = updateBounds == null ? bounds : updateBounds.union(bounds);
		endUpdate();
	}

	public void updateAll() {
		update(new Rectangle(0, 0, getWidth(), getHeight()));
	}

	// Selection

	/** Selects the rectangle, in image pixels. */
	public void select(Rectangle rectangle) {
		// doTask runs before the mask is replaced, since a task records its state before the
		// change.
		doTask(new ImageTask(this));
		Pixmap mask = blank(getWidth(), getHeight());
		Graphics g = mask.getGraphics();
		g.setColor(Color.black);
		// Black marks the selected pixels; the rest of the mask stays white.
		g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		g.dispose();
		documentSelection = new Layer(mask, 0, 0);
		updateAll();
	}

	/**
	 * The first move floats the selected pixels, leaving the background colour behind unless they
	 * are copied.
	 */
	public void moveSelection(int dx, int dy, boolean copy) {
		ImageTask task = new ImageTask(this);
		Pixmap active = getActivePixmap();
		doTask(task);
		if (floatingLayer == null) {
			// The active layer's pixels are kept before the lift, so undo can restore the area the
			// pixels are taken from.
			task.save(active, activeLayer.getBounds());
			Pixmap pixels = new Pixmap(active.getWidth(), active.getHeight());
			Pixmap mask = documentSelection.getImage();
			int background = ((ImageApplication) getApplication()).getBgColor();
			for (int y = 0; y < active.getHeight(); y++) {
				for (int x = 0; x < active.getWidth(); x++) {
					// Any mask pixel that is not opaque white counts as selected.
					if (mask.getRGB(x, y) != 0xffffffff) {
						pixels.setRGB(x, y, active.getRGB(x, y));
						if (!copy)
							active.setRGB(x, y, background);
					}
				}
			}
			floatingLayer = new Layer(pixels, 0, 0);
			// The floating mask starts as the document's and then moves with the floating pixels.
			floatingSelection = documentSelection;
		}
		// Offsets accumulate across moves; for example, moves of (3, 0) and then (2, 1) leave the
		// floating layer at (5, 1).
		floatingLayer = floatingLayer.moveBy(dx, dy);
		floatingSelection = floatingSelection.moveBy(dx, dy);
		updateAll();
	}

	/** Draws the floating pixels into the active layer, where they stay selected. */
	public void dropFloatingSelection() {
		if (floatingLayer == null)
			return;
		ImageTask task = new ImageTask(this);
		Pixmap active = getActivePixmap();
		Rectangle bounds = activeLayer.getBounds();
		task.save(active, bounds);
		doTask(task);
		Pixmap pixels = floatingLayer.getImage(), mask = floatingSelection.getImage();
		Pixmap selection = blank(getWidth(), getHeight());
		for (int y = 0; y < pixels.getHeight(); y++) {
			for (int x = 0; x < pixels.getWidth(); x++) {
				int ax = x + floatingLayer.getX(), ay = y + floatingLayer.getY();
				// The mask is read in floating-layer coordinates; pixels that land outside the
				// active layer are dropped, for example the last 10 columns after a move 10 to the
				// right.
				if (mask.getRGB(x, y) != 0xffffffff && bounds.contains(ax, ay)) {
					active.setRGB(ax, ay, pixels.getRGB(x, y));
					// The new selection marks exactly the pixels that were dropped into the layer.
					selection.setRGB(ax, ay, 0xff000000);
				}
			}
		}
		documentSelection = new Layer(selection, 0, 0);
		floatingLayer = floatingSelection = null;
		updateAll();
	}
}
