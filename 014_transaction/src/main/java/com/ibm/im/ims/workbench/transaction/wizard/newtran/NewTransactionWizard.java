/*
 * Runs the workbench wizard that creates a new transaction in a chosen project. The workbench
 * hands over the current selection through init. addPages passes that selection to a single
 * NewTransactionWizardPage, and the page decides when Finish is enabled. On finish, the project
 * name, transaction name and code are copied from the page into fields. A Transaction is then
 * built from the project and code, written to a file under the transaction name, shown in the
 * project tree and opened in its editor. The copied values stay readable through the getters after
 * the wizard closes.
 */
package com.ibm.im.ims.workbench.transaction.wizard.newtran;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.NewTranHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewTransactionWizard extends Wizard implements INewWizard{

    public static final String COPYRIGHT =
        "Licensed Material - Property of Examplesoft. " +
        "5655-TDA (C) Copyright Examplesoft Corp. 2010, 2014. All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
    
    private static final IExplorerLogger logger = ExplorerLogger.instance();
    
    /**
     * The only page: created in addPages and read in performFinish, which depends on it existing.
     */
    private NewTransactionWizardPage newTranPage;
    
    /**
     * The selection at the time the wizard was invoked.
     */
    private IStructuredSelection selection;    
    
    /**
     * Filled at the start of performFinish, so these hold the page values even when a later step
     * fails; they are null before any finish attempt.
     */
    private String projectName;
    private String tranCode;
    private String tranName;

    public NewTransactionWizard() {
        super();
        this.setWindowTitle(TranMessages.getLabel().getString("NPNT_TITLE2")); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        try {
            newTranPage = new NewTransactionWizardPage(TranMessages.getLabel().getString("NPNT_PAGE_TITLE2"), selection);
            addPage(newTranPage);
            // Starts incomplete so Finish stays disabled until the page's own validation marks it
            // complete.
            newTranPage.setPageComplete(false);
        } catch (Throwable e) {
            // Errors are logged and swallowed rather than passed back to the workbench.
            logger.throwing(getClass().getName(), "addPages()", e); //$NON-NLS-1$
            logger.error(e);
        }
    }
    
    public String getProjectName() {
        return projectName;
    }

    public String getTranCode() {
        return tranCode;
    }

    public String getTransactionName() {
        return tranName;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        try {
            // The page returns trimmed values, and its getTranName falls back to the code when the
            // name field is blank, so tranName is only empty when the code is too.
            projectName = newTranPage.getProjectName();
            tranName = newTranPage.getTranName();
            tranCode = newTranPage.getTranCode();

            // Order matters: the model is built first, then written to a file, and the returned
            // file is what both the tree reveal and the editor launch act on.
            Transaction newTran = NewTranHelper.createNewTran(projectName, tranCode);
            IFile tranFile = ProjectTreeFileHelper.marshallNewTran(projectName, newTran, tranName);
            ProjectTreeFileHelper.revealTranInProjectTree(tranFile);
            ProjectTreeFileHelper.launchTranEditor(tranFile);
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "performFinish()", e); //$NON-NLS-1$
            logger.error(e);
            // String.valueOf gives the exception's class name and message as the dialog text.
            MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(e));
            return false;
        }
        // When a step threw, the error is shown and the wizard stays open.
        return true;
    }    
    
    /**
     * Returns the name of the selected project, if any
     * @param selection a structured selection or <code>null</code>
     * @return the name of selected project or <code>null</code>
     */
    public static String getProjectName(IStructuredSelection selection) {
        // Unlike the page's own lookup, this returns null instead of an empty string, and gives no
        // name when more than one element is selected.
        String retValue = null;
        if (selection != null && !selection.isEmpty()) {
            // Example: two selected files, even in the same project, yield null.
            if (selection.size() > 1)
                return null;
            // Elements that are neither resources nor Java projects leave retValue null.
            Object obj = selection.getFirstElement();
            if (obj instanceof IResource) {
                IContainer container;
                // A project is its own container; any other resource maps to the project that
                // holds it.
                if (obj instanceof IProject)
                    container = (IContainer)obj;
                else
                    container = ((IResource)obj).getProject();
                retValue = container.getName();
            } 
            else if (obj instanceof IJavaProject)
                retValue = ((IJavaProject)obj).getProject().getName();
        }
        return retValue;
    }    
    
    /* Initializes this wizard with the current resource selection.
     * 
     * @param workbench  the current workbench
     * @param selection  the current resource selection
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // Keep the selection
        try {
            // Must be set before addPages runs, because the page is constructed with this
            // selection; a null selection is passed on unchanged.
            this.selection = selection;
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "init(IWorkbench workbench, IStructuredSelection selection)", e); //$NON-NLS-1$
            logger.error(e);
        }
    }     

}
