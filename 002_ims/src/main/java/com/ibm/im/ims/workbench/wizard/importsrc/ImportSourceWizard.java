/*
 * A three-page wizard that either imports source into a project or creates a new project. All
 * three pages share one ImportSourceController, which holds every choice they make. The
 * constructor builds that controller and restores the last source type and auto-search flag from
 * dialog settings. performFinish runs its steps in order: it saves those settings, runs
 * PrepareForFinish, looks up the project UUID and offers the template wizard. It then runs
 * PerformFinishWorkspaceOp under a rule covering two projects, and finally opens the workflow
 * editor if the project has workflow enabled.
 */
package com.ibm.im.ims.workbench.wizard.importsrc;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.source.ImportSourceController;
import com.ibm.im.ims.workbench.controller.importer.source.ImportSourceType;
import com.ibm.im.ims.workbench.controller.template.ManageTemplateController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.utilities.GetProjectInfo;
import com.ibm.im.ims.workbench.utilities.MessageDialogRunner;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.im.ims.workbench.utilities.WizardDialogRunner;
import com.ibm.im.ims.workbench.wizard.managetemplate.ManageTemplateWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;

public class ImportSourceWizard extends Wizard implements INewWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private ImportSourceWizardPage1 importSourcePage1; 
	private ImportSourceWizardPage2 importSourcePage2;
	private ImportSourceWizardPage3 importSourcePage3;
	private String connProfileNameUsed;
	
	/**
	 * These stay null unless the four-argument constructor supplies them. A non-null selectedDbds
	 * is what isImportFromCatNav tests.
	 */
	private Vector<String> selectedPsbs = null;
	private Vector<String> selectedDbds = null;
	
	/**
	 * Set by init and passed to page 1 in addPages, so it is null there unless init ran first.
	 * PrepareForFinish compares the project it names with the controller's project name.
	 */
	private IStructuredSelection selection;
	private boolean isImport;
	
	private ImportSourceController impSrcCtrl;
	
	/**
	 * The source type is stored under this key as the enum constant's text, so initController can
	 * turn it back into a constant with valueOf.
	 */
	public static final String PREV_IMPORT_SOURCE = "ImportSourceWizard.PREV_IMPORT_SOURCE";
	public static final String PREV_AUTO_SEARCH   = "ImportSourceWizard.PREV_AUTO_SEARCH";

	public ImportSourceWizard(boolean isImport) throws CoreException, IOException {
		
		if (isImport){
			setWindowTitle(WorkbenchPlugin.labels.getString("WB001"));
		}else{
			setWindowTitle(WorkbenchPlugin.labels.getString("WB101"));
		}
		
		setNeedsProgressMonitor(true);
		this.isImport = isImport;
		initController();
	}
	
	public ImportSourceWizard(Vector<String> _selectedPsbs, Vector<String> _selectedDbds, String _connProfileNameUsed, boolean createNewProject) throws CoreException, IOException {
		// createNewProject is inverted into isImport, so passing true here gives the new-project
		// title.
		this(!createNewProject);
		selectedPsbs = _selectedPsbs;
		selectedDbds = _selectedDbds;
		connProfileNameUsed = _connProfileNameUsed;
	}

	public ImportSourceWizard() throws CoreException, IOException {
		this(true);
	}
	
	public void addPages() {     
		try {
			// All three pages get the same impSrcCtrl. A choice made on one page is therefore
			// visible to the other pages and to performFinish.
			importSourcePage1 = new ImportSourceWizardPage1(impSrcCtrl, selection);
			importSourcePage2 = new ImportSourceWizardPage2(impSrcCtrl, "Page2");
			importSourcePage3 = new ImportSourceWizardPage3(impSrcCtrl);
			addPage(importSourcePage1);
			addPage(importSourcePage2);
			addPage(importSourcePage3);
		} 
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e);
			logger.error(e);
		}			
	}
	
	public void setSpecificInstanceTSVers(String _instanceTSVers){
		impSrcCtrl.setSpecificInstanceTSVers(_instanceTSVers); 
	}
	
	public boolean isImportFromCatNav(){
		// Only selectedDbds is tested, so a wizard given PSBs but a null DBD list does not count
		// as started from the catalog navigator.
		if (selectedDbds != null){
			return true;
		}else{
			return false;
		}
	}
	
	public Vector<String> getSelectedPsbs(){
		return selectedPsbs;
	}
	
	public Vector<String> getSelectedDbds(){
		return selectedDbds;
	} 
	
	public String getConnProfileNameUsed(){
		return connProfileNameUsed;
	}
	
	public boolean canFinish(){
		boolean retVal = false;
		try {
			// Only the third page's completeness decides whether finish is enabled. If reading it
			// throws, for example because the page was never created, the result is false.
			if (importSourcePage3.isPageComplete())
				retVal = true;
		} 
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e);
			logger.error(e);
		}
		return retVal;
	}

	/**
	 * Returns false when a step fails, so the wizard stays open; failures are logged.
	 */
	public boolean performFinish() {
		try {
			// Saving the history first means the user's source type and auto-search choice are
			// remembered even if a later step fails.
			saveWidgetHistory();
			String projectName = impSrcCtrl.getProjectName();
			
			final Shell activeShell = getContainer().getShell();
			PrepareForFinish prepOp = new PrepareForFinish();
			// Runs in a forked thread with cancel disabled. It must finish before the UUID lookup
			// below, because that lookup needs the project that PrepareForFinish may create.
			new ProgressMonitorDialog(activeShell).run(true, false, prepOp);
			
			String projectUUID = ProjectTreeFileHelper.getUUIDForProject(projectName, "com.ibm.im.ims.workbench");
			impSrcCtrl.setProjectUUID(projectUUID);
			
			// User may also want to manage templates for this project
			openTemplatePrompt();

			// Starting from null, the first combine yields the target project's rule alone, and
			// the second adds the read-only catalog project. The workspace operation therefore
			// locks exactly those two projects.
			ISchedulingRule combinedRule = null;
			ISchedulingRule rule = null;
			IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();

			rule = ruleFactory.modifyRule( 
					   ProjectTreeFileHelper.getProject(projectName));
			combinedRule = MultiRule.combine(rule, combinedRule);

			rule = ruleFactory.modifyRule( 
					   ProjectTreeFileHelper.getProject("IMS_Explorer_Catalog_ReadOnly"));
			combinedRule = MultiRule.combine(rule, combinedRule);

			PerformFinishWorkspaceOp workspaceOp = new PerformFinishWorkspaceOp(combinedRule);
			// Runs only after the template prompt and any template wizard have closed, again
			// forked with cancel disabled.
			new ProgressMonitorDialog(activeShell).run(true, false, workspaceOp);
			
			if (FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(projectName)){
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				IViewPart view = page.findView(IPageLayout.ID_PROJECT_EXPLORER);				
				
				IFile wfFile = FieldImportWorkflowModelUtil.getFieldImportWorkflowFile(projectName);
				page.openEditor(new FileEditorInput(wfFile),"com.ibm.im.ims.catalog.ui.workflow.WorkflowManager");
				
				// findView returns null when the project explorer is not open, and the reveal is
				// then skipped.
				if(view != null) ((ISetSelectionTarget)view).selectReveal(new StructuredSelection(wfFile));
			}
			
		} 
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e);
			logger.error(e);
			return false;
		}
		return true;
	}

	public boolean performCancel() {
		return true;
	}
	
	public void init(IWorkbench wb, IStructuredSelection selection) {
		this.selection = selection;
	}

	// Returns the first page of the wizard.
	public ImportSourceWizardPage1 getImportSourcePage1() {
		return importSourcePage1;
	}
	
	// Returns the second page of the wizard.
	public ImportSourceWizardPage2 getImportSourcePage2() {
		return importSourcePage2;
	}
	
	// Returns the third page of the wizard.
	public ImportSourceWizardPage3 getImportSourcePage3() {
		return importSourcePage3;
	}
	
	// Returns boolean indicating whether wizard is doing an import or creating a new project
	public boolean isImport(){
		return isImport;
	}
	
	/*
	 * Offers to open the manage templates wizard when an imported PSB name is not
	 * a valid Java identifier. The user is prompted at most once.
	 */
	private void openTemplatePrompt() throws InvocationTargetException{
		// Get PSB names of all imported PSBs
		final ArrayList<String> listImportedPsbNames = impSrcCtrl.getImportedPSBNames();
		// Read before the loop because the template controller is built from this name.
		final String projectName = impSrcCtrl.getProjectName();
		
		// Check each PSB name against naming conventions
		if (listImportedPsbNames != null){
			boolean havePromptedUser = false;
			boolean userWantsTemplateWiz = false;
			for(int i = 0; i < listImportedPsbNames.size(); i++){
				String psbName = listImportedPsbNames.get(i);
				// After one prompt the method returns. Later names are not checked, and the
				// template wizard opens at most once. Example: with names OK1, BAD-1, BAD-2, the
				// prompt appears for BAD-1 and BAD-2 is never examined.
				if(havePromptedUser) return; // the user is only prompted once
				// Validity follows the workspace's Java source and compliance settings. A name
				// containing a hyphen fails at every level.
				String complianceLevel = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
				String sourceLevel = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
				if (!JavaConventions.validateIdentifier(psbName, sourceLevel, complianceLevel).isOK()) {
					// invalid psb name. Ask user if they want to manage templates
					MessageDialog messageDialog = new MessageDialog(getShell(), WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_7"), null, 
							WorkbenchPlugin.errors.getString("IMPORT_WIZ_011"), MessageDialog.QUESTION,
	            			new String[] {IDialogConstants.YES_LABEL,   // Yes
	            						IDialogConstants.NO_LABEL},     // No
							0);
					MessageDialogRunner runner = new MessageDialogRunner(messageDialog);
					// syncExec runs the dialog on the display thread and waits for it, so the
					// return code is read only after the user answers. Button index 0 is Yes.
					getShell().getDisplay().syncExec(runner);
					havePromptedUser = true;
					userWantsTemplateWiz = messageDialog.getReturnCode() == 0;
				}
				
				if (userWantsTemplateWiz){
					try {
						ManageTemplateController controller = new ManageTemplateController(projectName);
						ManageTemplateWizard wizard = new ManageTemplateWizard(controller);
						WizardDialog dialog = new WizardDialog(getShell(), wizard);
						
						WizardDialogRunner runner = new WizardDialogRunner(dialog);
						getShell().getDisplay().syncExec(runner);
						userWantsTemplateWiz = false;
						
					} catch (ModelException e) {
						// Wrapping the ModelException lets performFinish's catch log it and return
						// false.
						throw new InvocationTargetException(e);
					}
				}
			} // end for
		}
	}
	
	private void initController() throws CoreException, IOException {
		
        impSrcCtrl = new ImportSourceController(
        		WorkbenchPlugin.getDefault().getPreferenceStore().
        		getString("explorer_dbd_encoding_selection"));

		// Set last import source radio button selected by user (if stored)
		String prevSourceType = getLastImportSource();
		if (prevSourceType != null) {
			// If the stored text matches no ImportSourceType constant, valueOf throws
			// IllegalArgumentException out of the constructor.
			impSrcCtrl.setSourceType(ImportSourceType.valueOf(prevSourceType));
			
			// Set auto search checkbox 
			impSrcCtrl.setAutoImportRefDbds(getLastAutoSearchValue());
		} else {
			// This is the first time that import wizard has been used within current Eclipse session.
			initAutoSearchToTrue();
			
			// Default source type is ZOS and auto import of referenced DBDs is enabled
			impSrcCtrl.setSourceType(ImportSourceType.ZOS);
			impSrcCtrl.setAutoImportRefDbds(true);
		}
	}
	
	// Read last data source selected by user from current session
	private String getLastImportSource() {
		String retVal = null;
		IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());
		if (settings != null) {
			retVal = settings.get(PREV_IMPORT_SOURCE);
		}
		return retVal;
	}
	
	// Read last auto search value selected by user from current session
	private boolean getLastAutoSearchValue() {
		boolean retVal = true;
		IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());
		if (settings != null) {
			// getBoolean reads a missing key as false, which is why the first run stores true
			// through initAutoSearchToTrue.
			retVal = settings.getBoolean(PREV_AUTO_SEARCH);
		}
		return retVal;
	}
	
	// This is the first time that import wizard has been used within current Eclipse session.
	// Store auto search as checked.
	private void initAutoSearchToTrue() {
		IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());
		if (settings != null) {
			settings.put(PREV_AUTO_SEARCH, true);
		}
	}
	
	public void saveWidgetHistory() {
		ImportSourceType currImportSourceType = impSrcCtrl.getSourceType();
		boolean currAutoSearchValue = impSrcCtrl.isAutoImportRefDbds();
		
		IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());
		if (settings != null) {
			// Stored as the constant's toString, which initController reads back with valueOf.
			settings.put(PREV_IMPORT_SOURCE, currImportSourceType.toString());
			settings.put(PREV_AUTO_SEARCH, currAutoSearchValue);
		}
	}

    public ImportSourceController getImpSrcCtrl(){
    	return this.impSrcCtrl;
    }

	/**
	 * Runs the controller's finish work as one workspace operation under the rule built in
	 * performFinish, so only the two named projects are locked while it runs.
	 */
	class PerformFinishWorkspaceOp extends WorkspaceModifyOperation {

		public PerformFinishWorkspaceOp(ISchedulingRule modifyRule) {
			super(modifyRule);
		}

		protected void execute(IProgressMonitor monitor) throws CoreException,
				InvocationTargetException, InterruptedException {
			try {
			    // The JDBC preference is read when finish runs, so a change made while the wizard
			    // was open is used.
			    impSrcCtrl.setDbView(WorkbenchPlugin.getDefault().getPreferenceStore().getBoolean("explorer_enable_ims_jdbc"));
                impSrcCtrl.performFinish(monitor);
			} 
			catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "run()", e);
				logger.error(e);
				// Wrapping lets ProgressMonitorDialog.run rethrow the failure to performFinish,
				// which then returns false.
				throw new InvocationTargetException(e);
			}
		}
		
	}
	
	/**
	 * The first step of finishing: it makes sure the target project exists and calculates the
	 * database views, all on the forked progress thread.
	 */
	class PrepareForFinish implements IRunnableWithProgress {

		public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
			try {
				String selectedProject = GetProjectInfo.getProjectName(selection);
				String containerName = impSrcCtrl.getProjectName();					
				
				// A project is created when nothing was selected or the selection belongs to a
				// different project. For example, a selection in project A with B as the chosen
				// name creates B, and the controller is told the project is new.
				if(selectedProject == null || !selectedProject.equals(containerName)) {
					ProjectTreeFileHelper.createNewProject(containerName);
					//Let importers know that a new project was created.
					impSrcCtrl.setNewProject(true);
				}
				
    			// View calculation runs after any project creation, in the same forked thread.
    			impSrcCtrl.calculateDBViews2(monitor);
    			
			} 
			catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "run()", e);
				logger.error(e);
				throw new InvocationTargetException(e);
			}
		}
	}
}
