package org.weldero.jdialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.osgi.framework.BundleContext;

/**
 * Window of a tool: split desk, buttons panel, size and split position kept
 * in the tool bundle's data area from one open to the next
 *
 */
public class JBDialog extends JFrame {
	private static final long serialVersionUID = 1L;

	protected BundleContext context = null;
	protected Locale locale = Locale.getDefault();
	protected JSplitPane splitDesk = null;
	protected JPanel pnlButtons = null;
	// size saved at the last close, null when none
	protected Dimension form_dim = null;

	private final String PARAMS_file = "dialog.properties";
	private final String PARAM_width = "width";
	private final String PARAM_height = "height";
	private final String PARAM_split = "split";

	public JBDialog(BundleContext context) {
		this.context = context;
	}

	// split desk, its left part leftWidth wide
	protected void createSplitDesk(int leftWidth) {
		splitDesk = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitDesk.setDividerLocation(leftWidth);
	}

	// size and split position saved at the last close
	protected void readComponentParams() {
		File file = context.getDataFile(PARAMS_file);
		if (file == null || !file.exists()) {
			return;
		}
		Properties params = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			params.load(in);
			form_dim = new Dimension(Integer.parseInt(params.getProperty(PARAM_width)),
					Integer.parseInt(params.getProperty(PARAM_height)));
			splitDesk.setDividerLocation(Integer.parseInt(params.getProperty(PARAM_split)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveComponentParams() {
		Properties params = new Properties();
		params.setProperty(PARAM_width, String.valueOf(getWidth()));
		params.setProperty(PARAM_height, String.valueOf(getHeight()));
		params.setProperty(PARAM_split, String.valueOf(splitDesk.getDividerLocation()));
		try (OutputStream out = new FileOutputStream(context.getDataFile(PARAMS_file))) {
			params.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// south panel holding pnlButtons
	protected JPanel createButtonsPanel() {
		pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pnlButtons, BorderLayout.CENTER);
		return panel;
	}

	// size the window and put it in the middle of the screen
	protected void formCentering(int width, int height) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screen.width - width) / 2, (screen.height - height) / 2, width, height);
	}

	// properties of the tool, read through the window's own class so that its bundle's are found
	protected Properties loadProperties(String name, Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(name, locale, getClass().getClassLoader());
		Properties props = new Properties();
		for (String key : bundle.keySet()) {
			props.setProperty(key, bundle.getString(key));
		}
		return props;
	}
}
