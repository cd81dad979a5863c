package com.ibm.im.ims.workbench.imsdb.connections.drivers;

import java.util.Properties;

/**
 * A driver providing driver-specific information for use in a connection.
 *
 */
public interface IMSJDBCDriverInformation 
{
	/**
	 * Returns the driver-specific connection properties for use in a connection.
	 */
	public Properties getProperties();

	public void setProperties(Properties prop);
}
