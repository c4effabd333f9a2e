package com.jhlabs.image;

import com.jhlabs.math.Function2D;

import java.awt.Image;
import java.util.Vector;

/**
 * What the application supplies to filters.
 */
public interface FilterContext {
	public Vector getFilters();

	public Function2D chooseFunction2D();

	public Image chooseImage();
}
