/*
 * Builds the first page of the HIDAM DBD wizard, which collects the DBD name, access type, access
 * method, password option, version and data-exit flag, plus a table of exit routines. The name and
 * access-type fields are disabled, so the owning wizard fills them through setInputDBDName and
 * setDBType. Edits to the name or method run textModifyListener, which calls validatePage and
 * pushes the result to setPageComplete. The advanced toggle shows or hides the version, data-exit
 * and exit-routine widgets. The getters, and getDataExitValues with its row-to-DataExitRoutine
 * mapping, read widgets made in createControl, so they must not run before that method.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.ExpandTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

// First page of the new HIDAM DBD wizard.
// The parameters supplied on this page are:
// . DBD name
// . Access type - The access type for the DBD.
// . Access method, password option, version, data exit and exit routines.

public class CreateNewHIDAMWizardPage1 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Composite composite;
	private Display display;

	private UIHelper uih;
	private Label labelDBDName;
	private Label labelAccessType;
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
	ExpandTable exitTab;
	private Button advancedButton;
	/**
	 * Mirrors the advanced toggle's state. It starts false to match the advanced widgets, which
	 * are created hidden.
	 */
	private boolean useAdvanced = false;
	/**
	 * validatePage refuses completion while this is true, whatever the field contents.
	 */
	private boolean isError = false;
	String keySubOption;
	String dataSubOption;
	String pathSubOption;
	ArrayList<String> exitValues = new ArrayList<String>();

	/**
	 * Holds the last result of validatePage, stored by textModifyListener.
	 */
	boolean pageComplete = false;

	public static final String PAGE_NAME = "HIDAM";
	private CreateNewDBDWizard newDBDWizard;

	/**
	 * The page is always registered under PAGE_NAME; the pageName argument is not read.
	 */
	protected CreateNewHIDAMWizardPage1(String pageName,
			CreateNewDBDWizard newDBDWizard) {

		super(PAGE_NAME);

		setTitle(WorkbenchPlugin.labels.getString("WB092")); //$NON-NLS-1$

		setDescription(WorkbenchPlugin.descriptions.getString("WB072")); //$NON-NLS-1$

		// The page stays incomplete until the first modify event makes validatePage pass.
		setPageComplete(false);

		uih = new UIHelper();
		this.newDBDWizard = newDBDWizard;

	}

	@Override
	public void createControl(Composite parent) {
		// Every widget field is assigned here, so the setters and getters below throw
		// NullPointerException if called before the wizard creates this page's control.
		composite = new Composite(parent, SWT.NONE);

		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(composite, "com.ibm.im.ims.workbench.CreateNewPHIDAMWizard");


		display = parent.getDisplay();
		// The helper gets the display before any label or text field is generated through it.
		uih.setDisplay(display);

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		FormData fd = new FormData();
		composite.setLayoutData(fd);

		// Set DBDName
		fd = uih.genFormData(new FormAttachment(0, 0), null,
				new FormAttachment(0, 0), null);

		labelDBDName = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB022") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$ //$NON-NLS-2$
				uih.black, fd);

		// The right edge sits 30 pixels left of the page's midpoint, so the name field fills the
		// left half.
		fd = uih.genFormData(new FormAttachment(0, 0), null,
				new FormAttachment(labelDBDName, 100), new FormAttachment(50,
						-30));

		inputDBDName = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", //$NON-NLS-1$
				8, fd, this, 0);
		// Name changes revalidate the page; setInputDBDName triggers this too, since setText fires
		// a Modify event.
		inputDBDName.addListener(SWT.Modify, textModifyListener);

		// Disabled because the value is supplied by the wizard through setInputDBDName, not typed.
		inputDBDName.setEnabled(false);

		// Set Access type

		fd = uih.genFormData(
				new FormAttachment(labelDBDName, 10), null, new FormAttachment(
						0, 0), null);

		labelAccessType = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB023") +  " " + WorkbenchPlugin.noxlatlabels.getString("WB002")
				+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

		// Aligning to inputDBDName's left edge lines up the name and access-type fields in one
		// column.
		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null,
				new FormAttachment(inputDBDName, 0, SWT.LEFT), new FormAttachment(50,
						-30));

		inputDBType = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", //$NON-NLS-1$
				50, fd, this, 0);
		// Filled only through setDBType.
		inputDBType.setEnabled(false);

		// fields for METHOD
		fd = uih.genFormData(
				new FormAttachment(labelDBDName, 10),
				null,
				new FormAttachment(inputDBType, 70),

				null);


		// Its top attaches 10 pixels below the DBD name label, the same as the access-type row,
		// and its left edge sits 70 pixels right of inputDBType, so it shares that row.
		labelMethod = uih.genRequiredLabel(composite, SWT.LEFT,  WorkbenchPlugin.labels.getString("WB026"), uih.black, fd); //$NON-NLS-1$

		fd = uih.genFormData(new FormAttachment(labelDBDName, 10), null,
				new FormAttachment(labelMethod, 60), new FormAttachment(100,
						-20));

		// Being read-only, the combo always shows one of its items. Starting on VSAM gives
		// validatePage a non-empty method from the start.
		inputMethod = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] methodList = { "VSAM", "OSAM"}; //$NON-NLS-1$ //$NON-NLS-2$

		inputMethod.setItems(methodList);
		inputMethod.setText(methodList[0]);
		inputMethod.setLayoutData(fd);
		inputMethod.setToolTipText(WorkbenchPlugin.descriptions.getString("WB020"));
		// Method changes revalidate through the shared listener, while the password, version and
		// data-exit widgets report to this page's handleEvent.
		inputMethod.addListener(SWT.Modify, textModifyListener);

		fd = uih.genFormData(
				new FormAttachment(labelMethod, 10),
				null,
				new FormAttachment(1, 0),
				null);


		labelpw = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB027") + " " + WorkbenchPlugin.noxlatlabels.getString("WB003")
				+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

		fd = uih.genFormData(new FormAttachment(labelMethod, 10), null,
				new FormAttachment(inputDBType, 0, SWT.LEFT), new FormAttachment(50,
						-30));

		// Lines up under the access-type field by attaching to inputDBType's left edge.
		inputpw = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] optionList = { "NO", "YES" }; //$NON-NLS-1$ //$NON-NLS-2$			
		inputpw.setItems(optionList);
		inputpw.setText(optionList[0]);
		inputpw.setLayoutData(fd);
		inputpw.setToolTipText(WorkbenchPlugin.descriptions.getString("WB021"));
		inputpw.addListener(SWT.Modify, this);
	
		// advanced button

		fd = uih.genFormData(new FormAttachment(labelpw, 20), null,
				new FormAttachment(0, 0), new FormAttachment(25, -15));
		advancedButton = new Button(composite, SWT.TOGGLE | SWT.DRAG);
		advancedButton.setText(WorkbenchPlugin.labels.getString("WB037")); //$NON-NLS-1$
		advancedButton.setLayoutData(fd);
		advancedButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Each click flips the state. The label text and the visibility of the advanced
				// widgets follow the new value.
				useAdvanced = !useAdvanced;
				advancedButton.setText(useAdvanced ? WorkbenchPlugin.labels
						.getString("WB038") : 
						WorkbenchPlugin.labels.getString("WB037")); //$NON-NLS-1$ //$NON-NLS-2$
				// Hiding only affects display; getVersion, getDataExit and getDataExitValues still
				// read the hidden widgets, so their defaults or earlier entries are returned
				// either way.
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


		fd = uih.genFormData(new FormAttachment(advancedButton, 10), null,
				new FormAttachment(0, 0), null);

		// Placed 10 pixels below the advanced button. Like the other advanced widgets, it starts
		// hidden.
		labelVersion = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB003") + " " + WorkbenchPlugin.noxlatlabels.getString("WB004")
				+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

		labelVersion.setVisible(false);
		// The right edge is held 90 pixels from the page's right side.
		fd = uih.genFormData(new FormAttachment(advancedButton, 10), null,
				new FormAttachment(labelVersion, 60), new FormAttachment(
						100, -90));

		inputVersion = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", //$NON-NLS-1$
				255, fd, this, 0);
		inputVersion.setToolTipText(WorkbenchPlugin.descriptions.getString("WB022"));

		inputVersion.addListener(SWT.Modify, this);
		inputVersion.setVisible(false);

		// fields for Data Exits
		fd = uih.genFormData(
				new FormAttachment(labelVersion, 10),
				null,
				new FormAttachment(0, 0),
				null);


		labelDataExit = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB019") + " " + WorkbenchPlugin.noxlatlabels.getString("WB011")
				+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

		labelDataExit.setVisible(false);
		// Shares inputVersion's left edge so the two advanced inputs line up.
		fd = uih.genFormData(new FormAttachment(labelVersion, 10), null,
				new FormAttachment(inputVersion, 0, SWT.LEFT),
				new FormAttachment(100, -90));

		inputDataExit = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] dataExitOptions = { "NO", "YES" }; //$NON-NLS-1$ //$NON-NLS-2$
		inputDataExit.setItems(dataExitOptions);
		// optionList[0] is "NO", the same text as the first entry of dataExitOptions, so the combo
		// starts on NO.
		inputDataExit.setText(optionList[0]);
		inputDataExit.setLayoutData(fd);
		inputDataExit.setToolTipText(WorkbenchPlugin.descriptions.getString("WB024"));
		inputDataExit.addListener(SWT.Modify, this);
		inputDataExit.setVisible(false);
		
		FormLayout exitFL = new FormLayout();
		exitFL.marginHeight = 5;
		exitFL.marginWidth = 5;
		// The group spans the full page width, 20 pixels below the data-exit row.
		FormData exitFD = uih.genFormData(
				new FormAttachment(labelDataExit, 20), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));
		exitGrp = new Group(composite, SWT.NONE);
		exitGrp.setText(WorkbenchPlugin.labels.getString("WB028")
				+ " " + WorkbenchPlugin.noxlatlabels.getString("WB005")); //$NON-NLS-1$ //$NON-NLS-2$
		exitGrp.setLayout(exitFL);
		exitGrp.setLayoutData(exitFD);
		exitGrp.setVisible(false);

		exitFD = uih.genFormData(new FormAttachment(exitGrp, 0), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));
		// The width is copied from the group's client area as it is at creation time.
		exitFD.width = exitGrp.getClientArea().width;
		Link exitHelpLink = new Link(exitGrp, SWT.LEFT);
		String textLink = WorkbenchPlugin.descriptions.getString("WB068") + "  <a>"
			+ WorkbenchPlugin.descriptions.getString("WB070") + "</a>";//$NON-NLS-1$ //$NON-NLS-2$
		exitHelpLink.setText(textLink);
		exitHelpLink.setLayoutData(exitFD);
		// Selecting the link opens a fixed web address in the system's default program through
		// Program.launch.
		exitHelpLink.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Program.launch("http://www.examplecorp.example"); //$NON-NLS-1$
			}
		});


		exitFD = uih.genFormData(new FormAttachment(exitHelpLink, 10), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));

		// The exit table gets a fixed height of 300 pixels inside the group.
		exitFD.height = 300;

		exitTab = new ExpandTable(exitGrp, SWT.MULTI | SWT.BORDER | SWT.HIDE_SELECTION
				| SWT.FULL_SELECTION | SWT.VIRTUAL);
		// Column 0 holds the exit name and column 1 the LOG/NOLOG text. The other exit options
		// live on each row as item data under keys such as KEY, DATA, PATH and CASCADE.
		String[] columnLabels = { "Exit Name", "Log" }; //$NON-NLS-1$ //$NON-NLS-2$
		exitTab.setColumns(columnLabels);
		exitTab.createAddButton(
				WorkbenchPlugin.labels.getString("WB036"),
				WorkbenchPlugin.labels.getString("WB085"));

		exitTab.setLayoutData(exitFD);
		// The editor gets this page along with the table's editor parent and fills the rows that
		// getDataExitValues reads.
		exitTab.setEditor(new ExitRoutineEditor(exitTab.getEditorParent(), this));


		setControl(composite);
	}

	/*
	 * Revalidates the page whenever the DBD name or the access method changes.
	 */

	private Listener textModifyListener = new Listener() {
		public void handleEvent(Event e) {

			// The result is cached in pageComplete and passed to the wizard framework, which
			// enables or disables moving on.
			pageComplete = validatePage();
			setPageComplete(pageComplete);

		}

	};




	@Override
	public void handleEvent(Event event) {



	}

	/**
	 * The name must have non-zero length (spaces count, but setInputDBDName trims) and the method
	 * must be non-empty, with isError false. For example, a blank name gives false even when the
	 * method is VSAM.
	 */
	private boolean validatePage() {

		boolean validVal = false;

		if (inputDBDName.getText() != null && inputDBDName.getText().length() != 0
				 && inputMethod.getText() != null && inputMethod.getText().length() != 0

				&& !isError)
			validVal = true;
		else
			validVal = false;

		return validVal;

	}

	public void setInputDBDName(Text inputDBDName) {
		// Takes a Text widget rather than a string and copies its trimmed text, so "  DB1 "
		// becomes "DB1".
		this.inputDBDName.setText(inputDBDName.getText().trim());
	}

	public void setDBType(String inputDBType) {
		this.inputDBType.setText(inputDBType);
	}

	// The exit editor's combos hold KEY/NOKEY, DATA/NODATA, PATH/NOPATH, CASCADE/NOCASCADE and
	// LOG/NOLOG; the model takes Y or N.
	private static DBDConstants yesNo(String option) {
		// Only the NO prefix matters: "NOKEY" and "NOLOG" map to N, while "KEY", "LOG" and
		// "CASCADE" map to Y.
		return option.startsWith("NO") ? DBDConstants.N : DBDConstants.Y; //$NON-NLS-1$
	}

	public List<DataExitRoutine> getDataExitValues() {

		List<DataExitRoutine> listDataExit = new ArrayList<DataExitRoutine>();

		// Every row with a non-empty exit name must carry KEY, DATA, PATH and CASCADE item data; a
		// missing key makes toString throw NullPointerException.
		TableItem items[] = exitTab.getItems();
		if(items != null){
			for (int i = 0; i < items.length; i++) {
				// Rows without an exit name are skipped, so partly edited blank rows add no entry.
				if(items[i].getText(0) != null && items[i].getText(0).length() > 0){
					DataExitRoutine dataExit = new DataExitRoutine();
					dataExit.setExitName(items[i].getText(0));
					dataExit.setExitKey(yesNo(items[i].getData("KEY").toString()));
					dataExit.setExitData(yesNo(items[i].getData("DATA").toString()));
					dataExit.setExitPath(yesNo(items[i].getData("PATH").toString()));
					// The log flag comes from the visible column 1 text rather than from item
					// data.
					dataExit.setLog(yesNo(items[i].getText(1)));
					dataExit.setDoCascade(yesNo(items[i].getData("CASCADE").toString()));
					// The cascade sub-options are read only when CASCADE maps to Y; otherwise
					// CDATA, CKEY and CPATH are not read and keep the model's defaults.
					if(dataExit.getDoCascade() == DBDConstants.Y){
						dataExit.setCascadeData(yesNo(items[i].getData("CDATA").toString()));
						dataExit.setCascadeKey(yesNo(items[i].getData("CKEY").toString()));
						dataExit.setCascadePath(yesNo(items[i].getData("CPATH").toString()));
					}
					listDataExit.add(dataExit);
				}
			}
		}
		else {
			// A null item array returns the empty list.
			return listDataExit;
		}

		return listDataExit;

	}

	protected String getDBDName() {
		String dbdName = null;
		// Each getter returns the widget's trimmed text, so " VSAM " comes back as "VSAM".
		dbdName = inputDBDName.getText().trim();
		return dbdName;
	}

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

	protected String getPW() {
		String pw = null;
		pw = inputpw.getText().trim();
		return pw;
	}

	protected String getVersion() {
		String version = null;
		version = inputVersion.getText().trim();
		return version;
	}

	protected String getDataExit() {
		String dataexit = null;
		dataexit = inputDataExit.getText().trim();
		return dataexit;
	}


}
