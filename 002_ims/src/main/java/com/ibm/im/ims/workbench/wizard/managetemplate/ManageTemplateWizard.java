/*
 * Provides a new-wizard that hosts one page listing templates; the wizard and the page share one
 * ManageTemplateController. The page changes templates through that controller, and the wizard's
 * Finish state reads only the controller's edited flag, not the page. Finishing calls the
 * controller's performFinish, and a failure keeps the wizard open.
 */
package com.ibm.im.ims.workbench.wizard.managetemplate;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.template.ManageTemplateController;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ManageTemplateWizard extends Wizard implements INewWizard {
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private ManageTemplateController mtController;
	
	private IStructuredSelection selection;
	private ManageTemplateWizardPage1 page1;
	
	public ManageTemplateWizard(ManageTemplateController mtc){
		setWindowTitle(WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_1"));
		setHelpAvailable(false);
		mtController = mtc;
	}
	
	public void addPages() {
		try{
			page1 = new ManageTemplateWizardPage1(mtController);
			addPage(page1);
			// The page starts incomplete. The page's own createControl sets the same state again
			// when its controls are built.
			page1.setPageComplete(false);
		
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "addPages()", e);
			logger.error(e);
			
		}
	}
	
	public boolean canFinish(){
		boolean retVal = false;
		
		try{
			// Page completeness is not consulted here. An exception from the controller is logged
			// and leaves Finish disabled.
			if(mtController.hasBeenEdited()){
				retVal = true;
			}
			
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "canFinish()", e);
			logger.error(e);
			
		}
		
		return retVal;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	
	/**
	 * Exceptions from the controller are printed and logged, and false is returned, so the wizard
	 * stays open.
	 */
	public boolean performFinish() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "performFinish()");
		}
		try {
			mtController.performFinish();
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.throwing(this.getClass().getName(), "performFinish()", e);
			logger.error(e);
			return false;
		}

		// The exit trace is written only on the success path; the failure path returns early
		// above.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "performFinish()");
		}
		return true;
		
	}

}
