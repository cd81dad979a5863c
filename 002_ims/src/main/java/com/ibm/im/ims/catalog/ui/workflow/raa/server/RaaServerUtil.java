package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;

/**
 * Contains static utility methods to find the {@link RaaServer} adapter for an {@link IServer}
 * or {@link IServerWorkingCopy}.
 */
public class RaaServerUtil {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA " +
        "(C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users " + 
        "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Example Vendor."; 
    /**
     * This class is not meant to be extended or instantiated.
     */
	private RaaServerUtil() {
		//Not meant to be extended or instantiated
	}
	
	/**
	 * Get the {@link RaaServer} Adapter for an {@link IServerWorkingCopy}
	 * @param server the {@link IServerWorkingCopy} for which the Adapter is required
	 * @return RaaServer adapter, if found; null if not found.
	 */
	public static RaaServer getRaaServer(IServerWorkingCopy server) {
		// The cached adapter is tried first; loadAdapter is only reached when getAdapter returns
		// null, so the cheaper lookup stays the common path.
		RaaServer raaServer = server.getAdapter(RaaServer.class);
		if (raaServer == null) {
			// A null progress monitor is passed, so loading gives no progress feedback; the result
			// may still be null and callers must check it.
			raaServer = (RaaServer) server.loadAdapter(RaaServer.class, null);
		}
		return raaServer;
	}
	
	/**
	 * Get the {@link RaaServer} Adapter for an {@link IServer}
	 * @param server the {@link IServer} for which the Adapter is required
	 * @return RaaServer adapter, if found; null if not found.
	 */
	public static RaaServer getRaaServer(IServer server) {
		// Same two-step lookup as the working-copy overload: cached adapter first, then
		// loadAdapter with no progress monitor.
		RaaServer raaServer = server.getAdapter(RaaServer.class);
		if (raaServer == null) {
			raaServer = (RaaServer) server.loadAdapter(RaaServer.class, null);
		}
		return raaServer;
	}
}
