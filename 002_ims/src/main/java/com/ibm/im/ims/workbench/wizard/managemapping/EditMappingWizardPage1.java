/*
 * Builds the control-segment form of the mapping wizard: a mapping-name text, read-only
 * control-segment and control-field combos, and a remarks text, each wrapped in an EAInputControl
 * that holds its label and validation message. createControl stacks these in a FormLayout, fills
 * the combos from the controller, then calls initWidgetValues and only after that addListeners.
 * The page is its own listener. A segment change reloads the field list, and a segment or field
 * change can show a one-time warning listing the mapping's existing cases. Edits revalidate
 * through the controller's validate methods and set page completion, which the wizard reads before
 * calling the getters on finish.
 */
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

public class EditMappingWizardPage1 extends WizardPage implements
        SelectionListener, VerifyListener, ModifyListener {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Each setValidationMessage call on these wrappers marks its own control, while
     * setErrorMessage fills the shared page header.
     */
    private EAInputControl mappingName;
    private EAInputControl ctlSegmentName;
    private EAInputControl ctlFieldName;
    private EAInputControl commentsEA;

    private Combo comboCtlField;
    private Combo comboCtlSegment;

    /**
     * Pixel widths given to setSize: the name text and both combos use 140, the remarks box 355.
     */
    private static int fieldBoxWidth = 140;
    private static int commentBoxWidth = 355;
    public static final String PAGE_NAME = "EditMappingWizardPage1"; //$NON-NLS-1$

    Text textMappingName;
    Text textRemarks;

    private EditMappingController emController;
    // Variables used to determine if the user has changed the control field or
    // segment
    //
    private String originalSegmentName = null;
    /**
     * Unlike originalSegmentName, which widgetSelected moves to each newly loaded segment, this
     * keeps the field the controller held when the page was built.
     */
    private String originalFieldName = null;
    /**
     * Set when warnUserOfObsoleteObjects starts, so the case warning is offered at most once per
     * page instance however often the selections change.
     */
    private Boolean warnObsolete = false;

    /*
     * public constructor
     */
    public EditMappingWizardPage1(EditMappingController emController) {
        // call the super constructor
        super(PAGE_NAME);
        // set the edit model controller
        this.emController = emController;
        // set the wizard page title
        setTitle(WorkbenchPlugin.labels.getString("EDIT_MAPPING_2")); //$NON-NLS-1$
        // set the wizard page image
        setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("mapping_wizard_large"))); //$NON-NLS-1$
        // set the wizard page description
        setDescription(WorkbenchPlugin.labels.getString("EDIT_MAPPING_3")); //$NON-NLS-1$

        // set original segment and field values - used to test for resetting
        // control field (warn about mapping cases)
        originalSegmentName = emController.getCtlSegment();
        // Read in the constructor, so later selections are compared with the controller's state
        // before createControl fills any widget.
        originalFieldName = emController.getCtlField();

    }

    /*
     * creates the layout for the wizard page
     */
    public void createControl(Composite parent) {
        logger.entering(this.getClass().getName(),
                "createControl(Composite parent)" ); //$NON-NLS-1$

        try {

            UIHelper uih = new UIHelper();
            Composite composite = new Composite(parent, SWT.NONE);

            Display display = parent.getDisplay();
            uih.setDisplay(display);
            FormLayout layout = new FormLayout();
            layout.marginHeight = 5;
            layout.marginWidth = 5;
            composite.setLayout(layout);
            FormData fd = new FormData();
            composite.setLayoutData(fd);

            // mappingName
            fd = uih.genFormData(new FormAttachment(0, 0), null,
                    new FormAttachment(0, 0), null);
            mappingName = new EAInputControl(composite, SWT.NONE,
                    WorkbenchPlugin.labels.getString("MANAGE_MAPPING_10") + " " + //$NON-NLS-1$ //$NON-NLS-2$
                    WorkbenchPlugin.noxlatlabels.getString("WB001") + //$NON-NLS-1$
                    WorkbenchPlugin.colon.getString("COLON"), true, 220); //$NON-NLS-1$
            // The Text is taken as the first entry of the wrapper's input controls and cast, so
            // this EAInputControl form must put a Text there.
            textMappingName = (Text) mappingName.getInputControls()[0];
            textMappingName.setSize(fieldBoxWidth, textMappingName.getSize().y);
            textMappingName.setFocus();
            // Names are capped at 128 characters; verifyText upper-cases what is typed.
            textMappingName.setTextLimit(128);
            textMappingName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB453")); //$NON-NLS-1$
            mappingName.setLayoutData(fd);

            // combo control segment
            fd = uih.genFormData(new FormAttachment(mappingName, 10), null,
                    new FormAttachment(0, 0), null);
            comboCtlSegment = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
            comboCtlSegment.setSize(fieldBoxWidth, comboCtlSegment.getSize().y);
            // Entries keep the controller's iteration order. Being READ_ONLY, the combo lets the
            // user pick only listed segments.
            Vector<String> segmentList = emController.getPotentialControlSegmentList();
            Iterator<String> is = segmentList.iterator();
            while (is.hasNext()) {
                String currSegment = is.next();
                comboCtlSegment.add(currSegment);
            }

            // Control segment input control
            ctlSegmentName = new EAInputControl(mappingName,
                    WorkbenchPlugin.labels.getString("MANAGE_MAPPING_13") //$NON-NLS-1$
                            + " " //$NON-NLS-1$
                            + WorkbenchPlugin.noxlatlabels.getString("WB076") //$NON-NLS-1$
                            + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$
                    true, comboCtlSegment);
            ctlSegmentName.setMainLabelToolTipText(WorkbenchPlugin.descriptions.getString("WB509")); //$NON-NLS-1$
            ctlSegmentName.setLayoutData(fd);

            // combo control field
            fd = uih.genFormData(new FormAttachment(ctlSegmentName, 10), null,
                    new FormAttachment(0, 0), null);
            comboCtlField = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
            comboCtlField.setSize(fieldBoxWidth, comboCtlField.getSize().y);
            // Loaded for the controller's control segment as it stands now; widgetSelected reloads
            // it only when the user picks a different segment.
            Vector<FieldModel> fieldList = emController.getPotentialControlFieldList(emController.getCtlSegment());
            Iterator<FieldModel> it = fieldList.iterator();
            while (it.hasNext()) {
                FieldModel currField = it.next();
                comboCtlField.add(currField.getName());
            }

            // Control field input control
            ctlFieldName = new EAInputControl(mappingName,
                    WorkbenchPlugin.labels.getString("MANAGE_MAPPING_12") + " " //$NON-NLS-1$ //$NON-NLS-2$
                            + WorkbenchPlugin.noxlatlabels.getString("WB075") + //$NON-NLS-1$
                            WorkbenchPlugin.colon.getString("COLON"), true, //$NON-NLS-1$
                    comboCtlField);
            ctlFieldName.setMainLabelToolTipText(WorkbenchPlugin.descriptions.getString("WB510")); //$NON-NLS-1$
            ctlFieldName.setLayoutData(fd);

            // Comments
            textRemarks = new Text(composite, SWT.MULTI | SWT.BORDER
                    | SWT.V_SCROLL | SWT.WRAP);
            // Capped at 256 characters. verifyText intercepts Enter, so text wraps in the box
            // instead of taking typed line breaks.
            textRemarks.setTextLimit(256);
            textRemarks.setSize(commentBoxWidth, 80);
            textRemarks.setToolTipText(WorkbenchPlugin.descriptions.getString("WB454")); //$NON-NLS-1$
            fd = uih.genFormData(new FormAttachment(ctlFieldName, 10,
                    SWT.BOTTOM), null, new FormAttachment(0, 0), null);
            commentsEA = new EAInputControl(mappingName,
                    WorkbenchPlugin.labels.getString("WB019A") + //$NON-NLS-1$
                            WorkbenchPlugin.colon.getString("COLON"), false, //$NON-NLS-1$
                    textRemarks);
            commentsEA.setLayoutData(fd);
            commentsEA.setMainLabelToolTipText(WorkbenchPlugin.descriptions.getString("WB099")); //$NON-NLS-1$

            // set Help
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
                    "com.ibm.im.ims.workbench.wb_mapping_over"); //$NON-NLS-1$


            // setPageComplete is otherwise called only from widgetSelected and modifyText, so
            // Finish stays disabled until the user changes a control.
            setControl(composite);
            setPageComplete(false);
            setErrorMessage(null);

            // initWidgetValues sets the texts before addListeners registers the page, so loading
            // existing values triggers no validation and no case warning.
            initWidgetValues();
            addListeners();

            // Get the wizard shell and make sure the shell size is large enough
            // to avoid truncating
            // the text labels.
            Point point = this.getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT,
                    true);
            this.getShell().setMinimumSize(point);

        }
        catch (Throwable e) {
            logger.throwing(this.getClass().getName(),
                    "createControl(Composite parent)", e); //$NON-NLS-1$
            logger.error(e);
        }

        logger.exiting(this.getClass().getName(),
                "createControl(Composite parent)" ); //$NON-NLS-1$
    }

    /*
     * Initialize the widget values for the select object type wizard page
     */
    private void initWidgetValues() {
        // Only "EDIT" loads existing values; for "ADD" the controls start empty. The name is
        // upper-cased to match the case verifyText forces on typed input.
        if (emController.getActionType().equals("EDIT")) { //$NON-NLS-1$
            textMappingName.setText(emController.getMappingName().toUpperCase());
            textMappingName.setEnabled(false); // can not edit Name (key) in edit
            // mode
            String controlSegment = emController.getCtlSegment();
            // A null or empty control segment falls back to the mapping's own segment. On a
            // READ_ONLY combo, SWT changes the shown text only when the string matches a listed
            // entry.
            if (controlSegment == null || controlSegment.isEmpty()) {
                comboCtlSegment.setText(emController.getSegment());
            }
            else {
                comboCtlSegment.setText(controlSegment);
            }
            comboCtlField.setText(emController.getCtlField());
            textRemarks.setText(emController.getRemarks());
        }
        // Read-only mode disables all four inputs whatever the action type, after any values were
        // loaded above.
        if (emController.isReadOnly()) {
            textMappingName.setEnabled(false);
            comboCtlSegment.setEnabled(false);
            comboCtlField.setEnabled(false);
            textRemarks.setEnabled(false);
        }

    }

    /*
     * Add the listeners for the entry fields
     */
    private void addListeners() {
        // The combos report through widgetSelected, and the two Text widgets through modifyText
        // and verifyText. removeListeners detaches exactly this set.
        comboCtlSegment.addSelectionListener(this);
        comboCtlField.addSelectionListener(this);
        textMappingName.addModifyListener(this);
        textRemarks.addModifyListener(this);
        textMappingName.addVerifyListener(this);
        textRemarks.addVerifyListener(this);
    }

    /*
     * Remove the listeners for the entry fields
     */
    public void removeListeners() {
        comboCtlSegment.removeSelectionListener(this);
        comboCtlField.removeSelectionListener(this);
        textMappingName.removeModifyListener(this);
        textRemarks.removeModifyListener(this);
        textMappingName.removeVerifyListener(this);
        textRemarks.removeVerifyListener(this);
    }

    /*
     * The events when widgets are selected
     */
    public void widgetSelected(SelectionEvent e) {
        // The field is compared with its value at construction. Changing it warns only for "EDIT"
        // or "ADD", only when the mapping already has at least one case, and only if no warning
        // has been shown yet.
        if (e.widget == comboCtlField) {
            if (!comboCtlField.getText().equals(originalFieldName)) {
                if ((emController.getActionType().equals("EDIT")) //$NON-NLS-1$
                     || (emController.getActionType().equals("ADD"))) { //$NON-NLS-1$
                    if(!warnObsolete && emController.getMappingModel().getMappingCases().hasNext()) {
                    	warnUserOfObsoleteObjects();
                    }
                }
            }
            setPageComplete(validatePage());
        }
        if (e.widget == comboCtlSegment) {
            // A segment that differs from the last loaded one clears and refills the field combo
            // for that segment. Picking the same segment again therefore does not reload it.
            if (!comboCtlSegment.getText().equals(originalSegmentName)) {
                if ((emController.getActionType().equals("EDIT")) //$NON-NLS-1$
                    || (emController.getActionType().equals("ADD"))) {  //$NON-NLS-1$
                    try {
                        Vector<FieldModel> fieldList = emController.getPotentialControlFieldList(comboCtlSegment.getText());
                        Iterator<FieldModel> it = fieldList.iterator();
                        comboCtlField.removeAll();
                        while (it.hasNext()) {
                            FieldModel currField = it.next();
                            comboCtlField.add(currField.getName());
                        }
                        // Updated only after the list loads. If loading throws, the old segment is
                        // kept, so selecting the new one again retries.
                        originalSegmentName = comboCtlSegment.getText();
                    }
                    catch (Throwable err) {
                        logger.throwing(this.getClass().getName(),
                                "widgetSelected(SelectionEvent e)", err); //$NON-NLS-1$
                        logger.error(err);
                    }
                    // Runs whether or not the reload above succeeded.
                    if(!warnObsolete && emController.getMappingModel().getMappingCases().hasNext()) {
                    	warnUserOfObsoleteObjects();
                    }
                }
            }
            setPageComplete(validatePage());
        }

    }
    
    // Warn the user if there are mapping cases that will be removed if the
    // control field is changed
    //
    private void warnUserOfObsoleteObjects() {
    	// The flag is set before the list is built, so even a failure below stops the warning from
    	// being offered again.
    	warnObsolete = true;
        String mapCaseLabel = WorkbenchPlugin.labels
                .getString("MANAGE_MAPPING_9"); //$NON-NLS-1$
        String ctrlFieldValueLabel = WorkbenchPlugin.labels
                .getString("MANAGE_MAPPING_8"); //$NON-NLS-1$

        StringBuffer caseList = new StringBuffer();
        MappingCaseModel caseModel;

        // Each case adds one line: its padded name, the control-field value label, and the case's
        // depending-on field value, ending with the platform line separator.
        for (Iterator<MappingCaseModel> caseIter = emController.getMappingModel()
                .getMappingCases(); caseIter.hasNext();) {
            caseModel = caseIter.next();
            caseList.append(mapCaseLabel
                    + ": " //$NON-NLS-1$
                    + getFixLengthCaseName(caseModel.getName())
                    + ctrlFieldValueLabel
                    + ": " //$NON-NLS-1$
                    + caseModel.getDependingOnFieldValue().getValue()
                    + System.getProperty("line.separator")); //$NON-NLS-1$
        }

        Warnings warnings = new Warnings(PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getShell(),
                WorkbenchPlugin.errors.getString("EISRC27"), null, //$NON-NLS-1$
                WorkbenchPlugin.errors.getString("EDITMAP_WIZ_005"), //$NON-NLS-1$
                MessageDialog.WARNING,
                new String[] { IDialogConstants.OK_LABEL }, 0);

        warnings.setWarnings(caseList.toString());
        // A monospaced font keeps the 14-character names from getFixLengthCaseName lined up as a
        // column.
        warnings.setFontName("Courier New"); //$NON-NLS-1$
        // Only an OK button is offered, so the dialog informs but gives no way to cancel the
        // selection.
        warnings.open();
    }

    // Return a fixed length case name for use in warning list
    //
    private String getFixLengthCaseName(String caseName) {
        String flCaseName = null;
        String spaces = "                                    "; //$NON-NLS-1$
        int defaultFixLength = 14; // max characters before having to "..."
        int minGapSize = 3; // min spaces between name and value items
        int caseNameLen = caseName.length();

        // Names under 11 characters (length + 3 < 14) are padded with spaces to 14, so "CASE1" (5)
        // gets 9 spaces. Longer names keep their first 8 characters plus "..." and 3 spaces, also
        // 14: "ACCOUNTCASE01" becomes "ACCOUNTC..." and 3 spaces.
        if ((caseNameLen + minGapSize) < defaultFixLength) {
            int remainingSpaces = defaultFixLength - caseNameLen;
            flCaseName = caseName + spaces.substring(0, remainingSpaces);
        }
        else {
            flCaseName = caseName.substring(0, (defaultFixLength - minGapSize)
                    - 3) + "..." + spaces.substring(0, minGapSize);  //$NON-NLS-1$
        }

        return flCaseName;
    }

    /*
     * The events when widgets are default selected
     */
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    public EditMappingWizard getWiz() {
        return (EditMappingWizard) getWizard();
    }

    /*
     * return the mapping name
     */
    public String getMappingName() {
        // These getters read the live widgets, so they must run while the controls exist; the
        // wizard calls them from its performFinish.
        return textMappingName.getText();
    }

    /*
     * return control segment
     */
    public String getCtlSegment() {
        return comboCtlSegment.getText();
    }
    
    /*
     * return control field
     */
    public String getCtlField() {
        return comboCtlField.getText();
    }

    /*
     * return remarks
     */
    public String getRemarks() {
        return textRemarks.getText();
    }

    /*
     * The events when widgets are modified
     */
    public void modifyText(ModifyEvent e) {
        try {
            // The content of a modifiable edit box has changed, so
            // validation can take place

            if (e.widget == textMappingName) {
                // The changed control is validated first to refresh its own message, then
                // validatePage rechecks all three and sets completion.
                validateMappingNameInput();
            }
            else if (e.widget == comboCtlSegment) {
                validateCtlSegmentSelection();
            }
            else if (e.widget == comboCtlField) {
                validateCtlFieldSelection();
            }
            setPageComplete(validatePage());
        }
        catch (Throwable err) {
            logger.throwing(this.getClass().getName(),
                    "modifyText(ModifyEvent e)", err); //$NON-NLS-1$
            logger.error(err);
        }
    }

    /*
     * The events when widgets are verified
     */
    public void verifyText(VerifyEvent e) {
        try {
            if (e.widget == textMappingName) {
                // convert ASCII lower case to upper case
                if ((e.character == 0) || ((e.character >= 'a') && (e.character <= 'z'))) {
                    String upperCaseChar = e.text.toUpperCase();
                    e.text = upperCaseChar;
                }
            }

            if (e.widget == textRemarks) {
                // Enter sets the inserted text to null and opens an information dialog built from
                // the remarks labels. Tab does the same and moves focus to the next control
                // instead.
                if (e.character == SWT.CR) {
                    e.text = null;
                    Object[] messageArguments = {
                            WorkbenchPlugin.labels.getString("WB019A"),//$NON-NLS-1$
                            WorkbenchPlugin.labels.getString("WB019B") }; //$NON-NLS-1$
                    // The pattern comes from the errors bundle, and its placeholders are filled
                    // with the two remarks labels in the default locale.
                    MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
                    formatter.setLocale(Locale.getDefault());
                    formatter.applyPattern(WorkbenchPlugin.errors
                            .getString("EISRC11")); //$NON-NLS-1$
                    MessageDialog.openInformation(this.getShell(),
                            WorkbenchPlugin.errors.getString("EISRC25"), //$NON-NLS-1$
                            formatter.format(messageArguments));
                }
                else {
                    if (e.character == '\t') {
                        e.text = null;
                        textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
                    }
                }
            }
        }
        catch (Throwable err) {
            logger.throwing(this.getClass().getName(),
                    "verifyText(VerifyEvent e)", err); //$NON-NLS-1$
            logger.error(err);
        }
    }

    // Validate the Control Segment selection
    //
    private boolean validateCtlSegmentSelection() {
        // The controller signals bad input by throwing InvalidInputException. A pass clears both
        // this control's message and the page header; a failure puts the exception message in
        // both. The same holds for the field and name validators, so whichever runs last decides
        // the header.
        String ctlSegment = this.getCtlSegment();
        boolean validCtlSegment = true;
        try {
            emController.validateCtlSegment(ctlSegment);
            ctlSegmentName.setValidationMessage(null,
                    IMessageProvider.NONE);
            setErrorMessage(null);
        }
        catch (InvalidInputException iie) {
            validCtlSegment = false;
            ctlSegmentName.setValidationMessage(iie.getMessage(),
                    IMessageProvider.ERROR);
            setErrorMessage(iie.getMessage());
        }
        return validCtlSegment;
    }

    // Validate the Control Field selection
    //
    private boolean validateCtlFieldSelection() {
        String ctlField = this.getCtlField();
        boolean validCtlField = true;
        try {
            emController.validateCtlField(ctlField);
            ctlFieldName.setValidationMessage(null,
                    IMessageProvider.NONE);
            setErrorMessage(null);
        }
        catch (InvalidInputException iie) {
            validCtlField = false;
            ctlFieldName.setValidationMessage(iie.getMessage(),
                    IMessageProvider.ERROR);
            setErrorMessage(iie.getMessage());
        }
        return validCtlField;
    }

    // Validate the mapping name
    //
    private boolean validateMappingNameInput() {
        String mappingNameStr = textMappingName.getText();
        boolean validMappingName = true;
        try {
            emController.validateMappingName(mappingNameStr);
            mappingName.setValidationMessage(null, IMessageProvider.NONE);
            setErrorMessage(null);
        }
        catch (InvalidInputException iie) {
            validMappingName = false;
            mappingName.setValidationMessage(iie.getMessage(),
                    IMessageProvider.ERROR);
            setErrorMessage(iie.getMessage());
        }
        return validMappingName;
    }

    /**
     * All three validators are called without short-circuiting, so every control's message is
     * refreshed. Because the name is checked last, a name error hides a segment or field error in
     * the page header; when the name is valid, a segment or field error is shown in the header.
     */
    private boolean validatePage() {
        boolean ctlSegmentSelected = this.validateCtlSegmentSelection();
        boolean ctlFieldSelected = this.validateCtlFieldSelection();
        boolean mappingNameSpecified = this.validateMappingNameInput();
        // For example, with the segment valid, the field invalid and the name valid: the field
        // check sets the header, the name check clears it, and the second
        // validateCtlFieldSelection call sets it again, while the method still returns false.
        if (mappingNameSpecified && !ctlSegmentSelected)
            this.validateCtlSegmentSelection();
        else if (mappingNameSpecified && !ctlFieldSelected)
            this.validateCtlFieldSelection();
        if (ctlSegmentSelected && ctlFieldSelected && mappingNameSpecified) 
            return true;
        return false;
    }
}
