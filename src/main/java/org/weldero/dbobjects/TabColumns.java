/*
 * Shows a table's or a view's columns as rows of name, type and a not-null flag in a fixed grid
 * inside a scroll pane. Tables take their columns from their metadata, views from their own column
 * list, and both go through one private method that builds the grid rows.
 */
package org.weldero.dbobjects;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.weldero.db.interfaces.ICommon;
import org.weldero.db.interfaces.ISQLConst;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;
import org.weldero.widgets.grid.Grid;
import org.weldero.widgets.grid.IGrid;

/**
 * Table and view structures (columns)
 *
 */
public class TabColumns extends JPanel implements ICommon, ISQLConst {

	private static final long serialVersionUID = 1L;
	private IGrid gridColumns = null;

	// columns
	private final Class<?>[] COLUMNS_CLASS = new Class[] { String.class, String.class, Boolean.class };
	private final String[] COLUMNS_NAME = {"name", "type", "isnull"};
	private final Integer[] COLUMNS_ALIGN = new Integer[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };
	private final int[] COLUMNS_WIDTH = {200, 120, 80};
	
	public TabColumns(Locale locale) {
		super();
		setLayout(new BorderLayout());
		createGUI();
	}
	
	private void createGUI() {
		// grid columns
		gridColumns = new Grid(COLUMNS_CLASS, COLUMNS_NAME, COLUMNS_NAME);
		// grid columns settings
		gridColumns.setColumnsAlign(COLUMNS_ALIGN);
		gridColumns.setColumnsWidth(COLUMNS_WIDTH);
		gridColumns.setReorderingAllowed(false);
		// Extra width goes to the last column, and the table fills the scroll pane's height even
		// with few rows.
		gridColumns.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		gridColumns.getTable().setFillsViewportHeight(true);

		add(new JScrollPane(gridColumns.getTable()), BorderLayout.CENTER);
		
		// init grid with no data
		gridColumns.addRecords(new Object[0][0]);
	}

	public void changeLocale(Properties props) {
		if(gridColumns != null) {
			gridColumns.setLocale(props);
		}
	}

	/**
	 * Builds one row of three cells per column; a null or empty list gives an empty grid.
	 */
	private void showTableColumns(List<Column> cols, boolean isView) {
		Object[][] columns = new Object[0][0];
		if(cols != null && cols.size() > 0) {
			columns = new Object[cols.size()][3];
			for(int i = 0; i < cols.size(); i++) {
				Column column = cols.get(i);

				String type = "";
				// MySQL columns keep their reported type text; other providers get it formatted by
				// TabSQL.getColumnType.
				if(column.getProvider() == ICommon.Provider.MySQL) {
					type = column.getType();
				}
				else {
					type = TabSQL.getColumnType(column);
				}
				
				// view columns are always treated as nullable
				boolean isNull = isView ? true : column.isNullable();
				
				columns[i][0] = column.getName();
				columns[i][1] = type;
				// The third cell is the negation, so it is true for NOT NULL columns: a
				// non-nullable table column shows true, while every view column shows false.
				columns[i][2] = !isNull;
			}
		}
		gridColumns.addRecords(columns);
	}
	
	// show table structure
	public void showTableColumns(Table table) {
		// The table's metadata must already be loaded, as showTable does before calling this.
		showTableColumns(table.getMetadata().getColumns(), false);
	}
	
	// show view structure
	public void showViewColumns(View view) {
		showTableColumns(view.getColumns(), true);
	}
	
	public void clear() {
		gridColumns.addRecords(new Object[0][0]);
	}
}
