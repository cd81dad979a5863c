/*
 * Collects a new name and remarks for a data structure or field through one page, and holds them
 * for the caller after Finish. The constructor picks the window title by whether the edited object
 * is a TranDataStructureModel. addPages builds the page from that same object and the name list.
 * performFinish copies the page's name and remarks into fields that getFieldName and getRemarks
 * return afterwards; both stay null until a Finish succeeds.
 */
package com.ibm.im.ims.workbench.transaction.wizard.editdatastructure;

import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class EditDataStructureAndFieldWizard extends Wizard implements INewWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private EditDataStructureAndFieldWizardPage editDsPage;
	private String fieldName;
	private String remarks;
	private TranTreeObject field;
	private Vector<String> existingDsNames;
	
	public EditDataStructureAndFieldWizard(TranTreeObject field, Vector<String> existingDsNames) {
		if(field instanceof TranDataStructureModel) {
		  setWindowTitle(TranMessages.getDescription().getString("EDS_TITLE_EDIT")); //$NON-NLS-1$
		} else {
			setWindowTitle(TranMessages.getDescription().getString("EF_TITLE_EDIT")); //$NON-NLS-1$
		}
		this.field = field;
		// The name list goes to the page as the same Vector object, which the page's constructor
		// may shrink.
		this.existingDsNames = existingDsNames;
	}

//$off
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {}
//$on
	
	//$off
	@Override
	public void addPages() {
		try {
			String pageTitle = ""; //$NON-NLS-1$
	  	  editDsPage =
	  	    new EditDataStructureAndFieldWizardPage(pageTitle, field, existingDsNames);
		  addPage(editDsPage);
		  // Starts incomplete so Finish is disabled; the page's createControl later sets
		  // completeness from its own validation.
		  editDsPage.setPageComplete(false);
		} catch (Throwable e) {
		  logger.throwing(getClass().getName(), "addPages()", e); //$NON-NLS-1$
		  logger.error(e);
		}
	}
	//$ON
	
	public String getFieldName() {
	  return fieldName;
	}

	public String getRemarks() {
	  return remarks;
	}

	//$off
	@Override
	public boolean performFinish() {
		try {
			// A failure while reading the page is logged and returns false, which leaves the
			// wizard open and the stored values as they were.
			fieldName = editDsPage.getFieldName();
			remarks = editDsPage.getRemarks();
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);
			return false;
		}
		return true;
	}
	//$on
	
}
