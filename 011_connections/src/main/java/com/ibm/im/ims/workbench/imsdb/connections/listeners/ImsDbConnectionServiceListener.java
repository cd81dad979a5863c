/*
 * Adapts connection-service events to an IConnServiceListener for profiles in one connection
 * category, identified by the category id on the event itself. Connected and disconnected events
 * reach the delegate; exception events are only logged, as the delegate has no callback for them.
 */
package com.ibm.im.ims.workbench.imsdb.connections.listeners;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

public class ImsDbConnectionServiceListener extends ConnectionServiceListener{

  public static final String TAG = ImsDbConnectionServiceListener.class.getName();

  private static final IExplorerLogger logger = ExplorerLogger.instance();
  
  private IConnServiceListener listener = null;

  public ImsDbConnectionServiceListener(IConnServiceListener inListener) {
    listener = inListener;
  }

  @Override
  public void event(ConnectionServiceEvent event) {
    logger.entering(TAG, "event(event={0})", event);
    try{
      // The category check uses the event's own id, so the profile is fetched only for matching
      // events.
      if("com.ibm.im.ims.workbench.imsdb.connections.category".equals(event.getConnectionCategoryId())){
        ConnectionProfile profile = event.getConnectionProfile();
        
        if(event instanceof ConnectedEvent){
          logger.info("IMS DB connection \"{0}\" {1} connected", profile.getName(), profile.getId());
          
          listener.connProfileConnected(profile);
        }
        else if(event instanceof DisconnectedEvent){
          logger.info("IMS DB connection \"{0}\" {1} disconnected", profile.getName(), profile.getId());

          listener.connProfileDisconnected(profile);
        }
        else if(event instanceof ExceptionEvent){
          // Only the message is logged; the exception itself is neither rethrown nor forwarded.
          Exception eventException = ((ExceptionEvent)event).getException();

          logger.info("IMS DB connection \"{0}\" {1} exception: {2}", profile.getName(), profile.getId(), eventException.getMessage());
        }
      }
    }
    catch(Exception e){
      // Any failure, including one from the delegate, is logged and swallowed; the exit trace runs
      // either way.
      logger.error(e);
    }
    logger.exiting(TAG, "event(ConnectionServiceEvent)");
  }
  
}
