/*
 * Extends AdminConnection with an invoke path. The path defaults to an empty string, except in the
 * host/port constructor, where it stays null.
 */
package com.ibm.ims.gw.metadata.connection;

import java.math.BigInteger;

public class InvokeConnection extends AdminConnection {
	
	public static final String COPYRIGHT =
	        "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government "
	      + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	private String invokePath;
	
	public InvokeConnection() {
		invokePath = "";
	}

	/**
	 * Copies the connection details from the base but not the name, user id, password or client
	 * type. No client is attached yet, so the timeout setters write the values only to the field
	 * and the preference store.
	 */
	public InvokeConnection(AdminConnection base) {
		invokePath = "";
		setHost(base.getHost());
		setPort(base.getPort());
		setConnectTimeout(base.getConnectTimeout());
		setReadTimeout(base.getReadTimeout());
		setAuthenticator(base.getAuthenticator());
		setSSLContextProtocol(base.getSSLContextProtocol());
		
	}

	public InvokeConnection(String invokePath) {
		this.invokePath = invokePath;
	}
	public InvokeConnection(String host, BigInteger port) {
		super(host,port);
	}
		
	public String getInvokePath() {
		return invokePath;
	}
	public void setInvokePath(String servicePath) {
		this.invokePath = servicePath;
	}
}
