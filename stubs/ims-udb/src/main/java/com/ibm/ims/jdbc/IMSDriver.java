/*
 * Stand-in for the IMS Universal JDBC driver's java.sql.Driver (stubs/ims-udb). A URL
 * jdbc:ims://host:port/PSB:name=value;... opens the stand-in IMS catalog through IMSDataSource:
 * the PSB becomes the connection's database name, datastoreName names the catalog (a folder or an
 * H2 URL), user and password come from the URL or from the connection properties.
 */
package com.ibm.ims.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMSDriver implements Driver {

	private static final Pattern URL = Pattern.compile("jdbc:ims://([^:/]*):(\\d+)/([^:]+)(?::(.*))?");

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = url == null ? null : URL.matcher(url.trim());
		if (m == null || !m.matches()) {
			return null;
		}
		Properties props = new Properties();
		if (m.group(4) != null) {
			for (String property : m.group(4).split(";")) {
				int eq = property.indexOf('=');
				if (eq > 0) {
					props.setProperty(property.substring(0, eq).trim(), property.substring(eq + 1).trim());
				}
			}
		}
		if (info != null) {
			props.putAll(info);
		}
		IMSDataSource ds = new IMSDataSource();
		ds.setDatastoreServer(m.group(1));
		ds.setPortNumber(Integer.parseInt(m.group(2)));
		ds.setDatabaseName(m.group(3));
		ds.setDatastoreName(props.getProperty("datastoreName"));
		ds.setUser(props.getProperty("user"));
		ds.setPassword(props.getProperty("password"));
		ds.setProperties(props);
		return ds.getConnection();
	}

	public boolean acceptsURL(String url) {
		return url != null && URL.matcher(url.trim()).matches();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 15;
	}

	public int getMinorVersion() {
		return 1;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
