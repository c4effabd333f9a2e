package com.jhlabs.math;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * The brightness, from 0 to 1, of an image's pixels. Outside the image the edge action gives
 * zero, the nearest edge pixel (clamp) or the pixel wrapped around.
 */
public class ImageFunction2D implements Function2D {
	public final static int ZERO = 0;
	public final static int CLAMP = 1;
	public final static int WRAP = 2;

	private int[] pixels;
	private int width, height;
	private int edgeAction;

	public ImageFunction2D(Image image, int edgeAction) {
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
		}
		pixels = (int[]) grabber.getPixels();
		width = grabber.getWidth();
		height = grabber.getHeight();
		this.edgeAction = edgeAction;
	}

	public float evaluate(float x, float y) {
		int ix = (int) Math.floor(x);
		int iy = (int) Math.floor(y);
		if (edgeAction == WRAP) {
			ix = (ix % width + width) % width;
			iy = (iy % height + height) % height;
		} else if (edgeAction == CLAMP) {
			ix = Math.max(0, Math.min(ix, width - 1));
			iy = Math.max(0, Math.min(iy, height - 1));
		} else if (ix < 0 || iy < 0 || ix >= width || iy >= height) {
			return 0;
		}
		int rgb = pixels[iy * width + ix];
		return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / (3 * 255f);
	}
}
