package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon.Provider;

/**
 * Primary key: name and fields ("" when none)
 *
 */
public class PrimaryKey {
	private String name = null;
	private String fields = null;

	public PrimaryKey(String name, String fields, Provider provider) {
		this.name = name;
		this.fields = fields;
	}

	public String getFields() { return fields; }

	// primary key clause of create table
	public String toConstraintSQL() {
		return "constraint " + name + " primary key (" + fields + ")";
	}
}
