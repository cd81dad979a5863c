/*
 * Registers default values for the gateway timeout preferences in the transaction model plugin's
 * preference store. The platform calls initializeDefaultPreferences, which seeds both timeout keys
 * so that readers get a value before any setting is stored.
 */
package com.ibm.ims.gw.preferences;

import com.ibm.im.ims.transaction.model.utilities.TransactionModelPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * 
 * Class is used to initialize default preference values. 
 */
public class GatewayPreferenceInitializer extends AbstractPreferenceInitializer {

    public static final String COPYRIGHT = 
            "Licensed Material - Property of Example Company."                                    //$NON-NLS-1$
    		+ " 5655-TDA (C) Copyright Example Company 2010, 2014. All Rights Reserved." //$NON-NLS-1$
    		+ " US Government Users Restricted Rights - Use, duplication or"         //$NON-NLS-1$
    		+ " disclosure restricted by GSA ADP Schedule Contract with Example Company.";   //$NON-NLS-1$

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences
     * ()
     */
    @Override
    public void initializeDefaultPreferences() {
        // Defaults go into the plugin's shared store, so anyone reading these keys from that store
        // sees them.
        IPreferenceStore store = TransactionModelPlugin.getDefault().getPreferenceStore();
        // setDefault sets only the fallback and leaves a value already stored for this key in
        // place. Both timeouts fall back to 10000.
        store.setDefault(GatewayPreferenceConstants.GATEWAY_CONNECT_TIMEOUT, 10000);
        store.setDefault(GatewayPreferenceConstants.GATEWAY_READ_TIMEOUT, 10000);
    }

}
