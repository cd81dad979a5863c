package com.ibm.im.ims.workbench.wizard.newpsb;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Wizard that creates a new PSB in a project, optionally cloned from an existing PSB, and opens it in an editor.
 */

public class NewPSBWizard extends Wizard implements INewWizard {

    static public final String COPYRIGHT        = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
                                                        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


    private static final IExplorerLogger logger = ExplorerLogger.instance();


    private IStructuredSelection        selection;
    private NewPSBWizardPage            newPSBPage;
    

    private IFile psbFile;

    /**
     * Constructor for NewPSBWizard.
     */
    public NewPSBWizard() {
        super();
        this.setWindowTitle(WorkbenchPlugin.labels.getString("WB115")); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.wizard.IWizard#canFinish()
     */
    @Override
    public boolean canFinish() {

        boolean checker = false;

        try {
            // Any exception, including a page that was never created, counts as "cannot finish"
            // rather than propagating into the wizard dialog.
            checker = this.newPSBPage.isPageComplete();
        }
        catch (Throwable e) {
                logger.throwing(this.getClass().getName(), "canFinish()", e); //$NON-NLS-1$
                logger.error(e);
        }
        return checker;
    }

    /**
     * We will accept the selection in the workbench to see if we can initialise from it.
     * 
     * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }

    /**
     * Adding the page to the wizard.
     */
    @Override
    public void addPages() {

        try {
            this.newPSBPage = new NewPSBWizardPage(" ", this.selection); //$NON-NLS-1$
            addPage(this.newPSBPage);
            // Starts incomplete, so Finish stays disabled until handleEvent validates a project
            // and a PSB name.
            this.newPSBPage.setPageComplete(false);
        }
        catch (Throwable e) {
                logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
                logger.error(e);
            }
    }

    /**
     * This method is called when 'Finish' button is pressed in the wizard. We will create an operation and run it using
     * wizard as execution context.
     */
    @Override
    public boolean performFinish() {

        final String projectName = this.newPSBPage.getProjectName();
        final String psbName = this.newPSBPage.getPsbName();

        final String cloneFomPsb = this.newPSBPage.getCloneFromPsbName();

        try {

            IRunnableWithProgress op = new IRunnableWithProgress() {

                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException {
                    try {
                    	// Any failure is logged here and rethrown, so performFinish returns false
                    	// and the wizard stays open. In that case no editor is opened.
                    	NewPSBWizard.this.doFinish(monitor, psbName, projectName, cloneFomPsb);
                    }
                    catch (Throwable e) {
                            logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
                            logger.error(e);
                            throw new InvocationTargetException(e);
                        }
                        finally {
                            monitor.done();
                        }
                }
            };
            // Runs doFinish on a worker thread (fork true) and cannot be cancelled (false). It
            // only returns after the operation ends, so psbFile has been set by savePsb before the
            // editor is opened below.
            this.getContainer().run(true, false, op);

            // Open the editor
            IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            IWorkbenchPage page = workbenchWindow.getActivePage();

            // psbFile is null when doFinish failed before savePsb finished, so nothing is opened.
            // A null page, with no active page, also skips the editor.
            if (this.psbFile != null && page != null) {
				page.setEditorAreaVisible(true);
                IDE.openEditor(page, this.psbFile);
            }
        }
        catch (Throwable e) {
                logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
                logger.error(e);
                return false;
        }
        return true;
    }

    private void marshallGeneratedDbView(String projectName, PsbModel psbModel) throws CoreException {
        IPreferenceStore prefsStore = WorkbenchPlugin.getDefault().getPreferenceStore();

        boolean ENABLE_IMS_JDBC_CONSTANT = prefsStore
                .getBoolean("explorer_enable_ims_jdbc"); //$NON-NLS-1$
        // The database view is written only when the explorer_enable_ims_jdbc preference is on.
        // When the key is unset, IPreferenceStore returns false.
        if (ENABLE_IMS_JDBC_CONSTANT == true) {
            ProjectTreeFileHelper.marshallGeneratedDbView(projectName, psbModel);
        }
    }
    /**
     * The worker method. It creates a new PSB model, or clones it from an existing PSB, saves it in the project and
     * generates the database view when the PSB has PCBs.
     */

    private void doFinish(IProgressMonitor monitor, String psbName, String projectName, String cloneFromPsb)
            throws CoreException, IOException, ModelException, JAXBException {

        PsbModel psbModel = null;

        IFile copyPsbFile = null;

        // if we are cloning a PSB, make sure it exists
        if (cloneFromPsb == null || cloneFromPsb.isEmpty()) {
            psbModel = new PsbModel();
        }
        else {
            copyPsbFile = ProjectTreeFileHelper.getPsbMetadataFile(projectName, cloneFromPsb);
            // If the source PSB file no longer exists, psbModel stays null and the setPsbName call
            // below throws a NullPointerException. performFinish then logs it and no file is
            // created.
            if (copyPsbFile.exists()) {
                psbModel = new PsbModel(copyPsbFile.getContents());
            }
        }

        psbModel.setPsbName(psbName);

        monitor.worked(1);

        IFile psbFileRef = ProjectTreeFileHelper.getPsbMetadataFile(projectName, psbName);

        
        this.savePsb(psbFileRef, monitor, psbModel, projectName);

        // The database view is generated only when at least one PCB list is non-null. A freshly
        // built PsbModel may or may not have null lists; that depends on PsbModel.
        if(psbModel.getDBPcbList() != null || psbModel.getGsamPcbList() != null)
        {
        marshallGeneratedDbView(projectName, psbModel);
        }
    }

    private void savePsb(IFile file, IProgressMonitor monitor, PsbModel psb, String projectName) throws ModelException,
            CoreException {
        ByteArrayOutputStream outputStream = null;

        outputStream = new ByteArrayOutputStream();

        // The model is marshalled fully into memory first, so a marshalling error leaves an
        // existing file untouched.
        psb.marshall(outputStream);

        ByteArrayInputStream input = new ByteArrayInputStream(outputStream.toByteArray());

        // New files are created and existing ones overwritten; the force flag (true) lets the
        // write go ahead even when the workspace is out of sync with the disk.
        if (file.exists() == false) {
            file.create(input, true, monitor);
        }
        else {
            file.setContents(input, true, true, monitor);
        }
        
        ProjectTreeFileHelper.marshallGeneratedPsbFile(projectName,  psb);
        
        monitor.worked(1);
        // Set last, so psbFile is non-null only once the metadata and generated PSB files have
        // both been written.
        this.psbFile = file;
    }

}
