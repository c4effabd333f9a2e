/*
 * Shows a palette grid with a File menu that loads and saves palettes as text, one colour per line
 * as red, green and blue numbers separated by whitespace. actionPerformed routes each menu item to
 * doLoad or doSave, which ask the application for a file; a loaded palette replaces the grid's
 * palette.
 */
package com.jhlabs.ie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A Color Chooser that loads palettes, and displays them in a grid
 *
 */
public class PaletteColorChooser extends JPanel implements ActionListener {

	private ImageApplication application;

	public PaletteGrid paletteGrid;

	private JMenuItem loadItem, saveItem;

	public PaletteColorChooser(ImageApplication application) {
		this.application = application;

		setLayout(new BorderLayout());

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		menuBar.add(fileMenu);
		fileMenu.add(loadItem = new JMenuItem("Load"));
		fileMenu.add(saveItem = new JMenuItem("Save..."));
		loadItem.addActionListener(this);
		saveItem.addActionListener(this);
		add(menuBar, BorderLayout.NORTH);
		paletteGrid = new PaletteGrid();

		add(paletteGrid, BorderLayout.CENTER);
	}

	/**
	 * Reads at most 256 colours. A line without three integer tokens is skipped, and extra tokens
	 * are ignored. Each value keeps only its low 8 bits, so 300 becomes 44 and -1 becomes 255. The
	 * result is trimmed to the colours read, so an empty file gives an empty array.
	 */
	public Color[] parsePalette(BufferedReader reader) throws IOException {
		Color palette[] = new Color[256];
		int count = 0;
		String line;
		while (count < 256 && (line = reader.readLine()) != null) {
			StringTokenizer st = new StringTokenizer(line);
			try {
				int r = Integer.parseInt(st.nextToken()) & 0xff;
				int g = Integer.parseInt(st.nextToken()) & 0xff;
				int b = Integer.parseInt(st.nextToken()) & 0xff;
				// Alpha is forced to opaque.
				palette[count++] = new Color(0xff000000 | (r << 16)
						| (g << 8) | b);
			} catch (NumberFormatException e) {
			} catch (NoSuchElementException e) {
			}
		}
		Color[] newPalette = new Color[count];
		System.arraycopy(palette, 0, newPalette, 0, count);
		return newPalette;
	}

	private void doLoad() {
		File file = application.getFileToOpen();
		if (file != null) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(
						file));
				paletteGrid.setPalette(parsePalette(reader));
				reader.close();
			} catch (Exception e) {
				// Parse errors are handled inside parsePalette, so this dialog reports failures to
				// open or read the file.
				JOptionPane.showMessageDialog(application.getFrame(),
						"Can't read file", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void doSave() {
		File file = application.getFileToSave();
		if (file != null) {
			try {
				PrintWriter p = new PrintWriter(new FileWriter(file));
				Color[] palette = paletteGrid.getPalette();
				for (int i = 0; i < palette.length; i++) {
					int rgb = palette[i].getRGB();
					// Writes the same format parsePalette reads; alpha is not saved.
					p.println(((rgb >> 16) & 0xff) + " " + ((rgb >> 8) & 0xff) + " "
							+ (rgb & 0xff));
				}
				p.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(application.getFrame(),
						"Can't save file", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == loadItem) {
			doLoad();
		} else if (src == saveItem) {
			doSave();
		}
	}

}
