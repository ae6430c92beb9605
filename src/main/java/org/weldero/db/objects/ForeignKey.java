/*
 * Holds one foreign key as plain strings: its name, the local fields, the referenced schema, table
 * and fields, the update and delete rules, and the match type. All are set once in the constructor
 * and only read through the getters.
 */
package org.weldero.db.objects;

/**
 * Foreign key; rules and match type in the provider's codes
 *
 */
public class ForeignKey {
	private String name = null;
	/**
	 * The local columns are kept as a single string, not a list; ref_fields holds the referenced
	 * columns the same way.
	 */
	private String fields = null;
	private String ref_schema = null;
	private String ref_table = null;
	private String ref_fields = null;
	private String rule_update = null;
	private String rule_del = null;
	private String mathtype = null;

	public ForeignKey(String name, String fields, String ref_schema, String ref_table, String ref_fields,
			String rule_update, String rule_del, String mathtype) {
		this.name = name;
		this.fields = fields;
		this.ref_schema = ref_schema;
		this.ref_table = ref_table;
		this.ref_fields = ref_fields;
		this.rule_update = rule_update;
		this.rule_del = rule_del;
		this.mathtype = mathtype;
	}

	public String getName() { return name; }
	public String getFields() { return fields; }
	public String getRef_schema() { return ref_schema; }
	public String getRef_table() { return ref_table; }
	public String getRef_fields() { return ref_fields; }
	public String getRule_update() { return rule_update; }
	public String getRule_del() { return rule_del; }
	public String getMathtype() { return mathtype; }
}
