package com.jhlabs.app;

import java.util.Enumeration;

public interface DocumentController {
	public DocumentWindow makeDocumentWindow(Document document);

	/** @return an Enumeration of the documents in the open windows */
	public Enumeration getDocuments();

	public void busyCursor(boolean busy);

	public void enableCommands();

	public void showMessage(String message);
}
