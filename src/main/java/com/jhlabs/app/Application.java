/*
 * Runs a multi-document Swing application. The constructor shows a splash window and loads the
 * preferences from a file in the user's home folder into the properties. It then builds a frame
 * holding a desktop pane, a status line and File, Edit and Window menus. Every menu item reports
 * to actionPerformed, which either calls the abstract hooks a subclass supplies (doNew,
 * doPreferences, readDocument, makeWindow) or acts on the topmost document window. enableCommands
 * keeps Save As, Undo and Redo in step with that window's document, and quitting by menu or by
 * closing the frame writes the preferences back before the process exits.
 */
package com.jhlabs.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The application framework: a frame holding a desktop of document windows, the File, Edit and
 * Window menus, a status line, the properties and the preferences kept in the home folder.
 */
public abstract class Application implements ActionListener {
	/**
	 * Set by the constructor to the most recently built instance, so code without a reference,
	 * such as JpegFileFormat's dialog, can still reach the frame.
	 */
	public static Application theApplication;

	/**
	 * Application-wide settings, starting as a copy of the preferences; registerAction reads the
	 * "resources" key here and registerPlugins reads the "plugins" key.
	 */
	protected Properties properties = new Properties();

	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Only this table is written back by savePreferences, so an entry put only into properties is
	 * lost at quit.
	 */
	private Properties preferences = new Properties();

	private JFrame frame;

	private JDesktopPane desktopPane = new JDesktopPane();

	private JLabel statusLine = new JLabel(" ");

	private JMenu windowMenu = new JMenu("Window");

	/**
	 * Kept so actionPerformed can tell event sources apart by identity and enableCommands can
	 * toggle Save As, Undo and Redo.
	 */
	private JMenuItem newItem, openItem, saveAsItem, preferencesItem, quitItem, undoItem, redoItem;

	private ResourceBundle resources;

	private JFileChooser fileChooser;

	/**
	 * Shown by the constructor and left up until hideSplashScreen disposes it.
	 */
	private JWindow splash = new JWindow();

	/**
	 * The preferences are copied into the properties. The subclass shows the frame.
	 */
	public Application() {
		theApplication = this;
		// getApplicationName runs while this superclass constructor runs, so a subclass's own
		// instance fields are not yet initialised and its implementation cannot rely on them.
		splash.getContentPane().add(new JLabel(getApplicationName(), SwingConstants.CENTER));
		splash.setSize(240, 80);
		splash.setLocationRelativeTo(null);
		splash.setVisible(true);

		// A missing or unreadable preferences file, as on a first run, is ignored and leaves the
		// preferences empty.
		try {
			InputStream in = new FileInputStream(getPreferencesFile());
			preferences.load(in);
			in.close();
		} catch (IOException e) {
		}
		// putAll copies the entries, so later changes to preferences do not reach properties, and
		// later changes to properties do not reach preferences.
		properties.putAll(preferences);

		frame = new JFrame(getApplicationName());
		// Closing the frame does nothing by itself; the listener routes it through quit so the
		// preferences get saved.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});
		frame.getContentPane().add(desktopPane, BorderLayout.CENTER);
		frame.getContentPane().add(statusLine, BorderLayout.SOUTH);

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		newItem = addItem(fileMenu, "New");
		openItem = addItem(fileMenu, "Open...");
		saveAsItem = addItem(fileMenu, "Save As...");
		preferencesItem = addItem(fileMenu, "Preferences...");
		quitItem = addItem(fileMenu, "Quit");
		JMenu editMenu = new JMenu("Edit");
		undoItem = addItem(editMenu, "Undo");
		redoItem = addItem(editMenu, "Redo");
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(windowMenu);
		frame.setJMenuBar(menuBar);
		// Displayable from here on, so the subclass can lay out the frame before it shows it.
		frame.pack();
		// With no windows open yet, this starts Save As, Undo and Redo disabled.
		enableCommands();
	}

	private JMenuItem addItem(JMenu menu, String label) {
		JMenuItem item = menu.add(label);
		item.addActionListener(this);
		return item;
	}

	public abstract String getApplicationName();

	protected abstract String getPreferencesFileName();

	public abstract Document readDocument(File file) throws IOException;

	public abstract DocumentWindow makeWindow(Document document, Object geometry, boolean show);

	public abstract void doNew();

	public abstract void doPreferences();

	public DocumentWindow makeWindow(Document document, Object geometry) {
		return makeWindow(document, geometry, true);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// Only Save As, Undo and Redo use the window; enableCommands disables those items while
		// there is no document window.
		DocumentWindow window = getActiveWindow();
		if (src == newItem) {
			doNew();
		} else if (src == openItem) {
			File file = getFileToOpen();
			if (file != null)
				openFile(file);
		} else if (src == saveAsItem) {
			File file = getFileToSave();
			if (file != null) {
				try {
					window.getDocument().writeFile(file);
					// The title is refreshed because Document.toString gives the file's name,
					// which writeFile may just have set.
					window.setTitle(window.getDocument().toString());
				} catch (IOException x) {
					showError("Can't save " + file.getName() + ": " + x.getMessage());
				}
			}
		} else if (src == preferencesItem) {
			doPreferences();
		} else if (src == quitItem) {
			quit();
		} else if (src == undoItem) {
			window.getDocument().undo();
		} else if (src == redoItem) {
			window.getDocument().redo();
		}
	}

	/**
	 * Opens each file in a window of its own. A file that can't be read gives an error dialog, and
	 * the rest still open.
	 */
	public void openFiles(String[] names) {
		for (int i = 0; i < names.length; i++)
			openFile(new File(names[i]));
	}

	private void openFile(File file) {
		try {
			// A null geometry is passed, and the two-argument makeWindow shows the new window.
			makeWindow(readDocument(file), null);
		} catch (IOException e) {
			showError("Can't read " + file.getName() + ": " + e.getMessage());
		}
	}

	private void showError(String message) {
		JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public void quit() {
		savePreferences();
		System.exit(0);
	}

	/** Adds the action to the Window menu, labelled from the resources bundle by its name. */
	public void registerAction(Action action) {
		if (resources == null)
			resources = ResourceBundle.getBundle(properties.getProperty("resources"));
		String label = (String) action.getValue(Action.NAME);
		try {
			label = resources.getString(label);
		} catch (MissingResourceException e) {
		}
		windowMenu.add(action).setText(label);
	}

	public void registerPlugins() {
		// The default of "" gives an empty array, so no plugins load when the property is absent.
		registerPlugins(getStringListProperty("plugins", ""));
	}

	/** Creates each class by name and registers it. A failure is printed and the rest go on. */
	public void registerPlugins(String[] classNames) {
		for (int i = 0; i < classNames.length; i++) {
			try {
				// Each class needs a public no-argument constructor; Throwable is caught, so a
				// missing class or a linkage error skips only that name.
				registerPlugin(Class.forName(classNames[i]).newInstance());
			} catch (Throwable e) {
				System.err.println("Can't load plugin " + classNames[i] + ": " + e);
			}
		}
	}

	public void registerPlugin(Object plugin) {
		// This base version accepts no plugin type and only reports the object on standard error.
		System.err.println("Unknown plugin type: " + plugin);
	}

	public String[] getStringListProperty(String name, String defaultValue) {
		// Spaces, tabs, line breaks and commas all separate names, and runs of them collapse; for
		// example, "a.B, c.D" gives {"a.B", "c.D"}.
		StringTokenizer st = new StringTokenizer(properties.getProperty(name, defaultValue), " \t\r\n,");
		String[] list = new String[st.countTokens()];
		for (int i = 0; i < list.length; i++)
			list[i] = st.nextToken();
		return list;
	}

	/** The topmost document window, or null. */
	public DocumentWindow getActiveWindow() {
		JInternalFrame[] frames = desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			// The first DocumentWindow in getAllFrames order is returned; internal frames of other
			// types are skipped.
			if (frames[i] instanceof DocumentWindow)
				return (DocumentWindow) frames[i];
		}
		return null;
	}

	/** Enables Undo, Redo and Save As... by the active document's state. */
	public void enableCommands() {
		DocumentWindow window = getActiveWindow();
		Document document = window == null ? null : window.getDocument();
		saveAsItem.setEnabled(document != null);
		undoItem.setEnabled(document != null && document.canUndo());
		redoItem.setEnabled(document != null && document.canRedo());
	}

	public void addWindow(DocumentWindow window) {
		desktopPane.add(window);
		try {
			// A veto leaves the window added but unselected, and it is ignored.
			window.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	public File getFileToOpen() {
		return chooseFile(false);
	}

	public File getFileToSave() {
		return chooseFile(true);
	}

	private File chooseFile(boolean save) {
		// The chooser is made once, starting in the working directory, and reused, so it opens in
		// the last folder visited.
		if (fileChooser == null)
			fileChooser = new JFileChooser(System.getProperty("user.dir"));
		int result = save ? fileChooser.showSaveDialog(frame) : fileChooser.showOpenDialog(frame);
		// Cancelling or closing the dialog gives null, which the menu handlers check for.
		return result == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
	}

	public void busyCursor(boolean busy) {
		frame.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public void showMessage(String message) {
		statusLine.setText(message);
	}

	public void hideSplashScreen() {
		splash.dispose();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public JFrame getFrame() {
		return frame;
	}

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	public Properties getProperties() {
		return properties;
	}

	public Properties getPreferences() {
		return preferences;
	}

	private File getPreferencesFile() {
		return new File(System.getProperty("user.home"), getPreferencesFileName());
	}

	public void savePreferences() {
		try {
			// A failed write only prints the stack trace, so quit still exits and the changes to
			// the preferences are lost.
			OutputStream out = new FileOutputStream(getPreferencesFile());
			preferences.store(out, getApplicationName());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isMacintosh() {
		return System.getProperty("os.name").startsWith("Mac");
	}
}
