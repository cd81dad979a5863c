package com.ibm.ims.explorer.eclipse.common.preferences;

/**
 * Defaults of the IMS TM (IMS Connect) preferences that are not plain literals in the pages.
 */
public interface ImsTmPreferenceConstants {

    /** Whether a new IMS TM connection pings IMS Connect to keep its socket open. */
    boolean DEFAULT_IMS_CONNECT_PING = true;

    /** Milliseconds between two keep-alive pings. */
    int DEFAULT_IMS_CONNECT_PING_INTERVAL = 27000;
}
