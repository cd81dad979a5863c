/*
 * Builds and validates the single wizard page for adding or editing a case: a case name, read-only
 * details of the control field, a datatype choice, the case ID and free-form remarks.
 * createControl lays out every widget, then initWidgetValues fills them from the
 * EditCaseController, and only after that addListeners attaches this object as their listener.
 * Every keystroke passes through verifyText, which upper-cases name and ID input and intercepts
 * Enter and Tab in the remarks, and then through modifyText. modifyText sets the owning wizard's
 * page1HasBeenEdited flag and calls validatePage, which pushes each field into a controller setter
 * and marks the page complete only when none of them throws. The idType field is shared state: the
 * datatype chosen in the combo decides how the controller judges the case ID.
 */
package com.ibm.im.ims.workbench.wizard.managemapping;

import com.ibm.im.ims.metadata.dbd.ValueDatatypeType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.EditCaseController;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * One instance serves as the selection, verify and modify listener for its own widgets, so each
 * callback checks e.widget to tell which control fired.
 */
public class EditCaseWizardPage1 extends WizardPage implements SelectionListener,VerifyListener,ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/* Widgets */
	private UIHelper uih;
	private Text textCaseName;		// Case name
	private Text textCaseId;		// Case ID
	private Text textRemarks;		// Case remarks
	/**
	 * Read-only combo whose text is always one of the entries in valueTypes; widgetSelected
	 * compares that text to decide the datatype.
	 */
	private Combo controlValueType;
	
	/* Controller */
	private EditCaseController ecController;	
	/**
	 * Datatype handed to the controller with the case ID; it stays null until initWidgetValues
	 * assigns C or X, and widgetSelected changes it when the combo selection changes.
	 */
	private DBDConstants idType;
	
	/* Icons for error indication */
	private Label caseNameStatus;
	private Label caseIdStatus;

    /**
     * Layout sizes in pixels: SPACING is the vertical gap between rows, and text fields are placed
     * SPACING-TOP_OFFSET below the row above, so they sit 3 pixels higher than their labels.
     */
    private static final int SPACING	= 12;
    private static final int TOP_OFFSET = 3;
    /**
     * Used as FormAttachment(RIGHT), a numerator over 100, so right-hand edges sit at 97 percent
     * of the parent's width.
     */
    private static final int RIGHT 		= 97;
    private static final int MARGIN 	= 5;
    
	/**
	 * Combo entries, each a fixed type letter followed by a localized word in parentheses; the
	 * code compares combo text to these exact strings, so any change here must be made
	 * consistently.
	 */
	private static final String HEXADECIMAL = "X (" + WorkbenchPlugin.labels.getString("HEXADECIMAL") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String CHARACTER = "C (" + WorkbenchPlugin.labels.getString("CHARACTER") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Combo order: hexadecimal at index 0, character at index 1.
	 */
	private static final String[] valueTypes = {HEXADECIMAL, CHARACTER};
	
	/**
	 * Only stores the controller and sets the page title, image and description; no widget exists
	 * until createControl runs.
	 */
	public EditCaseWizardPage1(String pageName, EditCaseController ecController) {
		super(pageName);
		
		this.ecController = ecController;
		uih = new UIHelper();
		
		setTitle(WorkbenchPlugin.labels.getString("EDIT_CASE_2")); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("mapping_wizard_large"))); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.descriptions.getString("EDIT_CASE_4")); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		logger.entering(getClass().getName(),"createControl(Composite parent)"); //$NON-NLS-1$
		try {
			/* 
			 * Case complex
			 */			
			Composite composite = new Composite(parent, SWT.NONE);
			uih.setDisplay(parent.getDisplay());
			
			// Set layout manager for composite
	        FormLayout layout = new FormLayout();
	        // This same layout object is also given to the group below, so the group's contents
	        // get the same 5-pixel margins.
	        layout.marginHeight = MARGIN;
	        layout.marginWidth  = MARGIN;
	        composite.setLayout(layout);
	        
	        //calculate width for the column containing the required symbol (*) 
	        int requiredLabelSize = Utility.getTextWidth(parent, SWT.NONE, "*"); //$NON-NLS-1$
	        
			//calculate max width for the column in upper group containing the case name
	        int[] group1LabelSizes = {
	        		Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("MANAGE_MAPPING_11") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001") + WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$				
	        		Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")" + WorkbenchPlugin.colon.getString("COLON")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	        }; 
	        // Left edge of the upper fields: the widest label in the outer composite plus the
	        // asterisk column, so labels never overlap their fields; e.g. labels 140 and 120
	        // pixels wide with a 6-pixel asterisk put the fields at 146.
	        int group1LabelSize = Utility.getMaxSize(group1LabelSizes) + requiredLabelSize; 

			//calculate max width for the column in lower group
			int[] group2LabelSizes = {
					Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("MANAGE_MAPPING_12") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001") + WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WILL_MAPPING2")), //$NON-NLS-1$
					Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WILL_MAPPING1") + " " + WorkbenchPlugin.noxlatlabels.getString("WB055") + WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("EDIT_CASE_6") + " " + WorkbenchPlugin.noxlatlabels.getString("WB094") + WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WILL_MAPPING3") + " " + WorkbenchPlugin.noxlatlabels.getString("WB090") + WorkbenchPlugin.colon.getString("COLON")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			};
			// Same calculation for the five labels inside the group, which gives the group its own
			// field column.
			int group2LabelSize = Utility.getMaxSize(group2LabelSizes) + requiredLabelSize;
			
			/*
	        * Case symbol and label section 
	        */
	        FormData fd = uih.genFormData(new FormAttachment(0,TOP_OFFSET),null,new FormAttachment(0,0),null);

	        // Red required marker in the first column; the case name label starts right after it
	        // at requiredLabelSize.
	        Label caseReq = uih.genRequiredSymbol(composite, SWT.NONE, fd, composite.getDisplay().getSystemColor(SWT.COLOR_RED));
	        caseReq.setLayoutData(fd);

	        fd = uih.genFormData(new FormAttachment(0,0),null, new FormAttachment(0,requiredLabelSize),null);
	        Label caseLabel = new Label(composite, SWT.NONE);
	        caseLabel.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_11") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	        caseLabel.setLayoutData(fd);
	        
	        // The name field starts at the computed column and stretches to 97 percent of the
	        // width; its -TOP_OFFSET top lines its text up with the label.
	        fd = uih.genFormData(new FormAttachment(0,-TOP_OFFSET),null, new FormAttachment(0,group1LabelSize), new FormAttachment(RIGHT));
	        textCaseName = new Text(composite, SWT.BORDER);
	        textCaseName.setFocus();
	        // Limits the case name to 128 characters.
	        textCaseName.setTextLimit(128);
	        textCaseName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB453")); //$NON-NLS-1$
	        textCaseName.setLayoutData(fd);
	        
	        /*
	         * 'status' icon for case name field
	         */
	        fd = uih.genFormData(new FormAttachment(0,-MARGIN),null,new FormAttachment(textCaseName,0),null);

	        caseNameStatus = new Label(composite,SWT.NONE);
	        // Attached to the right edge of textCaseName so the icon follows the field when the
	        // page resizes.
	        caseNameStatus.setImage(FigureConstants.ERROR);
	        caseNameStatus.setVisible(false);
	        caseNameStatus.setLayoutData(fd);

	        /*
	         * Control complex
	         */
	        fd = uih.genFormData(new FormAttachment(textCaseName,SPACING),null,new FormAttachment(0,0),new FormAttachment(RIGHT));
			// The group sits SPACING below the name field and holds the control-field details
			// together with the case ID inputs.
			Group groupCaseIdType = new Group(composite, SWT.NONE);
			groupCaseIdType.setLayout(layout);
			groupCaseIdType.setLayoutData(fd);
			groupCaseIdType.setText(WorkbenchPlugin.labels.getString("EDIT_CASE_5")); //$NON-NLS-1$
	        
			/*
			 * __Control field name
			 */
	        fd = uih.genFormData(new FormAttachment(0,0),null,new FormAttachment(0,requiredLabelSize),null);
	        Label controlFieldNameLabel = new Label(groupCaseIdType, SWT.NONE);
	        controlFieldNameLabel.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_12") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	        controlFieldNameLabel.setLayoutData(fd);
	        
	        fd = uih.genFormData(new FormAttachment(0,-TOP_OFFSET),null, new FormAttachment(0,group2LabelSize), new FormAttachment(RIGHT));
	        // Read-only display of the controller's control field name; the user cannot edit it on
	        // this page.
	        Text controlFieldNameText = new Text(groupCaseIdType, SWT.BORDER | SWT.READ_ONLY);
	        controlFieldNameText.setText(ecController.getControlFieldName());
	        controlFieldNameText.setTextLimit(128);
	        controlFieldNameText.setLayoutData(fd);
	        

	        /*
	         * __Control field type
	         */	
	        fd = uih.genFormData(new FormAttachment(controlFieldNameLabel,SPACING),null,new FormAttachment(0,requiredLabelSize),null);
	        Label controlFieldTypeLabel = new Label(groupCaseIdType, SWT.NONE);
	        controlFieldTypeLabel.setText(WorkbenchPlugin.labels.getString("WILL_MAPPING2")); //$NON-NLS-1$
	        controlFieldTypeLabel.setLayoutData(fd);
	        
	        fd = uih.genFormData(new FormAttachment(controlFieldNameLabel,SPACING-TOP_OFFSET),null, new FormAttachment(0,group2LabelSize), new FormAttachment(RIGHT));
	        Text controlFieldTypeText = new Text(groupCaseIdType, SWT.BORDER | SWT.READ_ONLY);
	        
	        // A null control field type leaves the display empty rather than calling setText with
	        // null.
	        String controlFldType = ecController.getControlFieldType();
	        if (controlFldType != null)
	        	controlFieldTypeText.setText(controlFldType);
	        controlFieldTypeText.setTextLimit(128);
	        controlFieldTypeText.setLayoutData(fd);
	         
	        /*
	         * __Control field length
	         */	
	        fd = uih.genFormData(new FormAttachment(controlFieldTypeLabel,SPACING),null,new FormAttachment(0,requiredLabelSize),null);
	        Label controlFieldLengthLabel = new Label(groupCaseIdType, SWT.NONE);
	        controlFieldLengthLabel.setText(WorkbenchPlugin.labels.getString("WILL_MAPPING1") + " " + WorkbenchPlugin.noxlatlabels.getString("WB055") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	        controlFieldLengthLabel.setLayoutData(fd);
	        
	        fd = uih.genFormData(new FormAttachment(controlFieldTypeLabel,SPACING-TOP_OFFSET),null, new FormAttachment(0,group2LabelSize), new FormAttachment(RIGHT));
	        Text controlFieldLengthText = new Text(groupCaseIdType, SWT.BORDER | SWT.READ_ONLY);
	        // The numeric length is turned into text for display; twice this length is also used
	        // in the hexadecimal tooltip.
	        controlFieldLengthText.setText(String.valueOf(ecController.getControlFieldLength()));
	        controlFieldLengthText.setTextLimit(128);
	        controlFieldLengthText.setLayoutData(fd);
	        
	        /*
	         *__ Case ID datatype
	         */
	        fd = uih.genFormData(new FormAttachment(controlFieldLengthLabel,SPACING),null,new FormAttachment(0,requiredLabelSize),null);
	        Label controlFieldValueTypeLabel = new Label(groupCaseIdType, SWT.NONE);
	        controlFieldValueTypeLabel.setText(WorkbenchPlugin.labels.getString("EDIT_CASE_6") + " " + WorkbenchPlugin.noxlatlabels.getString("WB094") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	        controlFieldValueTypeLabel.setLayoutData(fd);
	        
	        fd = uih.genFormData(new FormAttachment(controlFieldLengthLabel,SPACING-TOP_OFFSET),null,new FormAttachment(0,group2LabelSize), new FormAttachment(RIGHT));
	        // No item is selected here; initWidgetValues sets the initial text for both add and
	        // edit.
	        controlValueType = new Combo(groupCaseIdType,  SWT.BORDER | SWT.READ_ONLY);
	        controlValueType.setItems(valueTypes);
	        controlValueType.setLayoutData(fd);
	        
	        // required symbol
	        fd = uih.genFormData(new FormAttachment(controlFieldValueTypeLabel,SPACING+3),null,new FormAttachment(0,0),null);
	        Label caseIdReq = uih.genRequiredSymbol(groupCaseIdType, SWT.NONE, fd, composite.getDisplay().getSystemColor(SWT.COLOR_RED));
	        caseIdReq.setLayoutData(fd);
	        
	        /*
	         * __Case ID
	         */
	        fd = uih.genFormData(new FormAttachment(controlFieldValueTypeLabel,SPACING),null,new FormAttachment(0,requiredLabelSize),null);
	        Label caseIdLabel = new Label(groupCaseIdType, SWT.NONE);
	        caseIdLabel.setText(WorkbenchPlugin.labels.getString("WILL_MAPPING3") + " " + WorkbenchPlugin.noxlatlabels.getString("WB090") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	        caseIdLabel.setLayoutData(fd);
	        
	        fd = uih.genFormData(new FormAttachment(controlFieldValueTypeLabel,SPACING-TOP_OFFSET),null,new FormAttachment(0,group2LabelSize), new FormAttachment(RIGHT));
	        // No text limit is set on the case ID; its content and length are judged only by the
	        // controller's setCaseId during validatePage, against the current idType.
	        textCaseId = new Text(groupCaseIdType, SWT.BORDER);
	        textCaseId.setLayoutData(fd);
	         
	        /*
	         * 'Status' icon for case id field
	         */
	        fd = uih.genFormData(new FormAttachment(controlFieldValueTypeLabel,SPACING-TOP_OFFSET),null,new FormAttachment(textCaseId,0),null);

	        caseIdStatus = new Label(groupCaseIdType,SWT.NONE);
	        caseIdStatus.setImage(FigureConstants.ERROR);
	        caseIdStatus.setVisible(false);
	        caseIdStatus.setLayoutData(fd);

			/*
			 * Remarks label
			 */
			fd = uih.genFormData(new FormAttachment(groupCaseIdType,SPACING),null,new FormAttachment(0,requiredLabelSize),null);
	        Label remarksLabel = new Label(composite, SWT.NONE);
	        remarksLabel.setText(WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")" + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			remarksLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB099")); //$NON-NLS-1$
	        remarksLabel.setLayoutData(fd);
	        
	        /*
	         * Remarks field
	         */
	        fd = uih.genFormData(new FormAttachment(groupCaseIdType,SPACING-TOP_OFFSET),new FormAttachment(100,-SPACING),new FormAttachment(0,group1LabelSize), new FormAttachment(RIGHT));
	        fd.height = 100;
	        textRemarks = new Text(composite,SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
	        // Remarks are limited to 256 characters; Enter and Tab are intercepted in verifyText.
	        textRemarks.setTextLimit(256);
	        textRemarks.setToolTipText(WorkbenchPlugin.descriptions.getString("WB100")); //$NON-NLS-1$
	        textRemarks.setLayoutData(fd);

	        /* 
	         * minimum size of the shell
	         */
	        Point point = getShell().computeSize(SWT.DEFAULT,SWT.DEFAULT,true);
	        getShell().setMinimumSize(point);
	        
	        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.ibm.im.ims.workbench.wb_mapping_over"); //$NON-NLS-1$
	        
	        // The page starts out incomplete and without an error message; in edit mode the
	        // validatePage call in initWidgetValues can then mark it complete. Values are loaded
	        // before addListeners so that filling the fields does not set the wizard's edited
	        // flag.
	        setControl(composite);
	        
	        setPageComplete(false);
	        /*
	         * Clear page level error message
	         */
	        setErrorMessage(null);
	        
			/*
			 * Initialize widgets 
			 */
			initWidgetValues();
	        
			/*
			 * Register widget listeners
			 */ 	
			addListeners();
	        
		} catch (Throwable e) {
		    // Any exception or error raised while building the page is logged here and not
		    // rethrown.
		    logger.throwing(getClass().getName(),"createControl(Composite parent)", e); //$NON-NLS-1$
		    logger.error(e);
		}
		
		logger.exiting(getClass().getName(),"createControl(Composite parent)"); //$NON-NLS-1$
	}
	
	/**
	 * Fills the widgets for the two modes. In add mode the fields stay empty and the datatype
	 * defaults to character. In edit mode the stored case is loaded and validated at once. In
	 * either mode a read-only controller disables every input afterwards.
	 */
	private void initWidgetValues() {
		
		try {
			// Only the exact string "ADD" selects add mode; any other action type is treated as an
			// edit.
			if(ecController.getActionType().equals("ADD")) { //$NON-NLS-1$
				controlValueType.setText(CHARACTER);
				idType = DBDConstants.C;
				textCaseId.setToolTipText(WorkbenchPlugin.descriptions.getString("WB449")); //$NON-NLS-1$
			}
			else {
				//set case info
				textCaseName.setText(ecController.getCaseName().toUpperCase());
				// In edit mode the name is shown upper-cased and cannot be changed; only the ID,
				// datatype and remarks stay editable.
				textCaseName.setEnabled(false);
				
				//set case ID
				textCaseId.setText(ecController.getCaseId());
				
				//set case type
				if(ecController.getCaseIdType() == ValueDatatypeType.C) {
					// A stored character ID selects the character entry; any other stored datatype
					// is treated as hexadecimal.
					controlValueType.setText(CHARACTER);
					idType = DBDConstants.C;
					textCaseId.setToolTipText(WorkbenchPlugin.descriptions.getString("WB449")); //$NON-NLS-1$
				} else {
					controlValueType.setText(HEXADECIMAL);
					idType = DBDConstants.X;
					// Tooltip arguments are twice the field length, the field length and the field
					// name; e.g. a field length of 4 gives "8", "4" and the name.
					Object[] inserts = new Object[3];
                    inserts[0] = String.valueOf(2*ecController.getControlFieldLength());
                    inserts[1] = String.valueOf(ecController.getControlFieldLength());
                    inserts[2] = ecController.getControlFieldName();	
					textCaseId.setToolTipText(WorkbenchPlugin.descriptions.getString("WB452",inserts)); //$NON-NLS-1$		
				}
				
				// A null remark leaves the remarks field empty.
				String remarksStr = ecController.getRemarks();
				if(remarksStr != null) 
					textRemarks.setText(remarksStr);
				
				// Pushes the loaded values back through the controller setters and can mark the
				// page complete; page1HasBeenEdited stays false here, so the wizard's canFinish
				// still returns false until the user changes something.
				validatePage();
			}
			
			// Applies in both modes, after the values are loaded.
			if(ecController.isReadOnly()) {
				//disable wizard
				textCaseName.setEnabled(false);
				textCaseId.setEnabled(false);
				textRemarks.setEnabled(false);
				controlValueType.setEnabled(false);
			}
		} catch (InvalidInputException iie) {
				// An InvalidInputException raised while loading ends initWidgetValues early and
				// its message is shown as the page error.
				setErrorMessage(iie.getMessage());
			}	
	}

	/**
	 * Gets the parent wizard as an EditCaseWizard.
	 * <p>
	 * This method is provided for type safety, as the parent <code>getWizard</code>
	 * returns <code>IWizard</code> which has no case methods.
	 * </p>
	 * @return the parent wizard
	 */
	public EditCaseWizard getWiz() {
		// Casts getWizard(), so this page must be added to an EditCaseWizard; any other wizard
		// causes a ClassCastException here.
		return (EditCaseWizard) getWizard();
	}
	
    /**
     * Registers widget listeners.
     */
	private void addListeners() {
		// Registers this object on all four inputs; removeListeners must detach exactly the same
		// set.
		controlValueType.addSelectionListener(this);
		textCaseName.addModifyListener(this);
		textCaseId.addModifyListener(this);
		textRemarks.addModifyListener(this);
		textCaseName.addVerifyListener(this);
		textCaseId.addVerifyListener(this);
		textRemarks.addVerifyListener(this);
	}
	
	/**
	 * Removes widget listeners.
	 */
	public void removeListeners() {
		// Used by widgetSelected to detach the listeners while it updates the page; addListeners
		// restores them.
		controlValueType.removeSelectionListener(this);
		textCaseName.removeModifyListener(this);
		textCaseId.removeModifyListener(this);
		textRemarks.removeModifyListener(this);
		textCaseName.removeVerifyListener(this);
		textCaseId.removeVerifyListener(this);
		textRemarks.removeVerifyListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// Any text change, even one undone later, marks the whole wizard as edited before the page
		// is checked again.
		getWiz().page1HasBeenEdited = true;
        validatePage();
	}
	
	/**
	 * Validate user input
	 */
	private void validatePage() {

		// Each flag turns false only when the matching controller setter throws
		// InvalidInputException.
		boolean validCaseName = true;
		boolean validCaseId = true;
		boolean validRemarks = true;
		
    	/* Clear out page level error message */
		setErrorMessage(null);
		
        /* Validate Remarks field */
        try {
			// Fields are checked in the order remarks, ID, name, and each failure overwrites the
			// page error message, so the last failing field's message is the one shown; e.g. with
			// an invalid ID and an empty name, both icons appear but the name's message is
			// displayed.
			ecController.setRemarks(textRemarks.getText());
		} catch (InvalidInputException iie) {
			validRemarks = false;
			setErrorMessage(iie.getMessage());
		}
		
		/* Validate Case Id field */
        try {
			// The ID is judged against idType, so switching the datatype can make the same text
			// valid or invalid.
			ecController.setCaseId(textCaseId.getText(), idType);
			caseIdStatus.setVisible(false);
			caseIdStatus.setToolTipText(null);
        } catch (InvalidInputException iie) {
        	validCaseId = false;
			setErrorMessage(iie.getMessage());
			caseIdStatus.setVisible(true);
			caseIdStatus.setToolTipText(iie.getMessage());
        }
		
        /* Validate Case Name field */
        try {
            ecController.setCaseName(textCaseName.getText());
			caseNameStatus.setVisible(false);
			caseNameStatus.setToolTipText(null);
        } catch (InvalidInputException iie) {
        	validCaseName = false;
			setErrorMessage(iie.getMessage());
			caseNameStatus.setVisible(true);
			caseNameStatus.setToolTipText(iie.getMessage());
        }
        
        // The page is complete only when all three setters accepted their input; any failure
        // leaves it incomplete and keeps the last message.
        if (validCaseName && validCaseId && validRemarks) {
			setErrorMessage(null);
			setPageComplete(true);
		} else {
			setPageComplete(false);
		}
		
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent)
	 */
	public void verifyText(VerifyEvent e) {
		// Runs before SWT inserts the text, so changing e.text here changes what lands in the
		// widget.
		try {
			/* translate modified case name or case id text to all upper case */
			if ( ((e.widget == textCaseName) || (e.widget == textCaseId)) &&
					((e.character == 0) || ((e.character >= (char)97) && (e.character <= (char)122))) ) {
				String upperCaseChar = e.text.toUpperCase();			
				e.text = upperCaseChar;
			}	
			
			// Event processing for comment text widget		
			if (e.widget == textRemarks) {
				// Enter in the remarks field does not add a line: the inserted text is set to null
				// and an information dialog is shown.
				if (e.character == SWT.CR) {
					e.text = null;
					Object[] messageArguments = {WorkbenchPlugin.labels.getString("WB019A"), WorkbenchPlugin.labels.getString("WB019B")}; //$NON-NLS-1$ //$NON-NLS-2$
					// The dialog text is built from the error pattern with the default locale and
					// two label arguments.
					MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
					formatter.setLocale(Locale.getDefault());
					formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC11")); //$NON-NLS-1$
					MessageDialog.openInformation(getShell(), WorkbenchPlugin.errors.getString("EISRC25"), formatter.format(messageArguments)); //$NON-NLS-1$
				} else if (e.character == SWT.TAB) {
					e.text = null;
					// Tab in the remarks field moves focus to the next control instead of
					// inserting a tab character.
					textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
				}
			}					
		} catch (Throwable err) {
			// Errors in key handling are only logged, so typing is never interrupted by an
			// exception.
			logger.throwing(getClass().getName(),"verifyText(VerifyEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Listeners are detached while the tooltip and idType change and are reattached in the
		// finally block even if something throws, so the page never stays without listeners.
		try {
			/* turn off widget listening to prevent event looping */
		    removeListeners();
	
			// Changing the datatype counts as an edit, even when the same entry is chosen again.
			getWiz().page1HasBeenEdited = true;
			
			// Only the datatype combo is registered for selection events, so this check guards
			// against other sources.
			if(e.widget == controlValueType) {
				
				/*
				 * Save off datatype selected and set tooltip for Case ID field
				 */
				if(controlValueType.getText().equals(CHARACTER)) {
					// The character datatype uses the same fixed tooltip as in add mode.
					idType = DBDConstants.C;
					// This tooltip key is the same one used when the page loads in
					// character mode.
					textCaseId.setToolTipText(WorkbenchPlugin.descriptions.getString("WB449")); //$NON-NLS-1$
				} else {
					// Any entry other than the character entry means hexadecimal, and the tooltip
					// is rebuilt from the control field length and name.
					idType = DBDConstants.X;
					Object[] inserts = new Object[3];
                    inserts[0] = String.valueOf(2*ecController.getControlFieldLength());
                    inserts[1] = String.valueOf(ecController.getControlFieldLength());
                    inserts[2] = ecController.getControlFieldName();	
					textCaseId.setToolTipText(WorkbenchPlugin.descriptions.getString("WB452",inserts)); //$NON-NLS-1$
				}
				
				/*
				 * Validate page has appropriate values (length of Case ID field is dependent upon datatype)
				 */
				validatePage();
			}
			
		} catch (Throwable err) {
			logger.throwing(getClass().getName(),"widgetSelected(SelectionEvent e)", err); //$NON-NLS-1$
			logger.error(err);
        } finally {
        	/* turn widget listening back on */
    		addListeners();
        }	
	}
	
}
