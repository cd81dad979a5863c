/*
 * A one-page wizard that collects a list of selected files and the name of a catalog connection
 * profile. A profile name set through setConnProfileNameUsed before addPages is handed to the
 * page. performFinish copies the page's file list and profile name back into fields, which callers
 * read after the wizard closes. The two constructor flags are only stored and returned by getters;
 * the page never sees them.
 */
package com.ibm.im.ims.workbench.wizard.importsrc;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.jface.wizard.Wizard;

public class CatalogImportWizard extends Wizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private CatalogImportWizardPage1 catalogImportPage1; 
	
	private boolean isImportDbd;
	private boolean sourceAlreadySelected = false;
	
	// Name of selected psb or logical view file
	private Vector<String> sourceList;
	
	// Name of selected catalog connection profile
	private String connProfileNameUsed;
	
	public CatalogImportWizard(boolean isImportDbd, boolean _sourceAlreadySelected) {
		setWindowTitle(WorkbenchPlugin.labels.getString("WB001"));
		setNeedsProgressMonitor(true);
		
		this.isImportDbd = isImportDbd;
		this.sourceAlreadySelected = _sourceAlreadySelected;
	}
	
	public void addPages() {     
		try {
			catalogImportPage1 = new CatalogImportWizardPage1("page1");
			// The page only gets a profile name if setConnProfileNameUsed was called before
			// addPages.
			catalogImportPage1.setConnProfileNameUsed(connProfileNameUsed);
			addPage(catalogImportPage1);
		} 
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e);
			logger.error(e);
		}	
	}

	public boolean performFinish() {
		// sourceList stays null until finish, so getSourceNames returns null after a cancel.
		sourceList = catalogImportPage1.getSelectedFiles();
		connProfileNameUsed = catalogImportPage1.getConnProfileNameUsed();
		return true;
	}

	public boolean canFinish(){
		// Any throwable from the page, including a null page left by a failed addPages, is logged
		// and makes finish unavailable rather than propagating.
		boolean retVal = false;
		try {
			if (catalogImportPage1.isPageComplete())
				retVal = true;
		} 
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e);
			logger.error(e);
		}
		return retVal;
	}
	
	public boolean sourceAlreadySelected() {
		return sourceAlreadySelected;
	}
	
	public boolean getImportSourceType() {
		return isImportDbd;
	}
	
	public Vector<String> getSourceNames() {
		return sourceList;
	}
	
	public String getConnProfileNameUsed() {
		return connProfileNameUsed;
	}
	
	public void setConnProfileNameUsed(String s) {
		connProfileNameUsed = s;
	}
}
