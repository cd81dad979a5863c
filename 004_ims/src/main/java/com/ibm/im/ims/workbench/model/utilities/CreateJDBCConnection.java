package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Connects the IMS DB connection of a connection profile, under a progress dialog.
 */
public class CreateJDBCConnection implements IRunnableWithProgress {

	private final String profName;
	private IImsDbConnection conn;

	public CreateJDBCConnection(String profName) {
		this.profName = profName;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(profName, IProgressMonitor.UNKNOWN);
		try {
			conn = ImsDbUtils.getConnectionByName(profName, true);
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		} finally {
			monitor.done();
		}
	}

	/** @return the connection, or null before run or when the profile is unknown */
	public IImsDbConnection getConn() {
		return conn;
	}
}
