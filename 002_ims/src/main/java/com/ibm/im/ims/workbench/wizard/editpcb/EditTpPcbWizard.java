package com.ibm.im.ims.workbench.wizard.editpcb;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.TableItem;

/**
 * Single-page wizard for a TP PCB, in either add or edit mode, with the window title chosen by
 * that mode.
 */
public class EditTpPcbWizard extends Wizard {

    private static final IExplorerLogger logger = ExplorerLogger.instance();
    private EditTpPcbWizardPage1 page1;
    private TableItem selectedItem;
    PsbSummaryPage parentPage;
    private boolean addingNewTableItem;
    private boolean isReadOnly;

    public EditTpPcbWizard(TableItem selectedItem, PsbSummaryPage parentPage, boolean addingNewTableItem,
                             boolean isReadOnly) {

        super();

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
            // Metadata is refreshed from the widgets before a new PCB is added, so the added TP PCB
            // carries the edited values.
            page1.updateMetadataWithWidgetValues();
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

        // A failure here leaves page1 null, and canFinish will then throw.
        try {
            page1 = new EditTpPcbWizardPage1("page1", selectedItem, parentPage, addingNewTableItem, isReadOnly);//$NON-NLS-1$
            addPage(page1);
        }
        catch (Throwable e) {
            logger.throwing( this.getClass().getName(), "addPages()", e );
            logger.error( e );
        }
    }

    @Override
    public boolean canFinish() {

        return page1.isPageComplete();
    }

}
