/*
 * Collects the three inputs of the new-test-case wizard: a read-only combo of open projects that
 * carry the transaction nature, a text field for the new test case name, and a read-only combo of
 * the chosen project's existing test cases to copy from. createControl lays these out in a
 * FormLayout with every field starting right of the widest label, then calls initialize to fill
 * the combos, preselect a project and register the page as listener on all three fields. Each edit
 * runs modifyText, which refreshes the copy list when the project changes and recomputes
 * completeness through validatePage. The page starts incomplete, and the wizard reads the final
 * values through the public getters.
 */
package com.ibm.im.ims.workbench.transaction.wizard.newtestcase;

import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewTestCaseWizardPage extends WizardPage implements ModifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private IStructuredSelection selection;
	/**
	 * Used for the layout margins and as the pixel offset of each field's right edge.
	 */
	private static final int margin = 5;
	/**
	 * Fields end at 65 percent of the page width plus margin.
	 */
	private static final int rightPercentage = 65;
	/**
	 * Appended to each label and also counted in the label width.
	 */
	private static final String COLON = TranMessages.getColon().getString("COLON");

	/* UI */
	private Combo projectNameCombo;
	private Text tcNameField;
	private Combo copyFromTcCombo;

	/**
	 * Constructor for the New Test Case Wizard Page.
	 * 
	 * @param pageName title of the page
	 * @param selection current selection
	 */
	public NewTestCaseWizardPage(String pageName, IStructuredSelection selection) {
		super(pageName);
		setImageDescriptor(Utility.getImageDescriptor("testCase_new_wizard_64.gif")); //$NON-NLS-1$
		this.selection = selection;
	}

	/**
	 * Creates the controls of this page. {@inheritDoc}
	 */
	public void createControl(Composite parent) {
		logger.entering(getClass().getName(),
				"createControl(Composite parent)", new Object[0]);
		try {
			Composite composite = new Composite(parent, SWT.NONE); // $NON-NLS-1$
			Font font = parent.getFont();
			FormLayout layout = new FormLayout();
			layout.marginHeight = margin;
			layout.marginWidth = margin;
			composite.setLayout(layout);
			composite.setFont(font);

			UIHelper uih = new UIHelper();
			Display display = parent.getDisplay();
			uih.setDisplay(display);

			// Get size of labels
			int[] labelSizes = {
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("NTC_PROJ_NAME")), //$NON-NLS-1$
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("NTC_TEST_CASE_NAME")), //$NON-NLS-1$
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("NTC_CLONED_TEST_CASE"))};
			
			// labelWidth is the widest label plus the asterisk and colon widths, and every field's
			// left edge attaches at that offset; with a widest label of 120, a 6-pixel asterisk
			// and a 3-pixel colon, fields start at 129 pixels.
			int requiredLabelWidth = Utility.getTextWidth(parent, SWT.NONE, "*");
			int colonWidth = Utility.getTextWidth(parent, SWT.NONE, COLON);
			int labelWidth = Utility.getMaxSize(labelSizes) + requiredLabelWidth
					+ colonWidth;
			
			// Project label (to make required symbol align properly)
			FormData fd = uih.genFormData(new FormAttachment(0, 7), null,
					new FormAttachment(0, 0), null);
			// A red required asterisk at the left edge; the project label is attached 5 pixels to
			// its right.
			Label projectReq = uih.genRequiredSymbol(composite, SWT.NONE, fd,
					parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			projectReq.setFont(font);

			fd = uih.genFormData(new FormAttachment(0, 5), null,
					new FormAttachment(projectReq, 5), null);
			Label projectLabel = new Label(composite, SWT.NONE);
			projectLabel.setText(TranMessages.getLabel().getString(
					"NTC_PROJ_NAME") + COLON); //$NON-NLS-1$
			projectLabel.setLayoutData(fd);
			projectLabel.setFont(font);

			

			// Project Name Combo
			fd = uih.genFormData(new FormAttachment(0, 3), null, new FormAttachment(
					0, labelWidth),	new FormAttachment(rightPercentage, margin));
            // Read-only, so only projects placed in the list by initialize can be chosen.
            projectNameCombo = new Combo(composite, SWT.BORDER
                | SWT.READ_ONLY);

			projectNameCombo.setLayoutData(fd);
			projectNameCombo.setFont(font);
			projectNameCombo.setFocus();

			// TC Name Text
			fd = uih.genFormData(new FormAttachment(projectNameCombo, 19), null,
					new FormAttachment(0, 0), null);
			Label psbReq = uih.genRequiredSymbol(composite, SWT.NONE, fd, parent
					.getDisplay().getSystemColor(SWT.COLOR_RED));
			psbReq.setFont(font);
			fd = uih.genFormData(new FormAttachment(projectNameCombo, 17), null,
					new FormAttachment(psbReq, 5), null);
			Label tcLabel = new Label(composite, SWT.NONE);
			tcLabel.setText(TranMessages.getLabel().getString(
					"NTC_TEST_CASE_NAME") + COLON); //$NON-NLS-1$
			tcLabel.setLayoutData(fd);
			tcLabel.setFont(font);

			fd = uih.genFormData(new FormAttachment(projectNameCombo, 15), null,
					new FormAttachment(0, labelWidth), new FormAttachment(
							rightPercentage, margin));
			tcNameField = new Text(composite, SWT.BORDER);
			tcNameField.setLayoutData(fd);
			tcNameField.setFont(font);

			// Copy From Test Case field
			
			fd = uih.genFormData(new FormAttachment(tcLabel, 27), null,
					new FormAttachment(psbReq, 5), null);
			// This label has no asterisk: the copy source is optional, and leaving it empty
			// creates a fresh test case.
			Label copyFromTcLbl = new Label(composite, SWT.NONE);
			copyFromTcLbl.setText(TranMessages.getLabel().getString(
					"NTC_CLONED_TEST_CASE") + COLON); //$NON-NLS-1$
			copyFromTcLbl.setLayoutData(fd);
			copyFromTcLbl.setFont(font);

			fd = uih.genFormData(new FormAttachment(tcNameField, 19), null,
					new FormAttachment(0, labelWidth), new FormAttachment(
							rightPercentage, margin));
            copyFromTcCombo = new Combo(composite, SWT.BORDER
                | SWT.READ_ONLY);

			copyFromTcCombo.setLayoutData(fd);
			copyFromTcCombo.setFont(font);
			// This focus call comes after the project combo's, so it takes effect unless
			// initialize moves focus to the name field.
			copyFromTcCombo.setFocus();
			copyFromTcCombo.setToolTipText(TranMessages.getLabel()
					.getString("NTC_CLONED_TEST_CASE")); //$NON-NLS-1$

			setTitle(TranMessages.getLabel().getString("NTC_WIZ_PAGE_TITLE")); //$NON-NLS-1$
			setDescription(TranMessages.getDescription().getString(
					"NTC_PAGE_DESCRIPTION")); //$NON-NLS-1$

			PlatformUI
					.getWorkbench()
					.getHelpSystem()
					.setHelp(composite,
							"com.ibm.im.ims.workbench.ies1_wb_createpsb"); //$NON-NLS-1$
			setControl(composite);

			// Runs after every control exists and setControl is done, because initialize fills the
			// combos and reads the wizard's preset values through getWizard.
			initialize();

			getContainer().getShell().setMinimumSize(550,400);
			// Finish stays disabled until a modify event runs validatePage.
			setPageComplete(false);
		} catch (Throwable e) {
			// On failure the error is logged and the page may be left partly built.
			logger.throwing(getClass().getName(),
					"createControl(Composite parent)", e);
			logger.error(e);
		}
	}

	/**
	 * Fills the combos with the open transaction projects and their test cases
	 * and registers the modify listeners.
	 * 
	 * @throws CoreException
	 */
	private void initialize() throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		IProject[] projects = root.getProjects();
		Vector<String> projectNames = new Vector<String>();
		String selectedName = getSelectedProjectName();

		for (int i = 0; i < projects.length; i++) {
			IProject currentProject = projects[i];
			// isOpen is checked first because getNature throws CoreException for a closed project.
			if (currentProject.isOpen()){
				IProjectNature nature = projects[i]
							.getNature("com.ibm.im.ims.workbench.transaction.nature");
				if (nature != null) {
					projectNames.add(projects[i].getName());
				}
			}
		}

		String[] strArray = new String[projectNames.size()];
		projectNames.toArray(strArray);
		projectNameCombo.setItems(strArray);
		// The preselected name is set before the listeners are added, so this setup does not
		// trigger validation.
		projectNameCombo.setText(selectedName);
		projectNameCombo.addModifyListener(this);
		tcNameField.addModifyListener(this);

		// With a project already chosen, the cursor starts in the name field.
		if ((selectedName != null) && (selectedName.length() > 0)) {
			tcNameField.setFocus();
		}

		// The copy list is filled here only for a preselected project; otherwise
		// updateCopyFromTcComboItems fills it when the user picks one.
		if (selectedName != null && !selectedName.isEmpty()) {
			String[] tcNames = ProjectTreeFileHelper.getTestCaseFileNames(selectedName);
			copyFromTcCombo.setItems(tcNames);
		}

		Testcase existingTcForDup = getWiz().getExistingTCForDup();
		String existingTcForDupName = getWiz().getExistingTCForDupName();
		// When the wizard supplies both the test case and its name, the copy source and project
		// are locked and only the new name stays editable.
		if (existingTcForDup != null && existingTcForDupName != null) {
			copyFromTcCombo.setText(existingTcForDupName);
			projectNameCombo.setEnabled(false);
			copyFromTcCombo.setEnabled(false);
		}
		
		// Added after the preset text is set, so presetting the copy source raises no modify
		// event.
		copyFromTcCombo.addModifyListener(this);
	}

	/**
	 * Returns the name of the selected project, taken from the wizard's project
	 * name or else from the initial selection to the wizard.
	 * 
	 * @return the project name, or an empty string if there is no project selected
	 */
	private String getSelectedProjectName() {
		// Defaults to an empty string rather than null because the result is passed straight to
		// the combo's setText.
		String selectedProject = ""; //$NON-NLS-1$
		String overrideProjectName = getWiz().getProjectName();
		if (overrideProjectName != null && !overrideProjectName.isEmpty()) {
			selectedProject = overrideProjectName; 
		} else {
			if ((selection != null) && (!selection.isEmpty())) {
				// IProject is tested before IResource because a project is also a resource; for
				// other resources the containing project is used.
				if (selection.getFirstElement() instanceof IProject) {
					selectedProject = ((IProject) selection.getFirstElement())
							.getName();
				} else if (selection.getFirstElement() instanceof IResource) {
					selectedProject = ((IResource) selection.getFirstElement())
							.getProject().getName();
				} else if (selection.getFirstElement() instanceof IFile) {
					selectedProject = ((IFile) selection.getFirstElement())
							.getProject().getName();
				}
			}
		}
		return selectedProject;
	}

	/**
	 * Tests the information in the wizard. This returns an appropriate message
	 * based on the validation.
	 * 
	 * @return status
	 * @throws CoreException
	 * 
	 */
	private boolean validatePage() throws CoreException {
		boolean retVal = true;
		// Clears messages left by the previous run so that only current problems are shown.
		setErrorMessage(null);
		setMessage(null);
		String projectName = getProjectName();
		String tcName = tcNameField.getText().trim();

		String[] tcNames = null;
		// With no project the page shows a plain message rather than an error; tcNames stays null,
		// so the duplicate check is skipped.
		if (projectName == null || projectName.equals(""))
		{
			setErrorMessage(null);
			setMessage(TranMessages.getError().getString("NT_PROJNAME")); //$NON-NLS-1$
			retVal = false;
		} else {
			tcNames = ProjectTreeFileHelper.getTestCaseFileNames(projectName);
		}
		// validate Test Case Name
			if (tcName == null  || tcName.isEmpty()){
				retVal = false;
			} else if (tcNames != null && isTcNameDuplicated(tcNames, tcName)){
				setErrorMessage(TranMessages.getError().getString(
						"GWEM_ALREADY_EXISTS", new String[] {
								TranMessages.getLabel().getString(
										"NTC_TEST_CASE_NAME"), tcName})); //$NON-NLS-1$
				retVal = false;
			}
			// The workspace name check runs only when the earlier checks passed, so at most one
			// error is shown; a name such as "a/b" fails it because of the slash.
			if (retVal && tcName != null && !tcName.isEmpty()) {
				IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(tcName,
						IResource.FILE);
				if (!nameStatus.isOK()) {
					setErrorMessage(nameStatus.getMessage());
					retVal = false;
				}
			}

		
		return retVal;
	}

	/**
	 * @param tcNames the existing test case names
	 * @param tcName the name to look for
	 * @return true if tcName is among tcNames
	 */
	private boolean isTcNameDuplicated(String[] tcNames, String tcName) {
		boolean retVal = false;
		for (int i = 0; i < tcNames.length; i++) {
			// equals is case-sensitive, so "Test1" and "test1" are not counted as duplicates.
			if (tcNames[i].equals(tcName)) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * @return selection the current selection
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * @return the project name field
	 */
	public String getProjectName() {
		// Trimmed, like the other getters, so surrounding spaces never reach the project lookup.
		return projectNameCombo.getText().trim();
	}

	/**
	 * @return the Test Case Name field
	 */
	public String getTestcaseName() {
		return tcNameField.getText().trim();
	}
	
	/**
	 * 
	 * @return the copy From Testcase name field
	 */
	public String getTcForDupName(){
		return copyFromTcCombo.getText().trim();
	}

	/**
	 * @return the wizard this page belongs to
	 */
	private NewTestCaseWizard getWiz() {
		// The cast requires this page to belong to a NewTestCaseWizard.
		return (NewTestCaseWizard) getWizard();
	}

	/**
	 * This method is triggered when the text of a field changes.
	 * 
	 * @param event the event which triggered the listener {@inheritDoc}
	 */
	public void modifyText(ModifyEvent event) {
	    try {
		  
	        // A project change replaces the copy list before validation, so the copy source always
	        // belongs to the chosen project.
	        if (event.widget == projectNameCombo) {
	          updateCopyFromTcComboItems();
	        }
	        // Completeness is recomputed on every edit to any of the three fields.
	        setPageComplete(validatePage());
	    }catch (Throwable e){
	    	// On failure the error is logged and the page's completeness keeps its previous value.
	    	logger.throwing(getClass().getName(),
					"modifyText(ModifyEvent arg0)", e);
			logger.error(e);
	    }
	}
	
	/**
	 * updates copy from TC combo items when the user changes the Project.
	 * 
	 * @throws CoreException
	 */
	private void updateCopyFromTcComboItems() throws CoreException{
	    String projectName = projectNameCombo.getText();
	    // The new list replaces the previous project's test case names.
	    String[] tcNames = ProjectTreeFileHelper.getTestCaseFileNames(projectName);
	    copyFromTcCombo.setItems(tcNames);

	}

}

/*
 * vim: et:ts=4:sw=4
 */
