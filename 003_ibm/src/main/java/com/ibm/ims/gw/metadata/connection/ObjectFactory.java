/*
 * JAXB registry that supplies new root and connection instances when a JAXBContext is built for
 * this package.
 */
package com.ibm.ims.gw.metadata.connection;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public static final String COPYRIGHT =
	        "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government "
	      + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	public ObjectFactory() {
	}

	public ImsGatewayConnections createImsGatewayConnections() {
		return new ImsGatewayConnections();
	}

	/**
	 * Uses the no-argument constructor, so the new connection's SSL protocol is TLS.
	 */
	public AdminConnection createAdminConnection() {
		return new AdminConnection();
	}
	
}
