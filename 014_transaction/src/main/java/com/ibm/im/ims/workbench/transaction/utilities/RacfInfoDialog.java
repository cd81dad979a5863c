/*
 * A modal message dialog whose custom area holds four text fields for a RACF user id, password,
 * group name and application name, each prefilled from the constructor values. The return code
 * passed in picks the field that gets focus: 4 the user id, 8 the password, 20 the group name.
 * Each insertion passes through verifyText, which uppercases letters outside the password field.
 * Each change then passes through modifyText, which trims and validates the text and stores it for
 * the getters when it is valid or empty, or else sets a validation message and keeps the old
 * value. close detaches the listeners and disposes the fields, but the stored strings remain
 * readable through the getters afterwards.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.common.ui.EAMessageControl;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog used to display RACF user id, password, group name and application name.
 */
public class RacfInfoDialog
  extends MessageDialog
  implements VerifyListener, ModifyListener
{
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * MARGIN + SPACING, 9 pixels, is the offset of each row from the row above it and of the first
   * row from the top.
   */
  private static final int MARGIN = 5; // Margin for dialog.
  
  private static final int SPACING = 4; // Spacing for dialog.

  // Labels and their hover text.
  private static final String IPC_RACF_USERID = TranMessages.getLabel().getString("IPC_RACF_USERID") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * Each hover string is formatted once through Utility.formatMessage when the class loads.
   */
  private static final String IPC_RACF_USERID_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_USERID_HOVER")); //$NON-NLS-1$

  private static final String IPC_RACF_PASSWORD = TranMessages.getLabel().getString("IPC_RACF_PASSWORD") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
  private static final String IPC_RACF_PASSWORD_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_PASSWORD_HOVER")); //$NON-NLS-1$

  private static final String IPC_RACF_GROUP_NAME = TranMessages.getLabel().getString("IPC_RACF_GROUP_NAME") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
  private static final String IPC_RACF_GROUP_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_GROUP_NAME_HOVER")); //$NON-NLS-1$

  private static final String IPC_RACF_APPL_NAME = TranMessages.getLabel().getString("IPC_RACF_APPL_NAME") + TranMessages.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
  private static final String IPC_RACF_APPL_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_APPL_NAME_HOVER")); //$NON-NLS-1$
  /**
   * Tooltip for the application-name label itself, separate from the tooltip on its entry field.
   */
  private static final String IPC_RACF_APPL_NAME_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_APPL_NAME_LABEL_HOVER")); //$NON-NLS-1$

  // Text fields.
  private Text racfUserId;
  private Text racfPassword;
  private Text racfGroupName;
  private Text racfApplName;

  /**
   * Picks the field focused in createCustomArea: 4 gives the user id, 8 the password and 20 the
   * group name. Any other value sets no focus there.
   */
  private int racfReturnCode; // RACF return code.

  /**
   * Last accepted values, seeded from the constructor. modifyText overwrites them only with empty
   * or valid trimmed input, so a field that was passed null and never edited still returns null.
   */
  private String userId;
  private String password;
  private String groupName;
  private String applName;

  private static final IExplorerLogger logger = ExplorerLogger.instance();
 
  /**
   * Holds the four entry fields so a validation message can be set on, or cleared from, each one.
   */
  private EAMessageControl msgControl = new EAMessageControl();

  /**
   * Constructor.
   * @param parentShell
   * @param dialogTitle
   * @param dialogTitleImage
   * @param dialogMessage
   * @param dialogImageType
   * @param dialogButtonLabels
   * @param defaultIndex
   */
  public RacfInfoDialog(Shell parentShell,
      String dialogTitle, Image dialogTitleImage, String dialogMessage,
      int dialogImageType, String[] dialogButtonLabels, int defaultIndex,
      String userId, String password, String groupName, String applName, int racfReturnCode)
  {
    super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType,dialogButtonLabels,defaultIndex);
    // Replaces the inherited shell style, so only these bits apply: the dialog blocks the whole
    // application and has a title, and it lacks SWT.CLOSE and SWT.RESIZE.
    setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE);
    this.userId =  userId;
    this.groupName = groupName;
    this.applName = applName;
    this.password = password;
    this.racfReturnCode = racfReturnCode;
  }

  /**
   * Builds a form-layout composite with a label and an entry field on each row, each row attached
   * below the label of the row before it. It returns parent rather than the new composite.
   */
  @Override
  public Control createCustomArea(Composite parent) 
  {
    logger.entering(getClass().getName(), "createCustomArea(Composite parent)"); //$NON-NLS-1$
    // Define dimensions
    int[] nameSize = {
        Utility.getTextWidth(parent, 0, IPC_RACF_USERID), 
        Utility.getTextWidth(parent, 0, IPC_RACF_PASSWORD), 
        Utility.getTextWidth(parent, 0, IPC_RACF_GROUP_NAME), 
        Utility.getTextWidth(parent, 0, IPC_RACF_APPL_NAME) };
    int mandatorySize = Utility.getTextWidth(parent, 0, "*");  //$NON-NLS-1$
    // Every entry field starts at this x offset, past the widest label plus one asterisk; for
    // example, labels of 60, 72, 90 and 110 pixels with a 6-pixel asterisk give 116.
    int maxNameSize = mandatorySize + Utility.getMaxSize(nameSize);

    int style = SWT.NONE;

    // Initialize UI Helper with display
    UIHelper uih = new UIHelper();
    Display display = parent.getDisplay();
    Font font = parent.getFont();
    Color color = parent.getForeground();
    // UIHelper needs the display before it can build any label.
    uih.setDisplay(display);

    Composite c = new Composite(parent, style);
    c.setLayout(new FormLayout());

    FormData fd;

    // Create: User Id Label
    fd = uih.genFormData(new FormAttachment(0,MARGIN + SPACING), null,
        new FormAttachment(0, 0), null);
    Label userIdLabel = uih.genLabel(c, style, IPC_RACF_USERID,
        color, fd, true);

    // Create: User Id Entry field
    fd = uih.genFormData(new FormAttachment(0, MARGIN + SPACING), null,
        new FormAttachment(0, maxNameSize),
        new FormAttachment(100, -15));
    // Width hint is set only on the first field; every field still stretches from maxNameSize to
    // 15 pixels short of the composite's right edge.
    fd.width = 400;
    this.racfUserId = new Text(c, SWT.BORDER);
    // User id, group name and application name are capped at 8 characters, while the password
    // allows 101.
    this.racfUserId.setTextLimit(8);

    this.racfUserId.setToolTipText(IPC_RACF_USERID_HOVER);
    this.racfUserId.setLayoutData(fd);
    this.racfUserId.setFont(font);
    // A null value leaves the field empty, since SWT's setText rejects null.
    if (this.userId != null)
      this.racfUserId.setText(this.userId);
    this.msgControl.addControl(racfUserId);
    // Return code 4: user id problem
    if (this.racfReturnCode == 4)
      this.racfUserId.setFocus();

    // Create: Password Label
    fd = uih.genFormData(new FormAttachment(userIdLabel,MARGIN + SPACING), null,
        new FormAttachment(0, 0), null);
    // Rows chain off the label above, not the entry field, so the vertical spacing follows label
    // heights.
    Label passwordLabel = uih.genLabel(c, style, IPC_RACF_PASSWORD,
        color, fd, true);

    // Create: Password Entry field
    fd = uih.genFormData(new FormAttachment(userIdLabel, MARGIN + SPACING), null,
        new FormAttachment(0, maxNameSize),
        new FormAttachment(100, -15));
    // SWT.PASSWORD masks the input, and the 101-character limit leaves room for pass phrases,
    // which modifyText checks with isValidPassphrase.
    this.racfPassword = new Text(c, SWT.PASSWORD | SWT.BORDER);
    this.racfPassword.setTextLimit(101);
    this.racfPassword.setToolTipText(IPC_RACF_PASSWORD_HOVER);
    this.racfPassword.setLayoutData(fd);
    this.racfPassword.setFont(font);
    if (this.password != null)
      this.racfPassword.setText(this.password);
    // Return code 8: password problem
    if (this.racfReturnCode == 8)
      this.racfPassword.setFocus();
    this.msgControl.addControl(racfPassword);
    
    // Create: Group Name Label
    fd = uih.genFormData(new FormAttachment(passwordLabel, MARGIN + SPACING), null,
        new FormAttachment(0, 0), null);
    Label groupNameLabel = uih.genLabel(c, style, IPC_RACF_GROUP_NAME,
        color, fd, false);

    // Create: Group Name Entry field
    fd = uih.genFormData(new FormAttachment(passwordLabel, MARGIN + SPACING), null,
        new FormAttachment(0, maxNameSize),
        new FormAttachment(100, -15));
    this.racfGroupName = new Text(c, SWT.BORDER);
    this.racfGroupName.setTextLimit(8);
    this.racfGroupName.setToolTipText(IPC_RACF_GROUP_NAME_HOVER);
    this.racfGroupName.setLayoutData(fd);
    this.racfGroupName.setFont(font);
    if (this.groupName != null)
      this.racfGroupName.setText(this.groupName);
    // Return code 20: group name problem
    if (this.racfReturnCode == 20)
      this.racfGroupName.setFocus();
    this.msgControl.addControl(racfGroupName);

    // Create: Application Name Label
    fd = uih.genFormData(new FormAttachment(groupNameLabel, MARGIN + SPACING), null,
        new FormAttachment(0, 0),null);
    Label appNameLabel = uih.genLabel(c, style, IPC_RACF_APPL_NAME,
        color, fd, false);
    // Only the application-name label gets its own tooltip.
    appNameLabel.setToolTipText(IPC_RACF_APPL_NAME_LABEL_HOVER);

    // Create: Application Name Entry Field
    fd = uih.genFormData(new FormAttachment(groupNameLabel, MARGIN + SPACING), null,
        new FormAttachment(0, maxNameSize),
        new FormAttachment(100, -15));
    this.racfApplName = new Text(c, SWT.BORDER);
    this.racfApplName.setTextLimit(8);
    this.racfApplName.setToolTipText(IPC_RACF_APPL_NAME_HOVER);
    this.racfApplName.setLayoutData(fd);
    this.racfApplName.setFont(font);
    if (this.applName != null)
      this.racfApplName.setText(this.applName);
    this.msgControl.addControl(racfApplName);
    
    // Resizes parent to its preferred size once all four rows exist.
    parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    // Listeners are attached only after prefilling, so the setText calls above run no verification
    // or validation on the initial values.
    addListeners();
    logger.exiting(getClass().getName(), "createCustomArea(Composite parent)"); //$NON-NLS-1$

    // Callers receive parent, not the composite c that holds the rows.
    return parent;
  }

  /**
   * Add all the listeners
   */
  private void addListeners() {

    // Add Verify Listeners
    this.racfUserId.addVerifyListener(this);
    // One listener object serves all four fields; verifyText and modifyText tell them apart by
    // event.widget.
    this.racfPassword.addVerifyListener(this);
    this.racfGroupName.addVerifyListener(this);
    this.racfApplName.addVerifyListener(this);

    // Add Modify Listeners
    this.racfUserId.addModifyListener(this);
    this.racfPassword.addModifyListener(this);
    this.racfGroupName.addModifyListener(this);
    this.racfApplName.addModifyListener(this);

  }

  /**
   * Remove all the listeners
   */
  private void removeListeners() {

    // Remove Verify Listeners
    this.racfUserId.removeVerifyListener(this);
    // close calls this before the widgets are disposed.
    this.racfPassword.removeVerifyListener(this);
    this.racfGroupName.removeVerifyListener(this);
    this.racfApplName.removeVerifyListener(this);

    // Remove Modify Listeners
    this.racfUserId.removeModifyListener(this);
    this.racfPassword.removeModifyListener(this);
    this.racfGroupName.removeModifyListener(this);
    this.racfApplName.removeModifyListener(this);

  }

  /** Method to Dispose of all the UI components */
  private void disposeWidgets() {
    // Only these four fields are disposed here, and their labels remain children of the composite.
    this.racfUserId.dispose();
    this.racfPassword.dispose();
    this.racfGroupName.dispose();
    this.racfApplName.dispose();
  }

  /**
   * Converts typed lowercase letters to uppercase
   */
  public void verifyText( VerifyEvent event )
  {
    try
    {
      // The check reads only event.character, ASCII 'a' through 'z'; when it matches, the whole
      // inserted text is uppercased.
      if (event.widget != this.racfPassword
          && event.character >= 97 && event.character <= 122)
      {
        // The password field is skipped, so a typed lowercase letter in a pass phrase is kept
        // as typed.
        event.text = event.text.toUpperCase();
      }
    }
    catch ( Throwable t )
    {
      // Any exception is logged and swallowed, so the insertion still goes ahead unchanged.
      logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", t); //$NON-NLS-1$
      logger.error(t);
    }
  }

  @Override
  public void modifyText(org.eclipse.swt.events.ModifyEvent event) {
    // A null value means the field is valid.
    String errorMessage = null;

    Control control = (Control) event.widget;

    // Clearing first lets a corrected field lose its old error; a new message is set below if the
    // text is still invalid.
    this.msgControl.clearValidationMessage((Control)event.widget);

    // Validate all the fields. Set to null initially and if the field is blank, it is ok. If it is 
    // not blank, then do the appropriate validation
    if (control == this.racfUserId)
    {
      String tempName = this.racfUserId.getText().trim();
      // Verification has already uppercased the letters, so " ab " typed reaches here as " AB "
      // and is checked and stored as "AB". Empty input replaces the prior value with "".
      if (tempName.isEmpty() || Utility.isValidName(tempName)) {
        this.userId = tempName;
      }
      else
      {
        // The same error key is used for all three name fields, with the field's label as its
        // argument.
        errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
                       new String[] {IPC_RACF_USERID});
      }
    }
    else if (control == this.racfPassword) {
      String tempPassPhrase = this.racfPassword.getText().trim();
      // The pass phrase is trimmed too, so leading or trailing spaces are never stored.
      if (tempPassPhrase.isEmpty() || Utility.isValidPassphrase(tempPassPhrase)) 
      {
        this.password = tempPassPhrase;
      } else {
        errorMessage = TranMessages.getError().getString("IPC_PASSPHRASE_ERROR"); //$NON-NLS-1$
      }
    } 
    else if (control == this.racfGroupName)
    {
      String tempName = this.racfGroupName.getText().trim();
      if (tempName.isEmpty() || Utility.isValidName(tempName)) {
        this.groupName = tempName;
      }
      else
      {
        errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
                       new String[] {IPC_RACF_GROUP_NAME});
      }
    }
    else if (control == this.racfApplName)
    {
      String tempName = this.racfApplName.getText().trim();
      if (tempName.isEmpty() || Utility.isValidName(tempName)) {
        this.applName = tempName;
      }
      else
      {
        errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
                       new String[] {IPC_RACF_APPL_NAME});
      }
    }

    // An invalid field keeps its previous stored value; only the message tells the user.
    if (errorMessage != null) 
    {
      this.msgControl.setValidationMessage(control, errorMessage, 1);
    }  
  }

  /**
   * Returns the userId string.
   * 
   * @return String
   */
  public String getUserId() {
    // Returns the constructor value, the last accepted trimmed text, "" or null.
    return this.userId;
  }

  /**
   * Returns the password string.
   * 
   * @return String
   */
  public String getPassword() {
    return this.password;
  }

  /**
   * Returns the group name string.
   * 
   * @return String
   */
  public String getGroupName() {
    return this.groupName;
  }

  /**
   * Returns the applName string.
   * 
   * @return String
   */
  public String getApplName() {
    return this.applName;
  }

  @Override
  public boolean close() {
    // Listeners come off and the fields are disposed before the superclass closes the shell.
    removeListeners();
    disposeWidgets();
    return super.close();
  }
}
