package com.ibm.im.ims.workbench.wizard.managesenfld;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditSenfldController;
import com.ibm.im.ims.workbench.controller.field.IModelChangeListener;
import com.ibm.im.ims.workbench.controller.field.ModelChangeEvent;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.EAMessageControl;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This is the wizard page for the Add/Edit Sensitive Field wizard.
 * The wizard only has one page. 
 */
public class EditSenfldWizardPage1 extends WizardPage implements VerifyListener, ModifyListener, IModelChangeListener {

	public static final String	 COPYRIGHT       = "Licensed Material - Property of IBM. 5655-TDA " + //$NON-NLS-1$ 
	                                               "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
	                                               "US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$ 
	                                               "disclosure restricted by GSA ADP Schedule Contract with " + //$NON-NLS-1$
	                                               "IBM Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger          = ExplorerLogger.instance();

	private EditSenfldController      esfController;
	
	/** Specifies the amount of space between the left/right edge of widgets and the composite. */
	private final int                 margin             = 5;
	
	/** The amount of space between the image (status symbol) and the label after the image. */
	private final int                 status_label_space = 4;

	private final String[] yesOrNo            = {WorkbenchPlugin.labels.getString("YES"), //$NON-NLS-1$
	                                               WorkbenchPlugin.labels.getString("NO")}; //$NON-NLS-1$
	
	/** List of attributes that are shown on this page of the wizard. */
	private static final String[] pageAttrs          = {"NAME", "START"}; //$NON-NLS-1$
	
	private EAMessageControl msgControl;

	private Combo                comboFieldName;
	private Combo                comboReplace;

	private Label                labelFieldNameReq;
	private Label                labelFieldName;
	private Label                labelStartPosReq;
	private Label                labelStartPos;
	private Label                labelReplaceReq;
	private Label                labelReplace;
	private Label                labelRemarks;
	
	private Text                 textRemarks;
	private Text                 textStartPosition;

	/**
	 * Constructor that takes in the EditSenfldController.
	 */
	protected EditSenfldWizardPage1(EditSenfldController esfController) {
        super("EditSenfldWizardPage1"); //$NON-NLS-1$
		this.esfController = esfController;
		
		// Registers before any widgets exist; a model change arriving before createControl
		// finishes would reach null widgets and be caught and logged in handleModelChange.
		esfController.addModelChangeListener(this);
		if (esfController.getActionType().equals("EDIT")) { //$NON-NLS-1$
			super.setTitle(WorkbenchPlugin.labels.getString("WB052A")); //$NON-NLS-1$
		}
		else {
			super.setTitle(WorkbenchPlugin.labels.getString("WB052B")); //$NON-NLS-1$
		}
		super.setDescription(WorkbenchPlugin.descriptions.getString("WB078A")); //$NON-NLS-1$
		super.setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_wizard_large"))); //$NON-NLS-1$
		// Starts incomplete so Finish stays disabled until validatePage has run at least once.
		super.setPageComplete(false);
	}
	
	/**
	 * This method represents the Edit Sensitive Segment field page.  It is displayed
	 * and horizontally stacked respectively, from top to bottom and left to right.
	 */
	public void createControl(Composite parent) {
		logger.entering(getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
		Composite composite = new Composite(parent, SWT.NONE);
		try {
			
			// Create and initialize the UI Helper.
			UIHelper uih = new UIHelper();
			Display display = parent.getDisplay();
			uih.setDisplay(display);
			
			FormLayout layout = new FormLayout();
			layout.marginWidth = margin;
			layout.marginHeight = margin;
			
			composite.setLayout(layout);
			
			// Widgets must exist before layout, because layout reads their packed label sizes.
			createUIControl(composite, uih);
	
			layoutUIControl(uih);
			
			// Message decorations are set up before any validation, since validatePage clears and
			// sets messages on these two controls.
			manageMessages(composite);
			
			// Values are filled in before listeners are attached, so loading them fires no modify
			// events and triggers no validation per widget.
			initWidgetValues();

			if (esfController.isReadOnly()) {
				comboFieldName.setEnabled(false);
				comboReplace.setEnabled(false);
				textRemarks.setEnabled(false);
				textStartPosition.setEnabled(false);
			}
			
			// Listeners are attached only after the initial values are set.
			addListeners();
			
			//If edit sensitive, validate the page so any messages will be displayed on the UI.
			if (esfController.getActionType().equals("EDIT")) {  //$NON-NLS-1$
				// For an edit, the existing values are validated with errors shown straight away;
				// for an add, errors stay hidden on the empty form, but the page-complete state is
				// still set.
				validatePage(false);
			} 
			else {
				validatePage(true);
			}
			
			// If anything above throws, the control is set in the catch block instead.
			setControl(composite);
		} catch (Throwable e) {
		    logger.throwing(getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
		    logger.error(e);
		    setControl(composite);
		}
		logger.exiting(getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
	}
	
	private void createUIControl(Composite composite, UIHelper uih) {
		
		//Field Name
		labelFieldNameReq = uih.genRequiredSymbol(composite, SWT.NONE, null, composite.getDisplay().getSystemColor(SWT.COLOR_RED));
		labelFieldName = new Label(composite, SWT.NONE);
        Object[] inserts = new Object[1];
        inserts[0] = "NAME"; //$NON-NLS-1$
        labelFieldName.setText(WorkbenchPlugin.labels.getString("SF_FIELD_NAME", inserts));  //$NON-NLS-1$
        labelFieldName.pack();
		comboFieldName = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		
		//Start Position
		labelStartPosReq = uih.genRequiredSymbol(composite, SWT.NONE, null, composite.getDisplay().getSystemColor(SWT.COLOR_RED));
		labelStartPos = new Label(composite, SWT.NONE);
        inserts[0] = "START"; //$NON-NLS-1$
        labelStartPos.setText(WorkbenchPlugin.labels.getString("SF_FIELD_START", inserts));  //$NON-NLS-1$
        labelStartPos.setToolTipText(WorkbenchPlugin.descriptions.getString("WB601")); //$NON-NLS-1$
        labelStartPos.pack();
        
        textStartPosition = new Text(composite, SWT.BORDER);
        textStartPosition.setToolTipText(WorkbenchPlugin.descriptions.getString("WB602")); //$NON-NLS-1$

		//Replace
		labelReplaceReq = uih.genRequiredSymbol(composite, SWT.NONE, null, composite.getDisplay().getSystemColor(SWT.COLOR_RED));
		labelReplace = new Label(composite, SWT.NONE);
        inserts[0] = "REPL"; //$NON-NLS-1$
        labelReplace.setText(WorkbenchPlugin.labels.getString("SF_FIELD_REPL", inserts));  //$NON-NLS-1$
        labelReplace.setToolTipText(WorkbenchPlugin.descriptions.getString("WB603")); //$NON-NLS-1$ 
        labelReplace.pack();
		comboReplace = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		
		//REMARKS
		labelRemarks = new Label(composite, SWT.NONE);
		labelRemarks.setText(WorkbenchPlugin.labels.getString("REMARKS_COLON"));  //$NON-NLS-1$
		labelRemarks.pack();
		textRemarks = new Text(composite, SWT.WRAP | SWT.BORDER | SWT.MULTI);
		// Remarks input is capped at 256 characters.
		textRemarks.setTextLimit(256);
		
	}
	
	private void layoutUIControl(UIHelper uih) {
		
		// Input column offset is the widest label plus 25 pixels plus the width of the required
		// symbol. For example, labels 80 and 100 wide with a 6 pixel symbol give 131.
		int leftLabelSize = getMaxLeftLabelSize() + 25 + labelFieldNameReq.getSize().x;
		int rightLabelSize = getMaxRightLabelSize() + 25 + labelFieldNameReq.getSize().x;
	
		FormData fd = null;
		
		// row 1
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0 ,0), null);
		labelFieldNameReq.setLayoutData(fd);
		
		// Each label sits to the right of its red required marker, separated by the margin.
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(labelFieldNameReq, margin), null);
		labelFieldName.setLayoutData(fd);
		
		// The left column ends 20 pixels before the page centre; the right column starts at the
		// centre plus its own label width.
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -20));
		comboFieldName.setLayoutData(fd);
		
		// right side
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(50, margin), null);
		labelStartPosReq.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(labelStartPosReq, margin), null);
		labelStartPos.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(50, rightLabelSize), new FormAttachment(100, -20));		
		textStartPosition.setLayoutData(fd);

		// row 2 - first column
		fd = uih.genFormData(new FormAttachment(comboFieldName,margin), null, new FormAttachment(0, 0), null);		
		labelReplaceReq.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(comboFieldName,margin), null, new FormAttachment(labelReplaceReq, margin), null);		
		labelReplace.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(comboFieldName, margin), null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -20));
		comboReplace.setLayoutData(fd);
		
		// row 2 - second column
		fd = uih.genFormData(new FormAttachment(comboReplace,margin), null, new FormAttachment(labelReplaceReq, margin), null);
		labelRemarks.setLayoutData(fd);
		
		// Remarks is anchored at top and bottom (80 percent of the height), so it grows with the
		// dialog.
		fd = uih.genFormData(new FormAttachment(comboReplace,margin), new FormAttachment(80), new FormAttachment(0, leftLabelSize), new FormAttachment(100, -20));
		textRemarks.setLayoutData(fd);
	}
	
	private void addListeners() {
		comboFieldName.addModifyListener(this);
		textStartPosition.addModifyListener(this);
		comboReplace.addModifyListener(this);
		textRemarks.addModifyListener(this);
		// Only remarks gets the verify listener, which turns Tab and Return into navigation
		// instead of inserting them.
		textRemarks.addVerifyListener(this);
	}
	
	private void removeListeners() {
		comboFieldName.removeModifyListener(this);
		textStartPosition.removeModifyListener(this);
		comboReplace.removeModifyListener(this);
		textRemarks.removeModifyListener(this);
		textRemarks.removeVerifyListener(this);
	}

	
	private int getMaxLeftLabelSize() {
		int[] allLeftLabelSize = { 	labelFieldName.getSize().x, 
									labelReplace.getSize().x};
		return getMaxSize(allLeftLabelSize);
	}
	
	private int getMaxRightLabelSize() {
		int[] allLabelSize = { 	labelStartPos.getSize().x};
		return getMaxSize(allLabelSize);
	}
	
	private int getMaxSize(int lblSize[]) {

		// Sorts the caller's array in place and returns the last element, the largest; an empty
		// array would throw.
		Arrays.sort(lblSize);
		return lblSize[lblSize.length - 1];
	}
	
	/**
	 * This methods create the message control.
	 */
	private void manageMessages(Composite composite) {
		msgControl = new EAMessageControl(composite);
		msgControl.addControl(comboFieldName);
		// A message is set and cleared once so later set and clear calls on this control take
		// effect.
		msgControl.setValidationMessage(comboFieldName, "blah", IMessageProvider.ERROR); // This has to be set for the following call to work //$NON-NLS-1$
		msgControl.clearValidationMessage(comboFieldName);
		msgControl.addControl(textStartPosition);
		msgControl.setValidationMessage(textStartPosition, "blah", IMessageProvider.ERROR);  //This has to be set for the following call to work //$NON-NLS-1$
		msgControl.clearValidationMessage(textStartPosition);
	}


	/**
	 * This method initializes the widgets with the current values from the controller.
	 * The default values already set in the widgets will be overridden with the current
	 * values from the controller.
	 */
	private void initWidgetValues() throws ModelException, CoreException {
		String[] fieldNames = esfController.getIMSFieldNames();
		comboFieldName.setItems(fieldNames);
		String fieldNameStr = esfController.getName();
		
		// A null name leaves the combo empty; a name that is not in the items list may not be
		// selectable, because the combo is read-only.
		if (fieldNameStr != null) {
			comboFieldName.setText(fieldNameStr);
		}
	
		textStartPosition.setText(esfController.getStart());  
		comboReplace.setItems(yesOrNo);
		DBDConstants replace = esfController.getReplace();
		// Anything other than Y, including null, shows "No".
		if (replace == DBDConstants.Y) {
			comboReplace.setText(yesOrNo[0]);
		} 
		else {
			comboReplace.setText(yesOrNo[1]);
		}

		textRemarks.setText(esfController.getRemarks());
	}

	private void validatePage(boolean suppressErrorMessage) {
		try {
			// Old messages are cleared first so that only errors from this pass remain.
			clearValidationMessages();
			// Widget values are pushed into the controller before checking, so the required and
			// semantic checks see the current input.
			validateInput();
			String[] attrsToCheck = { "NAME", "START" }; //$NON-NLS-1$ //$NON-NLS-2$ 
			esfController.validateRequiredFields(attrsToCheck);
			esfController.semanticCheck();
			setPageComplete(true);
		} catch (InvalidInputException ex) {
			if (! suppressErrorMessage) {
				String message = ex.getMessage();
				setErrorMessage(message);
				setValidationMessages(ex);
			}

			//Set the page complete state
			String[] errorAttrs = ex.getAttrNames();
			// Errors affect completion only when every failing attribute is on this page; errors
			// that all belong elsewhere still leave the page complete.
			if (Utility.allAttrsOnPage(errorAttrs, pageAttrs)) {
				setPageComplete(false);
			} 
			else {
				setPageComplete(true);
			}
		} catch (Throwable err) {
		    // The logged method name says modifyText whatever the caller was.
		    logger.throwing(getClass().getName(), "modifyText(ModifyEvent e)", err); //$NON-NLS-1$
		    logger.error(err);
		}
	}

	/**
	 * Passes the current widget values to the controller.
	 */
	private void validateInput() throws InvalidInputException, ModelException, CoreException {
		esfController.setName(comboFieldName.getText());
		esfController.setReplace(getYesNoCharacter());
		esfController.setStart(textStartPosition.getText());
		esfController.setRemarks(textRemarks.getText());
	}
	
	/**
	 * Returns a one character value "Y" or "N".
	 */
	private String getYesNoCharacter() {
		String retVal = DBDConstants.Y.value();
		String longName = comboReplace.getText();
		// Any combo text other than the localized "No" label maps to Y.
		if (longName.equals(yesOrNo[1])) {
			retVal =  DBDConstants.N.value();
		}
		return retVal;
	}
	

	/**
	 * This method clears the error message of the page and the validation messages
	 * of the start position and field name widgets.
	 */
	private void clearValidationMessages() {
		setErrorMessage(null);
		msgControl.clearValidationMessage(textStartPosition);
		msgControl.clearValidationMessage(comboFieldName);
	}
	
	
	/**
	 * This method is used to set any validation messages that were returned in the InvalidInputException.
	 * This will go through each of the attributes and will set the appropriate validation message based on
	 * the attribute name.
	 */
	private void setValidationMessages(InvalidInputException iie) {
		String[] attrs = iie.getAttrNames();
		for (int i = 0; i < attrs.length; i++) {
			String attrName = attrs[i];
			if (attrName.equals("NAME")) { //$NON-NLS-1$
				// Every NAME or START attribute in the exception receives the same full exception
				// message.
				msgControl.setValidationMessage(comboFieldName, iie.getMessage(), IMessageProvider.ERROR);
			} 
			else if (attrName.equals("START")) { //$NON-NLS-1$
				msgControl.setValidationMessage(textStartPosition, iie.getMessage(), IMessageProvider.ERROR);
			} 
		}
	}

	/**
	 * This method is called when the modify event happens.
	 */
	public void modifyText(ModifyEvent e) {

		try {
			validatePage(false);
		} catch (Throwable err) {
		    logger.throwing(getClass().getName(), "modifyText(ModifyEvent e)", err); //$NON-NLS-1$
		    logger.error(err);
		}
	}

	public void handleModelChange(ModelChangeEvent modelChangeEvent) {
		try {
			// Listeners are removed while writing values from the model, so setText does not
			// re-enter validatePage and push the value back. An exception here skips re-adding
			// them, so validation stops until the page is rebuilt.
			this.removeListeners();
			for (String attr : modelChangeEvent.getAttrs()) {
				//Update the UI based on the attribute specified in the details
				//of the modelChangeEvent.
				if (attr.equals("START")) {
					textStartPosition.setText(esfController.getStart());						
				}
			}
			this.addListeners();
		}
		catch (Throwable e) {
		    logger.throwing(getClass().getName(), "handleModelChange(ModelChangeEvent modelChangeEvent)", e); //$NON-NLS-1$
		    logger.error(e);
		}
	}
	
	public void verifyText(VerifyEvent e) {
		
		try {
			if (e.widget == textRemarks) {
				if (e.character == '\t') {
					// A null text cancels inserting the Tab or Return; focus moves on instead, so
					// a multi-line field behaves like a single-line one for these keys.
					e.text= null;
					textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
				} 
				else if (e.character == '\r') {
					e.text=null; 
					textRemarks.traverse(SWT.TRAVERSE_RETURN, e);		
				}
			}
			// Re-applies the current completion state without validating, which refreshes the
			// wizard buttons.
			this.setPageComplete(this.isPageComplete());

		} catch (Throwable err) {
		    logger.throwing(getClass().getName(), "verifyText(VerifyEvent e)", err); //$NON-NLS-1$
		    logger.error(err);
		}			
	}

}
