package com.ibm.im.ims.workbench.imsdb.connections.drivers;

/**
 * Provide driver specific connection information.
 *
 */
public interface IIMSJDBCDriverProvider 
{
	/**
	 * Interface fields are implicitly public static final, so this is a constant.
	 */
	public String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Update the connection properties
	 */
	public void setConnectionInformation();
	
	/**
	 * When the properties change that are use as part of the connection
	 * URL format, this method can be called to update the URL to reflect
	 * the current property settings.
	 */
	public void updateURL();	

}
