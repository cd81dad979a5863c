/*
 * Builds the first wizard page for this access type. The form has two disabled text fields for the
 * DBD name and the access type, which the wizard fills through setInputDBDName and setDBType, and
 * three read-only combos for METHOD, PW and DATXEXIT. The constructor marks the page incomplete,
 * but createControl marks it complete at once: each combo starts on its first item and the user
 * cannot edit the two text fields. The wizard later reads the values back through getters that
 * trim text, and through getDatxExit and getPW, which map combo text to YesnoType constants.
 * createControl must run before any setter or getter, because they all use widgets it creates.
 */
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

public class CreateNewGSAMWizardPage1 extends WizardPage implements Listener{
	/**
	 * This is the Implementation class for the 
	 * Create DBD Wizard first page for GSAM Access Type. 
	 * 
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA " + 
                                           "(C) Copyright Example Corp. 2010, 2014." +  
                                           " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Root control of the page, handed to setControl at the end of createControl.
	 */
	private Composite composite;
    private Display display;
    /**
     * Helper that builds the labels, text fields and FormData objects; it receives the display in
     * createControl before it builds any widget.
     */
    private UIHelper uih;
    
    private Label labelDBDName;
    private Label labelAccessType;
    private Label labelDatxExit;
    private Label labelMethod;
    private Label labelPw;
    
    /**
     * Package-private and disabled in createControl, so its text changes only through
     * setInputDBDName.
     */
    Text inputDBDName; // to hold DBD Name.
    Text inputDBType; // to hold Access Type.
    private Combo inputMethod;
    private Combo inputDatxExit;
    private Combo inputPw;

  
	
	public static final String PAGE_NAME = "GSAM"; //$NON-NLS-1$

	protected CreateNewGSAMWizardPage1(String pageName, CreateNewDBDWizard newDBDWizard) {
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.labels.getString("WB071"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB056"));
		// Starts incomplete; createControl flips this to true once the widgets exist.
		setPageComplete(false);
	    uih = new UIHelper();
	}
	public void createControl(Composite parent) {
		   
		// No field on this page can be left invalid: the combos always hold a list item and the
		// two text fields are disabled, so the page is complete as soon as it is built.
		setPageComplete(true);
	    composite = new Composite(parent, SWT.NULL);
	    display = parent.getDisplay();
	    // The helper gets the display before any genRequiredLabel or genTextField call that uses
	    // it.
	    uih.setDisplay(display);
	    
	    FormLayout layout = new FormLayout();
	    layout.marginHeight = 5;
	    layout.marginWidth = 5;
	    composite.setLayout(layout);

	    FormData fd = new FormData();
	    
	    composite.setLayoutData(fd);
	    
	 // DBD Name label and Text
	    fd = uih.genFormData(new FormAttachment(0, 0), null,
	                         new FormAttachment(0, 0), null);
	    labelDBDName = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB022") + 
	          " " + WorkbenchPlugin.noxlatlabels.getString("WB001") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$

	    // to hold dbdName.
	    fd = uih.genFormData(new FormAttachment(0, 0), null,
	                         new FormAttachment(labelDBDName, 100), new FormAttachment(50, -30));
	    // The left edge sits 100 pixels right of the DBD name label, and the right edge sits at
	    // half the composite width minus 30 pixels; in a 600-pixel-wide composite that edge lands
	    // at 270.
	    inputDBDName = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", 8, fd, this, 0); //$NON-NLS-1$
	    // Disabled so the user cannot change the name; the wizard supplies it through
	    // setInputDBDName.
	    inputDBDName.setEnabled(false);
	    
	 // Access Type label and Text
	    fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null,
	                         new FormAttachment(0, 0), null);
	    labelAccessType = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB023") + 
	          " " + WorkbenchPlugin.noxlatlabels.getString("WB002") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$

	    //to hold value of accessType
	    fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null,
                new FormAttachment(inputDBDName, 0, SWT.LEFT), new FormAttachment(50, -30));
	    // Left-aligned with the DBD name field so that both values start in the same column.
	    inputDBType = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", 50, fd, this, 0); //$NON-NLS-1$
	    inputDBType.setEnabled(false);

	    //METHOD
	    fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null,
	    		new FormAttachment(inputDBType, 20), null);
	    labelMethod = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB026"), uih.black, fd);

	    fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null,
                new FormAttachment(labelMethod, 80), new FormAttachment(100, -50));
	    // READ_ONLY limits the text to the listed items, so getMethod returns one of them, with
	    // the first item as the default.
	    inputMethod = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
	    String[] methodList = {"VSAM", "BSAM"};
	    inputMethod.setItems(methodList);
	    inputMethod.setText(methodList[0]);
	    inputMethod.setLayoutData(fd);
	    inputMethod.setToolTipText(WorkbenchPlugin.descriptions.getString("WB020"));

	    /** KEYWORD PW **/
	    fd = uih.genFormData(new FormAttachment(labelMethod, 10), null,
	    						new FormAttachment(1, 0), null);
	    // Attached at 1% of the composite width, not to another widget, so this row starts near
	    // the left margin.
	    labelPw = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB027") + 
              " " + WorkbenchPlugin.noxlatlabels.getString("WB003") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$
	
	    fd = uih.genFormData(new FormAttachment(labelMethod, 10), null,
                            new FormAttachment(inputDBType, 0, SWT.LEFT), new FormAttachment(50, -30));
	    inputPw = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
	    String[] pwoptionList = {"YES", "NO"};
	    inputPw.setItems(pwoptionList);
	    inputPw.setText(pwoptionList[0]);
	    inputPw.setLayoutData(fd);
	    inputPw.setToolTipText(WorkbenchPlugin.descriptions.getString("WB021"));
	    // Modify events from this combo go to handleEvent.
	    inputPw.addListener(SWT.Modify, this);

	    /** DATXEXIT */
	    
	    fd = uih.genFormData(new FormAttachment(labelMethod, 10), null,
                new FormAttachment(labelMethod, 0, SWT.LEFT), null);
	    labelDatxExit = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB019") + 
                " " + WorkbenchPlugin.noxlatlabels.getString("WB011") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

	    fd = uih.genFormData(new FormAttachment(labelMethod, 10), null,
                new FormAttachment(inputMethod, 0, SWT.LEFT), new FormAttachment(100, -50));
	    // Aligned with the left edge of the METHOD combo, so the second column of the grid lines
	    // up.
	    inputDatxExit = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
	    String[] datxoptionList = {"YES", "NO"};
	    inputDatxExit.setItems(datxoptionList);
	    inputDatxExit.setText(datxoptionList[0]);
	    inputDatxExit.setLayoutData(fd);
	    inputDatxExit.setToolTipText(WorkbenchPlugin.descriptions.getString("WB024"));
	    inputDatxExit.addListener(SWT.Modify, this);
	    
	    // Registers the composite as the page control that the wizard shows.
	    setControl(composite);
	}  
	/**
	 * Receives Modify events from the PW and DATXEXIT combos; no page state changes here, so their
	 * values are read only when getPW or getDatxExit is called.
	 */
	public void handleEvent(Event event)
	{
		
	}
	public void setInputDBDName(Text inputDBDName) {
		// Copies the trimmed text of another Text widget; for example, " AB1 " becomes "AB1".
		// createControl must have run first.
		this.inputDBDName.setText(inputDBDName.getText().trim());
	}
	public void setDBType(String inputDBType) {
		// Stores the value untrimmed, although getAccessType trims it when read.
		this.inputDBType.setText(inputDBType);
	}
	protected String getDBDName()
	{
		String dbdName = null;
		// Trimmed, so leading or trailing blanks never reach the caller.
		dbdName = inputDBDName.getText().trim();
		return dbdName;
	}
	protected String getAccessType()
	{
		String accessType = null;
		accessType = inputDBType.getText().trim();
		return accessType;
	}
	/**
	 * The combo offers "YES" and "NO": text starting with the Y constant's name, ignoring case,
	 * maps to Y, anything else to N.
	 */
	protected YesnoType getDatxExit()
	{
		if(inputDatxExit.getText().toUpperCase().startsWith(YesnoType.Y.toString()))
		{
			return YesnoType.Y;
		}
		else
		{
			return YesnoType.N;	
		}
	}
	/**
	 * Same mapping as getDatxExit: YES gives Y, and everything else, including an empty string,
	 * gives N.
	 */
	protected YesnoType getPW()
	{
		if(inputPw.getText().toUpperCase().startsWith(YesnoType.Y.toString()))
		{
			return YesnoType.Y;
		}
		else
		{
			return YesnoType.N;	
		}
	}
	protected String getMethod()
	{
		String method = null;
		// The combo is read-only, so the trimmed text is one of the two listed items.
		method = inputMethod.getText().trim();
		return method;
	}
	
	
}
