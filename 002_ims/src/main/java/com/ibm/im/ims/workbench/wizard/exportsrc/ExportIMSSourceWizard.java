package com.ibm.im.ims.workbench.wizard.exportsrc;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.cics.zos.model.UpdateFailedException;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.dialogs.ConfirmationDialog;
import com.ibm.im.ims.workbench.project.wizard.IMSWorkbenchNewProjectWizardPage;
import com.ibm.im.ims.workbench.utilities.MessageDialogRunner;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ExportIMSSourceWizard extends Wizard implements INewWizard {
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Corp. " + 
		"5655-TDA " +
		"(C) Copyright Example Corp. 2010, 2014. " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, " + 
		"duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with Example Corp.";
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private IMSWorkbenchNewProjectWizardPage wbNewProjectPage ;
	private ExportIMSSourceWizardPage2 exportIMSSourcePage2;
	private ExportDataSetWizardPage3 exportDataSetWizardPage3;
	private IStructuredSelection selection;
	private ArrayList<IFile> resourcesToSend;
	private ExportIMSSourceWizard.ExportDataSetRunnable exporter;
	String containerName = null;	
	boolean interrupted = false;
	private Object[] confirmationExport;
	private int exportReturnCode = 0;	
	public static final int NUM_WORKED_SEARCH_REF_PER_FILE = 100;
	public static final int NUM_WORKED_PARSE_PER_FILE = 100;

	/**
	 * Constructor for ExportIMSSourceWizard.
	 */
	public ExportIMSSourceWizard() {
		setWindowTitle(WorkbenchPlugin.labels.getString("WB818"));
		setNeedsProgressMonitor(true);
	}
	
	@Override
	public void addPages() {
		try {
			wbNewProjectPage = new IMSWorkbenchNewProjectWizardPage("page1", selection);
			
			exportIMSSourcePage2 = new ExportIMSSourceWizardPage2("page3"); 
			exportDataSetWizardPage3 = new ExportDataSetWizardPage3();
			addPage(wbNewProjectPage);
			addPage(exportIMSSourcePage2);
			addPage(exportDataSetWizardPage3);
			
			wbNewProjectPage.setUsage(1);
			

		} catch (Throwable e) {
			logger.throwing(getClass().getName(),"addPages()",e);
			logger.error(e);
		}
	}

	/**
	 * Finish is possible once resources and a target data set are selected.
	 */
	@Override
	public boolean canFinish() {
		boolean retVal = false;
		try{
			// Page 1 is not checked here, so Finish depends only on the resource page and the data
			// set page.
			if(exportIMSSourcePage2.isPageComplete() && exportDataSetWizardPage3.isPageComplete()){
				retVal = true;
			}
		} catch (Throwable e) {
			logger.throwing(getClass().getName(),"canFinish()",e);
			logger.error(e);
		}
		return retVal;
	}

	@Override
	public boolean performFinish() {
		
		boolean success = true;
		
		//Create the list of resources to send based on the selection
		try{
			//Create full list of resources first
			ArrayList<IFile> imsResources; 
			if(exportIMSSourcePage2.isListDBD()){
				imsResources = (ArrayList<IFile>) exportIMSSourcePage2.getAvailableDBDs();
			}
			else{
				imsResources = (ArrayList<IFile>) exportIMSSourcePage2.getAvailablePSBs();
			}
			
			//Get the list of selected resources
			TableItem[] selectedItems = exportIMSSourcePage2.getSelectedFiles();
			
			//Sync to get full list of files to send
			resourcesToSend = prepareList(imsResources, selectedItems);
			
			//Run the operation using ExportDataSetRunnable
			exporter = new ExportIMSSourceWizard.ExportDataSetRunnable();			
			Shell activeShell = getContainer().getShell();
			// This flag is reset before every run. Otherwise a cancel in an earlier attempt would
			// make a later Finish return false.
			interrupted = false;
			// Passing fork=true runs the exporter off the UI thread, and passing cancelable=true
			// enables the monitor's cancel. The call returns only after runFunc has finished.
			new ProgressMonitorDialog(activeShell).run(true, true, exporter);
			
			if (interrupted) {
				success = false;
			}
		}
		catch (Throwable e) {
			logger.throwing(getClass().getName(),"performFinish()",e);
			logger.error(e);
		}

		return success;
	}

	/**
	 * Called to create a list of IFile's to send back to the host
	 * @param imsResources - IFile List provided by ExportIMSSourceWizardPage2 - if DBD, all DBDs from table, if PSB all PSBs
	 * @param items - TableItem[] of the selection in ExportIMSSourceWizardPage2
	 * @return IFile List containing all resources to be sent back
	 */
	private ArrayList<IFile> prepareList (ArrayList<IFile> imsResources, TableItem[] items) {
		
		ArrayList<IFile> resourcesToSend = new ArrayList<IFile> ();
		
		// Each item searches imsResources from its start, so the items may come in any order.
		for(int i = 0; i < items.length; i++) {
			TableItem currItem = items[i];
			Iterator<IFile> iter = imsResources.iterator();
			while(iter.hasNext()) {
				IFile temp = iter.next();
				// Names are compared without regard to case, and the first matching file is the
				// one taken.
				if(currItem.getText().equalsIgnoreCase(temp.getName())) {
					resourcesToSend.add(temp);
					break;
				}
			}
		}
		
		return resourcesToSend;
	}
	
	/**
	 * @return the project name from the project page
	 */
	public String getProjectName(){
		// The name is read once and cached. Changes made on the project page after the first call
		// are not seen.
		if(containerName == null) {
			containerName =  wbNewProjectPage.getProjectName();
		}
		return containerName;
	}
	/**
	 * Return true since we want cancel to be enabled throughout
	 */
	@Override
	public boolean performCancel() {
		try{
			dispose();
    	} catch (Throwable e) {
    		logger.throwing(getClass().getName(),"performCancel()",e);
			logger.error(e);
    	}		
	    return true;
	}

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench wb, IStructuredSelection selection) {
		this.selection = selection;
	}

	class ExportDataSetRunnable implements IRunnableWithProgress {

		/**
		 * Exceptions are caught inside the method rather than declared, so the progress dialog
		 * never receives them. Cancellation and failure are reported only through 'interrupted'.
		 */
		public void run(IProgressMonitor monitor) {
			try {
				runFunc(monitor);
			}catch (InterruptedException e) { //can't refactor (Throwable) because of this one
				interrupted = true;
			} catch (Throwable e) {
				logger.throwing(getClass().getName(),"run(IProgressMonitor monitor)",e);
				logger.error(e);
				interrupted = true;
			}
		}
		
		/**
		 * Exports the selected resources as members of the selected data set.
		 *
		 * @param monitor the progress monitor to show visual progress.
		 * @throws CoreException if the operation fails
		 * @throws InterruptedException if the operation is canceled
		 * @throws ConnectionException 
		 * @throws ExporterException 
		 */
		public void runFunc(IProgressMonitor monitor) throws  InterruptedException, ExporterException, CoreException, ConnectionException {
			
			PartitionedDataSet pds = (PartitionedDataSet)exportDataSetWizardPage3.getSelectedItem();
			List<IFile> resources = resourcesToSend;
			// This reads the page's current connectable directly. It is null until a connection
			// has been made.
			IZOSConnectable zOSConnectable = exportDataSetWizardPage3.zOSConnectable;
			
			//Loop through resources and send off one by one - check to see if they already exist first
			boolean exportAll = false;
			String memberName = null;
			boolean memberFound = true;
			try {
				// Every exit from this block goes through a catch that wraps the failure in
				// ExporterException, so run() logs it and sets 'interrupted'. An empty resource list
				// makes resources.get(0) below throw IndexOutOfBoundsException, which run() handles
				// the same way.
				Iterator<IFile> iter = resources.iterator();
				// The total is size × 100 units, and each file reports 100. For example, 3
				// files give a total of 300, all of which are reported when the loop ends.
				monitor.beginTask(WorkbenchPlugin.labels.getString("WB819") + WorkbenchPlugin.colon.getString("COLON") + String.valueOf(resources.get(0)), resources.size() * NUM_WORKED_PARSE_PER_FILE);
				
				while(iter.hasNext()) {
					// Cancel is checked only between members, never in the middle of a save. The
					// InterruptedException sets 'interrupted', so performFinish returns false.
					if (monitor.isCanceled()){
						throw new InterruptedException();
					}
					memberFound = true;
					IFile temp = iter.next();
					memberName = temp.getName();
					monitor.setTaskName(WorkbenchPlugin.labels.getString("WB819") + WorkbenchPlugin.colon.getString("COLON") + memberName);
					
					// Member to write into the selected data set
					Member newMemberToCreate = new Member (pds.getFullPath(), memberName, zOSConnectable);
								
					// A member is treated as absent only when this lookup throws
					// FileNotFoundException. An absent member is saved at once, without asking.
					try {
						zOSConnectable.getDataSetMember(pds, memberName);
						
					} catch (FileNotFoundException e) { //Member doesn't exist yet: create it
						
						memberFound = false;
						zOSConnectable.save(newMemberToCreate, temp.getContents());
					};
					
					if(memberFound){
						if(!exportAll){	
												
							confirmationExport = new Object[2];
							confirmationExport[0] = memberName;
							confirmationExport[1] = pds.getFullPath();
							
							(getShell()).getDisplay().syncExec(new Runnable(){						
								public void run(){
									ConfirmationDialog cd = new ConfirmationDialog (getShell(), 
											WorkbenchPlugin.errors.getString("DIALOG003", confirmationExport), 
											"DIALOG002");		
									exportReturnCode = cd.open();
								}							
							});
							
							// When the code is 4, exportAll becomes true, so later existing
							// members are overwritten without asking. When the code is 2, only
							// this member is saved. Any other code skips this member.
							if(exportReturnCode == IDialogConstants.YES_TO_ALL_ID) { //Export from now on was selected in the confirmation dialog
								exportAll = true;
							}
							if(exportAll || exportReturnCode == IDialogConstants.YES_ID){
								zOSConnectable.save(newMemberToCreate, temp.getContents());
							}
						}
						else{
							//Save file 
							zOSConnectable.save(newMemberToCreate, temp.getContents());
						}
					}
					monitor.worked(NUM_WORKED_PARSE_PER_FILE);
				}
			} catch (UpdateFailedException e) {
				String[] error = {memberName, pds.getFullPath()};
				ExporterException exporterException = new ExporterException(WorkbenchPlugin.errors.getString("DHB1755", error));
				exporterException.initCause(e);
				logger.throwing(getClass().getName(),"runFunc(IProgressMonitor monitor) ",exporterException);
				
				String errorMsg = WorkbenchPlugin.errors.getString("DHB1755", error) + WorkbenchPlugin.colon.getString("COLON") + "\n" + e.getMessage();
				try {
					MessageDialog infoDialog = new MessageDialog (getShell(), WorkbenchPlugin.errors.getString("DHB1703"), 
							null, errorMsg, MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL}, 0);
					MessageDialogRunner runner = new MessageDialogRunner (infoDialog);
		            (getShell()).getDisplay().asyncExec (runner);
				}
				catch (Throwable ex){
					logger.throwing(getClass().getName(),"run()",ex);
					logger.error(e);
				}
				throw exporterException;
			} catch (PermissionDeniedException e) {
				String[] error = {memberName, pds.getFullPath()};
				ExporterException exporterException = new ExporterException(WorkbenchPlugin.errors.getString("DHB1756", error));
				exporterException.initCause(e);
				logger.throwing(getClass().getName(),"runFunc(IProgressMonitor monitor) ",exporterException);
				
				String errorMsg = WorkbenchPlugin.errors.getString("DHB1756", error) + WorkbenchPlugin.colon.getString("COLON") + "\n" + e.getMessage();
				try {
					MessageDialog infoDialog = new MessageDialog (getShell(), WorkbenchPlugin.errors.getString("DHB1703"), 
							null, errorMsg, MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL}, 0);
					MessageDialogRunner runner = new MessageDialogRunner (infoDialog);
		            (getShell()).getDisplay().asyncExec (runner);
				}
				catch (Throwable ex){
					logger.throwing(getClass().getName(),"run()",ex);
					logger.error(e);
				}
				throw exporterException;
			} catch (CoreException e) {
				String[] error = {memberName, pds.getFullPath()};
				ExporterException exporterException = new ExporterException(WorkbenchPlugin.errors.getString("DHB1754", error));
				exporterException.initCause(e);
				logger.throwing(getClass().getName(),"runFunc(IProgressMonitor monitor)",exporterException);
				throw exporterException;
			}
			monitor.done();
		}
	}
	
}
