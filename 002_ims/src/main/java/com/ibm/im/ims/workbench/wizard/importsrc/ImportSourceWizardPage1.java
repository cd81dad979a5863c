/*
 * Lets the user pick or type a project name in a wizard page, checks that name against workspace
 * rules, and passes it on to an ImportSourceController. In createControl, the wizard's isImport
 * flag selects the widget: a read-only combo of matching open workspace projects, or a free text
 * field. Each edit to that widget runs validatePage through nameModifyListener, which sets page
 * completion and, when valid, sends the trimmed name to the controller. Hiding the page sends the
 * current name again. projHash is filled in createControl before any widget exists, so
 * validatePage can read it on every later check.
 */
package com.ibm.im.ims.workbench.wizard.importsrc;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.source.ImportSourceController;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.HashMap;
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
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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

/**
 * Edits to the name widgets go to the nameModifyListener field, not to this class's
 * SelectionListener or ModifyListener methods, which have empty bodies.
 */
@SuppressWarnings("restriction")
public class ImportSourceWizardPage1 extends WizardPage implements SelectionListener, ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private final static IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Receives the chosen project name; it stays null when the page is built with the name-only
	 * constructor.
	 */
	private ImportSourceController impSrcCtrl;

	private Composite composite;
	private Display display;
	private UIHelper uih;
	private IStructuredSelection selection;
	private Label projectNameLabel; 
	/**
	 * Only one of projectNameCombo and projectNameField is created per createControl call, and
	 * getProjectName reads from whichever one is non-null.
	 */
	private Combo projectNameCombo;
	private Text projectNameField; 

	public final static String PAGE_NAME = "ImportWizardPage1"; //$NON-NLS-1$

	/**
	 * Pixel margin used for both the height and width of the FormLayout.
	 */
	private final static int margin = 5; 

	/**
	 * Project names from getAllProjectFromOS, looked up in validatePage by upper-cased name; it
	 * stays null until createControl runs.
	 */
	HashMap<String,String> projHash = null;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 * @param selection
	 */
	public ImportSourceWizardPage1(String pageName, IStructuredSelection selection) {
		// This constructor leaves impSrcCtrl null, so the modify listener passes no name
		// to a controller.
		super(pageName);
		// The helper gets its Display later, in createControl, because no widget tree exists yet
		// at construction time.
		uih = new UIHelper();

		this.selection = selection;

		setTitle(WorkbenchPlugin.labels.getString("WB001"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB103"));
		setImageDescriptor(com.ibm.im.ims.workbench.ui.core.Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("newProjWizard")));

	}

	/**
	 * Constructor
	 * 
	 * @param impSrcCtrl
	 * @param selection
	 */
	public ImportSourceWizardPage1(ImportSourceController impSrcCtrl, IStructuredSelection selection) {
		// Uses the fixed PAGE_NAME, unlike the other constructor, which takes its page name from
		// the caller.
		super(PAGE_NAME);
		uih = new UIHelper();

		this.impSrcCtrl = impSrcCtrl;
		this.selection = selection;

		setTitle(WorkbenchPlugin.labels.getString("WB001"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB103"));
		setImageDescriptor(com.ibm.im.ims.workbench.ui.core.Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("newProjWizard")));

	}

	/**
	 * Set Selection
	 * 
	 * @param selection
	 */
	public void setSelection(IStructuredSelection selection) {
		this.selection = selection; 
	}

	/**
	 * Create the Wizard Page composite
	 * 
	 * @param parent
	 */
	@Override
	public void createControl(Composite parent) {

		// Any Throwable during page construction is logged and swallowed, so the wizard is not
		// aborted by a failure here.
		try {

			composite = new Composite(parent, SWT.NULL);

			// Set reference to the display
			display = parent.getDisplay();

			// Initialize UIHelper
			uih.setDisplay(display);

			FormLayout layout = new FormLayout();
			layout.marginHeight = margin;
			layout.marginWidth = margin;
			composite.setLayout(layout);
			composite.setFont(parent.getFont());

			// Loaded before the name widget is built, because validatePage (called at the end of
			// this method and from the listener) reads it in the non-import branch.
			projHash = ProjectTreeFileHelper.getAllProjectFromOS(); 

			// Set Name Field
			boolean isImport = true; 
			// A wizard that is not an ImportSourceWizard is treated as import mode, so the combo
			// style is used.
			if ( getWizard() instanceof ImportSourceWizard) {
				isImport = ((ImportSourceWizard)getWizard()).isImport();
			}

			if(isImport) {
				createAdvanceNameField(composite,isImport);
				PlatformUI.getWorkbench().getHelpSystem().setHelp(
						parent, "com.ibm.im.ims.workbench.NewProjectWizard"); //$NON-NLS-1$
			} 
			else {
				createBasicNameField(composite);
				PlatformUI.getWorkbench().getHelpSystem().setHelp(
						composite,	"com.ibm.im.ims.workbench.NewProjectWizard"); //$NON-NLS-1$
			}

			setControl(composite);
			// Sets the starting state. For example, an empty selection leaves the name empty, so
			// the page starts incomplete and shows the WB102 hint.
			setPageComplete(validatePage());

		}
		catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}

	}

	/**
	 * Create the project name field with old text field style
	 * 
	 * @param composite
	 */
	private void createBasicNameField(Composite composite) {

		// Replaces the title and description that the constructor set, for the text-field style.
		setTitle(WorkbenchPlugin.descriptions.getString("WB101"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB102"));

		// Name Label
		FormData fd1 = uih.genFormData(new FormAttachment(0,0), null, new FormAttachment(0,0), null);
		projectNameLabel = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB103"), uih.black, fd1);

		// Name Field
		FormData fd2 = uih.genFormData(new FormAttachment(0,0), null, new FormAttachment(projectNameLabel,10), new FormAttachment(100,0));

		// Text Modify Listener
		projectNameField = uih.genTextField(composite, SWT.BORDER, "", 100, fd2, nameModifyListener, SWT.Modify);
		projectNameField.setFocus();
		projectNameField.addListener(SWT.Modify, nameModifyListener);

	}


	/**
	 * Create the project name field with combo field style
	 * 
	 * @param composite
	 */
	private void createAdvanceNameField(Composite composite, boolean isImport) throws CoreException {

		if(isImport) setTitle(WorkbenchPlugin.labels.getString("WB001"));
		else setTitle(WorkbenchPlugin.labels.getString("WB818"));

		setDescription(WorkbenchPlugin.descriptions.getString("WB103"));

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		IProject[] projects = root.getProjects();
		Vector<String> projectNames = new Vector<String>();

		String selectedName = getSelectedProjectName(selection);

		// Keeps only open projects that have the workbench nature, excluding the read-only catalog
		// project. isOpen is tested first because, in the Eclipse resources API, getNature throws
		// CoreException for a project that is not open.
		for(int i=0 ; i<projects.length ; i++) {
			
			IProject currentProject = projects[i];
			if (currentProject.isOpen()) {
				IProjectNature nature = currentProject.getNature("com.ibm.im.ims.workbench.nature");
			    if (nature != null) {
			    	String projName = currentProject.getName();

			    	if(!projName.equals("IMS_Explorer_Catalog_ReadOnly")){
			    		projectNames.add(projName);
			    	}
			    }
			}
		}
		
		// Name Label
		FormData fd1 = uih.genFormData(new FormAttachment(0,0), null, new FormAttachment(0,0), null);
		projectNameLabel = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB103"), uih.black, fd1);

		// Name Field 
		FormData fd2 = uih.genFormData(new FormAttachment(0,0), null, new FormAttachment(projectNameLabel,10), new FormAttachment(100,0));
		// READ_ONLY limits input to the listed workspace project names, so the user cannot type a
		// name freely.
		projectNameCombo = new Combo(composite,SWT.READ_ONLY);
		projectNameCombo.setItems(projectNames.toArray(new String[projectNames.size()]));
		projectNameCombo.setText(selectedName); 
		projectNameCombo.setLayoutData(fd2); 
		// The listener is added after setText, so setting the initial selection does not trigger a
		// validation; createControl validates once on its own.
		projectNameCombo.addListener(SWT.Modify, nameModifyListener);
		projectNameCombo.setFocus();

	}

	/**
	 * Project Name Modify Listener
	 */
	private Listener nameModifyListener = new Listener() {

		@Override
		public void handleEvent(Event e) {

			boolean pageComplete = validatePage();

			setPageComplete(pageComplete);

			if (pageComplete) {
				getWizard().canFinish();

				// When both widgets could exist, the combo is checked first, matching
				// getProjectName. Unlike setVisible, the name is trimmed before it is handed to
				// the controller.
				if(impSrcCtrl != null && projectNameCombo != null ) {
					impSrcCtrl.setProjectName(projectNameCombo.getText().trim());
				}
				else if (impSrcCtrl != null && projectNameField != null) {
					impSrcCtrl.setProjectName(projectNameField.getText().trim());
				}
			}
		}

	};

	/**
	 * Validate page
	 * 
	 * @return boolean
	 */
	private boolean validatePage() {

		// reset the error & help message text
		setErrorMessage(null);
		// Both messages are cleared first so that each branch below sets exactly the message it
		// needs.
		setMessage(null);

		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		String projectName = getProjectName();

		// An empty name shows the WB102 hint as a plain message, not as an error, and marks the
		// page incomplete.
		if (projectName == null || projectName.equals("") ) { //$NON-NLS-1$
			setErrorMessage(null);
			setMessage(WorkbenchPlugin.descriptions.getString("WB102"));
			return false;
		}

		// Workspace naming rules for a project resource; the status text is shown as the error.
		IStatus nameStatus = workspace.validateName(projectName, IResource.PROJECT);

		if (!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			setMessage(null);
			return false;
		}

		IProject handle =  getProjectHandle();
		IWizard wizard = getWizard();
		boolean isImportExport = true; 

		if ( wizard instanceof ImportSourceWizard) {
			isImportExport = ((ImportSourceWizard)wizard).isImport();
		}

		// Existence is checked against the mode. In non-import mode a name that already exists is
		// rejected (WB104); in import mode the project must exist. For example, importing into "A"
		// when no project "A" exists gives IOGWB0301 with the insert "A".
		if (handle.exists() && !isImportExport) {
			setErrorMessage(WorkbenchPlugin.descriptions.getString("WB104"));
			setMessage(null);
			return false;
		}

		if (!handle.exists() && isImportExport) {
			Object[] inserts = new Object[1];    
			inserts[0] = handle.getName(); 			
			setErrorMessage(WorkbenchPlugin.errors.getString("IOGWB0301", inserts));
			setMessage(null);
			return false;
		}


		// Case-insensitive check against projects found on disk, in non-import mode only. For
		// example, "myproj" is looked up as "MYPROJ"; if present, the error shows the platform
		// workspace location.
		if(projHash.get(projectName.toUpperCase()) != null && !isImportExport) {
			
			Object insert[] = {Platform.getLocation().toString()};
			
			setErrorMessage(WorkbenchPlugin.errors.getString("IOGWB0302", insert)); //$NON-NLS-1$
			setMessage(null);
			return false;
		}

		return true;
	}

	/**
	 * Retrieve the current workspace project handle object
	 * 
	 * @return IProject
	 */
	public IProject getProjectHandle() {

		// Returns a workspace handle for the current name whether or not that project exists;
		// validatePage then calls exists() on it.
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	/**
	 * Retrieve the project name
	 * 
	 * @return projectName string
	 * 
	 */
	public String getProjectName() {

		String projectName = ""; 

		// With no widget created yet (before createControl), the name is empty, so validation
		// stops at the empty-name branch.
		if (projectNameField == null && projectNameCombo == null) 
			return ""; 

		if(projectNameCombo != null) {
			projectName = projectNameCombo.getText();
		} else if(projectNameField != null) {
			projectName = projectNameField.getText(); 
		}
		return projectName; 
	}

	/**
	 * Retrieve the current workspace project object
	 * 
	 * @return IProject
	 */
	public IProject getProject() {

		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}


	/**
	 * Reads only the first selected element. A project gives its own name, another resource gives
	 * the name of its containing project, and anything else gives "".
	 */
	public String getSelectedProjectName(IStructuredSelection selection) {

		String selectedProject = ""; 

		if(selection == null || selection.isEmpty()) {
			return selectedProject;
		}

		if(selection.getFirstElement() instanceof IProject)
			selectedProject = ((IProject)selection.getFirstElement()).getName();
		else if(selection.getFirstElement() instanceof IResource) 
			selectedProject = ((IResource)selection.getFirstElement()).getProject().getName();
		else if(selection.getFirstElement() instanceof IFile) 
			selectedProject = ((IFile)selection.getFirstElement()).getProject().getName();

		return selectedProject; 
	}

	/**
	 * Set visible
	 * 
	 * @param visible
	 *            boolean
	 */
	@Override
	public void setVisible(boolean visible) {

		super.setVisible(visible);

		// When the page is hidden, the untrimmed current text is pushed to the controller, so the
		// controller holds a name even if no modify event fired.
		if (!visible) {

			try {

				if (impSrcCtrl != null) {
					impSrcCtrl.setProjectName(getProjectName());
				}

			}
			catch(Throwable e) {
				logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e); //$NON-NLS-1$
				logger.error(e);
			}
		}
	}

	/**
	 * widgetSelected
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {

	}

	/**
	 * widgetDefaultSelected
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * modifyText
	 */
	@Override
	public void modifyText(ModifyEvent e) {

	}

}
