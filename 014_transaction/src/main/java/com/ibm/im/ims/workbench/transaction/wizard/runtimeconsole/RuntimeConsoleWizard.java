package com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole;

import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class RuntimeConsoleWizard extends Wizard {
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. " + 
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " + 
	"restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private RuntimeConsoleWizardPage page;
	private String projectName;
	private TestcaseEditorController controller;
	private RuntimeConsoleManager rcManager = RuntimeConsoleManager.getSingletonInstance();
	
	/**
	 * Registers the new controller with the manager at once; it is unregistered only in
	 * performCancel, so a dialog closed another way leaves it in the list.
	 */
	public RuntimeConsoleWizard(String projectName, String serverName, String serverId, String runConfigName) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		super();
		
		this.setWindowTitle(TranMessages.getLabel().getString("RCW_WINDOW_TITLE"));
		this.setNeedsProgressMonitor(false);		
		this.projectName = projectName;

		// Get trace file name from preferences
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String traceFile = store.getString("IPC_IMS_CONNECT_TRACEFILE");
		this.controller = new TestcaseEditorController(projectName, traceFile);
		this.controller.setServerName(serverName);
		this.controller.setServerId(serverId);
		this.controller.setRunConfigName(runConfigName);
		rcManager.addController(controller);
	}
	
	/**
	 * Relies on addPages having set page; if page creation failed, page is null and this throws.
	 */
	public boolean canFinish() {
		return page.isPageComplete();
	}
	    
	// creates the wizard's page(s)
	public void addPages() {
		// Failures are logged rather than rethrown, so the wizard can open with no page.
		try {
			page = new RuntimeConsoleWizardPage(TranMessages.getLabel().getString("RCW_WINDOW_TITLE"), controller);
			addPage(page);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e);
			logger.error(e);
		}
	}
	    
	/**
	 * The dialog hides its Finish button, so this method is not expected to be called.
	 */
	public boolean performFinish() {
		return true;
	}
	
	/**
	 * Closing the console runs through cancel: widget values and the test case are saved before
	 * the controller is unregistered. If saving throws, the controller is still unregistered and the
	 * dialog still closes because true is returned.
	 */
	public boolean performCancel() {
		try {	    		
			page.saveWidgetValues();
			page.handleSaveOrSaveAs();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);
			logger.error(e);
		} finally {
			rcManager.removeController(controller);
		}
		
		return true;
	}
	
	public String getProjectName() {
		return this.projectName;
	}
}
