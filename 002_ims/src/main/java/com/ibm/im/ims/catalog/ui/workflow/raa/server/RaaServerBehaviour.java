package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

/**
 * This class is  place holder for the RAA server behaviour class
 */
public class RaaServerBehaviour extends ServerBehaviourDelegate {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA " +
        "(C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users " + 
        "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Example Vendor."; 
    /**
     * Server behaviour class initializer
     */
    public RaaServerBehaviour() {
    }
    
    /**
     * The stop() command is used to stop a specific server.
     *
     * @param force true to force the server to be stopped
     */
    public void stop(boolean force) {
        
    }
    
    /**
     * Each setter only records a state through the delegate's setServerState; none of them starts
     * or stops anything, so callers must invoke them after the real transition has happened.
     */
    public void setServerStarted() {
        setServerState(IServer.STATE_STARTED);
    }

    /**
     * Records the stopped state; stop(boolean) above never calls this, so whatever stops the
     * server must report it here.
     */
    public void setServerStopped() {
        setServerState(IServer.STATE_STOPPED);
    }

    /**
     * Used when the state cannot be determined; it marks the server as neither started nor
     * stopped.
     */
    public void setServerUnknown() {
        setServerState(IServer.STATE_UNKNOWN);
    }

}
