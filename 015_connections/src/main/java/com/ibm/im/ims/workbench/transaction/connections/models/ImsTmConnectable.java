/*
 * Connectable object bound to IMS TM connections: it reports IImsTmConnection as its connection
 * type and traces each connection assignment before handing storage to AbstractConnectable.
 */
package com.ibm.im.ims.workbench.transaction.connections.models;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.im.ims.workbench.transaction.connections.types.IImsTmConnection;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;

/**
 * Connectable for IMS Transaction Manager connection 
 *
 */
public class ImsTmConnectable extends AbstractConnectable implements IImsTmConnectable {
	
	/** Logger */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public Class<? extends IConnection> getConnectionType() {
		return IImsTmConnection.class;
	}

	@Override
	public void setConnection(IConnection connection) {
		// The connection is formatted into the trace text up front, so its toString runs even when
		// tracing is off.
		logger.entering(getClass().getName(), MessageFormat.format("setConnection(connection={0})", connection), new Object[0]);

		super.setConnection(connection);
		
		logger.exiting(getClass().getName(), "setConnection(IConnection)", new Object[0]);
	}
}
