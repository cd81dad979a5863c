/*
 * Builds the PHIDAM DBD wizard page and turns its widget values into model values for the wizard.
 * createControl lays out read-only DBD name and type fields, which the wizard fills through
 * setInputDBDName and setDBType, editable method, password and PS name fields, and an Advanced
 * toggle that reveals a version field, a data-exit combo and an exit-routine table. Changes to
 * name, method and PS name run validatePage, which also honours the error flag set by the PS-name
 * verify listener. The getters read trimmed widget text, and getDataExitValues converts table rows
 * into DataExitRoutine objects. createControl must run before any setter or getter, because they
 * all dereference the widgets it creates.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.ExpandTable;
import com.ibm.im.ims.workbench.utilities.Utility;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CreateNewPHIDAMWizardPage extends WizardPage implements Listener {

	public static final String COPYRIGHT =
		"Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights" + //$NON-NLS-1$
        " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

	/**
	 * Root control built in createControl and handed to the wizard through setControl; every other
	 * widget on the page is its child or grandchild.
	 */
	private Composite composite;

	private Display display;
	private UIHelper uih;
	
	private Label labelDBDName;
	private Label labelMethod;
	private Label labelpw;
	private Label labelVersion;
	private Label labelDataExit;
	
	Text inputDBDName;
	Text inputDBType;
	Text inputVersion;
	Text inputPSName;
	Text exitNameText;

	private Combo inputMethod;
	private Combo inputpw;
	private Combo inputDataExit;
	
	private Group exitGrp;
	
	/**
	 * Rows hold the exit name in column 0 and the log option in column 1, with the other flags
	 * stored as item data under KEY, DATA, PATH, CASCADE, CDATA, CKEY and CPATH, which
	 * getDataExitValues reads back.
	 */
	ExpandTable exitTab;
	private Button advancedButton;
	/**
	 * Starts false, matching the hidden state of the five advanced controls; only the advanced
	 * button's listener flips it.
	 */
	private boolean useAdvanced = false;
	/**
	 * Set by the PS-name verify listener; while true, validatePage reports the page incomplete
	 * even when name and method are filled.
	 */
	private boolean isError = false;
	
	String keySubOption;
	String dataSubOption;
	String pathSubOption;

	ArrayList<String> exitValues = new ArrayList<String>();
	
	/**
	 * Holds the last result of validatePage.
	 */
	boolean pageComplete = false;
	
	public static final String PAGE_NAME = "PHIDAM";
	
	protected CreateNewPHIDAMWizardPage(String pageName, CreateNewDBDWizard newDBDWizard) {
		 super(PAGE_NAME);		
		
		 // Title and description come from the resource bundles, and the page stays incomplete
		 // until textModifyListener first validates it.
		 setTitle(WorkbenchPlugin.labels.getString("WB024"));
		 setDescription(WorkbenchPlugin.descriptions.getString("WB002"));
		 setPageComplete(false);
		 
		 uih = new UIHelper();

	}

	public void createControl(Composite parent) {
        composite = new Composite(parent, SWT.NONE);
 		// Ties the composite to a help context ID so context-sensitive help opens the matching
 		// topic.
 		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.CreateNewPHIDAMWizard");

        display = parent.getDisplay();
		uih.setDisplay(display);

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);

		FormData fd = new FormData();
		composite.setLayoutData(fd);
		
		
		//DBD NAME Section
		fd = uih.genFormData(new FormAttachment(0,0), null, new FormAttachment(0,0), null);
		labelDBDName= uih.genRequiredLabel(composite,SWT.LEFT, WorkbenchPlugin.labels.getString("WB022")+ " "+WorkbenchPlugin.noxlatlabels.getString("WB001")+WorkbenchPlugin.colon.getString("COLON"),uih.black,fd);
			
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(labelDBDName, 100), new FormAttachment(50, -30));
		inputDBDName = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 8, fd, this, SWT.NONE);
 		// SWT also fires Modify on programmatic setText, so setInputDBDName triggers validation
 		// even though the field is disabled.
 		inputDBDName.addListener(SWT.Modify, textModifyListener);
 		
 		// Disabled because the wizard supplies the name through setInputDBDName.
 		inputDBDName.setEnabled(false);
			
		//DBD TYPE Section
		fd = uih.genFormData(new FormAttachment(labelDBDName,10), null, new FormAttachment(0,0), null);
		uih.genRequiredLabel(composite,SWT.LEFT,WorkbenchPlugin.labels.getString("WB023")+ " "+WorkbenchPlugin.noxlatlabels.getString("WB002")+WorkbenchPlugin.colon.getString("COLON"),uih.black,fd);
		
		// Left edge aligned to inputDBDName so both field columns line up.
		fd = uih.genFormData(new FormAttachment(labelDBDName,10), null, new FormAttachment(inputDBDName,0,SWT.LEFT), new FormAttachment(50, -30));
		inputDBType = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 50, fd,
				this, SWT.NONE);
		inputDBType.setEnabled(false);
		
		
		// Method Section
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null, new FormAttachment(inputDBType, 70), null);
		labelMethod = uih.genRequiredLabel(composite,SWT.LEFT, WorkbenchPlugin.labels.getString("WB026"),uih.black,fd);
		
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null, new FormAttachment(labelMethod, 60), new FormAttachment(100, -20));
		inputMethod = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] methodList = {"VSAM","OSAM"};
		inputMethod.setItems(methodList);
		// VSAM is preselected, so the method half of validatePage's check holds from the start.
		inputMethod.setText(methodList[0]);
		inputMethod.setLayoutData(fd);
		inputMethod.setToolTipText(WorkbenchPlugin.descriptions.getString("WB020"));
		inputMethod.addListener(SWT.Modify, textModifyListener);
		
		
		// Password Section
		fd = uih.genFormData(new FormAttachment(labelMethod, 10), null, new FormAttachment(1, 0), null);
		// genLabel rather than genRequiredLabel, because the password setting is optional and
		// validatePage ignores it.
		labelpw = uih.genLabel(composite,SWT.LEFT, WorkbenchPlugin.labels.getString("WB027")+" "+WorkbenchPlugin.noxlatlabels.getString("WB003")+WorkbenchPlugin.colon.getString("COLON"),uih.black,fd);

		fd = uih.genFormData(new FormAttachment(labelMethod, 10), null, new FormAttachment(inputDBType,0,SWT.LEFT), new FormAttachment(50, -30));
		inputpw = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] optionList = {"NO","YES"};
		inputpw.setItems(optionList);
		inputpw.setText(optionList[0]);
		inputpw.setLayoutData(fd);
		inputpw.setToolTipText(WorkbenchPlugin.descriptions.getString("WB021"));
		inputpw.addListener(SWT.Modify, this);
		
		
		// PSname Section
		fd = uih.genFormData(new FormAttachment(labelMethod, 10), null, new FormAttachment(labelMethod,0,SWT.LEFT), null);
		uih.genLabel(composite,SWT.LEFT, WorkbenchPlugin.labels.getString("WB018")+" "+WorkbenchPlugin.noxlatlabels.getString("WB006")+WorkbenchPlugin.colon.getString("COLON"),uih.black,fd);

		fd = uih.genFormData(new FormAttachment(labelMethod, 10), null, new FormAttachment(inputMethod,0,SWT.LEFT), new FormAttachment(100, -20));
		inputPSName = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 8, fd, this, SWT.NONE);
		inputPSName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB023"));
		inputPSName.addListener(SWT.Modify, textModifyListener);
		// SWT runs Verify before the text changes and Modify after, so isError is already updated
		// by the time textModifyListener calls validatePage.
		inputPSName.addVerifyListener(new VerifyListener() {
		    @Override
		    public void verifyText(VerifyEvent e) {
			// Only a typed lowercase letter is uppercased, for example a becomes A; other
			// characters pass through unchanged.
			if (((int) e.character >= 'a') && ((int) e.character <= 'z')) {
			    e.text = e.text.toUpperCase();
			}
			// The check is given both the current text and the pending event; the edit still goes
			// in, and only the error message and flag change.
			if (Utility.hasSpecialChar(inputPSName.getText(), e)) {
			    setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
			    isError = true;
			} else {
			    setErrorMessage(null);
			    isError = false;
			}
		    }
		});

		
		// Advanced options button
		fd = uih.genFormData(new FormAttachment(labelpw,20), null, new FormAttachment(0,0), new FormAttachment(25, -15));
		advancedButton = new Button(composite, SWT.TOGGLE | SWT.DRAG);
		advancedButton.setText(WorkbenchPlugin.labels.getString("WB037"));
		advancedButton.setLayoutData(fd);
		advancedButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
               // Each click flips the flag, switches the caption between WB037 and WB038 and shows
               // or hides the five advanced controls together.
               useAdvanced = !useAdvanced;
               advancedButton.setText(!useAdvanced ? WorkbenchPlugin.labels.getString("WB037") : WorkbenchPlugin.labels.getString("WB038"));
               exitGrp.setVisible(useAdvanced);
               labelVersion.setVisible(useAdvanced);
               inputVersion.setVisible(useAdvanced);
               labelDataExit.setVisible(useAdvanced);
               inputDataExit.setVisible(useAdvanced);
            }			
		});
		
		FormLayout otherFL = new FormLayout();
		otherFL.marginHeight = 5;
		otherFL.marginWidth = 5;

		
		// Version - optional
		FormData fdo = uih.genFormData(new FormAttachment(advancedButton,10), null, new FormAttachment(0, 0), null);
		labelVersion = uih.genLabel(composite,SWT.LEFT, WorkbenchPlugin.labels.getString("WB003")+" "+WorkbenchPlugin.noxlatlabels.getString("WB004")+WorkbenchPlugin.colon.getString("COLON"),uih.black,fdo);
		labelVersion.setVisible(false);

		fdo = uih.genFormData(new FormAttachment(advancedButton, 10), null, new FormAttachment(labelVersion, 60), new FormAttachment(100, -90));
		inputVersion = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 255, fdo, this, SWT.NONE);
		inputVersion.setToolTipText(WorkbenchPlugin.descriptions.getString("WB022"));
		inputVersion.addListener(SWT.Modify, this);
		inputVersion.setVisible(false);
		
		
		// DataExits
		fdo = uih.genFormData(new FormAttachment(labelVersion,10), null, new FormAttachment(0, 0), null);
		labelDataExit = uih.genLabel(composite,SWT.LEFT, WorkbenchPlugin.labels.getString("WB019")+" "+WorkbenchPlugin.noxlatlabels.getString("WB011")+WorkbenchPlugin.colon.getString("COLON"),uih.black,fdo);
		labelDataExit.setVisible(false);

		fdo = uih.genFormData(new FormAttachment(labelVersion, 10), null, new FormAttachment(inputVersion,0,SWT.LEFT), new FormAttachment(100, -90));
		inputDataExit = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] dataExitOptions = {"NO","YES"};
		inputDataExit.setItems(dataExitOptions);
		inputDataExit.setText(optionList[0]);
		inputDataExit.setLayoutData(fdo);
		inputDataExit.setToolTipText(WorkbenchPlugin.descriptions.getString("WB024"));
		inputDataExit.addListener(SWT.Modify, this);
		inputDataExit.setVisible(false);
		
		// Group of DataExits
		FormLayout exitFL = new FormLayout();
		exitFL.marginHeight = 5;
		exitFL.marginWidth = 5;
		FormData exitFD = uih.genFormData(new FormAttachment(labelDataExit, 20), null, new FormAttachment(0, 0), new FormAttachment(100, 0));

		exitGrp = new Group(composite, SWT.NONE);
		exitGrp.setText(WorkbenchPlugin.labels.getString("WB028")+" "+WorkbenchPlugin.noxlatlabels.getString("WB005"));
		exitGrp.setLayout(exitFL);
		exitGrp.setLayoutData(exitFD);
		exitGrp.setVisible(false);
		
		
		// Help and link
		
		exitFD = uih.genFormData(new FormAttachment(exitGrp, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
		exitFD.width = exitGrp.getClientArea().width;
		Link exitHelpLink = new Link(exitGrp, SWT.LEFT);
		String textLink = WorkbenchPlugin.descriptions.getString("WB068") + "  <a>" +  WorkbenchPlugin.descriptions.getString("WB070")   + "</a>";
		exitHelpLink.setText(textLink);
		exitHelpLink.setLayoutData(exitFD);
		// Clicking the link opens a fixed external page in the system's default browser through
		// Program.launch.
		exitHelpLink.addListener(SWT.Selection,  new Listener() {

			public void handleEvent(Event event) {
				// Open default external browser 
				Program.launch("http://www.vendor.example");
			}
		
		});			

		
		exitFD = uih.genFormData(new FormAttachment(exitHelpLink, 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
		// The exit table gets a fixed height of 300 pixels below the help link.
		exitFD.height = 300;

		exitTab = new ExpandTable(exitGrp, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		String[] columnLabels = { "Exit Name", "Log" };
			exitTab.setColumns(columnLabels );
			exitTab.createAddButton(WorkbenchPlugin.labels.getString("WB036"), WorkbenchPlugin.labels.getString("WB085"));
			exitTab.setLayoutData(exitFD);
			// The row editor is created inside the table's editor parent and given this page.
			exitTab.setEditor(new ExitRoutineEditor(exitTab.getEditorParent(), this));
			
		setControl(composite);
	}

	/**
	 * Revalidates the page whenever the DBD name, method or PS name changes.
	 */
	
	private Listener textModifyListener = new Listener(){
		public void handleEvent(Event e) {
			// The result is cached in pageComplete and pushed to the wizard, which enables or
			// disables Next and Finish.
			pageComplete = validatePage();
			setPageComplete(pageComplete);
		}
	};
	
	/**
	 * Focus moves to the PS name field whenever visibility is set, so it is ready for typing when
	 * the page appears.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	    inputPSName.setFocus();
	} 
	
	public void handleEvent(Event event) {
	}

	/**
	 * Example: name DB1, method VSAM and isError false give true; an empty name gives false
	 * whatever isError holds. The PS name is not required.
	 */
	private boolean validatePage() {
		boolean validVal = false;
		if (inputDBDName.getText() != null && inputDBDName.getText().length() != 0 &&
			inputMethod.getText() != null && inputMethod.getText().length() != 0) {
			if (!isError)
				validVal = true;
		}
		else
			validVal = false;
		
		return validVal;
	}
	
	public void setInputDBDName(Text inputDBDName) {
		// Copies the other field's text, trimmed, so "  DB1 " becomes "DB1"; this also fires the
		// Modify listener and revalidates the page.
		this.inputDBDName.setText(inputDBDName.getText().trim());
	}

	public void setDBType(String inputDBType) {
		this.inputDBType.setText(inputDBType);
	}

	
	// The exit editor's combos hold KEY/NOKEY, DATA/NODATA, PATH/NOPATH, CASCADE/NOCASCADE and
	// LOG/NOLOG; the model takes Y or N.
	private static DBDConstants yesNo(String option) {
		// Example: NOLOG gives N and LOG gives Y.
		return option.startsWith("NO") ? DBDConstants.N : DBDConstants.Y; //$NON-NLS-1$
	}

	/**
	 * Returns an empty list rather than null when there are no rows. Each row with a non-empty
	 * name must carry KEY, DATA, PATH and CASCADE data, plus CDATA, CKEY and CPATH when cascading,
	 * or toString throws NullPointerException.
	 */
	public ArrayList<DataExitRoutine> getDataExitValues(){

		ArrayList<DataExitRoutine> listDataExit = new ArrayList<DataExitRoutine>();
		TableItem[] items = exitTab.getItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// Rows with an empty name are skipped, so a blank row added to the table produces
				// nothing.
				if (items[i].getText(0) != null && items[i].getText(0).length() > 0) {
					DataExitRoutine dataExit = new DataExitRoutine();
					dataExit.setExitName(items[i].getText(0));
					dataExit.setExitKey(yesNo(items[i].getData("KEY")
							.toString()));
					dataExit.setExitData(yesNo(items[i].getData("DATA")
							.toString()));
					dataExit.setExitPath(yesNo(items[i].getData("PATH")
							.toString()));
					// Log is taken from the visible text in column 1, not from item data like the
					// other flags.
					dataExit.setLog(yesNo(items[i].getText(1)));
					dataExit
							.setDoCascade(yesNo(items[i].getData("CASCADE")
									.toString()));

					// The cascade sub-flags are read only when CASCADE maps to Y; for NOCASCADE
					// they are left at DataExitRoutine's defaults.
					if (dataExit.getDoCascade() == DBDConstants.Y) {
						dataExit.setCascadeData(yesNo(items[i].getData("CDATA")
								.toString()));
						dataExit.setCascadeKey(yesNo(items[i].getData("CKEY")
								.toString()));
						dataExit.setCascadePath(yesNo(items[i].getData("CPATH")
								.toString()));
					}
					
					listDataExit.add(dataExit);
				}
			}
			return listDataExit;
		}
		return listDataExit;		
	}

	
	protected String getDBDName() {
		String dbdName = null;
		dbdName = inputDBDName.getText().trim();
		return dbdName;
	}

	/**
	 * Returns the database type the wizard supplied through setDBType.
	 */
	protected String getAccessType() {
		String accessType = null;
		accessType = inputDBType.getText().trim();
		return accessType;
	}

	
	protected String getMethod() {
		String method = null;
		method = inputMethod.getText().trim();
		return method;
	}
	
	protected YesnoType getPW() {
		// Only text starting with YesnoType.Y's string form (YES), ignoring case, gives Y. Anything
		// else, including empty text, gives N.
		if (inputpw.getText().toUpperCase().startsWith(YesnoType.Y.toString()))
			return YesnoType.Y;
		else
			return YesnoType.N;
	}
	
	/**
	 * Returned whether or not Advanced has shown the field, so an untouched page yields an empty
	 * string.
	 */
	protected String getVersion() {
		String version = null;
		version = inputVersion.getText().trim();
		return version;
	}

	protected String getPSName() {
		String psname = null;
		psname = inputPSName.getText().trim();
		return psname;
	}	
	
	protected YesnoType getDataExit() {
		// Same rule as getPW: N unless the text starts with YesnoType.Y's string, ignoring case.
		if (inputDataExit.getText().toUpperCase().startsWith(YesnoType.Y.toString()))
			return YesnoType.Y;
		else
			return YesnoType.N;
	}
}
