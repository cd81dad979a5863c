package com.ibm.im.ims.workbench.transaction.server;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

public class IMSTransactionServerBehaviour extends ServerBehaviourDelegate {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright Example Vendor Ltd. 2010, 2014. All Rights Reserved. "//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";//$NON-NLS-1$

	/**
	 * Stopping is a no-op; the state only changes through the three setters below.
	 */
	@Override
	public void stop(boolean force) {

	}

	/**
	 * Sets the server initially as started
	 * 
	 * 
	 */
	public void setServerStarted() {
		// Each setter forces the reported state directly, whatever the state was before.
		setServerState(IServer.STATE_STARTED);
	}

	/**
	 * Sets the server initially as stopped
	 * 
	 * 
	 */
	public void setServerStopped() {
		setServerState(IServer.STATE_STOPPED);
	}

	/**
	 * Sets the server initially as Unknown
	 * 
	 * 
	 */
	public void setServerUnknown() {
		setServerState(IServer.STATE_UNKNOWN);
	}

}
