package org.weldero.widgets.gridp;

import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;

import org.weldero.widgets.grid.IGrid;

/**
 * Grid with a paginator bar
 *
 */
public interface IGridp extends IGrid {
	// the grid and its paginator bar
	public JComponent asWidget();

	public PaginatorConfig getPaginatorConfig();

	public void addRecords(Vector<Vector<Object>> records);

	public void setModel(Class<?>[] classes, String[] names, String[] keys);

	// column headers and paginator captions
	public void setLocale(Locale locale, Properties props);

	public void setLocale(Locale locale);
}
