/*
 * Runs a one-page wizard that asks for a password and keeps the typed value once the user
 * finishes. The constructor takes a label key for the page title. addPages hands that key and
 * whatever selection init stored to the single PasswordWizardPage and marks the page incomplete.
 * canFinish simply follows the page's completeness. performFinish copies the page's text into the
 * password field, then runs doFinish through the wizard container with a progress monitor, after
 * which getPassword returns the stored value.
 */
package com.ibm.im.ims.catalog.ui.wizard.password;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class PasswordWizard extends Wizard implements INewWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	private final static IExplorerLogger logger = ExplorerLogger.instance();
	
	private IStructuredSelection selection = null;

	private PasswordWizardPage passwordPage;
	/**
	 * Empty until performFinish copies the page's text or setPassword replaces it.
	 */
	private String password="";
	private String pageTitle;
	

	public PasswordWizard(String title) {
		super();
		// Kept only to pass to the page, which looks it up as a label key for its title.
		pageTitle=title;
		setWindowTitle(WorkbenchPlugin.labels.getString("WB121"));		 //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canFinish() {
		try {
			// Before addPages has created the page, passwordPage is null; the exception is logged
			// and false is returned, so Finish stays disabled.
			return passwordPage.isPageComplete();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),	"canFinish()", e); //$NON-NLS-1$
			logger.error(e);
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPages() {
		try {
			passwordPage = new PasswordWizardPage(" ",pageTitle, selection); //$NON-NLS-1$
			addPage(passwordPage);
			// Starts incomplete so Finish stays disabled until the page's modify handler sees
			// non-empty text.
			passwordPage.setPageComplete(false);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),	"addPages()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean performFinish() {
		// Read here, on the UI thread, because the operation below runs in a forked thread where
		// the SWT widget could not be read.
		password=passwordPage.getPassword();
		try {
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException {
					try {
						// Failures inside the operation are logged here and not rethrown, so
						// performFinish still returns true and the wizard closes.
						doFinish(monitor);
					} catch (Throwable e) {
						logger.throwing(this.getClass().getName(),
								"performFinish()", e); //$NON-NLS-1$
						logger.error(e);
					} finally {
						// done() runs even when doFinish fails, so the progress display is always
						// ended.
						monitor.done();
					}
				}
			};
			// fork is true, so the operation runs off the UI thread; cancelable is false, so the
			// user cannot stop it.
			getContainer().run(true, false, op);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),	"performFinish()", e); //$NON-NLS-1$
			logger.error(e);
			
			// Only a failure in starting the operation reaches this point, and returning false
			// keeps the wizard open.
			return false;
		}
		

		return true;
	}

	/**
	 * The worker method.
	 * 
	 * @param monitor
	 *            the progress monitor to track creation
	 * 
	 * @throws CoreException
	 *             if error
	 * @throws IOException
	 *             if error
	 * @throws ModelException
	 *             if error
	 * @throws JAXBException
	 *             if error
	 */
	private void doFinish(IProgressMonitor monitor) throws CoreException,
			IOException, ModelException, JAXBException {
		// Only reports a single unit of work to the monitor.
		monitor.worked(1);
	}


	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password=password;
	}
	
	
	
	
}
