package com.jhlabs.ie;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * A tool works on the view it is pressed in. Coordinates are on the screen. startDrag follows the
 * drag to its release: the tool gets mousePressed, then mouseDragged and mouseReleased.
 */
public class Tool extends MouseInputAdapter {
	protected ImageView view;

	protected int startX, startY, currX, currY;

	/**
	 * The Graphics for the drag's feedback, drawn in XOR mode so drawing twice erases. The XOR
	 * mask, 0xbfbfbf, changes grey grid lines visibly too.
	 */
	protected Graphics graphics;

	public String getHelpText() {
		return "";
	}

	public String getToolTipText() {
		return "";
	}

	public boolean isSelectionTool() {
		return false;
	}

	public void setView(ImageView view) {
		this.view = view;
	}

	public Graphics makeGraphics(ImageView view) {
		graphics = view.getGraphics();
		graphics.setColor(Color.white);
		graphics.setXORMode(Color.darkGray);
		return graphics;
	}

	public void startDrag(ImageView view, MouseEvent e) {
		startX = currX = e.getX();
		startY = currY = e.getY();
		view.addMouseListener(this);
		view.addMouseMotionListener(this);
		mousePressed(e);
	}

	public void mouseDragged(MouseEvent e) {
		currX = e.getX();
		currY = e.getY();
	}

	public void mouseReleased(MouseEvent e) {
		view.removeMouseListener(this);
		view.removeMouseMotionListener(this);
		graphics.dispose();
	}
}
