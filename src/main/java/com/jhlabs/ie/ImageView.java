/*
 * Displays an image document magnified by a whole-number scale, where each image pixel becomes a
 * square of scale by scale screen pixels, and turns mouse presses into tool drags. Every
 * coordinate method multiplies or divides by the shared scale field, so changing it through
 * setScale also resizes the component. paintComponent calls paintAll, which turns the clip into
 * image pixels and draws, in order, the tiled background, the scaled pixmap, the optional grid and
 * the selection outline. Document events either repaint the changed area, paint the pixmap
 * directly or resize the view.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Application;
import com.jhlabs.app.Task;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ReplicateScaleFilter;

import javax.swing.JComponent;
import javax.swing.Scrollable;

public class ImageView extends JComponent implements Scrollable, MouseListener, ImageListener {

	private ImageDocument document;

	/**
	 * Screen pixels per image pixel; setScale keeps it between 1 and 16.
	 */
	private int scale = 1;

	private boolean showGrid = true;

	private boolean showSelection = true;
    
    /**
     * Static, so it switches every view at once between drawing the document's screen image and
     * rescaling the composite image with ReplicateScaleFilter.
     */
    public static boolean slowButSureRepaint = false;
    
	private ImageFrame frame;

	public ImageView(ImageFrame f, ImageDocument document) {
		frame = f;
		this.document = document;
		setDoubleBuffered(true);
		setAutoscrolls(true);

		addMouseListener(this);

		document.addImageListener(this);

		// The background image is static, so only the first view loads it. The MediaTracker wait
		// lets the paint methods read its real size instead of -1; if the wait is interrupted, the
		// size may still be -1 and tiling is skipped.
		if (backgroundImage == null) {
			backgroundImage = getToolkit()
					.getImage(getClass().getResource("background.gif"));

			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(backgroundImage, 0);
			try {
				tracker.waitForID(0);
			} catch (InterruptedException de) {
			}
			tracker.removeImage(backgroundImage, 0);
		}

		setSize(xToX(document.getWidth()), yToY(document.getHeight()));
		revalidate();
	}

	public static Image backgroundImage = null;

    public boolean isFocusTraversable() {
		return true;
	}

	public ImageDocument getDocument() {
		return document;
	}

	// Zoom methods

	public void zoomBy(double ratio) {
		// The cast truncates: scale 3 with ratio 0.5 gives 1. A result outside 1..16, such as 16
		// times 2, is rejected by setScale and the scale stays the same.
		setScale((int) (scale * ratio));
	}

	/**
	 * Picks 1, 2, 4 or 8 from the smaller ratio of this component's size to the document's size.
	 * For example, a 400x300 view of a 100x100 document gives ratios 4 and 3, so the smaller is 3
	 * and the scale becomes 4.
	 */
	public void zoomToFit() {
		Dimension d = getSize();
		double zw = (double) d.width / (double) document.getWidth();
		double zh = (double) d.height / (double) document.getHeight();
		double zr = Math.min(zw, zh);

		if (zr < 1) {
			setScale(1);
		} else if (zr <= 2) {
			setScale(2);
		} else if (zr <= 4) {
			setScale(4);
		} else {
			setScale(8);
		}
	}

	public void setScale(int scale) {
		// Out-of-range or unchanged values are ignored. revalidate makes an enclosing scroll pane
		// lay out again using the new preferred size.
		if ((this.scale != scale) && (scale >= 1) && (scale <= 16)) {
			this.scale = scale;
 			setSize(xToX(document.getWidth()), yToY(document.getHeight()));
            revalidate();
		}
	}

	public void setShowSelection(boolean b) {
		showSelection = b;
		repaint();
	}

	public boolean getShowSelection() {
		return showSelection;
	}

	public void setShowGrid(boolean b) {
		showGrid = b;
		repaint();
	}

	public boolean getShowGrid() {
		return showGrid;
	}

	// Coordinate stuff
	// xX = X value on screen
	// Xx = x value in image file

	public int xToX(int x) {
		return x * scale;
	}

	public int yToY(int y) {
		return y * scale;
	}

	/**
	 * Integer division truncates toward zero: at scale 4, X=7 gives image x 1 and X=-1 gives 0.
	 */
	public int XTox(int X) {
		return X / scale;
	}

	public int YToy(int Y) {
		return Y / scale;
	}

	/**
	 * Snaps a screen x to the centre of the image pixel under it, clamped to the image. At scale 8
	 * with a 10-pixel-wide image, x=21 gives pixel 2 and returns 20; x=500 is clamped to pixel 9
	 * and returns 76.
	 */
	public int tweakX(int x) {
		int w = document.getWidth();
		x = XTox(x);
		if (x < 0) {
			x = 0;
		} else if (x >= w) {
			x = w - 1;
		}
		return xToX(x) + scale / 2;
	}

	public int tweakY(int y) {
		int h = document.getHeight();
		y = YToy(y);
		if (y < 0) {
			y = 0;
		} else if (y >= h) {
			y = h - 1;
		}
		return yToY(y) + scale / 2;
	}

	// Data access

	public ImageApplication getImageApplication() {
		return (ImageApplication) document.getApplication();
	}

	public Tool getTool(MouseEvent e) {
		return getImageApplication().getTool();
	}

	public Dimension getPreferredSize() {
		return new Dimension(xToX(document.getWidth()), yToY(document
				.getHeight()));
	}

	public Pixmap getPixmap() {
		return document.getPixmap();
	}

	public Pixmap getActivePixmap() {
		return document.getActivePixmap();
	}

	public Pixmap getSelection() {
		return document.getSelection();
	}

	public Frame getFrame() {
		return Application.theApplication.getFrame();
	}

	// Paint methods

	public static void paintBackground(Component c, Graphics g, int x, int y,
			int w, int h) {
		if (backgroundImage != null) {
			Shape clip = g.getClip();
			Rectangle cb = g.getClipBounds();
			if (cb == null) {
				cb = new Rectangle(c.getSize());
			}
			Rectangle b = cb.intersection(new Rectangle(x, y, w, h));
			g.setClip(b);
			int iw = backgroundImage.getWidth(c);
			int ih = backgroundImage.getHeight(c);
			if ((iw != -1) && (ih != -1)) {
				int x0 = b.x / iw * iw;
				int y0 = b.y / ih * ih;
				int x1 = (b.x + b.width + iw - 1) / iw * iw;
				int y1 = (b.y + b.height + ih - 1) / ih * ih;
				for (int j = y0; j < y1; j += ih) {
					for (int i = x0; i < x1; i += iw) {
						g.drawImage(backgroundImage, i, j, c);
					}
				}
			}
			g.setClip(clip);
		}
	}

	public void paintBackground(Graphics g) {
		if (backgroundImage != null) {
			Rectangle cb = g.getClipBounds();
			if (cb == null) {
				cb = new Rectangle(getSize());
			}

			// Limits tiling to the scaled image area, so space around a smaller image gets no
			// background.
			Rectangle image = new Rectangle(xToX(0), yToY(0), xToX(document
					.getWidth()), yToY(document.getHeight()));
			cb = cb.intersection(image);
			int iw = backgroundImage.getWidth(this);
			int ih = backgroundImage.getHeight(this);
			if ((iw == -1) || (ih == -1))
				return;
			int x0 = cb.x / iw * iw;
			int y0 = cb.y / ih * ih;
			int x1 = (cb.x + cb.width + iw - 1) / iw * iw;
			int y1 = (cb.y + cb.height + ih - 1) / ih * ih;
			for (int j = y0; j < y1; j += ih) {
				for (int i = x0; i < x1; i += iw) {
					g.drawImage(backgroundImage, i, j, this);
				}
			}
		}
	}

	/**
	 * bounds is in image pixels. The +1 also draws the line after the last row or column. Each
	 * line spans the whole scaled image, not just bounds.
	 */
	public void paintGrid(Graphics g, Rectangle bounds) {
		int rgbWidth = xToX(document.getWidth());
		int rgbHeight = yToY(document.getHeight());

		g.setColor(Color.gray);
		for (int i = bounds.y; i < bounds.y + bounds.height + 1; i++) {
			int j = yToY(i);
			g.drawLine(0, j, rgbWidth, j);
		}
		for (int j = bounds.x; j < bounds.x + bounds.width + 1; j++) {
			int i = xToX(j);
			g.drawLine(i, 0, i, rgbHeight);
		}
	}

	/**
	 * bounds is in image pixels. The fast path copies that part of the screen image and stretches
	 * it to the matching screen rectangle.
	 */
	public void paintPixmap(Graphics g, Rectangle bounds, Pixmap pixmap) {
		int scale = this.scale;
		Image image = document.getScreenImage();
		if (image != null){
            if(!slowButSureRepaint) 
                g.drawImage(image, xToX(bounds.x), yToY(bounds.y), xToX(bounds.x
                        + bounds.width), yToY(bounds.y + bounds.height), bounds.x, bounds.y,
                        bounds.x + bounds.width, bounds.y + bounds.height, this);
            else{
                // slow but sure - scale the composite image directly
                g.drawImage(createImage(
                        new FilteredImageSource(document.compositeImage.getSource(bounds.x, bounds.y,
                                bounds.x + bounds.width, bounds.y + bounds.height), new ReplicateScaleFilter(
                                bounds.width * scale, bounds.height * scale))), xToX(bounds.x), yToY(bounds.y), this);
               
            }
        }

	}

	/**
	 * Outlines the selection mask: an opaque white pixel (0xffffffff) counts as unselected and any
	 * other value as selected. The first pass walks each row and draws a vertical edge wherever
	 * the state flips. The second pass does the same down each column with horizontal edges. Mask
	 * indices are taken relative to top's offset.
	 */
	public void paintSelection(Graphics g, Rectangle bounds, Layer selection,
			Layer top) {
		int scale = this.scale;
		boolean showGrid = this.showGrid && this.scale >= 4;
		// without the grid, the edge lines cover the whole cell
		int line = showGrid ? scale - 1 : scale;
		int i, iend, j, jend;

		Rectangle topBounds = top.getBounds();
		// Clipping to top's bounds keeps the mask indices inside that layer.
		Rectangle area = bounds.intersection(topBounds);
		Pixmap image = selection.getImage();

		int offsetx = top.getX();
		int offsety = top.getY();

		int y, h;

		y = yToY(area.y);
		h = area.y + area.height;
		for (j = area.y; j < h; j++) {
			boolean q0, q1;
			int x = xToX(area.x);
			q1 = false;
			// Seeding q1 from the pixel just left of the area puts the edges right when only part
			// of the image is repainted.
			if (area.x > offsetx) {
				q1 = (image.getRGB(area.x - 1 - offsetx, j - offsety) == 0xffffffff ? false
						: true);
			}

			iend = area.x + area.width;
			for (i = area.x; i < iend; i++) {
				q0 = (image.getRGB(i - offsetx, j - offsety) == 0xffffffff ? false
						: true);
				if (q0 != q1) {
					g.drawLine(x, y, x, y + line);
					q1 = q0;
				}
				x += scale;
			}

			// Closes a selection that reaches the last column, because there is no following
			// unselected pixel to cause a flip.
			if (q1 && (area.x + area.width == topBounds.x + topBounds.width)) {
				g.drawLine(x, y, x, y + line);
			}
			y += scale;
		}

		int x;
		x = xToX(area.x);
		iend = area.x + area.width;
		for (i = area.x; i < iend; i++) {
			y = yToY(area.y);

			boolean q0, q1 = false;
			if (area.y > offsety) {
				q1 = (image.getRGB(i - offsetx, area.y - 1 - offsety) == 0xffffffff ? false
						: true);
			}
			jend = area.y + area.height;
			for (j = area.y; j < jend; j++) {
				q0 = (image.getRGB(i - offsetx, j - offsety) == 0xffffffff ? false
						: true);
				if (q0 != q1) {
					g.drawLine(x, y, x + line, y);
					q1 = q0;
				}
				y += scale;
			}
			// Same closing rule for the bottom row.
			if (q1 && (area.y + area.height == topBounds.y + topBounds.height)) {
				g.drawLine(x, y, x + line, y);
			}
			x += scale;
		}
	}

	public void paintAll(Graphics g) {
		Pixmap pixmap = document.getPixmap();
		int scale = this.scale;
		Dimension size = getSize();
		Rectangle bounds = g.getClipBounds();

		Rectangle area = new Rectangle(0, 0, size.width, size.height);
		if (bounds != null) {
			area = area.intersection(bounds);
		}
		// Converts the screen clip to image pixels. Starts round down; ends get scale-1 added, are
		// used as the width and height, and are then trimmed to the document. At scale 4, clip x
		// 5..15 gives x=1 and width 4, covering pixels 1..4.
		area = new Rectangle(XTox(area.x), YToy(area.y), XTox(area.x
				+ area.width + scale - 1), YToy(area.y + area.height + scale
				- 1)).intersection(new Rectangle(0, 0, document.getWidth(),
				document.getHeight()));

		// The busy cursor is shown for the whole paint and cleared at the end.
		frame.busyCursor(true);

		paintBackground(g);
		paintPixmap(g, area, pixmap);
		if (showGrid && this.scale >= 4) {
			paintGrid(g, area);
		}
		// Red marks a floating selection, yellow a normal one. The outline is measured against the
		// floating layer or the bottom layer to match.
		g.setColor(document.hasFloatingSelection() ? Color.red : Color.yellow);
		if (showSelection) {
			paintSelection(g, area, document.getSelectionLayer(), document
					.hasFloatingSelection() ? document.getFloatingLayer()
					: document.getBottomLayer());
		}
		frame.busyCursor(false);
	}

	/**
	 * Exceptions from painting are printed rather than passed on into Swing's paint cycle.
	 */
	protected void paintComponent(Graphics g) {
		try {
			paintAll(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void busyCursor(boolean b) {
		frame.busyCursor(b);
	}

	/**
	 * Paints one image pixel straight to the screen without a repaint. When the grid is shown, at
	 * scale 4 and up, the fill is inset by one so the grid line stays visible.
	 */
	public void updatePixel(int x, int y) {
		Graphics g = getGraphics();
		int rgb = document.getPixmap().getRGB(x, y);
		// new Color(int) ignores the alpha byte, so the filled square is always opaque.
		Color c = new Color(rgb);
		int dx = scale, dy = scale;
		x = xToX(x);
		y = yToY(y);
		if (showGrid && scale >= 4) {
			x++;
			y++;
			dx--;
			dy--;
		}
		g.setColor(c);
		g.fillRect(x, y, dx, dy);
		g.dispose();
	}

	// ImageListener interface

	public void imageChanged(ImageEvent e) {
		// The event ID chooses the action: 0 repaints the changed area, 1 paints only the pixmap
		// into the visible part, and 3 resizes after the document's dimensions change. Other IDs
		// are ignored.
		switch (e.getID()) {

		case 0: {
            // when the image changes, repaint that area of the image.
			
			Rectangle bounds = e.bounds;
			// The area is widened by one screen pixel on each side to include the grid and
			// selection edges. Bounds (2,3,1,1) at scale 4 give x=7, y=11, width 7 and height 7.
			int x = xToX(bounds.x) - 1;
			int y = yToY(bounds.y) - 1;
			int width = xToX((bounds.x + bounds.width)) - x + 2;
			int height = yToY((bounds.y + bounds.height)) - y + 2;
			if(slowButSureRepaint) {
				// Sure but not so quick. This will repaint a max of the visible rectangle.
				Rectangle vrect = getVisibleRect();
				// The visible rectangle is converted to image pixels, so the slow path repaints at
				// most what is on screen, and it does so at once rather than scheduling a repaint.
				vrect.x = XTox(vrect.x);
				vrect.y = YToy(vrect.y);
				vrect.width = XTox(vrect.width);
				vrect.height = YToy(vrect.height);
				Rectangle b = e.bounds.intersection(vrect).intersection(new Rectangle(0, 0, document.getWidth(),document.getHeight()));
				Graphics g = getGraphics();
				g.setClip(xToX(b.x), yToY(b.y), xToX(b.width), yToY(b.height));
				paintAll(g);
				g.dispose();
			}
			else 
				repaint(x, y, width, height);

			document.setChanged(true);
			break;
		}
		case 1: {
			// Paints only the pixmap, with no background, grid or selection, straight into the
			// visible part.
			Rectangle vrect = getVisibleRect();
			vrect.x = XTox(vrect.x);
			vrect.y = YToy(vrect.y);
			vrect.width = XTox(vrect.width);
			vrect.height = YToy(vrect.height);
			Rectangle b = e.bounds.intersection(vrect).intersection(new Rectangle(0, 0, document.getWidth(),document.getHeight()));
			Graphics g = getGraphics();
			paintPixmap(g, b, document.getPixmap());
			g.dispose();
			document.setChanged(true);
			break;
		}
		case 3: {
			setSize(xToX(document.getWidth()), yToY(document.getHeight()));
			revalidate();
            break;
 		}
		}
	}

	// Document actions

	public void doTask(Task task) {
		document.doTask(task);
	}

	public void moveSelection(int dx, int dy, boolean copy) {
		document.moveSelection(dx, dy, copy);
	}

	/**
	 * Takes screen coordinates. It uses the same white-means-unselected rule as paintSelection.
	 */
	public boolean isSelectedAt(int x, int y) {
		Layer selection = document.getSelectionLayer();
		x = XTox(x);
		y = YToy(y);
		if (!selection.getBounds().contains(x, y))
			return false;
		if (selection.getImage().getRGB(x - selection.getX(), y
				- selection.getY()) == 0xffffffff)
			return false;
		return true;
	}

	// MouseListener implementation

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Alt or Meta swaps in the dropper tool. A press on a floating selection with a selection tool
	 * swaps in the arrow tool, so the selection can be dragged. Any tool other than an ArrowTool
	 * drops the floating selection first. setView must come before startDrag.
	 */
	public void mousePressed(MouseEvent e) {
		requestFocus();
		Tool tool = getTool(e);

		if (tool != null) {
			if ((e.isAltDown() || e.isMetaDown())
					&& ImageApplication.toolbox.dropperTool != null) {
				tool = ImageApplication.toolbox.dropperTool;
			} else if (tool.isSelectionTool() && document.hasFloatingSelection()) {
				if (isSelectedAt(e.getX(), e.getY())) {
					tool = ImageApplication.toolbox.arrowTool;
				}
			}
			if (!(tool instanceof ArrowTool)) {
				document.dropFloatingSelection();
			}
			tool.setView(this);
			tool.startDrag(this, e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		frame.enableCommands();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public int getPaintColor(MouseEvent e) {
		// Holding Control paints with the background colour instead of the foreground colour.
		if (e.isControlDown()) {
			return getBgColor();
		}
		return getFgColor();
	}

	public int getFgColor() {
		return ((ImageApplication) document.getApplication()).getFgColor();
	}

	public int getBgColor() {
		return ((ImageApplication) document.getApplication()).getBgColor();
	}

	public void setFgColor(int color) {
		((ImageApplication) document.getApplication()).setFgColor(color);
	}

	public void setBgColor(int color) {
		((ImageApplication) document.getApplication()).setBgColor(color);
	}

	public void showMessage(String message) {
		frame.showMessage(message);
	}

	// javax.swing.Scrollable implementation

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// Fixed 16-pixel steps, whatever the scale.
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 16;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Returning false keeps the scaled size, so the scroll pane shows scrollbars instead of
		// stretching the view.
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

    
}
