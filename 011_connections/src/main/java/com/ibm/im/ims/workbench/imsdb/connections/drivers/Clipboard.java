/*
 * Lazily created holder whose public string fields carry connection name, host, port, user id and
 * catalog PSB name between the code that sets and reads them.
 */
package com.ibm.im.ims.workbench.imsdb.connections.drivers;

/**
 * Shared holder for connection details.
 *
 */
public class Clipboard {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** The single instance */
	private static Clipboard singletonInstance = null;

	public String connectionName;
	public String hostName;
	public String portNum;
	public String userId;
	public String catalogPsbName;
	
	/**
	 * @return the singletonInstance
	 */
	public static Clipboard getSingletonInstance() {
		// Created on the first call; every later call returns the same object, with its fields as
		// last set.
		if ( singletonInstance==null ) singletonInstance = new Clipboard();
		return singletonInstance;
	}

	

}
