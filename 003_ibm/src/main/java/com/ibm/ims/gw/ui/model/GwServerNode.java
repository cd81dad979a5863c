package com.ibm.ims.gw.ui.model;

import com.ibm.im.ims.transaction.model.utilities.TransactionModelPlugin;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.GatewayPingController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.controllers.impl.ServiceController;
import com.ibm.ims.gw.controllers.impl.TransactionController;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.transaction.model.GwTreeParent;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * A class representing a Gateway server.
 */
public class GwServerNode extends GwTreeParent
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Read once when the node is built; the timeout keys below are looked up in this store on
	 * every refresh.
	 */
	IPreferenceStore store = TransactionModelPlugin.getDefault().getPreferenceStore();
	
	/**
	 * The AdminConnection associated w/ this server. Provides connection
	 * information.
	 */
	private AdminConnection adminConn;

	/** The server controller for this server. */
	ServiceController serviceController;
	
	PropertiesController propsController;
	
	ConnectionProfileController connController;

	/** The server controller for this server. */
	TransactionController tranController;

	/** The server controller for this server. */
	TransactionMessageController tranMsgController;
	
	GatewayPingController pingController;
	

	/**
	 * The server's tree label is taken from the connection's name, so a null connection fails
	 * before anything is stored.
	 */
	public GwServerNode(AdminConnection gatewayConnection, GwTreeParent parent)
	{
		super(gatewayConnection.getName(), parent);
		adminConn = gatewayConnection;
		refreshServerControllers();
	}

	/**
	 * Applies the timeout preferences to the admin connection and recreates
	 * all controllers of this server node with it.
	 */
	private void refreshServerControllers()
	{
		// Timeouts must be applied before the controllers are built, because every controller
		// receives this same connection object.
		updateAdminConnWithPreferences();
		serviceController = new ServiceController(adminConn);
		propsController = new PropertiesController(adminConn);
		connController = new ConnectionProfileController(adminConn);		
		tranController = new TransactionController(adminConn);
		tranMsgController = new TransactionMessageController(adminConn);
		pingController = new GatewayPingController(adminConn);
	}

	/**
	 * Reads connect and read timeouts from preferences, preferring the user value and using the
	 * store default when the user value is not a valid integer.
	 */
	public void updateAdminConnWithPreferences(){
		
		Integer connectTimeout;
		
		try {
			connectTimeout = Integer.valueOf(store.getString("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT")); //user overrides	
		}catch (NumberFormatException e) {
			// An empty or non-numeric user value such as "abc" lands here; if the default is also
			// not numeric, this throws NumberFormatException out of the method.
			connectTimeout = Integer.valueOf(store.getDefaultString("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT")); //fall back to defaults	
		}
				
		adminConn.setConnectTimeout(connectTimeout);
		
		Integer readTimeout;
		
		try {
			readTimeout = Integer.valueOf(store.getString("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT")); //user overrides	
		}catch (NumberFormatException e) {
			// Same fallback as the connect timeout: the default is used only when the user value
			// cannot be parsed.
			readTimeout = Integer.valueOf(store.getDefaultString("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT")); //fall back to defaults	
		}
		
		adminConn.setReadTimeout(readTimeout);
	}
	

	/**
	 * @return the adminConn
	 */
	public AdminConnection getAdminConn()
	{
		return adminConn;
	}

	/**
	 * @return the serviceController
	 */
	public ServiceController getServiceController()
	{
		return serviceController;
	}

	public PropertiesController getPropsController()
	{
		return propsController;
	}

	public ConnectionProfileController getConnController()
	{
		return connController;
	}

	/**
	 * @return the tranController
	 */
	public TransactionController getTranController()
	{
		return tranController;
	}

	/**
	 * @return the tranMsgController
	 */
	public TransactionMessageController getTranMsgController()
	{
		return tranMsgController;
	}

	/**
	 * Swapping the connection also rebuilds every controller, so controllers fetched earlier keep
	 * pointing at the previous connection.
	 */
	public void replaceAdminConnection(AdminConnection updatedAdminConn)
	{
		this.adminConn = updatedAdminConn;
		this.refreshServerControllers();
	}

	public GatewayPingController getPingController()
	{
		return pingController;
	}

}
