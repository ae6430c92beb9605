/*
 * Runs a Swing form as the bundle's user interface. start builds and shows it, wires both the
 * window close box and the Close button to one shutdown path, then subscribes to locale and
 * connection changes, which are forwarded to the form.
 */
package org.weldero.dbobjects;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JFrame;

import org.weldero.jdialog.JBDialogActivator;
import org.osgi.framework.BundleContext;

public class ObjectsDbActivator extends JBDialogActivator {
	private ObjectsDbForm form = null;

	public void start(BundleContext context) throws Exception {
		this.context = context;
		JFrame.setDefaultLookAndFeelDecorated(true);
		
		form = new ObjectsDbForm(context);
		form.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {	closeForm(); }
		});
		form.btnClose.addActionListener(closeListener);
		form.repaint();
		form.setVisible(true);
		
		// The subscriptions come after the form exists because their callbacks, changeLocale and
		// changeConnect, dereference it.
		createLocaleSubscriber();
		createConnectSubscriber();
	}
	
	public void changeLocale(Locale locale) {
		form.changeLocale(locale);
	}

	public void changeConnect() {
		if (form.isConnected()) {
			form.loadObjects();				
		} else {
			form.clear();
		}
	}
	
	/**
	 * Hides and disposes the window, then stops this bundle; any exception from stopping is
	 * swallowed.
	 */
	private void closeForm() {
		form.setVisible(false);
		form.dispose();
		try {
			this.context.getBundle().stop();
		} catch (Exception e) {		}
	}
	
	ActionListener closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				closeForm();
			}
	};
	
	public void saveComponentParams() {
		if (form != null) {
			form.saveComponentParams();
		}
	}

}
