/*
 * Ties IMS DB connections into the connectable framework: getConnectionType reports
 * IImsDbConnection as the connection class it accepts, and setConnection only wraps the inherited
 * setter with entry and exit trace logging.
 */
package com.ibm.im.ims.workbench.imsdb.connections.models;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;

public class ImsDbConnectable extends AbstractConnectable implements IImsDbConnectable {

    /** The logger. */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

	@Override
	public Class<? extends IConnection> getConnectionType() {
		return IImsDbConnection.class;
	}
	/**
	* {@inheritDoc}
	*/
    @Override
    public void setConnection(IConnection connection) {
        // The pattern is filled in with the connection's string form through MessageFormat, so a
        // null connection is logged as the text "null" instead of failing.
        String methodName = "setConnection(connection={0})"; //$NON-NLS-1$
        
        logger.entering(this.getClass().getName(), 
        		MessageFormat.format(methodName, connection));

        super.setConnection(connection);
        logger.exiting(this.getClass().getName(), "setConnection(IConnection)");        
    }

}
