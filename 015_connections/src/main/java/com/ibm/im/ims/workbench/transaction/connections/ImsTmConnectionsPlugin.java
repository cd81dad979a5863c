package com.ibm.im.ims.workbench.transaction.connections;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.im.ims.workbench.transaction.connections.listeners.ImsTmConnectionManagerListener;
import com.ibm.im.ims.workbench.transaction.connections.listeners.ImsTmConnectionServiceListener;
import com.ibm.ims.explorer.eclipse.common.swt.SWTResourceManager;

import org.apache.commons.io.FileUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Controls the IMS Transaction Manager Connections plug-in life cycle.
 */
public class ImsTmConnectionsPlugin extends AbstractUIPlugin
{

    /**
     * The class's fully qualified name.
     */
    public static final String TAG = ImsTmConnectionsPlugin.class.getName();

    /**
     * The plug-in's unique identifier.
     */
    public static final String PLUGIN_ID = "com.ibm.im.ims.workbench.transaction.connections";

    /**
     * reference to the plugin instance itself
     */
    private static ImsTmConnectionsPlugin plugin;

    /**
     * Connection manager listener.
     */
    private static ImsTmConnectionManagerListener connectionManagerListener;

    /**
     * Connection service listener.
     */
    private static ImsTmConnectionServiceListener connectionServiceListener;

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
        // The base class must start first so that the bundle state location and preference support
        // are ready before listeners can call back into this plug-in.
        super.start(context);

        // Publish the shared instance before registering listeners, since a listener may call
        // getDefault() as soon as it is added.
        plugin = this;

        // Assumes the connections plug-in is already active; getDefault() on it must not return
        // null here.
        IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();
        connectionManagerListener = new ImsTmConnectionManagerListener();
        connectionManager.addListener(connectionManagerListener);

        IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
        connectionServiceListener = new ImsTmConnectionServiceListener();
        connectionService.addConnectionServiceListener(connectionServiceListener);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        try
        {
            // Deletes everything under this plug-in's state location on every shutdown, so nothing
            // written there survives a restart. Failures are swallowed so the remaining shutdown
            // steps still run.
            FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
        }
        catch (Exception e)
        {
            /*
             * Ignore the exception
             */
        }
        try
        {
            // Disposal of the shared SWT resources runs in its own try block so that a failure in
            // the directory cleanup above cannot prevent it.
            SWTResourceManager.dispose();
        }
        catch (Exception e)
        {
            /*
             * Ignore the exception
             */
        }
        IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();
        connectionManager.removeListener(connectionManagerListener);

        IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
        connectionService.removeConnectionServiceListener(connectionServiceListener);

        // Cleared before the base class stops, so getDefault() returns null from here on. The
        // static listener fields keep their last values.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance of this plug-in.
     * 
     * @return the shared plug-in instance
     */
    public static ImsTmConnectionsPlugin getDefault()
    {
        return plugin;
    }

    /**
     * @return the connection manager listener
     */
    public static ImsTmConnectionManagerListener getConnectionManagerListener()
    {
        // Null until start() has run.
        return connectionManagerListener;
    }

    /**
     * @return the connection service listener
     */
    public static ImsTmConnectionServiceListener getConnectionServiceListener()
    {
        return connectionServiceListener;
    }
}
