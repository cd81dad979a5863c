/*
 * Logs state changes of IMS TM connections reported by the connection service. Only events whose
 * category id equals IImsTmConnection.CATEGORY_ID are handled. Connected and disconnected events
 * log the profile name and id, and exception events also log the exception's message.
 */
package com.ibm.im.ims.workbench.transaction.connections.listeners;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.im.ims.workbench.transaction.connections.types.IImsTmConnection;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

/**
 * Listener:  connection status (disconnected, connected, exceptions)
 * 
 */
public class ImsTmConnectionServiceListener extends ConnectionServiceListener {

	public static final String TAG = ImsTmConnectionServiceListener.class.getName();
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

    //
    // ConnectionServiceListener methods
    //

	@Override
	public void event(ConnectionServiceEvent event) {
		logger.entering(TAG, "event(event={0})", new Object[]{event});

        // Catching here keeps a logging failure, such as a null profile or a null event exception,
        // from escaping to the caller; the exiting trace runs afterwards either way.
        try{
            if(IImsTmConnection.CATEGORY_ID.equals(event.getConnectionCategoryId())){
    	        // The profile is read only after the category check, so events for other
    	        // connection types never touch it.
    	        ConnectionProfile profile = event.getConnectionProfile();
                if(event instanceof ConnectedEvent){
    				logger.info("IMS TM connection \"{0}\" {1} connected",
    						new Object[]{profile.getName(), profile.getId()});
                }
                else if(event instanceof DisconnectedEvent){
    				logger.info("IMS TM connection \"{0}\" {1} disconnected", 
    						new Object[]{profile.getName(), profile.getId()});
                }
                else if(event instanceof ExceptionEvent){
                    Exception eventException = ((ExceptionEvent)event).getException();
    				logger.info("IMS TM connection \"{0}\" {1} exception: {2}", 
    						new Object[]{profile.getName(), profile.getId(), eventException.getMessage()});
                }
            }
        } catch (Exception e) {
			logger.error(e);
		}    	
		logger.exiting(TAG, "event(ConnectionServiceEvent)", new Object[0]);
	}
}
