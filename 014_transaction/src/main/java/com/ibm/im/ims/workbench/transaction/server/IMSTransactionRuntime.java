package com.ibm.im.ims.workbench.transaction.server;

public class IMSTransactionRuntime {
	public static final String COPYRIGHT = "Licensed Material - Property " +
		"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " +
		"Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with IBM Corp.";
}
