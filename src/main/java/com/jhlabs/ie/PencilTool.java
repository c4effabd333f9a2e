/*
 * Paints a square brush of size pixels onto the active pixmap along the mouse drag. mousePressed
 * first records the layer's area in an ImageTask for undo, then picks the colour and paints the
 * first point. Each drag event then joins the last point to the new one.
 */
package com.jhlabs.ie;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Paints squares of size pixels along the drag, in the paint colour.
 */
public class PencilTool extends ImageTool {
	public int size = 1;

	private int color, lastX, lastY;

	public String getHelpText() {
		return "Drag to paint; Ctrl paints with the background colour";
	}

	public String getToolTipText() {
		return "Pencil";
	}

	public void mousePressed(MouseEvent e) {
		ImageDocument document = view.getDocument();
		ImageTask task = new ImageTask(document);
		// The snapshot is taken before any paint touches the pixmap, or undo would restore painted
		// pixels.
		task.save(document.getActivePixmap(), document.getActiveLayer().getBounds());
		view.doTask(task);
		color = view.getPaintColor(e);
		lastX = view.XTox(currX);
		lastY = view.YToy(currY);
		paint(lastX, lastY);
	}

	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		paint(view.XTox(currX), view.YToy(currY));
	}

	/** Paints the line from the last point to (x, y), in image pixels. */
	private void paint(int x, int y) {
		Graphics g = view.getActivePixmap().getGraphics();
		g.setColor(new Color(color));
		// Steps along the longer axis so no pixel is skipped: from (0,0) to (3,1), n is 3 and
		// squares land at (0,0), (1,0), (2,0) and (3,1).
		int n = Math.max(Math.abs(x - lastX), Math.abs(y - lastY));
		for (int i = 0; i <= n; i++) {
			int px = n == 0 ? x : lastX + (x - lastX) * i / n;
			int py = n == 0 ? y : lastY + (y - lastY) * i / n;
			// size / 2 centres the square: size 3 covers px - 1 to px + 1.
			g.fillRect(px - size / 2, py - size / 2, size, size);
		}
		g.dispose();
		view.getDocument().update(new Rectangle(Math.min(x, lastX) - size / 2, Math.min(y, lastY) - size / 2,
				Math.abs(x - lastX) + size, Math.abs(y - lastY) + size));
		lastX = x;
		lastY = y;
	}
}
