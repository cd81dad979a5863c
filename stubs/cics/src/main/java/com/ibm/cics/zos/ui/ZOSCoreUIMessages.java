// Stand-in for the outside com.ibm.cics.zos.ui library (z/OS data set UI), written from its callers.
package com.ibm.cics.zos.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the data set widgets (messages.properties in this package).
 */
public class ZOSCoreUIMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.cics.zos.ui.messages"; //$NON-NLS-1$

	public static String DataSetsExplorer_dataSetQualifier;
	public static String DataSetsExplorer_qualifier;
	public static String DataSetsExplorer_specifyAFilter;
	public static String DataSetsExplorer_pending;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ZOSCoreUIMessages.class);
	}

	private ZOSCoreUIMessages() {
	}
}
