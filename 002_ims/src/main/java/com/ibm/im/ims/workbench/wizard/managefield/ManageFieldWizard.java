package com.ibm.im.ims.workbench.wizard.managefield;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.ManageFieldsController;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

/**
 *
 * This is the Wizard class for Manage Field Wizard
 *
 *
 */
public class ManageFieldWizard extends Wizard {
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  private ManageFieldsController mfController;
  private SegmentGEFModel gefSegment; // is set in constructor
  private FieldGEFModel gefField; // is not set in constructor
  public DbGEFModel dbGefModel;
  private ManageFieldWizardPage1 page1;

  /**
   * Constructor
   *
   * @param gefSegment segment being edited
   * @param mfController controller of the wizard
   */

  public ManageFieldWizard(SegmentGEFModel gefSegment, ManageFieldsController mfController) {

    Object[] inserts = new Object[1];
    inserts[0] = gefSegment.getSegmentAlias();
    setWindowTitle(WorkbenchPlugin.labels.getString("WB038A", inserts)); //$NON-NLS-1$
    setHelpAvailable(false);
    this.gefSegment = gefSegment;
    this.dbGefModel = gefSegment.getDbGEFModel();
    this.mfController = mfController;

  }

  /**
   * Returns the selected field info.
   *
   * @return the field model describing the selected field
   */
  public FieldGEFModel getFieldInfo() {
    return gefField;
  }

  /**
   * Returns the <code>gefField</code> associated with this wizard.
   *
   * @return a reference to the <code>gefField</code> associated with this wizard
   */
  public FieldGEFModel getGefField() {
    return gefField;
  }

  /**
   * Sets the selected field within this wizard.
   *
   * @param dliFieldModel field to be set within the wizard
   */
  public void setFieldInfo(FieldGEFModel dliFieldModel) {
    this.gefField = dliFieldModel;
  }

  /**
   * Finish Processing
   *
   * @see org.eclipse.jface.wizard.IWizard#performFinish()
   */

  public boolean performFinish() {
    
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "performFinish()", new Object[0]); //$NON-NLS-1$
    }
    boolean retVal = true;
    try {
    // The segment's fields are cleared before the controller applies the changes and are then
    // reloaded from the model. If the controller throws, the error is logged and shown, the field
    // list is reloaded from the model, and the wizard stays open.
    this.gefSegment.removeAllFields();
    this.mfController.performFinish();
    this.gefSegment.refreshFieldList();
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
      logger.error(e);
      retVal = false;
      try {
        this.gefSegment.refreshFieldList();
      } catch (Throwable t) {
        logger.error(t);
      }
      MessageDialog.openError(getShell(), getWindowTitle(), e.toString());
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "performFinish()", new Object[0]); //$NON-NLS-1$
    }
    // False when finishing failed, so the wizard stays open.
    return retVal;
  }

  /**
   * Returns the Segment associated with the wizard.
   *
   * @return the GefSegment associated with the wizard
   */
  public SegmentGEFModel getGefSegment() {
    return gefSegment;
  }

  /**
   * The wizard can finish when its page is complete.
   *
   * @see org.eclipse.jface.wizard.Wizard#canFinish
   */
  public boolean canFinish() {
    boolean retVal = false;
    try {
      // page1 is only set in addPages; if that failed, the NullPointerException is caught here and
      // Finish stays disabled.
      if (page1.isPageComplete()) {
        retVal = true;
      }
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "canFinish()", e); //$NON-NLS-1$
      logger.error(e);
    }
    
    return retVal;
  }

  /**
   * add pages to the wizard dialog
   *
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    try {
      // This is the only page, so its completeness alone decides whether Finish is enabled.
      this.page1 = new ManageFieldWizardPage1("FIELD1", false, this.mfController);//$NON-NLS-1$
      this.addPage(this.page1);
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

}
