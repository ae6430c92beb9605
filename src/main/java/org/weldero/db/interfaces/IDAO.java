package org.weldero.db.interfaces;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;

/**
 * Database access of the program's current connection
 *
 */
public interface IDAO {
	public boolean isMySQL();
	public boolean isPostgres();
	public boolean isOracle();
	public boolean isDerby();

	public Connect getConnect();
	public Connection getConnection();

	// tables and views of the database (MySQL) or schema
	public List<Table> loadTables(String name);
	public List<View> loadViews(String name);

	// columns, keys, indexes and check constraints of the table
	public void loadTableMetadata(Table table);
	// columns and create text of the view
	public void loadViewBody(View view);

	// rows of the SQL
	public Vector<Vector<Object>> loadData(String sql, Column[] columns);

	// offset/limit appended to the SQL: MySQL, PostgreSQL, Derby
	public String getOffsetLimit(int offset, int limit);
	// offset/limit wrapped around the SQL: Oracle
	public String getOffsetLimit(String sql, int offset, int limit);
}
