package com.ibm.im.ims.workbench.transaction.fieldEditor;

import com.ibm.im.ims.transaction.controller.editor.EditFieldController;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

/**
 * The Edit Field wizard used to add, modify or move a field.
 *
 */
public class EditFieldWizard extends Wizard {
  public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2017. "
      + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
      + "by GSA ADP Schedule Contract with Sample Vendor.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  public ArrayList<String> propertyList; 
  private EditFieldWizardPage0 editFieldWizardPage0;
  private EditFieldWizardPage2 editFieldWizardPage2;
  private EditFieldController efController;
  
  public EditFieldWizard(EditFieldController efController) {
    setWindowTitle(TranMessages.getLabel().getString("WB039A"));
    // The generic title is set first and then replaced for ADD, so MOVE and other actions keep the
    // generic title.
    if (efController.getActionType().equals("ADD")) {
      setWindowTitle(TranMessages.getLabel().getString("WB258"));
    }
    this.efController = efController;
    setHelpAvailable(false);
  }
  
  /**
   * Invoked when the wizard's Finish button is pressed.
   */
  public boolean performFinish() {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "performFinish()", new Object[0]);
    }
    boolean finished = true;
    try {
      // Errors are logged and the wizard returns false, so it stays open when the finish
      // action fails.
      efController.performFinish();
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "performFinish()", e);
      logger.error(e);
      finished = false;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "performFinish()", new Object[0]);
    }
    return finished;
  }
  
  /**
   * Called by the wizard to determine if the Finish button should enabled or
   * disabled. The Finish button is enabled if all pages of the wizard are
   * complete, the field has been edited and the semantic check passes.
   */
  public boolean canFinish() {
    boolean hasBeenEdited = efController.hasBeenEdited();
    boolean page0Complete = editFieldWizardPage0.isPageComplete();
    // A MOVE wizard has no second page, so that page counts as complete.
    boolean page2Complete = (editFieldWizardPage2 == null)? true : editFieldWizardPage2.isPageComplete();
    boolean semanticErrorsExist = false;
    
    // Perform the semantic check only when the field has been edited
    // and the second page exists
    try {
      if (hasBeenEdited && editFieldWizardPage2 != null) {
        // semanticCheck reports problems by throwing, so any throwable here disables Finish.
        efController.semanticCheck();
      }
    } catch (Throwable e) {
      // catching exceptions that are thrown by semanticCheck as part of the normal work flow
      logger.throwing(this.getClass().getName(), "addPages()", e);
      semanticErrorsExist = true;
    }
    if (page0Complete && page2Complete && hasBeenEdited && !semanticErrorsExist) {
      return true;
    }
    return false;
  }
    
  /**
   * Adds the pages of the Edit Field wizard
   */
  public void addPages() {
    try {
      editFieldWizardPage0 = new EditFieldWizardPage0(efController);
      addPage(editFieldWizardPage0);
      // Only MOVE skips the second page; canFinish and the semantic check both rely on page 2
      // being null in that case.
      if (!efController.getActionType().equals("MOVE")) {
        editFieldWizardPage2 = new EditFieldWizardPage2(efController);
        addPage(editFieldWizardPage2);
      }
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "addPages()", e);
      logger.error(e);
    }
  }
  
  /**
   * Returns the name entered on the first page.
   */
  public String getIMSName() {
    // Valid only after addPages has run; before that page 0 is null.
    return editFieldWizardPage0.getName();
  }
  
  protected String getStartAfterFieldName() {
    return this.editFieldWizardPage0.getStartAfterFieldName();
  }
}
