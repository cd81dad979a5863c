package com.ibm.im.ims.workbench.wizard.managemapping;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.EditMappingController;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.utilities.EAInputControl;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * 
 *         Edit Mapping Wizard page
 * 
 *         This wizard page is used for editing the mapping name, the control
 *         field and the remarks of a mapping.
 * 
 * 
 */
public class EditMappingWizardPage2 extends WizardPage implements SelectionListener,
		VerifyListener, ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private EAInputControl mappingName, ctlFieldName, commentsEA;
	private Combo comboCtlField;

	private static int fieldBoxWidth = 140;
	private static int commentBoxWidth = 355;

	// Page's Identifier
	public static final String PAGE_NAME = "EditMappingWizardPage1"; //$NON-NLS-1$

	// UI Controls
	Text textMappingName;
	Text textRemarks;

	private EditMappingController emController;
	private String originalSegmentName;
	private String originalFieldName;

	private Boolean warnObsolete = false;

	/**
	 * This is the constructor for the Edit Mapping Wizard page. The original
	 * control segment and control field are remembered.
	 * 
	 */
	public EditMappingWizardPage2(EditMappingController emController) {
		super(EditMappingWizardPage2.PAGE_NAME);
		this.emController = emController;

		setTitle(WorkbenchPlugin.labels.getString("EDIT_MAPPING_2")); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("mapping_wizard_large"))); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.labels.getString("EDIT_MAPPING_3")); //$NON-NLS-1$

		// The control segment and field are read before any editing, so widgetSelected can tell
		// whether the user changed the field.
		originalSegmentName = emController.getCtlSegment();
		originalFieldName = emController.getCtlField();
	}

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	/**
	 * 
	 * This method constructs the User Interface of the wizard.
	 * 
	 * @param parent A widget which will be the parent of the new instance.
	 */
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$

		try {

			UIHelper uih = new UIHelper();

			// Get a Composite and set it's layout
			Composite composite = new Composite(parent, SWT.NONE);
			Display display = parent.getDisplay();
			uih.setDisplay(display);

			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			FormData fd = new FormData();
			composite.setLayoutData(fd);

			// mapping name label and input
			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
			mappingName = new EAInputControl(
					composite,
					SWT.NONE,
					WorkbenchPlugin.labels.getString("MANAGE_MAPPING_10") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001") + WorkbenchPlugin.colon.getString("COLON"), true, 220);//$NON-NLS-1$ //$NON-NLS-2$
			textMappingName = (Text) mappingName.getInputControls()[0];
			textMappingName.setSize(fieldBoxWidth, textMappingName.getSize().y);
			textMappingName.setFocus();
			// The name is limited to 128 characters, and remarks to 256 below.
			textMappingName.setTextLimit(128);
			textMappingName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB453"));
			mappingName.setLayoutData(fd);

			// Construct the Ctl Field combo box
			fd = uih.genFormData(new FormAttachment(mappingName, 10), null, new FormAttachment(0,
					0), null);

			comboCtlField = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
			comboCtlField.setSize(fieldBoxWidth, comboCtlField.getSize().y);
			Vector<FieldModel> fieldList = emController.getPotentialControlFieldList(emController.getCtlSegment());
			Iterator<FieldModel> it = fieldList.iterator();
			while (it.hasNext()) {
				FieldModel currField = it.next();
				comboCtlField.add(currField.getName());
			}

			// Control field label and combo
			ctlFieldName = new EAInputControl(
					mappingName,
					WorkbenchPlugin.labels.getString("MANAGE_MAPPING_12") + " " + WorkbenchPlugin.noxlatlabels.getString("WB075") + WorkbenchPlugin.colon.getString("COLON"), true, comboCtlField);
			ctlFieldName.setMainLabelToolTipText(WorkbenchPlugin.descriptions.getString("WB510")); //$NON-NLS-1$
			ctlFieldName.setLayoutData(fd);

			// Construct the Comment box
			textRemarks = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
			textRemarks.setTextLimit(256);
			textRemarks.setSize(commentBoxWidth, 80);
			textRemarks.setToolTipText(WorkbenchPlugin.descriptions.getString("WB454")); //$NON-NLS-1$
			fd = uih.genFormData(new FormAttachment(ctlFieldName, 10, SWT.BOTTOM), null,
					new FormAttachment(0, 0), null);

			// Comment label and input
			commentsEA = new EAInputControl(
					mappingName, WorkbenchPlugin.labels.getString("WB019A") + WorkbenchPlugin.colon.getString("COLON"), false, textRemarks);
			commentsEA.setLayoutData(fd);
			commentsEA.setMainLabelToolTipText(WorkbenchPlugin.descriptions.getString("WB099")); //$NON-NLS-1$

			// Set the Help context for this page
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.wb_mapping_over"); //$NON-NLS-1$

			// Set the control in the page and make the page not complete for
			// now.
			setControl(composite);
			// The page stays incomplete until a listener runs validatePage. This holds even in
			// edit mode, where the prefilled values may already be valid.
			setPageComplete(false);
			setErrorMessage(null);

			// Initialize the widgets
			initWidgetValues();

			// Add any listeners that need to be active.
			addListeners();

			// Compute actual dialog size and make a minimum.
			Point point = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			// The shell's minimum size is taken from its preferred size once all controls exist,
			// so it cannot be shrunk so far that fields are cut off.
			getShell().setMinimumSize(point);

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}

		logger.exiting(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
	}

	/**
	 * 
	 * This method will populate the values for various fields.
	 * 
	 */
	private void initWidgetValues() {

		if (emController.getActionType().equals("EDIT")) {
			// In edit mode the name is shown in upper case and locked, so an existing mapping
			// cannot be renamed here.
			textMappingName.setText(emController.getMappingName().toUpperCase());
			textMappingName.setEnabled(false);
			comboCtlField.setText(emController.getCtlField());
			textRemarks.setText(emController.getRemarks());
		}

		// Read-only disables every input after values are filled, so in edit mode the user still
		// sees the current data.
		if (emController.isReadOnly()) {
			textMappingName.setEnabled(false);
			comboCtlField.setEnabled(false);
			textRemarks.setEnabled(false);
		}

	}

	/**
	 * This method will add the required listeners to various UI elements.
	 */
	private void addListeners() {

		// Combos
		comboCtlField.addSelectionListener(this);

		// Text boxes
		textMappingName.addModifyListener(this);
		textRemarks.addModifyListener(this);
		// Text boxes
		textMappingName.addVerifyListener(this);
		textRemarks.addVerifyListener(this);
	}

	/**
	 * This method will remove the required listeners to various UI elements.
	 */
	public void removeListeners() {

		// Combos
		comboCtlField.removeSelectionListener(this);

		// Text boxes
		textMappingName.removeModifyListener(this);
		textRemarks.removeModifyListener(this);
		// Text boxes
		textMappingName.removeVerifyListener(this);
		textRemarks.removeVerifyListener(this);
	}

	/**
	 * This method is called when a control field is selected in the combo
	 * box. Changing the control field of an existing mapping that has cases
	 * warns the user once.
	 * 
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == comboCtlField) {
			// The warning applies only when editing an existing mapping that already has cases and
			// the field differs from the one saved in the constructor. Returning to the original
			// field raises no warning.
			if (!comboCtlField.getText().equals(originalFieldName)
					&& emController.getActionType().equals("EDIT")
					&& emController.getMappingModel().getMappingCases().hasNext()) {
				// The flag is never reset, so the obsolete-case warning appears at most once per
				// page, even if the user switches fields several times.
				if (warnObsolete == false) {
					warnUserOfObsoleteObjects();
				}
			}
			setPageComplete(validatePage());
		}
	}

	private void warnUserOfObsoleteObjects() {
		warnObsolete = true;
		String mapCaseLabel = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_9");
		String ctrlFieldValueLabel = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_8");
		StringBuffer caseList = new StringBuffer();
		Iterator<MappingCaseModel> caseIter = emController.getMappingModel().getMappingCases();
		while (caseIter.hasNext()) {
			MappingCaseModel caseModel = caseIter.next();
			caseList.append(mapCaseLabel + ": " + getFixLengthCaseName(caseModel.getName())
					+ ctrlFieldValueLabel + ": " + caseModel.getDependingOnFieldValue().getValue()
					+ System.getProperty("line.separator"));
		}

		Warnings warnings = new Warnings(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				WorkbenchPlugin.errors.getString("EISRC27"), null,//$NON-NLS-1$
				WorkbenchPlugin.errors.getString("EDITMAP_WIZ_005"), MessageDialog.WARNING, //$NON-NLS-1$
				new String[] { IDialogConstants.OK_LABEL }, 0);
		warnings.setWarnings(caseList.toString());
		warnings.setFontName("Courier New");

		warnings.open();
	}

	private String getFixLengthCaseName(String caseName) {
		String flCaseName = null;
		String spaces = "                                    ";
		int defaultFixLength = 14;
		int minGapSize = 3;
		int caseNameLen = caseName.length();

		// A name is padded only when it leaves at least the three-space gap within 14 columns, so
		// the warning list lines up in the fixed-width font. A 5-character name gets 9 spaces and
		// becomes 14 wide.
		if ((caseNameLen + minGapSize) < defaultFixLength) {
			int remainingSpaces = defaultFixLength - caseNameLen;
			flCaseName = caseName + spaces.substring(0, remainingSpaces);
		} else {
			// Longer names are cut to 8 characters, then "..." and three spaces, for the same 14
			// columns. An 11-character name keeps its first 8 characters. The space literal must
			// stay at least 14 characters long or substring throws.
			flCaseName = caseName.substring(0, defaultFixLength - minGapSize - 3) + "..."
					+ spaces.substring(0, minGapSize);
		}

		return flCaseName;
	}

	/**
	 * This method is called when user selects default value from a
	 * dropdown/checkbox.
	 * 
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * This method returns the wizard for the page
	 * 
	 * @return EditMappingWizard
	 */
	public EditMappingWizard getWiz() {
		return (EditMappingWizard) getWizard();
	}

	/**
	 * This method returns the mapping name
	 * 
	 * @return String
	 */
	public String getMappingName() {
		return textMappingName.getText();
	}

	/**
	 * This method return the control field
	 * 
	 * @return String
	 */
	public String getCtlField() {
		return comboCtlField.getText();
	}

	/**
	 * This method returns the remarks for the mapping.
	 * 
	 * @return String
	 */
	public String getRemarks() {
		return textRemarks.getText();
	}

	/**
	 * This method is called when there is a change in the text of the text
	 * boxes.
	 * 
	 */
	@Override
	public void modifyText(ModifyEvent e) {

		try {

			if (e.widget == textMappingName) {
				validateMappingNameInput();
			} else if (e.widget == comboCtlField) {
				validateCtlFieldSelection();
			}

			// validatePage validates both fields again, so the last check decides the error
			// message shown.
			setPageComplete(validatePage());
		} catch (Throwable err) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}
	}

	/*
	 * @see VerifyListener#verifyText(VerifyEvent)
	 */
	public void verifyText(VerifyEvent e) {

		try {

			if (e.widget == textMappingName) {
				// Typed lowercase letters and pasted text, which has character 0, are
				// upper-cased, so the text is upper case as entered.
				if ((e.character == 0 || (e.character >= 'a' && e.character <= 'z'))) {
					String upperCaseChar = e.text.toUpperCase();
					e.text = upperCaseChar;
				}
			}

			if (e.widget == textRemarks) {

				// Disable Carriage Return
				if (e.character == SWT.CR) {

					// A null text cancels the keystroke, so the remarks never hold a line break.
					// The dialog tells the user why the key did nothing.
					e.text = null;

					Object[] messageArguments = { WorkbenchPlugin.labels.getString("WB019A"),
							WorkbenchPlugin.labels.getString("WB019B") };

					MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
					formatter.setLocale(Locale.getDefault());
					formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC11")); //$NON-NLS-1$
					MessageDialog.openInformation(getShell(),
							WorkbenchPlugin.errors.getString("EISRC25"), formatter.format(messageArguments)); //$NON-NLS-1$
				} else if (e.character == SWT.TAB) {
					// In a multi-line text, TAB would otherwise insert a tab character. Here it is
					// dropped and focus moves to the next control instead.
					e.text = null;
					textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
				}
			}

		} catch (Throwable err) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}
	}

	/**
	 * Validate control field selection<br>
	 * 
	 * @return
	 */
	private boolean validateCtlFieldSelection() {
		String ctlField = getCtlField();
		boolean validCtlField = true;

		try {

			emController.validateCtlField(ctlField);
			ctlFieldName.setValidationMessage(null, IMessageProvider.NONE);
			setErrorMessage(null);

		} catch (InvalidInputException iie) {
			validCtlField = false;
			ctlFieldName.setValidationMessage(iie.getMessage(), IMessageProvider.ERROR);
			setErrorMessage(iie.getMessage());
		}

		return validCtlField;
	}

	/**
	 * Validate mapping name<br>
	 * 
	 * @return
	 */
	private boolean validateMappingNameInput() {
		String mappingNameStr = textMappingName.getText();
		boolean validMappingName = true;

		try {

			emController.validateMappingName(mappingNameStr);
			mappingName.setValidationMessage(null, IMessageProvider.NONE);
			setErrorMessage(null);

		} catch (InvalidInputException iie) {
			validMappingName = false;
			mappingName.setValidationMessage(iie.getMessage(), IMessageProvider.ERROR);
			setErrorMessage(iie.getMessage());
		}

		return validMappingName;
	}

	/**
	 * Validate the control field and the mapping name of the page.<br>
	 * 
	 * @return
	 */
	private boolean validatePage() {
		// Both checks run without short-circuiting, so each control shows its own validation
		// message and the page error ends up from the mapping name when both fail; when the name
		// is valid, a control field error is shown again in the page header.
		boolean ctlFieldSelected = validateCtlFieldSelection();
		boolean mappingNameSpecified = validateMappingNameInput();
		if (mappingNameSpecified && !ctlFieldSelected)
			validateCtlFieldSelection();

		if (ctlFieldSelected && mappingNameSpecified) {
			return true;
		} else {
			return false;
		}
	}

}
