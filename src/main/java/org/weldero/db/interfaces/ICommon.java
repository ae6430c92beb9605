package org.weldero.db.interfaces;

/**
 * Common types of the database layer
 *
 */
public interface ICommon {
	// database providers
	public enum Provider { MySQL, Postgres, MSSQL, Oracle, DerbyEmbedded }
}
