package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.model.ServerDelegate;

/**
 * Server delegate holding the RAA server connection settings
 */
public class RaaServer extends ServerDelegate {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
	    + "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
	    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
	    + "by GSA ADP Schedule Contract with Example Corp.";

    // Property constants
    public static final String PROP_PORT_CHANGE = "port";

    public static final String PROP_USERID = "userid";

    /**
     * Returned by getPort when no port is stored, and checked by hasConnectionInfo.
     */
    public static final short INVALID_PORT = -1;

    /**
     * Creates the RAA server delegate.
     */
    public RaaServer() {
	super();
    }

    /**
     * Allows any modules to be added or removed.
     * 
     * @see org.eclipse.wst.server.core.model.ServerDelegate#canModifyModules(org.eclipse.wst.server.core.IModule[],
     * org.eclipse.wst.server.core.IModule[])
     */
    public IStatus canModifyModules(IModule[] add, IModule[] remove) {
	return Status.OK_STATUS;
    }

    /*
     * @see org.eclipse.wst.server.core.model.ServerDelegate#getChildModules(IModule[])
     */
    public IModule[] getChildModules(IModule[] module) {
	return module;
    }

    /*
     * @see org.eclipse.wst.server.core.model.ServerDelegate#getRootModules(IModule)
     */
    public IModule[] getRootModules(IModule module) throws CoreException {
	IModule[] modules = { module };
	return modules;
    }

    /*
     * @see org.eclipse.wst.server.core.model.ServerDelegate#modifyModules(IModule[], IModule[], IProgressMonitor)
     */
    public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException {
    }

    public String getHost() {
	IServerWorkingCopy wc = getServerWorkingCopy();
	if (null == wc) {
	    // Without a working copy the host comes from the saved server.
	    return getServer().getHost();
	}
	return wc.getHost();
    }

    public int getPort() {
	return getAttribute(PROP_PORT_CHANGE, INVALID_PORT);
    }

    public String getUserid() {
	return getAttribute(PROP_USERID, "");
    }

    public void setHost(String host) {
	IServerWorkingCopy wc = getServerWorkingCopy();
	if (null != wc) {
	    getServerWorkingCopy().setHost(host);
	}
    }

    public void setPort(int port) {
	// Ports outside 1..65535 are ignored
	if (port > 0 && port < 65536) {
	    setAttribute(PROP_PORT_CHANGE, port);
	}
    }

    public void setUserid(String userid) {
	setAttribute(PROP_USERID, userid);
    }

    /**
     * Returns true if this raa server has both a host and a valid port
     * 
     * @return whether host and port are set
     */
    public boolean hasConnectionInfo() {
	// Assumes getHost never returns null; an empty host or the INVALID_PORT default counts as
	// unset.
	if (this.getHost().isEmpty() || this.getPort() == INVALID_PORT) {
	    return false;
	}

	return true;
    }

}
