package com.ibm.im.ims.catalog.access;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * This class is used for the license text.
 */
public class Cat {
	/** license text. */
	public static final String COPYRIGHT = "Licensed Material - Property of Contoso. 5655-TDA (C) Copyright Contoso Ltd 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd";

	/** The catalog PCB of a catalog PSB. */
	private static final String CATALOG_PCB = "DFSCAT00";

	/** True when the connection is closed or can no longer tell. */
	public static boolean isConnectionClosed(Connection conn) {
		try {
			return conn.isClosed();
		} catch (SQLException e) {
			return true;
		}
	}

	/**
	 * The XML of the active version of a DBD, read through the catalog PCB of the connection's PSB
	 * (the driver's getPSB, PSB.getPCB, PCB.getCatalogMetaDataAsXML, looked up on the driver's own classes).
	 */
	public static byte[] getDbdXml(Connection conn, String dbdName) throws SQLException {
		try {
			Object psb = conn.getClass().getMethod("getPSB").invoke(conn);
			Object pcb = psb.getClass().getMethod("getPCB", String.class).invoke(psb, CATALOG_PCB);
			Object dbdResource = pcb.getClass().getField("DBD_RESOURCE").get(null);
			Method getXml = pcb.getClass().getMethod("getCatalogMetaDataAsXML", String.class, byte[].class);
			return (byte[]) getXml.invoke(pcb, dbdName, dbdResource);
		} catch (InvocationTargetException e) {
			throw new SQLException(e.getCause().getMessage(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new SQLException(e);
		} finally {
			try {
				conn.commit();
			} catch (SQLException e) {
				// nothing to commit
			}
		}
	}
}
