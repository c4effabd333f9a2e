package com.jhlabs.ie;

import java.awt.event.MouseEvent;

/**
 * Takes the colour under the pointer as the foreground colour, or with Ctrl the background colour.
 */
public class DropperTool extends ImageTool {
	public String getHelpText() {
		return "Click to take the foreground colour; Ctrl takes the background colour";
	}

	public String getToolTipText() {
		return "Dropper";
	}

	public void mousePressed(MouseEvent e) {
		int rgb = view.getPixmap().getRGB(view.XTox(e.getX()), view.YToy(e.getY()));
		if (e.isControlDown())
			view.setBgColor(rgb);
		else
			view.setFgColor(rgb);
	}
}
