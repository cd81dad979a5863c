package com.ibm.im.ims.workbench.transaction.common.ui;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.SelectAdvancedMobileDataConversionOptionsController;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AdvancedMobileDataConversionOptionsComposite extends Composite implements ModifyListener, VerifyListener, SelectionListener {
	
	// <static initializers>
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	public static final String TSW_TRIM_OUTPUT_LEADING_WHITESPACE = GwMessages.getLabel().getString("TSW_TRIM_OUTPUT_LEADING_WHITESPACE"); //$NON-NLS-1$
	public static final String TSW_TRIM_OUTPUT_TRAILING_WHITESPACE =  GwMessages.getLabel().getString("TSW_TRIM_OUTPUT_TRAILING_WHITESPACE"); //$NON-NLS-1$
	public static final String TSW_ESCAPE_CONTROL_CHARACTERS =  GwMessages.getLabel().getString("TSW_ESCAPE_CONTROL_CHARACTERS"); //$NON-NLS-1$
	public static final String TSW_INITIALIZE_INPUT_FIELDS = GwMessages.getLabel().getString("TSW_INITIALIZE_INPUT_FIELDS"); //$NON-NLS-1$
	public static final String TSW_ENFORCE_MIN_ARRAY_OCCURRENCE = GwMessages.getLabel().getString("TSW_ENFORCE_MIN_ARRAY_OCCURRENCE"); //$NON-NLS-1$
	public static final String TSW_OMIT_FIELDS_BY_VALUE =  GwMessages.getLabel().getString("TSW_OMIT_FIELDS_BY_VALUE"); //$NON-NLS-1$
	public static final String TSW_OMIT_FIELDS_BY_VALUE_BYTE =  GwMessages.getLabel().getString("TSW_OMIT_FIELDS_BY_VALUE_BYTE"); //$NON-NLS-1$
	public static final String TSW_OMIT_EMPTY_FIELDS =  GwMessages.getLabel().getString("TSW_OMIT_EMPTY_FIELDS"); //$NON-NLS-1$
	
	public static final String TSW_TRIM_OUTPUT_LEADING_WHITESPACE_HOVERTEXT =  GwMessages.getDescription().getString("TSW_TRIM_OUTPUT_LEADING_WHITESPACE_HOVERTEXT"); //$NON-NLS-1$
	public static final String TSW_TRIM_OUTPUT_TRAILING_WHITESPACE_HOVERTEXT =  GwMessages.getDescription().getString("TSW_TRIM_OUTPUT_TRAILING_WHITESPACE_HOVERTEXT"); //$NON-NLS-1$
	public static final String TSW_ESCAPE_CONTROL_CHARACTERS_HOVERTEXT =  GwMessages.getDescription().getString("TSW_ESCAPE_CONTROL_CHARACTERS_HOVERTEXT"); //$NON-NLS-1$
	public static final String TSW_INITIALIZE_INPUT_FIELDS_HOVERTEXT = GwMessages.getDescription().getString("TSW_INITIALIZE_INPUT_FIELDS_HOVERTEXT"); //$NON-NLS-1$
	public static final String TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_HOVERTEXT = GwMessages.getDescription().getString("TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_HOVERTEXT"); //$NON-NLS-1$
	public static final String TSW_OMIT_FIELDS_BY_VALUE_HOVERTEXT =  GwMessages.getDescription().getString("TSW_OMIT_FIELDS_BY_VALUE_HOVERTEXT"); //$NON-NLS-1$
	public static final String TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT =  GwMessages.getDescription().getString("TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT"); //$NON-NLS-1$
	public static final String TSW_OMIT_EMPTY_FIELDS_HOVERTEXT =  GwMessages.getDescription().getString("TSW_OMIT_EMPTY_FIELDS_HOVERTEXT"); //$NON-NLS-1$
	// </static initializers>
	
	// <messaging>
	private static Logger logger;   // The message logger
	/**
	 * Stays null unless assigned. When null, initialize() and dispose() skip all message-control
	 * calls.
	 */
	private EAMessageControl msgControl = null; // The error message display control for the Dialog or Wizard Page
	/**
	 * Maps each control to its single current error message. An empty map means the composite has
	 * no validation errors.
	 */
	private HashMap<Control, String> errorMessages = new HashMap<Control, String>(); // List of the Error message controls and their messages
	// </messaging>
	
	// <fields>
	// <widgets>
	private Button trimOutLead;
	private Button trimOutTrail;
	private Button escControlChars;
	private Button initInputFields;
	private Button enforceMinArray;
	private Button omitFields;
	private Button omitEmptyFields;
	private Text omitFieldBytes;
	// </widgets>
	
	private Control currentControl = null;  // The last widget that raised a modify event
	private SelectAdvancedMobileDataConversionOptionsController controller; // Controller for Advanced Mobile Data Conversion Options Composite
	private Composite parent; // The parent Composite
	// </fields>
	
	// <constructors>
	/**
	 * Create the Advanced Mobile Data Conversion Options Composite.
	 * 
	 * @param parent parent
	 * @param controller the Advanced Mobile Data Conversion Options controller
	 */
	public AdvancedMobileDataConversionOptionsComposite(Composite parent, SelectAdvancedMobileDataConversionOptionsController controller) {
		super(parent, 16);
		logger = Logger.getLogger(this.getClass().getName());
		this.controller = controller;
		this.parent = parent;
		createControl();
	}
	// </constructors>
	
	// <private methods>
	private void createControl() {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)");
		
		try {
			// The widgets are built under the given parent, not under this composite, so they are
			// siblings of it. super.dispose() therefore does not reach them, which is why
			// dispose() disposes them explicitly.
			Composite top = new Composite(parent, 16);
			top.setLayout(new GridLayout(1, true));
			
			// Let the top composite grab the excess space
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			gd.horizontalAlignment = SWT.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = true;
			gd.horizontalSpan = 1;
			gd.verticalSpan = 1;
			top.setLayoutData(gd);
			
			//<groups>
			Group inputGroup = new Group(top, SWT.NONE);
			inputGroup.setText(GwMessages.getLabel().getString("MDCO_INPUT_GROUP")); //$NON-NLS-1$
			inputGroup.setLayout(new GridLayout(1, false));
			inputGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			initInputFields = new Button(inputGroup, SWT.CHECK);
			initInputFields.setText(TSW_INITIALIZE_INPUT_FIELDS);
			initInputFields.setToolTipText(TSW_INITIALIZE_INPUT_FIELDS_HOVERTEXT);
			
			enforceMinArray = new Button(inputGroup, SWT.CHECK);
			enforceMinArray.setText(TSW_ENFORCE_MIN_ARRAY_OCCURRENCE);
			enforceMinArray.setToolTipText(TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_HOVERTEXT);
			
			Group outputGroup = new Group(top, SWT.NONE);
			outputGroup.setText(GwMessages.getLabel().getString("MDCO_OUTPUT_GROUP")); //$NON-NLS-1$
			outputGroup.setLayout(new GridLayout(1, false));
			outputGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			// trim leading whitespace
			trimOutLead = new Button(outputGroup, SWT.CHECK);
			trimOutLead.setText(TSW_TRIM_OUTPUT_LEADING_WHITESPACE);
			trimOutLead.setToolTipText(TSW_TRIM_OUTPUT_LEADING_WHITESPACE_HOVERTEXT);
			
			// trim trailing whitespace
			trimOutTrail = new Button(outputGroup, SWT.CHECK);
			trimOutTrail.setText(TSW_TRIM_OUTPUT_TRAILING_WHITESPACE);
			trimOutTrail.setToolTipText(TSW_TRIM_OUTPUT_TRAILING_WHITESPACE_HOVERTEXT);
			
			// escape control characters
			escControlChars = new Button(outputGroup, SWT.CHECK);
			escControlChars.setText(TSW_ESCAPE_CONTROL_CHARACTERS);
			escControlChars.setToolTipText(TSW_ESCAPE_CONTROL_CHARACTERS_HOVERTEXT);
			
			// Omit Fields by Value
			omitFields = new Button(outputGroup, SWT.CHECK);
			omitFields.setText(TSW_OMIT_FIELDS_BY_VALUE);
			omitFields.setToolTipText(TSW_OMIT_FIELDS_BY_VALUE_HOVERTEXT);
			
			Composite omitFieldsPanel = new Composite(outputGroup, SWT.NONE);
			omitFieldsPanel.setLayout(new GridLayout(2, false));
			
			Label omitFieldsLabel = new Label(omitFieldsPanel, SWT.NONE);
			omitFieldsLabel.setText(GwMessages.getLabel().getString("TSW_OMIT_FIELDS_BY_VALUE_BYTE")); //$NON-NLS-1$
			omitFieldsLabel.setToolTipText(TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT);
			omitFieldBytes = new Text(omitFieldsPanel, SWT.BORDER);
			// The byte is entered as hex digits, at most two characters, for example "0A" or "FF".
			omitFieldBytes.setTextLimit(2);
			omitFieldBytes.setToolTipText(TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT);
			
			// Omit Empty Fields
			omitEmptyFields = new Button(outputGroup, SWT.CHECK);
			omitEmptyFields.setText(TSW_OMIT_EMPTY_FIELDS);
			omitEmptyFields.setToolTipText(TSW_OMIT_EMPTY_FIELDS_HOVERTEXT);
			
			// Finalize the widget initialization
			initialize();						// Initialize the widgets from the controller fields
			// Listeners are attached after initialize(), so filling the widgets from the
			// controller raises no modify or selection events back into the controller. If
			// initialize() is called again later, the setText on the byte field will fire
			// modifyText.
			addListeners();
			
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
		
	}
	
	/**
	 * Initialize the Composite UI widget fields with the contents of the controller fields 
	 * relevant to the UI widget fields. 
	 * Also updates the error message control if there is one.
	 */
	public void initialize() {
		
		if (msgControl != null) {
			createErrorMessageControl();
		}
		
		if (controller != null) {
			trimOutLead.setSelection(controller.getTrimOutputLeadingWhitespace());
			trimOutTrail.setSelection(controller.getTrimOutputTrailingWhitespace());
			escControlChars.setSelection(controller.getEscapeControlCharacters());
			initInputFields.setSelection(controller.getInitializeInputField());
			enforceMinArray.setSelection(controller.getEnforceMinArrayOccurrence());
			omitFields.setSelection(controller.getOmitFieldsByValue());
			
			String omitOutputFieldsByValueByte = controller.getOmitFieldsByValueByte();
			omitFieldBytes.setText(omitOutputFieldsByValueByte);
			// The byte field is editable only while its check box is selected. widgetSelected
			// keeps the same rule when the box is toggled.
			if(omitFields.getSelection()) {
				omitFieldBytes.setEnabled(true);
			} else {
				omitFieldBytes.setEnabled(false);
			}
			
			omitEmptyFields.setSelection(controller.getOmitOutputEmptyTags());
		}
		
	}
	
	/**
	 * Removes the composite fields from the error message control.
	 */
	private void createErrorMessageControl()  {
		msgControl.removeControl(omitFieldBytes);
		msgControl.removeControl(omitFields);
	}
	
	/**
	 * Disassociates the error message control for this Composite with the composite fields.
	 */
	private void removeErrorMessageControl() {	
		msgControl.removeControl(omitFieldBytes);
		msgControl.removeControl(omitFields);
	}
	
	/**
	 * Record the error message for the current control. 
	 * If the input errorMessage is empty or null, remove the recorded message.
	 * 
	 * @param errorMessage the error message, or null if there is no error
	 */
	private void setErrorMessageControl(String errorMessage) {
		
		// A null or empty message means "no error" and removes the entry for the current control.
		// A non-empty message replaces any earlier message for that control, so each control holds
		// at most one message.
		if (errorMessage == null || errorMessage.isEmpty()) {
			errorMessages.remove(currentControl);
			
			if (currentControl.equals(omitFieldBytes)) {
				errorMessages.remove(omitFieldBytes);
			}
			else if (currentControl.equals(omitFields)) {
				errorMessages.remove(omitFields);
			}
		} else {
			errorMessages.put(currentControl, errorMessage);
		}
	}
	
	private void addListeners() {
		initInputFields.addSelectionListener(this);
		enforceMinArray.addSelectionListener(this);
		trimOutLead.addSelectionListener(this);
		trimOutTrail.addSelectionListener(this);
		escControlChars.addSelectionListener(this);
		omitFields.addSelectionListener(this);
		omitFieldBytes.addVerifyListener(this);
		omitFieldBytes.addModifyListener(this);
		omitEmptyFields.addSelectionListener(this);
	}

	private void removeListeners() {
		initInputFields.removeSelectionListener(this);
		trimOutLead.removeSelectionListener(this);
		trimOutTrail.removeSelectionListener(this);
		escControlChars.removeSelectionListener(this);
		omitFields.removeSelectionListener(this);
		omitFieldBytes.removeVerifyListener(this);
		omitFieldBytes.removeModifyListener(this);
		omitEmptyFields.removeSelectionListener(this);
	}
	
	private void disposeWidgets() {
		
		Composite top = trimOutLead.getParent().getParent();
		trimOutLead.dispose();
		trimOutTrail.dispose();
		escControlChars.dispose();
		initInputFields.dispose();
		enforceMinArray.dispose();
		omitFields.dispose();
		omitEmptyFields.dispose();
		omitFieldBytes.dispose();
		top.dispose();
	}
	// </private methods>
	
	@Override
	public void dispose() {
		// Listeners are removed before the widgets are disposed, so no events reach this object
		// while it is being torn down.
		removeListeners();
		
		// msgControl is only touched when one is set; both removal helpers dereference it without
		// a check.
		if (msgControl != null) {
			removeErrorMessageControl();
		}
		
		disposeWidgets();
		// super.dispose() runs last, after the sibling widgets built on the parent have been
		// released.
		super.dispose();
	}
	
	// <interface overrides>
	/**
	 * Implements ModifyListener.modifyText to validate the omit-by-value byte
	 * and record or clear its error message.
	 * 
	 * @param event the SWT event
	 */
	public void modifyText(ModifyEvent event) {

		try{
			String errorMessage = null;
			// currentControl must be set before setErrorMessageControl runs, because that method
			// reads it to decide which entry in errorMessages to add or remove.
			currentControl = (Control) event.widget;
			
			// Only the omit byte field is validated. Any other widget leaves errorMessage null,
			// which clears that widget's recorded error.
			if(event.widget == omitFieldBytes) {
				// The byte is validated only while "omit fields by value" is checked. When it is
				// unchecked, errorMessage stays null and any earlier byte error is cleared.
				if(omitFields.getSelection()) {
					String omitFieldBytesText = omitFieldBytes.getText().trim();
					if(omitFieldBytesText.isEmpty()){
						errorMessage = GwMessages.getError().getString("TSW_MISSING_BYTE"); //$NON-NLS-1$
					} else {
						// Accepts one or more hex digits in either case. With the text limit of 2,
						// valid input is one or two digits, such as "F" or "4a".
						if(!omitFieldBytesText.matches("^[0-9a-fA-F]+$")) { //$NON-NLS-1$
							errorMessage = GwMessages.getError().getString("TSW_INVALID_BYTE"); //$NON-NLS-1$
						} else {
							 // The controller is updated only when the input is valid. An empty or
							 // non-hex entry leaves the last valid byte in the controller.
							 controller.setOmitFieldsByValueByte(omitFieldBytesText);
						}
					}
				}
			}
			
			setErrorMessageControl(errorMessage);
 
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent event)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
		
	}
	/**
	 * Get the recorded error message, preferring the one for the current control.
	 * 
	 * @return the error message or null if there is no error
	 */
	public String getErrorMessage() {
		
		String retVal = null;
		int numberOfErrors = errorMessages.size();
		
		// The current control's message is preferred. Otherwise an arbitrary remaining entry is
		// returned, since HashMap iteration order is unspecified. Null means no errors are
		// recorded.
		if (numberOfErrors > 0) {
			if (currentControl != null) {
				retVal = errorMessages.get(currentControl); // Get the error message for the current control
			}
			if (retVal == null) {
				retVal = errorMessages.entrySet().iterator().next().getValue(); // Get the error message for the first control that fails validation
			}
		}
		return retVal;
	}
		
	/**
	 * Converts typed lowercase hexadecimal letters in the omit byte field to uppercase.
	 * 
	 * @param event the SWT event
	 */
	public void verifyText(VerifyEvent event) {
	
		try {
			// Hardcoded hexadecimal uppercase compliance
			if(event.widget == omitFieldBytes) {
				// Only a single typed character in a-f is uppercased. Pasted or multi-character
				// text arrives with a different event.character and is passed through unchanged.
				// The validation regex accepts lowercase, so mixed case can still reach the
				// controller.
				if ((event.character >= 'a') && (event.character <= 'f')) {
					event.text = event.text.toUpperCase();
				}
			}
			
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
	}
	
	/**
	 * This method adds a modify listener to all the Combo and Text elements within the given control
	 * 
	 * @param control The widget (Composite, Combo or Text) to listen for changes
	 * @param modifyListener The modify listener to add to each Combo or Text 
	 */
	public void addChildListener(Control control, ModifyListener modifyListener) {

		// Recurses through composites and attaches the listener to every Combo and Text found at
		// any depth. Other control types are ignored.
		if (control instanceof Combo || control instanceof Text) {
			if (control instanceof Combo) (((Combo) control)).addModifyListener(modifyListener);
			else  (((Text) control)).addModifyListener(modifyListener);
		} else if (control instanceof Composite) {
			for (Control childControl : ((Composite) control).getChildren()) addChildListener(childControl, modifyListener);
		} 
	}	
	// </interface overrides>
	
	// <interface implements>
	/**
	 * Stores the selection of the changed check box in the controller.
	 * 
	 * @param event the SWT event
	 */
	public void widgetSelected(SelectionEvent event) {
		
		try{
		
			if (event.widget == initInputFields) {
				controller.setInitializeInputField(initInputFields.getSelection());
			} else if (event.widget == enforceMinArray) {
				controller.setEnforceMinArrayOccurrence(enforceMinArray.getSelection());
			} else if (event.widget == trimOutLead) {
				controller.setTrimOutputLeadingWhitespace(trimOutLead.getSelection());
			} else if (event.widget == trimOutTrail) {
				controller.setTrimOutputTrailingWhitespace(trimOutTrail.getSelection());
			} else if (event.widget == escControlChars) {
				controller.setEscapeControlCharacters(escControlChars.getSelection());
			} else if (event.widget == omitFields) {
				// Toggling the check box stores the flag and enables or disables the byte field in
				// one step, keeping the two in agreement.
				if(omitFields.getSelection()) {
					controller.setOmitFieldsByValue(true);
					omitFieldBytes.setEnabled(true);
				} else {
					controller.setOmitFieldsByValue(false);
					omitFieldBytes.setEnabled(false);
					errorMessages.remove(omitFieldBytes);
				}
			} else if (event.widget == omitEmptyFields) {
				controller.setOmitOutputEmptyTags(omitEmptyFields.getSelection());
			}
				
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent event)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
		
	}
		
	
	/**
	 * Default selection, such as pressing Enter on a button, needs no separate handling here.
	 */
	public void widgetDefaultSelected(SelectionEvent event) {}
	
	// </interface implements>
	
}
