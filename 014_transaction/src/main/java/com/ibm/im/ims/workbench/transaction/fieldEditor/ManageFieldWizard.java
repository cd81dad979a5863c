package com.ibm.im.ims.workbench.transaction.fieldEditor;

import com.ibm.im.ims.transaction.controller.editor.ManageFieldsController;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;

/**
 * This class implements the wizard used to manage the fields of a message.
 *
 */
public class ManageFieldWizard extends Wizard {
  public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright " +
      "Sample Vendor 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with Sample Vendor.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  private ManageFieldsController mfController;
  private ManageFieldWizardPage1 page1;
  private IStructuredSelection selection;
  
  public ManageFieldWizard(ManageFieldsController mfController, IStructuredSelection selection) {
    setWindowTitle(TranMessages.getLabel().getString("WB038A"));
    setHelpAvailable(false);
    this.selection = selection;
    this.mfController = mfController;
  }
  
  /**
   * Invoked when the wizard's Finish button is pressed.
   */
  public boolean performFinish() {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "performFinish()", new Object[0]);
    }
    try {
      // Failures are logged and Finish reports failure so the wizard stays open.
      mfController.performFinish();
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "performFinish()", e);
      logger.error(e);
      return false;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "performFinish()", new Object[0]);
    }
    return true;
  }
  
  /**
   * Called by the wizard to determine if the Finish button should enabled or
   * disabled. The Finish button is enabled if all pages of the wizard are
   * complete.
   */
  public boolean canFinish() {
    // The Finish button is enabled if all pages of the wizard are complete.
    boolean retVal = false;
    try {
      // An exception, such as page1 being null after addPages failed, leaves Finish disabled.
      if (page1.isPageComplete()) {
        retVal = true;
      }
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "canFinish()", e);
      logger.error(e);
    }
    return retVal;
  }
    
  /**
   * Adds the pages of the Manage Fields wizard
   */
  public void addPages() {
    try {
      // The boolean argument passed to the page is false.
      page1 = new ManageFieldWizardPage1( TranMessages.getLabel().getString("WB038A"), false, mfController,
          selection);
      addPage(page1);
      
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "addPages()", e);
      logger.error(e);
    }
  }

  /**
   * Returns the TranMessageModel held by the wizard page.
   */
  public TranMessageModel getTranMessageModel() {
    // Valid only after addPages has created page1.
    return page1.getTranMessageModel();
  }
}
