/*
 * Defines the two preference-store key strings for the gateway connect and read timeouts, which
 * the preference initializer uses to register their defaults.
 */
package com.ibm.ims.gw.preferences;

public interface GatewayPreferenceConstants {

    public static final String COPYRIGHT = 
    	      "Licensed Material - Property of Example Company."                                    //$NON-NLS-1$
    		+ " 5655-TDA (C) Copyright Example Company 2010, 2014. All Rights Reserved." //$NON-NLS-1$
    		+ " US Government Users Restricted Rights - Use, duplication or"         //$NON-NLS-1$
    		+ " disclosure restricted by GSA ADP Schedule Contract with Example Company.";   //$NON-NLS-1$

    /**
     * Values saved under this key are found only by this exact string, so renaming it would orphan
     * stored settings.
     */
    public static final String GATEWAY_CONNECT_TIMEOUT = "com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT"; //$NON-NLS-1$
    public static final String GATEWAY_READ_TIMEOUT = "com.ibm.ims.gw.GATEWAY_READ_TIMEOUT";       //$NON-NLS-1$
    
}
