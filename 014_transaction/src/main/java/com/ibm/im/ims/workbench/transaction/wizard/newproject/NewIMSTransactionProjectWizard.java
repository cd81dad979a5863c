package com.ibm.im.ims.workbench.transaction.wizard.newproject;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.trantoc.Trantoc;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.transaction.model.utilities.TrantocMap;
import com.ibm.im.ims.transaction.model.utilities.TrantocMapManager;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.NewTranHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;

import org.eclipse.jface.dialogs.MessageDialog;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * Wizard to handle new IMS Transaction projects
 *
 */
public class NewIMSTransactionProjectWizard extends Wizard implements
		INewWizard, IExecutableExtension {

	/**
	 * The copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
			+ "5655-TDA " //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, "//$NON-NLS-1$
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private NewIMSTransactionProjectWizardPage newProjectPage;
	private IStructuredSelection selection;
	private IConfigurationElement config;

	/**
	 * constructor method
	 * 
	 */
	public NewIMSTransactionProjectWizard() {
		setWindowTitle(TranMessages.getLabel().getString("NPNT_TITLE")); //$NON-NLS-1$
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		try {
			// The selection must already be stored by init, since the page is built from the
			// field's value at this point.
			newProjectPage = new NewIMSTransactionProjectWizardPage(TranMessages.getLabel().getString("NPNT_PAGE_TITLE"), selection); //$NON-NLS-1$
			addPage(newProjectPage);
			// Finish stays disabled until the page's own validation reports complete input.
			newProjectPage.setPageComplete(false);

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	/**
	 * Launch the appropriate method to get the project name within the Wizard
	 * Page.
	 */
	public String getProjectName() {
		/*
		 * Get the page to return the name of the appropriate project
		 */
		return newProjectPage.getProjectName();
	}
	
	/**
	 * Performs any actions appropriate in response to the user having pressed
	 * the Finish button, or refuse if finishing now is not permitted.
	 * Notifies the listener and gives it the opportunity to perform finish
	 * processing before the dialog is closed.
	 * @return whether it's OK to close the wizard's containing dialog
	 * controlled by this dialog
	 */
	public boolean performFinish() {

		try {
			/*
			 * The method doFinish creates the appropriate project based upon
			 * the selections within the Wizard Page.
			 */
			doFinish(getProjectName());
			// Runs only after doFinish returns normally; any exception from project creation skips
			// the perspective switch and is logged and reported to the user.
			BasicNewProjectResourceWizard.updatePerspective(config);
			
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);
			MessageDialog.openError(getShell(), getWindowTitle(), e.toString());
			return false;
		}

		// True only when creation completed, so the dialog closes; on failure it stays open.
		return true;
	}
	
	/**
	 * 
	 * @param containerName
	 *            The name of the container
	 * @throws InvocationTargetException
	 *             A targeted exception occurs
	 * @throws InterruptedException
	 *             The thread execution is interrupted
	 * @throws CoreException
	 *             A CoreException occurred creating the new project
	 * @throws JAXBException 
	 * @throws IOException 
	 */
	private void doFinish(String containerName) throws InvocationTargetException,
			InterruptedException, CoreException, IOException, JAXBException {

		/*
		 * get the name of the selected project
		 */
		String selectedProject = getProjectName(selection);
		
		// A new project is created only when no single project was selected or its name differs
		// from the typed one; typing the selected project's own name makes Finish do nothing.
		if((selectedProject == null) || 
				(!(selectedProject.equals(containerName)))) {
			
			createNewProject(containerName);
		}

	}
	
	/**
	 * 
	 * @param selection
	 *            The selected structure
	 * @return The project name
	 */
	public static String getProjectName(IStructuredSelection selection) {
		String retValue = null;

		if ((selection != null) && (!selection.isEmpty())) {
			// Exactly one element should be selected, and it should either be an
			// IResource or an
			// IJavaProject, in contrast, to an include directory for example.
			
			if (selection.size() > 1) {
				// Multi-element selections yield null, which makes doFinish treat the wizard as
				// having no selected project.
				return null;
			}
			
			Object obj = selection.getFirstElement();
			
			if (obj instanceof IResource) {
				
				IContainer container;
				
				if (obj instanceof IProject) {
					container = (IContainer) obj;
				} else {
					// Any non-project resource, such as a file or folder, resolves to its owning
					// project's name.
					container = ((IResource) obj).getProject();
				}
				
				retValue = container.getName();
			} else if (obj instanceof IJavaProject) {
				// A Java project element that is not an IResource still maps to its underlying
				// workspace project.
				retValue = ((IJavaProject) obj).getProject().getName();
			}	
		}

		return retValue;
	}
	
	/**
	 * Called by the workbench to initialize its state for the wizard. 
	 * @param workbench The currently active workbench
	 * @param selection The currently selected element
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		try {
			this.selection = selection;
		} catch (Throwable e) {
			logger.throwing(
					this.getClass().getName(),
					"init(IWorkbench workbench, IStructuredSelection selection)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	/**
	 * Called by framework to store the configuration element
	 * @param config The wizard's configuration element
	 * @param propertyName Should be the name of the attribute in the
	 * 						configuration element that contains the executable
	 * @param data This may be a String containing the executable class name
	 * @throws CoreException if there's a problem with the initialization
	 */
	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {

		/*
		 * Store the configuration element
		 */
		try {
			this.config = config;
		} catch (Throwable e) {
			logger
					.throwing(this.getClass().getName(),
							"setInitializationData(IConfigurationElement config, String propertyName,Object data)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	/**
	 * Guards createNewProject so repeated Finish presses on this wizard instance cannot create the
	 * project twice.
	 */
	private boolean projectAlreadyCreated = false;
	
	/**
	 * 
	 * @param containerName
	 *            The name of the container
	 * @throws CoreException
	 *             A CoreException occurred creating the new project
	 * @throws JAXBException 
	 * @throws IOException 
	 */
	private void createNewProject(String containerName) 
			throws CoreException, IOException, JAXBException {

		logger.entering(this.getClass().getName(), "createNewProject(String containerName)"); //$NON-NLS-1$
		
		/*
		 * Check that the project hasn't been created already, as we don't want
		 * to create it twice
		 */
		if(!projectAlreadyCreated) {
			/*
			 * Create the TOC
			 */
			Trantoc trantoc = ProjectTreeFileHelper.createNewTranProject(containerName);
			// Set right after the project and TOC exist, before the map and transaction steps, so
			// a later failure still blocks a second attempt from re-creating the project.
			projectAlreadyCreated = true;
			
			/*
			 * Now we have to sort out the map where we store all of the TRANs
			 */
			TrantocMap newMap = new TrantocMap(trantoc);
			// Registers the new project's TOC under the typed container name; later lookups by
			// that name depend on this entry existing before the transaction is created.
			TrantocMapManager.getSingletonInstance().putTrantocMap(containerName, newMap);
			
			/*
			 * Find out what the TRAN code is
			 */
			String tranCode = newProjectPage.getTranCode();
			
			/*
			 * Find out if there is a tran name
			 */
			String tranName = newProjectPage.getTranName();
			if(tranName == null || tranName.isEmpty()) {
				// An empty or missing name falls back to the code, so a code "ABC" with a blank
				// name gives a file named from "ABC".
				tranName = tranCode;
			}
			
			/*
			 * Create a new tran
 			 */
			Transaction newTran = NewTranHelper.createNewTran(containerName,
					tranCode);
			
			/*
			 * Marshall the new tran down into an XML file
			 */
			IFile tranFile = ProjectTreeFileHelper.marshallNewTran(
					containerName, newTran, tranName);
			
			/*
			 * Reveal the tran in the project tree
			 */
			ProjectTreeFileHelper.revealTranInProjectTree(tranFile);

			/*
			 * Launch the TRAN editor
			 */
			ProjectTreeFileHelper.launchTranEditor(tranFile);
		}
		logger.exiting(this.getClass().getName(), "createNewProject(String containerName)"); //$NON-NLS-1$
	}
}
