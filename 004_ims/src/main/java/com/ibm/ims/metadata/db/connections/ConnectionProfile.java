package com.ibm.ims.metadata.db.connections;

/**
 * The settings of a database connection that the metadata helpers read: the connection profile's
 * name, and where its DBD and PSB metadata come from (the IMS catalog, or a project and PSB).
 */
public class ConnectionProfile {

	public String profileName;
	public String projectName;
	public String psbName;
	public boolean isCatalogEnabled;
}
