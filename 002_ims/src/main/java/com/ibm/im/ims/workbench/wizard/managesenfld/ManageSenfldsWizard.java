package com.ibm.im.ims.workbench.wizard.managesenfld;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.ManageSenfldsController;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

/**
 * This is the Manage Sensitive Segment Fields Wizard class.
 * The wizard only has one page.
 */
public class ManageSenfldsWizard extends Wizard {

	public static final String	 COPYRIGHT	= "Licensed Material - Property of IBM. 5655-TDA " + //$NON-NLS-1$ 
	                                           "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
	                                           "US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$ 
	                                           "disclosure restricted by GSA ADP Schedule Contract with " + //$NON-NLS-1$
	                                           "IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger                             = ExplorerLogger.instance();

	private ManageSenfldsController       msfController;
	private ManageSenfldsWizardPage1      page1;

	/**
	 * Constructor that takes the controller as a parameter.
	 */
	public ManageSenfldsWizard(ManageSenfldsController msfController) {
		this.setWindowTitle(WorkbenchPlugin.labels.getString("WB038B")); //$NON-NLS-1$
		this.msfController = msfController;
	}

	/**
	 * This method is used to add the one and only page to the wizard.
	 */
	public void addPages() {
		try {
			// The page name passed here is empty.
			page1 = new ManageSenfldsWizardPage1("", msfController); //$NON-NLS-1$
			addPage(page1);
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
			logger.entering(getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}

		try {
			// Failures are logged; performFinish then returns false and the dialog stays open.
			msfController.performFinish();
		} catch (Throwable e) {
		    // The logged method name is empty, unlike the other handlers.
		    logger.throwing(getClass().getName(), "", e); //$NON-NLS-1$
		    logger.error(e);
		    return false;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}
		
		return true;
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#canFinish()
	 */
	public boolean canFinish() {
		boolean retVal = false;
		try {
			// Finish is enabled only after the controller reports an edit; if the check throws,
			// Finish stays disabled.
			if (msfController.hasBeenEdited()) {
				retVal = true;
			}
		} catch (Throwable e) {
		    logger.throwing(getClass().getName(), "canFinish()", e); //$NON-NLS-1$
		    logger.error(e);
		}

		return retVal;
	}
}
