/*
 * Lets the user choose a transaction and its input and output messages for one I/O message pair.
 * Everything hangs on one TestcaseTransactionMessageController, built in the constructor from the
 * pair node and project name. The wizard hands that controller to its single page, which reads
 * from it to prefill its combos. On Finish the wizard copies the page's trimmed choices back into
 * the controller, and callers read the resulting BigInteger ids through the three getters.
 */
package com.ibm.im.ims.workbench.transaction.wizard.importmsg;

import com.ibm.im.ims.transaction.controller.importmessage.TestcaseTransactionMessageController;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.math.BigInteger;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ImportTranMessageWizard extends Wizard implements INewWizard  {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private ImportTranMessageWizardPage importTranMsgWizardPage;
	/**
	 * The same controller is shared with the page: the page reads its stored transaction and
	 * message ids, and performFinish writes the user's choices into it.
	 */
	private TestcaseTransactionMessageController controller;
	/**
	 * Constructor
	 * 
	 * @param ioMessagePairNode
	 *            The I/O message pair node
	 * @param projectName
	 *            The name of the project
	 */
	public ImportTranMessageWizard(final IOMessagePairNode ioMessagePairNode, final String projectName) {
		setWindowTitle(TranMessages.getLabel().getString("ITMW_IMPORT_TRANSACTION_MESSAGE"));
		this.controller = new TestcaseTransactionMessageController(ioMessagePairNode, projectName);
	}

	/**
	 * Nothing to initialize from the workbench or selection
	 */
	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
		return;
	}

	/**
	 * Add the import transaction message wizard page
	 */
	public void addPages() {
		final String CLASSNAME = this.getClass().getName();
		// A failure while building the page is logged rather than thrown.
		try {
			importTranMsgWizardPage = new ImportTranMessageWizardPage(TranMessages.getLabel().getString("ITMW_IMPORT_TRANSACTION_MESSAGE1"), controller);
			addPage(importTranMsgWizardPage);
			// This is only the state before the page's controls exist; createControl later
			// recomputes it from validatePage.
			importTranMsgWizardPage.setPageComplete(false);

		} catch (Throwable e) {
			logger.throwing(CLASSNAME, "addPages()", e);
			logger.error(e);
		}
	}
	
	/**
	 * These getters delegate to the controller and return whatever it holds.
	 */
	public BigInteger getTranId() {
		return controller.getTranId();
	}
	
	public BigInteger getInputMessageId() {
		return controller.getInputMessageId();
	}
	
	public BigInteger getOutputMessageId() {
		return controller.getOutputMessageId();
	}

	public boolean performFinish() {
		final String CLASSNAME = this.getClass().getName();
		try {
			// The names come from the page getters, which trim the combo text first.
			controller.setTranId(importTranMsgWizardPage.getTransactionName());
			controller.setInputMessageId(importTranMsgWizardPage.getInputMessageName());
			controller.setOutputMessageId(importTranMsgWizardPage.getOutputMessageName());
		} catch (Throwable e) {
			logger.throwing(CLASSNAME, "performFinish()", e);
			logger.error(e);
			return false;
		}
		// Finish reports success only when the selections were copied into the controller;
		// otherwise the wizard stays open.
		return true;
	}

}
