/*
 * Server delegate that stores the connection settings of a transaction server definition. Port,
 * client ID, timeout and socket type are kept as server attributes keyed by TranServerConstants.
 * The host lives on the server itself. Module handling accepts every change and treats each module
 * as its own root with no children.
 */
package com.ibm.im.ims.workbench.transaction.server;

import com.ibm.im.ims.transaction.model.utilities.TranServerConstants;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.model.ServerDelegate;

public class IMSTransactionServer extends ServerDelegate {
	public static final String COPYRIGHT = "Licensed Material - Property " +
		"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " +
		"Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with IBM Corp.";
	/**
	 * Sentinel port value, returned while no port is set.
	 */
	public static final short INVALID_PORT = -1;

	/**
	 * Host and port are the server definition's settings (the host defaults to this machine).
	 */
	public String getHost() {
		// A working copy exists while the definition is being edited, so its unsaved host takes
		// precedence over the saved one.
		IServerWorkingCopy wc = getServerWorkingCopy();
		return (wc != null) ? wc.getHost() : getServer().getHost();
	}
	
	public int getPort() {
		// The short -1 is widened to int as the default, so -1 means no port has been stored yet.
		return getAttribute(TranServerConstants.PROP_PORT_CHANGE, INVALID_PORT);
	}

	public void setHost(String host) {
		IServerWorkingCopy wc = getServerWorkingCopy();
		// Without a working copy nothing is changed, so the host can only be set while editing.
		if (wc != null) {
			wc.setHost(host);
		}
	}

	public void setPort(int port) {
		setAttribute(TranServerConstants.PROP_PORT_CHANGE, port);
	}

	public String getClientid() {
		return getAttribute(TranServerConstants.PROP_CLIENTID, ""); //$NON-NLS-1$
	}

	public void setClientid(String clientid) {
		setAttribute(TranServerConstants.PROP_CLIENTID, clientid);
	}

	public int getTimeout() {
		// An unset timeout reads as 0.
		return getAttribute(TranServerConstants.PROP_TIMEOUT, 0);
	}

	public void setTimeout(int timeout) {
		setAttribute(TranServerConstants.PROP_TIMEOUT, timeout);
	}

	public String getSocket() {
		// When no socket type is stored, the entry at index 1 of socketTypes is the default.
		return getAttribute(TranServerConstants.PROP_SOCKET, TranServerConstants.socketTypes[1]);
	}

	public void setSocket(String socket) {
		setAttribute(TranServerConstants.PROP_SOCKET, socket);
	}

	public IStatus canModifyModules(IModule[] add, IModule[] remove) {
		// Every add or remove request is accepted.
		return Status.OK_STATUS;
	}

	public IModule[] getChildModules(IModule[] module) {
		return new IModule[0];
	}

	public IModule[] getRootModules(IModule module) throws CoreException {
		// Each module is its own root, so the returned array always holds exactly the module
		// passed in.
		return new IModule[] { module };
	}

	/**
	 * Nothing is recorded when modules change, consistent with the accept-all answer above.
	 */
	public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException {
	}
}
