package com.ibm.im.ims.workbench.transaction.server;

public class IMSTransactionServer {
	public static final String COPYRIGHT = "Licensed Material - Property " +
		"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " +
		"Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with IBM Corp.";
	/**
	 * Sentinel port value; getPort below never returns it.
	 */
	public static final short INVALID_PORT = -1;

	/**
	 * Host and port are fixed values here, not read from any setting.
	 */
	public String getHost() {
		return "ims-host.example"; //$NON-NLS-1$
	}
	
	public int getPort() {
		return 9999;
	}
}
