/*
 * Stand-in for the outside JPEG encoder that no package registry serves: a small working
 * replacement written from its callers. The encoding itself is handed to javax.imageio.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JpegEncoder {
	private int quality = 75;

	public int getQuality() {
		return quality;
	}

	/** The quality in percent, from 1 to 100. */
	public void setQuality(int quality) {
		this.quality = quality;
	}

	/** Writes the image as JPEG at this quality. Alpha is dropped: JPEG has none. */
	public void write(BufferedImage image, OutputStream out) throws IOException {
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.createGraphics().drawImage(image, 0, 0, null);
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality / 100f);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(rgb, null, null), param);
		ios.close();
		writer.dispose();
	}
}
