/*
 * Shows the application's colormaps in a list, each cell painted as a horizontal strip of its
 * colours with a red frame when selected. A settled, non-empty selection fires a "colormap"
 * property change carrying the chosen colormap.
 */
package com.jhlabs.ie;

import com.jhlabs.image.Colormap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the application's colormaps, each drawn as a strip. Choosing one fires a "colormap"
 * property change with it.
 */
public class ColormapChooser extends JPanel implements ListSelectionListener {

	private JList list;

	/**
	 * One instance renders every cell: getListCellRendererComponent stores that cell's colormap
	 * and selection state and returns the same component for the list to paint.
	 */
	static class Strip extends JComponent implements ListCellRenderer {
		private Colormap colormap;

		private boolean selected;

		public Strip() {
			setPreferredSize(new Dimension(240, 20));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
			colormap = (Colormap) value;
			selected = isSelected;
			return this;
		}

		protected void paintComponent(Graphics g) {
			int w = getWidth();
			for (int x = 0; x < w; x++) {
				// x / (w - 1) runs from 0 at the left to 1 at the right edge; for example, at
				// width 240, x = 239 samples 1.0.
				g.setColor(new Color(colormap.getColor(x / (float) (w - 1))));
				g.drawLine(x, 3, x, getHeight() - 4);
			}
			if (selected) {
				g.setColor(Color.red);
				g.drawRect(0, 0, w - 1, getHeight() - 1);
			}
		}
	}

	public ColormapChooser(ImageApplication application) {
		super(new BorderLayout());
		list = new JList(application.getColormaps());
		list.setCellRenderer(new Strip());
		list.addListSelectionListener(this);
		add(list, BorderLayout.CENTER);
	}

	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events and a cleared selection are skipped, so each finished choice fires
		// exactly once.
		if (!e.getValueIsAdjusting() && list.getSelectedValue() != null)
			firePropertyChange("colormap", null, list.getSelectedValue());
	}
}
