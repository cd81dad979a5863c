package com.ibm.im.ims.workbench.dtp;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.Version;
import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;
import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinitionRegistry;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;

/**
 * This class holds information about the IMS Product and version  
 */
public class JDBCConnection extends org.eclipse.datatools.connectivity.drivers.jdbc.JDBCConnection {

	public final static String COPYRIGHT =

	"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Both versions start as the null version, and nothing in this class ever assigns them.
	 */
	private Version techVersion = Version.NULL_VERSION;
	private Version serverVersion = Version.NULL_VERSION;

	/**
	 * Stays null unless initVersions finds a database definition.
	 */
	private String serverName;

	/**
	 * @param profile the connection profile instance
	 * @param factoryClass the connection factory class
	 */
	public JDBCConnection(IConnectionProfile profile, Class factoryClass) {
		super(profile, factoryClass);

	}

	/**
	 * @return String - The product name and version of the connected server
	 */
	public String getProviderName() {

		return serverName;

	}

	/**
	 * @return Version - The Version of the IMS Product
	 */
	public Version getProviderVersion() {

		return serverVersion;

	}

	/**
	 * Always returns the null version, since techVersion is never assigned.
	 */
	public Version getTechnologyVersion() {

		return techVersion;

	}

	/**
	 * The driver jar list may be empty (the templates allow it): the IMS driver classes then come
	 * from the bundles that this one requires.
	 */
	protected ClassLoader getParentClassLoader() {
		ClassLoader parent = super.getParentClassLoader();
		return (parent != null) ? parent : JDBCConnection.class.getClassLoader();
	}

	protected void initVersions() {

		try {

			DatabaseDefinitionRegistry registry = RDBCorePlugin.getDefault().getDatabaseDefinitionRegistry();
			// The version and vendor values read here select the database definition.
			String version = getDriverDefinition().getTemplate().getPropertyValueFromId(
					"org.eclipse.datatools.connectivity.db.version");
			String vendor = getDriverDefinition().getTemplate().getPropertyValueFromId(
					"org.eclipse.datatools.connectivity.db.vendor");

			DatabaseDefinition dbDef = registry.getDefinition(vendor, version);

			// dbDef is null when no definition matches, so serverName is then left unset.
			if (dbDef != null)
				serverName = dbDef.getProductDisplayString() + " "
						+ dbDef.getVersionDisplayString();

		} catch (Exception e) {
		}

	}

}
