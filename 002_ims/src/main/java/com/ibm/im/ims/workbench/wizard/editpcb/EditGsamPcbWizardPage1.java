/*
 * Builds and validates a wizard page that adds a new GSAM PCB to the PSB shown in the summary
 * page, or edits one chosen from its GSAM table. The constructor binds a PcbGsamModel: a fresh one
 * in add mode, or in edit mode the one looked up by the row's number. createControl builds and
 * lays out the widgets, fills them from the table row or from input defaults, and only then
 * attaches this object as modify, selection and verify listener. Each edit runs that field's own
 * check, which shows or hides an icon beside the field, and then validatePage, which completes the
 * page only when DB name, PROCOPT, PCB name/label and alias all pass. Typing writes nothing to the
 * model: updateMetadataWithWidgetValues copies the widgets into the bound PCB, and
 * addCurrPcbToModel or removeNewPCBFromModel put it into or take it out of the PSB.
 */
package com.ibm.im.ims.workbench.wizard.editpcb;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.im.ims.workbench.editors.model.PsbGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.TableItemEditWizardPage;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.FileEditorInput;

public class EditGsamPcbWizardPage1 extends TableItemEditWizardPage implements SelectionListener, ModifyListener,
        VerifyListener {
    public static final String COPYRIGHT = "Licensed Material - " + //$NON-NLS-1$
                "Property of IBM. 5655-TDA " + //$NON-NLS-1$
                "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
                "US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
                "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Shared logger; modifyText, widgetSelected and verifyText catch every Throwable and report it
     * here instead of letting it reach SWT.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Summary page that opened this wizard, and the source of the PSB model, the three PCB tables
     * scanned for duplicates and the GSAM DBD names.
     */
    private PsbSummaryPage parentPage;

    /**
     * True in add mode. It decides whether a new PcbGsamModel is created, whether the DB name
     * combo is enabled and listened to, and whether the DB name is checked at all.
     */
    private boolean addingNewTableItem;

    // model for current selected psb pcb
    private PcbGsamModel currGsamPcb;

    /**
     * Layout offsets in pixels. createControl also multiplies them to pad the dialog's minimum
     * height by 3 * 10 = 30.
     */
    private static int margin = 3;
    private static int spacing = 10;

    private Text pcbNameField;
    private Text pcbAliasField;

    private Combo procoptCombo;
    private Combo listCombo;
    private Combo dbdNameCombo;

    private Label pcbNameStatus;
    private Label pcbAliasStatus;
    private Label dbdNameStatus;
    private Label listStatus;
    private Label procoptStatus;

    private Label pcbNameReq;
    private Label pcbAliasReq;
    private Label pcbLabelReq;

    /**
     * Two radio buttons: index 0 stores the field text as the PCB label, index 1 as the PCB name
     * (see setPcbName).
     */
    private Button[] pcbNameOrLabel;

    /**
     * Localized Yes/No, with Yes at index 0 and No at index 1. The List combo text is compared
     * against these entries, and No at index 1 is what makes the PCB name required.
     */
    private final static String[] yesOrNo = { WorkbenchPlugin.labels.getString("YES"), WorkbenchPlugin.labels.getString("NO") }; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Display strings for the four GSAM PROCOPT codes; getProcopt() keeps only the first two
     * characters, trimmed, to get the code back.
     */
    private final static String get = "G (Get)";
    private final static String getSequential = "GS (Get sequential)";
    private final static String load = "L (Load)";
    private final static String loadSequential = "LS (Load sequential)";

    /**
     * Items of the read-only PROCOPT combo; the leading empty entry lets the field be blank, which
     * validation reports as missing.
     */
    private final static String[] gsamProcopts = new String[] { "", get, getSequential, load, loadSequential };

    /**
     * GSAM DBD names from the summary page, loaded once in add mode. It stays null until then;
     * dbdExists searches it.
     */
    private String[] dbdNames;

    private Composite parent;
    private UIHelper uih;
    /**
     * Scratch layout data, reassigned for each widget in layoutUIControls.
     */
    private FormData fd;

    private Label requiredLabel1;
    private Label dbNameLabel;
    private Label pcbNameLabel;
    private Label requiredLabel2;
    private Label pcbNameLabelFormat;
    private Label procoptLabel;
    private Label listLabel;
    private Label pcbAliasLabel;

    /**
     * X offset where every input column starts: the average width of the left-hand labels plus the
     * asterisk width and the margin.
     */
    private int leftLabelSize;

    private static final String DB_NAME_LABEL = WorkbenchPlugin.labels.getString("WB422") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB422") + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
    private static final String PCB_NAME_LABEL = WorkbenchPlugin.labels.getString("WB430") + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
    private static final String PCB_ALIAS_LABEL = WorkbenchPlugin.labels.getString("WB211") + " " + WorkbenchPlugin.noxlatlabels.getString("WB091") + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    private static final String PROCOPT_LABEL = WorkbenchPlugin.labels.getString("WB423") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB423") + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
    private static final String LIST_LABEL = WorkbenchPlugin.labels.getString("WB421") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB421") + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
    private static final String PCBNAME_FORMAT_LABEL = WorkbenchPlugin.labels.getString("WB420") + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$


    /**
     * Width in pixels of each input field; each input's right edge is attached at leftLabelSize +
     * 200.
     */
    private static final int comboWidth = 200;

    /**
     * When true, createControl disables every input, so the page only shows values.
     */
    private boolean isReadOnly;

    /**
     * Sets title, icon and description by mode, then binds currGsamPcb before any widget exists,
     * so the setters called later from updateMetadataWithWidgetValues have a target. The page
     * starts incomplete, so the wizard cannot finish until validatePage finds every field valid.
     */
    public EditGsamPcbWizardPage1(String pageName, TableItem tableItem, PsbSummaryPage parentPage, boolean addingNewTableItem, boolean isReadOnly) {
        super(pageName, tableItem);
        setTitle(addingNewTableItem ? WorkbenchPlugin.descriptions.getString("WB503A") : WorkbenchPlugin.descriptions.getString("WB503B"));
        setDescription(WorkbenchPlugin.descriptions.getString("WB504"));
        setImageDescriptor(Utility.getImageDescriptor(addingNewTableItem ? WorkbenchPlugin.icons.getString("addPcb") : WorkbenchPlugin.icons.getString("editPcb")));
        this.parentPage = parentPage;
        this.addingNewTableItem = addingNewTableItem;
        this.isReadOnly = isReadOnly;
        
        if (addingNewTableItem) {
            createNewGsamPcb();
        } else {
            setCurrentPcb();
        }
        
        //set ok button disabled, will be enabled later if no error found
        setPageComplete(false);
    }

    /**
     * Looks up the edited PCB by the number in column 0 of the selected row; a row reading 3 maps
     * to getGsamPcbWithNum(3). A non-numeric cell makes Integer.valueOf throw
     * NumberFormatException, and a number with no matching PCB throws RuntimeException, so
     * construction fails rather than editing nothing.
     */
    private void setCurrentPcb() {
        PsbModel psb = ((PsbGEFModel) parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
        currGsamPcb = psb.getGsamPcbWithNum(Integer.valueOf(tableItem.getText(0)));
        if (currGsamPcb == null) {
            throw new RuntimeException("IMS Explorer Error: selected pcb does not exist in the model");
        }
    }

    /**
     * Add mode: the new PCB exists only in this page until addCurrPcbToModel puts it into the PSB.
     */
    private void createNewGsamPcb() {
        PcbGsamModel gsamPcb = new PcbGsamModel();
        currGsamPcb = gsamPcb;
    }

    /**
     * Takes the bound PCB out of the PSB held by the editor's GEF model, reversing
     * addCurrPcbToModel for a new PCB.
     */
    public void removeNewPCBFromModel() {
        PsbModel psb = ((PsbGEFModel) parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
        psb.removeGsamPcb(currGsamPcb);
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        super.widgetDefaultSelected(e);
    }

    /**
     * Fired by the Label/PCB name radio buttons. It only revalidates, because setPcbName reads the
     * choice later.
     */
    public void widgetSelected(SelectionEvent e) {
        try {
            validatePage();
        } catch (Throwable err) {
            logger.throwing(getClass().getName(), "widgetSelected(SelectionEvent e)", err); //$NON-NLS-1$
            logger.error(err);
        }
    }

    /**
     * Routes the event to the changed widget's own check, which sets that widget's status icon,
     * then reruns the full page check. The order matters: validatePage reads the alias icon's
     * visibility and may overwrite the name icon and the DB name icon that the field checks just
     * set.
     */
    public void modifyText(ModifyEvent e) {
        try {
            if (e.widget == dbdNameCombo) {
                dbdNameComboModifyText();
            } else if (e.widget == pcbNameField) {
                pcbNameFieldModifyText();
            } else if (e.widget == pcbAliasField) {
                pcbAliasFieldModifyText();
            } else if (e.widget == procoptCombo) {
                procoptComboModifyText();
            } else if (e.widget == listCombo) {
                listComboModifyText();
            }

            validatePage();

        } catch (Throwable err) {
            // The method name passed to the logger does not match this method, so log entries from
            // here show handleEvent.
            logger.throwing(getClass().getName(), "handleEvent(Event event)", err); //$NON-NLS-1$
            logger.error(err);
        }
    }

    /**
     * Stores each of the four checks in its own local, so every check runs and refreshes its icon;
     * the page is complete only when all four pass. Only validateDbdNameInput throws
     * InvalidInputException, and when it does the checks after it are skipped and their icons keep
     * their earlier state.
     */
    private void validatePage() throws CoreException {
        try {
            // Clears any earlier page error first; it is set again below only if the DB name check
            // throws.
            setErrorMessage(null);
            boolean dbdNameSpecified = validateDbdNameInput();
            boolean procoptSpecified = validateProcoptInput();
            boolean pcbNameSpecified = validatePcbNameInput();
            boolean pcbAliasSpecified = validatePcbAliasInput();

            setPageComplete(dbdNameSpecified && procoptSpecified && pcbNameSpecified && pcbAliasSpecified);

        } catch (InvalidInputException iie) {
            // display error message
            String message = iie.getMessage();
            setErrorMessage(message);

            // The message is also applied as a pattern, with the DB name field label as argument
            // {0}, to build the icon's tooltip; the page error above shows the message
            // unformatted.
            Object messageArguments[] = { WorkbenchPlugin.noxlatlabels.getString("WB422") };
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(message);

            dbdNameStatus.setToolTipText(formatter.format(messageArguments));
            // Forces the error image, since dbdNameComboModifyText may have left the warning image
            // on this label.
            dbdNameStatus.setImage(FigureConstants.ERROR);
            dbdNameStatus.setVisible(true);

            setPageComplete(false);
        }
    }

    /**
     * Returns true when the List combo reads No or the explorer_enable_ims_jdbc preference is set.
     * Before the List combo exists it returns false even when JDBC is enabled, so the answer
     * depends on the widgets having been created.
     */
    private boolean isPcbNameRequired() {
        // The Label is required if JDBC is enabled or if List is set to "No",
        // otherwise the Label is not required.
        if (listCombo != null) {
            String listStr = listCombo.getText().trim();
            if (listStr != null && listStr.equals(yesOrNo[1])) {
            	return true;  
            }

            // Without a preference store only the List value counts.
            IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
            if (store != null) {
	            if (store.getBoolean("explorer_enable_ims_jdbc")) {
	                return true;
	            }
            }
        }

        return false;
    }

    /**
     * Reuses the alias field check, which sets the icon and records the result as its visibility:
     * a hidden icon means a valid alias.
     */
    private boolean validatePcbAliasInput() {
        pcbAliasFieldModifyText();
        return !pcbAliasStatus.isVisible();
    }

    /**
     * Checks the trimmed name. Special characters or a match in any PCB table fail, and a blank
     * name fails only when isPcbNameRequired. Each failure shows the icon and returns false; every
     * other path, including a Throwable that is caught and logged, hides the icon and returns
     * true.
     */
    private boolean validatePcbNameInput() {
        try {
            String pcbNameStr = pcbNameField.getText().trim();

            // Non-blank input
            if (pcbNameStr != null && pcbNameStr.length() > 0) {
                if (Utility.hasSpecialChar(pcbNameStr)) {
                    pcbNameStatus.setToolTipText(WorkbenchPlugin.errors.getString("EISRC8"));
                    pcbNameStatus.setVisible(true);
                    return false;
                }
                // PCB Name is unique.
                if (validPcbName(pcbNameStr) > 0) {
                    Object messageArguments[] = { pcbNameStr, validPcbName(pcbNameStr) };
                    MessageFormat formatter = new MessageFormat("");
                    formatter.setLocale(Locale.getDefault());
                    formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13"));

                    pcbNameStatus.setToolTipText(formatter.format(messageArguments));
                    pcbNameStatus.setVisible(true);
                    return false;
                }
            }

            // Blank input
            else {
                // "PCB Name" is required if jdbc or list="No"
                if (isPcbNameRequired()) {
                    // EISRC12 arguments: the untranslated PCB name field label and the translated
                    // Label text, naming both forms the field can take.
                    Object messageArguments[] = { WorkbenchPlugin.noxlatlabels.getString("WB420"), WorkbenchPlugin.labels.getString("LABEL") };
                    MessageFormat formatter = new MessageFormat("");
                    formatter.setLocale(Locale.getDefault());
                    formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12"));

                    pcbNameStatus.setToolTipText(formatter.format(messageArguments));
                    pcbNameStatus.setVisible(true);
                    return false;
                }
            }

        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "validatePcbNameInput()", e); //$NON-NLS-1$
            logger.error(e);
        }

        pcbNameStatus.setToolTipText(null);
        pcbNameStatus.setVisible(false);
        return true;
    }

    /**
     * Only add mode checks the DBD; edit mode always passes, since the combo is disabled there.
     * The name must be non-blank, have a metadata file in the editor's project and resolve to a
     * DBD model with an access type, otherwise false is returned with no message. A DBD of any
     * access type other than GSAM throws InvalidInputException, which validatePage shows.
     */
    private boolean validateDbdNameInput() throws CoreException, InvalidInputException {
        // Default retVal is false (do not enable OK button)
        boolean retVal = false;

        if (addingNewTableItem) {
            String dbdNameStr = dbdNameCombo.getText().trim();

            // Non-blank input
            if (dbdNameStr != null && dbdNameStr.length() > 0) {
                // Check: 1. dbd exists in project
                ResourceMultiPageEditor editor = parentPage.getRMEParent();
                FileEditorInput fileInput = (FileEditorInput) editor.getEditorInput();
                IFile file = fileInput.getFile();
                IPath path = file.getFullPath();
                // The first segment of a workspace full path is the project name; /P1/dir/file
                // gives P1.
                String projectName = path.segments()[0];
                if (ProjectTreeFileHelper.isDbdMetadataFileExists(projectName, dbdNameStr)) {

                    // 2. specified dbd is of ACCTYPE=GSAM?
                    DbdModel dbdModel = parentPage.getDbdModel(dbdNameStr);
                    DBDConstants DBType = dbdModel != null ? dbdModel.getAccessType() : null;
                    if (dbdModel != null && DBType != null) {
                        if (!DBType.equals(DBDConstants.GSAM)) {
                            // EISRC60 inserts: the DBD name, its actual access type and the
                            // expected GSAM text.
                            Object inserts[] = new Object[3];
                            inserts[0] = dbdNameStr;
                            inserts[1] = DBType.toString();
                            inserts[2] = WorkbenchModelBundle.getError().getString("GSAM_DB");

                            throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC60", inserts));

                        }
                        retVal = true;    
                    }                    
                }
            }
        } else {
            // not an addingNewTableItem, always retVal = true
            retVal = true;
        }

        return retVal;
    }

    /**
     * Passes when the PROCOPT combo text is non-blank; a Throwable is logged and counts as not
     * passing.
     */
    private boolean validateProcoptInput() {
        // Default retVal is false (do not enable OK button)
        boolean retVal = false;

        try {
            String procoptStr = procoptCombo.getText().trim();

            // Non-blank input
            if (procoptStr != null && procoptStr.length() > 0) {
                retVal = true;
            }
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "validateProcoptInput()", e); //$NON-NLS-1$
            logger.error(e);
        }

        return retVal;
    }

    /**
     * Sets the DB name icon from the raw, untrimmed combo text. Empty text shows the error image,
     * a name not in the GSAM DBD list shows the warning image, and anything else hides the icon.
     * The warning does not block the page, because completion depends only on
     * validateDbdNameInput.
     */
    private void dbdNameComboModifyText() {
        // Validate input value
        String dbdName = dbdNameCombo.getText();
        if (dbdName.length() == 0) {
            Object messageArguments[] = { WorkbenchPlugin.noxlatlabels.getString("WB422") };
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC15"));

            dbdNameStatus.setToolTipText(formatter.format(messageArguments));
            // The image is set each time because this label switches between the error and warning
            // images.
            dbdNameStatus.setImage(FigureConstants.ERROR);
            dbdNameStatus.setVisible(true);
        } else if (!dbdExists(dbdNameCombo.getText())) {
            Object messageArguments[] = { dbdNameCombo.getText() };
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC20"));

            dbdNameStatus.setToolTipText(formatter.format(messageArguments));
            dbdNameStatus.setImage(FigureConstants.WARNING);
            dbdNameStatus.setVisible(true);
        } else {
            dbdNameStatus.setToolTipText(null);
            dbdNameStatus.setVisible(false);
        }
    }

    /**
     * Writes the combo text into the model only when it differs from the stored DBD name.
     */
    private void setDbdName() {
        String dbdName = dbdNameCombo.getText();
        if (!dbdName.equals(currGsamPcb.getDbdName())) {
            currGsamPcb.setDbdName(dbdName);
        }
    }

    /**
     * Scans the TP, database and GSAM PCB tables in that order, counting rows across all three. It
     * returns the 1-based running position of the first row whose column 1 equals the name, or -1.
     * Example: with 2 TP rows and 3 database rows, a match on the first GSAM row returns 6. With
     * no match in the first two tables, a missing GSAM table also gives -1.
     */
    private int validPcbName(String pcbName) {
        int pcbNumber = 0;
        // TP PCBs table
        if (parentPage.getTpPcbTable() != null) {
            for (int i = 0; i < parentPage.getTpPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getTpPcbTable().getItem(i);
                pcbNumber++;
                if (tableItem.getText(1).equals(pcbName)) {
                    return pcbNumber;
                }
            }
        }

        if (parentPage.getDbPcbTable() != null) {
            for (int i = 0; i < parentPage.getDbPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getDbPcbTable().getItem(i);
                pcbNumber++;
                if (tableItem.getText(1).equals(pcbName)) {
                    return pcbNumber;
                }
            }
        }

        if (parentPage.getGsamPcbTable() != null) {
            for (int i = 0; i < parentPage.getGsamPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getGsamPcbTable().getItem(i);
                pcbNumber++;

                // Exclude the one which is being edited.
                if (this.tableItem != tableItem && pcbName.equals(tableItem.getText(1))) {
                    return pcbNumber;
                }

            }

        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Same scan and numbering as validPcbName, but it compares column 2 against the alias; the
     * returned position feeds the EISRC13 message.
     */
    private int validPcbAlias(String pcbAlias) {
        int pcbNumber = 0;
        // TP PCBs table
        if (parentPage.getTpPcbTable() != null) {
            for (int i = 0; i < parentPage.getTpPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getTpPcbTable().getItem(i);
                pcbNumber++;
                if (tableItem.getText(2).equals(pcbAlias)) {
                    return pcbNumber;
                }
            }
        }

        // Database PCBs tab
        if (parentPage.getDbPcbTable() != null) {
            for (int i = 0; i < parentPage.getDbPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getDbPcbTable().getItem(i);
                pcbNumber++;
                if (tableItem.getText(2).equals(pcbAlias)) {
                    return pcbNumber;
                }
            }
        }

        // GSAM PCBs tab
        if (parentPage.getGsamPcbTable() != null) {
            for (int i = 0; i < parentPage.getGsamPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getGsamPcbTable().getItem(i);
                pcbNumber++;

                // Exclude the one which is being edited.
                if (this.tableItem != tableItem && pcbAlias.equals(tableItem.getText(2))) {
                    return pcbNumber;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Field-level check on the untrimmed name. It tests, in order, for special characters, a
     * duplicate in any PCB table, and a blank name while List is No. When none of these applies it
     * hides both the name icon and the List icon, so filling in the name also clears the List=No
     * error set by listComboModifyText. The JDBC preference is not read here;
     * validatePcbNameInput, which validatePage runs next, covers that case.
     */
    private void pcbNameFieldModifyText() {
        // Validate input value
        String pcbName = pcbNameField.getText();
        int pcbNumber = validPcbName(pcbName);
        if (pcbName.length() > 0 && Utility.hasSpecialChar(pcbName)) {
            pcbNameStatus.setToolTipText(WorkbenchPlugin.errors.getString("EISRC8"));
            pcbNameStatus.setVisible(true);

        } else if (pcbName.length() > 0 && pcbNumber > 0) {
            // EISRC13 receives the name, its position across the tables and the name again.
            Object messageArguments[] = { pcbName, validPcbName(pcbName), pcbName };
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13"));

            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);
        } else if (pcbName.length() == 0 && listCombo.getText().equals(yesOrNo[1])) {
            Object messageArguments[] = { WorkbenchPlugin.noxlatlabels.getString("WB420"), WorkbenchPlugin.labels.getString("LABEL") };
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12"));

            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);

        } else {
            listStatus.setToolTipText(null);
            listStatus.setVisible(false);

            pcbNameStatus.setToolTipText(null);
            pcbNameStatus.setVisible(false);
        }
    }

    /**
     * Trims the alias, then applies three cases. An alias of 1 to 128 characters must have no
     * special characters, no blanks and no duplicate in any PCB table. An alias over 128
     * characters fails with EISRC11. An empty alias is allowed, since the alias is optional. Only
     * the alias icon's visibility records the outcome, and validatePcbAliasInput reads it.
     */
    private void pcbAliasFieldModifyText() {
        // Validate input value
        String pcbAlias = pcbAliasField.getText().trim();

        int aliasLen = pcbAlias.length();

        // If a nonblank is provided, it must be from 1 to 128
        // characters without special characters or blanks
        if (aliasLen > 0 && aliasLen <= 128) {
            // After trimming, only inner blanks remain to catch; an alias such as MY ALIAS fails
            // here.
            if (Utility.hasSpecialChar(pcbAlias) || pcbAlias.indexOf(' ') >= 0) {
            	String[] attrs = new String[] {pcbAlias, WorkbenchPlugin.labels.getString("WB211")};
                pcbAliasStatus.setToolTipText(Utility.formatMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_5", attrs)));
                pcbAliasStatus.setVisible(true);
            } else if (validPcbAlias(pcbAlias) > 0) {
                Object messageArguments[] = { pcbAlias, validPcbAlias(pcbAlias), pcbAlias };
                MessageFormat formatter = new MessageFormat("");
                formatter.setLocale(Locale.getDefault());
                formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13"));

                pcbAliasStatus.setToolTipText(formatter.format(messageArguments));
                pcbAliasStatus.setVisible(true);
            } else {
                pcbAliasStatus.setToolTipText(null);
                pcbAliasStatus.setVisible(false);
            }
        } else if (aliasLen > 128) {
            Object messageArguments[] = { WorkbenchPlugin.labels.getString("WB211"), pcbAlias };
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC11"));
            pcbAliasStatus.setToolTipText(formatter.format(messageArguments));
            pcbAliasStatus.setVisible(true);
        } else {
            // aliasLen == 0 means Alias field is empty and it is optional, no error
            pcbAliasStatus.setToolTipText(null);
            pcbAliasStatus.setVisible(false);
        }
    }

    /**
     * Stores the untrimmed field text as either the label or the PCB name, depending on the radio
     * selection, and sets the other to null, so after this call the model never holds both.
     */
    private void setPcbName() {
        String value = pcbNameField.getText();
        if (pcbNameOrLabel[0].getSelection()) {
            currGsamPcb.setLabel(value);
            currGsamPcb.setPcbName(null);
        } else {
            currGsamPcb.setPcbName(value);
            currGsamPcb.setLabel(null);
        }
    }

    /**
     * Writes the trimmed alias through setName when it differs from the stored external name. A
     * null stored name counts as different, so even an empty alias is written in that case.
     */
    private void setPcbAlias() {
        String value = pcbAliasField.getText().trim();
        String oldVal = currGsamPcb.getExternalName();
        if (oldVal == null || !oldVal.equals(value)) {
            currGsamPcb.setName(value);
        }
    }

    /**
     * Maps the code from the combo to the DBDConstants constant of that name (G, GS, L or LS) and
     * stores it if it changed. A blank code names no constant, so this relies on validation having
     * required a PROCOPT first.
     */
    private void setProcopt() {
        DBDConstants procopt = DBDConstants.valueOf(getProcopt());
        if (!procopt.equals(currGsamPcb.getProcopt())) {
            currGsamPcb.setProcopt(procopt);
        }
    }

    /**
     * Shows EISRC15 with the PROCOPT field label when no code is selected, and hides the icon
     * otherwise.
     */
    private void procoptComboModifyText() {
        // Validate input value
        String procopt = getProcopt();
        if (procopt.length() == 0) {
            Object messageArguments[] = { WorkbenchPlugin.noxlatlabels.getString("WB423") };
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC15"));

            procoptStatus.setToolTipText(formatter.format(messageArguments));
            procoptStatus.setVisible(true);
        } else {
            procoptStatus.setToolTipText(null);
            procoptStatus.setVisible(false);
        }
    }

    /**
     * Extracts the code from the display text: GS (Get sequential) gives GS, and G (Get) gives "G
     * " trimmed to G. The blank item returns an empty string before substring is reached.
     */
    private String getProcopt() {
        return procoptCombo.getText().isEmpty() ? "" : procoptCombo.getText().substring(0, 2).trim();
    }

    /**
     * Inverse of getProcopt(): turns a stored code into the combo's display text, for example LS
     * into LS (Load sequential). Unknown codes come back unchanged and then match no combo item.
     */
    protected String getProcopt(String procopt) {
        if (procopt.equals("G")) {
            return get;
        } else if (procopt.equals("GS")) {
            return getSequential;
        } else if (procopt.equals("L")) {
            return load;
        } else if (procopt.equals("LS")) {
            return loadSequential;
        }

        return procopt;
    }

    /**
     * Runs when List changes. It first shows or hides both PCB name asterisks according to
     * isPcbNameRequired, then sets the icons. When the name is required, List=No with a blank name
     * flags the List field, any other blank name flags the name field, and a filled-in name clears
     * both; when it is not required, both icons are cleared.
     */
    private void listComboModifyText() {
        String pcbName = pcbNameField.getText(); // IMS "Label" or JDBC "PCB name"
        String list = listCombo.getText();
        boolean isRequired = isPcbNameRequired();

        // Validate the input value
        // Show/hide asterisk for "PCB Name/Label"
        pcbNameReq.setVisible(isRequired);
        pcbLabelReq.setVisible(isRequired);

        if (isRequired) {
            // a. List is "No" and label is blank: show the list error
            if (list.equals(yesOrNo[1]) && pcbName.length() == 0) {
                // EISRC14 names the List field, the No value, and the PCB name and Label texts,
                // linking the List error to the missing name.
                Object messageArguments[] = { WorkbenchPlugin.noxlatlabels.getString("WB421"), yesOrNo[1], WorkbenchPlugin.noxlatlabels.getString("WB420"),
                        WorkbenchPlugin.labels.getString("LABEL") };
                MessageFormat formatter = new MessageFormat("");
                formatter.setLocale(Locale.getDefault());
                formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC14"));

                listStatus.setToolTipText(formatter.format(messageArguments));
                listStatus.setVisible(true);
            }
            // b. If label = blank, issue status message: "<field name> is not valid. <field name> is required.";
            else if (pcbName.length() == 0) {
                Object messageArguments[] = { WorkbenchPlugin.noxlatlabels.getString("WB420"), WorkbenchPlugin.labels.getString("LABEL") };
                MessageFormat formatter = new MessageFormat("");
                formatter.setLocale(Locale.getDefault());
                formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12"));

                pcbNameStatus.setToolTipText(formatter.format(messageArguments));
                pcbNameStatus.setVisible(true);

                // c. List is "Yes": clear the list error
                if (list.equals(yesOrNo[0])) {
                    listStatus.setToolTipText(null);
                    listStatus.setVisible(false);
                }
            } else {
                // Label is provided: clear both errors
                pcbNameStatus.setToolTipText(null);
                pcbNameStatus.setVisible(false);
                listStatus.setToolTipText(null);
                listStatus.setVisible(false);
            }

        } else {
            pcbNameStatus.setToolTipText(null);
            pcbNameStatus.setVisible(false);
            listStatus.setToolTipText(null);
            listStatus.setVisible(false);
        }
    }

    /**
     * Converts the Yes/No text to its constant through the summary page and stores it only when it
     * differs from the model's current value.
     */
    private void setList() {
        String value = listCombo.getText();
        DBDConstants newValue = PsbSummaryPage.getYesNoConstant(value);
        if (!currGsamPcb.getList().equals(newValue)) {
            currGsamPcb.setList(newValue);
        }
    }

    /**
     * Linear search of the cached GSAM DBD names; it returns false while the cache is null.
     */
    private boolean dbdExists(String dbdName) {
        for (int i = 0; (dbdNames != null && i < dbdNames.length); i++) {
            if (dbdName.equals(dbdNames[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uppercases a keystroke when the typed character is a-z, and text pasted into a text field,
     * which arrives with character 0. A DBD name picked from the combo keeps its case.
     */
    public void verifyText(VerifyEvent event) {
        try {
            // Convert lowercase characters to uppercase
            if((event.character >= 'a' && event.character <='z') || (event.character == 0 && event.widget instanceof Text)){
                // Replacing event.text changes what the widget inserts, so these cases reach the
                // field already in uppercase.
                event.text = event.text.toUpperCase();
            }

        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
            logger.error(e);
        }
    }

    /**
     * Builds the page in a fixed order: create the widgets, lay them out (layout needs their label
     * widths), fill values for the mode, attach listeners, set the asterisks and read-only state,
     * then register the control and size the shell. A Throwable at any step is logged and the rest
     * of the steps are skipped.
     */
    public void createControl(Composite composite) {
        logger.entering(getClass().getName(), "createControl(Composite composite)", new Object[0]); //$NON-NLS-1$

        try {

            parent = new Composite(composite, SWT.NONE);
            parent.setLayout(new FormLayout());
            uih = new UIHelper();

            Display display = parent.getDisplay();
            uih.setDisplay(display);

            createUIControl();
            layoutUIControls();

            // Edit mode fills the widgets from the selected row; add mode applies the input
            // defaults and loads the GSAM DBD names into the combo.
            if (!addingNewTableItem) {
                initWidgetValues(parent.getChildren());
            } else {
                initWidgetsWithInputDefaults(parent.getChildren());
                initDbdNames();
            }

            // Listeners are attached only after the initial values are set, so filling the widgets
            // triggers neither the verify uppercasing nor modifyText validation.
            addListeners();

            // Preset "PCB Name/Label" asterisk visibility based on JDBC or List.
            boolean isRequired = isPcbNameRequired();
            pcbNameReq.setVisible(isRequired);
            pcbLabelReq.setVisible(isRequired);
            
            if (isReadOnly) {
            	pcbNameOrLabel[0].setEnabled(false);
            	pcbNameOrLabel[1].setEnabled(false);
            	pcbNameField.setEnabled(false);
            	pcbAliasField.setEnabled(false);
            	procoptCombo.setEnabled(false);
            	listCombo.setEnabled(false);
            	dbdNameCombo.setEnabled(false);
            }

            //set disabled at beginning, will enable once clean page is presented
            setPageComplete(false);
            setControl(parent);

            // set minimum size of the parent wizard dialog
            Point point = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
            // Minimum size is the shell's preferred size plus 3 * 10 = 30 pixels of height.
            getShell().setMinimumSize(point.x, point.y + (margin * spacing));
            
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "createControl(Composite composite)", e);
            logger.error(e);
        }

        logger.exiting(getClass().getName(), "createControl(Composite composite)", new Object[0]); //$NON-NLS-1$
    }

    /**
     * Lets the base class fill the widgets from the row, then sets the combos by matching the
     * row's column headers against the untranslated List, DB name and PROCOPT labels, running each
     * field's check so its icon matches. In add mode it first loads the GSAM DBD names if they are
     * not yet loaded, and only then sets the DB name.
     */
    public void initWidgetValues(Control[] children) {
        super.initWidgetValues(children);
        try {

            // dbdNameCombo is enabled for "addingNewTableItem" mode only
            if (addingNewTableItem && dbdNames == null) {
                dbdNames = parentPage.getGsamDbNames();
                if (dbdNames != null) {
                    dbdNameCombo.setItems(dbdNames);
                } else {
                    dbdNameCombo.setItems(new String[] { "" });
                }
            }

            // get the clicked table item to display info in pop-up
            TableColumn[] columns = tableItem.getParent().getColumns();

            for (int i = 0; i < columns.length; i++) {
                String text = tableItem.getText(i);

                if (columns[i].getText().equals(WorkbenchPlugin.noxlatlabels.getString("WB421"))) {
                    listCombo.setText(text);
                    listComboModifyText();
                } else if (columns[i].getText().equals(WorkbenchPlugin.noxlatlabels.getString("WB422"))) {
                    if (addingNewTableItem) {
                        dbdNameCombo.setText(text);
                        dbdNameComboModifyText();
                    }
                } else if (columns[i].getText().equals(WorkbenchPlugin.noxlatlabels.getString("WB423"))) {
                    // The cell holds the code, but a read-only combo accepts only one of its items
                    // as text, so the code is first mapped to its display string.
                    procoptCombo.setText(getProcopt(text));
                    procoptComboModifyText();
                }
            }

        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
            logger.error(e);
        }
    }

    /**
     * Set the default DBD names (only for DBDs of GSAM type) in the DBD Name combo.
     */
    private void initDbdNames() {
        // Loads the names once; with no names the combo still gets a single empty item.
        if (dbdNames == null) {
            dbdNames = parentPage.getGsamDbNames();
            if (dbdNames != null) {
                dbdNameCombo.setItems(dbdNames);
            } else {
                dbdNameCombo.setItems(new String[] { "" });
            }
        }

    }

    /**
     * Adds the bound PCB to the PSB held by the editor's GEF model.
     */
    public void addCurrPcbToModel() {
        PsbModel psb = ((PsbGEFModel) parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
        psb.addGSAMPcb(currGsamPcb);
    }

    /**
     * Copies every field into the bound PCB: DBD name, name or label, alias, PROCOPT and List.
     * setProcopt needs a non-blank PROCOPT, so this belongs after the page is complete.
     */
    public void updateMetadataWithWidgetValues() {
        setDbdName();
        setPcbName();
        setPcbAlias();
        setProcopt();
        setList();
    }

    /**
     * Text fields and combos report to modifyText, the radio buttons to widgetSelected, and the
     * text inputs to verifyText for uppercasing. The DB name combo is hooked only in add mode, the
     * only mode in which it is enabled.
     */
    private void addListeners() {
        // add listeners for widget value changes
        pcbNameField.addModifyListener(this);
        pcbAliasField.addModifyListener(this);

        if (addingNewTableItem) {
            dbdNameCombo.addModifyListener(this);
        }

        listCombo.addModifyListener(this);
        procoptCombo.addModifyListener(this);
        pcbNameOrLabel[0].addSelectionListener(this);
        pcbNameOrLabel[1].addSelectionListener(this);

        pcbNameField.addVerifyListener(this);
        pcbAliasField.addVerifyListener(this);
        if (addingNewTableItem) {
            dbdNameCombo.addVerifyListener(this);
        }
    }

    /**
     * Creates each row in display order: an asterisk where the field can be required, a label, the
     * input and a hidden status icon. Status icons default to the error image and are shown only
     * by the checks.
     */
    private void createUIControl() {
        // PCB Name/Label Radio/Choice buttons
        pcbNameReq = uih.genRequiredSymbol(parent, SWT.NONE, fd, parent.getDisplay().getSystemColor(SWT.COLOR_RED));
        pcbNameLabelFormat = new Label(parent, SWT.NONE);
        pcbNameLabelFormat.setText(PCBNAME_FORMAT_LABEL);
        pcbNameLabelFormat.setToolTipText(WorkbenchPlugin.descriptions.getString("WB441"));

        // Both radio buttons carry the same ID data, marking them as one group; only the Label
        // button carries DEFAULT data.
        pcbNameOrLabel = new Button[2];
        pcbNameOrLabel[0] = new Button(parent, SWT.RADIO);
        pcbNameOrLabel[0].setText(WorkbenchPlugin.labels.getString("LABEL"));
        pcbNameOrLabel[0].setToolTipText(WorkbenchPlugin.descriptions.getString("WB442"));
        pcbNameOrLabel[0].setData("ID", DBDConstants.PCB_NAME_LABEL_GROUP.toString());
        pcbNameOrLabel[0].setData("DEFAULT", "true");

        pcbNameOrLabel[1] = new Button(parent, SWT.RADIO);
        pcbNameOrLabel[1].setText(WorkbenchPlugin.noxlatlabels.getString("WB420"));
        pcbNameOrLabel[1].setToolTipText(WorkbenchPlugin.descriptions.getString("WB443"));
        pcbNameOrLabel[1].setData("ID", DBDConstants.PCB_NAME_LABEL_GROUP.toString());

        // Asterisk for "PCB Name/Label"
        pcbLabelReq = uih.genRequiredSymbol(parent, SWT.NONE, null, parent.getDisplay().getSystemColor(SWT.COLOR_RED));
        // Hidden until isPcbNameRequired reports the name is needed.
        pcbLabelReq.setVisible(false);

        // PCB Name
        pcbNameLabel = new Label(parent, SWT.NONE);
        pcbNameLabel.setText(PCB_NAME_LABEL);

        pcbNameField = new Text(parent, SWT.BORDER);
        pcbNameField.setText("");
        // The PCB name and DB name inputs accept up to 8 characters and the alias up to 128, the
        // same upper bound the alias check uses.
        pcbNameField.setTextLimit(8);
        pcbNameField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB403"));
        setInputDefault(pcbNameField, WorkbenchPlugin.labels.getString("PSP_PCB_NAME"), "");

        pcbNameStatus = new Label(parent, SWT.NONE);
        pcbNameStatus.setImage(FigureConstants.ERROR);
        pcbNameStatus.setVisible(false);

        // Asterisk for "PCB Alias"
        pcbAliasReq = uih.genRequiredSymbol(parent, SWT.NONE, null, parent.getDisplay().getSystemColor(SWT.COLOR_RED));
        // The alias is optional, so its asterisk is created but never shown.
        pcbAliasReq.setVisible(false);

        // PCB Alias
        pcbAliasLabel = new Label(parent, SWT.NONE);
        pcbAliasLabel.setText(PCB_ALIAS_LABEL);

        pcbAliasField = new Text(parent, SWT.BORDER);
        pcbAliasField.setText("");
        pcbAliasField.setTextLimit(128);
        pcbAliasField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB449"));
        setInputDefault(pcbAliasField, WorkbenchPlugin.labels.getString("WB211"), "");

        pcbAliasStatus = new Label(parent, SWT.NONE);
        pcbAliasStatus.setImage(FigureConstants.ERROR);
        pcbAliasStatus.setVisible(false);

        // Asterisk for "DB Name"
        requiredLabel1 = uih.genRequiredSymbol(parent, SWT.NONE, null, parent.getDisplay().getSystemColor(SWT.COLOR_RED));

        // DB Name
        dbNameLabel = new Label(parent, SWT.NONE);
        dbNameLabel.setText(DB_NAME_LABEL);
        dbNameLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB410"));

        dbdNameCombo = new Combo(parent, SWT.NONE);
        dbdNameCombo.setTextLimit(8);
        dbdNameCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB410"));
        // Editable only when adding; in edit mode an existing PCB keeps its DBD.
        dbdNameCombo.setEnabled(addingNewTableItem);

        dbdNameStatus = new Label(parent, SWT.NONE);
        dbdNameStatus.setImage(FigureConstants.ERROR);
        dbdNameStatus.setVisible(false);

        setInputDefault(dbdNameCombo, WorkbenchPlugin.noxlatlabels.getString("WB422"), "");

        // Asterisk for "PROCOPT"
        requiredLabel2 = uih.genRequiredSymbol(parent, SWT.NONE, null, parent.getDisplay().getSystemColor(SWT.COLOR_RED));

        // PROCOPT
        procoptLabel = new Label(parent, SWT.NONE);
        procoptLabel.setText(PROCOPT_LABEL);
        procoptLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB411"));

        // Read-only, so only the listed PROCOPT strings, including the blank one, can be chosen.
        procoptCombo = new Combo(parent, SWT.READ_ONLY);
        procoptCombo.setItems(gsamProcopts);
        setInputDefault(procoptCombo, WorkbenchPlugin.noxlatlabels.getString("WB423"), "");

        procoptStatus = new Label(parent, SWT.NONE);
        procoptStatus.setImage(FigureConstants.ERROR);
        procoptStatus.setVisible(false);

        // LIST
        listLabel = new Label(parent, SWT.NONE);
        listLabel.setText(LIST_LABEL);
        listLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB409"));

        listCombo = new Combo(parent, SWT.READ_ONLY);
        listCombo.setItems(yesOrNo);
        // Defaults to Yes, so the PCB name starts optional unless the JDBC preference is set.
        listCombo.setText(yesOrNo[0]);
        listCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB409"));
        setInputDefault(listCombo, WorkbenchPlugin.noxlatlabels.getString("WB421"), yesOrNo[0]);

        listStatus = new Label(parent, SWT.NONE);
        listStatus.setImage(FigureConstants.ERROR);
        listStatus.setVisible(false);
    }

    /**
     * Places the rows top to bottom with FormLayout. Each row's top is attached 20 pixels below
     * the previous row's label (22 for asterisks, 18 for the List combo). Every input spans from
     * leftLabelSize to leftLabelSize + 200, with its status icon right after it.
     */
    private void layoutUIControls() {
        int requiredLabelWidth = uih.getAverageLabelWidth(new Label[] { pcbNameReq });
        // Example: labels averaging 90 pixels and an asterisk 6 wide give 90 + 6 + 3 = 99 as the
        // input column's start.
        leftLabelSize = uih.getAverageLabelWidth(new Label[] { pcbNameLabelFormat, pcbNameLabel, dbNameLabel, procoptLabel, listLabel }) + requiredLabelWidth + margin;

        // Asterisk for "PCB Name/Label"
        fd = uih.genFormData(new FormAttachment(0, margin + 2), null, new FormAttachment(0, 0), null);
        pcbNameReq.setLayoutData(fd);
        // PCB Name/Label Radio/Choice button
        fd = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(pcbNameReq, margin), null);
        pcbNameLabelFormat.setLayoutData(fd);
        // PCB Name/Label Radio/Choice button
        fd = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(0, leftLabelSize), null);
        // The radio buttons start at the input column; the second sits 13 pixels to the right of
        // the first.
        pcbNameOrLabel[0].setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(pcbNameOrLabel[0], margin + 10), null);
        pcbNameOrLabel[1].setLayoutData(fd);

        // Asterisk for "PCB Name"
        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2 + 2), null, new FormAttachment(0, 0), null);
        pcbLabelReq.setLayoutData(fd);
        // PCB Name
        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2), null, new FormAttachment(pcbLabelReq, margin), null);
        pcbNameLabel.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2), null, new FormAttachment(0, leftLabelSize), new FormAttachment(0, leftLabelSize + comboWidth));
        pcbNameField.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2), null, new FormAttachment(pcbNameField, 0), null);
        pcbNameStatus.setLayoutData(fd);

        // Asterisk for "PCB Alias"
        fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2 + 2), null, new FormAttachment(0, 0), null);
        pcbAliasReq.setLayoutData(fd);
        // PCB Alias
        fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2), null, new FormAttachment(requiredLabel1, margin), null);
        pcbAliasLabel.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2), null, new FormAttachment(0, leftLabelSize), new FormAttachment(0, leftLabelSize + comboWidth));
        pcbAliasField.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2), null, new FormAttachment(pcbAliasField, 0), null);
        pcbAliasStatus.setLayoutData(fd);

        // Asterisk for "DB Name"
        fd = uih.genFormData(new FormAttachment(pcbAliasLabel, spacing * 2 + 2), null, new FormAttachment(0, 0), null);
        requiredLabel1.setLayoutData(fd);
        // DB Name
        fd = uih.genFormData(new FormAttachment(pcbAliasLabel, spacing * 2), null, new FormAttachment(requiredLabel1, margin), null);
        dbNameLabel.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(pcbAliasLabel, spacing * 2), null, new FormAttachment(0, leftLabelSize), new FormAttachment(0, leftLabelSize + comboWidth));
        dbdNameCombo.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(pcbAliasLabel, spacing * 2), null, new FormAttachment(dbdNameCombo, 0), null);
        dbdNameStatus.setLayoutData(fd);

        // Asterisk for "PROCOPT"
        fd = uih.genFormData(new FormAttachment(dbNameLabel, spacing * 2 + 2), null, new FormAttachment(0, 0), null);
        requiredLabel2.setLayoutData(fd);
        // PROCOPT
        fd = uih.genFormData(new FormAttachment(dbNameLabel, spacing * 2), null, new FormAttachment(requiredLabel2, margin), null);
        procoptLabel.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(dbNameLabel, spacing * 2), null, new FormAttachment(0, leftLabelSize), new FormAttachment(0, leftLabelSize + comboWidth));
        procoptCombo.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(dbNameLabel, spacing * 2), null, new FormAttachment(procoptCombo, 0), null);
        procoptStatus.setLayoutData(fd);

        // LIST (no asterisk)
        fd = uih.genFormData(new FormAttachment(procoptLabel, spacing * 2), null, new FormAttachment(requiredLabel2, margin), null);
        listLabel.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(procoptLabel, spacing * 2 - 2), null, new FormAttachment(0, leftLabelSize), new FormAttachment(0, leftLabelSize + comboWidth));
        listCombo.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(procoptLabel, spacing * 2), null, new FormAttachment(listCombo, 0), null);
        listStatus.setLayoutData(fd);
    }
}
