package com.ibm.im.ims.workbench.wizard.managesenfld;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditSenfldController;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

/**
 * This is the Add/Edit Sensitive Field wizard. The wizard only has one page.
 */
public class EditSenfldWizard extends Wizard {

	public static final String	 COPYRIGHT		 = "Licensed Material - Property of IBM. 5655-TDA " + //$NON-NLS-1$ 
	                                               "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
	                                               "US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$ 
	                                               "disclosure restricted by GSA ADP Schedule Contract with " + //$NON-NLS-1$
	                                               "IBM Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger          = ExplorerLogger.instance();

	private EditSenfldWizardPage1        editSenfldWizardPage1;
	private EditSenfldController         esfController;

	/**
	 * Constructor specifies the controller.
	 */
	public EditSenfldWizard(EditSenfldController esfController) {
		// Only the exact action type "ADD" gets the add title; any other value, including "EDIT",
		// falls through to the edit title.
		if (esfController.getActionType().equals("ADD")) { //$NON-NLS-1$
			this.setWindowTitle(WorkbenchPlugin.labels.getString("ADD_SENSITIVE_FIELDS"));  //$NON-NLS-1$
		}
		else {
			this.setWindowTitle(WorkbenchPlugin.labels.getString("EDIT_SENSITIVE_FIELDS"));  //$NON-NLS-1$
		}
		
		this.esfController = esfController;

		//No Help available for this wizard
		this.setHelpAvailable(false);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#canFinish()
	 */
	public boolean canFinish() {
		// The page is created in addPages, so this throws if called before addPages has run or if
		// page creation failed there.
		return editSenfldWizardPage1.isPageComplete();
	}

	/**
	 * This method is used to add the one and only page to the wizard.
	 */
	public void addPages() {
		try {
			// A failure here is only logged, leaving the wizard with no page and a null page
			// field.
			editSenfldWizardPage1 = new EditSenfldWizardPage1(esfController);
			addPage(editSenfldWizardPage1);
		} catch (Throwable e) {
		    logger.throwing(getClass().getName(), "addPages()", e); //$NON-NLS-1$
		    logger.error(e);
		}
	}

	/**
	 * This method is called if an OK is pressed on the wizard page.
	 */
	public boolean performFinish() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}

		try {
			// Any failure is logged and the wizard stays open so the changes are not lost.
			esfController.performFinish();
		} catch (Throwable e) {
		    logger.throwing(getClass().getName(), "performFinish()", e); //$NON-NLS-1$
		    logger.error(e);
		    return false;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}
		// Reached only when the controller's finish step succeeded, so the dialog closes.
		return true;
	}
}
