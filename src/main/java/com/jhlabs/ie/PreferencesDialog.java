/*
 * Builds a preferences dialog with one General tab. The panel's getPreferences is given the
 * application's properties once, when the dialog is created. OK passes the application's
 * preferences to the panel's setPreferences and hides the dialog; Close only hides it.
 */
package com.jhlabs.ie;

import com.jhlabs.app.AppDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The preferences dialog box
 *
 */
public class PreferencesDialog extends AppDialog implements ActionListener {

	private ImageApplication application;

	private JTabbedPane tabbedPane;

	private GeneralPanel generalPanel;

	private JButton closeButton, okButton;

	public PreferencesDialog(ImageApplication app) {
		super(app.getFrame(), "Preferences", false);
		this.application = app;
		getContentPane().setLayout(new BorderLayout());
		generalPanel = new GeneralPanel(app);
		generalPanel.getPreferences(app.getProperties());
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("General", null, generalPanel);
		tabbedPane.setSelectedIndex(0);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);
		panel.add(okButton = new JButton("OK"));
		panel.add(closeButton = new JButton("Close"));
		okButton.addActionListener(this);
		closeButton.addActionListener(this);
		// pack sizes the dialog to fit the tab and the buttons.
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == closeButton) {
			setVisible(false);
		} else if (src == okButton) {
			generalPanel.setPreferences(application
					.getPreferences());
			setVisible(false);
		}
	}
}
