package com.ibm.im.ims.workbench.transaction.connections.customizers;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.preferences.ImsTmPreferenceConstants;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.core.runtime.Platform;

/**
 * Class to support the persistence of information in the property page
 * extension points. Each call will explicitly load information, from the plugin
 * default preferences and/or an extended attribute.
 */
public class ImsTmConnectionPreferences implements ImsTmPreferenceConstants
{

    /**
     * The class's fully qualified name.
     */
    public static final String TAG = ImsTmConnectionPreferences.class.getName();

    /**
     * The explorer logger instance.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Set the IMS Connect ping interval.
     * 
     * @param value
     *            The ping interval. (Milliseconds)
     * @param configuration
     *            An instance of the ConnectionConfiguration object to hold the
     *            new value.
     */
    public static void setImsConnectPingInterval(int value, ConnectionConfiguration configuration)
    {
        logger.entering(TAG, "setImsConnectPingInterval(value={0},configuration={1})", new Object[] { value, configuration });

        try
        {
            // Swallowing the exception leaves the previous attribute value in place and only logs
            // the failure.
            configuration.setExtendedAttribute("IPC_IMS_CONNECT_PING_INTERVAL",
                    String.valueOf(value));
        }
        catch (Exception e)
        {
            logger.error(e);
        }

        logger.exiting(TAG, "setImsConnectPingInterval(String,String)");
    }

    /**
     * Set the IMS Connect ping interval.
     * 
     * @param value
     *            The ping interval. (Milliseconds)
     * @param configuration
     *            An instance of the ConnectionConfiguration object to hold the
     *            new value.
     */
    public static void setImsConnectPingInterval(String value, ConnectionConfiguration configuration)
    {
        logger.entering(TAG, "setImsConnectPingInterval(value={0},configuration={1})", new Object[] { value, configuration });

        try
        {
            // A null value is stored as the four-character text "null", because String.valueOf
            // turns null into that string.
            configuration.setExtendedAttribute("IPC_IMS_CONNECT_PING_INTERVAL",
                    String.valueOf(value));
        }
        catch (Exception e)
        {
            logger.error(e);
        }

        logger.exiting(TAG, "setImsConnectPingInterval(String,String)");
    }

    /**
     * Get the IMS Connect ping interval.
     * 
     * @param configuration
     *            An instance of the ConnectionConfiguration object holding the
     *            value.
     * @return The ping interval.
     */
    public static int getImsConnectPingInterval(ConnectionConfiguration configuration)
    {
        logger.entering(TAG, "getImsConnectPingInterval(configuration={0})", new Object[] { configuration });

        // The workspace preference of the transaction plug-in supplies the fallback whenever the
        // connection has no usable attribute. The lookup uses the default scopes only.
        int imsConnectPingInterval = Platform.getPreferencesService().getInt("com.ibm.im.ims.workbench.transaction",
                "IPC_IMS_CONNECT_PING_INTERVAL", DEFAULT_IMS_CONNECT_PING_INTERVAL, null);

        try
        {
            String imsConnectPingIntervalAsString = configuration
                    .getExtendedAttribute("IPC_IMS_CONNECT_PING_INTERVAL");
            // An attribute that is missing, empty or not a number, such as the "" written when
            // ping is off, falls back to the preference value.
            imsConnectPingInterval = NumberUtils.toInt(imsConnectPingIntervalAsString, imsConnectPingInterval);
        }
        catch (Exception e)
        {
            logger.error(e);
        }

        logger.exiting(TAG, "getImsConnectPingInterval(int,String)");

        return imsConnectPingInterval;
    }

    /**
     * Get the default IMS Connect ping interval.
     * 
     * @return The default ping interval. (Milliseconds)
     */
    public static int getDefaultImsConnectPingInterval()
    {
        return DEFAULT_IMS_CONNECT_PING_INTERVAL;
    }

    /**
     * Get the IMS datastore name from the plugin preferences.
     * 
     * @return The IMS datastore name.
     */
    public static String getImsDatastoreName()
    {
        logger.entering(TAG, "getImsDatastoreName()");

        // Unlike the ping settings, this value is read from the workspace preference only and
        // never from a connection configuration.
        String imsDatastoreName = Platform.getPreferencesService().getString("com.ibm.im.ims.workbench.transaction",
                "IPC_IMS_DATASTORE_NAME", "MYDSTRNM", null);

        logger.exiting(TAG, "getImsDatastoreName()");

        return imsDatastoreName;
    }

    /**
     * Get the default IMS datastore name.
     * 
     * @return The default IMS datastore name.
     */
    public static String getDefaultImsDatastoreName()
    {
        return "MYDSTRNM";
    }

    /**
     * Set whether or not IMS Connect ping should be enabled.
     * 
     * @param value
     *            Whether or not IMS Connect ping should be enabled.
     * @param configuration
     *            An instance of the ConnectionConfiguration object to hold the
     *            new value.
     */
    public static void setImsConnectPing(boolean value, ConnectionConfiguration configuration)
    {
        logger.entering(TAG, "setImsConnectPing(value={0},configuration={1})", new Object[] { value, configuration });

        try
        {
            configuration.setExtendedAttribute("IPC_IMS_CONNECT_PING", String.valueOf(value));
        }
        catch (Exception e)
        {
            logger.error(e);
        }

        logger.exiting(TAG, "setImsConnectPing(boolean,String)");
    }

    /**
     * Get whether or not IMS Connect ping should be enabled.
     * 
     * @param configuration
     *            An instance of the ConnectionConfiguration object holding the
     *            value.
     * @return Whether or not IMS Connect ping should be enabled.
     */
    public static boolean getImsConnectPing(ConnectionConfiguration configuration)
    {
        logger.entering(TAG, "getImsConnectPing(configuration={0})", new Object[] { configuration });

        boolean imsConnectPing = Platform.getPreferencesService().getBoolean("com.ibm.im.ims.workbench.transaction",
                "IPC_IMS_CONNECT_PING", DEFAULT_IMS_CONNECT_PING, null);

        try
        {
            String imsConnectPingAsString = configuration
                    .getExtendedAttribute("IPC_IMS_CONNECT_PING");
            // Accepts "true", "yes", "on" and "y" and their negatives in any letter case. Any
            // other text yields null, and the preference value is kept.
            Boolean imsConnectPingAsBoolean = BooleanUtils.toBooleanObject(imsConnectPingAsString);
            imsConnectPing = BooleanUtils.toBooleanDefaultIfNull(imsConnectPingAsBoolean, imsConnectPing);
        }
        catch (Exception e)
        {
            logger.error(e);
        }

        logger.exiting(TAG, "getImsConnectPing()");

        return imsConnectPing;
    }

    /**
     * Get the whether or not IMS Connect ping should be enabled.
     * 
     * @return Whether or not IMS Connect ping should be enabled.
     */
    public static boolean getDefaultImsConnectPing()
    {
        return DEFAULT_IMS_CONNECT_PING;
    }
}
