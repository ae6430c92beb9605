/*
 * Identifies a table by name, schema, database and provider, and carries its metadata, which is
 * attached later through setMetadata.
 */
package org.weldero.db.objects;

import java.util.List;

import org.weldero.db.interfaces.ICommon.Provider;

/**
 * Database table; its columns come with its metadata
 *
 */
public class Table {
	private String name = null;
	private String schema = null;
	private String database = null;
	private Provider provider = null;
	private TableMetaData metadata = null;

	public Table(String name, String schema, String database, Provider provider) {
		this.name = name;
		this.schema = schema;
		this.database = database;
		this.provider = provider;
	}

	public String getName() { return name; }
	public String getSchema() { return schema; }
	public String getDatabase() { return database; }
	public Provider getProvider() { return provider; }
	public TableMetaData getMetadata() { return metadata; }
	public void setMetadata(TableMetaData metadata) { this.metadata = metadata; }

	/**
	 * Delegates to the metadata, so setMetadata must come first; until then metadata is null and
	 * this call throws NullPointerException.
	 */
	public List<Column> getColumns() {
		return metadata.getColumns();
	}

	/**
	 * Joins schema and name with a dot, without quoting: schema "hr" and name "emp" give "hr.emp",
	 * and a null schema gives "null.emp".
	 */
	public String getSchemaTableName() {
		return schema + "." + name;
	}

	public String toString() {
		return name;
	}
}
