/*
 * Drives whole-image work through the menus and dialogs: creating, opening and saving images,
 * zooming and the grid, undo and redo, and the view's coordinate rules. A reply is queued with
 * answer before the click that shows its dialog. A reply that must answer a second dialog queues
 * another reply inside itself. Screen colours are read with a Robot once the event queue has
 * drained.
 */
package com.jhlabs.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jhlabs.app.DocumentWindow;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ImagesTest extends EditorTestCase {

	private static int windows() {
		return app.getDesktopPane().getAllFrames().length;
	}

	private static ImageDocument document() {
		return (ImageDocument) app.getActiveWindow().getDocument();
	}

	private static File image(String name, int rgb) throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, rgb);
		File file = new File(folder, name);
		ImageIO.write(image, name.substring(name.indexOf('.') + 1), file);
		return file;
	}

	/** The colour on the screen at image pixel (x, y) plus (dx, dy), once the event thread is idle. */
	private static int screen(ImageView view, int x, int y, int dx, int dy) throws Exception {
		// Waiting for an empty task lets queued repaints finish before the screen is read.
		SwingUtilities.invokeAndWait(() -> {
		});
		Toolkit.getDefaultToolkit().sync();
		Point p = view.getLocationOnScreen();
		return new Robot().getPixelColor(p.x + view.xToX(x) + dx, p.y + view.yToY(y) + dy).getRGB();
	}

	@Test
	public void newOpensAWhiteImageOfTheSizeTyped() {
		int windows = windows();
		answer(d -> press(d, "Cancel"));
		click("New");
		assertEquals(windows, windows());

		answer(d -> {
			// An empty width fails to parse, and so does "x", so the dialog beeps and stays open,
			// which seen records as true; the defaults read back are 32 and 32.
			seen = type(d, "", "5");
			press(d, "OK");
			type(d, "x", "5");
			press(d, "OK");
			seen += d.isShowing();
			type(d, "3", "2");
			press(d, "OK");
		});
		click("New");
		assertEquals("32 32true", seen);
		assertEquals("Untitled", app.getActiveWindow().getTitle());
		assertEquals(3, document().getWidth());
		assertEquals(2, document().getHeight());
		assertEquals(0xffffffff, document().getPixmap().getRGB(2, 1));
	}

	@Test
	public void filesOpenEachInAWindowAndAFailureIsReported() throws Exception {
		File png = image("a.png", 0xff0000), jpg = image("b.jpg", 0x00ff00);
		int windows = windows();
		answer(d -> {
			seen = d.getTitle();
			press(d, "OK");
		});
		// The missing file in the middle brings one Error dialog, and the other two still open,
		// with the last one active.
		app.openFiles(new String[] { png.getPath(), new File(folder, "missing.png").getPath(), jpg.getPath() });
		assertEquals("Error", seen);
		assertEquals(windows + 2, windows());
		assertEquals("b.jpg", app.getActiveWindow().getTitle());

		answer(d -> choose(d, png));
		click("Open...");
		assertEquals("a.png", app.getActiveWindow().getTitle());
		assertEquals(0xffff0000, document().getPixmap().getRGB(1, 1));
	}

	@Test
	public void saveAsWritesThroughTheFirstFormatThatAcceptsTheName() throws Exception {
		newImage(40, 40).getActivePixmap().setRGB(1, 1, 0xff123456);
		document().updateAll();
		assertTrue(document().isChanged());
		File png = new File(folder, "saved.png"), low = new File(folder, "low.jpg"), high = new File(folder, "high.jpg");
		answer(d -> choose(d, png));
		click("Save As...");
		assertEquals("saved.png", app.getActiveWindow().getTitle());
		assertFalse(document().isChanged());
		ImageDocument saved = new ImageDocument(app);
		saved.readFile(png);
		assertEquals(0xff123456, saved.getPixmap().getRGB(1, 1));

		// Runs twice: quality 10 into low.jpg, then 90 into high.jpg.
		for (int quality = 10; quality <= 90; quality += 80) {
			String text = Integer.toString(quality);
			File file = quality == 10 ? low : high;
			answer(d -> {
				choose(d, file);
				answer(q -> {
					seen = type(q, text);
					press(q, "OK");
				});
			});
			click("Save As...");
		}
		// When the second save opens the quality field, it is expected to show the value typed the
		// first time, 10.
		assertEquals("10", seen);
		// Lower quality must give a smaller, non-empty file.
		assertTrue(low.length() > 0 && low.length() < high.length());

		File cancelled = new File(folder, "cancelled.jpg"), unknown = new File(folder, "a.xyz");
		answer(d -> {
			choose(d, cancelled);
			// Cancelling the quality dialog writes nothing.
			answer(q -> press(q, "Cancel"));
		});
		click("Save As...");
		assertFalse(cancelled.exists());
		answer(d -> {
			// A name no format accepts ends in an Error dialog and no file.
			choose(d, unknown);
			answer(e -> {
				seen = e.getTitle();
				press(e, "OK");
			});
		});
		click("Save As...");
		assertEquals("Error", seen);
		assertFalse(unknown.exists());
	}

	@Test
	public void theWindowMenuZoomsAndShowsTheGrid() throws Exception {
		newImage(5, 3);
		ImageView view = view();
		press(ImageApplication.toolbox, "Pencil");
		app.setFgColor(0xffff0000);
		for (int sure = 0; sure < 2; sure++) {
			ImageView.slowButSureRepaint = sure == 1;
			// x and scale move together, 0 and 1, 1 and 2, up to 4 and 16, so each zoom paints a
			// new pixel in row sure, and the centre offset lands inside that pixel.
			for (int x = 0, scale = 1; scale <= 16; x++, scale *= 2) {
				click(scale + ":1");
				assertEquals(5 * scale, view.getWidth());
				int centre = scale / 2;
				drag(view.xToX(x) + centre, view.yToY(sure) + centre, view.xToX(x) + centre, view.yToY(sure) + centre, 0);
				// The new pixel and the one painted at 1:1 must both show red after each repaint.
				assertEquals(0xffff0000, screen(view, x, sure, centre, centre));
				assertEquals(0xffff0000, screen(view, 0, 0, centre, centre));
				// At the left edge of pixel (2, 2), a grey line shows from 4:1 up and white below
				// that.
				assertEquals(scale >= 4 ? 0xff808080 : 0xffffffff, screen(view, 2, 2, 0, centre));
			}
		}
		ImageView.slowButSureRepaint = false;
		click("Show Grid");
		// The first click turns the grid off, so the edge is white; the second turns it on again.
		assertEquals(0xffffffff, screen(view, 2, 2, 0, 8));
		click("Show Grid");
		assertEquals(0xff808080, screen(view, 2, 2, 0, 8));
	}

	@Test
	public void undoAndRedoFollowEachChange() {
		ImageDocument document = newImage(4, 4);
		assertFalse(item("Undo").isEnabled() || item("Redo").isEnabled());
		press(ImageApplication.toolbox, "Pencil");
		// Paints from (1, 1) to (1, 2); undo must then clear (1, 2) and redo must bring the paint
		// back.
		drag(1, 1, 1, 2, 0);
		assertTrue(item("Undo").isEnabled());
		click("Undo");
		assertEquals(0xffffffff, document.getPixmap().getRGB(1, 2));
		assertNotNull(document.getActiveLayer());
		assertFalse(item("Undo").isEnabled());
		click("Redo");
		assertEquals(app.getFgColor(), document.getPixmap().getRGB(1, 2));
		assertFalse(item("Redo").isEnabled());

		DocumentWindow window = app.getActiveWindow();
		answer(d -> press(d, "No"));
		// Closing a changed image asks first: No keeps the window open, Yes closes it.
		window.doDefaultCloseAction();
		assertFalse(window.isClosed());
		answer(d -> press(d, "Yes"));
		window.doDefaultCloseAction();
		assertTrue(window.isClosed());
	}

	@Test
	public void theViewKeepsItsZoomAndCoordinateRules() {
		newImage(100, 100);
		ImageView view = view();
		view.setScale(16);
		view.zoomBy(2);
		// After doubling 16 and then setting 0, the width is still 100 * 16 = 1600.
		view.setScale(0);
		assertEquals(1600, view.getWidth());
		view.setScale(3);
		view.zoomBy(0.5);
		assertEquals(100, view.getWidth());
		view.setSize(400, 300);
		view.zoomToFit();
		assertEquals(400, view.getWidth());

		view.setScale(8);
		// At scale 8, screen points snap to pixel centres within the image: 21 is in pixel 2,
		// whose centre is 2 * 8 + 4 = 20; -30 goes to pixel 0's centre, 4; 5000 goes to pixel 99's
		// centre.
		assertEquals(20, view.tweakX(21));
		assertEquals(4, view.tweakY(-30));
		assertEquals(99 * 8 + 4, view.tweakX(5000));
		view.setScale(4);
		// Screen to image at scale 4: -3 clamps to 0, and 10 falls in pixel 2.
		assertEquals(0, view.XTox(-3));
		assertEquals(2, view.YToy(10));
	}
}
