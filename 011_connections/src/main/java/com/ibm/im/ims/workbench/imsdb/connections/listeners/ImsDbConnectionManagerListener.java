/*
 * Adapts connection-manager events to an IConnManagerListener. The event method filters by the
 * profile's connection category id, then forwards added, updated or removed profiles to the single
 * delegate given at construction. Other categories and other event subtypes are dropped.
 */
package com.ibm.im.ims.workbench.imsdb.connections.listeners;

import com.ibm.cics.core.comm.IConnectionCategory;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

public class ImsDbConnectionManagerListener extends ConnectionManagerListener{

  public static final String TAG = ImsDbConnectionManagerListener.class.getName();

  private static final IExplorerLogger logger = ExplorerLogger.instance();
  
  /**
   * Set once in the constructor; all three callbacks go to this one delegate.
   */
  private IConnManagerListener listener = null;
  
  public ImsDbConnectionManagerListener(IConnManagerListener inListener) {
    listener = inListener;
  }

  @Override
  public void event(ConnectionManagerEvent event) {
    logger.entering(TAG, "event(event={0})", event);
    try{
      ConnectionProfile profile = event.getConnectionProfile();
      // The profile must have a descriptor with a category; a null anywhere in this chain throws
      // and ends up in the catch below.
      IConnectionCategory category = profile.getConnectionDescriptor().getCategory();
      if("com.ibm.im.ims.workbench.imsdb.connections.category".equals(category.getId())){
        if(event instanceof ConnectionProfileUpdatedEvent){
          logger.info("IMS DB connection \"{0}\" {1} updated.", profile.getName(), profile.getId());
          
          listener.connProfileUpdated(profile);
        }
        else if(event instanceof ConnectionProfileAddedEvent){
          logger.info("IMS DB connection \"{0}\" {1} added.", profile.getName(), profile.getId());
  
          listener.connProfileAdded(profile);
        }
        else if(event instanceof ConnectionProfileRemovedEvent){
          logger.info("IMS DB connection \"{0}\" {1} removed.", profile.getName(), profile.getId());
  
          listener.connProfileRemoved(profile);
        }
      }
    }
    catch(Exception e){
      // Failures, including ones thrown by the delegate, are logged and swallowed so the caller
      // never sees them, and the exit trace still runs.
      logger.error(e);
    }
    logger.exiting(TAG, "event(ConnectionManagerEvent)");
  }
  
}
