/*
 * Builds a JToolBar whose rollover and border-painted options come from the root element of an XML
 * string. Each createToolbar call replaces the toolbar that getJToolBar returns.
 */
package org.weldero.toolbar;

import java.io.StringReader;
import java.util.Properties;

import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Toolbar from the XML's root attributes rollover and borderpainted
 *
 */
public class ToolbarServiceImpl implements ToolbarService {
	private JToolBar toolbar = null;

	public ToolbarServiceImpl(BundleContext context) {
	}

	public void createToolbar(Properties props, String xml) {
		// The toolbar is created before parsing, so after a parse failure getJToolBar still
		// returns an empty toolbar with default settings.
		toolbar = new JToolBar();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			// getAttribute returns "" for a missing attribute, and parseBoolean gives true only
			// for "true", so a missing or any other value turns the option off.
			toolbar.setRollover(Boolean.parseBoolean(root.getAttribute("rollover")));
			toolbar.setBorderPainted(Boolean.parseBoolean(root.getAttribute("borderpainted")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JToolBar getJToolBar() {
		return toolbar;
	}
}
