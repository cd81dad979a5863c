/*
 * Eclipse UI plugin activator that keeps static references to the running instance and its OSGi
 * bundle context, so other code can reach them through getDefault and getContext. start records
 * both before the superclass starts, then logs the plugin's state location. stop clears both
 * before the superclass stops, so either accessor returns null before start or after stop.
 */
package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TransactionModelPlugin extends AbstractUIPlugin {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems Inc. 2010, 2014." +
            " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
		
    // The shared instance.
    private static TransactionModelPlugin plugin;
    
    private static BundleContext context;
	
    /**
     * Package-private accessor that returns the context recorded by start, or null outside the
     * start/stop window.
     */
    static BundleContext getContext() 
    {
    	return context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext bundleContext) throws Exception {
        context = bundleContext;
        // The instance must be published before the lookup below, because that lookup goes through
        // getDefault rather than this.
        plugin = this;
        super.start(bundleContext);
        
        // A failure to resolve the state location is logged and not rethrown, so plugin start
        // still completes.
        try
        {
          	String stateLocPathStr = TransactionModelPlugin.getDefault().getStateLocation().toOSString();
          	logger.finer("TransactionModelPlugin StateLocation: " + stateLocPathStr);
        }
        catch (Throwable t)
        {
      		logger.throwing(this.getClass().getName(), "", t);
    		logger.error(t);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext bundleContext) throws Exception {
        // Static references are cleared before the superclass stops, so getDefault returns null
        // from here on.
        context = null;
        plugin = null;
        super.stop(bundleContext);
    }
    
    /**
     * Returns the shared instance.
     * 
     * @return the shared instance.
     */
    public static TransactionModelPlugin getDefault() {
        return plugin;
    }
    
}
