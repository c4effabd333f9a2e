/*
 * Builds the tool palette: a column of toggle buttons, one per tool, plus the foreground and
 * background colour patches. The buttons share a ButtonGroup, so only one is selected at a time.
 * Pressing a button looks its tool up in the tools table, and actionPerformed passes that tool to
 * the application.
 */
package com.jhlabs.ie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A button for each tool, which makes it the current tool, and the foreground colour patch over
 * the background one.
 */
public class Toolbox extends JPanel implements ActionListener {

	private ImageApplication application;

	private JPanel buttons = new JPanel(new GridLayout(0, 1));

	private ButtonGroup group = new ButtonGroup();

	/**
	 * Maps each toggle button to the tool it selects.
	 */
	private Hashtable tools = new Hashtable();

	public ArrowTool arrowTool = new ArrowTool();

	public DropperTool dropperTool = new DropperTool();

	public ColorPatches colorPatches = new ColorPatches();

	public class ColorPatches extends JComponent implements PropertyChangeListener {
		public ColorPatches() {
			setPreferredSize(new Dimension(56, 56));
		}

		protected void paintComponent(Graphics g) {
			// The background patch is painted first so the foreground one, at offset 6, overlaps
			// it; each is 28 pixels square within the 56-pixel component.
			paintPatch(g, application.getBgColor(), 22);
			paintPatch(g, application.getFgColor(), 6);
		}

		private void paintPatch(Graphics g, int color, int offset) {
			g.setColor(new Color(color));
			g.fillRect(offset, offset, 28, 28);
			g.setColor(Color.black);
			g.drawRect(offset, offset, 28, 28);
		}

		public void propertyChange(PropertyChangeEvent event) {
			// Any property change repaints both patches from the application's current colours.
			repaint();
		}
	}

	/** The pencil is the tool to start with. */
	public Toolbox(ImageApplication application) {
		super(new BorderLayout());
		// Must be set before the pencil's doClick, which reaches actionPerformed and calls
		// application.setTool.
		this.application = application;
		add(buttons, BorderLayout.NORTH);
		add(colorPatches, BorderLayout.SOUTH);
		addTool(arrowTool);
		addTool(new SelectionTool());
		// doClick selects the button and fires actionPerformed, so the pencil starts as the
		// current tool.
		addTool(new PencilTool()).doClick();
		addTool(dropperTool);
	}

	public JToggleButton addTool(Tool tool) {
		JToggleButton button = new JToggleButton(tool.getToolTipText());
		tools.put(button, tool);
		group.add(button);
		buttons.add(button);
		button.addActionListener(this);
		revalidate();
		return button;
	}

	public void actionPerformed(ActionEvent e) {
		application.setTool((Tool) tools.get(e.getSource()));
	}
}
