/*
 * Checks the colour windows against the running application: the Colors window's slider, the
 * palette swatches, saving and loading palettes, the list of colormaps, and parsePalette's rules.
 * Each check reads the result where the user would see it: in the foreground colour, the toolbox
 * patch or a painted pixel.
 */
package com.jhlabs.ie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jhlabs.image.Colormap;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

import org.junit.Test;

public class ColorsTest extends EditorTestCase {

	private static PaletteColorChooser swatches() {
		return find(ImageApplication.paletteChooserIFrame, PaletteColorChooser.class).get(0);
	}

	/**
	 * Point (10, 10) lies inside the foreground patch, which spans 6 to 34, and outside the
	 * background one, which starts at 22.
	 */
	private static int patch() {
		BufferedImage patches = new BufferedImage(56, 56, BufferedImage.TYPE_INT_RGB);
		ImageApplication.toolbox.colorPatches.paint(patches.getGraphics());
		return patches.getRGB(10, 10);
	}

	@Test
	public void aColourPickedInTheColorsWindowIsTheForeground() {
		// Setting the first slider to 200 gives red 0xc8, so the foreground is 0xffc80000.
		find(ImageApplication.colorChooser, JSlider.class).get(0).setValue(200);
		assertEquals(0xffc80000, app.getFgColor());
		assertEquals(0xffc80000, patch());
		ImageDocument document = newImage(2, 2);
		press(ImageApplication.toolbox, "Pencil");
		drag(1, 1, 1, 1, 0);
		assertEquals(0xffc80000, document.getPixmap().getRGB(1, 1));
	}

	@Test
	public void aSwatchClickedIsTheForeground() {
		PaletteGrid grid = swatches().paletteGrid;
		int size = grid.getWidth() / 18;
		// A press at column 5, row 1 hits swatch 1 * 18 + 5 = 23; in the cube that is red 0, green
		// 3 * 51 = 153 and blue 5 * 51 = 255, hence 0xff0099ff.
		grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, 0, 5 * size + 1, size + 1, 1, false, MouseEvent.BUTTON1));
		assertEquals(grid.getPalette()[23].getRGB(), app.getFgColor());
		assertEquals(0xff0099ff, patch());
	}

	@Test
	public void palettesSaveAndLoadAgain() throws Exception {
		PaletteColorChooser chooser = swatches();
		JMenu menu = find(chooser, JMenu.class).get(0);
		Color[] cube = chooser.paletteGrid.getPalette(), palette = { Color.red, new Color(1, 2, 3) };
		chooser.paletteGrid.setPalette(palette);
		File file = new File(folder, "palette.txt");
		answer(d -> choose(d, file));
		// Item 1 saves the palette and item 0 loads it, with one "r g b" line per colour.
		menu.getItem(1).doClick();
		assertEquals("255 0 0\n1 2 3\n", new String(Files.readAllBytes(file.toPath())));

		chooser.paletteGrid.setPalette(new Color[0]);
		answer(d -> choose(d, file));
		menu.getItem(0).doClick();
		assertArrayEquals(palette, chooser.paletteGrid.getPalette());

		// A missing file brings up a message box, and the palette stays as it was.
		answer(d -> {
			choose(d, new File(folder, "missing.txt"));
			answer(e -> {
				seen = (String) find(e, JOptionPane.class).get(0).getMessage();
				press(e, "OK");
			});
		});
		menu.getItem(0).doClick();
		assertEquals("Can't read file", seen);
		assertArrayEquals(palette, chooser.paletteGrid.getPalette());
		// Restores the cube so other tests still find swatch 23 where they expect it.
		chooser.paletteGrid.setPalette(cube);
	}

	@Test
	public void theGradientsListTheColormapsAndSetTheChosenOne() {
		JList list = find(ImageApplication.colormapChooserFrame, JList.class).get(0);
		assertEquals(2, list.getModel().getSize());
		assertEquals(0xff000000, ((Colormap) list.getModel().getElementAt(0)).getColor(0));
		assertEquals(0xffffffff, ((Colormap) list.getModel().getElementAt(1)).getColor(0));
		// The second colormap runs from white at 0 to black at 1.
		assertEquals(0xff000000, ((Colormap) list.getModel().getElementAt(1)).getColor(1));
		List<Object> fired = new ArrayList<Object>();
		app.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));
		list.setSelectedIndex(1);
		assertSame(list.getModel().getElementAt(1), app.getColormap());
		assertEquals("colormap", fired.get(0));
	}

	@Test
	public void parsePaletteKeepsLowBitsSkipsBadLinesAndStopsAt256() throws Exception {
		Color[] palette = swatches().parsePalette(new BufferedReader(new StringReader("300 -1 7\nred green blue\n1 2\n\n4 5 6 extra\n")));
		// 300 keeps its low byte, 44, and -1 becomes 255. Lines with too few or non-numeric fields
		// are dropped, while fields after the first three numbers are ignored.
		assertArrayEquals(new Color[] { new Color(44, 255, 7), new Color(4, 5, 6) }, palette);
		StringBuilder many = new StringBuilder();
		for (int i = 0; i < 300; i++)
			many.append(i).append(" 0 0\n");
		palette = swatches().parsePalette(new BufferedReader(new StringReader(many.toString())));
		assertEquals(256, palette.length);
		assertEquals(new Color(255, 0, 0), palette[255]);
	}
}
