package org.weldero.toolbar;

import java.util.Properties;

import javax.swing.JToolBar;

/**
 * Toolbar of a tool, built from its XML description
 *
 */
public interface ToolbarService {
	public void createToolbar(Properties props, String xml);

	public JToolBar getJToolBar();
}
