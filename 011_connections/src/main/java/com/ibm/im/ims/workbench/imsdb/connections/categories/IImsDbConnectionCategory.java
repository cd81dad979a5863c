package com.ibm.im.ims.workbench.imsdb.connections.categories;

import org.eclipse.ui.IStartup;

/**
 * A convenience handle for manipulating and referencing a DB connection
 * category.
 * 
 */
public interface IImsDbConnectionCategory extends IStartup {

	/**
	 * Register the Connectable for DB Connections
	 */
	public void registerConnectable();

}
