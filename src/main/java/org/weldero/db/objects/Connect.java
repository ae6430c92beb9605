/*
 * Wraps one connection's settings together with the JDBC Connection opened from them. The provider
 * is parsed once, in the constructor, while database and schema are read from the settings on each
 * call. open() gets the Connection from DriverManager and registers this object with DAOImpl as
 * the current one. close() clears that registration before it closes the Connection.
 */
package org.weldero.db.objects;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.weldero.db.DAOImpl;
import org.weldero.db.interfaces.ICommon.Provider;
import org.weldero.db.interfaces.IDAO;

/**
 * Connection of the program, described by its settings:
 * provider (a Provider name), url, user, password, database, schema
 *
 */
public class Connect {
	private Properties settings = null;
	private Provider provider = null;
	private Connection connection = null;

	public Connect(Properties settings) {
		this.settings = settings;
		// Provider.valueOf throws IllegalArgumentException when the "provider" setting names no
		// constant, and NullPointerException when the setting is missing.
		this.provider = Provider.valueOf(settings.getProperty("provider"));
	}

	public Provider getProvider() { return provider; }
	public String getDatabase() { return settings.getProperty("database"); }
	public String getSchema() { return settings.getProperty("schema"); }
	public Connection getConnection() { return connection; }

	public IDAO getDAO() {
		return new DAOImpl();
	}

	public boolean isConnected() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	// opens the connection, which becomes the program's current one
	public void open() throws SQLException {
		connection = DriverManager.getConnection(settings.getProperty("url"),
				settings.getProperty("user"), settings.getProperty("password"));
		DAOImpl.setConnect(this);
	}

	public void close() throws SQLException {
		DAOImpl.setConnect(null);
		connection.close();
	}
}
