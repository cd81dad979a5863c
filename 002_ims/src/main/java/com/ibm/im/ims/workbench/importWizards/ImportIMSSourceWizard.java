/*
 * Drives a three-page import wizard: a new-project page that names the target project, a page
 * choosing where the source comes from, and a second import page that does the actual work. Finish
 * is allowed when that last page is complete. performFinish first checks that the named project
 * exists as a workspace container and then asks the last page to marshal its resources. Any
 * failure is logged and shown in an error dialog, and the wizard stays open.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.IMSWorkbenchNewProjectWizardPage;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ImportIMSSourceWizard extends Wizard implements INewWizard {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private final static IExplorerLogger logger = ExplorerLogger.instance();
	
	private IMSWorkbenchNewProjectWizardPage wbNewProjectPage;
	ImportIMSSourceWizardPage importIMSSourcePage;
	private ImportIMSSourceWizardPage2 importIMSSourcePage2;
	private IStructuredSelection selection;
	
	private static final String PLUGIN_ID = "com.ibm.im.ims.workbench"; //$NON-NLS-1$
	/**
	 * Cached on the first call to getProjectName and not refreshed afterwards.
	 */
	private String projectName = null;

	/**
	 * Constructor for ImportIMSSourceWizard.
	 */
	public ImportIMSSourceWizard() {
		super();
		setWindowTitle(WorkbenchPlugin.labels.getString("WB001")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		// Any failure while building pages is logged and swallowed, which leaves whichever pages
		// were already added.
		try{
			// Uses the selection stored by init, so init must run before addPages for the project
			// page to receive it.
			wbNewProjectPage = new IMSWorkbenchNewProjectWizardPage("Page0", selection); //$NON-NLS-1$
			importIMSSourcePage = new ImportIMSSourceWizardPage("Page1"); //$NON-NLS-1$
			importIMSSourcePage2 = new ImportIMSSourceWizardPage2("Page2"); //$NON-NLS-1$
			addPage(wbNewProjectPage);
			addPage(importIMSSourcePage);
			addPage(importIMSSourcePage2);
			wbNewProjectPage.setUsage(0);
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "addPages()", e);//$NON-NLS-1$
			logger.error(e);
		}
	}

	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#canFinish()
	 */
	public boolean canFinish() {
		// Finish depends only on the last page; if checking that page throws, the error is logged
		// and Finish stays disabled.
		boolean retVal = false;
		try{
			if(importIMSSourcePage2.isPageComplete()){
				retVal = true;
			}
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "canFinish()", e);//$NON-NLS-1$
			logger.error(e);
		}
		return retVal;
	}
	public boolean performFinish() {
		try{
			String containerName = wbNewProjectPage.getProjectName();
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			// For example, a project name with no workspace member, or one that names a file,
			// fails the check and stops before any import.
			IResource resource = root.findMember(new Path(containerName));
			if (resource == null || !resource.exists() || !(resource instanceof IContainer)) {
				Object[] inserts = new Object[1];
				inserts[0] = containerName;
				String msg = WorkbenchPlugin.errors.getString("IOGWB0301", inserts); //$NON-NLS-1$
				// The CoreException is caught below, so the user sees this formatted message in an
				// error dialog.
				throwCoreException(msg);
			}
			importIMSSourcePage2.marshallResources();
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "performFinish()", e);//$NON-NLS-1$
			logger.error(e);
			MessageDialog.openError(getShell(), getWindowTitle(),
					e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
			return false;
		}
		// Returns true only when the import succeeded; on failure the wizard stays open.
		return true;
	}
	/** 
	 * Get the name of the project that was imported.
	 * 
	 * @return String The name of the project that was imported.
	 */
	public String getProjectName(){
		// The first name read is kept, so later edits on the project page are not picked up.
		if(projectName==null){
			projectName = wbNewProjectPage.getProjectName();
		}
		return projectName;
	}
	public boolean performCancel() {
		return true;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench wb, IStructuredSelection selection) {
		this.selection = selection;
	}
	
	private void throwCoreException(String message) throws CoreException {
		// An error status with this plug-in's ID and code 0, carrying only the message.
		IStatus status=new Status(IStatus.ERROR, PLUGIN_ID, 0, message, null);
		throw new CoreException(status);
	}

}
