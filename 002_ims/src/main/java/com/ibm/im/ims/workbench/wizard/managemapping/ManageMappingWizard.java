package com.ibm.im.ims.workbench.wizard.managemapping;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.ManageMappingController;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

public class ManageMappingWizard extends Wizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private ManageMappingWizardPage1 page1;
	private ManageMappingWizardPage2 page2;
	private ManageMappingController controller;

	/**
	 * This is the constructor for the Manage Mapping Wizard.
	 */
	public ManageMappingWizard(ManageMappingController controller) {
		setWindowTitle(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_1")); //$NON-NLS-1$
		setHelpAvailable(false);
		this.controller = controller;
	}

	/**
	 * This is being overridden because we use our own internal page complete
	 * test.
	 * 
	 * @see IWizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		boolean retVal = false;
		try {
			// The page turns complete only if there are some changes to the
			// wizard data.
			if (controller.hasBeenEdited()) {
				retVal = true;
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e); //$NON-NLS-1$
			logger.error(e);
		}

		return retVal;
	}

	/**
	 * This method finishes the mapping changes through the controller and
	 * closes this wizard.
	 */
	public boolean performFinish() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}

		try {
			controller.performFinish();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);
			return false;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}

		return true;
	}

	/**
	 * Adding the wizard page that fits the access type of the DBD.
	 * 
	 */
	@Override
	public void addPages() {
		DbdModel dbdModel = controller.getClonedSegmentModel().getDbdModel();
		DBDConstants access = dbdModel.getAccessType();

		if (access == DBDConstants.GSAM || access == DBDConstants.MSDB
				|| access == DBDConstants.LOGICAL || access == DBDConstants.INDEX) {
			try {
				page2 = new ManageMappingWizardPage2(controller);
				addPage(page2);
			} catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
				logger.error(e);
			}

		} else {
			try {
				page1 = new ManageMappingWizardPage1(controller);
				addPage(page1);
			} catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
				logger.error(e);
			}
		}
	}
}
