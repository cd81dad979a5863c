/*
 * Builds and reads the first page of the DEDB wizard. The page holds a read-only DBD name and
 * access type, a group with the module name, anchor count and XCI range, and an Advanced toggle
 * that shows a version field and a data-exit table. Each keystroke in the module combo goes first
 * through TextVerifyListener, which uppercases letters and sets the shared isError flag. It then
 * goes through handleEvent, which reruns validatePage and sets page completion. The wizard pushes
 * values in with setInputDBDName and setDBType and pulls them out through the trimmed getters and
 * getDataExitValues, all of which need createControl to have built the widgets first.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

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

/** The <code> CreateNewDEDBWizardPage1 </code> class contains components and behavior for the 
 * main page for the DEDB Wizard.
 */

@SuppressWarnings("restriction")
public class CreateNewDEDBWizardPage1 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of Vendor Co. "
	+ "5655-TDA (C) Copyright Vendor Co. 2010, 2014. "
	+ "All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
	+ "by GSA ADP Schedule Contract with Vendor Co.";
	
	/**
	 * Root composite returned to the wizard through setControl; every widget below is a descendant
	 * of it.
	 */
	private Composite composite;
	private Display display;
	/**
	 * Helper that builds labels, text fields and FormData; it is given the display in
	 * createControl before any widget is made.
	 */
	private UIHelper uih;
	
	private Label labelDBDName; //DBD
	private Label labelAccessType; //DEDB
	private Label labelVersion;
	private Label labelmod; 
	private Label labelanch;
	private Label labelXCI;
	
	/**
	 * Read-only field that shows the DBD name pushed in by setInputDBDName and is read back by
	 * getDBDName.
	 */
	Text inputDBDName;
	Text inputDBType;
	Text inputVersion;
	Text inputanch;
	Text inputrbn; 
	Text inputbytes;
	Text inputXCI;
	Text exitNametext;
	/**
	 * Editable drop-down for the module name, limited to 8 characters, whose edits are checked by
	 * inputModVerifier.
	 */
	private Combo inputmod; 
	
	private Group exitGrp;
	private Group rmNameGrp;
	
	ExpandTable exitTab;
	/**
	 * Mirrors the last result of validatePage, which handleEvent stores here and also passes to
	 * setPageComplete.
	 */
	boolean pageComplete = false;
	
	private Button advancedButton;
	
	/**
	 * True while the Advanced toggle shows the version field and the exit group; both start
	 * hidden, so it starts false.
	 */
	private boolean useAdvanced = false; 
	
	/**
	 * Kept as a field so updateErrorMessage can ask it whether the last keystroke held a special
	 * character.
	 */
	private TextVerifyListener inputModVerifier; 

	
	
	
	/** PAGE_NAME is the name by which the page is identified
	 */
	public static final String PAGE_NAME = "DEDB"; //$NON-NLS-1$ 
	
	/**
	 * Shared by TextVerifyListener, which sets it, and validatePage, which reads it, so a bad
	 * module name keeps the page incomplete.
	 */
	private boolean isError = false;
	
	/**
	 * Constructor
	 * 
	 * @param pageName - name of the page being created
	 * @param newDBDWizard - the calling wizard 
	 */
	protected CreateNewDEDBWizardPage1(String pageName,CreateNewDBDWizard newDBDWizard) {

		// The page is always registered under PAGE_NAME, whatever pageName is passed in.
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.labels.getString("WB033")); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.descriptions.getString("WB015")); //$NON-NLS-1$
		uih = new UIHelper();
		
		
	}

	/** createControl creates the composite that forms the major wizard page 
	 *  It is invoked when the wizard page is instantiated
	 *  
	 * @param parent - contains the page composite
	 */
	public void createControl(Composite parent) {
		
		// The page starts incomplete because the module name and XCI range start empty.
		setPageComplete(false);
		composite = new Composite(parent, SWT.NULL); 
		display = parent.getDisplay(); 
		uih.setDisplay(display); 
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		FormData fd = new FormData();
		composite.setLayoutData(fd);
	
		
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
		labelDBDName = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB022")+" "+WorkbenchPlugin.noxlatlabels.getString("WB001")+WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
		// In SWT a FormAttachment(50, -30) puts this edge at 50 percent of the parent's width,
		// less 30 pixels, so the field stays in the left half.
		fd = uih.genFormData(new FormAttachment(0,0), null, new FormAttachment(labelDBDName,100), new FormAttachment(50, -30));
		inputDBDName = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "",8, fd, this, 0); //$NON-NLS-1$
		// Disabled because the DBD name comes from the wizard through setInputDBDName, not from
		// typing.
		inputDBDName.setEnabled(false);
	    
		/*Access Type = DEDB*/
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null, new FormAttachment(0, 0), null);
		labelAccessType = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB023")+" "+WorkbenchPlugin.noxlatlabels.getString("WB002")+WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null, new FormAttachment(inputDBDName, 0, SWT.LEFT), new FormAttachment(50, -30));
		inputDBType = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 100, fd, this, 0); //$NON-NLS-1$
		// Also disabled; setDBType fills it.
		inputDBType.setEnabled(false);
		
		
		/*Rule member name*/
		FormLayout rmNameFL = new FormLayout(); 
		rmNameFL.marginHeight = 5;
		rmNameFL.marginWidth = 5;
		FormData rmNameFD = uih.genFormData(new FormAttachment(labelAccessType, 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));  
		rmNameGrp = new Group(composite,SWT.NONE);
		rmNameGrp.setText(WorkbenchPlugin.labels.getString("WB041") +" "+ WorkbenchPlugin.noxlatlabels.getString("WB007") + WorkbenchPlugin.colon.getString("COLON"));
		rmNameGrp.setLayout(rmNameFL);
		rmNameGrp.setLayoutData(rmNameFD);
		rmNameGrp.setToolTipText(WorkbenchPlugin.descriptions.getString("WB037"));
		
		
		/*Fast path module name*/
		rmNameFD = uih.genFormData(new FormAttachment(rmNameGrp, 10), null, new FormAttachment(0, 0), null);
		labelmod = uih.genRequiredLabel(rmNameGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB042")+" "+WorkbenchPlugin.noxlatlabels.getString("WB008")+WorkbenchPlugin.colon.getString("COLON"), uih.black, rmNameFD); //$NON-NLS-1$ //$NON-NLS-2$ 
		rmNameFD = uih.genFormData(new FormAttachment(rmNameGrp, 10), null, new FormAttachment(labelmod, 15), new FormAttachment(50, -65));
		inputmod = new Combo(rmNameGrp, SWT.BORDER | SWT.DROP_DOWN);  
		// The empty first entry makes the combo start blank, so validatePage fails until a module
		// is chosen or typed. The combo is not read-only, so other names of up to 8 characters can
		// be typed.
		String[] modList = {"", "DBFHDC40", "DBFHDC44"};
		inputmod.setItems(modList);
		inputmod.setText(modList[0]);
		inputmod.setLayoutData(rmNameFD);
	    inputmod.setTextLimit(8);
	    inputmod.setToolTipText(WorkbenchPlugin.descriptions.getString("WB031")); 
	    // Modify fires after the verify listener below has run, so validatePage sees the isError
	    // value set for the current keystroke.
	    inputmod.addListener(SWT.Modify, this);
		
	    inputModVerifier = new TextVerifyListener();
	    inputmod.addVerifyListener( inputModVerifier);

		/*anchor points*/
	    rmNameFD = uih.genFormData(new FormAttachment(rmNameGrp, 10), null, new FormAttachment(inputmod, 50), null);
		labelanch = uih.genRequiredLabel(rmNameGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB043")+" "+WorkbenchPlugin.noxlatlabels.getString("WB009")+WorkbenchPlugin.colon.getString("COLON"), uih.black, rmNameFD); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rmNameFD = uih.genFormData(new FormAttachment(rmNameGrp, 10), null, new FormAttachment(labelanch, 30), new FormAttachment(100, -50));
		inputanch = uih.genTextField(rmNameGrp, SWT.BORDER | SWT.SINGLE, "",50, rmNameFD, this, 0); //$NON-NLS-1$
		// Fixed to "1" and disabled, so the anchor test in validatePage passes unless code changes
		// this text.
		inputanch.setText("1");
		inputanch.setEnabled(false);
	    inputanch.setToolTipText(WorkbenchPlugin.descriptions.getString("WB032"));
	    inputanch.addListener(SWT.Modify, this);
		
		
		/*XCI range*/
		rmNameFD = uih.genFormData(new FormAttachment(labelmod, 10), null, new FormAttachment(labelanch, -6, SWT.LEFT), null);
		labelXCI = uih.genRequiredLabel(rmNameGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB044")+" "+WorkbenchPlugin.noxlatlabels.getString("WB010")+WorkbenchPlugin.colon.getString("COLON"), uih.black, rmNameFD); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rmNameFD = uih.genFormData(new FormAttachment(labelmod, 10), null, new FormAttachment(inputanch, 0, SWT.LEFT), new FormAttachment(100, -50));
		inputXCI = uih.genTextField(rmNameGrp, SWT.BORDER | SWT.SINGLE, "",50, rmNameFD, this, 0); //$NON-NLS-1$
	    inputXCI.setToolTipText(WorkbenchPlugin.descriptions.getString("WB035")); 
	    inputXCI.addListener(SWT.Modify, this);
		
		  //Advanced Button
	    fd = uih.genFormData(new FormAttachment(rmNameGrp, 20), null, new FormAttachment(0, 0), new FormAttachment(25, -15));   	   
	    // SWT.TOGGLE makes this button keep a pressed state; the listener flips useAdvanced on
	    // each click instead of reading that state.
	    advancedButton = new Button(composite, SWT.TOGGLE | SWT.DRAG); 
	    advancedButton.setText(WorkbenchPlugin.labels.getString("WB037"));
	    advancedButton.setLayoutData(fd);
	    advancedButton.addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent e) {
	        	/* Set flag to whether Advanced button selected (show them) */
	        	useAdvanced = !useAdvanced;
	        	// When the extra fields are hidden the button shows label WB037; when they are
	        	// shown it shows WB038.
	        	advancedButton.setText(((!useAdvanced)
	        			? (WorkbenchPlugin.labels.getString("WB037"))
	        			: (WorkbenchPlugin.labels.getString("WB038")) 
	        			));
	        		      	
	     		// Only visibility changes; values typed into the hidden version field or exit
	     		// table stay and are still read by the getters.
	     		exitGrp.setVisible(useAdvanced);
	        		labelVersion.setVisible(useAdvanced);
	        		inputVersion.setVisible(useAdvanced);
	        }
	    });
	    
	  //Version
	    FormLayout otherFL = new FormLayout();
		otherFL.marginHeight = 5;
		otherFL.marginWidth = 5;
	    FormData fdo = uih.genFormData(new FormAttachment(advancedButton, 10), null, new FormAttachment(0, 0), null);
	    labelVersion = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB003")+" "+WorkbenchPlugin.noxlatlabels.getString("WB004")+WorkbenchPlugin.colon.getString("COLON"), uih.black, fdo); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		labelVersion.setVisible(false);
				
		fdo = uih.genFormData(new FormAttachment(advancedButton, 10), null, new FormAttachment(labelVersion, 20), new FormAttachment(100, 0));
		inputVersion = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 255, fdo, this, 0); //$NON-NLS-1$
		inputVersion.addListener(SWT.Modify, this);
		// Hidden until the Advanced toggle is pressed, the same as labelVersion above.
		inputVersion.setVisible(false);
		inputVersion.setToolTipText(WorkbenchPlugin.descriptions.getString("WB045")); 
		
		/*Data exit*/
		FormLayout exitFL = new FormLayout();
		exitFL.marginHeight = 5;
		exitFL.marginWidth = 5;
		FormData exitFD = uih.genFormData(new FormAttachment(labelVersion, 20), null, new FormAttachment(0, 0), new FormAttachment(100, 0));  
		exitGrp = new Group(composite,SWT.NONE);
		exitGrp.setText(WorkbenchPlugin.labels.getString("WB028") +" "+ WorkbenchPlugin.noxlatlabels.getString("WB005"));
		exitGrp.setLayout(exitFL);
		exitGrp.setLayoutData(exitFD);
		exitGrp.setVisible(false);
		exitGrp.setToolTipText(WorkbenchPlugin.descriptions.getString("WB038"));
		
		exitFD = uih.genFormData(new FormAttachment(labelVersion, 5), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
		exitFD.width =  exitGrp.getClientArea().width;
		Link exitHelpLink = new Link(exitGrp, SWT.LEFT);
		
		String textLink = WorkbenchPlugin.descriptions.getString("WB068")+"  <a>"+ WorkbenchPlugin.descriptions.getString("WB070") +"</a>";  
		exitHelpLink.setText(textLink);
		
		exitHelpLink.setLayoutData(exitFD);
		
		exitHelpLink.addListener (SWT.Selection, new Listener () {
			public void handleEvent(Event event) {					
				// Opens the help link in the system's default browser.
				Program.launch("http://www.vendor.example");
			}
		}); 
		
		exitFD = uih.genFormData(new FormAttachment(exitHelpLink, 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
		exitFD.height =  200;
		
		exitTab = new ExpandTable(exitGrp, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);	
		String[] columnLabels = {"Exit Name", "Log"};  
		// Column 0 holds the exit name and column 1 the log value; getDataExitValues reads them by
		// these positions.
		exitTab.setColumns(columnLabels);
		exitTab.createAddButton(WorkbenchPlugin.labels.getString("WB036"), WorkbenchPlugin.labels.getString("WB085"));  
		exitTab.setLayoutData(exitFD);
		// Row editing goes through ExitRoutineEditor, which is given this page.
		exitTab.setEditor(new ExitRoutineEditor(exitTab.getEditorParent(),this));
		
		setControl(composite);   
	}

	
	/** handleEvent sets the state of the wizard based on user editing, 
	 * it becomes 'complete' when valid info is entered in the text fields.
	 * event - information associated with user interaction 
	 */
	public void handleEvent(Event event) {
		// Runs on every Modify event from the module, anchor, XCI and version fields, so page
		// completion follows each edit.
		pageComplete = validatePage();
	    setPageComplete(pageComplete);
		
	}
	
	/**The class TextVerifyListener tracks the text entry in the module name field
	 */
	class TextVerifyListener implements VerifyListener {
		/**
		 * Result of the last keystroke only: it turns false again as soon as a keystroke passes
		 * the check.
		 */
		private boolean charError= false; 
		
		
		public boolean isCharError()
		{		
			return charError;
		}

		/** verifyText converts the input text entry to upper case and flags special characters
		 * event - event that passes the keystroke
		 */
		public void verifyText(VerifyEvent event) {

			// Only one typed lowercase letter is uppercased; event.character holds the typed key,
			// so for example "a" is inserted as "A".
			if (event. character >= 'a' && event. character <= 'z'){
			    	String upperCaseChar = event. text.toUpperCase();
			        event.text = upperCaseChar;
			}
			
			
		    
			//if SPECIAL character typed, flag the field as in error
			if(Utility.hasSpecialChar(inputmod.getText(), event)) {
				charError = true;
				isError = true;
			}
			else {
				charError = false;
				isError = false;
			}
			// Shows or clears the error at once, before the Modify event triggers validatePage.
			updateErrorMessage();
		}
		
	}
	
	private  void updateErrorMessage() {
		
		// Setting null clears any error message on the page, not only the one set here.
		if(inputModVerifier.isCharError())
		{
			setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8")); 
		} 
		else {
			setErrorMessage(null);
		}
	
	}
	
	/** validatePage checks is all required fields are filled in with valid values
	 * @param none
	 * @return boolean
	 */
	
	private boolean validatePage()
	{
		
		boolean validVal = false;

		// The module, anchor and XCI fields must all be non-empty and the last module keystroke
		// must have passed. The version field and the exit table are not checked, so they are
		// optional.
		if( (inputmod.getText() == null) ||  (inputmod.getText().length() == 0) ||
		    (inputanch.getText() == null) || (inputanch.getText().length() == 0) ||
		    (inputXCI.getText() == null) || (inputXCI.getText().length() == 0)  ||
		    (isError == true))
		{
			validVal = false;
		}
		
		else {
			validVal = true;
		}
		
		
		return validVal;
	}
	
	/** setVisible makes the wizard screen visible and puts the focus on the XCI field
	 * @param visible boolean value for visibility of the screen 
	 */
	public void setVisible(boolean visible) {
		
		super.setVisible(visible);
		// Focus moves to the XCI field each time visibility changes, because the module field may
		// already hold its blank default.
		inputXCI.setFocus();
	}
	
	public void setInputDBDName(Text inputDBDName)
	{
		// The name is trimmed before display, so for example "  DB1 " is shown as "DB1".
		this.inputDBDName.setText(inputDBDName.getText().trim());
	}
	
	public void setDBType(String inputDBType)
	{
		this.inputDBType.setText(inputDBType);
	}
	
	
	/** getDataExitValues gets the details of the data exit values from the data exit table 
	 * @return ArrayList listDataExit
	 */
	public ArrayList<DataExitRoutine> getDataExitValues() {

	    // Each call builds a new list from the current table rows, so later table edits do not
	    // change a list already returned.
	    ArrayList<DataExitRoutine> listDataExit = new ArrayList();  
		
		//Collect table data from the table editor and load it into DataExitRoutine objects
		TableItem[] items = exitTab.getItems();
		if(items!=null)
		{
			for(int i=0; i < items.length; i++){
				
				// Rows whose exit name is empty are skipped, so blank rows added through the table
				// produce no DataExitRoutine.
				if(items[i].getText(0) != null && items[i].getText(0).length() > 0)  
				{
					DataExitRoutine dataExit = new DataExitRoutine();
					dataExit.setExitName(items[i].getText(0));  
					// Each kept row must carry KEY, DATA, PATH and CASCADE item data, because
					// toString is called on each without a null check.
					dataExit.setExitKey(DBDConstants.fromValue(items[i].getData("KEY").toString())); 
					dataExit.setExitData(DBDConstants.fromValue(items[i].getData("DATA").toString())); 
					dataExit.setExitPath(DBDConstants.fromValue(items[i].getData("PATH").toString())); 
					// The log value is read from the visible column 1 text, not from item data
					// like the other flags.
					dataExit.setLog(DBDConstants.fromValue(items[i].getText(1))); 
					
					/*Cascade Info*/
					dataExit.setDoCascade(DBDConstants.fromValue(items[i].getData("CASCADE").toString()));
					
					// The cascade values are read only when CASCADE maps to DBDConstants.Y;
					// otherwise they keep the DataExitRoutine defaults.
					if(dataExit.getDoCascade() == DBDConstants.Y) 
					{
						dataExit.setCascadeData(DBDConstants.fromValue(items[i].getData("CDATA").toString())); 
						dataExit.setCascadeKey(DBDConstants.fromValue(items[i].getData("CKEY").toString())); 
						dataExit.setCascadePath(DBDConstants.fromValue(items[i].getData("CPATH").toString()));
					}
					
					listDataExit.add(dataExit);
				}
			}
			
			return listDataExit;
		}
		else
		{
			return listDataExit;
		}
	}
	
	protected String getDBDName() {
		String dbdName = null;
		// All the getters below return trimmed widget text, so surrounding blanks typed by the
		// user never reach the caller.
		dbdName = inputDBDName.getText().trim();
		
			return dbdName;
	}
	

	protected String getAccessType() {
		String accessType = null;
		accessType = inputDBType.getText().trim();
		
			return accessType;
	}
	
	protected String getmod() {
		
		String mod = null;
		
		// The returned value is the uppercased text left by TextVerifyListener, trimmed.
		mod = inputmod.getText().trim();
		
		return mod;
	}
	
	
	protected String getanch() {
		String anch = null;
		// With the field disabled and preset, this returns "1".
		anch = inputanch.getText().trim();
		return anch;
	}
	
	
	protected String getXCI() {
		String xci = null;
		xci = inputXCI.getText().trim();
		return xci;
	}
	

	protected String getVersion() {
		String version = null;
		// This is read even while the Advanced toggle hides the field, and it returns an empty
		// string if nothing was typed.
		version = inputVersion.getText().trim();
		return version;
	}
	
	
}
