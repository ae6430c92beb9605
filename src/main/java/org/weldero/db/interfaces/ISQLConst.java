package org.weldero.db.interfaces;

/**
 * SQL constants of the database layer (none read by the tools)
 *
 */
public interface ISQLConst {
}
