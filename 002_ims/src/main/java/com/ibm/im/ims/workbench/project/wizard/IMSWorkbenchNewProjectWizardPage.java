/*
 * Builds the single project-name step shared by the new-project, import and export wizards, and
 * checks the entered name against the workspace and the on-disk project list. setUsage must be
 * called before createControl, because createControl picks the widget from usage: a free text
 * field for a new project, or a read-only combo of open workbench projects for import and export.
 * validatePage runs when the widget is built and again on each Modify event, and sets the page's
 * message, error text and completion. The isImport flag then steers which widget getProjectName
 * reads and which existence rule validatePage applies.
 */
package com.ibm.im.ims.workbench.project.wizard;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.importWizards.ImportIMSSourceWizard;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.wizard.exportsrc.ExportIMSSourceWizard;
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

public class IMSWorkbenchNewProjectWizardPage extends WizardPage
{
	public static final String COPYRIGHT =
	"Licensed Material - Property of IBM. " +		//$NON-NLS-1$
	"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +	//$NON-NLS-1$
	"All Rights Reserved. " +		//$NON-NLS-1$
	"US Government Users Restricted Rights - " +		//$NON-NLS-1$
	"Use, duplication or disclosure restricted " +	//$NON-NLS-1$
	"by GSA ADP Schedule Contract with IBM Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private Composite composite;
	private Display display;
	private UIHelper uih;


	private IStructuredSelection selection;

	private Label projectNameLabel;
	private Text projectNameField;
	private Combo projectNameCombo;
	
    /**
     * Set to true only by setUsage for IMPORT or EXPORT and never reset, so a later
     * setUsage(NEW_PROJECT) on the same page leaves it true.
     */
    public boolean isImport =false;
    /**
     * Possible Usages:
     *  IMSWorkbenchNewProjectWizardPage.IMPORT Used by import Wizard
     *  IMSWorkbenchNewProjectWizardPage.EXPORT Used by export Wizard
     *  IMSWorkbenchNewProjectWizardPage.NEW_PROJECT Used by New  Project Wizard
     */
    private int usage;
   
    public final static int IMPORT = 0;

    
    public final static int EXPORT = 1;
    
    public final static int NEW_PROJECT = 2;
    
    /**
     * Filled in createControl and read by validatePage with an uppercased project name as the key.
     */
    HashMap<String,String> projHash = null;
    
	public IMSWorkbenchNewProjectWizardPage(String pageName, IStructuredSelection selection)
	{
		super(pageName); 
		this.uih = new UIHelper();
		this.selection = selection;
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("newProjWizard")));
	}

	/**
	 * Only stores the mode; the widgets are not rebuilt, so the call has to come before
	 * createControl.
	 */
	public void setUsage(int purpose){
        
	        usage=purpose;
	        if ((purpose ==IMPORT)||(purpose==EXPORT)){
	        	  isImport=true;

	        }
	    }

	public void setSelection(IStructuredSelection selection){
		this.selection = selection;
	}

	/**
	 * Returns the owning project's name for a project or any other resource chosen first in the
	 * selection, and an empty string when the selection is null, empty, or starts with a
	 * non-resource element.
	 */
	public String getSelectedProjectName(IStructuredSelection selection) {
        String selectedProject = "";
        if ((selection != null) &&(!selection.isEmpty()))
        {
          if ((selection.getFirstElement() instanceof IProject))
            selectedProject = ((IProject)selection.getFirstElement()).getName();
          else if ((selection.getFirstElement() instanceof IResource))
            selectedProject = ((IResource)selection.getFirstElement()).getProject().getName();
          else if ((selection.getFirstElement() instanceof IFile)) {
            selectedProject = ((IFile)selection.getFirstElement()).getProject().getName();
          }
        }
        return selectedProject;
      }
	
	public void createControl(Composite parent)
	{
		try
		{
			this.composite = new Composite(parent, SWT.NULL);
			this.display = parent.getDisplay();
			this.uih.setDisplay(this.display);
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			this.composite.setLayout(layout);
			this.composite.setFont(parent.getFont());
			// Loaded before either field is built, because building them runs validatePage, which
			// reads this map.
			projHash = ProjectTreeFileHelper.getAllProjectFromOS();
		    if ((usage==IMPORT)||(usage==EXPORT))
		    {
		    	createAdvanceNameField(this.composite);
		    	PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.im.ims.workbench.NewProjectWizard");
		    }
		    else
		    {
		    	createBasicNameField(this.composite);
		    	PlatformUI.getWorkbench().getHelpSystem().setHelp(this.composite, "com.ibm.im.ims.workbench.NewProjectWizard");
		    }
			
			setControl(this.composite);
		}
		catch (Throwable e)
		{
			logger.throwing(getClass().getName(), "createControl(Composite parent)", e);
			logger.error(e);
		}
	}

	private void createBasicNameField(Composite composite)
	{
		setTitle(WorkbenchPlugin.descriptions.getString("WB101"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB102"));
		
		FormData fd1 = this.uih.genFormData(new FormAttachment(0, 0),
				null, new FormAttachment(0, 0), null);
		this.projectNameLabel = this.uih.genRequiredLabel(composite, SWT.LEFT,
				WorkbenchPlugin.labels.getString("WB103"), this.uih.black, fd1);
		FormData fd2 = this.uih.genFormData(new FormAttachment(0, 0),
				null, new FormAttachment(this.projectNameLabel, 10),
				new FormAttachment(100, 0));
		// The field takes at most 100 characters and revalidates on each Modify event.
		this.projectNameField = this.uih.genTextField(composite, SWT.BORDER, "",
				100, fd2, this.nameModifyListener, SWT.Modify);
		this.projectNameField.setFocus();
		setPageComplete(validatePage());
	}
	
	private void createAdvanceNameField(Composite composite) throws CoreException
	{
		// Only the title differs between import and export; the description and the list are the
		// same.
		if(usage==IMPORT) // is import
			setTitle(WorkbenchPlugin.labels.getString("WB001"));
		else
			setTitle(WorkbenchPlugin.labels.getString("WB818"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB103"));
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		IProject[] projects = root.getProjects();
		Vector<String> projectNames = new Vector<String>();
		// Keeps open, accessible projects that carry the workbench nature, less the read-only
		// catalog project; a CoreException from getNature ends the build and is logged by
		// createControl.
		for (int i = 0; i < projects.length; i++)
		{
			IProject currentProject = projects[i];
			if ((currentProject.isAccessible()) && (currentProject.isOpen())){
				IProjectNature nature = currentProject.getNature("com.ibm.im.ims.workbench.nature");
				if (nature != null) {
					String projName = currentProject.getName();
	    		        	// the read-only catalog project is not offered
	    		        	if (!projName.equals("IMS_Explorer_Catalog_ReadOnly"))
	    		        		projectNames.add(projName);
				}
			}
		}

		String selectedName = null;
		selectedName = getSelectedProjectName(this.selection);
		
		FormData fd1 = this.uih.genFormData(new FormAttachment(0, 0),null, new FormAttachment(0, 0), null);
		this.projectNameLabel = this.uih.genRequiredLabel(composite, SWT.LEFT,WorkbenchPlugin.labels.getString("WB103"), this.uih.black, fd1);
		FormData fd2 = this.uih.genFormData(new FormAttachment(0, 0),null, new FormAttachment(this.projectNameLabel, 10),new FormAttachment(100, 0));
		projectNameCombo = new Combo(composite, SWT.READ_ONLY);
		projectNameCombo.setItems(projectNames.toArray(new String[projectNames.size()]));
		// Preselects the project of the current selection, or sets an empty string when there is
		// none.
		projectNameCombo.setText(selectedName);
		projectNameCombo.setLayoutData(fd2);
		// Validation runs on each change of the chosen project.
		projectNameCombo.addListener(SWT.Modify, this.nameModifyListener);
		projectNameCombo.setFocus();
		setPageComplete(validatePage());
	}


	/**
	 * Shared by the text field and the combo, so both modes revalidate through the same path.
	 */
	private Listener nameModifyListener = new Listener()
	{
		public void handleEvent(Event e)
		{
			boolean pageComplete = validatePage();
			setPageComplete(pageComplete);
			if(pageComplete)
				getWizard().canFinish();
		}
	};

	/**
	 * Checks run in a fixed order and the first failure wins. For example, a new project named
	 * "Payroll" that already exists fails with WB104; in import mode a missing "Payroll" fails
	 * with IOGWB0301. A new name "payroll" when the map holds "PAYROLL" fails with IOGWB0302,
	 * which quotes the platform location. The method returns true only when every check passes.
	 */
	private boolean validatePage()
	{
		setErrorMessage(null);
		setMessage(null);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();


		String projectName = getProjectName();
		// An empty name shows the prompt rather than an error, so a fresh page is incomplete
		// without showing an error.
		if ((projectName == null) || (projectName.equals(""))) {
			setErrorMessage(null);
		      setMessage(WorkbenchPlugin.descriptions.getString("WB102"));
		      return false;
		}

		// The name is checked against the workspace project naming rules.
		IStatus nameStatus = workspace.validateName(projectName, IResource.PROJECT);
		if (!nameStatus.isOK())
		{
			setErrorMessage(nameStatus.getMessage());
			setMessage(null);
			return false;
		}

		IProject handle = getProjectHandle();

		// The two modes need opposite things: a new project must not exist yet, while import and
		// export need an existing one.
		if(handle.exists()&& !isImport)
		{
			setErrorMessage(WorkbenchPlugin.descriptions.getString("WB104"));
			setMessage(null);
			return false;
		}
		else if(!handle.exists()&& isImport)
		{
			Object[] inserts = new Object[1];
			inserts[0] = handle.getName();
			setErrorMessage(WorkbenchPlugin.errors.getString("IOGWB0301",inserts));
			setMessage(null);
			return false;
		}
		else if((projHash.get(projectName.toUpperCase())!= null) && !isImport){
			Object[] inserts = new Object[1];
			inserts[0] = Platform.getLocation().toString();
			setErrorMessage(WorkbenchPlugin.errors.getString("IOGWB0302",inserts));
			setMessage(null);
			return false;
		}	
		
		return true;
	}

	public String getProjectName()
	{
		// Before createControl neither widget exists, and the empty string then fails validation
		// as "no name".
		if ((projectNameField==null) && (projectNameCombo==null))
			return "";
		
		String projectName;
		// In import and export mode only the combo is built, and otherwise only the text field, so
		// this flag must match the widget that was built.
		if (!isImport)
			projectName = projectNameField.getText().trim();
		else
			projectName = projectNameCombo.getText().trim();
		
		if (projectName == null) 
			return "";
		
		return projectName;
	}
	
	public String getProjectNameFieldValue()
	{
		if (projectNameField==null)
			return "";
		
		return projectNameField.getText().trim();
	}
	
	/**
	 * The workspace returns a handle for any name, so callers must check exists() before treating
	 * it as a real project.
	 */
	public IProject getProjectHandle()
	{
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}
	
			/**
			 * On hide, asks the owning wizard for its project name; IMSWorkbenchNewProjectWizard
			 * caches the page's name on its first call. Any wizard other than the import and
			 * export ones is cast to that class. On show, focus goes to whichever widget this mode
			 * built.
			 */
			@Override
		public void setVisible(boolean visible)
		{
			super.setVisible(visible);
			IWizard wiz;
			if (!visible){
				wiz = this.getWizard();
				if(wiz instanceof ImportIMSSourceWizard)
					((ImportIMSSourceWizard)wiz).getProjectName();
				else if(wiz instanceof ExportIMSSourceWizard)
					((ExportIMSSourceWizard)wiz).getProjectName();		
				else
				    ((IMSWorkbenchNewProjectWizard)wiz).getProjectName();		

			}
			else{
	            if (!isImport)
	              this.projectNameField.setFocus();
	            else
	              this.projectNameCombo.setFocus();
	          }
	    }
}
