/*
 * Holds a check constraint's name and its expression text, both fixed at construction.
 */
package org.weldero.db.objects;

/**
 * Check constraint
 *
 */
public class Constraint {
	private String name = null;
	private String expr = null;

	public Constraint(String name, String expr) {
		this.name = name;
		this.expr = expr;
	}

	public String getName() { return name; }
	public String getExpr() { return expr; }
}
