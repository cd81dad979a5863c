package com.ibm.im.ims.catalog.ui.utilities;

/**
 * A DTP JDBC schema of an IMS catalog connection: the schema of one DB PCB, with the PSB it belongs
 * to and the navigator's connection node that reads its DBD.
 */
public class JDBCSchema extends org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCSchema {

	/** The PSB (a PsbModel). */
	public Object psbModel;

	/** The connection node (a CatalogTreeConnection). */
	public Object connNode;

	/** The DB PCB (a PcbDBModel). */
	public Object dbPcbModel;
}
