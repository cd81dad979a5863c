/*
 * Shows an options composite on a workbench preference page and moves eight mobile data conversion
 * settings between the plug-in's preference store and a GatewayService model. The constructor
 * fills the model from stored values through the overridden setPreferenceStore. createContents
 * hands that same model to a controller that backs the composite. OK and Apply copy the model back
 * into the store, and Restore Defaults refills the model from the store's defaults and
 * re-initializes the composite. Every text change in the composite re-runs validatePage, which
 * enables or disables the page based on the composite's error message.
 */
package com.ibm.im.ims.workbench.transaction.preferences;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.common.ui.AdvancedMobileDataConversionOptionsComposite;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.ui.controllers.SelectAdvancedMobileDataConversionOptionsController;

import java.util.logging.Logger;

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
 * Preference page for the advanced mobile data conversion options. The values
 * are held in a gateway service model that is loaded from and saved to the
 * plug-in's preference store.
 */
public class AdvancedMobileDataConversionOptionsPreferencesPage extends PreferencePage implements
		IWorkbenchPreferencePage {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Static but reassigned by every constructor; it must be set before setPreferenceStore runs
	 * because that method logs on entry.
	 */
	private static Logger logger;
	
	/**
	 * Resolved when the page object is created, before the constructor body, so it is already
	 * non-null when the constructor passes it to setPreferenceStore.
	 */
	private IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
	/**
	 * In-memory copy of the options that the composite edits through its controller; the store is
	 * written from it only in savePreferences.
	 */
	private GatewayService gwService = new GatewayService();

	/**
	 * Stays null until createContents assigns it; validatePage and performDefaults dereference it.
	 */
	private AdvancedMobileDataConversionOptionsComposite top;
	
	private UIHelper uih;
	
	/**
	 * Creates the page and loads the current option values from the
	 * preference store of the main plug-in class.
	 */
	public AdvancedMobileDataConversionOptionsPreferencesPage() {
		// Must come before setPreferenceStore, whose first statement logs through this logger.
		logger = Logger.getLogger(getClass().getName());
		setPreferenceStore(store);
		uih = new UIHelper();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#setPreferenceStore(org.eclipse.jface
	 * .preference.IPreferenceStore)
	 */
	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		logger.entering(getClass().getName(), "setPreferenceStore(IPreferenceStore store)");
		// Runs the base class behavior first, then copies each stored value into gwService so the
		// composite starts from what was last saved.
		super.setPreferenceStore(store);
		
		this.gwService.setTrimOutputLeadingWhitespace(store.getBoolean("TRIM_OUTPUT_LEADING_WHITESPACE"));
		this.gwService.setTrimOutputTrailingWhitespace(store.getBoolean("TRIM_OUTPUT_TRAILING_WHITESPACE"));
		this.gwService.setEscapeOutputControlCharacters(store.getBoolean("ESCAPE_CONTROL_CHARACTERS"));
		this.gwService.setInitializeInputFields(store.getBoolean("INITIALIZE_INPUT_FIELD"));
		this.gwService.setEnforceMinArrayOccurrence(store.getBoolean("ENFORCE_MIN_ARRAY_OCCURENCE"));
		this.gwService.setOmitOutputFieldsByValue(store.getBoolean("OMIT_FIELDS_BY_VALUE"));
		this.gwService.setOmitOutputFieldsByValueByte(store.getString("OMIT_FIELDS_BY_VALUE_BYTE"));
		this.gwService.setOmitOutputEmptyTags(store.getBoolean("OMIT_EMPTY_FIELDS"));
		this.gwService.setEnforceMinArrayOccurrence(store.getBoolean("ENFORCE_MIN_ARRAY_OCCURENCE"));

		logger.exiting(getClass().getName(), "setPreferenceStore(IPreferenceStore store)");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		
		logger.entering(getClass().getName(), "createContents(Composite parent)");

		try {

			// The helper gets the display before any widgets are built.
			Display display = parent.getDisplay();
			uih.setDisplay(display);

			Composite composite = new Composite(parent, 16);
			// Single column with equal widths, holding only the options composite.
			composite.setLayout(new GridLayout(1, true));

			// Layout data for the container
			GridData gd = new GridData();
			// Aligned to the top left while still claiming spare space in both directions.
			gd.verticalAlignment = GridData.BEGINNING;
			gd.horizontalAlignment = GridData.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = true;
			gd.horizontalSpan = 1;
			gd.verticalSpan = 1;
			gd.verticalIndent = -45;

			composite.setLayoutData(gd);

			// Create the top-level composite for the preferences page
			top = new AdvancedMobileDataConversionOptionsComposite(composite, new SelectAdvancedMobileDataConversionOptionsController(gwService) );
			// Any text edit re-validates the whole page, so the OK button state follows the
			// composite's current error message.
			ModifyListener modifyListener = new ModifyListener() {
				public void modifyText(ModifyEvent arg0) {
					validatePage();
				}
			};

			top.addChildListener(composite, modifyListener);

		}
		catch (Throwable t) {
			// Failures while building the UI are logged rather than thrown, so the page still
			// opens; top is returned as it stands, which is null if the failure came before it was
			// assigned.
			logger.throwing(getClass().getName(), "createContents(Composite parent)", t);
			EclipseLogger.logError(t);
		}

		logger.exiting(getClass().getName(), "createContents(Composite parent)");
		
		return top;
	}

	/**
	 * Validates the contents of the preference page using the error message
	 * reported by the options composite.
	 */
	private void validatePage() {
		logger.entering(getClass().getName(), "validatePage()");
		
		String errorMessage = top.getErrorMessage();

		// A null or empty message means no error; for example an empty message gives valid true
		// and clears any old message, while "bad value" disables the page and shows that text.
		boolean valid = errorMessage==null||errorMessage.isEmpty()?true:false;
		setValid(valid);
		if (!valid) {
			setErrorMessage(errorMessage);
		}
		else {
			setErrorMessage(null);
		}

		logger.exiting(getClass().getName(), "validatePage()");
	}

	/**
	 * Saves the model into the store before the base class finishes, so pressing OK persists the
	 * current widget values.
	 */
	@Override
	public boolean performOk() {
		// Store the values of all children widgets into preference store
		savePreferences();
		return super.performOk();
	}

	/**
	 * Writes the same values as OK but leaves the page open and does not call the base
	 * implementation.
	 */
	@Override
	public void performApply() {
		// Store the values of all children widgets into preference store
		savePreferences();
	}

	/**
	 * Defaults go into the model only; the store keeps its current values until Apply or OK saves
	 * them. initialize then refreshes the widgets and needs top to have been created.
	 */
	@Override
	protected void performDefaults() {
		// Restore default values for all preferences
		restoreDefaultPreferences();
		// Update UI
		top.initialize();
	}

	/**
	* Load the default values from the preference store into the service model
	*/
	private void restoreDefaultPreferences() {
		logger.entering(getClass().getName(), "restorePreferences(");
			
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		// getDefaultBoolean and getDefaultString read the registered defaults without changing the
		// current values, so nothing is persisted if the page is cancelled.
		this.gwService.setTrimOutputLeadingWhitespace(store.getDefaultBoolean("TRIM_OUTPUT_LEADING_WHITESPACE"));
		this.gwService.setTrimOutputTrailingWhitespace(store.getDefaultBoolean("TRIM_OUTPUT_TRAILING_WHITESPACE"));
		this.gwService.setEscapeOutputControlCharacters(store.getDefaultBoolean("ESCAPE_CONTROL_CHARACTERS"));
		this.gwService.setInitializeInputFields(store.getDefaultBoolean("INITIALIZE_INPUT_FIELD"));
		this.gwService.setEnforceMinArrayOccurrence(store.getDefaultBoolean("ENFORCE_MIN_ARRAY_OCCURENCE"));
		this.gwService.setOmitOutputFieldsByValue(store.getDefaultBoolean("OMIT_FIELDS_BY_VALUE"));
		this.gwService.setOmitOutputFieldsByValueByte(store.getDefaultString("OMIT_FIELDS_BY_VALUE_BYTE"));
		this.gwService.setOmitOutputEmptyTags(store.getDefaultBoolean("OMIT_EMPTY_FIELDS"));
			
		logger.exiting(getClass().getName(), "restorePreferences())");
	}
	
	/**
	 * Store the values of all children widgets into preference store
	 */
	private void savePreferences() {
		logger.entering(getClass().getName(), "savePreferences()");
				
		// Each key mirrors one read in setPreferenceStore, so a value written here is what the
		// next page instance starts from.
		store.setValue("TRIM_OUTPUT_LEADING_WHITESPACE", this.gwService.isTrimOutputLeadingWhitespace());
		store.setValue("TRIM_OUTPUT_TRAILING_WHITESPACE", this.gwService.isTrimOutputTrailingWhitespace());
		store.setValue("ESCAPE_CONTROL_CHARACTERS", this.gwService.isEscapeOutputControlCharacters());
		store.setValue("INITIALIZE_INPUT_FIELD", this.gwService.isInitializeInputFields());
		store.setValue("ENFORCE_MIN_ARRAY_OCCURENCE", this.gwService.isEnforceMinArrayOccurrence());
		store.setValue("OMIT_FIELDS_BY_VALUE", this.gwService.isOmitOutputFieldsByValue());
		store.setValue("OMIT_FIELDS_BY_VALUE_BYTE", this.gwService.getOmitOutputFieldsByValueByte());
		store.setValue("OMIT_EMPTY_FIELDS", this.gwService.isOmitOutputEmptyTags());
				
		logger.exiting(getClass().getName(), "savePreferences()");
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
