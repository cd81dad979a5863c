package com.ibm.im.ims.workbench.wizard.managefield;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 *
 *
 * Dialog for searching a field in the field table of the manage field wizard page.
 *
 */

public class FieldSearchDialog extends Dialog implements SelectionListener {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();

  private String searchDialogTitle;

  private static final int margin = 10;

  private UIHelper uih;

  private Label searchLabel;
  private Text searchText;
  private ManageFieldWizardPage1 parentWizPage;

  private Group groupDirection;
  private Button buttonForward;
  private Button buttonBackward;

  /**
   * Constructor for the search dialog.
   *
   * @param parentShell
   * @param searchDialogTitle title of the dialog
   * @param parentWizPage wizard page whose table is searched
   */

  public FieldSearchDialog(Shell parentShell, String searchDialogTitle, ManageFieldWizardPage1 parentWizPage) {

    super(parentShell);
    this.searchDialogTitle = searchDialogTitle;
    // DIALOG_TRIM without APPLICATION_MODAL, together with not blocking on open, lets the user
    // keep working in the wizard while searching.
    setShellStyle(SWT.DIALOG_TRIM);
    setBlockOnOpen(false);
    uih = new UIHelper();
    this.parentWizPage = parentWizPage;

  }

  /**
   * Configures the given shell using the properties of the child class.
   *
   * @param newShell
   */
  protected void configureShell(Shell newShell) {

    super.configureShell(newShell);

    newShell.setText(searchDialogTitle);

  }

  /**
   * Creates the buttons for the button bar
   *
   * @param parent the parent composite
   */
  protected void createButtonsForButtonBar(Composite parent) {
    // The Find Next button uses a client id; createButtonBar and widgetSelected look it up by the
    // same CLIENT_ID + 1, so all three must stay in step.
    createButton(
        parent,
        IDialogConstants.CLIENT_ID + 1,
        WorkbenchPlugin.labels.getString("FSD_FINDNEXT"), //$NON-NLS-1$
        true);
    createButton(
        parent,
        IDialogConstants.CANCEL_ID,
        WorkbenchPlugin.labels.getString("FSD_CLOSE"), //$NON-NLS-1$
        false);
  }

  /**
   * Automatically invoked when creating a new dialog. Contains the main logic flow for the dialog.
   *
   * @param dialogParent
   * @return Control the dialog area
   */
  protected Control createDialogArea(Composite dialogParent) {

    Composite parent = (Composite) super.createDialogArea(dialogParent);
    GridData gd =
        new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

    parent.setLayoutData(gd);

    FormLayout formLayout = new FormLayout();
    formLayout.marginWidth = margin;

    parent.setLayout(formLayout);

    Display display = parent.getDisplay();

    uih.setDisplay(display);

    FormData fd_search = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(0, margin), null);
    searchLabel = new Label(parent, SWT.WRAP);
    searchLabel.setText(
        WorkbenchPlugin.labels.getString("FSD_SEARCHTEXT") //$NON-NLS-1$
            + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
    searchLabel.setToolTipText(WorkbenchPlugin.labels.getString("FSD_TYPEFIELD")); //$NON-NLS-1$
    searchLabel.setLayoutData(fd_search);

    // The text is attached to the right of the label and stretches to the right edge.
    FormData fd_searchTxt = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(searchLabel, margin), new FormAttachment(100, 0));
    searchText = new Text(parent, SWT.BORDER | SWT.WRAP | SWT.SINGLE);
    searchText.setLayoutData(fd_searchTxt);
    searchText.forceFocus();

    // The direction group sits below the search text across the full width.
    FormData fldTypeFD = uih.genFormData(new FormAttachment(searchText, margin), null, new FormAttachment(0, 0), new FormAttachment(100, 0));

    groupDirection = new Group(parent, SWT.NONE);
    groupDirection.setText(WorkbenchPlugin.labels.getString("FSD_DIRECTION")); //$NON-NLS-1$
    FormLayout groupDirectionFL = new FormLayout();
    groupDirectionFL.marginHeight = margin;
    groupDirectionFL.marginWidth = margin;

    groupDirection.setLayout(groupDirectionFL);
    groupDirection.setLayoutData(fldTypeFD);

    FormData fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));

    buttonForward = new Button(groupDirection, SWT.RADIO);
    buttonForward.setText(WorkbenchPlugin.labels.getString("FSD_FORWARD")); //$NON-NLS-1$
    buttonForward.setLayoutData(fd);
    // Forward is the default direction; the two radio buttons share the group, so selecting one
    // clears the other.
    buttonForward.setSelection(true);

    fd = uih.genFormData(new FormAttachment(buttonForward, margin), null, new FormAttachment(0, 0), new FormAttachment(100, 0));

    buttonBackward = new Button(groupDirection, SWT.RADIO);
    buttonBackward.setText(WorkbenchPlugin.labels.getString("FSD_BACKWARD")); //$NON-NLS-1$
    buttonBackward.setLayoutData(fd);

    return parent;
  }

  /**
   * Not used.
   *
   * @param selEvent event
   */
  public void widgetDefaultSelected(SelectionEvent selEvent) {
  }

  /**
   * Searches the field table when the find next button is pressed.
   *
   * @param event event
   */
  public void widgetSelected(SelectionEvent event) {

    try {
      Button findButton = this.getButton(IDialogConstants.CLIENT_ID + 1);

      if (event.widget == findButton) {

        // The pattern and the table text are both upper-cased, so the match ignores case.
        String searchPattern = searchText.getText().toUpperCase();
        // Search starts next to the current selection and never wraps. With no selection, the
        // index is expected to be -1, so a forward search begins at row 0.
        int currSelIx = parentWizPage.getSelectionIndex();
        TableItem[] tableItems = parentWizPage.getTableItems();

        if (buttonForward.getSelection()) {
          //------------------------------------------------------------------
          // Forward Search.
          // From currently selected item to end of table.
          //------------------------------------------------------------------
          if (currSelIx < tableItems.length - 1) {
            //------------------------------------------------------------------
            // There exists items following the currently selected item : we can do an
            // forward search.
            //------------------------------------------------------------------
            for (int i = currSelIx + 1; i < tableItems.length; i++) {

              // Column 0 holds the field name and column 1 the alias. A match in either selects
              // the row, and the search stops at the first match.
              String currFieldName = tableItems[i].getText(0);
              String currFieldAlias = tableItems[i].getText(1);
              if ((currFieldAlias.toUpperCase().contains(searchPattern)) || ((currFieldName != null) && currFieldName.toUpperCase().contains(searchPattern))) {
                parentWizPage.setSelection(i);
                return;
              }
            }
          }

        } else {
          //------------------------------------------------------------------
          // Backward Search.
          // From currently selected item to start of table.
          //------------------------------------------------------------------

          if (currSelIx > 0) {
            //------------------------------------------------------------------
            // There exists items before the currently selected item : we can do an
            // backward search.
            //------------------------------------------------------------------
            for (int i = currSelIx - 1; i >= 0; i--) {

              String currFieldName = tableItems[i].getText(0);
              String currFieldAlias = tableItems[i].getText(1);
              if ((currFieldAlias.toUpperCase().contains(searchPattern)) || ((currFieldName != null) && currFieldName.toUpperCase().contains(searchPattern))) {
                parentWizPage.setSelection(i);
                return;
              }
            }
          }
        }
      }
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "", e);//$NON-NLS-1$
      logger.error(e);
    }
  }

  /**
   * Parent dialog method override
   *
   * @param parent a composite control the buttons are created in
   */
  protected Control createButtonBar(Composite parent) {
    // The button exists only after the superclass builds the bar, so the listener is attached here
    // rather than in createButtonsForButtonBar.
    Control bBar = super.createButtonBar(parent);

    Button findButton = this.getButton(IDialogConstants.CLIENT_ID + 1);
    findButton.addSelectionListener(this);
    findButton.setEnabled(true);

    return bBar;
  }

  public boolean close() {
    // The page is told the dialog is gone before the shell is disposed, so the page can open a new
    // one.
    parentWizPage.setFindDialogOpen(false);
    return super.close();
  }

}
