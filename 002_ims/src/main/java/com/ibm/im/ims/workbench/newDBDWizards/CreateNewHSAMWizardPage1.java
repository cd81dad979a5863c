package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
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

/**
 * This class is responsible for creating the user interface for getting 
 * General Inputs like DBD Name, Access Type, DATXEXIT 
 * Type  from the User when creating a new HSAM Database.
 *
 */
public class CreateNewHSAMWizardPage1 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private Composite composite;
	private Display display;
	private UIHelper uih;
	
	private Label labelDBDName;
	private Label labelAccessType;
	Text inputDBDName;
	Text inputDBType;
	private Combo inputDatxExit;
	
	public static final String PAGE_NAME = "HSAM"; //$NON-NLS-1$

	/**
	 * Constructor
	 * @param pageName
	 */
	protected CreateNewHSAMWizardPage1(String pageName,CreateNewDBDWizard newDBDWizard) {
		super(PAGE_NAME);
		setPageComplete(false);
		uih = new UIHelper();
	}

	/**
	 * Creates the UI
	 */
	public void createControl(Composite parent) {

		// Marked complete as soon as the UI is built, because every field has a value or is filled
		// in from outside and there is nothing the user must enter here.
		setPageComplete(true);
		composite = new Composite(parent, SWT.NONE);
		display = parent.getDisplay();
		uih.setDisplay(display);
		

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		FormData fd = new FormData();		
		composite.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
		labelDBDName = uih.genRequiredLabel(composite, SWT.LEFT,WorkbenchPlugin.labels.getString("WB022")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB001") +WorkbenchPlugin.colon.getString("COLON"), uih.black, fd);
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(labelDBDName, 100), new FormAttachment(50, -30));
		inputDBDName = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE,"" , 8, fd, this, 0);		
		// Disabled because the name is copied in through setInputDBDName, so it can only be
		// changed on the page that supplies it.
		inputDBDName.setEnabled(false);
		
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null, new FormAttachment(0, 0), null);
		labelAccessType = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB023")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB002")+WorkbenchPlugin.colon.getString("COLON"), uih.black, fd);
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null, new FormAttachment(inputDBDName,0,SWT.LEFT), new FormAttachment(50, -30));
		inputDBType = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE,"", 50, fd, this, 0);
		// Disabled for the same reason: the value comes from setDBType, not from typing.
		inputDBType.setEnabled(false);
		
		fd = uih.genFormData(new FormAttachment(labelAccessType, 10), null, new FormAttachment(1, 0), null);
		uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB019")+" DFSDBUX1 (DATXEXIT):", uih.black, fd);
		fd = uih.genFormData(new FormAttachment(labelAccessType, 10), null, new FormAttachment(inputDBType, 0, SWT.LEFT), new FormAttachment(50, -30));
		inputDatxExit = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);

		String optionList[] = new String[2];
		optionList[0] = "YES"; //$NON-NLS-1$
		optionList[1] = "NO"; //$NON-NLS-1$
		
		inputDatxExit.setItems(optionList); 
		// Defaults to YES, so getDatxExit returns YesnoType.Y unless the user picks NO.
		inputDatxExit.setText(optionList[0]);
		inputDatxExit.setLayoutData(fd);
		inputDatxExit.setToolTipText(WorkbenchPlugin.descriptions.getString("WB024")); //$NON-NLS-1$
		// The Modify event goes to handleEvent, which is empty, so changing this choice never
		// affects page completion.
		inputDatxExit.addListener(SWT.Modify, this);		
		
		setControl(composite);
	}

	/**
	 * Handles the event
	 */
	public void handleEvent(Event event) {
	}
	
	/**
	 * Sets the input dbd name
	 * @param inputDBDName2
	 */
	public void setInputDBDName(Text inputDBDName2) {
		
		// Trims the source text; because the field is disabled, this is the only place its value
		// is set.
		inputDBDName.setText(inputDBDName2.getText().trim());
	}

	/**
	 * Sets the DB TYPE
	 * @param dbType HSAM
	 */
	public void setDBType(String dbType) {
		inputDBType.setText(dbType);
	}
	
	/**
	 * Sets the page title
	 * @param pageTitle
	 */
	void setPageTitle(String pageTitle) {
		setTitle(pageTitle);
	}

	/**
	 * Gets the database name specified by the user
	 * @return the database name specified by the user
	 */
	protected String getDBDName() {
		String dbdName = null;
		dbdName = inputDBDName.getText().trim();
		return dbdName;
	}
	
	/**
	 * Gets the Access type specified by the user
	 * @return the Access Type specified by the user
	 */
	protected String getAccessType() {
		String accessType = null;
		accessType = inputDBType.getText().trim();
		return accessType;
	}
	
	/**
	 * Gets the DATXEXIT option specified by the user.
	 * @return  YesnoType.Y if the user specified YES
	 *          YesnoType.N if the user specified NO
	 */
	protected YesnoType getDatxExit() {

		// YES starts with the Y constant's string form; any other text, including NO or empty,
		// gives YesnoType.N.
		if (inputDatxExit.getText().toUpperCase().startsWith(YesnoType.Y.toString())) {
			return YesnoType.Y;
		} 
		else {
			return YesnoType.N;
		}
	}

}
