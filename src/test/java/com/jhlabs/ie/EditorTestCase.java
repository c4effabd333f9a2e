package com.jhlabs.ie;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

/**
 * Starts a real ImageApplication, with its preferences in a new home folder, and drives it as a
 * user does: menu items, buttons, dialogs and mouse events.
 */
public abstract class EditorTestCase {
	static ImageApplication app;

	/** What a reply to a dialog saw there. */
	static volatile String seen;

	static File folder;

	private static Dialog last;

	/** The thread the tests run on, which shows the dialogs. */
	private static Thread tester;

	@BeforeClass
	public static void start() throws Exception {
		folder = Files.createTempDirectory("editor").toFile();
		System.setProperty("user.home", folder.getPath());
		app = new ImageApplication();
		tester = Thread.currentThread();
	}

	static JMenuItem item(String label) {
		JMenuBar bar = app.getFrame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				if (label.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	static void click(String label) {
		item(label).doClick();
	}

	/** All the components of a type inside c, in order. */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** Replies on the event thread to the next modal dialog that shows, within ten seconds. */
	static void answer(Consumer<Dialog> reply) {
		seen = null;
		new Thread(() -> {
			for (int tries = 0; tries < 200; tries++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && w != last
							&& waitsInDialog()) {
						last = (Dialog) w;
						SwingUtilities.invokeLater(() -> reply.accept((Dialog) w));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/**
	 * A modal dialog shown off the event thread misses a reply that hides it before its wait
	 * begins, and then waits for ever. So replies wait until the tester waits in the dialog.
	 */
	private static boolean waitsInDialog() {
		for (StackTraceElement e : tester.getStackTrace()) {
			if (e.getClassName().equals("java.awt.WaitDispatchSupport")
					&& e.getMethodName().equals("enter"))
				return true;
		}
		return false;
	}

	static void press(Container c, String label) {
		for (AbstractButton button : find(c, AbstractButton.class)) {
			if (label.equals(button.getText())) {
				button.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Types the texts into the text fields, in order; gives what they held before. */
	static String type(Container c, String... texts) {
		String before = "";
		List<JTextField> fields = find(c, JTextField.class);
		for (int i = 0; i < texts.length; i++) {
			before += fields.get(i).getText() + " ";
			fields.get(i).setText(texts[i]);
		}
		return before.trim();
	}

	static void choose(Container c, File file) {
		JFileChooser chooser = find(c, JFileChooser.class).get(0);
		chooser.setSelectedFile(file);
		chooser.approveSelection();
	}

	static ImageDocument newImage(int width, int height) {
		ImageDocument document = new ImageDocument(app, width, height);
		app.makeWindow(document, null);
		return document;
	}

	static ImageView view() {
		return ((ImageWindow) app.getActiveWindow()).getImageView();
	}

	/**
	 * A drag of the first button from (x1, y1) to (x2, y2) in the view, with modifier keys. It runs
	 * on the event thread, as the user's does, so its drawing and the repaints don't overlap.
	 */
	static void drag(int x1, int y1, int x2, int y2, int modifiers) {
		ImageView view = view();
		int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
		try {
			SwingUtilities.invokeAndWait(() -> {
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, down, x1, y1, 1, false, MouseEvent.BUTTON1));
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, down, x2, y2, 1, false, MouseEvent.BUTTON1));
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, down, x2, y2, 1, false, MouseEvent.BUTTON1));
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
