/*
 * Sends error messages to one java.util.logging logger named after this class, at SEVERE level.
 */
package com.ibm.ims.transaction.tools;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the messages of the transaction tools through java.util.logging.
 */
public class TransactionToolsLogger {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final Logger logger = Logger.getLogger(TransactionToolsLogger.class.getName());

	public void error(String msg, Object... args) {
		// The args become the record's parameters, which a handler's formatter fills into {0},
		// {1}, ... in msg; with no args the array is empty.
		logger.log(Level.SEVERE, msg, args);
	}
}
