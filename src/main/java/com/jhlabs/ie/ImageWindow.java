/*
 * Builds a document window that holds an ImageView of the document inside a scroll pane, sizes it
 * 450 by 400, enables commands and gives the view focus.
 */
package com.jhlabs.ie;

import com.jhlabs.app.DocumentWindow;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
 * The document window used to view an image
 *
 */
public class ImageWindow extends DocumentWindow {

	private ImageView view;

	public ImageWindow(ImageDocument document, ImageFrame f) {
		super(document, f);
		view = new ImageView(f,document);

		JScrollPane scrollPane = new JScrollPane(view);

		getContentPane().add(scrollPane, BorderLayout.CENTER);
		setSize(450, 400);
		enableCommands();
		view.requestFocus();
	}

	public ImageView getImageView() {
		return view;
	}
}
