/*
 * Wizard with a single SysRelFieldsWizardPage1, opened for the field kind given by fieldType,
 * either SX_FIELD or CK_FIELD. The kind and the owning ManageSecondaryIxWizard are stored by the
 * constructor and passed on to the page when addPages runs.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.wizard.Wizard;

public class SysRelFieldsWizard extends Wizard {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static final int SX_FIELD = 0;

	public static final int CK_FIELD = 1;

	SysRelFieldsWizardPage1 page1;

	// The type of selected field (sx or CK) that is being edited
	int fieldType;

	ManageSecondaryIxWizard wiz;

	public SysRelFieldsWizard(int fieldType, ManageSecondaryIxWizard wiz) {
		this.fieldType = fieldType;
		this.wiz = wiz;

		setWindowTitle(WorkbenchPlugin.descriptions.getString("WB117")); //$NON-NLS-1$
	}

	/**
	 * Returning false tells JFace the finish did not happen, so pressing Finish leaves the dialog
	 * open.
	 */
	public boolean performFinish() {
		return false;
	}

	@Override
	public boolean canFinish() {
		// Always true, so the Finish button stays enabled whatever the page state.
		return true;
	}

	@Override
	public void addPages() {
		// Any failure while building or adding the page is logged and not rethrown, so the wizard
		// can open with no page.
		try {
			page1 = new SysRelFieldsWizardPage1("blah", fieldType, wiz); //$NON-NLS-1$
			addPage(page1);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

}
