/*
 * Holds an index's name, a uniqueness marker kept as text rather than a boolean, and its fields as
 * one string, all set at construction.
 */
package org.weldero.db.objects;

/**
 * Index: unique is "unique" or ""
 *
 */
public class Index {
	private String name = null;
	private String unique = null;
	private String fields = null;

	public Index(String name, String unique, String fields) {
		this.name = name;
		this.unique = unique;
		this.fields = fields;
	}

	public String getName() { return name; }
	public String getUnique() { return unique; }
	public String getFields() { return fields; }
}
