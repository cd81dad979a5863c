/*
 * Eclipse UI plug-in activator that records itself as the shared instance when the bundle starts
 * and clears it when the bundle stops. On stop, it empties the plug-in's state location directory
 * and disposes shared SWT resources before handing control to the superclass. A failure in either
 * step is swallowed, so shutdown still continues. Static accessors expose the shared instance and
 * the two listener fields.
 */
package com.ibm.im.ims.workbench.imsdb.connections;

import com.ibm.im.ims.workbench.imsdb.connections.listeners.ImsDbConnectionManagerListener;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.ImsDbConnectionServiceListener;
import com.ibm.ims.explorer.eclipse.common.swt.SWTResourceManager;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ImsDbConnectionsPlugin extends AbstractUIPlugin {

	public static final String TAG = ImsDbConnectionsPlugin.class.getName();

	public static final String PLUGIN_ID = "com.ibm.im.ims.workbench.imsdb.connections";

	private static ImsDbConnectionsPlugin plugin;
	
	private static ImsDbConnectionManagerListener connectionManagerListener;
	private static ImsDbConnectionServiceListener connectionServiceListener;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns this value, so it is null before start and again after stop.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {

		try {
			// Deletes everything inside the state location but keeps the directory itself.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		} catch (Exception e) {
		}
		
		try {
			SWTResourceManager.dispose();
		} catch (Exception e) {
		}
		
		// Cleared before super.stop, so getDefault already returns null while the superclass shuts
		// down.
		plugin = null;
		super.stop(context);
	}

	public static ImsDbConnectionsPlugin getDefault() {
		return plugin;
	}
	
	public DialogSettings getGlobalDialogSettings()
	{
		// The cast relies on the inherited getDialogSettings returning a DialogSettings object
		// rather than some other IDialogSettings implementation.
		return (DialogSettings) getDialogSettings();
	}
	
	/**
	 * Returns the current connection manager listener.
	 * 
	 * @return current connection manager listener
	 */
	public static ImsDbConnectionManagerListener getConnectionManagerListener() {
		return connectionManagerListener;
	}

	/**
	 * Returns the current connection service listener.
	 * 
	 * @return current connection service listener
	 */
	public static ImsDbConnectionServiceListener getConnectionServiceListener() {
		return connectionServiceListener;
	}
}
