/*
 * Registers a new ImsDbConnectable with the shared ConnectionsPlugin connection service under a
 * fixed category id. Registration runs from the workbench early-startup hook, so the category is
 * available without any user action.
 */
package com.ibm.im.ims.workbench.imsdb.connections.categories;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.im.ims.workbench.imsdb.connections.models.ImsDbConnectable;

/**
 * Implementation of IImsDbConnectionCategory
 * 
 */
public class ImsDbCategory implements IImsDbConnectionCategory {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {

		registerConnectable();
	}

	public void registerConnectable() {

		ConnectionsPlugin.getDefault().getConnectionService()
				.setConnectable(
						"com.ibm.im.ims.workbench.imsdb.connections.category", //$NON-NLS-1$
						new ImsDbConnectable());
	}

}
