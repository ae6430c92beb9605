/*
 * Holds one column's description as given to the constructor: name, type name, length, precision,
 * scale, nullability, default text and the provider it came from. There are no setters, so every
 * value is fixed at construction and only read back through the getters; a changed column means a
 * new object.
 */
package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon.Provider;

/**
 * Column of a table or view
 *
 */
public class Column {
	private String name = null;
	private String type = null;
	private int length = 0;
	private int precision = 0;
	private int scale = 0;
	private boolean nullable = true;
	private String defaultValue = null;
	private Provider provider = null;

	public Column(String name, String type, int length, int precision, int scale, boolean nullable,
			String defaultValue, Provider provider) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
		this.defaultValue = defaultValue;
		this.provider = provider;
	}

	public String getName() { return name; }
	public String getType() { return type; }
	public int getLength() { return length; }
	public int getPrecision() { return precision; }
	public int getScale() { return scale; }
	public boolean isNullable() { return nullable; }
	public String getDefault() { return defaultValue; }
	public Provider getProvider() { return provider; }
}
