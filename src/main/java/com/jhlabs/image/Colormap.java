package com.jhlabs.image;

/**
 * Maps a value from 0 to 1 to an ARGB colour.
 */
public interface Colormap {
	public int getColor(float v);
}
