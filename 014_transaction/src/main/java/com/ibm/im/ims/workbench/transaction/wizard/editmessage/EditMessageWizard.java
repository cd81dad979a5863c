/*
 * Runs a one-page wizard that adds or edits a single message of a transaction; a null message node
 * means add mode, which picks the "add" title for both the window and the page. addPages builds
 * the page from the transaction, node and message type. performFinish copies the entered name and
 * remarks into fields, which the caller reads through getMessageName and getMessageRemarks once
 * the wizard has closed.
 */
package com.ibm.im.ims.workbench.transaction.wizard.editmessage;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class EditMessageWizard extends Wizard implements INewWizard {
	private static final IExplorerLogger logger = ExplorerLogger.instance();
  private EditMessageWizardPage msgPage;
  private String                msgName;
  private String                remarks;
  private TranMessageModel      msgNode;
  private Transaction           tran;
  /**
   * Passed unchanged to the page, which treats 0 as an input message and any other value as an
   * output message.
   */
  private int                   messageType;

  public EditMessageWizard(Transaction tran, TranMessageModel msgNode, int messageType) {
    setWindowTitle((msgNode==null) ? TranMessages.getDescription().getString("EM_TITLE_ADD") : TranMessages.getDescription().getString("EM_TITLE_EDIT")); 
    this.msgNode     = msgNode;
    this.tran        = tran;
    this.messageType = messageType;
  }

  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }

  public void addPages() {
 	  try {
      String pageTitle = (msgNode==null) ? TranMessages.getDescription().getString("EM_TITLE_ADD") : TranMessages.getDescription().getString("EM_TITLE_EDIT");
      msgPage = new EditMessageWizardPage(pageTitle, tran, msgNode, messageType); 
      addPage(msgPage);
      msgPage.setPageComplete(false);
    } catch (Throwable e) {
    	// Failures are logged and not rethrown, so if building the page throws, no page is added.
    	logger.throwing(getClass().getName(),"addPages()",e);
    	logger.error(e);
    }
  }

  /**
   * Stays null until performFinish has read the page.
   */
  public String getMessageName() {
    return msgName;
  }

  public String getMessageRemarks() {
    return remarks;
  }

  public boolean performFinish() {
  	try {
      // Values are copied out here because the page's Text widgets are disposed when the wizard
      // closes, and the getters must still work after that.
      msgName = msgPage.getMessageName();
      remarks = msgPage.getRemarks();
    } catch (Throwable e) {
    	logger.throwing(getClass().getName(),"performFinish()",e);
    	logger.error(e);
    	return false;
    }
    // Returns false when reading the page failed, so the wizard stays open.
    return true;
  }

  public static final String COPYRIGHT =
    "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
