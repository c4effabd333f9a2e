/*
 * Checks window layout and plugin registration in the running application. The palettes must sit
 * at the right edge of the desktop, stacked top-down, and Tidy Windows must close any gap that a
 * hidden palette leaves. Plugins given as objects, nested containers or class names must end up in
 * the list for their type, in the menus or in the toolbox. The filter context must offer the open
 * images, and the images turned into functions, through dialogs that the tests answer.
 */
package com.jhlabs.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jhlabs.app.ApplicationAction;
import com.jhlabs.image.LinearColormap;
import com.jhlabs.math.Function2D;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.image.ImageFilter;
import java.util.Vector;

import javax.swing.JInternalFrame;

import org.junit.Test;

public class WindowsTest extends EditorTestCase {

	private static Point at(JInternalFrame frame) {
		return frame.getLocation();
	}

	@Test
	public void palettesStackFlushDownTheRightEdge() {
		assertEquals("Image Editor", app.getFrame().getTitle());
		assertEquals(720, app.getFrame().getWidth());
		JInternalFrame colors = ImageApplication.colorChooserIFrame, swatches = ImageApplication.paletteChooserIFrame,
				gradients = ImageApplication.colormapChooserFrame;
		int right = app.getDesktopPane().getWidth();
		// The toolbox sits left of the desktop pane, outside it.
		assertTrue(ImageApplication.toolbox.getX() < app.getDesktopPane().getX());
		assertEquals(new Point(right - colors.getWidth(), 0), at(colors));
		assertEquals(new Point(right - swatches.getWidth(), colors.getHeight()), at(swatches));
		// Each palette's top edge is the sum of the heights of those above it, so Colors, Swatches
		// and Gradients touch with no gap.
		assertEquals(new Point(right - gradients.getWidth(), colors.getHeight() + swatches.getHeight()), at(gradients));

		click("Swatches");
		assertFalse(swatches.isVisible());
		click("Tidy Windows");
		// With Swatches hidden, Gradients moves up to sit right under Colors.
		assertEquals(new Point(right - gradients.getWidth(), colors.getHeight()), at(gradients));
		// Each menu item toggles its palette, so Swatches shows again while Colors and Gradients
		// hide.
		click("Swatches");
		click("Colors");
		click("Gradients");
		assertTrue(swatches.isVisible());
		assertFalse(colors.isVisible() || gradients.isVisible());
	}

	@Test
	public void pluginsAreRegisteredByType() {
		ImageFilter filter = new ImageFilter();
		FileFormat format = new FileFormat();
		LinearColormap colormap = new LinearColormap();
		Tool tool = new Tool() {
			public String getToolTipText() {
				return "Plug";
			}
		};
		Vector nested = new Vector();
		nested.addElement(new Object[] { filter, colormap });
		// A Vector holding an array is unpacked to its elements, and each is filed by its type.
		app.registerPlugin(nested);
		app.registerPlugin(new Object[] { format, tool, new ApplicationAction("pluginAction") {
			public void actionPerformed(ActionEvent e) {
			}
		} });
		// An unknown class name must not stop the next one from loading.
		app.registerPlugins(new String[] { "no.such.Plugin", "com.jhlabs.ie.JpegFileFormat" });

		assertTrue(app.getFilters().contains(filter));
		assertTrue(app.getColormaps().contains(colormap));
		// The given format must take index 2, and the JPEG format loaded by name comes right after
		// it.
		assertSame(format, app.fileFormats.elementAt(2));
		assertTrue(app.fileFormats.elementAt(3) instanceof JpegFileFormat);
		// The registered action must be reachable as a menu item, and the tool as a toolbox button
		// named by its tooltip.
		item("pluginAction");
		press(ImageApplication.toolbox, "Plug");
		assertSame(tool, app.getTool());
	}

	@Test
	public void theFilterContextOffersTheOpenImages() {
		// With no image open there is nothing to choose, so the result is null.
		assertNull(app.chooseImage());
		ImageDocument document = newImage(2, 1);
		document.getActivePixmap().setRGB(1, 0, 0xff000000);

		// The lambda presses OK in the dialog that the next choice opens.
		answer(d -> press(d, "OK"));
		assertSame(document.getActivePixmap(), app.chooseImage());
		answer(d -> press(d, "OK"));
		Function2D function = app.chooseFunction2D();
		// The function reads the chosen image: white at (0,0) gives 1, the black pixel at (1,0)
		// gives 0, and x = 3, past the 2-pixel width, also gives 0.
		assertEquals(1f, function.evaluate(0, 0), 0);
		assertEquals(0f, function.evaluate(1, 0), 0);
		assertEquals(0f, function.evaluate(3, 0), 0);
		answer(d -> press(d, "Cancel"));
		// Cancel must give null, even though an image is now open.
		assertNull(app.chooseImage());
	}
}
