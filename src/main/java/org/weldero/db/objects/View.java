/*
 * Describes a view by name, schema, database and provider, and collects what is loaded for it
 * later: its columns, its create text and its comment.
 */
package org.weldero.db.objects;

import java.util.ArrayList;
import java.util.List;

import org.weldero.db.interfaces.ICommon.Provider;

/**
 * Database view: columns, create text (sql) and comment
 *
 */
public class View {
	private String name = null;
	private String schema = null;
	private String database = null;
	private Provider provider = null;
	/**
	 * Starts as an empty list and has no setter, so callers fill it through getColumns().add; that
	 * works because the getter returns this same list.
	 */
	private List<Column> columns = new ArrayList<Column>();
	private String sql = null;
	private String comment = null;

	public View(String name, String schema, String database, Provider provider) {
		this.name = name;
		this.schema = schema;
		this.database = database;
		this.provider = provider;
	}

	public String getName() { return name; }
	public String getSchema() { return schema; }
	public String getDatabase() { return database; }
	public void setDatabase(String database) { this.database = database; }
	public Provider getProvider() { return provider; }
	public List<Column> getColumns() { return columns; }
	public String getSql() { return sql; }
	public void setSql(String sql) { this.sql = sql; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }

	/**
	 * Schema and name joined by a dot, without quoting, in the same way as the table's name.
	 */
	public String getSchemaViewName() {
		return schema + "." + name;
	}
}
