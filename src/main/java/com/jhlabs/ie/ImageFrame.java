/*
 * Acts as the document controller for image windows. It makes an ImageWindow for each document,
 * lists the documents of the open windows, and passes cursor, menu-state and status calls through
 * to the application. Its constructor reads the slow-but-sure repaint preference and adds zoom,
 * grid and tool actions to the Window menu; the zoom and grid actions apply to the active window's
 * image view.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Document;
import com.jhlabs.app.DocumentController;
import com.jhlabs.app.DocumentWindow;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

/**
 * The controller of the image windows. It registers the actions on the active image's view.
 */
public class ImageFrame implements DocumentController {
	private ImageApplication application;

	/**
	 * Zoom, grid toggle and tool editing share one action class, told apart by the scale value.
	 */
	class ViewAction extends AbstractAction {
		private int scale;

		/** A scale to zoom to, 0 to toggle the grid or -1 to edit the current tool. */
		public ViewAction(String name, int scale) {
			super(name);
			this.scale = scale;
		}

		public void actionPerformed(ActionEvent event) {
			DocumentWindow window = application.getActiveWindow();
			if (scale < 0) {
				// Editing the tool needs no image window, so it works even with no documents open.
				application.showToolCustomizer(application.getTool());
			} else if (window instanceof ImageWindow) {
				ImageView view = ((ImageWindow) window).getImageView();
				if (scale > 0)
					view.setScale(scale);
				else
					view.setShowGrid(!view.getShowGrid());
			}
		}
	}

	public ImageFrame(ImageApplication application) {
		this.application = application;
		// Read once here, so a later change comes only through GeneralPanel.setPreferences.
		ImageView.slowButSureRepaint = "true".equals(application.getProperties().getProperty("slowButSureRepaint"));
		// Doubling from 1 registers zoom-1, zoom-2, zoom-4, zoom-8 and zoom-16.
		for (int scale = 1; scale <= 16; scale *= 2)
			application.registerAction(new ViewAction("zoom-" + scale, scale));
		application.registerAction(new ViewAction("showGrid", 0));
		application.registerAction(new ViewAction("editTool", -1));
	}

	public DocumentWindow makeDocumentWindow(Document document) {
		return new ImageWindow((ImageDocument) document, this);
	}

	public Enumeration getDocuments() {
		// A fresh snapshot is built on each call, so closing a window later does not change an
		// enumeration already returned.
		Vector documents = new Vector();
		JInternalFrame[] frames = application.getDesktopPane().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof DocumentWindow)
				documents.addElement(((DocumentWindow) frames[i]).getDocument());
		}
		return documents.elements();
	}

	public void busyCursor(boolean busy) {
		application.busyCursor(busy);
	}

	public void enableCommands() {
		application.enableCommands();
	}

	public void showMessage(String message) {
		application.showMessage(message);
	}
}
