/*
 * Wraps a read-only JTable over a DefaultTableModel whose column classes, headers and header keys
 * setModel can replace. addRecords replaces all rows. The align, width and header methods address
 * columns by position, so their arrays must not be longer than the column count.
 */
package org.weldero.widgets.grid;

import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Table of records: column classes, names, and header keys
 *
 */
public class Grid implements IGrid {
	protected Class<?>[] classes = null;
	protected String[] keys = null;
	protected DefaultTableModel model = null;
	protected JTable table = null;

	public Grid(Class<?>[] classes, String[] names, String[] keys) {
		model = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			// Reads the classes field on each call, so a later setModel changes the cell types
			// without a new model.
			public Class<?> getColumnClass(int column) {
				return Grid.this.classes[column];
			}

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		setModel(classes, names, keys);
	}

	// new columns; all null leaves an empty grid
	public void setModel(Class<?>[] classes, String[] names, String[] keys) {
		this.classes = classes;
		this.keys = keys;
		// Setting the identifiers makes the JTable rebuild its columns, which drops any renderers
		// and widths set earlier; alignment and widths have to be set again after each setModel.
		model.setColumnIdentifiers(names);
	}

	public JTable getTable() {
		return table;
	}

	public void addRecords(Object[][] records) {
		// The model is emptied first, so each call replaces the rows instead of appending to them.
		model.setRowCount(0);
		for (Object[] record : records) {
			model.addRow(record);
		}
	}

	public void setColumnsAlign(Integer[] aligns) {
		for (int i = 0; i < aligns.length; i++) {
			// a tick column keeps its check box
			if (aligns[i] != null && classes[i] != Boolean.class) {
				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
				renderer.setHorizontalAlignment(aligns[i]);
				table.getColumnModel().getColumn(i).setCellRenderer(renderer);
			}
		}
	}

	public void setColumnsWidth(int[] widths) {
		for (int i = 0; i < widths.length; i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
	}

	public void setReorderingAllowed(boolean allowed) {
		table.getTableHeader().setReorderingAllowed(allowed);
	}

	public void setLocale(Properties props) {
		for (int i = 0; i < keys.length; i++) {
			// When the properties have no text for a key, the key itself becomes the header.
			table.getColumnModel().getColumn(i).setHeaderValue(props.getProperty(keys[i], keys[i]));
		}
		table.getTableHeader().repaint();
	}
}
