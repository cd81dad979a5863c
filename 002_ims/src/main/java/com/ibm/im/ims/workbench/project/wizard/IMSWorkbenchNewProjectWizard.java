package com.ibm.im.ims.workbench.project.wizard;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.importWizards.ImportIMSSourceWizardPage;
import com.ibm.im.ims.workbench.importWizards.ImportIMSSourceWizardPage2;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.utilities.GetProjectInfo;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public class IMSWorkbenchNewProjectWizard extends Wizard  implements INewWizard, IExecutableExtension {
	
	public static final String COPYRIGHT =
		"Licensed Material - Property of IBM. " +		//$NON-NLS-1$
		"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +	//$NON-NLS-1$
		"All Rights Reserved. " +		//$NON-NLS-1$
		"US Government Users Restricted Rights - " +		//$NON-NLS-1$
		"Use, duplication or disclosure restricted " +	//$NON-NLS-1$
		"by GSA ADP Schedule Contract with IBM Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private IConfigurationElement config;

	private IMSWorkbenchNewProjectWizardPage newProjectPage;
	private ImportIMSSourceWizardPage importIMSSourcePage;
	private ImportIMSSourceWizardPage2 importIMSSourcePage2;
	 private String projectName = null;
	private boolean projectAlreadyCreated = false;
	private boolean importPagesComplete;
	private IStructuredSelection selection;


	/**
	 * This constructor is the no-argument constructor used when this class
	 *  is dynamically instantiated by the workbench to handle the "New IMS .." action.
	 */
	public IMSWorkbenchNewProjectWizard()
	  {
	    super();
	    setWindowTitle(WorkbenchPlugin.labels.getString("WB101"));
	    importPagesComplete = false;
	  }

	
	  @Override
	  public boolean canFinish()
	  {
	    boolean retVal = false;
	    try
	    {
	      // If addPages failed or has not run, newProjectPage is null and the exception is logged,
	      // so the wizard reports it cannot finish.
	      if (this.newProjectPage.isPageComplete()) return true;

	    }
	    catch (Throwable e)
	    {
	      IMSWorkbenchNewProjectWizard.logger.throwing(getClass().getName(),  "canFinish()", e);
	      IMSWorkbenchNewProjectWizard.logger.error(e);
	    }
	    // Finishing depends only on the first page; the import pages are optional and never block
	    // Finish.
	    return retVal;
	  }

	/**
	 * This method is required by abstract super class.  All wizards
	 * must implement a method named addPages() which is responsible for
	 * adding pages to the wizard.
	 */
	  @Override
	  public void addPages()
	  {
	    try
	    {
	      this.newProjectPage = new IMSWorkbenchNewProjectWizardPage("Page0", this.selection);
	      this.importIMSSourcePage = new ImportIMSSourceWizardPage("Page1");
	      this.importIMSSourcePage2 = new ImportIMSSourceWizardPage2("Page2");

	      addPage(this.newProjectPage);
	      addPage(this.importIMSSourcePage);
	      addPage(this.importIMSSourcePage2);
	      // Usage 2 is NEW_PROJECT, so the page shows a free-text name field rather than the
	      // project combo.
	      this.newProjectPage.setUsage(2);
	      // All pages start incomplete; the name page recomputes its state once its controls are
	      // built.
	      this.newProjectPage.setPageComplete(false);
	      this.importIMSSourcePage.setPageComplete(false);
	      this.importIMSSourcePage2.setPageComplete(false);
	    }
	    catch (Throwable e)
	    {
	      IMSWorkbenchNewProjectWizard.logger.throwing(getClass().getName(), "addPages()", e);
	      IMSWorkbenchNewProjectWizard.logger.error(e);
	    }
	  }

	  public String getProjectName()
	  {
	    // The name is read from the page once and cached; later edits on the page are not picked
	    // up by this getter.
	    if (this.projectName == null)
	      this.projectName = this.newProjectPage.getProjectName();
	    return this.projectName;
	  }

	/**
	 * This method is required by abstract super class.  All wizards
	 * must implement a method named performFinish() which is invoked when the
	 * finish button on the Wizard Dialog is pushed.  This method will
	 * call a helper method which will perform the processing required
	 * to complete the current request.
	 */
	  
	public boolean performFinish()
	{
		try
		{
			final String containerName = this.newProjectPage.getProjectName();
			try
			{
				// A failure while creating or importing is logged and reported, and the wizard
				// stays open.
				doFinish(containerName);
			}
			catch (Throwable e)
			{
				IMSWorkbenchNewProjectWizard.logger.throwing(this.getClass().getName(), "performFinish()", e);
				IMSWorkbenchNewProjectWizard.logger.error(e);
				// The import runs in a progress dialog, so its own failure arrives wrapped.
				Throwable cause = e;
				while (cause instanceof InvocationTargetException && cause.getCause() != null)
					cause = cause.getCause();
				MessageDialog.openError(getShell(), getWindowTitle(), cause.toString());
				return false;
			}
			// Uses the configuration element saved in setInitializationData to offer the
			// perspective tied to this wizard.
			BasicNewProjectResourceWizard.updatePerspective(this.config);
		}
		catch (Throwable e)
		{
			IMSWorkbenchNewProjectWizard.logger.throwing(this.getClass().getName(), "performFinish()", e);
			IMSWorkbenchNewProjectWizard.logger.error(e);
		}
		// Returning true closes the dialog once doFinish has completed.
		return true;
	}

	 private void doFinish(String containerName)
	      throws InvocationTargetException, InterruptedException, CoreException, IOException {
	    
		 String selectedProject = GetProjectInfo.getProjectName(this.selection);
		    // A project is created unless the name typed matches the project already selected in
		    // the workbench, in which case the existing project is reused.
		    if ((selectedProject == null) ||(!(selectedProject.equals(containerName))))
		    {
		      createNewProject(containerName);
		    }
		    // Resources are imported only when the second import page was completed; otherwise
		    // only the empty project results.
		    if (this.importIMSSourcePage2.isPageComplete())
		    {
		      // code to import assets to the project.
		      this.importIMSSourcePage2.marshallResources();
		    }
		  
	  }

	public boolean performCancel() 
	{
		return true;
	}

  public void createNewProject(String projectName) throws CoreException, IOException
  {
    // Guards against creating the project twice if finish runs more than once on this wizard
    // instance.
    if (!this.projectAlreadyCreated) {
      ProjectTreeFileHelper.createNewProject(projectName);
      this.projectAlreadyCreated = true;
    }
  }

  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
    try
    {
      // The selection is kept so that addPages can hand it to the name page and doFinish can
      // compare it with the typed name.
      this.selection = selection;
    }
    catch (Throwable e)
    {
      IMSWorkbenchNewProjectWizard.logger
        .throwing(getClass().getName(),
           "init(IWorkbench workbench, IStructuredSelection selection)",
          e);
      IMSWorkbenchNewProjectWizard.logger.error(e);
    }
  }
  
  public void setImportPagesComplete(boolean status) {
	    this.importPagesComplete = status;
	  }

  public boolean getImportPagesComplete() {
	    return this.importPagesComplete;
	  }

  public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
		      throws CoreException
		  {
		    try
		    {
		      // Stored for updatePerspective at finish; it is null if the workbench never supplied
		      // initialization data.
		      this.config = config;
		    }
		    catch (Throwable e)
		    {
		      IMSWorkbenchNewProjectWizard.logger.throwing(getClass().getName(),  "setInitializationData(IConfigurationElement config, String propertyName,Object data)", e);
		      IMSWorkbenchNewProjectWizard.logger.error(e);
		    }
		  }

		  public ImportIMSSourceWizardPage getImportIMSSourceWizardPage() {
		    return this.importIMSSourcePage;
		  }
		
}
