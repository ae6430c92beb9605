/*
 * Builds SQL text and Swing grid metadata for the tables and views of a database connection, and
 * pages through their lists. loadTables and loadViews fetch the full list into static fields
 * shared by every instance, set the paginator's record count, page count and current page, and
 * return the first page. The other paging methods then slice that cached list according to the
 * PaginatorConfig. Column type strings are mapped to Java classes and alignments with
 * case-insensitive substring and equality tests, so the order of the branches decides the outcome.
 */
package org.weldero.dbobjects;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import org.weldero.db.BaseDAO;
import org.weldero.db.interfaces.IDAO;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;
import org.weldero.widgets.gridp.PaginatorConfig;

public class ObjectsDbDAO extends BaseDAO {
	/**
	 * Filled by loadTables and read by every table paging method, none of which reloads it;
	 * lastTables reads its size directly, so loadTables must run first.
	 */
	private static List<Table> tables = null;
	/**
	 * Filled by loadViews and sliced by selectPageViews, which needs it loaded.
	 */
	private static List<View> views = null;
	
	private final String OBJECT_table = "table";
	private final String OBJECT_view = "view";
	private final String SQL_TEMPL = "select %s from %s";
	private final String SQL_COUNT = "select count(*) from %s";
	
	public String getUsedObjectDB() {
		return "jbt_users:r";
	}

	/**
	 * Qualifies a bare name by passing the connection's provider name, database and schema to the
	 * inherited getObjectName.
	 */
	public String getTableName(Connect connect, String tableName) {
		return getObjectName(connect.getProvider().name(), connect.getDatabase(),
				connect.getSchema(), tableName); 
	}
	
	/**
	 * Joins the column names with commas into the select template, so columns id and name on
	 * object x give "select id,name from x".
	 */
	private String createSQL(Connect connect, String objectName, List<Column> columns) {
		StringBuilder sb = new StringBuilder();
		Column column;
		for (int i = 0; i < columns.size(); i++) {
			column = columns.get(i);
			if (i > 0) {
				sb.append(",");
			}
			sb.append(column.getName());
		}

		return String.format(SQL_TEMPL, sb.toString(), objectName);
	}

	public String createSQL(Connect connect, Table table) {
		if (table == null) {
			return null;
		}
		
		return createSQL(connect, getTableName(connect, table.getName()), table.getColumns());
	}
	
	public String createSQL(Connect connect, View view) {
		if (view == null) {
			return null;
		}
		return createSQL(connect, getTableName(connect, view.getName()), view.getColumns());
	}

	public String[] getColumnNames(List<Column> columns) {
		String[] objects = new String[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			objects[i] = columns.get(i).getName();
		}
		return objects;
	}
	
	public String[] getColumnNames(Table table) {
		return getColumnNames(table.getColumns());
	}
	
	public String[] getColumnNames(View view) {
		return getColumnNames(view.getColumns());
	}
	
	public Column[] getColumns(Table table) {
		Column[] columns = new Column[table.getColumns().size()];
		for (int i = 0; i < table.getColumns().size(); i++) {
			columns[i] = table.getColumns().get(i);
		}
		return columns;
	}
	
	public Column[] getColumns(View view) {
		Column[] columns = new Column[view.getColumns().size()];
		for (int i = 0; i < view.getColumns().size(); i++) {
			columns[i] = view.getColumns().get(i);
		}
		return columns;
	}
	
	/**
	 * Each type is lower-cased and tested against the branches in order, and the first match wins:
	 * "integer" hits the prefix test for Integer, "bigint" has "int" at index 3 so it falls to
	 * Long, and "datetime" contains "date" so it becomes java.util.Date before the timestamp test.
	 * A type matching no branch leaves a null entry.
	 */
	public Class<?>[] getColumnClasses(List<Column> columns) {
		Class<?>[] objects = new Class<?>[columns.size()];
		Column column;
		String type;
		for (int i = 0; i < columns.size(); i++) {
			column = columns.get(i);
			type = column.getType().toLowerCase();
			if (type.indexOf("int") == 0) {
				objects[i] = Integer.class;
			} else if (type.indexOf("bigint") >= 0) {
				objects[i] = Long.class;
			} else if (type.indexOf("char") >= 0) {
				objects[i] = String.class;
			} else if (type.indexOf("decimal") >= 0  || type.equalsIgnoreCase("double")) {
				objects[i] = Double.class;
			} else if (type.equalsIgnoreCase("numeric") || type.equalsIgnoreCase("number")) {
				objects[i] = BigDecimal.class;
			} else if (type.indexOf("date") >= 0) {
				objects[i] = java.util.Date.class;
			} else if (type.indexOf("timestamp") >= 0) {
				objects[i] = Timestamp.class;
			} else if (type.equalsIgnoreCase("float")) {
				objects[i] = Float.class;
			} else if (type.equalsIgnoreCase("boolean")) {
				objects[i] = Boolean.class;
			} else if (type.equalsIgnoreCase("time")) {
				objects[i] = Time.class;
			}
		}
		return objects;
	}

	public Class<?>[] getColumnClasses(View view) {
		return getColumnClasses(view.getColumns());
	}

	public Class<?>[] getColumnClasses(Table table) {
		return getColumnClasses(table.getColumns());
	}

	/**
	 * Uses the same first-match scheme as getColumnClasses but yields SwingConstants values:
	 * numbers right, text left, and dates, times and booleans centered. Unmatched types leave a
	 * null entry.
	 */
	public Integer[] getColumnAligns(List<Column> columns) {
		Integer[] aligns = new Integer[columns.size()];
		Column column;
		String type;
		for (int i = 0; i < columns.size(); i++) {
			column = columns.get(i);
			type = column.getType().toLowerCase();
			if (type.indexOf("int") == 0) {
				aligns[i] = SwingConstants.RIGHT;
			} else if (type.indexOf("char") >= 0) {
				aligns[i] = SwingConstants.LEFT;
			} else if (type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("double") ||
					type.equalsIgnoreCase("numeric") || type.equalsIgnoreCase("number")) {
				aligns[i] = SwingConstants.RIGHT;
			} else if (type.indexOf("number") >= 0) {
				// other types containing "number" get no alignment
			} else if (type.indexOf("date") >= 0) {
				aligns[i] = SwingConstants.CENTER;
			} else if (type.equalsIgnoreCase("timestamp")) {
				aligns[i] = SwingConstants.CENTER;
			} else if (type.indexOf("float") >= 0) {
				aligns[i] = SwingConstants.RIGHT;
			} else if (type.indexOf("boolean") >= 0) {
				aligns[i] = SwingConstants.CENTER;
			} else if (type.equalsIgnoreCase("time")) {
				aligns[i] = SwingConstants.CENTER;
			}
		}
		return aligns;
	}

	public Integer[] getColumnAligns(Table table) {
		return getColumnAligns(table.getColumns());
	}
	
	public Integer[] getColumnAligns(View view) {
		return getColumnAligns(view.getColumns());
	}
	
	/**
	 * Builds one two-cell row per table: the name, then the constant "table"; views2Objects does
	 * the same with "view".
	 */
	public Object[][] tables2Objects(List<Table> list) {
		Object[][] objects = new Object[list.size()][2];
		Table element;
		for (int i = 0; i < list.size(); i++) {
			element = list.get(i);
			for (int j=0; j<2; j++) {
				switch(j) {
					case 0: objects[i][0] = element.getName();
							break;
					case 1: objects[i][1] = OBJECT_table;
							break;
				}
			}
		}
		return objects;
	}
	
	public Object[][] views2Objects(List<View> list) {
		Object[][] objects = new Object[list.size()][2];
		View element;
		for (int i = 0; i < list.size(); i++) {
			element = list.get(i);
			for (int j=0; j<2; j++) {
				switch(j) {
					case 0: objects[i][0] = element.getName();
							break;
					case 1: objects[i][1] = OBJECT_view;
							break;
				}
			}
		}
		return objects;
	}
	
	/**
	 * Counts rows with select count(*) on the qualified name and reads the result through the
	 * inherited getID.
	 */
	public int getRecordsCount(Connect connect, Table table) {
		String sql = String.format(SQL_COUNT, getTableName(connect, table.getName()));
		return getID(connect.getDAO().getConnection(), sql);
	}

	public int getRecordsCount(Connect connect, View view) {
		String sql = String.format(SQL_COUNT, getTableName(connect, view.getName()));
		return getID(connect.getDAO().getConnection(), sql);
	}
	
	public List<Table> loadTables(Connect connect, PaginatorConfig pc) {
		IDAO dao = connect.getDAO();
		if (dao.isPostgres()) {
			tables = dao.loadTables(dao.getConnect().getSchema());
		} else {
			tables = dao.loadTables(dao.getConnect().getDatabase());
		}
		pc.setRecords_max(tables.size());
		// Ceiling division: 45 tables at 20 per page give 45/20 = 2, plus one for the remainder 5,
		// so 3 pages.
		int pages = tables.size() / pc.getPage_records();
		if (tables.size() % pc.getPage_records() > 0) { pages++; }
		pc.setPages(pages);
		pc.setPage(1);
		// With more than one page, only the first page_records entries are copied; otherwise the
		// cached list itself is returned, not a copy.
		if (pc.getPages() > 1) {
			List<Table> list = new ArrayList<Table>();
			for (int i=0; i<pc.getPage_records(); i++) {
				list.add(tables.get(i));
			}
			return list;
		} else {
			return tables;
		}
	}

	public List<View> loadViews(Connect connect, PaginatorConfig pc) {
		IDAO dao = connect.getDAO();
		if (dao.isPostgres()) {
			views = dao.loadViews(dao.getConnect().getSchema());
		} else {
			views = dao.loadViews(dao.getConnect().getDatabase());
		}
		pc.setRecords_max(views.size());
		int pages = views.size() / pc.getPage_records();
		if (views.size() % pc.getPage_records() > 0) { pages++; }
		pc.setPages(pages);
		pc.setPage(1);
		if (pc.getPages() > 1) {
			List<View> list = new ArrayList<View>();
			for (int i=0; i<pc.getPage_records(); i++) {
				list.add(views.get(i));
			}
			return list;
		} else {
			return views;
		}
	}

	/**
	 * Appends tables from first up to but not including last, stopping after the last cached index
	 * so a bound past the end is harmless; a null or empty cache adds nothing.
	 */
	private void extractTables(List<Table> list, int first, int last) {
		if (tables != null && tables.size() > 0) {
			for (int i = first; i < last; i++) {
				list.add(tables.get(i));
				if (i == tables.size() - 1) {
					break;
				}
			}
		}
	}

	/**
	 * Page is 1-based and holds the page currently shown, so page*page_records is the first index
	 * of the following page: on page 1 with 20 per page this returns indices 20 to 39 and advances
	 * to page 2.
	 */
	public List<Table> nextTables(PaginatorConfig pc) {
		List<Table> list = new ArrayList<Table>();
		int first = pc.getPage() * pc.getPage_records();
		int last = (pc.getPage() + 1) * pc.getPage_records();
		extractTables(list, first, last);
		pc.setPage(pc.getPage() + 1);
		return list;
	}
	
	/**
	 * Steps the page back before computing bounds: from page 3 with 20 per page it becomes page 2
	 * and returns indices 20 to 39.
	 */
	public List<Table> prevTables(PaginatorConfig pc) {
		List<Table> list = new ArrayList<Table>();
		pc.setPage(pc.getPage() - 1);
		int first = (pc.getPage() - 1) * pc.getPage_records();
		int last = pc.getPage() * pc.getPage_records();
		extractTables(list, first, last);
		return list;
	}

	public List<Table> firstTables(PaginatorConfig pc) {
		List<Table> list = new ArrayList<Table>();
		extractTables(list, 0, pc.getPage_records());
		pc.setPage(1);
		return list;
	}
	
	/**
	 * Takes from the start of the final page to the end of the cache: 45 tables at 20 per page
	 * make 3 pages, giving indices 40 to 44.
	 */
	public List<Table> lastTables(PaginatorConfig pc) {
		List<Table> list = new ArrayList<Table>();
		int first = (pc.getPages() - 1) * pc.getPage_records();
		int last = tables.size();
		extractTables(list, first, last);
		pc.setPage(pc.getPages());
		return list;
	}
	
	/**
	 * Returns the page already stored in the config without changing it.
	 */
	public List<Table> selectPageTables(PaginatorConfig pc) {
		List<Table> list = new ArrayList<Table>();
		int first = (pc.getPage() - 1) * pc.getPage_records();
		int last = pc.getPage() * pc.getPage_records();
		extractTables(list, first, last);
		return list;
	}

	/**
	 * Clamps the end to the list size, so page 3 of 45 views at 20 per page yields indices 40 to
	 * 44, and copies the sublist so the result does not share the cache.
	 */
	public List<View> selectPageViews(PaginatorConfig pc) {
		int first = (pc.getPage() - 1) * pc.getPage_records();
		int last = Math.min(pc.getPage() * pc.getPage_records(), views.size());
		return new ArrayList<View>(views.subList(first, last));
	}

}
