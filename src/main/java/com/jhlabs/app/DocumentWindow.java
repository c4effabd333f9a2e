/*
 * An internal frame showing one document, titled by the document's toString and resizable,
 * closable, maximizable and iconifiable. When its document has changed, closing asks before
 * discarding; activating or closing it calls the controller's enableCommands, so the menus follow
 * the top window.
 */
package com.jhlabs.app;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * An internal frame showing a document. Closing it asks first when the document has changed.
 */
public class DocumentWindow extends JInternalFrame {
	private Document document;
	private DocumentController controller;

	public DocumentWindow(Document document, DocumentController controller) {
		super(document.toString(), true, true, true, true);
		this.document = document;
		this.controller = controller;
		// The frame does not close itself; the listener disposes it only when nothing changed or
		// the user answers Yes.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				if (!getDocument().isChanged() || JOptionPane.showConfirmDialog(DocumentWindow.this,
						"Discard the changes to " + getDocument() + "?", "Close", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					dispose();
			}

			public void internalFrameActivated(InternalFrameEvent e) {
				enableCommands();
			}

			public void internalFrameClosed(InternalFrameEvent e) {
				enableCommands();
			}
		});
	}

	public Document getDocument() {
		return document;
	}

	public void enableCommands() {
		controller.enableCommands();
	}
}
