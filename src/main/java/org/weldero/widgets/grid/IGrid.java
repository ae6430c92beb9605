package org.weldero.widgets.grid;

import java.util.Properties;

import javax.swing.JTable;

/**
 * Table of records
 *
 */
public interface IGrid {
	public JTable getTable();

	// replaces the rows
	public void addRecords(Object[][] records);

	public void setColumnsAlign(Integer[] aligns);

	public void setColumnsWidth(int[] widths);

	public void setReorderingAllowed(boolean allowed);

	// column headers read in the properties by the column keys
	public void setLocale(Properties props);
}
