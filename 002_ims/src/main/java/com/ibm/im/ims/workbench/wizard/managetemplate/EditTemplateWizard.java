/*
 * Provides a one-page JFace wizard that adds or edits a single template through an
 * EditTemplateController, whose action type picks the window title. Finish is enabled only when
 * the controller reports edits and the page is complete. Finishing hands the work to the
 * controller's performFinish.
 */
package com.ibm.im.ims.workbench.wizard.managetemplate;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.template.EditTemplateController;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

public class EditTemplateWizard extends Wizard {
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
		
	public boolean page1HasBeenEdited = false;
	public String type;
	
	private EditTemplateWizardPage1 editTemplateWizardPage1;
	
	private EditTemplateController etController;
	
	public EditTemplateWizard(EditTemplateController etController){
		this.etController = etController;
		
		// The comparison is exact and case-sensitive, so any action type other than "ADD" gets the
		// edit title. A null action type throws here, because equals is called on it.
		if(etController.getActionType().equals("ADD"))
			setWindowTitle(WorkbenchPlugin.descriptions.getString("ADD_TEMPLATE"));
		else
			setWindowTitle(WorkbenchPlugin.descriptions.getString("EDIT_TEMPLATE"));
		
		setHelpAvailable(false);
	}
	
	public void addPages() {
		// A failure while building the page is logged and swallowed. The wizard is then left with
		// no page, and canFinish hits the null page field, logs the error and returns false.
		try{
			editTemplateWizardPage1 = new EditTemplateWizardPage1(etController);
			addPage(editTemplateWizardPage1);
			
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "addPages()", e);
			logger.error(e);
			
		}
	}
	
	public boolean canFinish(){
		boolean retVal = false;
		
		try{
			boolean page1Complete = editTemplateWizardPage1.isPageComplete();
			// Both checks are needed: unsaved edits alone, or a complete but unchanged page, keep
			// Finish disabled.
			if(etController.hasBeenEdited() && page1Complete){
				retVal = true;
			}
			else{
				retVal = false;
			}
			
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "canFinish()", e);
			logger.error(e);
			
		}
		
		return retVal;
	}
	
	
	/**
	 * Returns false when the controller's finish throws, so the dialog stays open; the error is
	 * logged.
	 */
	public boolean performFinish() {
		// The entry trace is built only when FINER logging is on, to avoid the call cost
		// otherwise.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "performFinish()");
		}
		try {
			
			etController.performFinish();
				
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e);
			logger.error(e);
			return false;
		}

		return true;
	}

	/**
	 * This and isAddAction compare exactly. An action type that matches neither makes both return
	 * false.
	 */
	public boolean isEditAction(){
		return etController.getActionType().equals("EDIT");
	}
	
	public boolean isAddAction(){
		return etController.getActionType().equals("ADD");
	}
	
}
