/*
 * Runs a modeless Find Field dialog that moves the selection in the Manage Fields page's table to
 * the next row whose name or alias contains the typed text. The dialog reads the current selection
 * index and table items from the owning ManageFieldWizardPage1 and writes the new selection back
 * through setSelection. The Find Next button is wired to widgetSelected in createButtonBar.
 * Closing the dialog reports setFindDialogOpen(false) to the page.
 */
package com.ibm.im.ims.workbench.transaction.fieldEditor;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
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
 * This is the Find Field dialog opened from the Manage Fields wizard page.
 *
 */
public class FieldSearchDialog extends Dialog implements SelectionListener {
  public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright " + 
      "Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " + 
      "restricted by GSA ADP Schedule Contract with Sample Vendor.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();

  private String searchDialogTitle;
  /**
   * Used both as the form layout margins and as the offset of the search label from the dialog's
   * top-left corner.
   */
  private static final int margin = 10;
  private UIHelper uih;
  private Label searchLabel;
  private Text searchText;
  private ManageFieldWizardPage1 parentWizPage;
  private Group groupDirection;
  private Button buttonForward;
  private Button buttonBackward ;
  

  /**
   * Constructor
   */
  public FieldSearchDialog(Shell parentShell, String searchDialogTitle, ManageFieldWizardPage1 parentWizPage)
  {
    super(parentShell);
    this.searchDialogTitle = searchDialogTitle;
    // The dialog is modeless and open() returns at once, so the user can keep working in the
    // wizard page while it is shown.
    setShellStyle(SWT.DIALOG_TRIM | SWT.MODELESS);
    this.setBlockOnOpen(false);
    uih = new UIHelper();
    this.parentWizPage = parentWizPage;
  }
  
  /**
   * Set up the title bar of the dialog
   */
  protected void configureShell(Shell shell)
  {
    super.configureShell(shell);
    shell.setText(searchDialogTitle);
  }

  protected void createButtonsForButtonBar(Composite parent)
  {
    // Find Next gets the custom id CLIENT_ID + 1, which widgetSelected and createButtonBar use to
    // look it up. It is made the default button.
    createButton(parent, IDialogConstants.CLIENT_ID + 1, 
        TranMessages.getLabel().getString("FSD_FINDNEXT"),
        true);
    // Close uses the standard cancel id, so the base dialog's cancel handling ends in the close
    // override below.
    createButton(parent, IDialogConstants.CANCEL_ID, 
        TranMessages.getLabel().getString("FSD_CLOSE"),
        false);
  }
  
  protected Control createDialogArea(Composite dialogParent)
  {
    Composite parent = (Composite)super.createDialogArea(dialogParent);

    GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1);
    parent.setLayoutData(gd);

    FormLayout formLayout = new FormLayout();
    formLayout.marginWidth = margin;
    parent.setLayout(formLayout);

    Display display = parent.getDisplay();
    uih.setDisplay(display);

    FormData fd_search = uih.genFormData(new FormAttachment(0, margin),null,new FormAttachment(0, margin),null);
    searchLabel = new Label(parent, SWT.WRAP);
    searchLabel.setText(TranMessages.getLabel().getString("FSD_SEARCHTEXT") + 
        TranMessages.getColon().getString("COLON"));
    searchLabel.setToolTipText(TranMessages.getLabel().getString("FSD_TYPEFIELD"));
    searchLabel.setLayoutData(fd_search);
    
    // The text field sits ten pixels to the right of the label and stretches to the right edge.
    FormData fd_searchTxt = uih.genFormData(new FormAttachment(0, margin),null,new FormAttachment(searchLabel, 10),new FormAttachment(100, 0));
    searchText = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.WRAP);
    searchText.setLayoutData(fd_searchTxt);
    searchText.forceFocus();
    
    // The direction group is placed ten pixels below the text field and spans the full width.
    FormData fldTypeFD = uih.genFormData(new FormAttachment(searchText, 10),null,new FormAttachment(0, 0),new FormAttachment(100, 0));
    groupDirection = new Group(parent,SWT.NULL);
    groupDirection.setText(TranMessages.getLabel().getString("FSD_DIRECTION"));
    FormLayout groupDirectionFL = new FormLayout();
    groupDirectionFL.marginHeight = margin;
    groupDirectionFL.marginWidth = margin;
    groupDirection.setLayout(groupDirectionFL);
    groupDirection.setLayoutData(fldTypeFD);
    
    FormData fd = uih.genFormData(new FormAttachment(0, 0),null,new FormAttachment(0, 0),new FormAttachment(100, 0));
    buttonForward = new Button(groupDirection, SWT.RADIO);
    buttonForward.setText(TranMessages.getLabel().getString("FSD_FORWARD"));
    buttonForward.setLayoutData(fd);    
    // Forward is the default direction. SWT keeps radio buttons in the same group mutually
    // exclusive.
    buttonForward.setSelection(true);

    fd = uih.genFormData(new FormAttachment(buttonForward, 10),null,new FormAttachment(0, 0),new FormAttachment(100, 0));
    buttonBackward = new Button(groupDirection, SWT.RADIO);
    buttonBackward.setText(TranMessages.getLabel().getString("FSD_BACKWARD"));
    buttonBackward.setLayoutData(fd);    

    return parent;
  }

  public void  widgetDefaultSelected(SelectionEvent arg0) {  } 

  public void widgetSelected(SelectionEvent event) {
    try {
      Button findButton = getButton(IDialogConstants.CLIENT_ID + 1);
      // Only events from the Find Next button start a search.
      if (event.widget == findButton) {
        // The pattern is upper-cased before a case-sensitive contains test. It therefore matches
        // only cells whose text holds the same upper-case letters.
        String searchPattern = searchText.getText().toUpperCase(); 
        
        // A selection index of -1 makes a forward search start at row 0 and a backward search do
        // nothing.
        int currSelIx = parentWizPage.getSelectionIndex();
        TableItem[] tableItems = parentWizPage.getTableItems();
        
        if (buttonForward.getSelection()) {
          // Forward search scans from the row after the selection to the last row and does not
          // wrap around. With 5 rows and row 2 selected it checks rows 3 and 4, and if neither
          // matches, the selection is left unchanged.
          if (currSelIx < tableItems.length - 1) {
            for (int i = currSelIx + 1; i < tableItems.length; i++) {
              // Column 1 is read as the alias and column 0 as the name. A hit in either one
              // selects the row and ends the search.
              String currFieldAlias = tableItems[i].getText(1);
              String currFieldName = tableItems[i].getText(0);
              if (currFieldAlias.contains(searchPattern) || currFieldName.contains(searchPattern)) {
                parentWizPage.setSelection(i);
                return;
              }
            }  
          }
        } else { 
          // Backward search walks from the row before the selection down to row 0, also without
          // wrapping around.
          if (currSelIx > 0) {
            for (int i = currSelIx - 1; i >= 0; i--) {
              String currFieldAlias = tableItems[i].getText(1);
              String currFieldName = tableItems[i].getText(0);
              if (currFieldAlias.contains(searchPattern) || currFieldName.contains(searchPattern)) {
                parentWizPage.setSelection(i);
                return;
              }
            }  
          }
        }
      }
    } catch (Throwable e) {
      // A failure during a search is logged and swallowed, so the dialog stays open.
      logger.throwing(this.getClass().getName(), "", e);
      logger.error(e);
    }
  }

  /**
   * Set the button status for the search button.   
   */
  @Override
  protected Control createButtonBar(Composite parent) {
    Control bBar = super.createButtonBar(parent);
    // The Find Next button exists once super.createButtonBar has returned, so getButton can find
    // it here to attach the listener.
    Button findButton = getButton(IDialogConstants.CLIENT_ID + 1);
    findButton.addSelectionListener(this);
    findButton.setEnabled(true);
    return bBar;
  }
  
  @Override
  public boolean close() {
    // The page is told the dialog is gone before the base class disposes the shell.
    parentWizPage.setFindDialogOpen(false);
    return super.close();
  }
}
