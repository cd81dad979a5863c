package com.ibm.im.ims.workbench.wizard.managefield;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditFieldController;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.logging.Level;

import org.eclipse.jface.wizard.Wizard;

/**
 *
 * This is the IMS Explorer DLI Edit Field Wizard
 *
 */
public class EditFieldWizard extends Wizard {
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  public ArrayList<String> propertyList;

  private EditFieldWizardPage0 editFieldWizardPage0;
  private EditFieldWizardPage1 editFieldWizardPage1;
  private EditFieldWizardPage2 editFieldWizardPage2;
  private EditFieldController efController;

  /**
   * Constructor
   *
   * Construct the edit field wizard
   *
   */
  public EditFieldWizard(EditFieldController efController) {
    // The default title is set first and only replaced for the ADD and MOVE action types, so any
    // other action type keeps it.
    setWindowTitle(WorkbenchPlugin.labels.getString("WB039A"));//$NON-NLS-1$

    // The action type is dereferenced here, so a controller whose action type is null would throw
    // from the constructor.
    if (efController.getActionType().equals("ADD")) {//$NON-NLS-1$
      setWindowTitle(WorkbenchPlugin.labels.getString("WB258"));//$NON-NLS-1$
    } else if (efController.getActionType().equals("MOVE")) {//$NON-NLS-1$
      setWindowTitle(WorkbenchPlugin.labels.getString("WB039B"));//$NON-NLS-1$
    }

    this.efController = efController;
    setHelpAvailable(false);
  }

  /**
   * Finish Processing
   *
   * @see org.eclipse.jface.wizard.IWizard#performFinish()
   */
  public boolean performFinish() {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "performFinish()", new Object[0]);//$NON-NLS-1$
    }

    boolean retVal = true;
    try {

      // Any failure from the controller is logged and the wizard returns false, so the dialog
      // stays open.
      efController.performFinish();

    } catch (Throwable e) {
      retVal = false;
      logger.throwing(this.getClass().getName(), "performFinish()", e);//$NON-NLS-1$
      logger.error(e);
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "performFinish()", new Object[0]); //$NON-NLS-1$
    }
    return retVal;
  }

  /**
   * the user can finish the dialog when all wizard pages are completed
   *
   * @see org.eclipse.jface.wizard.Wizard#canFinish
   */
  public boolean canFinish() {
    boolean page0Complete;
    boolean page1Complete;
    boolean page2Complete;
    boolean hasBeenEdited;
    boolean hasSemanticErrors = false;
    hasBeenEdited = efController.hasBeenEdited();
    page0Complete = editFieldWizardPage0.isPageComplete();
    // Pages 1 and 2 are null for a MOVE action, so a missing page counts as complete.
    page1Complete = editFieldWizardPage1 == null ? true : editFieldWizardPage1.isPageComplete();
    page2Complete = editFieldWizardPage2 == null ? true : editFieldWizardPage2.isPageComplete();

    try {
      // The semantic check runs only when pages 1 and 2 exist, that is, never for MOVE.
      if ((editFieldWizardPage1 != null) && (editFieldWizardPage2 != null)) {
        efController.semanticCheck();
      }
    } catch (InvalidInputException e) {
      // A rejected semantic check disables Finish rather than reporting an error.
      hasSemanticErrors = true;

    } catch (Throwable e) {
      // Other failures are logged under the name "canFinish()", and Finish is disabled since the
      // check did not complete.
      hasSemanticErrors = true;
      logger.throwing(this.getClass().getName(), "canFinish()", e);//$NON-NLS-1$
      logger.error(e);
    }

    boolean finishEnabled = false;

    // Finish also needs the controller to report an edit, so an unchanged field cannot be finished
    // even with all pages complete.
    if (page0Complete && page1Complete && page2Complete && hasBeenEdited && !hasSemanticErrors) {
      finishEnabled = true;
    }

    return finishEnabled;
  }

  /**
   * add pages to the wizard dialog
   *
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    try {
      this.editFieldWizardPage0 = new EditFieldWizardPage0(efController);
      this.addPage(editFieldWizardPage0);

      // MOVE only changes the position chosen on page 0, so the name and attribute pages are left
      // out.
      if (!efController.getActionType().equals("MOVE")) {//$NON-NLS-1$
        this.editFieldWizardPage1 = new EditFieldWizardPage1(efController);
        this.editFieldWizardPage2 = new EditFieldWizardPage2(efController);
        this.addPage(editFieldWizardPage1);
        this.addPage(editFieldWizardPage2);
      }
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "addPages()", e);//$NON-NLS-1$
      logger.error(e);
    }
  }

  /**
   * @return the IMS name entered on the second wizard page
   */
  public String getIMSName() {
    // Page 1 exists only when the action type is not MOVE; calling this for MOVE throws a
    // NullPointerException.
    return editFieldWizardPage1.getIMSName();
  }

  /**
   * Returns the name of the field after which the edited field starts, as chosen on the first
   * wizard page.
   *
   * @return the start after field name
   */
  protected String getStartAfterFieldName() {
    return editFieldWizardPage0.getStartAfterFieldName();
  }

  /**
   * Returns the start position chosen on the first wizard page.
   *
   * @return the start position
   */
  protected String getStartPosition() {
    return editFieldWizardPage0.getStartPosition();

  }

}
