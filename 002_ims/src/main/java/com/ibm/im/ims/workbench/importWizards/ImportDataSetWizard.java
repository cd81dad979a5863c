/*
 * Runs a one-page wizard whose Finish step reads the data sets selected on the page. performFinish
 * wraps the selection in an ImportDataSetRunnable and runs it in a ProgressMonitorDialog that can
 * be cancelled. The inner runnable fetches each entry's contents in order, reporting progress per
 * file. It writes the wizard's interrupted flag on cancel or failure. importer and interrupted are
 * the state shared with getDataEntries, which hands out results only after a completed run.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.FileNotFoundException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class ImportDataSetWizard extends Wizard implements IWorkbenchWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private ImportDataSetWizardPage importDataSetWizardPage;

	public final static int NUM_WORKED_SEARCH_REF_PER_FILE = 100;
	/**
	 * Each file adds this many work units to the total, so three files give 300.
	 */
	public final static int NUM_WORKED_PARSE_PER_FILE = 100;
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/**
	 * Replaced on every performFinish call, and read by getDataEntries.
	 */
	ImportDataSetRunnable importer = null;
	
	/**
	 * Written by the runnable and read by performFinish and getDataEntries once the dialog's run
	 * has returned.
	 */
	boolean interrupted = false;

	/**
	 * Constructor for ImportDataSetWizard.
	 */
	public ImportDataSetWizard() {
		super();
		importDataSetWizardPage = new ImportDataSetWizardPage();
		setWindowTitle(WorkbenchPlugin.labels.getString("WB001")); //$NON-NLS-1$
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		addPage(importDataSetWizardPage);
	}
	
	// we'll also need a progress monitor
	public boolean needsProgressMonitor() {
		return true;
	}
	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 * The contents of the selected data sets are retrieved here.
	 */

	public boolean performFinish() {
		boolean success = true;

		try {

			// The selection is read from the page at Finish time. Its entries are wrapped here,
			// but none of them is fetched yet.
			importer = new ImportDataSetRunnable(
					importDataSetWizardPage.selectedDataSetsItems);

			interrupted = false;
			Shell activeShell = this.getContainer().getShell();
			interrupted = false;
			(new ProgressMonitorDialog(activeShell)).run(true, true, importer);
			// Returning false from performFinish keeps the wizard open after a cancel or a failed
			// retrieval.
			if (interrupted)
				success = false;

			}
			catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
				logger.error(e);
			}
		
		return success;
	}
	
	/**
	 * This returns null before Finish, after a cancel and after a failed retrieval, so no partly
	 * retrieved entries are handed out.
	 */
	public DataEntryWithData[] getDataEntries() {
		if (importer == null || interrupted)
			return null;
		else
			return importer.getDataEntries();
	}

	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
	
	class ImportDataSetRunnable implements IRunnableWithProgress {
		
		DataEntryWithData[] dataEntries;

		/**
		 * Keeps the selection order, one wrapper per DataEntry.
		 */
		public ImportDataSetRunnable(DataEntry[] someDataEntries) {
			int dataIx = 0;
			dataEntries = new DataEntryWithData[someDataEntries.length];
			for (DataEntry dataEntry : someDataEntries) {
				dataEntries[dataIx] = new DataEntryWithData(dataEntry);
				dataIx++;
			}
		}
		
		public DataEntryWithData[] getDataEntries() {
			return dataEntries;
		}
		
		@Override
		public void run(IProgressMonitor monitor) {
		// Cancellation and every other failure both end as interrupted set to true, and nothing
		// propagates to the dialog.
		try {
			runFunc(monitor);
		} catch (InterruptedException e) {
			interrupted = true;
		}
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "run(IProgressMonitor monitor)", e); //$NON-NLS-1$
			logger.error(e);
			interrupted = true;
		}
	}
	
	public void runFunc(IProgressMonitor monitor) throws ImporterException,
	InterruptedException, ConnectionException {

		// name and path track the entry being processed, so that error messages can name the data
		// set that failed. They are null if the failure comes before the loop.
		String name = null;
		String path = null;

		try {
			// The task name uses the first entry, so at least one data set must be selected, or
			// the index is out of bounds. The total matches the amount reported per file.
			monitor.beginTask(WorkbenchPlugin.labels.getString("WB822") //$NON-NLS-1$
					+ WorkbenchPlugin.colon.getString("COLON") //$NON-NLS-1$
					+ dataEntries[0].getFileName(),
					dataEntries.length * ImportDataSetWizard.NUM_WORKED_PARSE_PER_FILE); 
			
			for (DataEntryWithData dataEntry : dataEntries) {
				name = dataEntry.getFileName();
				path = dataEntry.getParentPath();

				// The fetch comes before the cancel check, so a cancel takes effect only after the
				// current file has finished.
				dataEntry.retrieveData();

				monitor.setTaskName(WorkbenchPlugin.labels.getString("WB822") //$NON-NLS-1$
						+ WorkbenchPlugin.colon.getString("COLON") + name); //$NON-NLS-1$

				if (monitor.isCanceled()) {
					// Dropping the array means getDataEntries returns null and no partial results
					// are kept.
					dataEntries = null;
					throw new InterruptedException();
				}

				monitor.worked(ImportDataSetWizard.NUM_WORKED_PARSE_PER_FILE);
			}

		} catch (FileNotFoundException e) {
			// The data set name and path become the message arguments, and the original exception
			// is kept as the cause. run then logs the exception and sets interrupted.
			String[] error = { name, path };
			ImporterException importerEx = new ImporterException(
					WorkbenchPlugin.errors.getString("DHB1754", error)); //$NON-NLS-1$
			importerEx.initCause(e);
			logger.throwing(this.getClass().getName(),
					"run(IProgressMonitor monitor) ", importerEx);
			throw importerEx;
		} catch (PermissionDeniedException e) {
			String[] error = { name, path };
			ImporterException importerEx = new ImporterException(
					WorkbenchPlugin.errors.getString("DHB1756", error)); //$NON-NLS-1$
			importerEx.initCause(e);
			logger.throwing(this.getClass().getName(),
					"run(IProgressMonitor monitor) ", importerEx);
			throw importerEx;
		}
		// Reached only when every entry has been fetched.
		monitor.done();
	}
	
	}
}
