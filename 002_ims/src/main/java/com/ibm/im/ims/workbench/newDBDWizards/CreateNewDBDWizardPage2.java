/*
 * Collects a new DBD's name and database type as a page of the DBD creation wizard. Edits to the
 * name field pass through a verify listener, which uppercases typed lowercase letters and flags
 * special characters or reserved names. They then pass through a modify listener, which rechecks
 * the full text and sets page completion. The two listeners share the invalidName flag. While the
 * input is complete, every change pushes the name field and chosen type into the wizard's PHIDAM,
 * DEDB, HSAM, GSAM and HIDAM pages, so those pages read what this page last accepted.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class CreateNewDBDWizardPage2 extends WizardPage implements  Listener{

	public final static String COPYRIGHT =
        "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. "
        + "2010, 2014. All Rights Reserved. US Government Users Restricted "
        + "Rights - Use, duplication or disclosure restricted by GSA ADP "
        + "Schedule Contract with Example Corp.";
	
	private Composite composite;
	private Display display;
	private UIHelper uih;
	private Label labelDBDName;
    private Label labelAccessType;
    Text inputDBDName;
    private Combo inputDBType;
    /**
     * Written by both the verify and modify listeners and read by checkDBDInfoInput; while true
     * the page cannot be completed.
     */
    private boolean invalidName = false;
	
    public String databaseName;
    public String databaseType;
    private CreateNewDBDWizard newDBDWizard;

    public static final String PAGE_NAME = "page2";
	/**
	 * Starts incomplete and keeps the wizard so the modify listener can reach its sibling pages.
	 */
	protected CreateNewDBDWizardPage2(String pageName, CreateNewDBDWizard newDBDWizard) {
		super(PAGE_NAME); 
		setTitle(WorkbenchPlugin.labels.getString("WB025")); 
        setDescription(WorkbenchPlugin.descriptions.getString("WB001")); 
        setPageComplete(false);
        uih = new UIHelper();
        this.newDBDWizard = newDBDWizard;
	}

	public void createControl(Composite parent) {
		setPageComplete(false); 	
		composite = new Composite(parent, SWT.NULL);			
		display = parent.getDisplay();
		uih.setDisplay(display);
		// set up layout
		FormLayout layout = new FormLayout();
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        composite.setLayout(layout);
		FormData fd = new FormData();
		composite.setLayoutData(fd);
				
		// Enter DBD name
		fd = uih.genFormData(new FormAttachment(0,0), null,
				new FormAttachment(0,0), null);
		labelDBDName = uih.genRequiredLabel(composite, SWT.LEFT,
				WorkbenchPlugin.labels.getString("WB022") + " "
						+ WorkbenchPlugin.noxlatlabels.getString("WB001")
						+ WorkbenchPlugin.colon.getString("COLON"),
				uih.black, fd);
		fd = uih.genFormData(new FormAttachment(0,0), null,
				new FormAttachment(labelDBDName, 100), new FormAttachment(50, -30));
		inputDBDName = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER,
				"", 8, fd, textModifyListener, SWT.Modify); //$NON-NLS-1$
		inputDBDName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB004")); 
		inputDBDName.setFocus();
        inputDBDName.addListener (SWT.Modify, textModifyListener);
		inputDBDName.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				// Change to uppercase
				if ('a' <= event.character && event.character <= 'z') {
					event.text = event.text.toUpperCase();
				}
				// This runs before the edit is applied, so the check sees the current text
				// together with the event; the modify listener repeats the check on the resulting
				// text.
				if (Utility.hasSpecialChar(inputDBDName.getText(),event)
						|| Utility.hasReservedName(inputDBDName.getText(),event)) {
					setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));//$NON-NLS-1$	
					invalidName = true;
				}else{
					setErrorMessage(null);
					invalidName = false;
				}
			}
		});
		
		// Database type
		fd = uih.genFormData(new FormAttachment(labelDBDName,
				10), null, new FormAttachment(0,0),
				null);
		labelAccessType = uih.genRequiredLabel(composite, SWT.LEFT,
				WorkbenchPlugin.labels.getString("WB023") + " "
						+ WorkbenchPlugin.noxlatlabels.getString("WB002")
						+ WorkbenchPlugin.colon.getString("COLON"),
				uih.black, fd);
		// Places the combo below the name label, left-aligned with the name field's left edge.
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null,
				new FormAttachment(inputDBDName, 0, SWT.LEFT), new FormAttachment(50, -30));
		// Read-only, so only the listed types can be chosen and the type never needs validation.
		inputDBType = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);		
		String[] dbTypeList = {"PHIDAM", "DEDB", "HSAM", "SHSAM", "GSAM", "HDAM", "HISAM", "PHDAM", "HIDAM"};
		inputDBType.setItems(dbTypeList);
		// Preselecting the first entry means page completion depends only on the name.
		inputDBType.setText(dbTypeList[0]);
		inputDBType.setLayoutData(fd);		
		inputDBType.setToolTipText(WorkbenchPlugin.descriptions.getString("WB005")); 
		inputDBType.addListener(SWT.Modify, textModifyListener);
		
		setControl(composite);    			
	}
    
    /**
     * Focus goes back to the name field each time the page's visibility changes.
     */
    public void setVisible(boolean visible) {
    	super.setVisible(visible);
		inputDBDName.setFocus();	
	}
    
	public void handleEvent(Event event) {
	}
	
	// listener for text modification
	private Listener textModifyListener = new Listener() {
		// Handles both name edits and type changes, so switching the type alone also re-pushes
		// values to the sibling pages.
		public void handleEvent(Event e) {
			// check chars again
			if (Utility.hasReservedName(inputDBDName.getText())
					|| Utility.hasSpecialChar(inputDBDName.getText())) {
				setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));//$NON-NLS-1$
				invalidName = true;
				
			} else {
				setErrorMessage(null);
				invalidName = false;
			}
			// When incomplete, nothing is pushed and the sibling pages keep whatever they last
			// received.
			boolean pageComplete = checkDBDInfoInput(); 
			if (pageComplete) {
				// The Text widget itself is handed over rather than its current string.
				newDBDWizard.newPHIDAMPage.setInputDBDName(inputDBDName);
				newDBDWizard.newPHIDAMPage.setDBType(inputDBType.getText());	
				
				newDBDWizard.newDEDBPage1.setInputDBDName(inputDBDName);
				newDBDWizard.newDEDBPage1.setDBType(inputDBType.getText());
				
				newDBDWizard.newHSAMPage1.setInputDBDName(inputDBDName);
				newDBDWizard.newHSAMPage1.setDBType(inputDBType.getText());
				
				newDBDWizard.newGSAMPage1.setInputDBDName(inputDBDName);
				newDBDWizard.newGSAMPage1.setDBType(inputDBType.getText());	
				
				// Only HSAM and SHSAM share the HSAM pages and get distinct titles; other types
				// leave those titles as they were.
				if(inputDBType.getText().trim().equals("HSAM")){
					newDBDWizard.newHSAMPage1.setPageTitle(WorkbenchPlugin.labels.getString("WB063"));
					newDBDWizard.newHSAMPage1.setDescription(WorkbenchPlugin.descriptions.getString("WB054"));
							
					newDBDWizard.newHSAMPage2.setPageTitle(WorkbenchPlugin.labels.getString("WB064"));
					newDBDWizard.newHSAMPage2.setDescription(WorkbenchPlugin.descriptions.getString("WB055"));
				}else if (inputDBType.getText().trim().equals("SHSAM")){
					newDBDWizard.newHSAMPage1.setPageTitle(WorkbenchPlugin.labels.getString("WB083"));
					newDBDWizard.newHSAMPage1.setDescription(WorkbenchPlugin.descriptions.getString("WB062"));
							
					newDBDWizard.newHSAMPage2.setPageTitle(WorkbenchPlugin.labels.getString("WB084"));
					newDBDWizard.newHSAMPage2.setDescription(WorkbenchPlugin.descriptions.getString("WB063"));	
				}						
				
				newDBDWizard.newHIDAMPage1.setInputDBDName(inputDBDName);
				newDBDWizard.newHIDAMPage1.setDBType(inputDBType.getText());	
				
			}
			setPageComplete(pageComplete);
		}
	};
	
	private boolean checkDBDInfoInput() {
		// An empty name gives false even when invalidName is false; "ABC" with invalidName false
		// gives true.
		if (!inputDBDName.getText().equalsIgnoreCase("") && !invalidName) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns "" before createControl has built the field; otherwise returns the text with
	 * surrounding whitespace trimmed.
	 */
	protected String getDBDName() {
		if (inputDBDName == null) {
			return ""; //$NON-NLS-1$
		}
		String dbdName = inputDBDName.getText().trim();
		return dbdName;
	}
	
	/**
	 * As with getDBDName, returns "" until the combo exists, otherwise the trimmed selection.
	 */
	protected String getAccessType(){
		String accessType = null;
		if (inputDBType == null) {
			return ""; //$NON-NLS-1$
		}
		accessType = inputDBType.getText().trim();	 
		return accessType;
	}	

}
