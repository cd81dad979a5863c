package com.ibm.im.ims.workbench.wizard.managemapping;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.EditCaseController;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

/**
 * Single-page wizard that adds or edits a case through the controller; the title depends on
 * whether the controller's action type is "ADD".
 */
public class EditCaseWizard extends Wizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
    
    /* Controller */
    private EditCaseController ecController;
    private EditCaseWizardPage1 editCaseWizardPage1;
	
	/* indicate edit status of page */	
	public boolean page1HasBeenEdited = false;
	
	/**
	 * Any action type other than "ADD" gets the edit title.
	 */
	public EditCaseWizard(EditCaseController ecController) {
		this.ecController = ecController;
		
		if(ecController.getActionType().equals("ADD")) { //$NON-NLS-1$
			setWindowTitle(WorkbenchPlugin.labels.getString("ADD_CASE_1")); //$NON-NLS-1$
		} else {
			setWindowTitle(WorkbenchPlugin.labels.getString("EDIT_CASE_1")); //$NON-NLS-1$
		}
		
		setHelpAvailable(false);
	}
	
	public void addPages() {

		// A failure building the page is logged and swallowed, so the wizard can open with no
		// pages.
		try {
			editCaseWizardPage1 = new EditCaseWizardPage1("page1", ecController); //$NON-NLS-1$
			addPage(editCaseWizardPage1);
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "addPages()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/* call by Wizard when user clicks Finish button */
	public boolean performFinish() {
		
		if (logger.isLoggable(Level.FINER)) logger.entering(getClass().getName(), "performFinish()"); //$NON-NLS-1$
		
		boolean finished = true;
		try {
			// Errors from the controller are logged, and the method returns false, so
			// the dialog stays open when saving failed.
			ecController.performFinish();
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);
			finished = false;
		}
		
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "performFinish()"); //$NON-NLS-1$

		return finished;
	}
	
	/**
	 * Returns <code>true</code> if the user can finish the edits to the wizard's pages.
	 * @return <code>true</code> if the page has been edited and is complete
	 * @see Wizard#canFinish()
	 */
	public boolean canFinish() {
		
		// Stays false if the page is missing or throws, which keeps Finish disabled.
		boolean retVal = false;
		
		try {
			boolean page1Complete = editCaseWizardPage1.isPageComplete();
			
			/*
			 * if user edits page and page is complete 
			 */
			if(page1HasBeenEdited && page1Complete)
				retVal = true;
			else
				retVal = false;
				
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "canFinish()", e); //$NON-NLS-1$
			logger.error(e);
		}
		
		return retVal;
	}

}
