/*
 * Groups what is loaded for one table: its columns, the primary key name and fields, foreign keys,
 * indexes and check constraints. The lists are stored as given, not copied, so a change made
 * through a getter's list shows both here and in the list that was passed in.
 */
package org.weldero.db.objects;

import java.util.List;

/**
 * Table columns, primary key, foreign keys, indexes and check constraints
 *
 */
public class TableMetaData {
	private List<Column> columns = null;
	/**
	 * Name of the primary key constraint; its fields are kept separately, below.
	 */
	private String primaryKey = null;
	// "" when the table has no primary key
	private String primaryKeyFields = null;
	private List<ForeignKey> foreignKeys = null;
	private List<Index> indexes = null;
	private List<Constraint> constraints = null;

	public TableMetaData(List<Column> columns, String primaryKey, String primaryKeyFields,
			List<ForeignKey> foreignKeys, List<Index> indexes, List<Constraint> constraints) {
		this.columns = columns;
		this.primaryKey = primaryKey;
		this.primaryKeyFields = primaryKeyFields;
		this.foreignKeys = foreignKeys;
		this.indexes = indexes;
		this.constraints = constraints;
	}

	public List<Column> getColumns() { return columns; }
	public String getPrimaryKey() { return primaryKey; }
	public String getPrimaryKeyFields() { return primaryKeyFields; }
	public List<ForeignKey> getForeignKeys() { return foreignKeys; }
	public List<Index> getIndexes() { return indexes; }
	public List<Constraint> getConstraints() { return constraints; }
}
