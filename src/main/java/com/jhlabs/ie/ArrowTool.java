/*
 * Moves the selection by dragging. The outline is drawn at the press and around each drag step,
 * once before and once after the pointer position updates. On release, the drag's offset is
 * converted to image pixels and handed to the view, copying rather than cutting when Shift was
 * down at the press.
 */
package com.jhlabs.ie;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Moves the selected pixels by the drag, or a copy of them with Shift.
 */
public class ArrowTool extends ImageTool {
	/**
	 * Set at the press only, so pressing or releasing Shift during the drag makes no difference.
	 */
	private boolean copy;

	public String getHelpText() {
		return "Drag to move the selection; Shift copies it";
	}

	public String getToolTipText() {
		return "Arrow";
	}

	public void mousePressed(MouseEvent e) {
		copy = e.isShiftDown();
		drawOutline();
	}

	public void mouseDragged(MouseEvent e) {
		drawOutline();
		super.mouseDragged(e);
		drawOutline();
	}

	public void mouseReleased(MouseEvent e) {
		drawOutline();
		super.mouseReleased(e);
		int dx = view.XTox(currX) - view.XTox(startX);
		int dy = view.YToy(currY) - view.YToy(startY);
		// A drag that rounds to no whole-pixel offset does nothing, so a plain click never creates
		// a move task.
		if (dx != 0 || dy != 0)
			view.moveSelection(dx, dy, copy);
	}

	/** Outlines the selection where the drag puts it. */
	private void drawOutline() {
		ImageDocument document = view.getDocument();
		Graphics g = graphics.create();
		// The image-pixel offset is converted back to screen units, so the outline snaps to whole
		// image pixels as the selection will.
		g.translate(view.xToX(view.XTox(currX) - view.XTox(startX)), view.yToY(view.YToy(currY) - view.YToy(startY)));
		view.paintSelection(g, new Rectangle(0, 0, document.getWidth(), document.getHeight()), document.getSelectionLayer(),
				document.hasFloatingSelection() ? document.getFloatingLayer() : document.getBottomLayer());
		g.dispose();
		view.getToolkit().sync();
	}
}
