/*
 * Lays out and maintains Eclipse workspace projects that hold database (DBD) and program (PSB)
 * metadata. It creates such a project with its natures and Java classpath. It resolves the folders
 * for metadata, imported source, generated source and catalog source, creating them on demand, and
 * reads or writes files in them. Metadata is written as XML through JAXB or the models' own
 * marshall methods, and generated source, DDL and Java database-view classes come from generator
 * classes and are stored as derived resources. A separate read-only catalog project serves as a
 * staging area whose imported files can be moved into a target project. The static fields
 * fileLocation and fileFound are shared by getDBViewPath, searchFileRecursive,
 * formatFileLocationString and the check...InProjectTree methods, and each of those entry points
 * resets fileFound before it searches.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.metadata.dbd.Dbd;
import com.ibm.im.ims.metadata.imsresourcetemplates.ImsResourceTemplates;
import com.ibm.im.ims.metadata.psb.Psb;
import com.ibm.im.ims.workbench.model.ConnectionProfileModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.ResourceTemplatesModel;
import com.ibm.im.ims.workbench.model.TemplateModel;
import com.ibm.ims.explorer.common.ExplorerCommonPlugin;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Every public member is static, so callers use the class without an instance, and the only shared
 * mutable state is the handful of static fields below.
 */
public class ProjectTreeFileHelper {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA " +
            "(C) Copyright IBM Corp. 2010, 2015. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
            "GSA ADP Schedule Contract with IBM Corp.";


    
    public enum dsLang
    {
        cobol,
        pli
    }
    
    /**
     * Shared logger used for entering/exiting traces, finest-level diagnostics and error reporting
     * by every method here.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();
    
  /**
   * Name of the staging project that getCatalogReadOnlyProject creates and opens on demand;
   * removeAllTempResources empties its metadata folders and the move...ToTarget methods take their
   * source files from it.
   */
  public static final String CATALOG_PROJECT_NAME     = "IMS_Explorer_Catalog_ReadOnly";
  
 /**
  * Both extensions keep their leading dot; the list methods compare with substring(1) because
  * IResource.getFileExtension returns the extension without the dot, e.g. "dbd" for "DBD1.dbd".
  */
 public static final String DBD_META_EXTENTION       = ".dbd";
 public static final String PSB_META_EXTENTION       = ".psb";
 public static final String JAVA_METADATA_FOLDER     = "IMS Universal Drivers Metadata";
 public static final String TOP_DBD_FOLDER           = "DBD";
 /**
  * The source folder names are read from the workbench label bundle when the class loads, so the
  * real folder names on disk depend on that bundle's strings.
  */
 public static final String TOP_DBD_SOURCE_FOLDER    = WorkbenchModelBundle.getLabel().getString("WB816");
 public static final String TOP_PSB_FOLDER           = "PSB";
 public static final String TOP_PSB_SOURCE_FOLDER    = WorkbenchModelBundle.getLabel().getString("WB815");
 public static final String IMPORTED_SOURCE_FOLDER   = WorkbenchModelBundle.getLabel().getString("SOURCE_IMPORTED");
 public static final String GENED_SOURCE_FOLDER      = WorkbenchModelBundle.getLabel().getString("SOURCE_GENERATED");
 public static final String Catalog_DBD_SOURCE_FOLDER = WorkbenchModelBundle.getLabel().getString("CATALOG_DBD_FOLDER");
 public static final String Catalog_PSB_SOURCE_FOLDER = WorkbenchModelBundle.getLabel().getString("CATALOG_PSB_FOLDER");
 public static final String LIB_PATH                 = "lib/";
 public static final String PROJ_PREF_NODE_ID        = "com.ibm.im.ims.workbench";
 public static final String PROJ_PREF_ProjectUUID    = "ProjectUUID";
 /**
  * Suffix appended to a PSB name to form the database view source file name, e.g. PSB "PSB1" gives
  * "PSB1DatabaseView.java".
  */
 public static final String dbFileExtension          = "DatabaseView.java";
 public static final String EXPLORER_PROJ_NATURE     = "com.ibm.im.ims.workbench.nature";
  
 /**
  * Built once: two platform line separators followed by "COMMIT DDL;", appended to every generated
  * DDL file so the statement stands alone after a blank line.
  */
 private static final String COMMIT_DDL = new StringBuilder().append(System.getProperty("line.separator")).
         append(System.getProperty("line.separator")).append("COMMIT DDL;").toString();
    
    /**
     * Holds the last value computed by getCurrentDir; it is recomputed on each call rather than
     * cached.
     */
    private static String currentDir;
    
    /**
     * Search state shared between getDBViewPath, searchFileRecursive and formatFileLocationString:
     * fileLocation holds the full workspace path of the view file found, fileFound stops all
     * levels of the recursive search once set.
     */
    private static IPath fileLocation;
    private static boolean fileFound = false;

    /**
     * File name ".replacementTemplates"; getResourceTemplatesFile places it directly in the
     * project's directory on disk, next to the .project file rather than under any folder.
     */
    private static String TEMPLATE_EXTENTION ="." + "replacementTemplates";

    /**
     * This method checks the Eclipse workspace folder for project folders.
     * It returns a hash map with a project name and it's directory name.
     * 
     * @return projHash - A HashMap with project name and project directory.
     */
    public static HashMap<String, String> getAllProjectFromOS(){
        // Keys are upper-cased folder names and values keep the original case, so lookups by
        // upper-case name are case-insensitive; two folders differing only in case share one key
        // and the later one listed replaces the earlier.
        HashMap<String, String> projHash = new HashMap<String, String>();
        // Reads the workspace directory on disk rather than the workspace model, so every
        // sub-directory counts, whether or not it is registered as a project.
        File root = Platform.getLocation().toFile();
        if(root.isDirectory()){
            for(File f : root.listFiles()){
                if(f.isDirectory()){
                    projHash.put(f.getName().toUpperCase(), f.getName());
                }
            }
        } else {
            return projHash;
        }
        return projHash;
    }
    
    /**
     * @param monitor
     * @throws CoreException 
     */
    public static void removeAllTempResources(IProgressMonitor monitor) throws CoreException {
        
        // Deletes every ".dbd" and ".psb" metadata file from the catalog project's DBD and PSB
        // folders; force=true deletes files even when they are out of sync with the file system.
        // Imported source files left there are not touched.
        Vector<IFile> dbdFiles = getDbdMetadataFileList(CATALOG_PROJECT_NAME);
        for(int i = 0; i < dbdFiles.size(); i++)
        {
            IFile currFile = dbdFiles.get(i);
            currFile.delete(true, monitor);
        }
        
        Vector<IFile> psbFiles = getPsbMetadataFileList(CATALOG_PROJECT_NAME);
        for(int i = 0; i < psbFiles.size(); i++)
        {
            IFile currFile = psbFiles.get(i);
            currFile.delete(true, monitor);
        }
        
    }
    
    /**
     * @param containerName
     * @throws CoreException 
     */
    public static void deleteProject(String containerName) throws CoreException {
        // Does nothing when no project of that name exists; otherwise deletes it with force=true
        // and no progress reporting.
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = root.getProject(containerName);
        NullProgressMonitor monitor = new NullProgressMonitor();            
        if (project.exists()) {
            project.delete(true, monitor);
        }
        
    }
    
    /**
     * @param containerName
     * @throws CoreException
     * @throws IOException
     */
    public static void createNewProject(String containerName) throws CoreException, IOException
    {
    	// Returns early for an existing project, so natures, folders and classpath of an existing
    	// project are never altered. The order matters: the project must be created and opened
    	// before its description can be set or folders created in it.
    	logger.entering("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "createNewProject(String containerName)");
    	  
        // setNatureIds below replaces the whole nature list with exactly these two: the workbench
        // nature and the JDT Java nature.
        String[] natures = { EXPLORER_PROJ_NATURE, "org.eclipse.jdt.core.javanature" };
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        
        logger.finest("root location: " + root.getRawLocation().toString());
        
        IProject project = root.getProject(containerName);
        if (project.exists()){
            return;
        }
        NullProgressMonitor monitor = new NullProgressMonitor();
        project.create(monitor);
        
        // Opening is required here because getDatabaseFolder, getProgramFolder and
        // getTopJavaMetadataFolder return null for a closed project.
        project.open(monitor);
        
        IProjectDescription desc = project.getDescription();
        desc.setNatureIds(natures);
        project.setDescription(desc, monitor);
        
        IFolder dbFolder = getDatabaseFolder(containerName);
        if (!dbFolder.exists()){
            // force=false so creation fails rather than overwrite an out-of-sync folder;
            // local=true creates it on disk at once.
            dbFolder.create(false, true, monitor);
        }
        
        IFolder progFolder = getProgramFolder(containerName);
        if(!progFolder.exists()){
            progFolder.create(false, true, monitor);
        }
        
        IFolder javaMetadataFolder = getTopJavaMetadataFolder(containerName);
        // The null check covers getTopJavaMetadataFolder's result for a closed project; after the
        // open above it is expected to be a folder handle.
        if(javaMetadataFolder != null && !javaMetadataFolder.exists()){
            javaMetadataFolder.create(false, true, monitor);
        }
        
        IJavaProject javaProject = JavaCore.create(project);
        
        File javaHome = new File(System.getProperty("java.home"));
        // JRE_LIB is a workspace-wide classpath variable set to java.home/lib/rt.jar; it is not
        // one of this project's classpath entries.
        IPath jreLibPath = new Path(javaHome.getPath()).append("lib").append("rt.jar");

        // A null result means the library jar was not located, and the classpath below is then
        // built with two entries instead of three.
        String imsjavaPathStr = ExplorerCommonPlugin.getLibJarPath( "imsudb.jar", logger);
        
        logger.finest("imsjavaPathStr: " + imsjavaPathStr);
        JavaCore.setClasspathVariable("JRE_LIB", jreLibPath, monitor);
        IPath javaMetadataPath = project.getFullPath().append(JAVA_METADATA_FOLDER);
        
        // The output location is the same folder as the single source entry, so compiled classes
        // are written beside the generated view sources.
        javaProject.setOutputLocation(javaMetadataPath, monitor);
        
        // Sized 3 when the jar path is known and 2 otherwise; slot 0 is the metadata source
        // folder, slot 1 the JRE container, slot 2 the jar library.
        IClasspathEntry[] cpEntry = new IClasspathEntry[imsjavaPathStr != null ? 3 : 2];
        cpEntry[0] = JavaCore.newSourceEntry(javaMetadataPath);
        
      
        cpEntry[1] = JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER"));
        if(imsjavaPathStr != null) {
            
            logger.finest("imsjavaPathStr: " +imsjavaPathStr);
            cpEntry[2] = JavaCore.newLibraryEntry(new Path(imsjavaPathStr), null, null);
        }
        
        // setRawClasspath replaces the whole classpath, so any default entries JDT would have
        // added are discarded.
        javaProject.setRawClasspath(cpEntry, monitor);
        logger.exiting("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "createNewProject(String containerName)");      
    }

    /**
     * This method generates the DBD Source file and marshal it under the "Generated"
     * folder.
     * 
     * @param projectName   - name of project
     * @param dbdModel      - the dbd model 
     * @throws ModelException
     * @throws CoreException
     */
    public static void marshallGeneratedDbdFile(String projectName, DbdModel dbdModel) 
            throws ModelException, CoreException{
        // The generated file is named exactly after the DBD, with no extension, inside the
        // generated DBD source folder, which getGenedSrcDbdFile creates if missing. Passing false
        // asks the generator for the non-catalog variant; marshallCatalogEnabledGeneratedDbdFile
        // passes true.
        IFile generatedSrcDbdFile = getGenedSrcDbdFile(projectName, dbdModel.getDbd().getDbdName());
        
        ByteArrayInputStream genSrcDbdInputStream = DBDSourceGenerator.genDbdSrc(dbdModel, 
                false);
        // Create-or-replace: a new file is created with force=true, an existing one is overwritten
        // with force=true and keepHistory=true so the previous content stays in local history.
        if (!generatedSrcDbdFile.exists()){
            generatedSrcDbdFile.create(genSrcDbdInputStream, true, null);
        } else {
            generatedSrcDbdFile.setContents(genSrcDbdInputStream, true, true, null);
        }
        // Marking the file derived tells Eclipse it is regenerated output, which team providers
        // and searches can exclude.
        generatedSrcDbdFile.setDerived(true, null);
    }

    /**
     * @param projectName
     * @param dbdModel
     * @throws ModelException
     * @throws CoreException
     */
    public static void marshallGeneratedDdlFile(String projectName, DbdModel dbdModel) 
            throws ModelException, CoreException{
        // MSDB databases get no DDL file at all; for other access types the file "<DBD>.ddl" sits
        // beside the generated DBD source in the same folder.
        if(dbdModel.getAccessType() != DBDConstants.MSDB) {
            IFile generatedDdlFile = getGenedSrcDbdFile(projectName, 
                    dbdModel.getDbd().getDbdName() + ".ddl");
            
            String ddlStatements = DatabaseDDLGenerator.genDbdDdl(dbdModel, true, false, true);
            // A null result from the generator writes nothing and leaves any existing DDL file
            // unchanged.
            if(ddlStatements != null) {
                // E.g. on a "\n" platform, "CREATE X;" becomes "CREATE X;\n\nCOMMIT DDL;".
                ddlStatements += COMMIT_DDL;
                ByteArrayInputStream genSrcDbdInputStream = 
                        new ByteArrayInputStream(ddlStatements.getBytes());
                
                if (!generatedDdlFile.exists()){
                    generatedDdlFile.create(genSrcDbdInputStream, true, null);
                } else {
                    generatedDdlFile.setContents(genSrcDbdInputStream, true, true, null);
                }
                generatedDdlFile.setDerived(true, null);
            }
        }
    }

    /**
     * @param projectName
     * @param psbModel
     * @throws ModelException
     * @throws CoreException
     */
    public static void marshallGeneratedDdlFile(String projectName, PsbModel psbModel) 
            throws ModelException, CoreException{
        // PSB counterpart: writes "<PSB>.ddl" into the generated PSB source folder beside the
        // generated PSB source file.
        IFile generatedDdlFile = getGenedSrcPsbFile(projectName, 
                psbModel.getPsbName() + ".ddl");
        
        String ddlStatements = ProgramDDLGenerator.genPsbDdl(projectName, psbModel, 
                null, false, false, true);
        // As for the DBD overload, a null DDL string writes nothing and leaves any existing file
        // as it is.
        if(ddlStatements != null) {
            ddlStatements += COMMIT_DDL;
            ByteArrayInputStream genSrcPsbInputStream = new ByteArrayInputStream(ddlStatements.getBytes());
            if (!generatedDdlFile.exists()){
                generatedDdlFile.create(genSrcPsbInputStream, true, null);
            } else {
                generatedDdlFile.setContents(genSrcPsbInputStream, true, true, null);
            }
            generatedDdlFile.setDerived(true, null);
        }
    }

    /**
     * This method generates the PSB Source file and marshal it under the "Generated"
     * folder.
     * 
     * @param projectName   - name of project
     * @param psbModel      - the psb model 
     * @throws CoreException
     */
    public static void marshallGeneratedPsbFile(String projectName, PsbModel psbModel) throws CoreException{
        // Writes the non-catalog PSB source (false) under the PSB name, no extension, in the
        // generated PSB source folder, created or overwritten with history kept.
        IFile generatedSrcPsbFile = getGenedSrcPsbFile(projectName, psbModel.getPsbName());
        ByteArrayInputStream genSrcPsbInputStream = PSBSourceGenerator.genPsbSrc(psbModel, false);
        if (!generatedSrcPsbFile.exists()){
            generatedSrcPsbFile.create(genSrcPsbInputStream, true, null);
        } else {
            generatedSrcPsbFile.setContents(genSrcPsbInputStream, true, true, null);
        }
        
        generatedSrcPsbFile.setDerived(true, null);
    }
    
    public static void moveImportedPsbFileToTarget(String projectName, String currPsbName) throws CoreException
    {
        // Both handles resolve the imported PSB source folder, creating it if missing, in the
        // target project and in the catalog project respectively, so the move's destination parent
        // always exists.
        IFile destFile = getImportedPsbSourceFile(projectName, currPsbName);
        IFile srcFile = getImportedPsbSourceFile(CATALOG_PROJECT_NAME, currPsbName);
        
        // IResource.move fails when the destination already exists, so an earlier imported copy is
        // deleted first.
        if (destFile.exists()){
            destFile.delete(true, null);
        } 
        // After the move the file no longer exists in the catalog project; destFile now refers to
        // the moved resource, which is then marked derived.
        srcFile.move(destFile.getFullPath(), true, null);
        destFile.setDerived(true, null);
        
    }
    
    public static void moveImportedDbdFileToTarget(String projectName, String currDbdName) throws CoreException
    {
        // Same catalog-to-project move as for PSBs, using the imported DBD source folders.
        IFile destFile = getImportedDbdSourceFile(projectName, currDbdName);
        IFile srcFile = getImportedDbdSourceFile(CATALOG_PROJECT_NAME, currDbdName);
        
        if (destFile.exists()){
            destFile.delete(true, null);
        } 
        srcFile.move(destFile.getFullPath(), true, null);
        destFile.setDerived(true, null);
        
    }
    
    public static void marshallImportedPsbFile(String projectName, String fileName, InputStream is) throws CoreException
    {
        // Writes caller-supplied content into the imported PSB folder; an existing file is
        // overwritten with IResource.FORCE only, so unlike the generated files no local history is
        // kept.
        IFile newFile = getImportedPsbSourceFile(projectName, fileName);
        if(newFile.exists()){
            newFile.setContents(is, IResource.FORCE, null);
        } else {
            newFile.create(is, true, null);
        }
        newFile.setDerived(true, null);
    }
    
    public static void marshallImportedDbdFile(String projectName, String fileName, InputStream is) throws CoreException
    {
        // Same create-or-overwrite as marshallImportedPsbFile, but into the imported DBD source
        // folder.
        IFile newFile = getImportedDbdSourceFile(projectName, fileName);
        if(newFile.exists()){
            newFile.setContents(is, IResource.FORCE, null);
        } else {
            newFile.create(is, true, null);
        }
        newFile.setDerived(true, null);
    }
    
    /**
     * This method generates the catalog enabled DBD Source file and marshal it under the
     * generated catalog source folder of the project.
     * 
     * @param projectName   - name of project
     * @param dbdModel      - the dbd model 
     * @throws ModelException
     * @throws CoreException
     */
    public static void marshallCatalogEnabledGeneratedDbdFile(String projectName, DbdModel dbdModel) 
            throws ModelException, CoreException{
        // Same DBD name as the plain generated file, but stored one level deeper in the generated
        // catalog subfolder, so the two variants never overwrite each other.
        IFile generatedCatSrcDbdFile = getGenedCatalogSrcDbdFile(projectName, dbdModel.getDbd().getDbdName());
        
        // true selects the catalog-enabled variant of the generated DBD source.
        ByteArrayInputStream genSrcDbdInputStream = DBDSourceGenerator.genDbdSrc(dbdModel, true);
        if (!generatedCatSrcDbdFile.exists()){
            generatedCatSrcDbdFile.create(genSrcDbdInputStream, true, null);
        } else {
            generatedCatSrcDbdFile.setContents(genSrcDbdInputStream, true, true, null);
        }
        generatedCatSrcDbdFile.setDerived(true, null);
    }
    
    /**
     * This method generates the catalog enabled PSB Source file and marshal it under the
     * generated catalog source folder of the project.
     * 
     * @param projectName   - name of project
     * @param psbModel      - the psb model 
     * @throws ModelException
     * @throws CoreException
     */
    public static void marshallCatalogEnabledGeneratedPsbFile(String projectName, PsbModel psbModel) throws ModelException
    , CoreException{
        // Catalog-enabled PSB source (true) goes to the generated catalog PSB subfolder under the
        // PSB name.
        IFile generatedCatSrcPsbFile = getGenedCatalogSrcPsbFile(projectName, psbModel.getPsbName());
        ByteArrayInputStream genSrcPsbInputStream = PSBSourceGenerator.genPsbSrc(psbModel, true);
        
        
        if (!generatedCatSrcPsbFile.exists()){
            generatedCatSrcPsbFile.create(genSrcPsbInputStream, true, null);
        } else {
            generatedCatSrcPsbFile.setContents(genSrcPsbInputStream, true, true, null);
        }
        generatedCatSrcPsbFile.setDerived(true, null);
    }
    
    /**
     * @param projectName
     * @param psbModel          
     * @throws CoreException 
     */
    public static Vector<DatabaseViewGeneratorException> marshallGeneratedDbView(String projectName, PsbModel psbModel) throws CoreException
    {
        // Generates Java database view sources for the given model. Templates from the project's
        // templates file are tried first; when none applies, a single view is generated from the
        // PSB as it is. The returned vector is the generator's exception list plus any
        // DatabaseViewGeneratorException caught here.
        DLIDatabaseViewGenerator dbViewGenerator = new DLIDatabaseViewGenerator(projectName);
        Vector<DatabaseViewGeneratorException> exc = null;
        try{
        
            // unmarshallTemplate returns an empty model, not null, when the templates file is
            // missing or the project is closed, so the template path is simply skipped.
            ResourceTemplatesModel resourceTemplateModel = unmarshallTemplate(projectName);
            
            ArrayList<TemplateModel> templates = resourceTemplateModel.getTemplateModels();
            boolean didReplace = false;
            
            String psbName = psbModel.getPsbName();
            if (templates != null && !templates.isEmpty()) {
                didReplace = doReplacement(exc, projectName, psbModel, templates, dbViewGenerator);
                // The generator's exception list is read back only after every replacement has
                // been generated and saved.
                exc = dbViewGenerator.getDBViewExceptions();                
            }
            
            // didReplace is true once any template's variable string occurs in the PSB, even if
            // that template lists no replacement strings; the plain view is then not generated.
            if (!didReplace ) {
                // The returned scrubbed name, not the raw PSB name, names the package folder and
                // the view file.
                String scrubbedPsbName = dbViewGenerator.generateDBViewClass(psbModel);
                exc = dbViewGenerator.getDBViewExceptions();
                
                saveDatabaseViewFile(projectName, scrubbedPsbName, dbViewGenerator, exc);
            }
        } catch (DatabaseViewGeneratorException e)
        {
            logger.throwing("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "marshallGeneratedDbView(String projectName, PsbModel psbModel)", e);
            // A generator failure is appended to the result, creating a one-slot vector when the
            // generator had reported none.
            if(exc == null)
                exc = new Vector<DatabaseViewGeneratorException>(1);
            exc.add(e);
        } catch (Throwable e)
        {
            // Any other failure, including Errors, is logged and swallowed; the caller then
            // receives whatever exceptions were gathered so far, possibly null.
            logger.throwing("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "marshallGeneratedDbView(String projectName, PsbModel psbModel)", e);
            logger.error(e);
        }
        return exc;

    }
    
    /**
     * @param projectName
     * @param psbName          
     * @throws CoreException 
     */
    public static Vector<DatabaseViewGeneratorException> marshallGeneratedDbView(String projectName, String psbName) throws CoreException, ModelException
    {
        // Loads the PSB from its ".psb" metadata file before the try block, so a CoreException or
        // ModelException from loading propagates to the caller instead of being collected.
        PsbModel psbModel = unmarshalPsb(psbName, projectName);
        DLIDatabaseViewGenerator dbViewGenerator = new DLIDatabaseViewGenerator(projectName);
        
        
        
        Vector<DatabaseViewGeneratorException> exc = null;
        try{
        
            ResourceTemplatesModel resourceTemplateModel = unmarshallTemplate(projectName);
            
            ArrayList<TemplateModel> templates = resourceTemplateModel.getTemplateModels();
            boolean didReplace = false;
            
                
            if (templates != null && !templates.isEmpty()) {
                didReplace = doReplacement(exc, projectName, psbModel, templates, dbViewGenerator);
                exc = dbViewGenerator.getDBViewExceptions();                
            }
            
            if (!didReplace ) {
                
                // The workspace's Java source and compliance levels decide which names count as
                // valid identifiers.
                String complianceLevel = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
                String sourceLevel = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
                // Only the untemplated path checks the name: e.g. "PSB1" passes and gets a view,
                // while "PSB-1" fails and produces no file and no error entry.
                if (!JavaConventions.validateIdentifier(psbName, sourceLevel, complianceLevel).isOK()) 
                {
                    //invalid name dont do anything
                } else 
                {   
                    String scrubbedPsbName = dbViewGenerator.generateDBViewClass(psbModel);
                    exc = dbViewGenerator.getDBViewExceptions();
                
                    saveDatabaseViewFile(projectName, scrubbedPsbName, dbViewGenerator, exc);
                }
            }
        } catch (DatabaseViewGeneratorException e)
        {
            // Handled as in the PsbModel overload: the generator failure is appended to the
            // returned vector.
            logger.throwing("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "marshallGeneratedDbView(String projectName, PsbModel psbModel)", e);
            if(exc == null)
                exc = new Vector<DatabaseViewGeneratorException>(1);
            exc.add(e);
        } catch (Throwable e)
        {
            logger.throwing("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "marshallGeneratedDbView(String projectName, PsbModel psbModel)", e);
            logger.error(e);
        }
        
        return exc;
    }
    
   

    /**
     * For each template whose non-empty variable string occurs in the PSB, and for each of its
     * replacement strings, rewrites the PSB name and every GSAM and DB PCB name and alias, then
     * generates and saves one view. The original PCB names and aliases are captured before the
     * replacement loop so each replacement starts from them rather than from the previous
     * replacement's result. The PSB name is read once here, so every template replaces into the
     * original name. The model is left holding the last replacement's names.
     */
    private static boolean doReplacement(Vector<DatabaseViewGeneratorException> exc, String projectName, PsbModel psbModel
            , ArrayList<TemplateModel> templates, DLIDatabaseViewGenerator dbViewGenerator) throws CoreException, 
            DatabaseViewGeneratorException, ModelException {
        String psbName = psbModel.getPsbName();
        boolean didReplace = false;
        for (int i = 0; i < templates.size(); i++) 
        {
            TemplateModel currTemplate = templates.get(i);
            String varString = currTemplate.getVarString();
            
            // hasVariableString on the model decides whether the template applies; templates with
            // a null or empty variable string are skipped.
            if (varString != null && !varString.isEmpty() && psbModel.hasVariableString(varString)) 
            {
                // Set before the replacement list is checked, so a matching template with no
                // replacement strings still suppresses the plain view in the caller.
                didReplace = true;
                    
                ArrayList<String> replacementStrings = currTemplate.getRepStrings();
                if (replacementStrings != null && !replacementStrings.isEmpty()) {
                    List<PcbGsamModel> gsamPcbList = psbModel.getGsamPcbList();
                        
                    ArrayList<String> gsamPcbNames = new ArrayList<String>();
                    ArrayList<String> gsamPcbAliases = new ArrayList<String>();
                    if (gsamPcbList != null && !gsamPcbList.isEmpty()) {
                        for (int x = 0; x < gsamPcbList.size(); x++){
                            String pcbNameOrLabel = gsamPcbList.get(x).getPcbName();
                            // An unnamed PCB (null or empty name) is tracked by its label instead,
                            // and that label is what gets rewritten and stored back as the PCB
                            // name.
                            if(pcbNameOrLabel == null || pcbNameOrLabel.equalsIgnoreCase("")) {
                                //use the label if the PCB is unnamed
                                pcbNameOrLabel = gsamPcbList.get(x).getLabel();
                            }
                            
                            gsamPcbNames.add(pcbNameOrLabel);
                            // Aliases are captured in parallel lists whose index x matches the
                            // PCB's position in gsamPcbList.
                            gsamPcbAliases.add(gsamPcbList.get(x).getPcbAlias());
                        }
                    }
                        
                    List<PcbDBModel> dbPcbList = psbModel.getDBPcbList();
                    ArrayList<String> dbPcbNames = new ArrayList<String>();
                    ArrayList<String> dbPcbAliases = new ArrayList<String>();
                    if (dbPcbList != null && !dbPcbList.isEmpty()) {
                        for (int x = 0; x < dbPcbList.size(); x++){
                            String pcbNameOrLabel = dbPcbList.get(x).getPcbName();
                            if(pcbNameOrLabel == null || pcbNameOrLabel.equalsIgnoreCase("")) {
                                //use the label if the PCB is unnamed
                                pcbNameOrLabel = dbPcbList.get(x).getLabel();
                            }
                            dbPcbNames.add(pcbNameOrLabel);
                            // Same capture for DB PCBs, again index-aligned with dbPcbList.
                            dbPcbAliases.add(dbPcbList.get(x).getPcbAlias());
                        }
                    }
                        
                    for (int j = 0; j < replacementStrings.size(); j++) {
                        String literalVarString = Matcher.quoteReplacement(varString);
                        // quoteReplacement escapes "\" and "$" so the replacement text is inserted
                        // literally rather than read as group references.
                        String replacementString = Matcher.quoteReplacement(replacementStrings.get(j));
                        // replaceFirst treats its first argument as a regular expression and
                        // changes only the leftmost match, e.g. name "PSBX" with variable "X" and
                        // replacement "1" gives "PSB1".
                        String newPsbName = psbName.replaceFirst(literalVarString, replacementString);
                        psbModel.setPsbName(newPsbName);
                        if (gsamPcbList != null && !gsamPcbList.isEmpty()) {
                            for (int x = 0; x < gsamPcbList.size(); x++){
                                String tempGsamPcbName = gsamPcbNames.get(x);
                                String tempGsamPcbAlias = gsamPcbAliases.get(x);
                                // Null names and aliases, e.g. an unnamed PCB with no label, are
                                // left unchanged instead of rewritten.
                                if(tempGsamPcbName != null)
                                    gsamPcbList.get(x).setPcbName(tempGsamPcbName.replaceFirst(literalVarString, replacementString));
                                if(tempGsamPcbAlias != null)
                                    gsamPcbList.get(x).setPcbAlias(tempGsamPcbAlias.replaceFirst(literalVarString, replacementString));
                            }
                        }
                            
                        if (dbPcbList != null && !dbPcbList.isEmpty()) {
                            for (int x = 0; x < dbPcbList.size(); x++){
                                String tempDbPcbName = dbPcbNames.get(x);
                                String tempDbPcbAlias = dbPcbAliases.get(x);
                                if(tempDbPcbName != null)
                                    dbPcbList.get(x).setPcbName(tempDbPcbName.replaceFirst(literalVarString, replacementString));
                                if(tempDbPcbAlias != null)
                                    dbPcbList.get(x).setPcbAlias(tempDbPcbAlias.replaceFirst(literalVarString, replacementString));
                            }
                        }
                        // Each replacement string yields its own generation and file, so a
                        // template with three replacement strings writes three view files when the
                        // scrubbed names differ.
                        String scrubbedPsbName = dbViewGenerator.generateDBViewClass(psbModel);
                        exc = dbViewGenerator.getDBViewExceptions();
                    
                        saveDatabaseViewFile(projectName, scrubbedPsbName, dbViewGenerator, exc);
                    }
                }
            }
        }
        return didReplace;
    }

    
    
    /**
     * Writes the generator's bytes to "<psbName>DatabaseView.java" inside a package folder named
     * by the lower-cased PSB name under the Java metadata folder, e.g. "PSB1" gives folder "psb1"
     * and file "PSB1DatabaseView.java".
     */
    private static void saveDatabaseViewFile(String projectName, String psbName,
            DLIDatabaseViewGenerator dbViewGenerator, Vector<DatabaseViewGeneratorException> exc) throws CoreException {
        try {
            IFolder javaMetadataPackageFolder = getJavaMetadataPackageFolder(projectName, psbName);
            if(!javaMetadataPackageFolder.exists())
            {
                // Creates only this one level; getJavaMetadataPackageFolder has already created
                // the top metadata folder.
                javaMetadataPackageFolder.create(false, true, null);
            }
            
            String fileName = psbName + dbFileExtension;
            IFile sourceFile = javaMetadataPackageFolder.getFile(new Path(fileName));
            if(sourceFile.exists()) {
                // Existing view files are overwritten with force=true and local history kept, like
                // the other generated files.
                sourceFile.setContents(new ByteArrayInputStream(dbViewGenerator.getByteArray()), true, true, null);
                
                
            } else {
                sourceFile.create(new ByteArrayInputStream(dbViewGenerator.getByteArray()), true, null);
            }
            sourceFile.setDerived(true, null);
        } catch (DatabaseViewGeneratorException e) {
            logger.throwing("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "marshallGeneratedDbView(String projectName, PsbModel psbModel)", e);
            // A failure from getByteArray is logged and appended to exc, a new one-slot vector
            // being made when exc is null.
            if(exc == null)
                exc = new Vector<DatabaseViewGeneratorException>(1);
            exc.add(e);
        }
    }

    /**
     * Removes problem markers, subtypes included, from the DBD folder resource itself only;
     * DEPTH_ZERO leaves markers on files inside it.
     */
    @SuppressWarnings("unused")
    private void cleanUpWarnings(String projectName) throws CoreException {
        IFolder dbdFolder = getDatabaseFolder(projectName);
        dbdFolder.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
    }
    
    /**
     * @param path
     * @return if path is for a program.
     */
    public static boolean isPathForProgram(IPath path) {
        // Expects a workspace-relative full path of at least two segments, e.g. "/Proj/PSB/X.psb"
        // where segment 0 is the project and segment 1 the top folder; the comparison with "PSB"
        // is case-sensitive.
        boolean retVal = false;
        if (path.segments()[1].equals(TOP_PSB_FOLDER)) {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * @param path
     * @return if path is for a database.
     */
    public static boolean isPathForDatabase(IPath path) {
        boolean retVal = false;
        // Same check as isPathForProgram, against the top "DBD" folder.
        if (path.segments()[1].equals(TOP_DBD_FOLDER)) {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * @param unqualPsbFileName - name of Psb file - unqualified.
     * @return the IFile that is for the Imported PSB source file
     * @throws CoreException
     */
    public static IFile getImportedPsbSourceFile(String projectName, String unqualPsbFileName) throws CoreException {
        // Returns a handle that may not exist yet; resolving the folder creates the PSB source and
        // imported folders as a side effect.
        IFolder importedPsbSrcFolder = getImportedPSBSourceFolder(projectName);
        IFile retVal = importedPsbSrcFolder.getFile(new Path(unqualPsbFileName));
        
        return retVal;
    }
    
    /**
     * @param unqualDbdFileName - name of Dbd file - unqualified.
     * @return the IFile that is for the Imported DBD source file
     * @throws CoreException
     */
    public static IFile getImportedDbdSourceFile(String projectName, String unqualDbdFileName) throws CoreException {
        IFolder importedDbdSrcFolder = getImportedDBDSourceFolder(projectName);
        // Handle only, as for PSBs; the DBD source and imported folders are created if missing.
        IFile retVal = importedDbdSrcFolder.getFile(new Path(unqualDbdFileName));
        
        return retVal;
    }
   
    /**
     * @param projectName - name of project.
     * @return the IFolder for the imported DBD source for the project.
     * @throws CoreException 
     */
    public static IFolder getImportedDBDSourceFolder(String projectName) throws CoreException {
        // Creates the top DBD source folder and then its imported subfolder as needed, with
        // force=true and local=true; creation throws CoreException when the project does not exist
        // or is closed.
        IFolder retVal = null;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder dbdSourceFolder = project.getFolder(TOP_DBD_SOURCE_FOLDER);
        if (!dbdSourceFolder.exists()) {
            dbdSourceFolder.create(true, true, null);
        }
        retVal = dbdSourceFolder.getFolder(new Path(IMPORTED_SOURCE_FOLDER));
        if (!retVal.exists()) {
            retVal.create(true, true, null);
        }
        return retVal;
    }
    
  /**
  * @param projectName - name of project.
  * @return the IFolder for the generated DBD source for the project.
  * @throws CoreException 
  */
 public static IFolder getGenedDBDSourceFolder(String projectName) throws CoreException {
  // Same two-level creation as the imported folder, ending in the generated subfolder of the DBD
  // source folder.
  IFolder retVal = null;
  IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
  IProject project = wsRoot.getProject(projectName);
  IFolder dbdSourceFolder = project.getFolder(TOP_DBD_SOURCE_FOLDER);
  if (!dbdSourceFolder.exists()) {
   dbdSourceFolder.create(true, true, null);
  }
  retVal = dbdSourceFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
  if (!retVal.exists()) {
   retVal.create(true, true, null);
  }
  return retVal;
 }
    
 /**
  * @param projectName - name of project.
  * @return the IFolder for the generated DBD catalog source for the project.
  * @throws CoreException 
  */
 public static IFolder getGenedCatalogDBDSourceFolder(String projectName) throws CoreException {
  // Three levels are ensured in order (DBD source, generated, catalog), since a folder can only be
  // created once its parent exists.
  IFolder retVal = null;
  IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
  IProject project = wsRoot.getProject(projectName);
  IFolder dbdSourceFolder = project.getFolder(TOP_DBD_SOURCE_FOLDER);
  if (!dbdSourceFolder.exists()) {
   dbdSourceFolder.create(true, true, null);
  }
  IFolder genSourceFolder = dbdSourceFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
  if(!genSourceFolder.exists()) {
      genSourceFolder.create(true, true, null);
  }
  retVal = genSourceFolder.getFolder(new Path(Catalog_DBD_SOURCE_FOLDER));
  if (!retVal.exists()) {
   retVal.create(true, true, null);
  }
  return retVal;
 }
 
 /**
  * @param projectName - name of project.
  * @return the top IFolder for the DBD source of the project.
  * @throws CoreException 
  */
 public static IFolder getTopDBDSourceFolder(String projectName) throws CoreException {
  // Returns the DBD source folder itself, creating it when missing.
  IFolder retVal = null;
  IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
  IProject project = wsRoot.getProject(projectName);
  retVal = project.getFolder(TOP_DBD_SOURCE_FOLDER);

  if (!retVal.exists()) {
   retVal.create(true, true, null);
  }
  return retVal;
 }

 /**
  * @param projectName - name of project.
  * @return the top IFolder for the PSB source of the project.
  * @throws CoreException 
  */
 public static IFolder getTopPSBSourceFolder(String projectName) throws CoreException {
  // Returns the PSB source folder itself, creating it when missing.
  IFolder retVal = null;
  IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
  IProject project = wsRoot.getProject(projectName);
  retVal = project.getFolder(TOP_PSB_SOURCE_FOLDER);

  if (!retVal.exists()) {
      retVal.create(true, true, null);
  }
  return retVal;
 }

 /**
  * Returns a handle only; the project may not exist or be open.
  */
 public static IProject getProject(String projectName) throws CoreException {
  IProject retVal = null;
  IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
  retVal = wsRoot.getProject(projectName);
  
  return retVal;
 }

 /* 
  * Get a UUID for project.  
  * If there is a UUID set in the persistent data, return that. 
  * If not , create one and stick it in there and return it.
  */
 public static String getUUIDForProject(String projectName, String prefNodeID) throws BackingStoreException, CoreException{
     // A null or empty node ID falls back to PROJ_PREF_NODE_ID, so callers without their own node
     // share the default UUID.
     if ( (prefNodeID == null) || (prefNodeID.isEmpty()) )
         prefNodeID = PROJ_PREF_NODE_ID; 
     return getUUIDForProject(getProject(projectName), prefNodeID);
 }
 
 /* 
  * Get a UUID for project.  
  * If there is a UUID set in the persistent data, return that. 
  * If not , create one and stick it in there and return it.
  */
 public static String getUUIDForProject(IProject project, String prefNodeID)
         throws BackingStoreException, CoreException {
     String retVal = null;

     // The node ID is the qualifier, so different node IDs keep independent UUIDs for the same
     // project.
     QualifiedName propertyName = new QualifiedName (prefNodeID, PROJ_PREF_ProjectUUID);
     // Persistent properties survive workspace restarts; this throws CoreException when the
     // project does not exist or is closed.
     retVal = project.getPersistentProperty(propertyName);
     
     if (retVal == null)
     {
         //need to create new UUID and store and return it.
         UUID randomUUID = UUID.randomUUID();
         // A random version-4 UUID in its 36-character hyphenated form, e.g. 8-4-4-4-12
         // hexadecimal digits.
         retVal = randomUUID.toString();
         //store it into the persistent properties
         project.setPersistentProperty(propertyName, retVal);
     }
     //if something is there, just return it
     return retVal;
 }
 
 /* 
  * Clear out a UUID for project.
  */
 public static void clearUUIDForProject( IProject project, String prefNodeID)
         throws BackingStoreException, CoreException {

     // Uses the same qualified name as getUUIDForProject, so the node ID must match the one used
     // when the UUID was stored.
     QualifiedName propertyName = new QualifiedName (prefNodeID, PROJ_PREF_ProjectUUID);
     
     // Setting null removes the property, so the next getUUIDForProject call creates and stores a
     // fresh UUID.
     project.setPersistentProperty(propertyName, null);
 }
 
 /**
     * @param projectName - name of project.
     * @return the IFolder for the generated PSB source for the project.
     * @throws CoreException 
     */
    public static IFolder getGenedPSBSourceFolder(String projectName) throws CoreException {
        // PSB counterpart of getGenedDBDSourceFolder: ensures the PSB source folder and its
        // generated subfolder.
        IFolder retVal = null;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder psbSourceFolder = project.getFolder(TOP_PSB_SOURCE_FOLDER);
        if (!psbSourceFolder.exists()) {
            psbSourceFolder.create(true, true, null);
        }
        retVal = psbSourceFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
        if (!retVal.exists()) {
            retVal.create(true, true, null);
        }
        return retVal;
    }
    
    /**
    *@param projectName - name of project.
    * @return the IFolder for the generated PSB catalog source for the project.
    * @throws CoreException 
    */
   public static IFolder getGenedCatalogPSBSourceFolder(String projectName) throws CoreException {
       // Ensures PSB source, generated and catalog subfolders in parent-first order and returns
       // the deepest.
       IFolder retVal = null;
       IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
       IProject project = wsRoot.getProject(projectName);
       IFolder psbSourceFolder = project.getFolder(TOP_PSB_SOURCE_FOLDER);
       if (!psbSourceFolder.exists()) {
           psbSourceFolder.create(true, true, null);
       }
       IFolder genSourceFolder = psbSourceFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
       if(!genSourceFolder.exists()) {
           genSourceFolder.create(true, true, null);
       }
       retVal = genSourceFolder.getFolder(new Path(Catalog_PSB_SOURCE_FOLDER));
       if (!retVal.exists()) {
           retVal.create(true, true, null);
       }
       return retVal;
   }

    /**
     * @param projectName - name of project.
     * @return the IFolder for the imported PSB source for the project.
     * @throws CoreException 
     */
    public static IFolder getImportedPSBSourceFolder(String projectName) throws CoreException {
        // Ensures the PSB source folder and its imported subfolder, the destination used by
        // moveImportedPsbFileToTarget.
        IFolder retVal = null;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder psbSourceFolder = project.getFolder(TOP_PSB_SOURCE_FOLDER);
        if (!psbSourceFolder.exists()) {
            psbSourceFolder.create(true, true, null);
        }
        retVal = psbSourceFolder.getFolder(new Path(IMPORTED_SOURCE_FOLDER));
        if (!retVal.exists()) {
            retVal.create(true, true, null);
        }
        return retVal;
    }
    
    /**
    * @param projectName
    * @param dbdName            the name of the DBD that this generated
    * file is for.     
    * @return the IFile for the generated source dbd file for the project and name.
    * @throws CoreException 
    */
   public static IFile getGenedSrcDbdFile(String projectName, String dbdName) throws CoreException {
       // The handle is named exactly by dbdName, so "DBD1.ddl" addresses the DDL file in the same
       // folder.
       IFolder genedDbdSrcFolder = getGenedDBDSourceFolder(projectName);
       IFile retVal = genedDbdSrcFolder.getFile(new Path(dbdName));
       return retVal;
   }
    
    /**
     * @param projectName
     * @param dbdName            the name of the DBD that this generated
     * file is for.     
     * @return the IFile for the generated source catalog dbd file for the project and name.
     * @throws CoreException 
     */
    public static IFile getGenedCatalogSrcDbdFile(String projectName, String dbdName) throws CoreException {
        // Handle in the generated catalog DBD subfolder; the file itself may not exist.
        IFolder genedCatalogDbdSrcFolder = getGenedCatalogDBDSourceFolder(projectName);
        IFile retVal = genedCatalogDbdSrcFolder.getFile(new Path(dbdName));
        return retVal;
    }
    
    
    /**
     * @param projectName
     * @param psbName            the name of the PSB that this generated
     * file is for.     
     * @return the IFile for the generated source psb file for the project and name.
     * @throws CoreException 
     */
    public static IFile getGenedSrcPsbFile(String projectName, String psbName) throws CoreException {
        // Handle in the generated PSB folder; marshallGeneratedDdlFile passes "<PSB>.ddl" here to
        // reach the DDL file.
        IFolder genedPsbSrcFolder = getGenedPSBSourceFolder(projectName);
        IFile retVal = genedPsbSrcFolder.getFile(new Path(psbName));
        return retVal;
    }
    
    /**
     * @param projectName
     * @param psbName            the name of the PSB that this generated
     * file is for.     
     * @return the IFile for the generated source catalog psb file for the project and name.
     * @throws CoreException 
     */
    public static IFile getGenedCatalogSrcPsbFile(String projectName, String psbName) throws CoreException {
        // Handle in the generated catalog PSB subfolder.
        IFolder genedCatalogPsbSrcFolder = getGenedCatalogPSBSourceFolder(projectName);
        IFile retVal = genedCatalogPsbSrcFolder.getFile(new Path(psbName));
        return retVal;
    }
    
    /**
     * @param projectName
     * @param psbName
     * @return IFile - the PSB metadata file for the specified PSB name.
     * @throws CoreException
     */
    public static IFile getPsbMetadataFile(String projectName, String psbName) throws CoreException {
        // Creates the PSB folder if missing; unlike getDbdMetadataFile the name is not
        // upper-cased, e.g. "psb1" gives "psb1.psb" while DBD "dbd1" gives "DBD1.dbd".
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder psbFolder = project.getFolder(TOP_PSB_FOLDER);
        if (!psbFolder.exists()) {
            psbFolder.create(true, true, null);
        }
        IFile retVal = psbFolder.getFile(new Path(psbName + PSB_META_EXTENTION));
        return retVal;
    }
    
    /**
     * @param psbModel - the psb to be written to the catalog
     * @return the IFile for the PsbModel object in the catalog
     * @throws CoreException
     * @throws ModelException
     */
    public static IFile getPsbCatalogMetadataFile(PsbModel psbModel) throws CoreException, ModelException {
        // Marshals the model into the catalog project's PSB folder and returns that file,
        // overwriting any earlier copy with history kept.
        IProject project = getCatalogReadOnlyProject();
        IFolder psbFolder = project.getFolder(TOP_PSB_FOLDER);
        if (!psbFolder.exists()) {
            psbFolder.create(true, true, null);
        }
        IFile retVal = psbFolder.getFile(new Path(psbModel.getPsbName() + PSB_META_EXTENTION));
        
        ByteArrayOutputStream psbOutputStream = new ByteArrayOutputStream();
        // The model is serialized into memory first, so a marshalling failure throws before the
        // catalog file is touched.
        psbModel.marshall(psbOutputStream);
        
        if(retVal.exists()) {
            retVal.setContents(new ByteArrayInputStream(psbOutputStream.toByteArray()), true, true, null);
        } else {
            retVal.create(new ByteArrayInputStream(psbOutputStream.toByteArray()), true, null);
        }
        return retVal;
    }
    
    /**
     * @param projectName
     * @param dbdName
     * @return IFile - the DBD metadata file for the specified name and project.
     * @throws CoreException
     */
    public static IFile getDbdMetadataFile(String projectName, String dbdName) throws CoreException {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder dbdFolder = project.getFolder(TOP_DBD_FOLDER);
        if (!dbdFolder.exists()) {
            dbdFolder.create(true, true, null);
        }
        // DBD metadata names are always upper-cased here, e.g. "dbd1" gives "DBD1.dbd", matching
        // isDbdMetadataFileExists and deleteDbdMetadataFile.
        IFile retVal = dbdFolder.getFile(new Path(dbdName.toUpperCase() + DBD_META_EXTENTION));
        
        return retVal;
    }
    
    /**
     * Creates the catalog project on first use and opens it on every call; opening an already open
     * project does nothing, so repeated calls are cheap.
     */
    public static IProject getCatalogReadOnlyProject() throws CoreException {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(CATALOG_PROJECT_NAME);
        String[] natures = { "com.ibm.im.ims.workbench.catalog.readonly.nature" };
        
        NullProgressMonitor monitor = new NullProgressMonitor();
        
        if(!project.exists()){
            project.create(monitor);
        }
        
        project.open(monitor);
        
        return project;
    }
    
    /**
     * This is used to write a dbd that was created/found to the hidden project
     * 
     * @param dbdModel  - the dbd model to be written to the catalog
     * @return IFile - the DBD metadata file in the catalog project.
     * @throws CoreException
     * @throws ModelException 
     */
    public static IFile marshallDbdToReadOnlyProject(DbdModel dbdModel) throws CoreException, ModelException
    {
        IProject project = getCatalogReadOnlyProject();
        IFolder dbdFolder = project.getFolder(TOP_DBD_FOLDER);
        if (!dbdFolder.exists()) {
            dbdFolder.create(true, true, null);
        }
        // Uses the model's DBD name as it stands, without upper-casing, to name the catalog copy.
        IFile retVal = dbdFolder.getFile(new Path(dbdModel.getDBDName() + DBD_META_EXTENTION));
            
        ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
        dbdModel.marshall(dbdOutputStream);
        if(retVal.exists()) {
            retVal.setContents(new ByteArrayInputStream(dbdOutputStream.toByteArray()), true, true, null);
        } else {
            retVal.create(new ByteArrayInputStream(dbdOutputStream.toByteArray()), true, null);
        }
        return retVal;
    }
    
    /**
     * This is used to write a connection profile to the hidden project
     * 
     * @param connProfModel  - the connection profile model to be written to the catalog
     * @return IFile - the file written in the catalog project.
     * @throws CoreException
     * @throws ModelException 
     */
    public static IFile marshallDbConnProfToReadOnlyProject(ConnectionProfileModel connProfModel) throws CoreException, ModelException
    {
        // Connection profiles are stored in the catalog's DBD folder with the ".dbd" extension,
        // named by profile name, so getDbdMetadataFileList and removeAllTempResources treat them
        // as DBD metadata files.
        IProject project = getCatalogReadOnlyProject();
        IFolder dbdFolder = project.getFolder(TOP_DBD_FOLDER);
        if (!dbdFolder.exists()) {
            dbdFolder.create(true, true, null);
        }
        IFile retVal = dbdFolder.getFile(new Path(connProfModel.getProfileName() + DBD_META_EXTENTION));
            
        ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
        connProfModel.marshall(dbdOutputStream);
        if(retVal.exists()) {
            retVal.setContents(new ByteArrayInputStream(dbdOutputStream.toByteArray()), true, true, null);
        } else {
            retVal.create(new ByteArrayInputStream(dbdOutputStream.toByteArray()), true, null);
        }
        return retVal;
    }
    
    /**
     * This will write a correctly named DBD metadata file into the DBD folder of the project.
     * 
     * @param dbdModel
     * @return IFile - the newly created dbd metadata file.
     * @throws JAXBException
     * @throws CoreException
     */
    public static IFile marshallDBD(DbdModel dbdModel, String projectName) throws JAXBException, CoreException {
        // Writes through java.io to the file's location on disk, outside the workspace API, so the
        // refresh afterwards is needed for Eclipse to see the new content.
        IFile dbdFile = getDbdMetadataFile(projectName, dbdModel.getDBDName());
        marshallDBD(dbdModel, dbdFile.getLocationURI());
        dbdFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
        return dbdFile;
    }
    
    /**
     * This will write a DBD metadata file with explicitly specified name.
     * 
     * @param dbdModel
     * @param fileURI - URI for the metadata file.
     * @throws JAXBException
     */
    public static void marshallDBD(DbdModel dbdModel, URI fileURI) throws JAXBException {
        // A new JAXB context is built on each call; passing the Dbd class's loader lets JAXB find
        // the package's classes under OSGi, where the thread context loader may not see them.
        JAXBContext context = JAXBContext.newInstance("com.ibm.im.ims.metadata.dbd",
                Dbd.class.getClassLoader());
        Marshaller marshaller = context.createMarshaller();
        // Indented output keeps the metadata XML readable in editors.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        // new File(URI) requires a "file:" URI, which a local workspace location provides.
        marshaller.marshal(dbdModel.getDbd(), new File(fileURI));
    }
    
    /**
     * This will write a correctly named PSB metadata file into the PSB folder of the project.
     * 
     * @param psbModel
     * @return IFile - the newly created psb metadata file.
     * @throws JAXBException
     * @throws CoreException
     */
    public static IFile marshallPSB(PsbModel psbModel, String projectName) throws JAXBException, CoreException {
        // Same write-then-refresh sequence as marshallDBD, using the ".psb" name from
        // getPsbMetadataFile.
        IFile psbFile = getPsbMetadataFile(projectName, psbModel.getPsbName());
        marshallPSB(psbModel, psbFile.getLocationURI());
        psbFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
        return psbFile;
    }
    
    /**
     * This will write a PSB metadata file with explicitly specified name.
     * 
     * @param psbModel
     * @param fileURI - URI for the metadata file.
     * @throws JAXBException
     */
    public static void marshallPSB(PsbModel psbModel, URI fileURI) throws JAXBException {
        // Same per-call context pattern as for DBDs, bound to the PSB metadata package and its
        // class loader.
        JAXBContext context = JAXBContext.newInstance("com.ibm.im.ims.metadata.psb",
                Psb.class.getClassLoader());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.marshal(psbModel.getJaxbPsb(), new File(fileURI));
    }
    
    /**
     * @param projectName
     * @return Vector of DBD metadata IFiles for the specified project.
     * @throws CoreException
     */
    public static Vector <IFile> getDbdMetadataFileList(String projectName) throws CoreException {
        // Returns an empty vector when the DBD folder is missing, without creating it.
        Vector <IFile> retVal = new Vector <IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder dbdFolder = project.getFolder(TOP_DBD_FOLDER);
        if (dbdFolder.exists()) {
            IResource [] members = dbdFolder.members();
            for (int i = 0; i < members.length; i++) {
                IResource member = members[i];
                // The constant is on the left so members without an extension, such as subfolders,
                // give null and simply do not match; the match is case-sensitive, so "X.DBD" is
                // excluded.
                if (DBD_META_EXTENTION.substring(1).equals(member.getFileExtension())) {
                    String fileName = member.getName();
                    IFile fileEntry = dbdFolder.getFile(new Path(fileName));
                    retVal.addElement(fileEntry);
                }
            }
            
        } else {
            return retVal;
        }
        
        return retVal;
    }
    
    /**
     * @param projectName
     * @return Vector of PSB metadata IFiles for the specified project.
     * @throws CoreException
     */
    public static Vector <IFile> getPsbMetadataFileList(String projectName) throws CoreException {
        // Returns an empty vector when the PSB folder is missing, without creating it.
        Vector <IFile> retVal = new Vector <IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder psbFolder = project.getFolder(TOP_PSB_FOLDER);
        if (psbFolder.exists()) {
            IResource [] members = psbFolder.members();
            for (int i = 0; i < members.length; i++) {
                IResource member = members[i];
                // Matches members whose extension is exactly "psb", case-sensitive.
                if (member.getFileExtension().equals(PSB_META_EXTENTION.substring(1))) {
                    String fileName = member.getName();
                    IFile fileEntry = psbFolder.getFile(new Path(fileName));
                    retVal.addElement(fileEntry);
                }
            }
            
        } else {
            return retVal;
        }
        
        return retVal;
    }
    
   
    /**
     * Returns a reference to a temporary file for the specified file name, project name.
     * 
     * @param projectName
     * @param tempFileName
     * @return IFile for the Temp file
     * @throws CoreException
     */
    public static IFile getTempFile(String projectName, String tempFileName) throws CoreException {
        // Returns a handle at the project root; nothing is created and the file may not exist.
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        return project.getFile(tempFileName);
    }
    
    /**
     * Will determine if dbd metadata file exists for the specified name, project.
     * 
     * @param projectName
     * @param dbdName
     * @return
     * @throws CoreException
     */
    public static boolean isDbdMetadataFileExists(String projectName, String dbdName) throws CoreException {
        // Checks the same upper-cased name that getDbdMetadataFile builds, but never creates the
        // DBD folder.
        boolean retVal = false;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_DBD_FOLDER);
        if (databaseFolder.exists()) {
            IFile ifile = databaseFolder.getFile(new Path(dbdName.toUpperCase() + DBD_META_EXTENTION));
            if (ifile.exists()) {
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * @param projectName   -   name of project 
     * @param dbdName   -   name of DBD meta file.
     * @throws CoreException
     */
    public static void deleteDbdMetadataFile(String projectName, String dbdName) throws CoreException {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_DBD_FOLDER);
        if (!databaseFolder.exists()) {
            return;
        }
        // The DBD file sits in the DBD folder itself, where getDbdMetadataFile puts it. It returns
        // quietly if the DBD folder or the file is missing.
        IFile dbdFile = databaseFolder.getFile(new Path(dbdName.toUpperCase() + DBD_META_EXTENTION));
        if (!dbdFile.exists()) {
            return;
        }
        // force=true deletes the file even when it is out of sync with the file system.
        dbdFile.delete(true, null);
    }
    
    /**
     * Returns a Vector of names of all databases in the project.
     * 
     * @param projectName   -   name of project 
     * @return Vector<String>   -   names of all databases.
     * @throws CoreException
     */
    public static Vector<String> getDbdNamesInProject(String projectName) throws CoreException {
        // Each name is the file name up to its first dot, upper-cased, e.g. "dbd1.v2.dbd" gives
        // "DBD1".
        Vector<String> retVal = new Vector<String>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_DBD_FOLDER);
        if (databaseFolder.exists()) {
            IResource [] members = databaseFolder.members();
            for (int i = 0; i < members.length; i++) {
                IResource member = members[i];
                // Extension match is case-sensitive, so only files ending in ".dbd" are listed.
                if (member.getFileExtension().equals(DBD_META_EXTENTION.substring(1))) {
                    String dbdName = member.getName();
                    dbdName = dbdName.substring(0, dbdName.indexOf("."));
                    retVal.addElement(dbdName.toUpperCase());
                }
            }
            
        } else {
            return retVal;
        }
        
        return retVal;
    }
    
    /**
     * Returns a Vector of names of all PSBs in the project.
     * 
     * @param projectName   -   name of project 
     * @return Vector<String>   -   names of all PSBs.
     * @throws CoreException
     */
    public static Vector<String> getPSBNamesInProject(String projectName) throws CoreException {
        // Same rule as for DBDs: "psb1.psb" gives "PSB1"; an empty vector when the PSB folder is
        // missing.
        Vector<String> retVal = new Vector<String>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder psbFolder = project.getFolder(TOP_PSB_FOLDER);
        if (psbFolder.exists()) {
            IResource [] members = psbFolder.members();
            for (int i = 0; i < members.length; i++) {
                IResource member = members[i];
                if (member.getFileExtension().equals(PSB_META_EXTENTION.substring(1))) {
                    String psbName = member.getName();
                    psbName = psbName.substring(0, psbName.indexOf("."));
                    retVal.addElement(psbName.toUpperCase());
                }
            }
            
        } else {
            return retVal;
        }
        
        return retVal;
    }
    
    /**
     * Lists the names of every subfolder of the Java metadata folder, upper-cased;
     * saveDatabaseViewFile names those folders by lower-cased PSB name, so "psb1" gives "PSB1". A
     * folder counts whether or not it holds a view file.
     */
    public static Vector<String> getDatabaseViewPSBNames(String projectName) throws CoreException {
        Vector<String> retVal = new Vector<String>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder dbViewFolder = project.getFolder(ProjectTreeFileHelper.JAVA_METADATA_FOLDER);
        if (dbViewFolder.exists()) {
            IResource [] members = dbViewFolder.members();
            
            for (int i = 0; i < members.length; i++) {
                IResource member = members[i];
                if (member instanceof IFolder) {
                    String psbName = member.getName();
                    retVal.addElement(psbName.toUpperCase());
                }
            }
            
        } else {
            return retVal;
        }
        
        return retVal;
    }
    
    /**
     * This method will 'unmarshall' the JAXB from the dbd metadata file
     * and wrap it in a DbdModel object.
     * 
     * @param newDbdName
     * @param projectName
     * @return DbdModel
     * @throws CoreException
     * @throws ModelException 
     */
    public static DbdModel unmarshalDbd(String newDbdName, String projectName) throws CoreException, ModelException {
        // Returns null when the metadata file is missing; resolving it still creates the DBD
        // folder as a side effect.
        IFile dbdFile = getDbdMetadataFile(projectName, newDbdName);
        
        if(dbdFile == null || !dbdFile.exists()) {
            return null;
        }
        // getContents throws CoreException when the file is out of sync with the file system.
        return new DbdModel(dbdFile.getContents());
    }
    
    /**
     * This method will 'unmarshall' the JAXB from the psb metadata file
     * and wrap it in a PsbModel object.
     * 
     * @param newPsbName
     * @param projectName
     * @return PsbModel
     * @throws CoreException
     * @throws ModelException 
     */
    public static PsbModel unmarshalPsb(String newPsbName, String projectName) throws CoreException, ModelException {
        // Returns null when "<name>.psb" is missing; the PSB folder is created as a side effect.
        IFile dbdFile = getPsbMetadataFile(projectName, newPsbName);
        // UNMARSHALL THE NEW PSB
        if(dbdFile == null || !dbdFile.exists()) {
            return null;
        }
        return new PsbModel(dbdFile.getContents());
    }

  /**
   * dbdName does not affect the result; the top DBD folder handle is returned whether or not the
   * project is open.
   */
  public static IFolder getDbdFolder( String projectName, String dbdName ) {
    IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
    IProject project = wsRoot.getProject(projectName);
    return project.getFolder(ProjectTreeFileHelper.TOP_DBD_FOLDER);
  }

    /**
     * Returns null when the project is closed or does not exist, since isOpen is false for both.
     */
    public static IFolder getDatabaseFolder(String projectName) {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = null;
        if(project.isOpen()){
            databaseFolder = project.getFolder(TOP_DBD_FOLDER);
        }
        return databaseFolder;
    }
    
    /**
     * Null for a closed project or one without a local location; IPath.toString uses "/"
     * separators on every platform.
     */
    public static String getProjectPathStr(String projectName) {
        String retVal = null;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        if (project.isOpen()) {
            IPath path = project.getLocation();
            if (path != null) 
            {
                retVal = path.toString();
            }
        }
        return retVal;
    }

    /**
     * Null for a closed or missing project, like getDatabaseFolder.
     */
    public static IFolder getProgramFolder(String projectName) {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder programFolder = null;
        if(project.isOpen()){
            programFolder = project.getFolder(TOP_PSB_FOLDER);
        }
        return programFolder;
    }
    
    /**
     * Null for a closed or missing project; createNewProject and getJavaMetadataPackageFolder
     * check for that.
     */
    public static IFolder getTopJavaMetadataFolder(String projectName) {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder retVal = null;
        if(project.isOpen()){
            retVal = project.getFolder(JAVA_METADATA_FOLDER);
        }
        return retVal;
    }
    
    /**
     * Creates the top metadata folder if needed but returns the package folder, named by the
     * lower-cased PSB name, as a handle that may not exist; null when the project is closed.
     */
    public static IFolder getJavaMetadataPackageFolder(String projectName, String psbName) throws CoreException 
    {
        IFolder psbJavaMetadataFolder = null;
        IFolder topJavaMetadataFolder = getTopJavaMetadataFolder(projectName);
        if(topJavaMetadataFolder != null) {
            if(!topJavaMetadataFolder.exists()){
                topJavaMetadataFolder.create(false, true, null);
            }
            
            psbJavaMetadataFolder = topJavaMetadataFolder.getFolder(psbName.toLowerCase());
        }
        return psbJavaMetadataFolder;
    }
    
  /**
   * psbName does not affect the result; every PSB shares the top PSB folder.
   */
  public static IFolder getPSBFolder( String projectName, String psbName ) {
    return getProgramFolder( projectName );
  }

    /**
     * Returns null, not an empty list, when the workspace root has no members at all.
     */
    public static ArrayList<String> getProjectList(String[] projectNature) throws CoreException {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        ArrayList<String> projectNames = new ArrayList<String>();
        IResource[] resources;
        resources = root.members();
        if (resources.length <= 0) 
        {
            return null;
        }
        for (int i = 0; i < resources.length; i++) {

            try {
                // Workspace root members are projects, so the cast holds; a failure for one
                // project is logged and that project skipped.
                IProject temp = (IProject) resources[i];
                if (temp.isOpen()) {
                    // Arrays.equals is order-sensitive and exact: {A,B} matches {A,B} only, not
                    // {B,A} nor {A}.
                    boolean  strCompare = Arrays.equals(temp.getDescription().getNatureIds(), projectNature);

                    if (resources[i] instanceof IProject && strCompare) {
                        projectNames.add(temp.getName());
                    }
                }
            } 
            catch (Throwable e){
                logger.throwing("ProjectTreeFileHelper", "getProjectList(String[] projectNature)", e);
            }
            
        }
        return projectNames;
     }

    /**
     * Returns null when the project is closed or has no member named by the lower-cased PSB name
     * at its root, "" when that folder holds no view file, otherwise the dotted path. E.g.
     * "/Proj/psb1/PSB1DatabaseView.java" drops the project segment and becomes
     * "psb1.PSB1DatabaseView.java".
     */
    public static String getDBViewPath(String projectName, String psbName)
    {
        String path = null;
        // The shared search state is reset first, since a previous search may have left fileFound
        // true and would stop this one at once.
        fileLocation = null;
        fileFound = false;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        if(project != null && project.isOpen()){
            IFolder psbPackage = (IFolder) project.findMember(psbName.toLowerCase());
            boolean DBViewFileFound = false;
            if(psbPackage != null) {
                
                DBViewFileFound = searchFileRecursive(psbName, psbPackage);
                
                if(!DBViewFileFound) 
                {
                    path = "";
                }
                else
                {
                    path = formatFileLocationString();
                    // Reset again after formatting so the next caller starts clean.
                    fileLocation = null;
                    fileFound = false;
                }
            }
        }
        return path;
    }
    
    /**
     * Depth-first search for "<psbName>DatabaseView.java"; the name must match exactly, case
     * included.
     */
    private static boolean searchFileRecursive(String psbName, IFolder psbFolder)
    {
        String fileName = psbName + dbFileExtension;
        try 
        {
            IResource[] resource = psbFolder.members();
            // The loop condition reads the shared fileFound, so a hit in a nested folder also
            // stops every enclosing level.
            for (int i = 0; i < resource.length && !fileFound; i++) 
            {
                if(resource[i] instanceof IFolder)
                {
                    fileFound = searchFileRecursive(psbName, (IFolder) resource[i]);
                    
                }
                else if (resource[i] instanceof IFile)
                {
                    if(resource[i].getName().equals(fileName)){
                        fileLocation = resource[i].getFullPath();
                        fileFound = true;
                    }
                }
                
                
            }
        } catch (CoreException e) 
        {
            // A listing failure is logged and the search continues with whatever fileFound already
            // holds.
            logger.throwing("ProjectTreeFileHelper", "searchFileRecursive()", e);
            logger.error(e);
        }
        return fileFound;
    }
    
    /**
     * Requires fileLocation set by a successful searchFileRecursive; drops the first segment (the
     * project) and turns "/" separators into dots.
     */
    public static String formatFileLocationString()
    {
        String path = null;
        path = new StringBuilder().append(fileLocation.removeFirstSegments(1)).toString();
        // "/" has no special meaning in a regular expression, so replaceAll here replaces each
        // slash literally.
        path = path.replaceAll("/", ".");
        return path;
    }

    public static String getCurrentDir() { 
        // Uses the OS-specific separator, unlike the "/"-separated strings from getProjectPathStr.
        currentDir= ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
        return currentDir;
    }

    public static boolean checkDBDFileInProjectTree(String projectName, String dbdName) throws CoreException {
        
        // Resets the shared flag, which the loop below also uses to stop at the first match.
        fileFound = false;
        IFolder dbdFolder = getDbdFolder(projectName, dbdName);
        if (dbdFolder.exists()) 
        {
            IResource[] resources = dbdFolder.members();
            for (int i = 0; i < resources.length && !fileFound; i++) {
                if( resources[i] instanceof IFile ){
                    String localDbdName = resources[i].getName();
                    //Removes ".dbd" extension 
                    if(localDbdName.contains(DBD_META_EXTENTION)){
                        int len = localDbdName.indexOf(DBD_META_EXTENTION);
                        localDbdName=localDbdName.substring(0,len);
                    }
                    if(localDbdName.equals(dbdName.toUpperCase()))
                    {
                        fileFound = true;
                    }
                }
            }
        }
        return fileFound;
    }
    /**
     * @param projectName
     * @param psbName
     * @return true if a project has PSB with same name as input psbName
     * @throws CoreException
     */
    public static boolean checkPSBFileInProjectTree(String projectName, String psbName) throws CoreException {
        
        fileFound = false;
        IFolder psbFolder = getPSBFolder(projectName, psbName);
        // The null check covers getProgramFolder's result for a closed project; getDbdFolder in
        // the DBD variant never returns null.
        if (psbFolder != null && psbFolder.exists()) 
        {
            IResource[] resources = psbFolder.members();
            for (int i = 0; i < resources.length && !fileFound; i++) {
                if( resources[i] instanceof IFile ){
                    String localPsbName = resources[i].getName();
                    //Removes ".psb" extension 
                    if(localPsbName.contains(PSB_META_EXTENTION)){
                        int len = localPsbName.indexOf(PSB_META_EXTENTION);
                        localPsbName = localPsbName.substring(0,len);
                    }
                    if(localPsbName.equals(psbName.toUpperCase()))
                    {
                        fileFound = true;
                    }
                }
            }
        }
        return fileFound;
    }
    
    public static String getLibPath()
    {
        try
        {
            // Looks only at direct children of the install location for a directory named exactly
            // "lib".
            Location loc = Platform.getInstallLocation();
            URL url = loc.getURL();
            String installPathStr = url.getPath();
            
            logger.finest("IMS Explorer install location: "+installPathStr);
            File folder = new File(installPathStr);
            File[] files = folder.listFiles();
            
            File libDir = null;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory() && files[i].getName().equals("lib")) 
                {
                    libDir = files[i];
                    break;
                }
            }
            if(libDir == null)
                throw new Exception("IMS Explorer cannot find file imsudb.jar in dir: "+installPathStr+"/lib");

            return libDir.getAbsolutePath();
            
        }
        catch (Exception e)
        {
            logger.throwing("com.ibm.im.ims.workbench.utilities.ProjectTreeFileHelper", "getURL(String path)", e);
            logger.error(e);
            // Every failure, including a missing install location or an unreadable folder, is
            // logged and yields null.
            return null;
        }

    }

    public static String getUnqualFileName(String resource) { 
        // Keeps the text after the last File.separator, so on Windows "C:\src\PSB1.txt" starts
        // from "PSB1.txt"; on other platforms only "/" splits.
        String unqualFileName = resource.substring(resource.lastIndexOf(File.separator) + 1);
        if (unqualFileName.contains(".")) {
            int dotPos = unqualFileName.lastIndexOf(".") + 1;
            String extension = unqualFileName.substring(dotPos);
            // Only the last dot is replaced by an underscore: "PSB1.txt" gives "PSB1_txt", "a.b.c"
            // gives "a.b_c", a name without a dot is returned unchanged.
            unqualFileName = unqualFileName.substring(0, unqualFileName.lastIndexOf(".")) + "_" + extension;
        }
        return unqualFileName;
    }
    
    /**
     * This method will return a List reflecting the PSBs in the passed in project.
   * Any PSB found in the passed inMemoryPsbs List will be used its stead to resolve
   * any changes to dependent DBDs.
     * @param projectName
     * @return List<PsbModel> - list of related PSBs found in the project
     * @throws ModelException
     * @throws CoreException
   * @throws FileNotFoundException
     */
    public static List<PsbModel> buildPsbList(String projectName, List<PsbModel> inMemoryPsbs) throws ModelException, 
    CoreException, FileNotFoundException {
        
        ArrayList<PsbModel> retVal = new ArrayList<PsbModel>();
        
        // Names come back upper-cased from the file names, so in-memory PSBs are matched against
        // upper-case names.
        Vector<String> allPsbs = ProjectTreeFileHelper.getPSBNamesInProject(projectName);
        
        Iterator<String> iter = allPsbs.iterator();
        while (iter.hasNext()) {
            String psbName = iter.next();
            
            // An in-memory model takes precedence over the file so unsaved edits are considered.
            PsbModel currPsb = getPsbIfInMemory(psbName, inMemoryPsbs);
            if (currPsb == null) {
                IFile psbFile = getPsbMetadataFile(projectName, psbName);
                if (psbFile.exists()) {
                    currPsb = new PsbModel(psbFile.getContents());
                }
            }
            // null is added when neither source yields a model, so the list keeps one entry per
            // listed name.
            retVal.add(currPsb);
        }
        return retVal;
    }
    
  /**
   * 
   * @param psbName
   * @param inMemoryPsbs
   * @return PsbModel   -   the PSB object from the List if it exists, null otherwise.
   */
    private static PsbModel getPsbIfInMemory(String psbName, List<PsbModel> inMemoryPsbs) {
    PsbModel retVal = null;
    // Linear scan returning the first exact, case-sensitive name match; inMemoryPsbs must not be
    // null.
    for (int i = 0; i < inMemoryPsbs.size(); i++) {
      PsbModel currPsb = inMemoryPsbs.get(i);
      if (currPsb.getPsbName().equals(psbName)) {
        retVal = currPsb;
        break;
      }
    }
    return retVal;
  }
  
    /*
     * Finds PSBs related to a DBD/DBDs. Takes a list of DBDs to search for and the project name they reside in. Returns a
     * list of PsbModel objects that contain those DBDs.
     */
    public static List<PsbModel> findRelatedPSBs(String projectName, List<String> listDBD) throws CoreException,
            ModelException, FileNotFoundException {
    // An empty in-memory list means every PSB is loaded from its metadata file.
    return findRelatedPSBs(projectName, listDBD, new ArrayList());
    }

    /*
    * Finds PSBs related to a DBD/DBDs. Takes a list of DBDs to search for and the project name they reside in. Returns a
    * list of PsbModel objects that contain those DBDs.
    */
    public static List<PsbModel> findRelatedPSBs(String projectName, List<String> listDBD,
      List<PsbModel> inMemoryPsbs)
            throws CoreException, ModelException, FileNotFoundException {
        List<PsbModel> allProjectPsbs = buildPsbList(projectName, inMemoryPsbs);

        FindRelatedPsbHelper helper = new FindRelatedPsbHelper(projectName);
        // The helper decides relatedness; this method only supplies the project's PSBs and copies
        // the result.
        Collection<PsbModel> psbCollection = helper.findRelatedPsbs(allProjectPsbs, listDBD);

        List<PsbModel> listPsbOut = new ArrayList<PsbModel>();
        Iterator<PsbModel> psbIter = psbCollection.iterator();
        // Copies in the collection's iteration order into a new list the caller owns.
        while(psbIter.hasNext()) {
            listPsbOut.add(psbIter.next());
        }
        return listPsbOut;
    }

  /*
   * Finds PSBs related to a DBD/DBDs. Takes a list of DBDs to search for, the project name they reside in and the
   * names of the PSBs to search. Returns the names of the PSBs that contain those DBDs.
   */
  public static List<String> findRelatedPSBNames(String projectName, List<String> newImportedDbds,
      IProgressMonitor monitor, List<String> allProjectPsbs) throws CoreException,
            ModelException, FileNotFoundException {

    FindRelatedPsbHelper helper = new FindRelatedPsbHelper(projectName);
    // Delegates entirely to the helper, which receives names instead of models.
    return helper.findRelatedPsbNames(allProjectPsbs, newImportedDbds, monitor);
  }
  
    /**
     * Lists only files directly in the generated DBD folder, so generated DDL files are included
     * and the catalog subfolder's contents are not; missing folders give an empty list and are not
     * created.
     */
    public static List<IFile> getGenedSrcDbdList(String projectName) throws CoreException {
        
        List<IFile> srcDbdList = new ArrayList<IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_DBD_SOURCE_FOLDER);
        if (databaseFolder.exists()) {
            IFolder genedDbdSrcFolder = databaseFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
            if(genedDbdSrcFolder.exists()){
                IResource [] members = genedDbdSrcFolder.members();
                for (int i = 0; i < members.length; i++) {
                                if(members[i] instanceof IFile){ 
                                srcDbdList.add((IFile)members[i]);
                    }
                }
                return srcDbdList;
            }
        } 
        return srcDbdList;
    }

    /**
     * Lists files directly in the generated catalog DBD subfolder; any missing level gives an
     * empty list.
     */
    public static List<IFile> getGenedSrcCatalogDbdList(String projectName) throws CoreException {
        
        List<IFile> srcDbdList = new ArrayList<IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_DBD_SOURCE_FOLDER);
        if (databaseFolder.exists()) {
            IFolder genedDbdSrcFolder = databaseFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
            if(genedDbdSrcFolder.exists()){
                IFolder catalogDbdSrcFolder = genedDbdSrcFolder.getFolder(new Path(Catalog_DBD_SOURCE_FOLDER));
                if(catalogDbdSrcFolder.exists()) {
                    IResource [] members = catalogDbdSrcFolder.members();
                    for (int i = 0; i < members.length; i++) {
                        if(members[i] instanceof IFile){ 
                            srcDbdList.add((IFile)members[i]);
                        }
                    }
                    return srcDbdList;
                }
            }
        } 
        return srcDbdList;
    }
    
    /**
     * PSB counterpart of getGenedSrcDbdList, including the "<PSB>.ddl" files in the same folder.
     */
    public static List<IFile> getGenedSrcPsbList(String projectName) throws CoreException {
        
        List<IFile> srcDbdList = new ArrayList<IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_PSB_SOURCE_FOLDER);
        if (databaseFolder.exists()) {
            IFolder genedPsbSrcFolder = databaseFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
            if(genedPsbSrcFolder.exists()){
                IResource [] members = genedPsbSrcFolder.members();
                for (int i = 0; i < members.length; i++) {
                                if(members[i] instanceof IFile){ 
                                srcDbdList.add((IFile)members[i]);
                    }
                }
                return srcDbdList;
            }
        } 
        return srcDbdList;
    }
    
    /**
     * Files directly in the generated catalog PSB subfolder, or an empty list.
     */
    public static List<IFile> getGenedSrcCatalogPsbList(String projectName) throws CoreException {
        
        List<IFile> srcDbdList = new ArrayList<IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_PSB_SOURCE_FOLDER);
        if (databaseFolder.exists()) {
            IFolder genedPsbSrcFolder = databaseFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
            if(genedPsbSrcFolder.exists()){
                IFolder catalogPsbSrcFolder = genedPsbSrcFolder.getFolder(new Path(Catalog_PSB_SOURCE_FOLDER));
                if(catalogPsbSrcFolder.exists()) {
                    IResource [] members = catalogPsbSrcFolder.members();
                    for (int i = 0; i < members.length; i++) {
                        if(members[i] instanceof IFile){ 
                            srcDbdList.add((IFile)members[i]);
                        }
                    }
                    return srcDbdList;
                }
            }
        } 
        return srcDbdList;
    }
    
    /**
     * Lists the same direct files of the generated DBD folder as getGenedSrcDbdList, DDL and
     * source files alike.
     */
    public static List<IFile> getGenedSrcCatalogDbdDdlList(String projectName) throws CoreException {
        
        List<IFile> srcDdlList = new ArrayList<IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_DBD_SOURCE_FOLDER);
        if (databaseFolder.exists()) {
            IFolder genedDdlSrcFolder = databaseFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
            if(genedDdlSrcFolder.exists()){
                IResource [] members = genedDdlSrcFolder.members();
                for (int i = 0; i < members.length; i++) {
                                if(members[i] instanceof IFile){ 
                                srcDdlList.add((IFile)members[i]);
                    }
                }
                return srcDdlList;
            }
        } 
        return srcDdlList;
    }
    /**
     * Lists the same direct files of the generated PSB folder as getGenedSrcPsbList.
     */
    public static List<IFile> getGenedSrcCatalogPsbDdlList(String projectName) throws CoreException {
        
        List<IFile> srcDdlList = new ArrayList<IFile>();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder databaseFolder = project.getFolder(TOP_PSB_SOURCE_FOLDER);
        if (databaseFolder.exists()) {
            IFolder genedDdlSrcFolder = databaseFolder.getFolder(new Path(GENED_SOURCE_FOLDER));
            if(genedDdlSrcFolder.exists()){
                IResource [] members = genedDdlSrcFolder.members();
                for (int i = 0; i < members.length; i++) {
                                if(members[i] instanceof IFile){ 
                                srcDdlList.add((IFile)members[i]);
                    }
                }
                return srcDdlList;
            }
        } 
        return srcDdlList;
    }
    
    /**
     * Saves the templates and then regenerates database views for every PSB that may be affected.
     * Returns silently when the project is closed, since no template file path can be formed. The
     * file is written through java.io, unformatted, outside the workspace API.
     */
    public static void marshallTemplate(ResourceTemplatesModel resourceTemplatesModel, String projectName) throws JAXBException, IOException, CoreException, ModelException {
        
        File outTemplatesFile = getResourceTemplatesFile(projectName);
        if(outTemplatesFile == null){
            return;
        }
        if(!outTemplatesFile.exists()){
            outTemplatesFile.createNewFile();
        }
        JAXBContext jc = JAXBContext.newInstance("com.ibm.im.ims.metadata.imsresourcetemplates", ImsResourceTemplates.class.getClassLoader());
        Marshaller templateMarshaller = jc.createMarshaller();
     
        try (FileOutputStream templateOutStream = new FileOutputStream(outTemplatesFile)) {
            templateMarshaller.marshal(resourceTemplatesModel.getImsResourceTemplates(), templateOutStream);
        }
        // After saving, each PSB whose upper-cased name contains a template's variable string as a
        // literal substring is regenerated, e.g. "PSBX1" contains "X1"; a PSB matched by two
        // templates is regenerated twice.
        Vector<String> psbNames = getPSBNamesInProject(projectName);
        ArrayList<TemplateModel> templateModelsList = resourceTemplatesModel.getTemplateModels();
        for(int i = 0; i < psbNames.size(); i++){
            String currentPsbName = psbNames.get(i);
            for(int j = 0; j < templateModelsList.size(); j++){
                String varString=templateModelsList.get(j).getVarString();
                if(currentPsbName.contains(varString)){
                    IFile psbFile = getPsbMetadataFile(projectName, currentPsbName);
                    if (psbFile.exists()) {
                        PsbModel psbModel = new PsbModel(psbFile.getContents());
                        // The regenerated views read the templates file just written; the
                        // exception vectors returned here are not examined.
                        marshallGeneratedDbView(projectName, psbModel);
                    }    
                }
            }
        }        
    }
    
    /**
     * Never returns null: a closed project or a missing file yields an empty model, which makes
     * the template path in marshallGeneratedDbView a no-op.
     */
    public static ResourceTemplatesModel unmarshallTemplate(String projectName) throws JAXBException{
        
        File templateFile = getResourceTemplatesFile(projectName);
        
        if(templateFile == null || !templateFile.exists()) {
            return new ResourceTemplatesModel();
        }
        JAXBContext jc = JAXBContext.newInstance("com.ibm.im.ims.metadata.imsresourcetemplates", ImsResourceTemplates.class.getClassLoader());
        Unmarshaller templateUnmarshaller = jc.createUnmarshaller();
        // the templates file never needs a DTD, so DTDs and external entities are not resolved
        XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        ImsResourceTemplates resourcesTemplate;
        try (InputStream templateStream = new FileInputStream(templateFile)) {
            // Unmarshalling from a StAX reader lets the factory settings above apply to parsing.
            XMLStreamReader templateReader = xmlInputFactory.createXMLStreamReader(templateStream);
            resourcesTemplate = (ImsResourceTemplates)templateUnmarshaller.unmarshal(templateReader);
        } catch (IOException | XMLStreamException e) {
            // I/O and StAX failures are wrapped so callers deal with the single JAXBException
            // type.
            throw new JAXBException(e);
        }
        return new ResourceTemplatesModel(resourcesTemplate);
    }
    
    public static File getResourceTemplatesFile(String projectName){
        
        String projectPathStr=getProjectPathStr(projectName);
        if(projectPathStr == null){
            return null;
        }
        // E.g. project location "/ws/Proj" gives "/ws/Proj/.replacementTemplates" (with
        // File.separator between the parts).
        String pathStr= projectPathStr+File.separator+TEMPLATE_EXTENTION;
        IPath path=new Path(pathStr);
        return path.toFile();
    }
    
    /**
     * @param psbName
     * @param projectName
     * @throws CoreException 
     * @throws ModelException 
     * @throws JAXBException 
     */
    public static void ensureValidXml(String psbName, String projectName) 
            throws CoreException, ModelException, JAXBException {
        
        // Re-marshals the PSB and each DBD it references when their loaded models report missing
        // data. The two PSB flags are read before the loop, so the decision to rewrite the PSB
        // does not depend on the DBDs. A DBD referenced by several DB PCBs is loaded, and possibly
        // rewritten, once per PCB.
        PsbModel psbModel = unmarshalPsb(psbName, projectName);
        boolean needToMarshallPsb = psbModel.getAtLeastOneDbpcbDidNotHaveName().myBool || 
                psbModel.getAtLeastOneDbpcbDidNotHaveTimestamp().myBool;
        
        List<PcbDBModel> dbPcbList = psbModel.getDBPcbList();
        Iterator iterator = dbPcbList.iterator();
        while(iterator.hasNext()) {
            PcbDBModel currDbPCB = (PcbDBModel)iterator.next();
            DbdModel currDbd =
                    ProjectTreeFileHelper.unmarshalDbd(currDbPCB.getDbdName(), projectName);
            // DBDs without a metadata file are skipped.
            if(currDbd != null) {
                if(currDbd.getAtLeastOneSegmentDidNotHaveAlias().myBool) {
                    // Messages are logged at info level but only when FINER is enabled, so they
                    // appear only with detailed tracing on.
                    if(logger.isLoggable(Level.FINER)){
                        logger.info("Scrubbing xml for DBD: " + currDbd.getDBDName()
                                + ". At least one segment did not have a segment alias defined."
                                , new Object[0]);
                    }
                    // Rewriting re-serializes the in-memory model, which carries whatever the
                    // model filled in while loading.
                    ProjectTreeFileHelper.marshallDBD(currDbd, projectName);
                } else {
                    if(logger.isLoggable(Level.FINER)){
                        logger.info("Scrubbing xml for DBD: " + currDbd.getDBDName()
                                + ". No changes necessary. All segments had an alias."
                                , new Object[0]);
                    }
                }
            }
        }
        
        if(needToMarshallPsb) {
            
            if(logger.isLoggable(Level.FINER)){
                logger.info("Scrubbing xml for PSB: " + psbModel.getPsbName()
                        + ". At least one dbPcb was missing a Timestamp or alias."
                        , new Object[0]);
            }
            // The PSB is rewritten through marshallPSB, replacing "<name>.psb" and refreshing it
            // in the workspace.
            ProjectTreeFileHelper.marshallPSB(psbModel, projectName);
        } else {
            if(logger.isLoggable(Level.FINER)){
                logger.info("Scrubbing xml for PSB: " + psbModel.getPsbName()
                        + ". No changes necessary. All dbPcbs had a Timestamp and alias."
                        , new Object[0]);
            }
        }
    }
    
    /**
     * Deletes the generated database view source, not the ".psb" file: "<Java metadata>/<psb
     * lower-case>/<PSB upper-case>DatabaseView.java", e.g. "psb1" gives folder "psb1" and file
     * "PSB1DatabaseView.java". Returns true only when that file existed and was deleted.
     */
    public static boolean deletePSBMetadataFile(String projectName, String psbName) throws CoreException {
        boolean fileDeleted = false;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = wsRoot.getProject(projectName);
        IFolder javaFolder = project.getFolder(JAVA_METADATA_FOLDER);
        if(!javaFolder.exists()) {
            return false;
        }
        
        //Get the folder
        IFolder psbFolder = javaFolder.getFolder(psbName.toLowerCase());
        if(!psbFolder.exists()){
            return false;
        }
        
        //delete the file
        IFile dbFile = psbFolder.getFile(new Path(psbName.toUpperCase() + dbFileExtension));
        if( dbFile != null && dbFile.exists()) {
            dbFile.delete(true, null);
            fileDeleted = true;
        }
        
        try {
            // Blocks the calling thread for two seconds before the folder is checked; an interrupt
            // ends the wait early and is ignored.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        
        //delete the folder if no files left in it
        psbFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
        // The folder is removed only when nothing at all is left in it; any other file keeps it.
        if(psbFolder.members().length == 0) {
            psbFolder.delete(true, null);
        }
        return fileDeleted;
    }
    
    /**
     * Writes the bytes to a fixed "tempfile.psb" or "tempfile.dbd" in the workspace root directory
     * on disk, replacing the previous content each time, so two calls of the same kind share one
     * file.
     */
    public static URI generateTempMetadataFile(byte[] xml, boolean isPsb) {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();

        FileOutputStream fos = null;
        
        String fullpathname;
        if(isPsb)
        {
            fullpathname = wsRoot.getRawLocation().toString() + "//tempfile.psb";
        }
        else
        {
            fullpathname = wsRoot.getRawLocation().toString() + "//tempfile.dbd";
        }
        File tempFile = new File(fullpathname);
        
        try{
            fos = new FileOutputStream(tempFile);
    
        }catch (FileNotFoundException e){
            // Open and write failures are printed rather than thrown, and the URI is still
            // returned.
            e.printStackTrace();
        }
        
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        
        try{
            bos.write(xml);
            bos.close();
            fos.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // The URI points at the on-disk file whether or not the write succeeded.
        return tempFile.toURI();
    }
}
