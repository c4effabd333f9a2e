package com.jhlabs.ie;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A grid of colour swatches, the 216-colour cube to start. A click fires a "color" property change
 * with the swatch's Color.
 */
public class PaletteGrid extends JComponent {

	private final static int COLUMNS = 18;

	private Color[] palette;

	public PaletteGrid() {
		Color[] cube = new Color[216];
		for (int i = 0; i < cube.length; i++)
			cube[i] = new Color(i / 36 * 51, i / 6 % 6 * 51, i % 6 * 51);
		setPalette(cube);
		setPreferredSize(new Dimension(COLUMNS * 12, 12 * 12));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int size = getSwatchSize();
				int i = e.getY() / size * COLUMNS + e.getX() / size;
				if (e.getX() < COLUMNS * size && i < palette.length)
					firePropertyChange("color", null, palette[i]);
			}
		});
	}

	public void setPalette(Color[] palette) {
		this.palette = palette;
		repaint();
	}

	public Color[] getPalette() {
		return palette;
	}

	/** The swatches shrink so that the whole palette fits. */
	private int getSwatchSize() {
		int rows = Math.max(1, (palette.length + COLUMNS - 1) / COLUMNS);
		return Math.max(1, Math.min(getWidth() / COLUMNS, getHeight() / rows));
	}

	protected void paintComponent(Graphics g) {
		int size = getSwatchSize();
		for (int i = 0; i < palette.length; i++) {
			g.setColor(palette[i]);
			g.fillRect(i % COLUMNS * size, i / COLUMNS * size, size - 1, size - 1);
		}
	}
}
