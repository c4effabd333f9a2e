package com.jhlabs.image;

/**
 * A colormap running in a straight line from one colour to another, channel by channel.
 */
public class LinearColormap implements Colormap {
	private int color1, color2;

	public LinearColormap() {
		this(0xff000000, 0xffffffff);
	}

	public LinearColormap(int color1, int color2) {
		this.color1 = color1;
		this.color2 = color2;
	}

	public int getColor(float v) {
		int color = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int c1 = (color1 >> shift) & 0xff;
			int c2 = (color2 >> shift) & 0xff;
			color |= ((int) (c1 + (c2 - c1) * v + 0.5f) & 0xff) << shift;
		}
		return color;
	}
}
