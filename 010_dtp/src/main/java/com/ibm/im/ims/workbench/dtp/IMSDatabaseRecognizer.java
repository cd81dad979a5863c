/*
 * Maps a live JDBC connection to a registered Eclipse DTP database definition for the "IMS"
 * vendor. recognize reads the server's product version string from the connection metadata and
 * picks the registry entry whose version key matches that string's prefix. For example, a version
 * string starting with "IMS13" yields the definition registered for vendor "IMS" and version
 * "V13". Any other prefix, or any exception while reading the metadata, gives null.
 */
package com.ibm.im.ims.workbench.dtp;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;
import org.eclipse.datatools.connectivity.sqm.internal.core.definition.DatabaseDefinitionRegistryImpl;
import org.eclipse.datatools.connectivity.sqm.internal.core.definition.IDatabaseRecognizer;

/**
 * This class recognizes IMS DatabaseDefinitions
 */
public class IMSDatabaseRecognizer implements IDatabaseRecognizer {

	public static final String COPYRIGHT =

	"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Version keys passed to the definition registry together with the "IMS" vendor name;
	 * recognize pairs each key with exactly one product version prefix.
	 */
	public static final String VERSION11 = "V11";
	public static final String VERSION12 = "V12";
	public static final String VERSION13 = "V13";
	public static final String VERSION14 = "V14";
	public static final String VERSION15 = "V15";

	private static final String PRODUCT = "IMS";

	/**
	 * @see org.eclipse.datatools.connectivity.sqm.internal.core.definition.IDatabaseRecognizer#recognize(java.sql.Connection)
	 */
	public DatabaseDefinition recognize(Connection connect) {
		try {
			DatabaseMetaData meta = connect.getMetaData();
			String version = meta.getDatabaseProductVersion();
			// The prefix tests run in order and the first match returns, so only the leading
			// characters of the metadata string decide the result.
			if (version.startsWith("IMS11")) {
				return DatabaseDefinitionRegistryImpl.INSTANCE.getDefinition(
						PRODUCT, VERSION11);
			} else if (version.startsWith("IMS12")) {
				return DatabaseDefinitionRegistryImpl.INSTANCE.getDefinition(
						PRODUCT, VERSION12);
			} else if (version.startsWith("IMS13")) {
				return DatabaseDefinitionRegistryImpl.INSTANCE.getDefinition(
						PRODUCT, VERSION13);
			} else if (version.startsWith("IMS14")) {
				return DatabaseDefinitionRegistryImpl.INSTANCE.getDefinition(
						PRODUCT, VERSION14);
			} else if (version.startsWith("IMS15")) {
				return DatabaseDefinitionRegistryImpl.INSTANCE.getDefinition(
						PRODUCT, VERSION15);
			}
		} catch (Exception e) {
			// unrecognized or unreadable connection metadata
		}
		return null;
	}
}
