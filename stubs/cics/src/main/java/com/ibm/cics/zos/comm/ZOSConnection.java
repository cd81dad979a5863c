// Stand-in for the outside com.ibm.cics.zos.comm library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.comm;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionException;

import java.io.File;

/**
 * The z/OS connection of this stand-in: no host is reached; the data sets live in a local folder
 * that the connection's FOLDER setting names. In that folder a partitioned data set is a folder
 * named after the data set (for example USER.DBDLIB), its members are the files in it, and a
 * sequential data set is a file.
 */
public class ZOSConnection extends AbstractConnection {

	/** The extended attribute that names the data set folder. */
	public static final String FOLDER = "FOLDER"; //$NON-NLS-1$

	private volatile boolean connected;

	@Override
	public void connect() throws ConnectionException {
		File folder = getFolder();
		if (folder == null) {
			throw new ConnectionException("The connection " + getConfiguration().getName() + " names no data set folder."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!folder.isDirectory()) {
			throw new ConnectionException("The data set folder " + folder + " does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		connected = true;
	}

	@Override
	public void disconnect() {
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/** @return the data set folder, or null when the settings name none */
	public File getFolder() {
		String folder = getConfiguration().getExtendedAttribute(FOLDER);
		return folder == null || folder.trim().isEmpty() ? null : new File(folder.trim());
	}
}
