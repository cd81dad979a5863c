package com.ibm.im.ims.workbench.imsdb.connections.utils;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The IMS DB connection profiles by name, and the JDBC connection of each.
 */
public class JDBCHelper {

	/**
	 * @return the names of all IMS DB connection profiles
	 */
	public static Vector<String> getIMSConnectionProfiles() {
		return new Vector<String>(ImsDbUtils.getConnectionProfileNames());
	}

	/**
	 * @return the names of the IMS DB connection profiles whose metadata comes from the project
	 */
	public static Vector<String> getIMSConnectionProfilesBasedOnProject(String projectName) {
		Vector<String> retVal = new Vector<String>();
		for (ConnectionProfile profile : ImsDbUtils.getConnectionProfiles()) {
			if ("PROJECT".equals(profile.getConnectionConfiguration().getExtendedAttribute("METADATA_SOURCE"))
					&& projectName.equals(profile.getConnectionConfiguration().getExtendedAttribute("PROJECT_NAME"))) {
				retVal.add(profile.getName());
			}
		}
		return retVal;
	}

	/**
	 * @return the JDBC connection of the profile with this id, connecting it first; null when it
	 *         cannot be connected
	 */
	public static Connection getConnectionById(String connProfId) throws SQLException {
		IImsDbConnection connection = ImsDbUtils.getConnectionById(connProfId, true);
		return connection == null ? null : connection.getSqlConnection();
	}

	/**
	 * @return the JDBC connection of the named profile (connecting it first if connect is true), or
	 *         null when it is not connected
	 */
	public static Connection getConnectionByName(String connProfName, boolean connect) throws SQLException {
		IImsDbConnection connection = ImsDbUtils.getConnectionByName(connProfName, connect);
		return connection == null ? null : connection.getSqlConnection();
	}
}
