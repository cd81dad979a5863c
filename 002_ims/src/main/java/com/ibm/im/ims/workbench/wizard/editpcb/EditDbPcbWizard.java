/*
 * Edits, or adds, one database PCB that belongs to a selected row of a PSB summary page, using a
 * single JFace wizard page. The constructor only stores the row, the parent page and the two mode
 * flags. addPages later uses these to build the page. performFinish copies the page's widget
 * values into the metadata and, in add mode, also appends the PCB to the model. canFinish and the
 * PCB name accessors read the page directly, so they depend on addPages having created it.
 */
package com.ibm.im.ims.workbench.wizard.editpcb;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Objects;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.TableItem;

public class EditDbPcbWizard extends Wizard {

    public static final String COPYRIGHT =
        "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    private static final IExplorerLogger logger = ExplorerLogger.instance();
    /**
     * The only page. It stays null if building it in addPages fails.
     */
    private EditDbPcbWizardPage1 page1;
    private TableItem selectedItem;
    PsbSummaryPage parentPage;
    private boolean addingNewTableItem;
    private boolean isReadOnly;

    public EditDbPcbWizard(TableItem selectedItem, PsbSummaryPage parentPage, boolean addingNewTableItem,
                           boolean isReadOnly) {

        super();

        // The title comes from one of two description keys: WB38A1 when a new row is being added,
        // and WB38A2 when an existing one is edited.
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
            // Widget values are copied into the metadata first. The add step runs afterwards, and
            // only when the wizard was opened to add a new row.
            page1.updateMetadataWithWidgetValues();
            if (addingNewTableItem) {
                page1.addCurrPcbToModel();
            }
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
            page1 = new EditDbPcbWizardPage1("page1", selectedItem, parentPage, addingNewTableItem, isReadOnly);//$NON-NLS-1$
            addPage(page1);
        }
        catch (Throwable e) {
            logger.throwing( this.getClass().getName(), "addPages()", e );
            logger.error( e );
        }

    }

    
    @Override
    public boolean canFinish() {

        // Finish is enabled exactly when the single page reports itself complete.
        return page1.isPageComplete();
    }

    public boolean isPcbNameChanged() {
        
        // Objects.equals treats two nulls as equal. For example, "PCB1" against "PCB2" gives true,
        // while null against null gives false.
        if (!Objects.equals(page1.oldPcbNameValue, page1.newPcbNameValue)) {
            return true;
        }
        
        return false;
    }
    
    public String getOldPcbNameValue() {
        
        // Returns the page's field as it stands. It is not copied or checked.
        return  page1.oldPcbNameValue;
        
        
    }
    
    public String getNewPcbNameValue() {
        
        return  page1.newPcbNameValue;
        
        
    }


}
