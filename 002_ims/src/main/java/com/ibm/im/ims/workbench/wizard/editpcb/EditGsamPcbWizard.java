/*
 * Edits, or adds, a GSAM PCB tied to a selected row of a PSB summary page, using one JFace wizard
 * page. The constructor stores the row, the parent page and the flags, and addPages builds the
 * page from them. performFinish first copies widget values into the metadata and then, only in add
 * mode, appends the PCB to the model. canFinish reads the page, so it depends on addPages having
 * created it.
 */
package com.ibm.im.ims.workbench.wizard.editpcb;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.TableItem;

public class EditGsamPcbWizard extends Wizard {

    public static final String COPYRIGHT =
        "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    private static final IExplorerLogger logger = ExplorerLogger.instance();
    /**
     * Created in addPages. It stays null if that construction throws.
     */
    private EditGsamPcbWizardPage1 page1;
    private TableItem selectedItem;
    PsbSummaryPage parentPage;
    private boolean addingNewTableItem;
    private boolean isReadOnly;

    public EditGsamPcbWizard(TableItem selectedItem, PsbSummaryPage parentPage, boolean addingNewTableItem,
                             boolean isReadOnly) {

        super();

        // The add-mode flag chooses between the two title keys, WB38A1 for adding and WB38A2 for
        // editing.
        setWindowTitle(addingNewTableItem ? WorkbenchPlugin.descriptions.getString("WB38A1") : WorkbenchPlugin.descriptions //$NON-NLS-1$
            .getString("WB38A2")); //$NON-NLS-1$
        this.selectedItem = selectedItem;
        this.parentPage = parentPage;
        this.addingNewTableItem = addingNewTableItem;
        this.isReadOnly = isReadOnly;

    }

    @Override
    public boolean performFinish() {

        try {
            page1.updateMetadataWithWidgetValues();
            // Only a newly added row is appended to the model. An existing row is updated in place
            // by the previous call alone.
            if (addingNewTableItem)
                page1.addCurrPcbToModel();
        }
        catch (Throwable e) {
            logger.throwing( this.getClass().getName(), "performFinish()", e );
            logger.error( e );
            return false;
        }

        return true;
    }

    @Override
    public void addPages() {

        try {
            page1 = new EditGsamPcbWizardPage1("page1", selectedItem, parentPage, addingNewTableItem, isReadOnly);//$NON-NLS-1$
            addPage(page1);
        }
        catch (Throwable e) {
            logger.throwing( this.getClass().getName(), "addPages()", e );
            logger.error( e );
        }
    }

    @Override
    public boolean canFinish() {

        // Finish follows the single page's completeness.
        return page1.isPageComplete();
    }

}
