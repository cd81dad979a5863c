/*
 * Builds the wizard's first page, where the user picks the project that will receive the new DBD
 * file. Every workspace project is listed in a read-only combo, and the project behind the current
 * workbench selection is preselected. The name is validated once when the controls are built and
 * again on each combo change, and page completeness is updated each time. In performFinish the
 * wizard reads getProjectName as the container to write into.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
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
import org.eclipse.ui.PlatformUI;

public class CreateNewDBDWizardPage1 extends WizardPage {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private Composite composite;
	private Display display;
	private UIHelper uih = new UIHelper();
	private IStructuredSelection selection;
	private Label projectNameLabel;
	private Text projectNameField;
	private Combo projectNameCombo;
	private CreateNewDBDWizard newDBDWizard;
	
	
	/**
	 * The selection may be null or empty; it is only read later, when createAdvanceNameField works
	 * out which project to preselect.
	 */
	public CreateNewDBDWizardPage1(String pageName, IStructuredSelection selection, CreateNewDBDWizard newDBDWizard) {
		super(pageName);
		this.selection = selection;
		this.newDBDWizard = newDBDWizard;
	}

	public void setSelection(IStructuredSelection selection){
		this.selection=selection;
	}
	
	public void createControl(Composite parent) {
		// Create the composite to hold the widgets. Prepare top level composite and layout.
		
		composite = new Composite(parent, SWT.NONE);
		display = parent.getDisplay();
		uih.setDisplay(display);
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;

		composite.setLayout(layout);
		composite.setFont(parent.getFont());

		// Creating the Project Name Label.
		createAdvanceNameField(composite);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ImportResourceWizard"); //$NON-NLS-1$

		setControl(composite);
	}

	private void createAdvanceNameField(Composite composite) {
		
		setTitle(WorkbenchPlugin.labels.getString("WB021")); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.descriptions.getString("WB103")); //$NON-NLS-1$
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		IProject[] projects  = root.getProjects();
		String projectNames[] = new String[projects.length];
		// When no project can be derived from the selection, this is an empty string. The combo
		// then starts blank, so the first validatePage call shows the prompt and the page begins
		// incomplete.
		String selectedName = getSelectedProjectName(selection);
		for(int i=0; i<projects.length; i++){
			projectNames[i] = projects[i].getName();
		}
		
		
		// Creating the Project Name Label.
		FormData fd1 = uih.genFormData(
				new FormAttachment(0, 0),
				null,
				new FormAttachment(0, 0),
				null);
		projectNameLabel = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB103"), uih.black, fd1); //$NON-NLS-1$

		// Creating the Project Name Field.
		FormData fd2 = uih.genFormData(
				new FormAttachment(0, 0),
				null,
				new FormAttachment(projectNameLabel, 20),
				new FormAttachment(100, 0));
		
		projectNameCombo = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
		projectNameCombo.setItems(projectNames);
		projectNameCombo.setText(selectedName);
		projectNameCombo.setLayoutData(fd2);
		// The listener is attached after setText, so the initial selection does not trigger it;
		// the explicit validatePage call below covers that first state.
		projectNameCombo.addListener(SWT.Modify, nameModifyListener);
		
		projectNameCombo.setFocus();
		setPageComplete(validatePage());
	}

	/**
	 * Each change to the combo text validates it again and sets page completeness, which is what
	 * enables the Next button.
	 */
	private Listener nameModifyListener = new Listener() {
		public void handleEvent(Event e) {
			boolean pageComplete = validatePage();
			setPageComplete(pageComplete);
			if (pageComplete) {
				getWizard().canFinish();
			}
		};
	};
	
	/**
	 * An empty name is not treated as an error: the page shows the WB103 prompt and returns false.
	 * Any other name goes through workspace.validateName as a project name, and a failing status
	 * message, such as one for a name with a path separator, becomes the error text.
	 */
	private boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);

		// check Project Name
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = getProjectName();
		if (projectName == null || projectName.equals("")) { //$NON-NLS-1$
			setErrorMessage(null);
			setMessage(WorkbenchPlugin.descriptions.getString("WB103")); //$NON-NLS-1$
			return false;
		}else {
			IStatus nameStatus = workspace.validateName(projectName, IResource.PROJECT);
			if (!nameStatus.isOK()) {
				setErrorMessage(nameStatus.getMessage());
				setMessage(null);
				return false;
			}
		}
		return true;
	}

	public String getProjectName() {
		// This returns an empty string only before createControl has run. This class creates only
		// the combo, so after that the trimmed combo text is returned.
		if (projectNameField == null && projectNameCombo == null) {
			return ""; //$NON-NLS-1$
		}
		String projectName = projectNameCombo.getText().trim();
		if (projectName == null)
			return ""; //$NON-NLS-1$
		return projectName;
	}
	
	public String getProjectNameFieldValue() {
		if (projectNameField == null) {
			return ""; //$NON-NLS-1$
		}
		return projectNameField.getText().trim();
	}
	
	/**
	 * getProject returns a handle whether or not a project of that name exists, so callers must
	 * check exists() themselves.
	 */
	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}
	
	/**
	 * Only the first selected element is examined. A project gives its own name, and any other
	 * resource gives the name of its owning project; for example, a file inside project P yields
	 * "P". Any other kind of element is printed and gives an empty string.
	 */
	private String getSelectedProjectName(IStructuredSelection selection){
		String selectedProject = "";		 //$NON-NLS-1$
		if (selection != null && !selection.isEmpty()){
			if (selection.getFirstElement() instanceof IProject){
					selectedProject = ((IProject)selection.getFirstElement()).getName();
			}else if (selection.getFirstElement() instanceof IResource){
				selectedProject = ((IResource)selection.getFirstElement()).getProject().getName();
			}else if (selection.getFirstElement() instanceof IFile){
				selectedProject = ((IFile)selection.getFirstElement()).getProject().getName();
			}else{
				System.out.println("Selection:"+selection.getFirstElement().toString()); //$NON-NLS-1$
			}
			return selectedProject;
		}
		return selectedProject;
	}
}
