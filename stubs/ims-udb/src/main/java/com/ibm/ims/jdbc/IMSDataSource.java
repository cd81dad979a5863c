/*
 * Stand-in for the IMS Universal JDBC driver's data source (stubs/ims-udb). There is no IMS here:
 * the connection goes to the stand-in IMS catalog, an H2 database that the datastore name names,
 * either an H2 URL (jdbc:h2:...) or a folder that holds it (loaded with CatalogLoader). The user
 * and password are checked against that database's own, without regard to case, as the host's
 * security manager takes them in upper case; host, port and driver options play no part.
 */
package com.ibm.ims.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.h2.api.ErrorCode;

public class IMSDataSource {

	private String databaseName;
	private String datastoreName;
	private String datastoreServer;
	private int portNumber;
	private int driverType = 4;
	private int loginTimeout;
	private String user;
	private String password;
	private Properties properties = new Properties();

	/** The H2 URL of the catalog that a location (H2 URL or folder) names. */
	public static String catalogUrl(String location, boolean mustExist) {
		if (location.startsWith("jdbc:h2:")) {
			return location;
		}
		return "jdbc:h2:file:" + new File(location, "catalog").getAbsolutePath() + ";AUTO_SERVER=TRUE"
				+ (mustExist ? ";IFEXISTS=TRUE" : "");
	}

	public Connection getConnection() throws SQLException {
		if (datastoreName == null || datastoreName.isBlank()) {
			throw new SQLException("No IMS catalog is named: the datastore name names the catalog folder or its H2 URL.");
		}
		Properties info = new Properties();
		info.setProperty("user", user == null ? "" : user);
		info.setProperty("password", password == null ? "" : password.toUpperCase());
		try {
			Connection catalog = org.h2.Driver.load().connect(catalogUrl(datastoreName.trim(), true), info);
			catalog.setAutoCommit(false);
			return new ConnectionImpl(catalog, databaseName);
		} catch (SQLException e) {
			if (e.getErrorCode() == ErrorCode.WRONG_USER_OR_PASSWORD) {
				throw new SQLException("HWSK2850E The user ID or password is not valid for the IMS catalog "
						+ datastoreName + ".", e.getSQLState(), e.getErrorCode(), e);
			}
			throw e;
		}
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public void setDatastoreName(String datastoreName) {
		this.datastoreName = datastoreName;
	}

	public void setDatastoreServer(String datastoreServer) {
		this.datastoreServer = datastoreServer;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public void setDriverType(int driverType) {
		this.driverType = driverType;
	}

	public void setLoginTimeout(int seconds) {
		this.loginTimeout = seconds;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
