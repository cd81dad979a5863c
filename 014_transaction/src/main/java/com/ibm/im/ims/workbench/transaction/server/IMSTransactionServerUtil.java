package com.ibm.im.ims.workbench.transaction.server;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public class IMSTransactionServerUtil {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright Example Vendor Ltd. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd."; //$NON-NLS-1$

	/*
	 * Prevents instance creation.
	 */
	private IMSTransactionServerUtil() {

	}

	/**
	 * 
	 * Utility method to return the IMSTransactionServer parameters based on a given server working
	 * copy
	 * 
	 * 
	 * @param server
	 *            the server working copy
	 * @return the IMSTransactionServer parameters from the working copy
	 */
	public static IMSTransactionServer getIMSTransactionServer(IServerWorkingCopy server) {
		// The adapter already attached to the working copy is tried first; loading is only the
		// fallback when none exists yet.
		IMSTransactionServer imsTranServer = server
				.getAdapter(IMSTransactionServer.class);
		if (imsTranServer == null) {
			// May still return null, and callers use the result without checking it.
			imsTranServer = (IMSTransactionServer) server.loadAdapter(IMSTransactionServer.class,
					null);
		}
		return imsTranServer;
	}

	/**
	 * 
	 * Utility method to return the IMSTransactionServer parameters based on a given server instance
	 * 
	 * 
	 * @param server
	 *            the server instance
	 * @return the IMSTransactionServer instance
	 */
	public static IMSTransactionServer getIMSTransactionServer(IServer server) {
		// Same lookup as the working-copy overload, applied to a server instance.
		IMSTransactionServer imsTranServer = server
				.getAdapter(IMSTransactionServer.class);
		if (imsTranServer == null) {
			imsTranServer = (IMSTransactionServer) server.loadAdapter(IMSTransactionServer.class,
					null);
		}
		return imsTranServer;
	}
}
