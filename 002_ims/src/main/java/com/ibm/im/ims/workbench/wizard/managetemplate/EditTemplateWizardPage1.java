/*
 * Builds and validates the first page of the template wizard, where the user enters a template
 * name, a variable string and a list of replacement strings. createControl lays the widgets out
 * with FormLayout, fills them from the EditTemplateController in edit mode, and only then attaches
 * this page as the modify and selection listener. Every edit is pushed into the shared controller
 * and checked again: the per-field checks set inline messages through EAMessageControl and the
 * wizard's error line, and validatePage then asks the controller for its required-field and
 * semantic checks to decide page completion. Replacement strings live both in the table and in the
 * controller, and the add and remove handlers keep the two in step.
 */
package com.ibm.im.ims.workbench.wizard.managetemplate;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.template.EditTemplateController;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.EAMessageControl;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Acts as its own SelectionListener and ModifyListener, so widgetSelected and modifyText dispatch
 * on the event source rather than on separate listener objects.
 */
public class EditTemplateWizardPage1 extends WizardPage implements SelectionListener, ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String PAGE_NAME = "EditTemplateWizardPage1";

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Picks the add icon and description only when the controller's action type equals ADD; any
	 * other value gets the edit variants. The controller is kept for the page's lifetime and holds
	 * every field value the page edits.
	 */
	protected EditTemplateWizardPage1(EditTemplateController editTemplateController) {
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.descriptions.getString("EDIT_TEMPLATE_SUBTITLE"));
		if (editTemplateController.getActionType().equals("ADD")) {
			setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("add_template_wizard")));
			setDescription(WorkbenchPlugin.descriptions.getString("ADD_TEMPLATE_DESCRIPTION"));
		}
		else {
			setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("edit_template_wizard")));	
			setDescription(WorkbenchPlugin.descriptions.getString("EDIT_TEMPLATE_DESCRIPTION"));
		}
		this.editTemplateController = editTemplateController;
	}

	/**
	 * Shows inline validation messages beside each registered control; it is created in
	 * createControl, so every validation method needs createControl to have run first.
	 */
	private EAMessageControl msgControl = null; // Custom Message Manager
	public static final String TEMPLATE_NAME = "TEMPLATE_NAME";
	public static final String ALL = "ALL";
	public static final String VARIABLE_STRING = "VARIABLE_STRING";
	public static final String REPLACEMENT_STRING = "REPLACEMENT_STRING";
	/**
	 * Each label is its resource text followed by the colon resource; the widest of them sets
	 * where the text fields start.
	 */
	private static final String REPLACEMENT_LABEL = WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_4") +  WorkbenchPlugin.colon.getString("COLON");
	private static final String TEMPLATE_NAME_LABEL = WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_1") +  WorkbenchPlugin.colon.getString("COLON");
	private static final String VARIABLE_STRING_LABEL = WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_2") +  WorkbenchPlugin.colon.getString("COLON");
	
	/**
	 * Read once when the class loads from the JavaCore compiler options, so the identifier test in
	 * validateInputReplacementString follows those source and compliance levels rather than a
	 * fixed Java version.
	 */
	private static final String complianceLevel = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
	private static final String sourceLevel = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
    
	private EditTemplateController editTemplateController = null;

	/**
	 * Pixel gaps used in the FormAttachments: vertical spacing between rows, the inset from the
	 * 70% right edge, and the small gap after the required-field asterisk.
	 */
	private int verticalOffset = 10;
	private int horizontalOffset = 10;
	private int margin = 2;
	/**
	 * Left inset of the replacement label inside the group; it is also added into the shell's
	 * minimum width.
	 */
	private int reqFieldSize = 5;
	
	private Label labelReqTemplateName;	
	private Label labelTemplateName;
	private Label labelVariableString;
	private Label labelReplacementStr;
	private Label labelReqVariableStr;	
	
	private Text textTemplateName;
	private Text textVariableString;
	private Text textReplacement;
	
	private Link templateHelpLink;
	private Button addButton;
	private Button removeButton;
	
	private Table replacementStringTable;

	@Override
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(),"createControl(Composite parent)");
		try {
			UIHelper uih = new UIHelper();
			FormData fd;

			Composite composite = new Composite(parent, SWT.NONE);			
			Display display = parent.getDisplay();
			uih.setDisplay(display);			
			

			//create top level layout
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			
			fd = new FormData();			
			composite.setLayoutData(fd);
			
			//create control
			//first compute the size needed for this column of buttons
			int [] buttonSizes  = new int[]{Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB008A")),
					Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB042A")),
					Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB009A"))};
			// Add and Remove share the width of the widest of the three button captions plus
			// margin, so they line up in one column.
			int buttonWidth = Utility.getMaxSize(buttonSizes) + margin;
			
			//size available for the text fields.
			int [] labelSizes = new int[]{Utility.getTextWidth(composite, SWT.NONE, TEMPLATE_NAME_LABEL),
					Utility.getTextWidth(composite, SWT.NONE, VARIABLE_STRING_LABEL),
					Utility.getTextWidth(composite, SWT.NONE, REPLACEMENT_LABEL)};
			// Text fields start at the widest field label plus the width of an asterisk, which
			// leaves room for the red required marker placed in front of each label.
			int labelWidth = Utility.getMaxSize(labelSizes) + Utility.getTextWidth(parent, SWT.NONE, "*");
			
			// Template Name Field
			fd = uih.genFormData(new FormAttachment(0, verticalOffset), null, new FormAttachment(0, margin), null);
			// The red asterisk marks the field as required; the field label is then attached
			// margin pixels to its right.
			labelReqTemplateName = uih.genRequiredSymbol(composite, SWT.NONE, fd,
					composite.getDisplay().getSystemColor(SWT.COLOR_RED));
			labelReqTemplateName.setFont(getFont());

			fd = uih.genFormData(new FormAttachment(0, verticalOffset), null,
					new FormAttachment(labelReqTemplateName, margin), null);
			labelTemplateName = new Label(composite, SWT.NONE);
			labelTemplateName.setText(TEMPLATE_NAME_LABEL);
			labelTemplateName.setLayoutData(fd);

			// Left edge labelWidth pixels from the composite's left side, right edge at 70% of its
			// width less horizontalOffset, so the field widens with the page.
			fd = uih.genFormData(new FormAttachment(0, verticalOffset), null, new FormAttachment(0, labelWidth), new FormAttachment(70, -horizontalOffset));			
			textTemplateName = new Text(composite, SWT.BORDER | SWT.SINGLE);
			// The template name, variable string and replacement fields each accept at most 8
			// characters.
			textTemplateName.setTextLimit(8);
			textTemplateName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB079"));
			textTemplateName.setLayoutData(fd);		
		
			// Variable String Field
			fd = uih.genFormData(new FormAttachment(labelTemplateName, verticalOffset + 5), null,
					new FormAttachment(0, margin), null);
			labelReqVariableStr = uih.genRequiredSymbol(composite, SWT.NONE, fd,
					display.getSystemColor(SWT.COLOR_RED));
			labelReqVariableStr.setFont(getFont());

			fd = uih.genFormData(new FormAttachment(labelTemplateName, verticalOffset + 5), null,
					new FormAttachment(labelReqVariableStr, margin), null);
			labelVariableString = new Label(composite, SWT.NONE);
			labelVariableString.setText(VARIABLE_STRING_LABEL);
			labelVariableString.setToolTipText(WorkbenchPlugin.descriptions.getString("TEMPLATENAME_HOVERTXT01"));
			labelVariableString.setLayoutData(fd);

			fd = uih.genFormData(new FormAttachment(labelTemplateName, verticalOffset + 5), null,
					new FormAttachment(0, labelWidth), new FormAttachment(70, -horizontalOffset));
			textVariableString = new Text(composite, SWT.BORDER | SWT.SINGLE);
			textVariableString.setTextLimit(8);
			textVariableString.setToolTipText(WorkbenchPlugin.descriptions.getString("VARIABLESTRING_HOVERTXT02"));
			textVariableString.setLayoutData(fd);
			
			//Template Replacement String
			FormLayout templateFL = new FormLayout();
			templateFL.marginHeight = 5;
			templateFL.marginWidth = 5;
			
			// The group spans the full width below the variable string row and has its own
			// FormLayout, so the attachments below are relative to the group, not to the page.
			fd = uih.genFormData(new FormAttachment(labelVariableString, verticalOffset + 5), null,
					new FormAttachment(0, 0), new FormAttachment(100, 0));	
			Group replacementGrp = new Group(composite, SWT.NONE);
			replacementGrp.setText(WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_7"));
			replacementGrp.setLayout(templateFL);
			replacementGrp.setLayoutData(fd);
			
			fd = uih.genFormData(new FormAttachment(replacementGrp, verticalOffset), null,
					new FormAttachment(0, 0), new FormAttachment(100, 0));
			fd.width = replacementGrp.getClientArea().width;			
			templateHelpLink = new Link(replacementGrp, SWT.LEFT);
			String textLink = WorkbenchPlugin.descriptions.getString("MANAGE_TEMPLATE_1");			
			templateHelpLink.setText(textLink);
			templateHelpLink.setLayoutData(fd);
			
			fd = uih.genFormData(new FormAttachment(templateHelpLink, verticalOffset), null,
					new FormAttachment(0, reqFieldSize), null);
			
			fd = uih.genFormData(new FormAttachment(templateHelpLink, verticalOffset), null,
					new FormAttachment(0, reqFieldSize), null);
			labelReplacementStr = new Label(replacementGrp, SWT.NONE);
			labelReplacementStr.setText(REPLACEMENT_LABEL);
			labelReplacementStr.setLayoutData(fd);	
			
			// Add is pinned to the group's right edge; the replacement text field then stretches
			// from the label column to 20 pixels left of it.
			fd = uih.genFormData(new FormAttachment(templateHelpLink, verticalOffset + margin), null,
					null, new FormAttachment(100, 0));
			fd.width = buttonWidth;
			addButton = new Button(replacementGrp, SWT.CENTER);
			addButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
			addButton.setLayoutData(fd);
			// Starts disabled; modifyText enables it only once the replacement field holds a
			// string that passes validateReplacementString.
			addButton.setEnabled(false);
			
			fd = uih.genFormData(new FormAttachment(templateHelpLink, verticalOffset + margin), 
					null, new FormAttachment(0, labelWidth - margin*2), new FormAttachment(addButton, -20));
			textReplacement = new Text(replacementGrp, SWT.BORDER | SWT.SINGLE);
			textReplacement.setToolTipText(WorkbenchPlugin.descriptions.getString("REPLACEMENT_HOVERTXT03"));
			textReplacement.setTextLimit(8);
			textReplacement.setLayoutData(fd);
			
			fd = uih.genFormData(new FormAttachment(addButton, verticalOffset + margin), null,
					null, new FormAttachment(100, 0));
			fd.width = buttonWidth;
			removeButton = new Button(replacementGrp, SWT.CENTER);
			removeButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
			removeButton.setLayoutData(fd);
			// Starts disabled; handleTableSelection enables it while the table has a selection.
			removeButton.setEnabled(false);
			
			// The table sits in a wrapper composite 120 pixels high, bounded on the right by the
			// Remove button, because TableColumnLayout must be set on a parent whose only child is
			// the table.
			fd = uih.genFormData(new FormAttachment(labelReplacementStr, verticalOffset + 5), 
					null, new FormAttachment(0, 0), new FormAttachment(removeButton, -20));
			fd.height = 120;
			
			Composite tableWrap = new Composite(replacementGrp, SWT.NONE);
			tableWrap.setLayoutData(fd);
			
			// MULTI lets several rows be chosen at once, and handleRemoveReplacementString removes
			// them all in one call.
			replacementStringTable = new Table(tableWrap, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
			replacementStringTable.addSelectionListener(this);
			String columTable = WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_5");
			replacementStringTable.setLinesVisible(true);
			replacementStringTable.setHeaderVisible(true);
			setColumn(replacementStringTable, columTable);
			
			// Tab order inside the group: type a string, add it, move to the table, then remove.
			Control [] replacementList = {textReplacement, addButton, tableWrap, removeButton};
			replacementGrp.setTabList(replacementList);
			
			msgControl = new EAMessageControl(composite);
			
			// Registers the three text fields with msgControl so their validation messages can be
			// shown beside them.
			addMessageControls();
			// Fills the fields before addListeners runs, so the setText calls here do not reach
			// modifyText and do not write values back into the controller.
			initWidgetValues();			
			
			TableColumnLayout tableLayout = new TableColumnLayout();			
			tableWrap.setLayout(tableLayout);
			// Weight 100 on the only column makes it take the table's full width.
			tableLayout.setColumnData(replacementStringTable.getColumn(0), new ColumnWeightData(100));			
			
			// In edit mode the loaded values are checked at once, so the page opens with the right
			// messages and completion state.
			if ( getWiz().isEditAction() ) {				
			    validatePage();				
			}			
			
			// Minimum shell width is the replacement label inset plus the label column plus the
			// column header's text width; the height is fixed at 640 pixels.
			int minimumSize = reqFieldSize + labelWidth + Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_5"));
			getContainer().getShell().setMinimumSize(minimumSize, 640);
			
			setControl(composite);
			
			// Listeners are attached last, once the widgets already hold their initial values.
			addListeners();
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_managetemplate1");
			
		} catch (Throwable e) {
			// Any failure while building the page is logged and not rethrown.
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
		}
		logger.exiting(this.getClass().getName(),"createControl(Composite parent)");
	}
	
	/**
	 * Adds one movable, resizable column with the given header; the page creates a single column,
	 * which later code refers to as index 0.
	 */
	private void setColumn(Table table, String columnLabel) {
		TableColumn tableColumn = new TableColumn(table, SWT.NONE);
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}
	
	/**
	 * Only the EDIT action type loads existing values, and the template name is shown upper-cased;
	 * for any other action type the fields stay empty.
	 */
	private void initWidgetValues() {		
		if ( editTemplateController.getActionType().equals("EDIT") ) {
			textTemplateName.setText(editTemplateController.getTemplateName().toUpperCase());			
			textVariableString.setText(editTemplateController.getVarString());
			List<String> replacementStrings = editTemplateController.getReplacementStrings();
			populateTableItemFromReplacementString(replacementStrings);
		}
	}
	
	/**
	 * A null list leaves the table empty; the column is packed either way to fit its widest entry.
	 */
	private void populateTableItemFromReplacementString(List<String> replacementStrings) {
		if ( replacementStrings != null ) {
			for (int i = 0; i < replacementStrings.size(); i++) {
				TableItem item=new TableItem(replacementStringTable, SWT.NONE);
				item.setText(0,replacementStrings.get(i));
			}
		}
		replacementStringTable.getColumn(0).pack();
	}
	
	private void addListeners() {
		addButton.addSelectionListener(this);
		removeButton.addSelectionListener(this);
		textTemplateName.addModifyListener(this);
		textVariableString.addModifyListener(this);
		textReplacement.addModifyListener(this);
	}
	
	/**
	 * Detaches the listeners that addListeners attached; the table's own selection listener, added
	 * in createControl, stays in place.
	 */
	public void removeListeners(){
		addButton.removeSelectionListener(this);
		removeButton.removeSelectionListener(this);
		textTemplateName.removeModifyListener(this);
		textVariableString.removeModifyListener(this);
		textReplacement.removeModifyListener(this);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		try {
			Object source = e.getSource();
			// The three source checks are separate ifs, so the handler matching the source runs
			// and validatePage follows it; an error from any step marks the page incomplete and is
			// logged.
			if (source == addButton)
				handleAddReplacementString();
				if ( source == removeButton)
					handleRemoveReplacementString();		
				if ( source == replacementStringTable)
				    handleTableSelection();
				
				validatePage();
		} catch ( Throwable err ) {			
			setPageComplete(false);
			logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)", err);
		}
	}
	
	/**
	 * Rejected input returns early and leaves validateReplacementString's message in place.
	 * Accepted input is added both as a table row and to the controller, so the two lists stay
	 * aligned.
	 */
	private void handleAddReplacementString() throws InvalidInputException {
		
		String newReplStr = textReplacement.getText();	
			
		
		if (!validateReplacementString(newReplStr)) {
			return;
		}

		TableItem ti=new TableItem(replacementStringTable, SWT.NONE);
		ti.setText(0,newReplStr);
		replacementStringTable.getColumn(0).pack();
		
		editTemplateController.addReplacementString(newReplStr);
		
		// Clearing the field fires modifyText, which disables Add again until new valid input is
		// typed.
		textReplacement.setText(""); //$NON-NLS-1$
		textReplacement.setFocus();
		msgControl.clearValidationMessage(textReplacement);
		setErrorMessage(null);	
		
	}
	
	/**
	 * Remove is enabled only while at least one row is selected.
	 */
	private void handleTableSelection() {
	    TableItem [] selecteds = replacementStringTable.getSelection();
	    if ( selecteds != null && selecteds.length > 0 ) {
	        removeButton.setEnabled(true);
	    }
	    else {
	        removeButton.setEnabled(false);
	    }
	}
	
	/**
	 * Row indices are gathered before anything is removed, since the TableItems cannot be used
	 * once their rows are gone. Each string is removed from the controller by its text; adding
	 * rejects strings the controller already holds, so the text picks out the matching entry. With
	 * rows 0 and 2 selected, selInds is {0, 2} and one remove call drops both.
	 */
	private void handleRemoveReplacementString() throws ModelException, InvalidInputException {		    		   
	    TableItem [] selecteds = replacementStringTable.getSelection();
	    int [] selInds  = new int[selecteds.length];
	    for ( int i = 0; i < selecteds.length; i++ ) {
	        selInds[i] = replacementStringTable.indexOf(selecteds[i]);
	    }
	    
	    for ( TableItem ti : selecteds ) {
	        editTemplateController.removeReplacementString(ti.getText());
    	}
	    
	    replacementStringTable.remove(selInds);
	    validatePage();
	}
	
	/**
	 * All three field checks run, each setting or clearing its own inline message, and the
	 * wizard's error line is cleared here only when all three pass; if several fail, the line
	 * shows the last failing check's message. Completion is then set true when both controller
	 * checks return without throwing.
	 */
	public void validatePage() throws ModelException, InvalidInputException {					
		try { 
		    
			boolean replStringOK = validateReplacementString(textReplacement.getText());
		    boolean tempateNameOK = valdidateInputTemplateName();
			boolean variableStringOK = valdidateInputVariableString();
			if ( tempateNameOK && variableStringOK && replStringOK ) {				
				setErrorMessage(null);
			}	
			
			editTemplateController.validateAllRequiredFields();
			editTemplateController.semanticCheck();
			setPageComplete(true);
			
		} catch (InvalidInputException ex) {
			setPageComplete(false);
			logger.throwing(this.getClass().getName(), "", ex);			
			throw ex;			
		}
	}	
	
	@Override
	public void modifyText(ModifyEvent e) {
		try {
			Object source = e.getSource();
			if (source == textReplacement) {
				// Add is disabled first and enabled again only for non-empty input that passes
				// both the character check and the duplicate check.
				addButton.setEnabled(false);
				String s = textReplacement.getText();
				if (s != null && !s.isEmpty() && validateReplacementString(s)) {
					addButton.setEnabled(true);
				}
			}			
			else if (source == textTemplateName) {
				editTemplateController.setTemplateName(textTemplateName.getText());				
				valdidateInputTemplateName();
			}
			else if (source == textVariableString) {
				editTemplateController.setVarString(textVariableString.getText());
				valdidateInputVariableString();
			}
			validatePage();
		} catch (Exception err) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", err);
		}
	}
	
	/**
	 * Runs the character check only on non-empty input, then checks for a duplicate in the
	 * controller's list, and reports the first failure both inline and on the wizard's error line.
	 * Null or empty input skips the character check and goes straight to the duplicate lookup. On
	 * success it clears both messages, which can also clear an error line set by another field.
	 */
	private boolean validateReplacementString(String s) {		
		if ( s != null && !s.isEmpty() && !validateInputReplacementString(s)) {
			Object[] inserts = new Object[2];
            inserts[0]=WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_3");
            inserts[1]=s;
            msgControl.setValidationMessage(textReplacement, WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_5",inserts), IMessageProvider.ERROR);
            setErrorMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_5",inserts));
            return false;		
		}	
		
		if ( editTemplateController.containsReplacementString(s)) {
			String templateName = editTemplateController.getTemplateName();
			Object[] inserts = {templateName, s};
			String errorMsg = WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_1",inserts);			
			msgControl.setValidationMessage(textReplacement, errorMsg, IMessageProvider.ERROR);			
			setErrorMessage(errorMsg);
			return false;
		}
		
		msgControl.clearValidationMessage(textReplacement);
		setErrorMessage(null);
		return true;
	}	

	/**
	 * A default selection, such as double-clicking a table row, is handled exactly like a normal
	 * selection.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/**
	 * Returns the controller's value, which modifyText keeps in step with the text field.
	 */
	public String getTemplateName() {
		return editTemplateController.getTemplateName();
	}

	private void addMessageControls() {
		msgControl.addControl(textTemplateName);
		msgControl.addControl(textVariableString);
		msgControl.addControl(textReplacement);
	}

	public String getVariableString() {
		return editTemplateController.getVarString();
	}

	/**
	 * Checks run in this order: empty, contains a space, name already taken, then the controller's
	 * own validity rule, and the first failure sets the message. The taken check applies only when
	 * templateNameHasChanged reports a change, so an edited template can keep its own name.
	 */
	public boolean valdidateInputTemplateName() {
		String templateNameStr = textTemplateName.getText();			
		boolean isValid = true;
		
		//Validate template name	
		if ( templateNameStr.isEmpty() ) {
			Object [] inserts = {WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_1")};
			msgControl.setValidationMessage(textTemplateName, WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_4",inserts), IMessageProvider.ERROR);
			setErrorMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_4",inserts));
			isValid = false;			
		}
		else if ( templateNameStr.contains(" ") ) { //Not allowed to have a space		
		    Object [] inserts = {WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_1")};
		    msgControl.setValidationMessage(textTemplateName, WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_10",inserts), IMessageProvider.ERROR);
		    setErrorMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_10",inserts));
		    isValid = false;
		}
		
		if ( isValid ) {
			if ( editTemplateController.templateNameHasChanged(templateNameStr) && editTemplateController.isNewTemplateNameTaken(templateNameStr) ) {
			    Object [] inserts = {editTemplateController.getTemplateName()};
			    msgControl.setValidationMessage(textTemplateName, WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_3",inserts), IMessageProvider.ERROR);
			    setErrorMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_3",inserts));			    
			    isValid = false;
			}
			else if ( !editTemplateController.isTemplateNameValid(templateNameStr) ) {
				Object [] inserts = {templateNameStr, WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_1")};
				String msg = WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_5",inserts);
				msgControl.setValidationMessage(textTemplateName, msg, IMessageProvider.ERROR);
				setErrorMessage(msg);		        		             
				isValid = false;
				
			}			
			
		}
		
		// A failure marks the page incomplete; a pass only clears the inline message and leaves
		// the wizard's error line to the caller.
		if ( isValid )
			msgControl.clearValidationMessage(textTemplateName);
		else {
			setPageComplete(false);
		}		
		return isValid;
	}
	
	/**
	 * Applies the same empty and space checks as the template name, then a taken check only when
	 * variableStringHasChanged reports a change; this field has no further controller validity
	 * rule.
	 */
	public boolean valdidateInputVariableString() throws ModelException {
		String variableStr = textVariableString.getText();	
		boolean isValid = true;
				
		if ( variableStr.isEmpty() ) {
			Object [] inserts = {WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_2")};
			msgControl.setValidationMessage(textVariableString, WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_4",inserts), IMessageProvider.ERROR);
			setErrorMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_4",inserts));
			isValid = false;
		}
		else if ( variableStr.contains(" ") )  { //Not allowed to have a space			
            Object [] inserts = {WorkbenchPlugin.labels.getString("EDIT_TEMPLATE_WIZ_2")};
            msgControl.setValidationMessage(textVariableString, WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_10",inserts), IMessageProvider.ERROR);
            setErrorMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_10",inserts));
			isValid = false;
		}	
		
		if ( isValid ) {				
			if ( editTemplateController.variableStringHasChanged(variableStr) &&  editTemplateController.isNewVariableStringTaken(variableStr)) {
			    Object [] inserts = {editTemplateController.getVarString()};
			    msgControl.setValidationMessage(textVariableString, WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_9",inserts), IMessageProvider.ERROR);
                setErrorMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_9",inserts));
                isValid = false;                
			}				
		}	
		
		if ( isValid )
			msgControl.clearValidationMessage(textVariableString);
		else {
			setPageComplete(false);
		}		
		return isValid;
	}


	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if ( visible ) {
			try {
				validatePage();
			} catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e);
			}
		}
	}
	
	/**
	 * Casts the hosting wizard, so this page must be added to an EditTemplateWizard.
	 */
	protected EditTemplateWizard getWiz() {
		return (EditTemplateWizard) getWizard();

	}
	
	/**
	 * Null or empty input is rejected. The identifier test runs once for each letter, on the rest
	 * of the string from that letter, so a leading non-letter that isSpecialChar lets through is
	 * never judged by it. For the input new, the first suffix is the keyword new, which
	 * validateIdentifier rejects, so the string fails.
	 */
	private boolean validateInputReplacementString ( String inputStr ) {
		if (inputStr == null || inputStr.isEmpty()) {
			return false;
		}
		
		// '@', '#', blanks and special characters are rejected; letters must start a valid Java identifier
		for (int i = 0; i < inputStr.length() ; i++) {
		    char currentChar = inputStr.charAt(i);
		    
		    if ((currentChar == '@') || (currentChar == '#') || (currentChar) == ' ') {
		        return false;
		    }
		    
		    if( com.ibm.im.ims.workbench.model.utilities.Utility.isSpecialChar(inputStr.charAt(i)) ) {
		        return false;
		    }
		    
		    if( Character.isLetter(currentChar) ) {
		        if ( !JavaConventions.validateIdentifier(inputStr.substring(i), sourceLevel, complianceLevel).isOK() ) {		           
		            return false;
		        }
		    }	    
		}
		return true;
	}
}
