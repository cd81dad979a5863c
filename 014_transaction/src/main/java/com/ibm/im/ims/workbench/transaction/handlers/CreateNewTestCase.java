package com.ibm.im.ims.workbench.transaction.handlers;

import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.model.TestCase;
import com.ibm.im.ims.workbench.transaction.nav.CurrentTestcaseNodes;
import com.ibm.im.ims.workbench.transaction.wizard.newtestcase.NewTestCaseWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;

public class CreateNewTestCase implements IHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance(); 

	public void addHandlerListener(IHandlerListener handlerListener) {
		
	}

	public void dispose() {
		
	}

	/**
	 * Opens the new-test-case wizard on the current selection. On OK it refreshes Project
	 * Explorer, selects the new test case node and opens it in the test case editor. Any Throwable
	 * is logged and swallowed, and null is always returned.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
		    NewTestCaseWizard tcWizard = new NewTestCaseWizard();
		    IWorkbench workbench = PlatformUI.getWorkbench();
		    IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		    ISelection selection = workbenchWindow.getSelectionService().getSelection();
			// Any selection that is not an IStructuredSelection, null included, is passed on as
			// an empty selection.
			tcWizard.init(workbench, selection instanceof IStructuredSelection
					? (IStructuredSelection) selection : StructuredSelection.EMPTY);
			
		    WizardDialog dialog = new WizardDialog(workbenchWindow.getShell(), tcWizard);
		    int rc = dialog.open();

			// Cancel or close leaves nothing to refresh, select or open.
			if (rc==Dialog.OK) {
				String tcFileName = tcWizard.getTestCaseName();
				String projectName = tcWizard.getProjectName();
				IFile tcFile = ProjectTreeFileHelper.getTestCaseMetadataFile(projectName, tcFileName);
				
				// Refresh the nav tree so the file shows up
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			    IWorkbenchPage page = window.getActivePage();
			    if (page != null) {
			        // findView returns null when Project Explorer is not open, so both the refresh
			        // and the selection are skipped.
			        IViewPart part = page.findView("org.eclipse.ui.navigator.ProjectExplorer"); 				        //$NON-NLS-1$
			        if (part instanceof CommonNavigator) {
			            CommonNavigator commonNavigator = (CommonNavigator) part;
			            CommonViewer commonViewer = commonNavigator.getCommonViewer();
			            // The refresh runs before the lookup below. The lookup only finds a node
			            // once TranProjectContentProvider.getChildren has cached one for this
			            // project's file name.
			            commonViewer.refresh();
			        }
			            
			        // Select the node for the new TC
				    if (part!=null && part instanceof ISetSelectionTarget) {
				        // The key is the wizard's project and test case name, the same key getChildren
				        // caches under.
				        TestCase tc = CurrentTestcaseNodes.getTestcaseForFile(projectName + "/" + tcFileName); //$NON-NLS-1$
				        // With no cached node, selection is skipped but the editor still opens.
				        if (tc!=null) {
					        ISelection tcSelection = new StructuredSelection(tc);
					        ((ISetSelectionTarget) part).selectReveal(tcSelection);
				        }
				    }
			    }
				
				// Open an editor for the TC
				if (page != null) page.openEditor(
					new FileEditorInput(tcFile),
					"com.ibm.im.ims.workbench.transaction.editors.TestCaseEditor");			 //$NON-NLS-1$
			}
		} catch (Throwable e) {
			// Failures from the wizard or the editor are logged, not rethrown as
			// ExecutionException.
			logger.error(e);
		}
		return null;
	}

	/**
	 * Enabled and handled whatever the selection is.
	 */
	public boolean isEnabled() {
		return true;		
	}

	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {
	}

}
