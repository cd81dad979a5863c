/*
 * Registers a default for every IPC_ key read by the interaction preference page, in the plugin's
 * preference store. setDefault fills only the default layer, so values a user has saved are kept
 * and unset keys fall back to these. The values match the ones restoreDefaultPreferences writes
 * into its InteractionType, and the empty trace-file default is what that method copies back into
 * the store.
 */
package com.ibm.im.ims.workbench.transaction.preferences;

import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.ims.explorer.eclipse.common.preferences.ImsTmPreferenceConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class ImsTmPreferenceInitializer extends AbstractPreferenceInitializer implements ImsTmPreferenceConstants {

	public ImsTmPreferenceInitializer() {
	}

	/**
	 * Initialize the default preferences for the IMS Connect API
	 */
	public void initializeDefaultPreferences() {
		// This is the same Activator store the preference page reads and writes, so a key spelled
		// differently here would leave the page's key without a default.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault("IPC_IMS_DATASTORE_NAME", "MYDSTRNM");
		store.setDefault("IPC_IMS_CONNECT_USER_EXIT", "*SAMPL1*");
		store.setDefault("IPC_INPUT_MSG_INCLUDE_LLZZ", true);
		store.setDefault("IPC_OUTPUT_MSG_INCLUDE_LLZZ", true);
		store.setDefault("IPC_RESPONSE_INCLUDE_LLLL", true);
		store.setDefault("IPC_ACK_PROVIDER", 0);
		store.setDefault("IPC_INPUT_MESSAGE_OPTIONS", 0);
		store.setDefault("IPC_RESUME_TPIPE_PROCESSING", 16);
		store.setDefault("IPC_RETURN_MFS_MOD_NAME", false);
		store.setDefault("IPC_COMMIT_MODE", 64);
		store.setDefault("IPC_SYNC_LEVEL", 1);
		store.setDefault("IPC_INTERACTION_TYPE_DESC", "SENDRECV");
		store.setDefault("IPC_LTERM_OVERRIDE_NAME", "        ");
		store.setDefault("IPC_PURGE_UNDELIVERABLE_OUTPUT", false);
		store.setDefault("IPC_REROUTE_NAME", "        ");
		store.setDefault("IPC_REROUTE_UNDELIVERABLE_OUTPUT", false);
		store.setDefault("IPC_RESUMETPIPE_ALTERNATE_CLIENTID", "        ");
		store.setDefault("IPC_IMS_CONNECT_TIMEOUT", 0);
		store.setDefault("IPC_INTERACTION_TIMEOUT", -1);
		store.setDefault("IPC_IMS_CONNECT_CODEPAGE", "CP037");
		store.setDefault("IPC_IMS_CONNECT_TRACEFILE", "");
		store.setDefault("IPC_RACF_USERID", "");
		store.setDefault("IPC_RACF_GROUP_NAME", "");
		store.setDefault("IPC_RACF_APPL_NAME", "");
		
	}

}
