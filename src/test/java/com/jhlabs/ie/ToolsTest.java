/*
 * Checks the toolbox tools by pressing their buttons and dragging over small test images, then
 * reading back pixels, the foreground and background colours, the selection mask and the undo
 * history. Each test starts from an 8 by 8 white image with a single red pixel at (2,2). Colours
 * are compared as ARGB ints, so the alpha byte must be ff for a match.
 */
package com.jhlabs.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.Test;

public class ToolsTest extends EditorTestCase {

	private static ImageDocument image() {
		ImageDocument document = newImage(8, 8);
		// The pixel is written straight into the pixmap, so updateAll is called to bring the
		// document up to date with it.
		document.getActivePixmap().setRGB(2, 2, 0xffff0000);
		document.updateAll();
		return document;
	}

	private static void use(String tool) {
		press(ImageApplication.toolbox, tool);
	}

	@Test
	public void aToolboxButtonMakesItsToolCurrent() {
		use("Dropper");
		assertTrue(app.getTool() instanceof DropperTool);
		boolean shown = false;
		for (JLabel label : find(app.getFrame().getContentPane(), JLabel.class))
			shown |= label.getText().equals(app.getTool().getHelpText());
		assertTrue(shown);
	}

	@Test
	public void thePencilPaintsWithTheForegroundOrWithCtrlTheBackground() {
		ImageDocument document = image();
		app.setFgColor(0xff0000ff);
		app.setBgColor(0xff00ff00);
		use("Pencil");
		// The drag paints a row from (0,5) to (4,5) in the foreground; Ctrl on a single point at
		// (0,6) paints the background.
		drag(0, 5, 4, 5, 0);
		drag(0, 6, 0, 6, InputEvent.CTRL_DOWN_MASK);
		assertEquals(0xff0000ff, document.getPixmap().getRGB(2, 5));
		assertEquals(0xff00ff00, document.getPixmap().getRGB(0, 6));
		// One undo per stroke, so two undos bring (2,5) back to the white of the new image.
		click("Undo");
		click("Undo");
		assertEquals(0xffffffff, document.getPixmap().getRGB(2, 5));
	}

	@Test
	public void theDropperTakesTheColourUnderThePointer() {
		ImageDocument document = image();
		use("Dropper");
		drag(2, 2, 2, 2, 0);
		assertEquals(0xffff0000, app.getFgColor());
		// With Ctrl the dropper sets the background instead, here white from (0,0).
		drag(0, 0, 0, 0, InputEvent.CTRL_DOWN_MASK);
		assertEquals(0xffffffff, app.getBgColor());
		BufferedImage patches = new BufferedImage(56, 56, BufferedImage.TYPE_INT_RGB);
		ImageApplication.toolbox.colorPatches.paint(patches.getGraphics());
		// (10,10) of the painted patches must show the foreground red picked above.
		assertEquals(0xffff0000, patches.getRGB(10, 10));

		use("Pencil");
		app.setFgColor(0xff000000);
		// Alt turns the pencil into a dropper: the foreground becomes white from (1,1) and the
		// pixel is left unpainted.
		drag(1, 1, 1, 1, InputEvent.ALT_DOWN_MASK);
		assertEquals(0xffffffff, app.getFgColor());
		assertEquals(0xffffffff, document.getPixmap().getRGB(1, 1));
	}

	@Test
	public void selectingAndMovingTheSelection() {
		ImageDocument document = image();
		app.setBgColor(0xff00ff00);
		use("Selection");
		drag(1, 1, 2, 3, 0);
		// The selection mask is black inside and white outside; the drag end (2,3) is inside, so
		// the rectangle includes its end point, while (3,3) is outside.
		assertEquals(0xff000000, document.getSelection().getRGB(2, 3));
		assertEquals(0xffffffff, document.getSelection().getRGB(3, 3));
		BufferedImage screen = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics repaint = screen.getGraphics();
		// Repaint is clipped to the selection's corner, where the outline must show in yellow at
		// (1,2) and (2,1).
		repaint.setClip(1, 1, 3, 3);
		view().paintAll(repaint);
		assertEquals(0xffffff00, screen.getRGB(1, 2));
		assertEquals(0xffffff00, screen.getRGB(2, 1));

		use("Arrow");
		// Moving three pixels right lifts the selection into a floating one; the red lands on
		// (5,2) and the hole left at (2,2) is filled with the green background.
		drag(2, 2, 5, 2, 0);
		assertTrue(document.hasFloatingSelection());
		assertEquals(0xffff0000, document.getPixmap().getRGB(5, 2));
		assertEquals(0xff00ff00, document.getPixmap().getRGB(2, 2));
		click("Undo");
		assertFalse(document.hasFloatingSelection());
		assertEquals(0xffff0000, document.getPixmap().getRGB(2, 2));
		// Redo must restore the move that Undo just dropped.
		click("Redo");
		assertEquals(0xffff0000, document.getPixmap().getRGB(5, 2));

		use("Selection");
		// Dragging inside the floating selection with the Selection tool still moves it, here down
		// to (5,4).
		drag(5, 2, 5, 4, 0);
		assertEquals(0xffff0000, document.getPixmap().getRGB(5, 4));
		use("Pencil");
		// Switching to another tool and painting drops the floating selection into the active
		// pixmap.
		drag(7, 7, 7, 7, 0);
		assertFalse(document.hasFloatingSelection());
		assertEquals(0xffff0000, document.getActivePixmap().getRGB(5, 4));

		use("Selection");
		drag(5, 4, 5, 4, 0);
		use("Arrow");
		// Shift makes the Arrow drag a copy, so the red remains at (5,4) and also appears at
		// (5,6).
		drag(5, 4, 5, 6, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(0xffff0000, document.getPixmap().getRGB(5, 4));
		assertEquals(0xffff0000, document.getPixmap().getRGB(5, 6));
	}

	@Test
	public void toolPropertiesEditsTheCurrentTool() {
		ImageDocument document = image();
		int frames = app.getDesktopPane().getAllFrames().length;
		use("Dropper");
		click("Tool Properties...");
		// The Dropper has no properties, so no new internal frame may open.
		assertEquals(frames, app.getDesktopPane().getAllFrames().length);

		use("Pencil");
		click("Tool Properties...");
		JInternalFrame properties = app.getDesktopPane().getAllFrames()[0];
		assertEquals("Pencil", properties.getTitle());
		find(properties, JSpinner.class).get(0).setValue(3);
		app.setFgColor(0xff000000);
		drag(4, 4, 4, 4, 0);
		// A size of 3 centred on (4,4) reaches (3,5) but not row 6.
		assertEquals(0xff000000, document.getPixmap().getRGB(3, 5));
		assertEquals(0xffffffff, document.getPixmap().getRGB(3, 6));
	}
}
