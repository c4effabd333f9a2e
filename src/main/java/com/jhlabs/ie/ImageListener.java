/*
 * Receives an ImageEvent from an ImageDocument when part of its image changes.
 */
package com.jhlabs.ie;

import java.util.EventListener;

public interface ImageListener extends EventListener {
	public void imageChanged(ImageEvent e);
}
