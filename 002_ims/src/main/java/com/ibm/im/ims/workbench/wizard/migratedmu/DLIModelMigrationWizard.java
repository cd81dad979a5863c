/*
 * Imports projects from a chosen source workspace directory into the Eclipse workspace, one new
 * project per name the page selected. performFinish runs doFinish on a worker thread under a
 * progress dialog. For each project, doFinish creates the target project, then reads the project's
 * IMSSource folder. PSB and then DBD sources are parsed, enriched with attributes from the
 * project's parsed MDL document, saved as source, metadata and generated files, and finally
 * database views are generated for PSBs related to the imported DBDs. Dialogs raised from the
 * worker thread are sent to the display thread, and projects holding .xsd schemas are listed in a
 * closing warning.
 */
package com.ibm.im.ims.workbench.wizard.migratedmu;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.template.ManageTemplateController;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.utilities.DmuToWbMigration;
import com.ibm.im.ims.workbench.utilities.MessageDialogRunner;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.im.ims.workbench.utilities.WizardDialogRunner;
import com.ibm.im.ims.workbench.wizard.managetemplate.ManageTemplateWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A single-page import wizard; all work happens in performFinish, and its fields carry state
 * between doFinish and its helpers.
 */
public class DLIModelMigrationWizard extends Wizard implements IImportWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";//$NON-NLS-1$

	/**
	 * Shared by the worker-thread code and the display-thread runnables to log failures that are
	 * otherwise only shown in dialogs.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * The only page; canFinish and doFinish read the selection, overwrite flag and suffix from it.
     */
    private DLIModelMigrationWizardPage1 migrationWizardPage1;
    /**
     * Refreshed from the page at the start of each doFinish; it is the parent directory under
     * which each source project folder is looked up.
     */
    private String selectedWorkspaceDir;
    /**
     * Names of the source projects to migrate; each becomes one created target project.
     */
    private ArrayList<String> migrateAL;

    /**
     * Subfolder of a source project searched for .xsd files by projectHasXML.
     */
    private static final String xmlSchema = "XMLSchema";
    /**
     * Subfolder of a source project holding the .psb and .dbd files that importIMSSource reads.
     */
    private static final String imsSource = "IMSSource";
    /**
     * Default suffix when not overwriting; a non-blank suffix from the page replaces it and stays
     * in effect for later projects in the same run.
     */
    private String suffix = "_ex";
    /**
     * Shared by every renameProject call for the wizard's lifetime, so fallback numbers keep
     * rising; a second clash after "A_1" gives "A_2", not "A_1" again.
     */
    int counter = 0;
    private String title = WorkbenchPlugin.labels.getString("WB513");
    /**
     * Collects the warning text built in doFinish and read later by the asyncExec runnable on the
     * display thread.
     */
    StringBuffer buf = new StringBuffer();
    
public DLIModelMigrationWizard()
{
    super();
    // The title comes from the label bundle once, when the field initializer runs before this
    // constructor body.
    setWindowTitle(title);
}

@Override
public void addPages()
{
    migrationWizardPage1 = new DLIModelMigrationWizardPage1(" ");
    // The wizard has exactly this one page, so canFinish depends only on it.
    addPage(migrationWizardPage1);
}

@Override
public boolean canFinish()
{
    // we should not allow new project creation if the migration wizard page has not been
    // successfully completed
    boolean retVal = false;
    // The result mirrors the page's completion state; the page decides when its inputs are valid.
    if (migrationWizardPage1.isPageComplete())
    {
        retVal = true;
    }
    return retVal;
}

@Override
public boolean performFinish()
{
    // Wraps doFinish so it can run inside the progress dialog, which only accepts an
    // IRunnableWithProgress.
    IRunnableWithProgress op = new IRunnableWithProgress()
    {
        // Runs on a worker thread (pmd.run with fork=true). Any Throwable from doFinish is logged
        // and passed on as an InvocationTargetException, so performFinish reports it through the
        // InvocationTargetException branch below and returns false.
        public void run(IProgressMonitor monitor) throws InvocationTargetException
        {
            try
            {
                doFinish(monitor);
            }
            catch (Throwable e)
            {
                logger.throwing(getClass().getName(), "performFinish()", e);
                logger.error(e);
                throw (e instanceof InvocationTargetException) ? (InvocationTargetException) e : new InvocationTargetException(e);
            }
            finally
            {
                // Called on success and failure alike, so the progress dialog always sees the task
                // end.
                monitor.done();
            }
        }
    };

    // Display.getCurrent is non-null here because performFinish is invoked on the UI thread by the
    // wizard dialog.
    ProgressMonitorDialog pmd = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
    try
    {
        // fork=true runs op on a worker thread and cancelable=true shows a cancel button; this
        // call blocks until op returns.
        pmd.run(true, true, op);
    }
    catch (InterruptedException e)
    {
        logger.error(e);
        return false;
    }
    catch (InvocationTargetException e)
    {
        logger.error(e);
        // The wrapped cause carries the message shown to the user; a doFinish error thus appears
        // in an error dialog and the wizard stays open.
        Throwable realException = e.getTargetException();
        MessageDialog.openError(getShell(), "Error", realException.getMessage());
        return false;
    }
    catch (Throwable e)
    {
        logger.error(e);
    }
    return true;
}

@Override
public boolean performCancel()
{
    // Disposes the wizard and returns true so the dialog closes without importing anything.
    dispose();
    return true;
}

@SuppressWarnings("unused")
public void init(IWorkbench wb, IStructuredSelection selection)
{
}

    /**
     * Runs on the progress dialog's worker thread. It returns quietly when no directory or no
     * projects are chosen. For each project it picks a target name, creates it, ticks the monitor
     * once and imports the sources. Any exception other than the per-file ImporterException stops
     * the loop, and the projects created so far remain.
     */
    private void doFinish(IProgressMonitor monitor) throws IOException, ModelException,
            ParserConfigurationException, SAXException, CoreException, InvocationTargetException
{
    ArrayList<String> projNames = new ArrayList<String>();

    selectedWorkspaceDir = migrationWizardPage1.getCurrentDir();
    migrateAL = migrationWizardPage1.getMigrateAL();

    // An empty or null directory means nothing to import, so the wizard closes without creating
    // projects.
    if ((selectedWorkspaceDir == null) || (selectedWorkspaceDir.isEmpty()))
    {
        return;
    }

    if ((migrateAL == null) || (migrateAL.isEmpty()))
    {
        return;
    }

    // Used only to test whether a candidate project name already exists.
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

    for (String projectName : migrateAL)
    {
        String newProjectName = projectName;
        // When overwriting, the target keeps the source name and is created or reused as is, and
        // no schema check is made.
        if (migrationWizardPage1.doOverwrite() == false)
        {
            String append = migrationWizardPage1.getSuffix();

            if (append != null && !append.trim().isEmpty())
            {
                suffix = append;
            }

            // The target name is built before renaming. For example, with suffix "_ex", project
            // "ORDERS" becomes "ORDERS_ex", and renameProject then adds a number if that name is
            // taken.
            newProjectName = newProjectName + suffix;
            newProjectName = renameProject(newProjectName, root);

            // Checked against the source project's folder, not the renamed target; only projects
            // imported under a new name are reported.
            if (projectHasXML(selectedWorkspaceDir, projectName))
            {
                projNames.add(projectName);
            }
        }

        // Import project
        ProjectTreeFileHelper.createNewProject(newProjectName);
        // One unit of work per project, reported before its sources are imported.
        monitor.worked(1);
        // Reads from the source project name but writes into the possibly renamed target project.
        importIMSSource(selectedWorkspaceDir, projectName, newProjectName, monitor);
    }

    // Report projects that contain XML schema files
    if (!projNames.isEmpty())
    {
        // Header line from the error bundle, followed by one source project name per line.
        buf.append(WorkbenchPlugin.errors.getString("DMUPPMW06")).append("\n");
        for (String prjName : projNames)
        {
            buf.append(prjName).append("\n");
        }

        // Unable to run dialog box in run() so run it asynchronously
        getShell().getDisplay().asyncExec(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    Warnings warnings = new Warnings(getShell(), WorkbenchPlugin.errors.getString("EISRC27"), null,
                                WorkbenchPlugin.errors.getString("DMUPPMW05"), MessageDialog.WARNING,
                                new String[] { IDialogConstants.OK_LABEL }, 0);
                    // buf is read here, when the runnable runs, not when it was queued.
                    warnings.setWarnings(buf.toString());
                    warnings.open();
                }
                catch (Throwable e)
                {
                    // A failure to show the warning is only logged; the import itself has already
                    // finished.
                    logger.throwing(getClass().getName(), "run()", e);
                    logger.error(e);
                }
            }
        });
    }
}

/**
 * Returns the first name not used by an existing workspace project, recursing until one is free.
 * If the text after the last underscore is an integer, that integer is incremented. Otherwise "_"
 * plus the next shared counter value is appended. For example, with "ORDERS_ex" taken, "ex" is not
 * numeric and counter 0 becomes 1, giving "ORDERS_ex_1". If that is taken too, "1" parses and the
 * name becomes "ORDERS_ex_2".
 */
private String renameProject(String name, IWorkspaceRoot root)
{
    String newName = name;
    String leftOver = "";

    // getProject only creates a handle; exists() reports whether such a project is really in the
    // workspace.
    IProject project = root.getProject(newName);

    // If project name exists
    if (project.exists())
    {
        int pos = newName.lastIndexOf("_");

        // No underscore
        if (pos == -1)
        {
            // A name with no underscore, such as "ORDERS", becomes "ORDERS_" plus the next counter
            // value.
            counter++;
            newName = newName + "_" + counter;
            newName = renameProject(newName, root);
            return newName;
        }

        // Has underscore - Get number at end of project name
        leftOver = newName.substring(pos + 1);
        try
        {
            // Integer.valueOf throws NumberFormatException for text that is not numeric, including
            // an empty tail such as in "ORDERS_".
            int count = Integer.valueOf(leftOver);
            count++;
            String temp = newName.substring(0, pos);
            newName = temp + "_" + count;
            newName = renameProject(newName, root);
            return newName;
        }
        catch (NumberFormatException e)
        {
            // NumberFormatException occurs if the end of the project name is not a number
            counter++;
            newName = newName + "_" + counter;
            newName = renameProject(newName, root);
            return newName;
        }
    }

    return newName;
}

/**
 * True when <workspace>/<project>/XMLSchema lists at least one .xsd file.
 */
private boolean projectHasXML(String sourceWorkspace, String sourceProject)
{
    File imssource = null;
    File[] xmlSource = null;
    imssource = new File(sourceWorkspace + File.separator + sourceProject + File.separator + xmlSchema);
    // listFiles returns null when the folder is missing or not a directory, which is treated the
    // same as no schemas.
    xmlSource = imssource.listFiles(new XmlFileFilter());

    if (xmlSource != null && xmlSource.length > 0)
    {
        return true;
    }

    return false;
}

/**
 * A missing IMSSource folder means nothing is imported, although the target project has already
 * been created. The MDL document is parsed once and shared by the PSB and DBD passes. PSBs are
 * processed before DBDs, so related PSBs exist when findRelatedPSBs runs.
 */
private void importIMSSource(String sourceWorkspace, String sourceProject, String targetProject,
                IProgressMonitor monitor) throws CoreException, IOException, ModelException,
                ParserConfigurationException, SAXException, InvocationTargetException
{
    File imssource = null;
    imssource = new File(sourceWorkspace + File.separator + sourceProject + File.separator + imsSource);
    if (imssource == null || !imssource.exists() || !imssource.isDirectory())
    {
        return;
    }

    IMSSourceImporter importer = new IMSSourceImporter();
    // Parsed for the source project as a whole; both marshall passes read attributes from this one
    // document.
    Document mdlDoc = DmuToWbMigration.parseMDLFile(sourceWorkspace, sourceProject);

    File[] psbSources = imssource.listFiles(new PSBFileFilter());
    marshallPSB(targetProject, psbSources, importer, sourceWorkspace, sourceProject, mdlDoc, monitor);

    File[] dbdSources = imssource.listFiles(new DBDFileFilter());
    Vector<DbdModel> dbds = marshallDBD(targetProject, dbdSources, importer, sourceWorkspace, sourceProject, mdlDoc, monitor);
    // The DBD names that were really imported become the key for finding related PSBs in the
    // target project.
    ArrayList<String> dbdNames = new ArrayList<String>();
    for (DbdModel oneDbd : dbds)
    {
        dbdNames.add(oneDbd.getDBDName());
    }

    List<PsbModel> listPsb = null;
    // Related PSBs are searched for only when at least one DBD was imported; otherwise listPsb
    // stays null and no views are generated.
    if (dbds.size() > 0)
    {
        listPsb = ProjectTreeFileHelper.findRelatedPSBs(targetProject, dbdNames);
    }

    if (listPsb != null)
    {
        marshallGeneratedDbViews(targetProject, listPsb, monitor);
    }
}

/**
 * Runs only when the preference explorer_enable_ims_jdbc is true, and then writes one generated
 * database view per PSB with one monitor tick each. createReplacement carries the user's choice
 * across iterations: after a Yes answer, later PSBs skip the identifier check and the template
 * wizard opens for each, until the user cancels it.
 */
private void marshallGeneratedDbViews(String projectName, List<PsbModel> listPsb, IProgressMonitor monitor)
                throws CoreException, InvocationTargetException
{
    IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
    if (store.getBoolean("explorer_enable_ims_jdbc"))
    {
        boolean createReplacement = false;
        for (int i = 0; i < listPsb.size(); i++)
        {
            PsbModel currPsb = listPsb.get(i);
            String psbName = currPsb.getPsbName();

            // Make sure psb name is a valid java identifier
            if (!createReplacement)
            {
                // The check uses the workspace's Java source and compliance settings, since which
                // names count as valid identifiers depends on them.
                String complianceLevel = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
                String sourceLevel = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
                if (JavaConventions.validateIdentifier(psbName, sourceLevel, complianceLevel).isOK() == false)
                {
                    MessageDialog messageDialog = new MessageDialog(getShell(),
                                                                    WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_7"),
                                                                    null,
                                                                    WorkbenchPlugin.errors.getString("IMPORT_WIZ_011"),
                                                                    MessageDialog.QUESTION,
                                                                    new String[] { IDialogConstants.YES_LABEL,
                                                                                  IDialogConstants.NO_LABEL }, 0);

                    MessageDialogRunner runner = new MessageDialogRunner(messageDialog);
                    // syncExec blocks the worker thread until the question dialog is answered on
                    // the display thread.
                    getShell().getDisplay().syncExec(runner);
                    // A return code of 0 is the first button, Yes; No or closing the dialog leaves
                    // createReplacement false, and the view is still generated.
                    createReplacement = (messageDialog.getReturnCode() == 0 ? true : false);
                }
            }

            // Let the user manage the replacement template
            if (createReplacement)
            {
                try
                {
                    ManageTemplateController controller = new ManageTemplateController(projectName);
                    ManageTemplateWizard wizard = new ManageTemplateWizard(controller);
                    WizardDialog dialog = new WizardDialog(getShell(), wizard);
                    WizardDialogRunner runner = new WizardDialogRunner(dialog);
                    getShell().getDisplay().syncExec(runner);

                    // Canceled
                    if (dialog.getReturnCode() == 1)
                    {
                        createReplacement = false;
                    }
                }
                catch (ModelException e)
                {
                    throw new InvocationTargetException(e);
                }
            }

            monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD003") +
                            WorkbenchPlugin.colon.getString("COLON") + psbName);
            // Runs whatever was decided in the dialogs above, so every related PSB gets a view
            // written.
            ProjectTreeFileHelper.marshallGeneratedDbView(projectName, currPsb);
            monitor.worked(1);
        }
    }
}

/**
 * This will process the psb's and save them off into the importer project
 * @param targetProject
 * @param psbSources
 * @param importer
 * @param sourceWorkspace
 * @param sourceProject
 * @param mdlDoc
 * @param monitor
 */
private void marshallPSB(String targetProject, File[] psbSources, IMSSourceImporter importer,
                String sourceWorkspace, String sourceProject, Document mdlDoc, IProgressMonitor monitor)
                throws IOException, ModelException, CoreException
{

    // A null array, meaning the folder could not be listed, or an empty one, means there is
    // nothing to import.
    if (psbSources == null || psbSources.length <= 0)
    {
        return;
    }
    for (File psbFile : psbSources)
    {

        try
        {
            // Only the first parsed resource of each file is used, and only when it really is a
            // PSB; a .psb file holding a DBD is skipped.
            Vector<IImsResourceModel> imsResources = importer.importImsResource(psbFile.getAbsolutePath());

            if (imsResources.size() > 0)
            {
                IImsResourceModel res = imsResources.get(0);

                if (res.isPSB())
                {
                    PsbModel psb = (PsbModel) res;
                    String psbName = psb.getPsbName();
                    // The original file is copied into the project before the model is changed by
                    // the MDL attributes.
                    savePSBSourceToProject(targetProject, psbName, psbFile, monitor);

                    // The metadata marshalled below includes these MDL attributes.
                    DmuToWbMigration.augmentPsbWithMDLAttrs(psb, mdlDoc);

                    ByteArrayOutputStream psbOutputStream = new ByteArrayOutputStream();
                    // Marshalled into memory so the bytes can be handed to the workspace API as an
                    // InputStream.
                    psb.marshall(psbOutputStream);
                    ByteArrayInputStream psbInputStream = new ByteArrayInputStream(
                                    psbOutputStream.toByteArray());
                    IFile psbMetaFile = ProjectTreeFileHelper.getPsbMetadataFile(targetProject,
                                    psb.getPsbName());

                    // create fails for a file that already exists, so an existing metadata file is
                    // replaced with setContents instead; both are called with force true.
                    if (!psbMetaFile.exists())
                    {
                        psbMetaFile.create(psbInputStream, true, monitor);
                    }
                    else
                    {
                        psbMetaFile.setContents(psbInputStream, true, true, monitor);
                    }

                    // The generated PSB source is written after the metadata file.
                    generateImportedPSB(psb, targetProject, monitor);

                    psbInputStream.close();
                }
            }
        }
        catch (ImporterException e)
        {
            logger.error(e);
            // Don't stop at one, this would include warnings
            // let others get marshalled. 
        }

    }

}

/**
 * Copies the raw .psb file into the target project under its unqualified file name; psbName does
 * not affect the stored name.
 */
private void savePSBSourceToProject(String targetProject, String psbName, File psbFile,
                IProgressMonitor monitor) throws CoreException, IOException
{
    // The stream is closed whether or not marshalling succeeds.
    InputStream is = new FileInputStream(psbFile);
    try
    {
        ProjectTreeFileHelper.marshallImportedPsbFile(targetProject, ProjectTreeFileHelper.getUnqualFileName(psbFile.getPath()), is);
    }
    finally
    {
        is.close();
    }
}

private void generateImportedPSB(PsbModel psbModel, String targetProject,
                IProgressMonitor monitor) throws CoreException, ModelException
{
    // Used for the entering trace; the exiting trace passes its own literal.
    final String METHOD_NAME = "generateImportedPSB(PsbModel psbModel, String projectName, IProgressMonitor monitor) ";
    logger.entering(this.getClass().getName(), METHOD_NAME, new Object[] {});
    // Marshall the PSB to generated-src copy
    IFile generatedSrcPsbFile = ProjectTreeFileHelper.getGenedSrcPsbFile(targetProject,
                    psbModel.getPsbName());
    String genedSrcFilePath = generatedSrcPsbFile.getName();
    monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD005")
                    + WorkbenchPlugin.colon.getString("COLON") + genedSrcFilePath);
    ProjectTreeFileHelper.marshallGeneratedPsbFile(targetProject, psbModel);
    logger.exiting(this.getClass().getName(),
                    "generateImportedPSB(PsbModel psbModel, String projectName, IProgressMonitor monitor)  ",
                    new Object[] {});
}

/**
 * Copies the raw .dbd file into the target project under its unqualified file name, the same way
 * savePSBSourceToProject copies PSBs.
 */
private void saveDBDSourceToProject(String targetProject, String dbdName, File dbdFile,
                IProgressMonitor monitor) throws CoreException, IOException
{
    InputStream is = new FileInputStream(dbdFile);
    try
    {
        ProjectTreeFileHelper.marshallImportedDbdFile(targetProject, ProjectTreeFileHelper.getUnqualFileName(dbdFile.getPath()), is);
    }
    finally
    {
        is.close();
    }
}

/**
 * Writes three outputs per DBD in order: the generated DBD source, the DDL, and the
 * catalog-enabled DBD source. A progress subtask shows each DBD file's full workspace path.
 */
private void generateImportedDbd(DbdModel dbdModel, String projectName, IProgressMonitor monitor)
                throws CoreException, IOException, ModelException
{
    final String METHOD_NAME = "generateImportedDbd(DbdModel dbdModel, String projectName, IProgressMonitor monitor)";
    logger.entering(this.getClass().getName(), METHOD_NAME, new Object[] {});
    IFile generatedSrcDbdFile = ProjectTreeFileHelper.getGenedSrcDbdFile(projectName, dbdModel
                    .getDbd().getDbdName());
    monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD006")
                    + WorkbenchPlugin.colon.getString("COLON")
                    + generatedSrcDbdFile.getFullPath().toString());
    ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
    // Generated from the same DBD model as the file above, so both reflect the encoding and MDL
    // attributes set in marshallDBD.
    ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);

    IFile generatedCatSrcDbdFile = ProjectTreeFileHelper.getGenedCatalogSrcDbdFile(projectName,
                    dbdModel.getDbd().getDbdName());
    monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD006")
                    + WorkbenchPlugin.colon.getString("COLON")
                    + generatedCatSrcDbdFile.getFullPath().toString());
    ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
    logger.exiting(this.getClass().getName(),
                    "generateImportedDbd(DbdModel dbdModel, String projectName, IProgressMonitor monitor)",
                    new Object[] {});
}

/**
 * This will process the dbds and save them off into the importer project
 * @param targetProject
 * @param dbdSources
 * @param importer
 * @param sourceWorkspace
 * @param sourceProject
 * @param mdlDoc
 * @param monitor
 */
private Vector<DbdModel> marshallDBD(String targetProject, File[] dbdSources,
                IMSSourceImporter importer,
                String sourceWorkspace, String sourceProject, Document mdlDoc, IProgressMonitor monitor) throws IOException, ModelException,
                CoreException, ParserConfigurationException, SAXException
{
    // Returns every DBD model recognized in the folder, in listing order. It always returns a
    // non-null Vector, empty when there is nothing to import, so callers can iterate without a
    // null check.
    Vector<DbdModel> retVal = new Vector<DbdModel>();
    if (dbdSources == null || dbdSources.length <= 0)
    {
        return retVal;
    }
    for (File dbdFile : dbdSources)
    {

        try
        {
            // As with PSBs, only the first resource is used, and only when it is a DBD.
            Vector<IImsResourceModel> imsResources = importer.importImsResource(dbdFile.getAbsolutePath());

            if (imsResources.size() > 0)
            {
                IImsResourceModel res = imsResources.get(0);

                if (res.isDBD())
                {
                    DbdModel dbd = (DbdModel) res;

                    // use the default DBD encoding from the preferences
                    String defaultEncoding = WorkbenchPlugin.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection");
                    dbd.setEncoding(defaultEncoding);
                    // Added as soon as the model is recognized, before its files are written;
                    // importIMSSource uses this list to name the DBDs.
                    retVal.add(dbd);

                    String dbdName = dbd.getDBDName();
                    saveDBDSourceToProject(targetProject, dbdName, dbdFile, monitor);

                    // The same MDL document already used for the PSBs is read again here for the
                    // DBD attributes.
                    DmuToWbMigration.augmentDbdWithMDLAttrs(dbd, mdlDoc);
                    
                    ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
                    dbd.marshall(dbdOutputStream);
                    ByteArrayInputStream dbdInputStream = new ByteArrayInputStream(
                                    dbdOutputStream.toByteArray());
                    IFile dbdMetaFile = ProjectTreeFileHelper.getDbdMetadataFile(targetProject, dbd
                                    .getDBDName());
                    // Same create-or-replace rule as for PSB metadata, since create fails on an
                    // existing file.
                    if (!dbdMetaFile.exists())
                    {
                        dbdMetaFile.create(dbdInputStream, true, monitor);
                    }
                    else
                    {
                        dbdMetaFile.setContents(dbdInputStream, true, true, monitor);
                    }

                    generateImportedDbd(dbd, targetProject, monitor);

                    dbdInputStream.close();
                }
            }
        }
        catch (ImporterException e)
        {
            logger.error(e);
            // don't stop at one, this would include warnings
        }

    }
    return retVal;
}

/**
 * Inner class, so each instance is tied to the wizard instance; matching is by name only and
 * case-sensitive, so "A.XSD" is not accepted.
 */
class XmlFileFilter implements FileFilter
{

    public boolean accept(File pathname)
    {
        if (pathname.getName().endsWith(".xsd"))
        {//$NON-NLS-1$
            return true;
        }
        return false;
    }
}

/**
 * Accepts names ending exactly in ".xmi", case-sensitive.
 */
class XmiFileFilter implements FileFilter
{

    public boolean accept(File pathname)
    {
        if (pathname.getName().endsWith(".xmi"))
        {//$NON-NLS-1$
            return true;
        }
        return false;
    }
}

/**
 * Selects the files that marshallDBD parses; ".DBD" in upper case is not matched.
 */
class DBDFileFilter implements FileFilter
{

    public boolean accept(File pathname)
    {
        if (pathname.getName().endsWith(".dbd"))
        {//$NON-NLS-1$
            return true;
        }
        return false;

    }

}

/**
 * Selects the files that marshallPSB parses; matching is case-sensitive, so ".PSB" is not matched.
 */
class PSBFileFilter implements FileFilter
{

    public boolean accept(File pathname)
    {
        if (pathname.getName().endsWith(".psb"))
        {//$NON-NLS-1$
            return true;
        }
        return false;

    }

}

}
