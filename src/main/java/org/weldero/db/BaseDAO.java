package org.weldero.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.weldero.db.interfaces.ICommon;

/**
 * Base of the tools' DAO classes
 *
 */
public class BaseDAO implements ICommon {

	// name of a table or view as the provider's SQL takes it in "select ... from %s"
	public String getObjectName(String providerName, String database, String schema, String name) {
		if (Provider.MySQL.name().equals(providerName)) {
			return "`" + database + "`.`" + name + "`";
		}
		else if (Provider.MSSQL.name().equals(providerName)) {
			return "[" + database + "].[" + schema + "].[" + name + "]";
		}
		return "\"" + schema + "\".\"" + name + "\"";
	}

	// first column of the first row, as int
	public int getID(Connection connection, String sql) {
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
