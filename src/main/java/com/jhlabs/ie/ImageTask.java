/*
 * Records an image document's layer list, floating layer, selections and active layer so the
 * change can be undone. undo swaps each recorded value with the document's current one, so the
 * task then holds the state it replaced. A second call swaps back, which is why redo just calls
 * undo.
 */
package com.jhlabs.ie;

import java.util.Vector;

public class ImageTask extends DrawingTask {
	private Vector layers;
	private Layer floatingLayer;
	private Layer floatingSelection;
	private Layer documentSelection;
	private Layer activeLayer;

	public ImageTask( ImageDocument document ) {
		super( document );
	}

	/**
	 * Snapshots the document's state. The layer Vector is cloned so later edits to the document's
	 * list don't alter it, but the Layer objects themselves are shared.
	 */
	public void doTask() {
		// Clones the Vector so later changes to the document's list don't alter this record; the
		// Layer objects themselves are shared.
		layers = (Vector)document.getLayers().clone();
		floatingLayer = document.floatingLayer;
		documentSelection = document.documentSelection;
		floatingSelection = document.floatingSelection;
		activeLayer = document.activeLayer;
	}

	public void undo() {
		// Brackets the swap with startUpdate and endUpdate so listeners see one combined change.
		document.startUpdate();

		Vector vector = document.getLayers();
		document.setLayers( layers );
		document.updateAll();
		layers = vector;

		Layer layer = document.floatingLayer;
		document.floatingLayer = floatingLayer;
		floatingLayer = layer;

		layer = document.floatingSelection;
		document.floatingSelection = floatingSelection;
		floatingSelection = layer;

		layer = document.documentSelection;
		document.documentSelection = documentSelection;
		documentSelection = layer;

		layer = document.activeLayer;
		document.activeLayer = activeLayer;
		activeLayer = layer;

		// Also restores pixels saved by the base task, if any, and redraws only saveBounds.
		if ( memento != null ) {
			memento.restore();
			document.update( saveBounds );
		}
		document.endUpdate();
	}

	public void redo() {
		undo();
	}
}
