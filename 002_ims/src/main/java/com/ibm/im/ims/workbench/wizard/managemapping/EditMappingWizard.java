/*
 * Hosts a one-page JFace wizard that adds or edits a mapping through an EditMappingController. The
 * constructor picks the window title from the controller's action type. The Boolean passed with it
 * decides which of two pages addPages builds, and which page canFinish and performFinish read. On
 * finish, the chosen page's values go into the controller's setters and then the controller's
 * performFinish runs; any throwable is logged and keeps the wizard open.
 */
package com.ibm.im.ims.workbench.wizard.managemapping;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.EditMappingController;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

public class EditMappingWizard extends Wizard {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Shared with the page it creates: the page reads starting values from it, and performFinish
     * writes the user's entries back into it.
     */
    private EditMappingController emController;
    
    /**
     * True builds EditMappingWizardPage1, which has a control-segment choice; false builds
     * EditMappingWizardPage2. Only the matching page field is assigned.
     */
    private Boolean ctlSegm;

    private EditMappingWizardPage1 editMappingWizardPage1;
    private EditMappingWizardPage2 editMappingWizardPage2;
    
    public MappingModel mapping;
    public SegmentModel segment;
    public String type;

    public EditMappingWizard(EditMappingController emController, Boolean ctlSegm) {
        super();
        this.emController = emController;
        this.ctlSegm = ctlSegm;
        setHelpAvailable(false);
        String addWizardTitle = null;
        String editWizardTitle = null;

        // Any action type other than "ADD" gets the edit title.
        if (emController.getActionType().equals("ADD")) {
            addWizardTitle = WorkbenchPlugin.labels.getString("ADD_MAPPING_1"); //$NON-NLS-1$
            setWindowTitle(addWizardTitle);
        }
        else {
            editWizardTitle = WorkbenchPlugin.labels.getString("EDIT_MAPPING_1"); //$NON-NLS-1$
            setWindowTitle(editWizardTitle);
        }
        // disable Help button
        setHelpAvailable(false);
    }

    @Override
    public void addPages() {
        try {
        	
        	// Exactly one page is added, so there is no Next/Back sequence. A throwable while
        	// building it is logged, not rethrown.
        	if(ctlSegm) {
        		editMappingWizardPage1 = new EditMappingWizardPage1(
                        emController);
        		addPage(editMappingWizardPage1);
        	}else {
        		editMappingWizardPage2 = new EditMappingWizardPage2(
                        emController);
                addPage(editMappingWizardPage2);
        	}

        }
        catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
            logger.error(e);
        }
    }

    @Override
    public boolean canFinish() {
        
        // Must follow the same flag as addPages, since only that page field was assigned.
        if(ctlSegm) {
        	return editMappingWizardPage1.isPageComplete();
        }else {
        	return editMappingWizardPage2.isPageComplete();
        }
    }

    @Override
    public boolean performFinish() {
        String mappingName = null;
        String ctlSegmentName = null;
        String ctlFieldName = null;
        String comments = null;
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "performFinish()" ); //$NON-NLS-1$
        }
        
        try {
        	// The setters run before emController.performFinish so the controller acts on the
        	// entered values. The second-page branch makes no setCtlSegment call.
        	if(ctlSegm) {
	            mappingName = editMappingWizardPage1.getMappingName();
	            emController.setMappingName(mappingName);
	
	            ctlSegmentName = editMappingWizardPage1.getCtlSegment();
	            emController.setCtlSegment(ctlSegmentName);
	
	            ctlFieldName = editMappingWizardPage1.getCtlField();
	            emController.setCtlField(ctlFieldName);
	
	            comments = editMappingWizardPage1.getRemarks();
	            emController.setRemarks(comments);
	            emController.performFinish();
        	}else {
        		mappingName = editMappingWizardPage2.getMappingName();
	            emController.setMappingName(mappingName);
	
	            ctlFieldName = editMappingWizardPage2.getCtlField();
	            emController.setCtlField(ctlFieldName);
	
	            comments = editMappingWizardPage2.getRemarks();
	            emController.setRemarks(comments);
	            emController.performFinish();
        	}
        }
        catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
            logger.error(e);
            return false;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "performFinish()" ); //$NON-NLS-1$
        }
        // Returns true so the wizard closes; when the controller throws, false is returned above.
        return true;
    }
}
