package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.AbstractExpandTableEditor;
import com.ibm.im.ims.workbench.utilities.Utility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The ExitRoutineEditor provides an editor that enables you to specify the exit routines.
 * This is used inside of the Create New DEDB, Create New PHIDAM and Create New HIDAM wizards.
 */


public class ExitRoutineEditor extends AbstractExpandTableEditor 
{
	 /** Version Note Strings Field */
    public static final String COPYRIGHT =
        "Licensed Material - Property of Northwind Ltd. 5655-TDA " //$NON-NLS-1$
            + "(C) Copyright Northwind Ltd. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd."; //$NON-NLS-1$
    
	private Text exitNameText; 		// the name of the exit routine
	private Combo logCombo;			// specifying whether a log entry is required
	private Combo keyCombo;			// the presence a key sequence field in the log entry
	private Combo dataCombo;		// the presence of data in log entry
	private Combo pathCombo;		// the usage of path calls
	private Combo cascadeCombo;
	private Combo cascadeKeyCombo;
	private Combo cascadeDataCombo;
	private Combo cascadePathCombo;
	private Label cascadeKeyLabel;
	private Label cascadeDataLabel;
	private Label cascadePathLabel;
	private CreateNewDEDBWizardPage1 newDEDBPage1 = null;
	private CreateNewPHIDAMWizardPage newPHIDAMPage = null;
	private CreateNewHIDAMWizardPage1 newHIDAMPage1 = null;
	private UIHelper uih;
	private boolean invalidName = false;
	
	/**
	 * Constructor for creating ExitRoutine editor with a reference
	 * to the new DEDB wizard.
	 * @param parent
	 * @param newDEDBPg1
	 */
	public ExitRoutineEditor(Composite parent, CreateNewDEDBWizardPage1 newDEDBPg1)
	{
		super(parent);
		this.newDEDBPage1 = newDEDBPg1;
	}
	
	/**
	 * Constructor for creating ExitRoutine editor with a reference
	 * to the new PHIDAM wizard.
	 * @param parent
	 * @param newPHIDAMPg
	 */
	public ExitRoutineEditor(Composite parent, CreateNewPHIDAMWizardPage newPHIDAMPg)
	{
		super(parent);
		this.newPHIDAMPage = newPHIDAMPg;
	}
	
	public ExitRoutineEditor(Composite parent, CreateNewHIDAMWizardPage1 newHIDAMPg1)
	{
		super(parent);
		this.newHIDAMPage1 = newHIDAMPg1;
	}
	
	/**
	 * Constructor for the ExitRoutine editor
	 * @param parent
	 * @param style
	 */
	public ExitRoutineEditor(Composite parent, int style)
	{
		super(parent, style);
	}
	
	/** 
	 * Create the main control portion of the dialog
	 */
	@Override
	public void createMainControl(Composite parent) 
	{
		// The option arrays are final because the listeners below read them. Index 0 is the
		// positive keyword and index 1 is its NO form.
		uih = new UIHelper();
		final String[] log = new String[] {"LOG", "NOLOG"}; //$NON-NLS-1$ //$NON-NLS-2$
		final String[] key = new String[] {"KEY", "NOKEY"}; //$NON-NLS-1$ //$NON-NLS-2$
		final String[] data = new String[] {"DATA", "NODATA"}; //$NON-NLS-1$ //$NON-NLS-2$
		final String[] path = new String[] {"PATH", "NOPATH"}; //$NON-NLS-1$ //$NON-NLS-2$
		final String[] cascade = new String[] {"CASCADE", "NOCASCADE"}; //$NON-NLS-1$ //$NON-NLS-2$	
		
		// create the exit routine label
		Label exitNameLabel = new Label(parent, SWT.LEFT);
		exitNameLabel.setText(WorkbenchPlugin.labels.getString("WB045") + " " + WorkbenchPlugin.noxlatlabels.getString("WB012") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		
		FormLayout layout = new FormLayout();
		layout.marginTop = 5;
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		mainComp.setLayout(layout);
			
		// Attachments are assigned after setLayoutData. This works because the layout reads the
		// same FormData object when it lays out the controls.
		final FormData formData = new FormData(60,SWT.DEFAULT);

		// create the exit routine text box
		exitNameText = new Text(parent, SWT.LEFT);
		exitNameText.setLayoutData(formData);
		// Exit names are limited to 8 characters. The modify listener lowers the limit to 1 for
		// "*".
		exitNameText.setTextLimit(8);
		exitNameText.setToolTipText(WorkbenchPlugin.descriptions.getString("WB039")); //$NON-NLS-1$
		
		
		// The text box is placed 90 pixels to the right of its label and centred on the label
		// vertically.
		formData.left = new FormAttachment(exitNameLabel, 90);
		formData.top = new FormAttachment(exitNameLabel, 0, SWT.CENTER);
		setInputDefault(exitNameText, "Exit Name", "");
		
		exitNameText.addVerifyListener(new VerifyListener() {
			
			public void verifyText(VerifyEvent event) 
			{
				
				// Only a typed lowercase letter is upper-cased; the check reads event.character,
				// so pasted text that has no single character is left as it is.
				if (event.character >= 'a' && event.character <= 'z')
				{
					event.text = event.text.toUpperCase();
				}
				
				// Insertion at position 0 first checks that character against the
				// special-character list. It returns early only when that character is invalid or
				// is "*"; otherwise the whole-name checks below also run.
				if (event.start == 0)
				{
					// invalidName is rewritten on each pass and the loop stops at the first match,
					// so it ends true only when the character is in the list.
					for (int i = 0; i < uih.specialChar.length; i++)
					{
						// '*' is exempt here so that "*" alone can be entered as the exit name.
						if (event.character == uih.specialChar[i] && event.character != '*') {
							invalidName = true;
							break;
						} else {
							invalidName = false;
						}
					}
					if (invalidName || event.character == '*')
					{
						updateErrorMessage();
						return;
					}
				}
				// A limit of 1 means the name is "*" (set by the modify listener), which skips the
				// name checks and clears the error.
				if ( (exitNameText.getTextLimit() > 1) )
				{
					// Both helpers receive the current text and the pending event, so they judge
					// the text as it will be after this edit.
					if (Utility.hasSpecialChar(exitNameText.getText(), event) 
							|| Utility.hasReservedIMSRoutines(exitNameText.getText(), event))
					{
						invalidName = true;
					} else  {
						invalidName = false;
					}
					updateErrorMessage();
				} else {
					invalidName = false;
				}
			}
		});
		
		// Runs after every accepted change. It updates page completion, the Add button and the
		// error message, and resets the attribute combos to their defaults.
		exitNameText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) 
			{ 
				// Only a DEDB or a PHIDAM owner gets pageComplete updated; a HIDAM owner gets
				// neither this nor an error message.
				if (newDEDBPage1 != null)
				{
					newDEDBPage1.pageComplete = validatePage();
					newDEDBPage1.setPageComplete(newDEDBPage1.pageComplete);
				}
				else if (newPHIDAMPage != null)
				{
					newPHIDAMPage.pageComplete = false;
					newPHIDAMPage.pageComplete = validatePage();
					newPHIDAMPage.setPageComplete(newPHIDAMPage.pageComplete);
				} 
				
				
				// The Add button stays disabled while the name is empty or flagged invalid by the
				// verify listener, which runs before this listener.
				if (("".equals(exitNameText.getText())) 
						&& (getExpandTable().getAddButton() != null))
				{
					getExpandTable().getAddButton().setEnabled(false);
				} else if (invalidName)
				{
					// This branch and the next have no null check on the Add button, unlike the
					// empty-name branch.
					getExpandTable().getAddButton().setEnabled(false);
				} else {
					getExpandTable().getAddButton().setEnabled(true);
				}

				updateErrorMessage();

				// Any non-empty edit replaces the user's KEY, DATA, PATH and CASCADE choices with
				// the defaults.
				if ( (exitNameText.getText() != null) && (exitNameText.getText().length() > 0) ) {

					// set default values for the other columns in exit row
					keyCombo.setText(key[0]);
					dataCombo.setText(data[0]);
					pathCombo.setText(path[1]);
					cascadeCombo.setText(cascade[0]);

					// "*" limits the field to one character and selects LOG. Any other name
					// restores the 8-character limit and selects NOLOG.
					if (exitNameText.getText().trim().equalsIgnoreCase("*")) 
					{
						exitNameText.setTextLimit(1);
						logCombo.setText(log[0]);
					} 
					else {
						exitNameText.setTextLimit(8); 
						logCombo.setText(log[1]);					
					}
					
					// if we specify a cascade delete entry, enable the controls for 
					// specifying the cascade delete attributes
					if (cascadeCombo.getText().equals(cascade[0])) {
						cascadeKeyLabel.setEnabled(true);
						cascadeKeyCombo.setEnabled(true);
						cascadeDataLabel.setEnabled(true);
						cascadeDataCombo.setEnabled(true);
						cascadePathLabel.setEnabled(true);
						cascadePathCombo.setEnabled(true);
					}
				}
			} 
		});
		
		// create the log label
		FormData formData1 = new FormData();
		
		Label logLabel = new Label(parent, SWT.LEFT);
		logLabel.setText(WorkbenchPlugin.labels.getString("WB046") + " " + WorkbenchPlugin.noxlatlabels.getString("WB016") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		logLabel.setLayoutData(formData1);
		formData1.left = new FormAttachment(exitNameText, 20);
		formData1.top = new FormAttachment(exitNameLabel, 0, SWT.CENTER);
		
		// create the log combo box
		FormData formData2 = new FormData(60, SWT.DEFAULT);
		
		logCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		logCombo.setItems(log);
		logCombo.setLayoutData(formData2);
		logCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB040"));
		// The log combo starts at NOLOG, which matches what the modify listener selects for a
		// non-"*" name.
		setInputDefault(logCombo, "Log", log[1]);
		formData2.left = new FormAttachment(logLabel, 50);
		formData2.top = new FormAttachment(exitNameLabel, 0, SWT.CENTER);
		
		// create the key label
		FormData formData3 = new FormData();
		
		Label keyLabel = new Label(parent, SWT.LEFT);
		keyLabel.setText(WorkbenchPlugin.labels.getString("WB047") + " " + WorkbenchPlugin.noxlatlabels.getString("WB013") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		keyLabel.setLayoutData(formData3);
		formData3.left = new FormAttachment(0, 0);
		// Second row: centred on the parent with a 25-pixel offset. The path row below uses 50 and
		// the cascade group uses 70.
		formData3.top = new FormAttachment(parent, 25, SWT.CENTER);
		
		// create the key combo box
		FormData formData4 = new FormData(40, SWT.DEFAULT);
		
		keyCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		keyCombo.setItems(key);
		keyCombo.setLayoutData(formData4);
		keyCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB041")); //$NON-NLS-1$
		setInputDefault(keyCombo, "KEY", key[0]);
		// The key combo is aligned with the exit name text so that the value column lines up
		// across rows.
		formData4.left = new FormAttachment(exitNameText, 0, SWT.LEFT);
		formData4.top = new FormAttachment(keyLabel, 0, SWT.CENTER);

		// create the data label
		FormData formData5 = new FormData();
		
		Label dataLabel = new Label(parent, SWT.LEFT);
		dataLabel.setText(WorkbenchPlugin.labels.getString("WB048") + " " + WorkbenchPlugin.noxlatlabels.getString("WB015") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		dataLabel.setLayoutData(formData5);
		formData5.left = new FormAttachment(keyCombo, 20);
		formData5.top = new FormAttachment(keyLabel, 0, SWT.CENTER);
		
		// create the data combo box
		FormData formData6 = new FormData(60, SWT.DEFAULT);
		
		dataCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		dataCombo.setItems(data);
		dataCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB042"));
		setInputDefault(dataCombo, "DATA", data[0]);
		dataCombo.setLayoutData(formData6);
		formData6.left = new FormAttachment(logCombo, 0, SWT.LEFT);
		formData6.top = new FormAttachment(keyLabel, 0, SWT.CENTER);
		
		// create the path label
		FormData formData7 = new FormData();
		
		Label pathLabel = new Label(parent, SWT.LEFT);
		pathLabel.setText(WorkbenchPlugin.labels.getString("WB049") + " " + WorkbenchPlugin.noxlatlabels.getString("WB014") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		pathLabel.setLayoutData(formData7);
		formData7.left = new FormAttachment(0, 0);
		formData7.top = new FormAttachment(parent, 50, SWT.CENTER);
		
		// create the path combo box
		FormData formData8 = new FormData(40, SWT.DEFAULT);
		
		pathCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		pathCombo.setItems(path);
		pathCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB043"));
		setInputDefault(pathCombo, "PATH", path[1]);
		pathCombo.setLayoutData(formData8);
		formData8.left = new FormAttachment(keyCombo, 0, SWT.LEFT);
		formData8.top = new FormAttachment(pathLabel, 0, SWT.CENTER);
		
		// create the cascade delete label
		FormData formData9 = new FormData();
		
		final Label cascadeLabel = new Label(parent, SWT.LEFT);
		cascadeLabel.setText(WorkbenchPlugin.labels.getString("WB050") + " " + WorkbenchPlugin.noxlatlabels.getString("WB017") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		cascadeLabel.setLayoutData(formData9);
		formData9.left = new FormAttachment(pathCombo, 20);
		formData9.top = new FormAttachment(pathLabel, 0, SWT.CENTER);
		
		// create the cascade combo box
		FormData formData10 = new FormData(60, SWT.DEFAULT);
		
		cascadeCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		cascadeCombo.setItems(cascade);
		cascadeCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB044"));
		setInputDefault(cascadeCombo, "CASCADE", cascade[0]);
		cascadeCombo.setLayoutData(formData10);
		formData10.left = new FormAttachment(dataCombo, 0, SWT.LEFT);
		formData10.top = new FormAttachment(pathLabel, 0, SWT.CENTER);
		
		// make sure we enable/disable cascade delete controls
		// based on the selection of the cascade combo box
		cascadeCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if (cascadeCombo.getText().equals(cascade[0])) {
					cascadeKeyLabel.setEnabled(true);
					cascadeKeyCombo.setEnabled(true);
					cascadeDataLabel.setEnabled(true);
					cascadeDataCombo.setEnabled(true);
					cascadePathLabel.setEnabled(true);
					cascadePathCombo.setEnabled(true);
				} else {
					cascadeKeyLabel.setEnabled(false);
					cascadeKeyCombo.setEnabled(false);
					cascadeDataLabel.setEnabled(false);
					cascadeDataCombo.setEnabled(false);
					cascadePathLabel.setEnabled(false);
					cascadePathCombo.setEnabled(false);
				}
			}
		});
	
		// create the cascade delete group box
		Group cascadeGrp = new Group (parent, SWT.NONE);
		
		FormData formData11 = new FormData();
		FormLayout layout1 = new FormLayout();
		
		layout1.marginHeight = 5;
		layout1.marginWidth = 5;
		cascadeGrp.setLayout(layout1);
		cascadeGrp.setLayoutData(formData11);
		cascadeGrp.setText(WorkbenchPlugin.labels.getString("WB035"));
		formData11.left = new FormAttachment(0,0);
		// The group stretches to 50 pixels short of the parent's right edge.
		formData11.right = new FormAttachment(100, -50);
		formData11.top = new FormAttachment(parent, 70, SWT.CENTER);
		
		// create the cascade delete key label
		FormData formData12 = new FormData();
		
		// These controls are created after the listeners that use them. This is safe because the
		// listeners run only on later user events.
		cascadeKeyLabel = new Label(cascadeGrp, SWT.LEFT);
		cascadeKeyLabel.setText(WorkbenchPlugin.labels.getString("WB047") + " " + WorkbenchPlugin.noxlatlabels.getString("WB013") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		cascadeKeyLabel.setLayoutData(formData12);
		formData12.left = new FormAttachment(0,0);
		formData12.top = new FormAttachment(cascadeGrp, 5, SWT.CENTER);

		// create the cascade delete key combo box
		FormData formData13 = new FormData(40, SWT.DEFAULT);
		
		cascadeKeyCombo = new Combo(cascadeGrp, SWT.DROP_DOWN | SWT.READ_ONLY);
		cascadeKeyCombo.setItems(key);
		cascadeKeyCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB041"));
		setInputDefault(cascadeKeyCombo, "CKEY", key[0]);
		cascadeKeyCombo.setLayoutData(formData13);
		formData13.left = new FormAttachment(cascadeKeyLabel, 30);
		formData13.top = new FormAttachment(cascadeKeyLabel, 0, SWT.CENTER);
		
		// create the cascade delete data label
		FormData formData14 = new FormData();
		
		cascadeDataLabel = new Label(cascadeGrp, SWT.LEFT);
		cascadeDataLabel.setText(WorkbenchPlugin.labels.getString("WB048") + " " + WorkbenchPlugin.noxlatlabels.getString("WB015") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		cascadeDataLabel.setLayoutData(formData14);
		formData14.left = new FormAttachment(cascadeKeyCombo, 20);
		formData14.top = new FormAttachment(cascadeKeyLabel, 0, SWT.CENTER);
		
		// create the cascade delete data combo box
		FormData formData15 = new FormData(40, SWT.DEFAULT);
		
		cascadeDataCombo = new Combo(cascadeGrp, SWT.DROP_DOWN | SWT.READ_ONLY);
		cascadeDataCombo.setItems(data);
		cascadeDataCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB042"));
		setInputDefault(cascadeDataCombo, "CDATA", data[0]);
		cascadeDataCombo.setLayoutData(formData15);
		formData15.left = new FormAttachment(cascadeDataLabel, 10);
		formData15.top = new FormAttachment(cascadeKeyLabel, 0, SWT.CENTER);
		
		// create the cascade delete path label
		FormData formData16 = new FormData();
		
		cascadePathLabel = new Label(cascadeGrp, SWT.LEFT);
		cascadePathLabel.setText(WorkbenchPlugin.labels.getString("WB049") + " " + WorkbenchPlugin.noxlatlabels.getString("WB014") 
				+ WorkbenchPlugin.colon.getString("COLON"));
		cascadePathLabel.setLayoutData(formData16);
		formData16.left = new FormAttachment(0, 0);
		formData16.top = new FormAttachment(cascadeGrp, 30, SWT.CENTER);
		
		// create the cascade delete path combo box
		FormData formData17 = new FormData(40, SWT.DEFAULT);
		
		cascadePathCombo = new Combo(cascadeGrp, SWT.DROP_DOWN | SWT.READ_ONLY);
		cascadePathCombo.setItems(path);
		cascadePathCombo.setToolTipText(WorkbenchPlugin.descriptions.getString("WB043"));
		setInputDefault(cascadePathCombo, "CPATH", path[1]);
		cascadePathCombo.setLayoutData(formData17);
		formData17.left = new FormAttachment(cascadeKeyCombo, 0, SWT.LEFT);
		formData17.top = new FormAttachment(cascadePathLabel, 0, SWT.CENTER);

	}
	
	/**
	 * Override the <code>setVisible</code> method to set the focus
	 * on the exit routine name text box.
	 */
	@Override
	public void setVisible(boolean visible) 
	{
		// Focus goes to the name field every time visibility changes, including when the editor is
		// hidden.
		super.setVisible(visible);
		this.exitNameText.setFocus();
	}
	
	/**
	 * Perform some validation after the exit routine name is entered.
	 * @return <code>true</code> if the validation succeeded, <code>false</code>
	 * otherwise
	 */
	private boolean validatePage() 
	{
		// Returns the inverse of invalidName. No other rule affects page completion.
		boolean validVal = false;
		
		if (this.invalidName)
		{
			validVal = false;
		} else {
			validVal = true;
		}
		
		return validVal;
		
	}
		
	/**
	 * Shows or clears the invalid-name error on the owning page. When a PHIDAM page is set, it
	 * takes precedence over a DEDB page.
	 */
	private void updateErrorMessage() 
	{
		if (this.invalidName)
		{
			if (this.newPHIDAMPage != null)
			{
				this.newPHIDAMPage.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
			} else if (this.newDEDBPage1 != null) {
				this.newDEDBPage1.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
			}
		}
		else 
		{
			if (this.newPHIDAMPage != null)
			{
				this.newPHIDAMPage.setErrorMessage(null);
			} else if (this.newDEDBPage1 != null) {
				this.newDEDBPage1.setErrorMessage(null);
			}
		}
		
    }

	/**
	 * The editor needs no action controls, so this is empty.
	 */
	@Override
	public void createActionControl(Composite actionControl) 
	{
		// The OK button stores the edited values in the row.
		super.createActionControl(actionControl);
	}
}
