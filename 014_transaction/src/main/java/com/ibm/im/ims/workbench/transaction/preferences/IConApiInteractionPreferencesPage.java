/*
 * Preference page for viewing and editing connection interaction settings, which are kept in the
 * plugin preference store under IPC_ keys. The constructor copies every stored value into one
 * InteractionType object. createContents hands that same object to an InteractionSpecComposite,
 * and savePreferences reads it back into the store on OK or Apply. Restore Defaults overwrites the
 * object with hard-coded values that mirror ImsTmPreferenceInitializer, and writes the trace-file
 * key to the store at once. Modify events from the listener added in createContents re-run
 * validatePage, which sets the page's valid flag and error message.
 */
package com.ibm.im.ims.workbench.transaction.preferences;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.common.ui.InteractionSpecComposite;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.preferences.ImsTmPreferenceConstants;

import java.math.BigInteger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The preference keys below are string literals, so each key must be spelled the same in
 * setPreferenceStore, savePreferences and ImsTmPreferenceInitializer.
 */
public class IConApiInteractionPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage, ImsTmPreferenceConstants {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " + //$NON-NLS-1$
		"5655-TDA (C) Copyright Example Vendor Inc. 2010, 2014. All Rights Reserved. US Government " //$NON-NLS-1$
		+ "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" //$NON-NLS-1$
		+ " Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/** The preference store */
	private IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/** The dummy business object for the IConAPI InteractionSpec properties */
	private InteractionType interaction = new InteractionType();
	
	/** The top-level UI widget */
	private InteractionSpecComposite top;
	
	/** The UI helper object */
	private UIHelper uih;

	/**
	 * Field initializers have already run by this point, so store and interaction exist when
	 * setPreferenceStore loads the values; the widgets are built later in createContents.
	 */
	public IConApiInteractionPreferencesPage() {
		super();
		// Dispatches to the override below, whose work is filling interaction from the store.
		setPreferenceStore(store);
		uih = new UIHelper();
	}


	/**
	 * Reads each key with the getter for its stored type; a key with no user value yields the
	 * store default set by ImsTmPreferenceInitializer. An int narrowed with a byte cast keeps only
	 * its low 8 bits, so 64 stays 64 but 300 would become 44.
	 */
	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		logger.entering(this.getClass().getName(), "setPreferenceStore(IPreferenceStore store)"); //$NON-NLS-1$
		
		interaction.setImsDatastoreName(store.getString("IPC_IMS_DATASTORE_NAME"));
		interaction.setImsConnectUserMessageExitIdentifier(store.getString("IPC_IMS_CONNECT_USER_EXIT"));
		interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(store.getBoolean("IPC_INPUT_MSG_INCLUDE_LLZZ"));
		interaction.setOutputMessageDataSegmentsIncludeLlzz(store.getBoolean("IPC_OUTPUT_MSG_INCLUDE_LLZZ"));
		interaction.setResponseIncludesLlll(store.getBoolean("IPC_RESPONSE_INCLUDE_LLLL"));
		interaction.setAckNakProvider((byte)store.getInt("IPC_ACK_PROVIDER"));
		// BigInteger.valueOf widens the stored int, and savePreferences converts back with
		// intValue, so only values within int range round-trip unchanged.
		interaction.setInputMessageOptions(BigInteger.valueOf(store.getInt("IPC_INPUT_MESSAGE_OPTIONS")));
		interaction.setResumeTpipeProcessing(BigInteger.valueOf(store.getInt("IPC_RESUME_TPIPE_PROCESSING")));
		interaction.setReturnMfsModname(store.getBoolean("IPC_RETURN_MFS_MOD_NAME"));
		interaction.setCommitMode((byte)store.getInt("IPC_COMMIT_MODE"));
		interaction.setSyncLevel((byte)store.getInt("IPC_SYNC_LEVEL"));

		interaction.setInteractionTypeDescription(store.getString("IPC_INTERACTION_TYPE_DESC"));
		interaction.setLtermOverrideName(store.getString("IPC_LTERM_OVERRIDE_NAME"));
		interaction.setPurgeUndeliverableOutput(store.getBoolean("IPC_PURGE_UNDELIVERABLE_OUTPUT"));
		interaction.setRerouteName(store.getString("IPC_REROUTE_NAME"));
		interaction.setRerouteUndeliverableOutput(store.getBoolean("IPC_REROUTE_UNDELIVERABLE_OUTPUT"));
		interaction.setResumeTpipeAlternateClientId(store.getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID"));
		interaction.setImsConnectTimeout(BigInteger.valueOf(store.getInt("IPC_IMS_CONNECT_TIMEOUT")));
		interaction.setInteractionTimeout(BigInteger.valueOf(store.getInt("IPC_INTERACTION_TIMEOUT")));
		interaction.setImsConnectCodepage(store.getString("IPC_IMS_CONNECT_CODEPAGE"));
		interaction.setRacfUserId(store.getString("IPC_RACF_USERID"));
		interaction.setRacfGroupName(store.getString("IPC_RACF_GROUP_NAME"));
		interaction.setRacfApplName(store.getString("IPC_RACF_APPL_NAME"));
		
		logger.exiting(this.getClass().getName(), "setPreferenceStore(IPreferenceStore store)"); //$NON-NLS-1$
	}


	/**
	 * Builds a one-column grid composite holding the InteractionSpecComposite, and returns the
	 * InteractionSpecComposite as the page control. Any Throwable thrown during construction is
	 * logged and not rethrown; if it happens before top is assigned, null is returned.
	 */
	@Override
	protected Control createContents(Composite parent) {
		logger.entering(this.getClass().getName(), "createContents(Composite parent)"); //$NON-NLS-1$
		try {
			// Create the whole Composite hierarchy
			Display display = parent.getDisplay();
			uih.setDisplay(display);
			Composite composite = new Composite(parent, 16);
			composite.setLayout(new GridLayout(1, true));
			GridData gd = new GridData(GridData.FILL_BOTH);
			// The negative indent shifts the content up by 30 pixels from where the grid would
			// place it.
			gd.verticalIndent = -30;
			composite.setLayoutData(gd);
		
			// The composite receives the interaction object loaded in the constructor;
			// savePreferences later reads that same instance.
			top = new InteractionSpecComposite(composite, false, interaction);
			
			// Add a listener so we can validate the page when any entry changes
			ModifyListener modifyListener = new ModifyListener() {
				
				@Override
				public void modifyText(ModifyEvent event) {
					validatePage();
				}
			};
			// Every modify event delivered to this listener re-runs validatePage.
			top.addChildListener(composite, modifyListener);

		} catch (Throwable e) {      
			logger.throwing(this.getClass().getName(), "createContents(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(), "createContents(Composite parent)"); //$NON-NLS-1$
		return top;
	}
	
	/**
	 * A null or empty message from the composite means valid. For example, an empty string marks
	 * the page valid and clears the error, while any non-empty text marks it invalid and shows
	 * that text.
	 */
	private void validatePage() {
		logger.entering(this.getClass().getName(), "validatePage()"); //$NON-NLS-1$
		
		String errMsg = top.getErrorMessage();
		boolean valid = (errMsg == null || errMsg.isEmpty());

		setValid(valid);
		if (!valid) {
			setErrorMessage(errMsg);
		} else {
			setErrorMessage(null);
		}
		
		logger.exiting(this.getClass().getName(), "validatePage()"); //$NON-NLS-1$
	}


	/**
	 * The store is written before the superclass handles OK, and the superclass result is returned
	 * unchanged.
	 */
	@Override
	public boolean performOk() {
		savePreferences();
		return super.performOk();
	}


	/**
	 * Called when the user presses the Apply button
	 */
	public void performApply() {
		// Apply only saves; the superclass performApply is not called.
		savePreferences();
	}

	
	/**
	 * Called when the user presses the Restore Defaults button
	 */
	protected void performDefaults() {
		// top.initialize() is called only after interaction has been reset. Store values other
		// than the trace file are not written until OK or Apply.
		restoreDefaultPreferences();
		top.initialize();
		

	}
	

	/**
	 * Reset the interaction properties to their default values and the trace file preference to its default
	 */
	private void restoreDefaultPreferences() {
		// These literals duplicate the defaults in ImsTmPreferenceInitializer, so a change in one
		// place must be made in the other as well. Only the trace file is written to the store
		// here, taken from the store's own default, so it is reset even without OK or Apply.
		logger.entering(this.getClass().getName(), "restorePreferences(");

		this.interaction.setImsDatastoreName("MYDSTRNM");
		this.interaction.setImsConnectUserMessageExitIdentifier("*SAMPL1*");
		this.interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(true);
		this.interaction.setOutputMessageDataSegmentsIncludeLlzz(true);
		this.interaction.setResponseIncludesLlll(true);
		this.interaction.setAckNakProvider((byte)0);
		this.interaction.setInputMessageOptions(BigInteger.valueOf(0L));
		this.interaction.setResumeTpipeProcessing(BigInteger.valueOf(16L));
		this.interaction.setReturnMfsModname(false);
		this.interaction.setCommitMode((byte)64);
		this.interaction.setSyncLevel((byte)1);
		this.interaction.setInteractionTypeDescription("SENDRECV");
		// Eight spaces, not an empty string, to match the initializer default.
		this.interaction.setLtermOverrideName("        ");
		this.interaction.setPurgeUndeliverableOutput(false);
		this.interaction.setRerouteName("        ");
		this.interaction.setRerouteUndeliverableOutput(false);
		this.interaction.setResumeTpipeAlternateClientId("        ");
		this.interaction.setImsConnectTimeout(BigInteger.valueOf(0L));
		// -1 matches the initializer default and survives the intValue conversion in
		// savePreferences.
		this.interaction.setInteractionTimeout(BigInteger.valueOf(-1L));
		this.interaction.setImsConnectCodepage("CP037");
		this.interaction.setRacfUserId("");
		this.interaction.setRacfGroupName("");
		this.interaction.setRacfApplName("");
		
		// For the trace file, we will use the default value stored in the ImsTmPreferenceInitializer class
		this.store.setValue("IPC_IMS_CONNECT_TRACEFILE", this.store.getDefaultString("IPC_IMS_CONNECT_TRACEFILE"));		

		logger.exiting(this.getClass().getName(), "restorePreferences())");
	}
	
	/**
	 * Save preferences in the preference store
	 */
	private void savePreferences() {
		// Writes every interaction value back under the key it was read from. Byte values widen to
		// int, so a commit mode of 64 is stored as 64 and reads back as 64.
		logger.entering(this.getClass().getName(), "savePreferences()");

		this.store.setValue("IPC_IMS_DATASTORE_NAME", this.interaction.getImsDatastoreName());
		this.store.setValue("IPC_IMS_CONNECT_USER_EXIT", this.interaction.getImsConnectUserMessageExitIdentifier());
		this.store.setValue("IPC_INPUT_MSG_INCLUDE_LLZZ", this.interaction.isInputMessageDataSegmentsIncludeLlzzAndTrancode());
		this.store.setValue("IPC_OUTPUT_MSG_INCLUDE_LLZZ", this.interaction.isOutputMessageDataSegmentsIncludeLlzz());
		this.store.setValue("IPC_RESPONSE_INCLUDE_LLLL", this.interaction.isResponseIncludesLlll());
		this.store.setValue("IPC_ACK_PROVIDER", this.interaction.getAckNakProvider());
		this.store.setValue("IPC_INPUT_MESSAGE_OPTIONS", this.interaction.getInputMessageOptions().intValue());
		this.store.setValue("IPC_RESUME_TPIPE_PROCESSING", this.interaction.getResumeTpipeProcessing().intValue());
		this.store.setValue("IPC_RETURN_MFS_MOD_NAME", this.interaction.isReturnMfsModname());
		this.store.setValue("IPC_COMMIT_MODE", this.interaction.getCommitMode());
		this.store.setValue("IPC_SYNC_LEVEL", this.interaction.getSyncLevel());

		this.store.setValue("IPC_INTERACTION_TYPE_DESC", this.interaction.getInteractionTypeDescription());
		this.store.setValue("IPC_LTERM_OVERRIDE_NAME", this.interaction.getLtermOverrideName());
		this.store.setValue("IPC_PURGE_UNDELIVERABLE_OUTPUT", this.interaction.isPurgeUndeliverableOutput());
		this.store.setValue("IPC_REROUTE_NAME", this.interaction.getRerouteName());
		this.store.setValue("IPC_REROUTE_UNDELIVERABLE_OUTPUT", this.interaction.isRerouteUndeliverableOutput());
		this.store.setValue("IPC_RESUMETPIPE_ALTERNATE_CLIENTID", this.interaction.getResumeTpipeAlternateClientId());
		this.store.setValue("IPC_IMS_CONNECT_TIMEOUT", this.interaction.getImsConnectTimeout().intValue());
		this.store.setValue("IPC_INTERACTION_TIMEOUT", this.interaction.getInteractionTimeout().intValue());
		this.store.setValue("IPC_IMS_CONNECT_CODEPAGE", this.interaction.getImsConnectCodepage());
		// Only this value comes from the composite rather than from interaction.
		this.store.setValue("IPC_IMS_CONNECT_TRACEFILE", top.getTraceFilePath());
		this.store.setValue("IPC_RACF_USERID", this.interaction.getRacfUserId());
		this.store.setValue("IPC_RACF_GROUP_NAME", this.interaction.getRacfGroupName());
		this.store.setValue("IPC_RACF_APPL_NAME", this.interaction.getRacfApplName());

		logger.exiting(this.getClass().getName(), "savePreferences()");
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		// The composite is disposed before the superclass disposes the page.
		top.dispose();
		super.dispose();
	}

	/**
	 * Nothing to do here: the store comes from the field initializer and its values are loaded in
	 * the constructor.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}	

}
