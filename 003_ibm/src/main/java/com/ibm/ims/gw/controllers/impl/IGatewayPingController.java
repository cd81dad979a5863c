/*
 * Declares a single ping operation. The implementation in GatewayPingController either returns
 * true or throws GatewayResourceException, after a status check and an optional version handshake.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gw.controllers.GatewayResourceException;

/*
 * This interface is responsible for pinging a server
 */
public interface IGatewayPingController {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public boolean ping() throws GatewayResourceException;
}
