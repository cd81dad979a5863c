package com.ibm.im.ims.transaction.model.utilities;

/**
 * Property names for change notifications about the port, client id, timeout and socket settings.
 */
public class TranServerConstants
{
	/**
	 * The property for the port change 
	 */
	public final static String PROP_PORT_CHANGE = "port";
	
	/**
	 * The property for the client id change 
	 */
	public final static String PROP_CLIENTID = "clientid";

	/**
	 * The property for the timeout change 
	 */
	public final static String PROP_TIMEOUT = "timeout";

	/**
	 * The property for the socket change 
	 */
	public final static String PROP_SOCKET = "socket";

	/**
	 * The socket types
	 */
	public static String [] socketTypes = 
					{"SOCKET_TYPE_TRANSACTION",
					 "SOCKET_TYPE_PERSISTENT"};

}
