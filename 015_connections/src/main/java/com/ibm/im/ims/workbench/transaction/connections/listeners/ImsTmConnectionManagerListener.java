/*
 * Logs profile lifecycle changes for IMS TM connections when the connection manager reports them.
 * The event's profile is resolved to its descriptor's category, and only events whose category id
 * matches IImsTmConnection.CATEGORY_ID are logged. Updated, added and removed events each produce
 * an info line with the profile name and id, while other event types fall through silently.
 */
package com.ibm.im.ims.workbench.transaction.connections.listeners;

import com.ibm.cics.core.comm.IConnectionCategory;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.workbench.transaction.connections.types.IImsTmConnection;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

/**
 * Listener:  Connection Manager 
 * 
 */
public class ImsTmConnectionManagerListener extends ConnectionManagerListener {

	public static final String TAG = ImsTmConnectionManagerListener.class.getName();
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

    //
    // ConnectionManagerListener methods
    //

	@Override
    public void event(ConnectionManagerEvent event) {
		
    	logger.entering(TAG, "event(event={0})", new Object[]{event});

		// Any failure while reading the profile or its category, such as a null descriptor, is
		// logged as an error instead of propagating to the caller, and the exiting trace still
		// runs afterwards.
		try {
	        ConnectionProfile profile = event.getConnectionProfile();
			IConnectionCategory category = profile.getConnectionDescriptor().getCategory();
			if (IImsTmConnection.CATEGORY_ID.equals(category.getId())) {
				// event is for an IMS TM connection
		        if(event instanceof ConnectionProfileUpdatedEvent){
		        	logger.info("IMS TM connection \"{0}\" {1} updated.", 
		        			new Object[]{profile.getName(), profile.getId()});
		        }
		        else if(event instanceof ConnectionProfileAddedEvent){
		        	logger.info("IMS TM connection \"{0}\" {1} added.", 
		        			new Object[]{profile.getName(), profile.getId()});
		        }
		        else if(event instanceof ConnectionProfileRemovedEvent){
		        	logger.info("IMS TM connection \"{0}\" {1} removed.", 
		        			new Object[]{profile.getName(), profile.getId()});
		        }
			}
		} catch (Exception e) {
			logger.error(e);
		}
        logger.exiting(TAG, "event(ConnectionManagerEvent)", new Object[0]);
    }
}
