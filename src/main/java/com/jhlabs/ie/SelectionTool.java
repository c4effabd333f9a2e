/*
 * Draws an XOR rubber band while dragging and, on release, gives the dragged rectangle to the
 * document as its selection.
 */
package com.jhlabs.ie;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Selects the rectangle dragged over, snapped to whole pixels.
 */
public class SelectionTool extends ImageTool {
	public String getHelpText() {
		return "Drag to select a rectangle";
	}

	public String getToolTipText() {
		return "Selection";
	}

	public boolean isSelectionTool() {
		return true;
	}

	public void mousePressed(MouseEvent e) {
		// Replaces the raw start point that startDrag stored with the tweaked one.
		startX = currX = tweakX(e.getX());
		startY = currY = tweakY(e.getY());
		drawBand();
	}

	public void mouseDragged(MouseEvent e) {
		// XOR drawing: the first call erases the old band, the second draws the new one.
		drawBand();
		currX = tweakX(e.getX());
		currY = tweakY(e.getY());
		drawBand();
	}

	public void mouseReleased(MouseEvent e) {
		// The band is erased before super disposes the graphics it is drawn with.
		drawBand();
		super.mouseReleased(e);
		view.getDocument().select(getRectangle());
	}

	private void drawBand() {
		Rectangle r = getRectangle();
		graphics.drawRect(view.xToX(r.x), view.yToY(r.y), view.xToX(r.width), view.yToY(r.height));
		view.getToolkit().sync();
	}
}
