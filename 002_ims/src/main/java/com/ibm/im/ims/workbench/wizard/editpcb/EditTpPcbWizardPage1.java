/*
 * Builds and drives a wizard page that edits one TP PCB of a PSB: either a new, detached
 * PcbTPModel, or the PCB whose number is in column 0 of the selected table item. The constructor
 * fixes currTpPcb. createControl then builds the SWT widgets in two FormLayout columns, fills them
 * through the superclass, and registers the page as the listener of every input. Each edit
 * re-checks the touched field, shows or hides error icons whose tooltips carry the message, and
 * recomputes page completion from the LTERM, name and alias rules. Names and aliases are checked
 * against the TP, DB and GSAM tables of the parent PsbSummaryPage. Widget values reach currTpPcb
 * only through updateMetadataWithWidgetValues, and addCurrPcbToModel and removeNewPCBFromModel add
 * that object to, or take it out of, the PSB.
 */
package com.ibm.im.ims.workbench.wizard.editpcb;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.im.ims.workbench.editors.model.PsbGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.TableItemEditWizardPage;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.Locale;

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
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The page is its own selection, modify and verify listener, so one instance serves all of its
 * widgets and tells the sources apart by comparing event.widget with its fields.
 */
public class EditTpPcbWizardPage1
        extends TableItemEditWizardPage
        implements SelectionListener, ModifyListener, VerifyListener {

    public static final String
            COPYRIGHT =
            "Licensed Material - Property of Sample Vendor. (C) Copyright Sample Vendor. All Rights Reserved.";
    /**
     * Every event handler below catches Throwable and reports it through this logger, so an error
     * in a check is logged instead of reaching the SWT event loop.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Layout sizes in pixels: margin is the inner layout margin and the gap next to marker labels,
     * and spacing is doubled to give the 20-pixel gap between rows.
     */
    private static int margin = 5;
    private static int spacing = 10;
    /**
     * Percentages of the parent width for FormAttachment: the right column starts at 50%, and its
     * combos end at 97% plus margin.
     */
    private static int left2Percentage = 50;
    private static int right2Percentage = 97;
    /**
     * Width in pixels given to each of the three text fields in the left column.
     */
    private static int fieldLength = 100;

    /**
     * Created in createControl; it is the parent of every widget and is handed to setControl.
     */
    private Composite parentComposite;

    /**
     * pcbNameField holds either a label or a PCB name, depending on which radio button in
     * pcbNameOrLabel is selected.
     */
    private Text pcbNameField;
    private Text pcbAliasField;
    private Text ltermNameField;

    /**
     * Read-only combos whose items are yesOrNo; their text is turned into DBDConstants by
     * PsbSummaryPage.getYesNoConstant when the model is updated.
     */
    private Combo altrespCombo;
    private Combo sametrmCombo;
    private Combo modifyCombo;
    private Combo expressCombo;
    private Combo listCombo;

    /**
     * Error icons, hidden until a check fails, with the message in the tooltip;
     * validatePcbAliasInput uses the visibility of pcbAliasStatus as its result.
     */
    private Label pcbNameStatus;
    private Label pcbAliasStatus;
    private Label ltermStatus;
    private Label listStatus;
    private Label modifyStatus;

    /**
     * Red required markers: pcbNameReq and pcbLabelReq follow the List combo being NO, and nameReq
     * follows the Modify combo being NO.
     */
    private Label pcbNameReq;
    private Label pcbAliasReq;
    private Label pcbLabelReq;
    private Label nameReq;

    /**
     * Index 0 is the Label radio, which is marked as default; index 1 is the PCB name radio.
     * setPcbNameOrLabel reads only index 0 to decide where the name text goes.
     */
    private Button[] pcbNameOrLabel;
    /**
     * Localized YES at index 0 and NO at index 1; every check compares combo text with these
     * entries, so the order must stay as it is.
     */
    private static String[] yesOrNo = {
            WorkbenchPlugin.labels.getString("YES"),
            WorkbenchPlugin.labels.getString("NO")
    };

    /**
     * Supplies the three PCB tables used for duplicate checks, and the PSB model through
     * getRMEParent().getDbdOrPcbList().
     */
    private PsbSummaryPage parentPage;
    /**
     * The model object this page edits; after the constructor it is either a fresh PcbTPModel or
     * the PSB's existing TP PCB.
     */
    private PcbTPModel currTpPcb;
    private boolean addingNewTableItem;

    private Label pcbNameLabelFormat;
    private Label pcbNameLabel;
    private Label pcbAliasLabel;
    private Label ltermLabel;
    private Label altrespLabel;
    private Label sametrmLabel;
    private Label modifyLabel;
    private Label expressLabel;
    private Label listLabel;

    private UIHelper uih;
    /**
     * Pixel offsets computed in layoutUIControls: where the left fields start, and how far right
     * of the 50% line the right combos start.
     */
    private int leftLabelSize;
    private int rightLabelSize;
    private boolean isReadOnly;


    /**
     * Constructor
     *
     * @param pageName           java.lang.String
     * @param tableItem          org.eclipse.swt.widgets.TableItem
     * @param parentPage         com.ibm.im.ims.workbench.editors.form.PsbSummaryPage
     * @param addingNewTableItem true when a new TP PCB is being added
     * @param isReadOnly         true when the widgets must not be editable
     */
    public EditTpPcbWizardPage1(String pageName, TableItem tableItem, PsbSummaryPage parentPage, boolean addingNewTableItem, boolean isReadOnly) {
        // The superclass receives the table item; it is read later as this.tableItem for the PCB
        // number lookup and to skip the edited row in duplicate checks.
        super(pageName, tableItem);
        // set up title, description, and pic
        setTitle(addingNewTableItem ? WorkbenchPlugin.descriptions.getString("WB39A1") : WorkbenchPlugin.descriptions.getString("WB39A2"));
        setDescription(WorkbenchPlugin.descriptions.getString("WB40A"));
        setImageDescriptor(Utility.getImageDescriptor(addingNewTableItem ? WorkbenchPlugin.icons.getString("addPcb") : WorkbenchPlugin.icons.getString("editPcb")));

        this.parentPage = parentPage;
        this.addingNewTableItem = addingNewTableItem;
        this.isReadOnly = isReadOnly;
        // Adding starts from a detached model object; editing looks up the existing PCB and throws
        // if it is absent, so construction fails.
        if (addingNewTableItem) {
            createNewTpPcb();
        } else {
            setCurrentPcb();
        }
        // The page starts incomplete; only a later listener event can mark it complete.
        setPageComplete(false);
    }

    /**
     * The new PCB is not part of the PSB until addCurrPcbToModel is called.
     */
    private void createNewTpPcb() {
        PcbTPModel tpPcb = new PcbTPModel();
        this.currTpPcb = tpPcb;
    }

    /**
     * Reverses addCurrPcbToModel by removing the same currTpPcb object from the PSB, reached
     * through the same path through the parent page.
     */
    public void removeNewPCBFromModel() {
        PsbModel psb = ((PsbGEFModel) parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
        psb.removeTPPcb(currTpPcb);
    }

    /**
     * Builds the page in a fixed order: widgets, layout data, initial values, read-only disabling,
     * then listeners. Listeners come after the values, so loading the widgets does not run the
     * field checks or validatePage.
     */
    public void createControl(Composite composite) {
        logger.entering(getClass().getName(), "createControl(Composite composite)", new Object[0]);
        try {
            parentComposite = new Composite(composite, SWT.NONE);
            parentComposite.setLayout(new FormLayout());

            // The helper gets the display before createUIControl calls genRequiredSymbol and
            // layoutUIControls measures label widths.
            uih = new UIHelper();
            Display display = parentComposite.getDisplay();
            uih.setDisplay(display);

            createUIControl();
            layoutUIControls();
            // Editing fills the widgets through the overridden initWidgetValues, which also
            // refreshes the LTERM state; adding uses the defaults registered with setInputDefault
            // in createUIControl.
            if (!addingNewTableItem) {
                initWidgetValues(parentComposite.getChildren());
            } else {
                initWidgetsWithInputDefaults(parentComposite.getChildren());
            }
            // In read-only mode every input is disabled, so no user edit reaches the listeners and
            // the page stays incomplete.
            if (isReadOnly) {
                pcbNameOrLabel[0].setEnabled(false);
                pcbNameOrLabel[1].setEnabled(false);
                pcbNameField.setEnabled(false);
                pcbAliasField.setEnabled(false);
                ltermNameField.setEnabled(false);
                altrespCombo.setEnabled(false);
                sametrmCombo.setEnabled(false);
                modifyCombo.setEnabled(false);
                expressCombo.setEnabled(false);
                listCombo.setEnabled(false);
            }
            addListeners();

            setControl(parentComposite);
            // The minimum shell size is the preferred size plus margin * spacing in height; for
            // example, a preferred height of 400 gives a minimum of 450.
            Point point = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
            getShell().setMinimumSize(point.x, point.y + margin * spacing);
            // Even a valid loaded PCB leaves the page incomplete until the first selection or
            // modify event runs validatePage.
            setPageComplete(false);
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "createControl(Composite composite)", e);
            logger.error(e);
        }
        logger.exiting(getClass().getName(), "createControl(Composite composite)", new Object[0]);
    }

    /**
     * Radios report selection, combos and text fields report modification, and only the three text
     * fields get the verify listener that upper-cases input.
     */
    private void addListeners() {
        pcbNameOrLabel[0].addSelectionListener(this);
        pcbNameOrLabel[1].addSelectionListener(this);
        listCombo.addModifyListener(this);
        expressCombo.addModifyListener(this);
        modifyCombo.addModifyListener(this);
        sametrmCombo.addModifyListener(this);
        altrespCombo.addModifyListener(this);
        ltermNameField.addModifyListener(this);
        pcbNameField.addModifyListener(this);
        pcbAliasField.addModifyListener(this);
        ltermNameField.addVerifyListener(this);
        pcbNameField.addVerifyListener(this);
        pcbAliasField.addVerifyListener(this);
    }

    /**
     * The only place widget values are written into currTpPcb; it should run before
     * addCurrPcbToModel so a new PCB carries the entered values.
     */
    public void updateMetadataWithWidgetValues() {
        setLtermName();
        setSameTrm();
        setPcbNameOrLabel();
        setPcbAlias();
        setAltresp();
        setExpress();
        setModify();
        setList();
    }

    /**
     * Inserts currTpPcb into the PSB held by the parent page; the cast to PsbGEFModel assumes the
     * parent's list is that type.
     */
    public void addCurrPcbToModel() {
        PsbModel psb = ((PsbGEFModel) parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
        psb.addTPPcb(currTpPcb);
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        super.widgetDefaultSelected(e);
    }

    /**
     * Toggling Label versus PCB name changes no status icon; it only recomputes page completion.
     */
    public void widgetSelected(SelectionEvent e) {
        try {
            setPageComplete(validatePage());
        } catch (Throwable err) {
            logger.throwing(getClass().getName(), "widgetSelected(SelectionEvent e)", err);
            logger.error(err);
        }
    }

    /**
     * Validates the changed field and updates the page completion state.
     *
     * @param e org.eclipse.swt.events.ModifyEvent
     */
    public void modifyText(ModifyEvent e) {
        // Only the LTERM, name and alias fields and the Modify and List combos have their own
        // checks; changes to ALTRESP, SAMETRM or EXPRESS only run validatePage.
        try {
            if (e.widget == ltermNameField) {
                ltermNameFieldModifyText();
            } else if (e.widget == pcbNameField) {
                pcbNameFieldModifyText();
            } else if (e.widget == pcbAliasField) {
                pcbAliasFieldModifyText();
            } else if (e.widget == modifyCombo) {
                modifyComboModifyText();
            } else if (e.widget == listCombo) {
                listComboModifyText();
            }
            // validatePage runs after the field check and also re-runs the alias check, so the
            // alias icon is refreshed on every modify event.
            setPageComplete(validatePage());
        } catch (Throwable err) {
            logger.throwing(getClass().getName(), "modifyText(ModifyEvent e)", err);
            logger.error(err);
        }
    }

    /**
     * Checks in order: special characters first, then an empty LTERM while Modify is NO. When
     * neither applies, both the Modify and LTERM icons are cleared.
     */
    private void ltermNameFieldModifyText() {
        String ltermName = ltermNameField.getText().trim();

        if (ltermName.length() > 0 && Utility.hasSpecialChar(ltermName)) {
            ltermStatus.setToolTipText(WorkbenchPlugin.errors.getString("EISRC8"));
            ltermStatus.setVisible(true);
        } else if (ltermName.length() == 0 && modifyCombo.getText().equals(yesOrNo[1])) {
            // The EISRC12 pattern is filled with two non-translated labels; the same arguments are
            // used in modifyComboModifyText, so both paths show the same message.
            Object[] messageArguments = {WorkbenchPlugin.noxlatlabels.getString("WB414"), WorkbenchPlugin.noxlatlabels.getString("WB415")};
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(java.util.Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12"));
            ltermStatus.setToolTipText(formatter.format(messageArguments));
            ltermStatus.setVisible(true);
        } else {
            //unset all error status and tooltip text
            modifyStatus.setToolTipText(null);
            modifyStatus.setVisible(false);
            ltermStatus.setToolTipText(null);
            ltermStatus.setVisible(false);
        }
    }

    /**
     * Stored untrimmed, unlike the name and alias, through setTrancodeName.
     */
    private void setLtermName() {
        String value = ltermNameField.getText();
        currTpPcb.setTrancodeName(value);
    }

    /**
     * Detects if the name entered is valid. It should not be a duplicate of any existing PCB(TP PCB, DB PCB, GSAM PCB)
     *
     * @param pcbName
     * @return return the PCB number on which the name is duplicate. Return -1 if name is not duplicate
     */
    private int validPcbName(String pcbName) {
        // PCB numbers run through the TP table, then the DB table, then the GSAM table. For
        // example, with 2 TP rows, a name equal to column 1 of the second DB row returns 2 + 2 =
        // 4.
        int pcbNumber = 0;
        // walk through each TP PCB item, skipping the item being edited
        if (parentPage.getTpPcbTable() != null) {
            for (int i = 0; i < parentPage.getTpPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getTpPcbTable().getItem(i);
                pcbNumber++;
                // Only TP rows skip the edited item, because the row being edited belongs to the
                // TP table and would otherwise match itself.
                if ((this.tableItem) != tableItem
                        && (pcbName.equals(tableItem.getText(1)))) {
                    return pcbNumber;
                }
            }
        }
        // DB and GSAM names are compared by column 1, the same column as TP names.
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
                if (tableItem.getText(1).equals(pcbName)) {
                    return pcbNumber;
                }
            }
        } else {
            // With no GSAM table, or after all tables are scanned without a match, the result is
            // -1.
            return -1;
        }
        return -1;
    }

    /**
     * Detects if the alias is already used by another PCB (TP PCB, DB PCB, GSAM PCB).
     *
     * @param pcbAlias
     * @return the PCB number using the same alias, or -1 if the alias is not a duplicate
     */
    private int validPcbAlias(String pcbAlias) {
        // Uses the same numbering as validPcbName, but compares column 2, the alias column, of
        // each table.
        int pcbNumber = 0;
        if (parentPage.getTpPcbTable() != null) {
            for (int i = 0; i < parentPage.getTpPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getTpPcbTable().getItem(i);
                pcbNumber++;
                if ((this.tableItem) != tableItem
                        && (pcbAlias.equals(tableItem.getText(2)))) {
                    return pcbNumber;
                }
            }
        }
        if (parentPage.getDbPcbTable() != null) {
            for (int i = 0; i < parentPage.getDbPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getDbPcbTable().getItem(i);
                pcbNumber++;
                if (tableItem.getText(2).equals(pcbAlias)) {
                    return pcbNumber;
                }
            }
        }
        if (parentPage.getGsamPcbTable() != null) {
            for (int i = 0; i < parentPage.getGsamPcbTable().getItemCount(); i++) {
                TableItem tableItem = parentPage.getGsamPcbTable().getItem(i);
                pcbNumber++;
                if (tableItem.getText(2).equals(pcbAlias)) {
                    return pcbNumber;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Checks in priority order: special characters, then a duplicate of another PCB, then an empty
     * name while List is NO. Otherwise both the name and List icons are cleared.
     */
    private void pcbNameFieldModifyText() {
        String pcbName = pcbNameField.getText().trim();
        int pcbNumber = validPcbName(pcbName);

        if (pcbName.length() > 0 && Utility.hasSpecialChar(pcbName)) {
            pcbNameStatus.setToolTipText(WorkbenchPlugin.errors.getString("EISRC8"));
            pcbNameStatus.setVisible(true);
        } else if (pcbName.length() > 0 && pcbNumber > 0) {
            // the PCB name is already used by another PCB
            Object[] messageArguments = {pcbName, validPcbName(pcbName), pcbName};
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(java.util.Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13"));
            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);
        } else if (pcbName.length() == 0 && listCombo.getText().equals(yesOrNo[1])) {
            Object[] messageArguments = {WorkbenchPlugin.noxlatlabels.getString("WB420"), WorkbenchPlugin.labels.getString("LABEL")};
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(java.util.Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12"));
            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);
        } else {
            //unset all error status and tooltip text
            listStatus.setToolTipText(null);
            listStatus.setVisible(false);
            pcbNameStatus.setToolTipText(null);
            pcbNameStatus.setVisible(false);
        }
    }

    /**
     * Non-empty aliases of up to 128 characters are checked for special characters and spaces,
     * then for duplicates. Longer ones get EISRC11, and an empty alias is accepted and clears the
     * icon.
     */
    private void pcbAliasFieldModifyText() {
        String pcbAlias = pcbAliasField.getText().trim();
        int aliasLen = pcbAlias.length();

        if (aliasLen > 0 && aliasLen <= 128) {
            // Spaces are rejected explicitly, in addition to whatever hasSpecialChar reports; for
            // example, "MY ALIAS" shows the EDIT_TEMPLATE_WIZ_5 message.
            if (Utility.hasSpecialChar(pcbAlias) || pcbAlias.indexOf(' ') >= 0) {
                String[] attrs = new String[]{pcbAlias, WorkbenchPlugin.labels.getString("WB211")};
                pcbAliasStatus.setToolTipText(Utility.formatMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_5", attrs)));
                pcbAliasStatus.setVisible(true);
            } else if (validPcbAlias(pcbAlias) > 0) {
                Object[] messageArguments = {pcbAlias, validPcbAlias(pcbAlias), pcbAlias};
                MessageFormat formatter = new MessageFormat("");
                formatter.setLocale(java.util.Locale.getDefault());
                formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13"));
                pcbAliasStatus.setToolTipText(formatter.format(messageArguments));
                pcbAliasStatus.setVisible(true);
            } else {
                //unset all error status and tooltip text
                pcbAliasStatus.setToolTipText(null);
                pcbAliasStatus.setVisible(false);
            }
        } else if (aliasLen > 128) {
            Object[] messageArguments = {WorkbenchPlugin.labels.getString("WB211"), pcbAlias};
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(java.util.Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC11"));
            pcbAliasStatus.setToolTipText(formatter.format(messageArguments));
            pcbAliasStatus.setVisible(true);
        } else {
            //unset all error status and tooltip text
            pcbAliasStatus.setToolTipText(null);
            pcbAliasStatus.setVisible(false);
        }
    }

    /**
     * Exactly one of label and PCB name is kept: with the Label radio selected, "ABC" becomes the
     * label and the PCB name is set to null, and the other way round otherwise.
     */
    private void setPcbNameOrLabel() {
        String value = pcbNameField.getText().trim();
        if (pcbNameOrLabel[0].getSelection()) {
            currTpPcb.setLabel(value);
            currTpPcb.setPcbName(null);
        } else {
            currTpPcb.setPcbName(value);
            currTpPcb.setLabel(null);
        }
    }

    /**
     * The trimmed alias is compared with getExternalName and written through setName only when it
     * differs from it.
     */
    private void setPcbAlias() {
        String value = pcbAliasField.getText().trim();
        String oldVal = currTpPcb.getExternalName();

        if (oldVal != null && oldVal.equals(value)) {
            return;
        } else {
            currTpPcb.setName(value);
        }
    }

    /**
     * Each option setter maps the localized YES or NO to a DBDConstants value and writes only on
     * change; the current model value must be non-null, because equals is called on it.
     */
    private void setAltresp() {
        String value = altrespCombo.getText();
        DBDConstants newValue = PsbSummaryPage.getYesNoConstant(value);
        if (currTpPcb.getAltresp().equals(newValue)) {
            return;
        } else {
            currTpPcb.setAltresp(newValue);
        }
    }

    private void setExpress() {
        String value = expressCombo.getText();
        DBDConstants newValue = PsbSummaryPage.getYesNoConstant(value);
        if (currTpPcb.getExpress().equals(newValue)) {
            return;
        } else {
            currTpPcb.setExpress(newValue);
        }
    }

    private void setSameTrm() {
        String value = sametrmCombo.getText();
        DBDConstants newValue = PsbSummaryPage.getYesNoConstant(value);
        if (currTpPcb.getSametrm().equals(newValue)) {
            return;
        } else {
            currTpPcb.setSametrm(newValue);
        }
    }


    private void setModify() {
        String value = modifyCombo.getText();
        DBDConstants newValue = PsbSummaryPage.getYesNoConstant(value);
        if (currTpPcb.getModify().equals(newValue)) {
            return;
        } else {
            currTpPcb.setModify(newValue);
        }
    }


    private void setList() {
        String value = listCombo.getText();
        DBDConstants newValue = PsbSummaryPage.getYesNoConstant(value);
        if (currTpPcb.getList().equals(newValue)) {
            return;
        } else {
            currTpPcb.setList(newValue);
        }
    }

    /**
     * Modify NO enables the LTERM field and shows its required marker; Modify YES disables the
     * field but keeps its text. An empty LTERM with Modify NO raises the EISRC12 message.
     */
    private void modifyComboModifyText() {
        try {
            String lterm = ltermNameField.getText();
            String modify = modifyCombo.getText();

            // when modify is NO, the LTERM name becomes required
            nameReq.setVisible(modify.equals(yesOrNo[1]));
            ltermNameField.setEnabled(modify.equals(yesOrNo[1]));

            // The LTERM text is not trimmed here, so a field holding only spaces passes this check
            // even though validateMsgDestInput rejects it.
            if (lterm.length() == 0 && modify.equals(yesOrNo[1])) {
                Object[] messageArguments = {WorkbenchPlugin.noxlatlabels.getString("WB414"), WorkbenchPlugin.noxlatlabels.getString("WB415")};
                MessageFormat formatter = new MessageFormat("");
                formatter.setLocale(java.util.Locale.getDefault());
                formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12"));
                ltermStatus.setToolTipText(formatter.format(messageArguments));
                ltermStatus.setVisible(true);
            } else {
                //unset all error status and tooltip text
                modifyStatus.setToolTipText(null);
                modifyStatus.setVisible(false);
                ltermStatus.setToolTipText(null);
                ltermStatus.setVisible(false);
            }
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "modifyComboModifyText()", e);
            logger.error(e);
        }
    }

    /**
     * Mirrors modifyComboModifyText for the List combo: List NO shows both name markers and flags
     * an empty name field.
     */
    private void listComboModifyText() {

        // when List is NO, the PCB name becomes required
        String pcbName = pcbNameField.getText();
        String list = listCombo.getText();
        pcbNameReq.setVisible(list.equals(yesOrNo[1]));
        pcbLabelReq.setVisible(list.equals(yesOrNo[1]));

        if (pcbName.length() == 0 && list.equals(yesOrNo[1])) {
            Object[] messageArguments = {WorkbenchPlugin.noxlatlabels.getString("WB420"), WorkbenchPlugin.labels.getString("LABEL")};
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(java.util.Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12"));
            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);
        } else {
            //unset all error status and tooltip text
            pcbNameStatus.setToolTipText(null);
            pcbNameStatus.setVisible(false);
            listStatus.setToolTipText(null);
            listStatus.setVisible(false);
        }
    }

    /**
     * Looks up the TP PCB of the edited table item in the PSB model.
     */
    private void setCurrentPcb() {
        // Column 0 of the table item holds the PCB number; text that is not a number makes
        // Integer.valueOf throw before the lookup runs.
        PsbModel psb = ((PsbGEFModel) parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
        currTpPcb = psb.getTpPcbWithNum(Integer.valueOf(tableItem.getText(0)));

        if (currTpPcb == null)
            throw new RuntimeException("IMS Explorer Error: selected pcb does not exist in the model");
    }

    /**
     * All three checks run before the result is combined, so the alias check and its icon update
     * happen even when an earlier check fails.
     */
    private boolean validatePage() {
        boolean msgDestSpecified = validateMsgDestInput();
        boolean pcbNameSpecified = validatePcbNameInput();
        boolean pcbAliasSpecified = validatePcbAliasInput();

        if (msgDestSpecified && pcbNameSpecified && pcbAliasSpecified)
            return true;
        else
            return false;
    }

    /**
     * LTERM is required only when Modify is NO, and must then be non-empty after trimming and free
     * of special characters; with Modify YES it is not checked at all.
     */
    private boolean validateMsgDestInput() {
        boolean retVal = false;

        String modifyStr = modifyCombo.getText().trim();
        if (modifyStr.equals(yesOrNo[1])) {
            String ltermNameStr = ltermNameField.getText().trim();
            if (ltermNameStr != null && ltermNameStr.length() > 0) {

                if (!Utility.hasSpecialChar(ltermNameStr)) {
                    retVal = true;
                }
            }
        } else {
            retVal = true;
        }
        return retVal;
    }

    /**
     * With List NO, the name must be non-empty and free of special characters; with List YES, an
     * empty name passes. In both cases a name already used by another PCB fails. For example, List
     * YES and an empty name gives true, while List NO and "P#1" gives false if hasSpecialChar
     * flags '#'.
     */
    private boolean validatePcbNameInput() {
        boolean retVal = false;

        String listStr = listCombo.getText().trim();
        String pcbNameStr = pcbNameField.getText().trim();
        if (listStr.equals(yesOrNo[1])) {
            if (pcbNameStr != null && pcbNameStr.length() > 0) {

                if (!Utility.hasSpecialChar(pcbNameStr)) {
                    retVal = true;
                }
            }
        } else {
            if (pcbNameStr != null && pcbNameStr.length() > 0) {
                if (!Utility.hasSpecialChar(pcbNameStr)) {
                    retVal = true;
                }
            } else {
                retVal = true;
            }
        }
        // a PCB name that is already used is not allowed
        if (pcbNameStr != null && pcbNameStr.length() > 0) {
            if (validPcbName(pcbNameStr) > 0) {
                retVal = false;
            }
        }

        return retVal;
    }

    /**
     * Re-runs the alias field check so the icon matches the current text, then treats a visible
     * icon as failure; this ties the result to the label's state.
     */
    private boolean validatePcbAliasInput() {
        pcbAliasFieldModifyText();
        return !pcbAliasStatus.isVisible();
    }

    /**
     * Initializes the widget values and refreshes the LTERM name state.
     *
     * @param children
     */
    public void initWidgetValues(Control[] children) {
        // After the superclass fills the widgets, the Modify refresh sets the LTERM field's
        // enabled state, required marker and error icon to match the loaded Modify value.
        super.initWidgetValues(children);

        //refresh the LTERM name state according to the modify combo box
        try {
            modifyComboModifyText();
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "initWidgetValues(Control[] children)", e);
            logger.error(e);
        }
    }

    // this will translate lower case to upper case
    public void verifyText(VerifyEvent event) {
        // For example, typing 'a' (character 97) turns the inserted "a" into "A", and pasting
        // "abc" arrives with character 0 and becomes "ABC".
        try {
            // Keystrokes whose character is 'a' to 'z' (97 to 122) and pasted text (character 0)
            // are upper-cased. Other edits such as deletions carry a character outside that range
            // and pass through unchanged.
            if (event.character == 0 || (event.character >= 97 && event.character <= 122))
                event.text = event.text.toUpperCase();
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "verifyText(VerifyEvent event)", e);
            logger.error(e);
        }
    }

    /**
     * Widgets are created in the order the user moves through them, since SWT's default tab
     * traversal follows creation order.
     */
    private void createUIControl() {
        // The required markers and error icons start hidden, except nameReq, whose visibility is
        // set later by modifyComboModifyText.
        pcbNameReq = uih.genRequiredSymbol(parentComposite, SWT.NONE, null, parentComposite.getDisplay().getSystemColor(SWT.COLOR_RED));
        pcbNameReq.setVisible(false);

        pcbNameLabelFormat = new Label(parentComposite, SWT.NONE);
        pcbNameLabelFormat.setText(WorkbenchPlugin.labels.getString("WB420") + WorkbenchPlugin.colon.getString("COLON"));
        pcbNameLabelFormat.setToolTipText(WorkbenchPlugin.descriptions.getString("WB441"));

        pcbNameOrLabel = new Button[2];
        pcbNameOrLabel[0] = new Button(parentComposite, SWT.RADIO);
        pcbNameOrLabel[0].setText(WorkbenchPlugin.labels.getString("LABEL"));
        pcbNameOrLabel[0].setToolTipText(WorkbenchPlugin.descriptions.getString("WB442"));
        pcbNameOrLabel[0].setData("ID", DBDConstants.PCB_NAME_LABEL_GROUP.toString());
        pcbNameOrLabel[0].setData("DEFAULT", "true");

        pcbNameOrLabel[1] = new Button(parentComposite, SWT.RADIO);
        pcbNameOrLabel[1].setText(WorkbenchPlugin.noxlatlabels.getString("WB420"));
        pcbNameOrLabel[1].setToolTipText(WorkbenchPlugin.descriptions.getString("WB443"));
        pcbNameOrLabel[1].setData("ID", DBDConstants.PCB_NAME_LABEL_GROUP.toString());

        pcbLabelReq = uih.genRequiredSymbol(parentComposite, SWT.NONE, null, parentComposite.getDisplay().getSystemColor(SWT.COLOR_RED));
        pcbLabelReq.setVisible(false);

        pcbNameLabel = new Label(parentComposite, SWT.NONE);
        pcbNameLabel.setText(WorkbenchPlugin.labels.getString("WB430") + WorkbenchPlugin.colon.getString("COLON"));

        pcbNameField = new Text(parentComposite, SWT.BORDER);
        pcbNameField.setText("");
        // Text limits: 8 characters for the PCB name, 128 for the alias and 8 for the LTERM name.
        pcbNameField.setTextLimit(8);
        pcbNameField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB403"));
        setInputDefault(pcbNameField, WorkbenchPlugin.labels.getString("PSP_PCB_NAME"), "");

        pcbNameStatus = new Label(parentComposite, SWT.NONE);
        pcbNameStatus.setImage(FigureConstants.ERROR);
        pcbNameStatus.setVisible(false);

        pcbAliasReq = uih.genRequiredSymbol(parentComposite, SWT.NONE, null, parentComposite.getDisplay().getSystemColor(SWT.COLOR_RED));
        pcbAliasReq.setVisible(false);

        pcbAliasLabel = new Label(parentComposite, SWT.NONE);
        pcbAliasLabel.setText(WorkbenchPlugin.labels.getString("WB211") + " " + WorkbenchPlugin.noxlatlabels.getString("WB091") + WorkbenchPlugin.colon.getString("COLON"));
        pcbAliasField = new Text(parentComposite, SWT.BORDER);
        pcbAliasField.setText("");
        pcbAliasField.setTextLimit(128);
        pcbAliasField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB449"));
        setInputDefault(pcbAliasField, WorkbenchPlugin.labels.getString("WB211"), "");

        pcbAliasStatus = new Label(parentComposite, SWT.NONE);
        pcbAliasStatus.setImage(FigureConstants.ERROR);
        pcbAliasStatus.setVisible(false);

        nameReq = uih.genRequiredSymbol(parentComposite, SWT.NONE, null, parentComposite.getDisplay().getSystemColor(SWT.COLOR_RED));

        ltermLabel = new Label(parentComposite, SWT.NONE);
        ltermLabel.setText(WorkbenchPlugin.labels.getString("WB415") + WorkbenchPlugin.colon.getString("COLON"));

        ltermNameField = new Text(parentComposite, SWT.BORDER);
        ltermNameField.setText("");
        ltermNameField.setTextLimit(8);
        ltermNameField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB404"));
        setInputDefault(ltermNameField, WorkbenchPlugin.noxlatlabels.getString("LTERM_OR_NAME"), "");

        ltermStatus = new Label(parentComposite, SWT.NONE);
        ltermStatus.setImage(FigureConstants.ERROR);
        ltermStatus.setVisible(false);

        altrespLabel = new Label(parentComposite, SWT.NONE);
        altrespLabel.setText(WorkbenchPlugin.labels.getString("WB416") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB416") + ")" + WorkbenchPlugin.colon.getString("COLON"));
        altrespLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB405"));

        altrespCombo = new Combo(parentComposite, SWT.READ_ONLY);
        altrespCombo.setItems(yesOrNo);
        // ALTRESP, SAMETRM, MODIFY and EXPRESS default to NO; LIST defaults to YES, so a new PCB
        // does not require a name at first.
        setInputDefault(altrespCombo, WorkbenchPlugin.noxlatlabels.getString("WB416"), yesOrNo[1]);

        sametrmLabel = new Label(parentComposite, SWT.NONE);
        sametrmLabel.setText(WorkbenchPlugin.labels.getString("WB417") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB417") + ")" + WorkbenchPlugin.colon.getString("COLON"));
        sametrmLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB406"));

        sametrmCombo = new Combo(parentComposite, SWT.READ_ONLY);
        sametrmCombo.setItems(yesOrNo);
        setInputDefault(sametrmCombo, WorkbenchPlugin.noxlatlabels.getString("WB417"), yesOrNo[1]);

        modifyLabel = new Label(parentComposite, SWT.NONE);
        modifyLabel.setText(WorkbenchPlugin.labels.getString("WB418") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB418") + ")" + WorkbenchPlugin.colon.getString("COLON"));
        modifyLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB407"));

        modifyCombo = new Combo(parentComposite, SWT.READ_ONLY);
        modifyCombo.setItems(yesOrNo);
        setInputDefault(modifyCombo, WorkbenchPlugin.noxlatlabels.getString("WB418"), yesOrNo[1]);

        modifyStatus = new Label(parentComposite, SWT.NONE);
        modifyStatus.setImage(FigureConstants.ERROR);
        modifyStatus.setVisible(false);

        expressLabel = new Label(parentComposite, SWT.NONE);
        expressLabel.setText(WorkbenchPlugin.labels.getString("WB419") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB419") + ")" + WorkbenchPlugin.colon.getString("COLON"));
        expressLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB408"));

        expressCombo = new Combo(parentComposite, SWT.READ_ONLY);
        expressCombo.setItems(yesOrNo);
        setInputDefault(expressCombo, WorkbenchPlugin.noxlatlabels.getString("WB419"), yesOrNo[1]);

        listLabel = new Label(parentComposite, SWT.NONE);
        listLabel.setText(WorkbenchPlugin.labels.getString("WB421") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB421") + ")" + WorkbenchPlugin.colon.getString("COLON"));
        listLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB409"));

        listCombo = new Combo(parentComposite, SWT.READ_ONLY);
        listCombo.setItems(yesOrNo);
        setInputDefault(listCombo, WorkbenchPlugin.noxlatlabels.getString("WB421"), yesOrNo[0]);

        listStatus = new Label(parentComposite, SWT.NONE);
        listStatus.setImage(FigureConstants.ERROR);
        listStatus.setVisible(false);
    }

    private void layoutUIControls() {
        // leftLabelSize is the average width of the four left labels plus margin plus the marker
        // width; for example, 80 + 5 + 6 = 91 pixels from the left edge.
        int requiredLabelWidth = uih.getAverageLabelWidth(new Label[]{pcbNameReq});
        leftLabelSize = uih.getAverageLabelWidth(new Label[]{pcbNameLabelFormat, pcbNameLabel, pcbAliasLabel, ltermLabel}) + margin + requiredLabelWidth;

        rightLabelSize = uih.getAverageLabelWidth(new Label[]{altrespLabel, sametrmLabel, modifyLabel, expressLabel, listLabel}) + margin;

        FormLayout layout = new FormLayout();
        layout.marginHeight = margin;
        layout.marginWidth = margin;

        /////////////////////////////////////////////
        //LEFT
        // PCB Name format
        // PCB Name Label
        // PCB Name field
        // PCB Alias Label
        // PCB Alias field
        // LTERM NAME label
        // LTERM NAME field
        /////////////////////////////////////////////

        FormData fd = uih.genFormData(new FormAttachment(0, margin + 2), null, new FormAttachment(0, 0), null);
        pcbNameReq.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(pcbNameReq, margin), null);
        pcbNameLabelFormat.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(0, leftLabelSize), null);
        // Both radio buttons share the first row: the Label radio starts at leftLabelSize, and the
        // PCB name radio follows it with a 15-pixel gap.
        pcbNameOrLabel[0].setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(pcbNameOrLabel[0], margin + 10), null);
        pcbNameOrLabel[1].setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, 2 * spacing + 2), null, new FormAttachment(0, 0), null);
        pcbLabelReq.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, 2 * spacing), null, new FormAttachment(pcbLabelReq, margin), null);
        pcbNameLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, 2 * spacing - 2), null, new FormAttachment(0, leftLabelSize), null);
        fd.width = fieldLength;
        pcbNameField.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, 2 * spacing - 2), null, new FormAttachment(pcbNameField, 0), null);
        // Each error icon is attached directly to the right edge of the field it belongs to.
        pcbNameStatus.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameField, 2 * spacing + 2), null, new FormAttachment(0, 0), null);
        pcbAliasReq.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameField, 2 * spacing), null, new FormAttachment(pcbLabelReq, margin), null);
        pcbAliasLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameField, 2 * spacing - 2), null, new FormAttachment(0, leftLabelSize), null);
        fd.width = fieldLength;
        pcbAliasField.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbNameField, 2 * spacing - 2), null, new FormAttachment(pcbNameField, 0), null);
        pcbAliasStatus.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbAliasField, 2 * spacing + 2), null, new FormAttachment(0, 0), null);
        nameReq.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbAliasField, 2 * spacing), null, new FormAttachment(nameReq, margin), null);
        ltermLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbAliasField, 2 * spacing), null, new FormAttachment(0, leftLabelSize), null);
        fd.width = fieldLength;
        ltermNameField.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(pcbAliasField, 2 * spacing), null, new FormAttachment(ltermNameField, 0), null);
        ltermStatus.setLayoutData(fd);

        // RIGHT: option labels and combo boxes
        fd = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(left2Percentage), null);
        altrespLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(0, margin - 2), null, new FormAttachment(left2Percentage, rightLabelSize), new FormAttachment(right2Percentage, margin));
        altrespCombo.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(altrespCombo, 2 * spacing), null, new FormAttachment(left2Percentage), null);
        sametrmLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(altrespCombo, 2 * spacing - 2), null, new FormAttachment(left2Percentage, rightLabelSize), new FormAttachment(right2Percentage, margin));
        sametrmCombo.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(sametrmCombo, 2 * spacing), null, new FormAttachment(left2Percentage), null);
        modifyLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(sametrmCombo, 2 * spacing - 2), null, new FormAttachment(left2Percentage, rightLabelSize), new FormAttachment(right2Percentage, margin));
        modifyCombo.setLayoutData(fd);

        // The Modify error icon sits just right of the Modify combo, with its vertical position
        // taken from the SAMETRM label.
        fd = uih.genFormData(new FormAttachment(sametrmLabel, 2 * spacing - 2), null, new FormAttachment(modifyCombo, 0), null);
        modifyStatus.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(modifyCombo, 2 * spacing), null, new FormAttachment(left2Percentage), null);
        expressLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(modifyCombo, 2 * spacing - 2), null, new FormAttachment(left2Percentage, rightLabelSize), new FormAttachment(right2Percentage, margin));
        expressCombo.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(expressCombo, 2 * spacing), null, new FormAttachment(left2Percentage), null);
        listLabel.setLayoutData(fd);

        fd = uih.genFormData(new FormAttachment(expressCombo, 2 * spacing - 2), null, new FormAttachment(left2Percentage, rightLabelSize), new FormAttachment(right2Percentage, margin));
        listCombo.setLayoutData(fd);

        // The List error icon sits just right of the List combo, with its vertical position taken
        // from the EXPRESS label.
        fd = uih.genFormData(new FormAttachment(expressLabel, 2 * spacing - 3), null, new FormAttachment(listCombo, 0), null);
        listStatus.setLayoutData(fd);
    }
}
