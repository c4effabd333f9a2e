package com.jhlabs.ie;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * A file format plugin: the formats that javax.imageio reads or writes, chosen by extension.
 */
public class FileFormat {
	public boolean accepts(File file) {
		String extension = getExtension(file);
		return Arrays.asList(ImageIO.getReaderFileSuffixes()).contains(extension)
				|| Arrays.asList(ImageIO.getWriterFileSuffixes()).contains(extension);
	}

	protected static String getExtension(File file) {
		String name = file.getName();
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}

	public BufferedImage readImage(File file) throws IOException {
		BufferedImage image = ImageIO.read(file);
		if (image == null)
			throw new IOException("not an image");
		return image;
	}

	/**
	 * @return false when the user cancelled and nothing was written
	 */
	public boolean writeImage(BufferedImage image, File file) throws IOException {
		if (!ImageIO.write(image, getExtension(file), file))
			throw new IOException("this image can't be written as " + getExtension(file));
		return true;
	}
}
