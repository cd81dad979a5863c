/*
 * Shows a notice about the import with a message whose linked text opens version-specific
 * documentation in the system's default handler. It also has a checkbox whose state is written to
 * the plugin preference store each time the dialog closes. createDialogArea delegates to
 * createDialogAreaBody and logs any exception instead of propagating it.
 */
package com.ibm.im.ims.workbench.dialogs;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ImportInformationDialog extends StatusDialog { 
  /**
   * Shared static logger, used only for failures while building the body.
   */
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  
  private Composite compContents;
  private Button checkBoxNoPrompt;
  /**
   * Spliced twice into the documentation address when the link is clicked.
   */
  private String imsVersion;
  
  /**
   * Constructor.
   * 
   * @param parentShell the parent shell
   * @param imsVersion the IMS version used to build the documentation link
   */
  public ImportInformationDialog(Shell parentShell, String imsVersion) {
    super(parentShell);
    
    // Adds application modality and resizing to the inherited shell style.
    setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
    
    this.imsVersion = imsVersion;
    setHelpAvailable(false);

    // With false, StatusDialog puts the status line to the left of the buttons instead of above
    // them.
    setStatusLineAboveButtons(false);
  }

	@Override
	protected Control createDialogArea(Composite parent) 
	{
		// Stays null if building the body throws; the exception is logged and null is returned.
		Control retVal = null;
		try
		{	
			retVal = createDialogAreaBody(parent);
		}
		catch (Exception e)
		{
			logger.error(e);
		}
		return retVal;
	}
	
	/**
	 * Create the area for the body of the dialog.
	 * 
	 * @param parent the parent composite
	 * @return the composite for the dialog area
	 */
	private Control createDialogAreaBody(Composite parent) throws Exception {
		// INHERIT_FORCE makes every child draw with the parent's background.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		Composite compDialogArea = (Composite) super.createDialogArea(parent);		
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);
		
		compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(1, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// Only the text inside the anchor tags becomes the clickable part of the Link.
		String textLink = WorkbenchPlugin.labels.getString("SUB_CHGS_DLG_SUCC_MSG") 
				+ " <a>" + WorkbenchPlugin.descriptions.getString("WB070") + "</a>";
		
		Link description = new Link(compContents, SWT.WRAP | SWT.READ_ONLY);
		description.setText(textLink);
		GridData gd_description = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		gd_description.widthHint = 600;
		description.setLayoutData(gd_description);
		
		// Any selection on the link builds the address from imsVersion at click time and launches
		// it.
		description.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) 
			{
				Program.launch("http://www.ibm.com/support/knowledgecenter/SSEPH2_" 
						+ imsVersion + ".1.0/com.ibm.ims" + imsVersion + ".doc.cr/imscmds/ims_import.htm");
			}
		});
		
		// Empty label used as a spacer row between the message and the checkbox.
		new Label(compContents, SWT.NONE);		
		
		checkBoxNoPrompt = new Button(compContents, SWT.CHECK);
		checkBoxNoPrompt.setText(WorkbenchPlugin.labels.getString("WRND_NO_PROMPT"));
		
		compDialogArea.update();
		// Resizes the parent to its preferred size once all children exist.
		parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));	
		
		return compDialogArea;
	}


	  @Override
	  protected void createButtonsForButtonBar(Composite parent) {
	    // create OK button
	    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,	true);
	  }
	  
	  @Override
	  protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(WorkbenchPlugin.labels.getString("SUB_CHGS_DLG_TITLE"));
	  }
	  
	  /**
	   * On every close, including OK, stores the checkbox selection under this preference key
	   * before the superclass disposes the widgets.
	   */
	  @Override
	  public boolean close(){
		  IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
		  store.setValue("DDL_SUCCESSFULLY_RAN", checkBoxNoPrompt.getSelection());
		  return super.close();
	  }
	
}
