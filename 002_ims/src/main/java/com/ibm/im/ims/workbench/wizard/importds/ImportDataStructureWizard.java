/*
 * Runs a one-page import of data structures through an ImportDsToDbdController shared with its
 * page. The constructor copies the last folder, the local-source flag and the file type from a
 * dialog-settings section into the controller. addPages builds the page over that controller and
 * the optional editor, and Finish is enabled by the page's completeness. performFinish stores
 * those three values back, lets the controller apply the model, and marks the editor dirty when
 * the controller reports a change. Two private helpers trim informational notices to data
 * structures present in an association table and format them into a warning dialog that a
 * preference can suppress.
 */
package com.ibm.im.ims.workbench.wizard.importds;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.datastructure.ImportDsToDbdController;
import com.ibm.im.ims.workbench.controller.importer.datastructure.InformationException;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.utilities.MessageDialogRunner;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Provides a wizard for importing data-structures from source files.
 */
public class ImportDataStructureWizard extends Wizard {

    // ===========================================================================================
    // Public Constants
    // ===========================================================================================

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software Ltd. 5655-TDA (C) Copyright Acme Software Ltd. 2010, 2014. "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, " + //$NON-NLS-1S
            "duplication or disclosure restricted by GSA ADP Schedule Contract " + //$NON-NLS-1S
            "with Acme Software Ltd."; //$NON-NLS-1S

    // ===========================================================================================
    // Private Constants
    // ===========================================================================================

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /** Dialog settings section key for this wizard */
    protected static final String STORE_IMPORT_DATA_STRUCTURE_ID = "ImportDataStructureWizard.STORE_IMPORT_DATA_STRUCTURE_ID"; //$NON-NLS-1S

    /**
     * Keys inside the wizard's settings section. restoreWidgetValues and saveWidgetValues must use
     * the same ones.
     */
    private static final String STORE_LAST_FOLDER_ID = "ImportDataStructureWizard.STORE_LAST_FOLDER_ID"; //$NON-NLS-1S
    private static final String STORE_LAST_SOURCE_TYPE_ID = "ImportDataStructureWizard.STORE_LAST_SOURCE_TYPE_ID"; //$NON-NLS-1S
    private static final String STORE_LAST_SOURCE_LANGUAGE_ID =
            "ImportDataStructureWizard.STORE_LAST_SOURCE_LANGUAGE_ID"; //$NON-NLS-1S

    // ===========================================================================================
    // Private Instance Fields
    // ===========================================================================================

    /** The import controller */
    private ImportDsToDbdController controller;

    /** The main page of the wizard */
    private ImportDataStructureWizardPage page;

    /**
     * Description of non-error conditions that may have occurred during the import operation.
     */
    private Vector<InformationException> informationExceptionList;

    /** previous editor reference */
    private ResourceEditorPage editor;

    // ===========================================================================================
    // Constructors
    // ===========================================================================================

    public ImportDataStructureWizard(ImportDsToDbdController controller, ResourceEditorPage editor) {
        setWindowTitle(WorkbenchPlugin.labels.getString("WB496"));
        this.controller = controller;
        // Runs before addPages, so the page is built over a controller that already holds the
        // restored folder, source flag and file type.
        restoreWidgetValues();
        setNeedsProgressMonitor(false);
        this.editor = editor;
    }

    // ===========================================================================================
    // Public Instance Methods
    // ===========================================================================================

    @Override
    public boolean canFinish() {
        // Finish availability follows the single page's completeness, which means the page must
        // already have been created by addPages.
        return page.isPageComplete();
    }

    @Override
    public void addPages() {
        logger.entering(this.getClass().getName(), "addPages()"); //$NON-NLS-1S
        // A failure building the page is logged rather than thrown, and no page is added.
        try {
            page = new ImportDataStructureWizardPage(controller, editor);
            addPage(page);
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1S
            logger.error(e);
        }
        logger.exiting(this.getClass().getName(), "addPages()"); //$NON-NLS-1S
    }

    /**
     * Performs post-finish processing.
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
    public boolean performFinish() {
        logger.entering(this.getClass().getName(), "performFinish()"); //$NON-NLS-1S
        try {
            // Settings are saved before the model step, so they persist even if doFinishModel
            // throws.
            saveWidgetValues();

            // The editor is marked dirty when doFinishModel reports a change; with no editor only the
            // model is updated.
            boolean isDirty = controller.doFinishModel();
            // The editor may be null, and it is marked dirty only when the controller reports a
            // change.
            if (editor != null && isDirty) {
                editor.getPsbMultiPageEditor().setDirty(isDirty);
            }
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1S
            logger.error(e);
            // Returning false keeps the wizard open after a logged failure.
            return false;
        }
        logger.exiting(this.getClass().getName(), "performFinish()"); //$NON-NLS-1S
        // Reports finished only when no exception was thrown; otherwise the wizard stays open.
        return true;
    }

    public String getProjectName() {
        return controller.getProjectName();
    }

    /**
     * Removes resources whose data structure is not listed in the association table.
     * 
     * @param informationExceptionList exceptionList displayed
     * @param associationTable editor table that contains associated resources
     */
    private void buildInformationExceptionList4SelectedItems(Vector<InformationException> informationExceptionList,
            Table associationTable) {
        // Each resource entry has the form "NAME:rest". The part before the first colon is looked
        // up in column 1 of the table, and unmatched entries are removed from the notice's list in
        // place. For example, "CUSTREC:a.cpy" stays only if some row reads "CUSTREC". Entries
        // without a colon, null lists and the notice objects themselves are left alone, even if a
        // list ends up empty.
        if (informationExceptionList != null) {
            Iterator<InformationException> iter = informationExceptionList.iterator();
            while (iter.hasNext()) {
                InformationException currException = iter.next();

                List<String> currResourceList = currException.getResourceList();
                if (currResourceList != null) {
                    int length = currResourceList.size();
                    // iterate backwards so removals do not shift the entries still to be checked
                    for (int j = length - 1; j >= 0; j--) {
                        boolean selected = false;
                        String currResource = currResourceList.get(j);
                        String search = ":"; //$NON-NLS-1S
                        int k = currResource.indexOf(search);
                        if (k != -1) {
                            String dataStructureName = currResource.substring(0, k);
                            // The match is exact and case-sensitive, and the scan stops at the
                            // first matching row.
                            for (int i = 0; i < associationTable.getItemCount() && !selected; i++) {
                                TableItem item = associationTable.getItem(i);
                                if (item.getText(1).equals(dataStructureName)) {
                                    selected = true;
                                }
                            }
                            if (!selected) {
                                currResourceList.remove(j);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Create a dialog to notify user of any non-error exceptions.
     * 
     * @param informationExceptionList list of InformationException items
     */
    private void informationExceptionHandling(Vector<InformationException> informationExceptionList) {
        // Builds one text block: each notice's message, then its resources one per line, then a
        // blank line. Notices with a null resource list are skipped. A null or empty vector shows
        // nothing.
        StringBuffer buf = new StringBuffer();
        if (informationExceptionList != null) {
            if (informationExceptionList.size() > 0) {
                for (int i = 0; i < informationExceptionList.size(); i++) {
                    InformationException currException = informationExceptionList.get(i);
                    if (currException.getResourceList() != null) {
                        buf.append(currException.getMessage());
                        List<String> resourceList = informationExceptionList.get(i).getResourceList();
                        if (resourceList != null) {
                            for (int j = 0; j < resourceList.size(); j++) {
                                String ds = resourceList.get(j);
                                buf.append(ds);
                                buf.append("\n"); //$NON-NLS-1S
                            }
                        }
                        buf.append("\n\n"); //$NON-NLS-1S
                    }
                }
                try {
                    IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
                    // The warning is skipped when this preference is true. A missing key reads as
                    // false, so the warning is shown by default.
                    if (!store.getBoolean("explorer_wizard_skip_warning_flag")) { //$NON-NLS-1S
                        Warnings warnings =
                                new Warnings(getShell(), WorkbenchPlugin.errors.getString("EISRC25"), null, //$NON-NLS-1S
                                        WorkbenchPlugin.errors.getString("IMPORT_ERR_12"), //$NON-NLS-1S
                                        MessageDialog.INFORMATION, new String[]{IDialogConstants.OK_LABEL}, 0);
                        warnings.setWarnings(buf.toString());
                        MessageDialogRunner runner = new MessageDialogRunner(warnings);
                        // asyncExec opens the dialog later on the UI thread, so this method
                        // returns without waiting for the user.
                        getShell().getDisplay().asyncExec(runner);
                    }
                } catch (Throwable e) {
                    logger.throwing(this.getClass().getName(), "informationExceptionHandling", e); //$NON-NLS-1S
                    logger.error(e);
                }
            }

        }
    }

    /**
     * Initializes widget values from previous sessions.
     */
    private void restoreWidgetValues() {
        // With no settings section, the controller keeps whatever values it already had.
        IDialogSettings settings = getDialogSettings();
        if (settings != null) {
            String lastDirectory = settings.get(STORE_LAST_FOLDER_ID);
            boolean isLocalSource = settings.getBoolean(STORE_LAST_SOURCE_TYPE_ID);
            String fileType = settings.get(STORE_LAST_SOURCE_LANGUAGE_ID);

            // A missing file type marks a first run. In that case local import and the first
            // listed type are forced, which overrides the stored flag.
            if (fileType == null) {
                isLocalSource = true;
                fileType = ImportDsToDbdController.fileTypes[0];
            }

            // The last directory may be null on a first run and is passed to the controller as is.
            controller.setLastDirectory(lastDirectory);
            controller.setLocalImport(isLocalSource);
            controller.setFileType(fileType);
        }
    }

    /**
     * Saves widget values for later sessions.
     */
    private void saveWidgetValues() {
        // Reads the values back from the controller, which the page may have changed since
        // restoreWidgetValues.
        IDialogSettings settings = getDialogSettings();
        if (settings != null) {
            settings.put(STORE_LAST_FOLDER_ID, controller.getLastDirectory());
            settings.put(STORE_LAST_SOURCE_TYPE_ID, controller.isLocalImport());
            settings.put(STORE_LAST_SOURCE_LANGUAGE_ID, controller.getFileType());
        }
    }

    /**
     * Retrieves the dialog settings for the Import Data Structure dialog.
     * 
     * @return - dialog settings
     */
    public IDialogSettings getDialogSettings() {
        // Both restore and save go through this section key, so they read and write the same
        // store.
        return Utility.getDialogSettings(STORE_IMPORT_DATA_STRUCTURE_ID);
    }

}
