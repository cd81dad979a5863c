package com.ibm.im.ims.workbench.controller.importer.datastructure;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.StringTypeValues;
import com.ibm.ccl.pli.impl.PLIArrayImpl;
import com.ibm.ccl.pli.impl.PLICodedStringTypeImpl;
import com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFloatTypeImpl;
import com.ibm.ccl.pli.impl.PLIIntegerTypeImpl;
import com.ibm.ccl.pli.impl.PLIPackedTypeImpl;
import com.ibm.ccl.pli.impl.PLIPictureTypeImpl;
import com.ibm.ccl.pli.impl.PLIPointerTypeImpl;
import com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.etools.cobol.COBOLAlphaNumericType;
import com.ibm.etools.cobol.COBOLAlphabeticType;
import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.cobol.COBOLNumericEditedType;
import com.ibm.etools.cobol.COBOLNumericType;
import com.ibm.etools.cobol.COBOLRedefiningElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.cobol.COBOLVariableLengthArray;
import com.ibm.etools.cobol.impl.COBOLNumericTypeImpl;
import com.ibm.etools.tdlang.TDLangElement;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.im.ims.metadata.dbd.RecfmType;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.FieldModelImpl;
import com.ibm.im.ims.workbench.model.IFieldContainer;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.FieldHolder;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.SegmentHolder;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * This class is the controller for the ImportDsToDbd Wizard. It keeps state 
 * based the user's choices while using the wizard.
 */
public class ImportDsToDbdController
{
   private static final IExplorerLogger logger = ExplorerLogger.instance();

   private SegmentModel segment;
   private DbdModel dbdModel;
   private String projectName;  
   private boolean isLocalImport;
   private String lastDirectory = null;
   private String fileType = null;

   // Key = full name of file, Value = List of SegmentModels of data structures found in the file
   private Map<String, ArrayList<SegmentModel>> mapFileNameToDataStructures = 
      new HashMap<String, ArrayList<SegmentModel>>();
   private Map<SegmentModel, TDLangElement> mapDataStructureToLangElement = 
      new HashMap<SegmentModel, TDLangElement>();
   
   private Vector<PartitionedDataSet> pdsList = new Vector<PartitionedDataSet>();
   private HashMap<PartitionedDataSet, Vector<Member>> allPdsMembers = 
      new HashMap<PartitionedDataSet, Vector<Member>>();
   
   private Member member;
   private Throwable currentException;

   public static final String PLI = "PL/I";
   public static final String COBOL = "COBOL";

   private String fileName;
   private String folderName;
   private String parseFileName;

   private File tempFile;
   
   private Vector<DSSA> dsSegmentAssociations = new Vector<DSSA>();
   
   private SegmentModel currDataStructure;
   
   private Vector<InformationException> informationExceptionList;
   
   //File Types
   public static final String COBOL_DS = WorkbenchModelBundle.getLabel().getString("WB496T1"); //$NON-NLS-1$
   public static final String COBOL_PROG = WorkbenchModelBundle.getLabel().getString("WB496T2"); //$NON-NLS-1$
   public static final String PLI_DS = WorkbenchModelBundle.getLabel().getString("WB496T3"); //$NON-NLS-1$
   public static final String PLI_PROG = WorkbenchModelBundle.getLabel().getString("WB496T4"); //$NON-NLS-1$

   public static final String[] fileTypes = { COBOL_DS, COBOL_PROG, PLI_DS, PLI_PROG };

   /**
    * Constructor for ImportDsToDbdController.
    * 
    * @param segment The user-selected SegmentModel as the target for the Import
    * @param dbdModel The DbdModel being imported into
    * @param projectName The name of the project
    */
   public ImportDsToDbdController(SegmentModel segment, DbdModel dbdModel, String projectName)
   {
      this.segment = segment;
      this.dbdModel = dbdModel;
      this.projectName = projectName;
   }

   public SegmentModel getSegment() {
      return segment;
   }

   public void setSegment(SegmentModel seg) {
      this.segment = seg;
   }

   public Vector<SegmentModel> getSegmentModels()
   {
      return this.segment.getDbdModel()
         .getSegments();
   }

   public String getProjectName() {
      return projectName;
   }

   /**
    * Copies the contents of a file into a target file and deletes the source file.
    * 
    * @param projectName The name of the project
    * @param srcFile The file to be copied
    * @param targetFile The copy of the file
    * 
    * @throws IOException If there is an IO error reading or writing the file
    * @throws CoreException If there is a Core exception while reading or writing the file
    */
   public static void moveFile(String projectName, IFile srcFile, IFile targetFile) throws IOException, CoreException
   {
      ByteArrayOutputStream out = dupFile(srcFile.getRawLocation().toOSString());
      putContentsInTempFile(targetFile, out);
      out.flush();
      out.close();
      Utility.deleteTempFile(srcFile);
   }

   /**
    * Returns true if the file is a COBOL or PLI file
    * 
    * @param fileName The name of the file to be tested
    * 
    * @return True if the file is a COBOL or PLI file
    */
   private boolean isCOBOLOrPLIFile(String fileName)
   {
      if (isCOBOLFile(fileName))
         return true;
      if (isPLIFile(fileName))
         return true;
      return false;
   }

   /**
    * Returns true if the file is a COBOL file
    * 
    * @param fileName The name of the file to test
    * 
    * @return True if the file is a COBOL file
    */
   public static boolean isCOBOLFile(String fileName)
   {
      boolean retVal = false;
      // Matching uses indexOf > 0 and is case-sensitive, so the text can match anywhere after the
      // first character, not only at the end.
      if (fileName.indexOf(".cbl") > 0
            || fileName.indexOf(".cpy") > 0
         || fileName.indexOf(".ccp") > 0
         || fileName.indexOf(".cob") > 0)
      {
         retVal = true;
      }
      return retVal;
   }

   /**
    * Returns true if the file is a PLI file
    * 
    * @param fileName The name of the file to test
    * 
    * @return True if the file is a PLI file
    */
   protected static boolean isPLIFile(String fileName)
   {
      boolean retVal = false;
      if (fileName.indexOf(".pli") > 0
         ||
         fileName.indexOf(".inc") > 0
         ||
         fileName.indexOf(".mac") > 0)
      {
         retVal = true;
      }
      return retVal;
   }

   /**
    * Returns a duplicate of the file
    * 
    * @param fileName The name of the file to duplicate
    * 
    * @return A duplicated of the named file
    * 
    * @throws IOException If there is an IO error reading the file
    */
   private static ByteArrayOutputStream dupFile(String fileName) throws IOException
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      File inFile = new File(fileName);
      FileInputStream in = new FileInputStream(inFile);
      byte[] buf = new byte[1024];
      int len;

      while ((len = in.read(buf)) > 0)
      {
         out.write(buf, 0, len);
      }
      in.close();
      out.flush();
      out.close();
      return out;
   }

   /**
    * Create a temporary copy of the currently selected local file with the 
    * appropriate file name extension.
    * 
    * @throws IOException If there is an IO error reading or writing the file
    */
   protected void createTempFileCopyOfLocalFile() throws IOException 
   {
      String newExt = this.getExtensionForCurrFileType();
      this.tempFile = Utility.createFileWithNewExtension(this.folderName, this.fileName, newExt);
      File sourceFile = new File(folderName + File.separator + fileName);
      Utility.copy(sourceFile, tempFile);
   }
   
   /**
    * Determine the type of a file based on its file name extension.
    * 
    * @param fileName The name of the file for which to determine the type
    * 
    * @return COBOL_DS, COBOL_PROG, PLI_DS, or PLI_PROG depending on the file name extension
    */
   public static String getFileType(String fileName)
   {
      String retVal = null;
      String lowerCaseFileName = fileName.toLowerCase();
      // This check lower-cases the name first, unlike isCOBOLFile. .ccp, .cob and .mac return null
      // here.
      if (lowerCaseFileName.indexOf(".cbl") > 0)
         retVal = COBOL_PROG;
      else if (lowerCaseFileName.indexOf(".cpy") > 0)
         retVal = COBOL_DS;
      else if (lowerCaseFileName.indexOf(".pli") > 0)
         retVal = PLI_PROG;
      else if (lowerCaseFileName.indexOf(".inc") > 0)
         retVal = PLI_DS;
      return retVal;
   }

   /**
    * Returns the file name extension to use based on the current file type.
    * 
    * @return The file name extension to use based on the current file type
    */
   private String getExtensionForCurrFileType()
   {
      String retVal = null;
      // Assumes fileType is set; a null fileType throws here.
      if (fileType.equals(fileTypes[0]))
         retVal = ".cpy";
      else if (fileType.equals(fileTypes[1]))
         retVal = ".cbl";
      else if (fileType.equals(fileTypes[2]))
         retVal = ".inc";
      else if (fileType.equals(fileTypes[3]))
         retVal = ".pli";
      return retVal;
   }

   /**
    * Performs the following:
    * - Possibly deletes an existing temporary file.
    * - If the user is importing a remote model, create a temporary file copy of the remote model.
    * - If the user is importing a local model, either create a temporary file copy of the local
    *   model (if the file extension indicates that the file is not COBOL or PLI), or use the 
    *   file directly (if the file extension indicates that the file is COBOL or PLI).
    */
   public void prepareForInitialParse()
         throws ConnectionException, CoreException, IOException {
      // Any leftover temp file from an earlier parse is removed first.
      if (this.tempFile != null && this.tempFile.exists()) {
         this.tempFile.delete();
      }
      this.tempFile = null;
      if (isLocalImport == false) {
         // If the import is a remote model import, create a copy of the remote model in a temporary file
         Member de = getSelectedMember(folderName, fileName);
         this.tempFile = createTempDataEntryFile(de, fileName);
         this.parseFileName = this.tempFile.getAbsolutePath();
      } else {
         // If the import is a local model import, create a copy of the local model if the file,
         // based on the file extension, is not a COBOL or PLI file
         if (this.isCOBOLOrPLIFile(fileName) == false) {
            this.createTempFileCopyOfLocalFile();
            this.parseFileName = tempFile.getAbsolutePath();
         } else {
            // Assign the folder and file names directly without copying the file
            this.fileType = getFileType(this.fileName);
            this.parseFileName = this.folderName + File.separator + this.fileName;
         }
         logger.info("Temp file for import: " + this.parseFileName);
      }
   }

   /**
    * Prepare for a reparse:
    * - Create a temporary copy of the local file if there is no temporary file yet.
    * - Otherwise rename the temporary file to the extension of the current file type.
    */
   public void prepareForReparse() throws IOException {
      if (this.tempFile == null) {
         this.createTempFileCopyOfLocalFile();
         this.parseFileName = tempFile.getAbsolutePath();
      } else {
         // A reparse after the user changes the type keeps the contents and changes only the
         // extension.
         this.tempFile = Utility.renameFile(this.tempFile, this.getExtensionForCurrFileType());
         this.parseFileName = this.tempFile.getAbsolutePath();
      }
      logger.info("Temp file for import: " + this.parseFileName);
   }

   /**
    * Adds a new DSSA object to the internal vector
    * @param newDssa The association to be added
    */
   public void addDsSegmentAssociation(DSSA newDssa) {
      this.dsSegmentAssociations.add(newDssa);
   }
   
   /**
    * Removes a DSSA object from the internal vector
    * @param dssaToRemove The association to be removed
    */
   public void removeDsSegmentAssociation(DSSA dssaToRemove)
   {
      int index = getAssocationIndex(dssaToRemove);
      // If the association is not found, the index is -1 and remove throws.
      this.dsSegmentAssociations.remove(index);
   }

   /**
    * Returns the index of the DSSA passed into the function, searching by 
    * values of the DSSA.
    * @param theDssa The association for which to return the index
    * @return The index of the DSSA passed into the function
    */
   public int getAssocationIndex(DSSA theDssa)
   {
      int retVal = -1;
      for (int i=0; i<dsSegmentAssociations.size(); i++)
      {
         DSSA currDssa = dsSegmentAssociations.get(i);
         // The match is by value, with null and empty treated as equal.
         if (dssaValuesAreEqual(currDssa.dataStructureName, theDssa.dataStructureName) &&
               dssaValuesAreEqual(currDssa.segmentName, theDssa.segmentName) &&
               dssaValuesAreEqual(currDssa.mapName, theDssa.mapName) &&
               dssaValuesAreEqual(currDssa.caseName, theDssa.caseName) && 
               dssaValuesAreEqual(currDssa.dsFileName, theDssa.dsFileName)) {
            retVal = i;
            break;
         }
      }
      return retVal;
   }

   /**
    * This method will return true if the values of the two Strings passed 
    * into the function are equal.
    * If one of the values is null, it will be replaced by an empty String 
    * for the comparison.
    * @param firstVal The first value for the comparison
    * @param secondValue The second value for the comparison
    * @return True if the two passed-in values are equal
    */
   private static boolean dssaValuesAreEqual(String firstVal, String secondValue)
   {
      boolean retVal = false;
      if (firstVal == null)
         firstVal = "";
      if (secondValue == null)
         secondValue = "";
      if (firstVal.equals(secondValue))
         retVal = true;
      return retVal;
   }
   /**
    * Parses the data structure source file. Calls <code>handleCOBOLFile</code> or
    * <code>handlePLIFile</code> depending on what type of file this is.
    * 
    * @param monitor The progress monitor
    */
   public void parseDataStructureSourceFile(IProgressMonitor monitor)
   {
      logger.entering(this.getClass().getName(), "populateDataStructureCombo()");

      try
      {
         ArrayList<SegmentModel> segModels = null;
         monitor.beginTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD001") + "...", IProgressMonitor.UNKNOWN); //$NON-NLS-1$ //$NON-NLS-2$
         try
         {
            // Nullify so we only track the most recent exception.
            currentException = null;

            // Any file not recognised as COBOL by its name is parsed as PL/I.
            if (isCOBOLFile(parseFileName))
               segModels = handleCOBOLFile(parseFileName, this.projectName);
            else
               segModels = handlePLIFile(parseFileName, this.projectName);
         }
         catch (Exception e)
         {
            // Errors are stored for the caller to query, not thrown. The temp file is kept and the
            // results table is left unchanged when parsing fails.
            currentException = e;
         }
         monitor.done();

         if (currentException == null)
         {
            updateFileNameToSegmentModelsTable(segModels, folderName, fileName);
            deleteTempFile();
         }
      }
      catch (Throwable e)
      {
         currentException = e;
      }
      logger.exiting(this.getClass().getName(), "populateDataStructureCombo()");
   }
   
   /**
    * Deletes the temporary file created when importing remote model and 
    * reparse for import from Project Explorer
    */
   public void deleteTempFile()
   {
      if (this.tempFile != null && this.tempFile.exists()) {
         this.tempFile.delete();
      }
      this.tempFile = null;
   }
   
   /**
    * Returns a message for a parse error based on whether the file being parsed
    * is a COBOL or a PLI file
    * @return A message for a parse error
    */
   public String getParseErrorMessage()
   {
      MessageFormat formatter = new MessageFormat(
         WorkbenchModelBundle.getError().getString("IMPORT_ERR_04"),
         Locale.getDefault());
      String parseFileShortName = parseFileName.substring(parseFileName.lastIndexOf(File.separator) + 1);
      Object[] messageArguments = { isCOBOLFile(parseFileShortName) ? COBOL : PLI, parseFileShortName };
      return formatter.format(messageArguments);
   }

   /**
    * Creates a temporary file copy of the contents of the data entry
    * passed into this function, using the file name passed into 
    * this function.
    * @param de The DataEntry for which to create a temp file copy
    * @param fileName The name of the file from which the temp file name is built
    * @return The temp file that is a copy of the contents of the passed DataEntry
    * @throws ConnectionException
    * @throws CoreException
    * @throws IOException
    */
   private File createTempDataEntryFile(DataEntry de, String fileName)
         throws ConnectionException, CoreException, IOException
   {
      try
      {
         IFile tempFile = ProjectTreeFileHelper.getTempFile(projectName, getTempFileName(fileType, Utility.removeFileExt(fileName)));
         if (tempFile != null)
         {
            IZOSConnectable zosConn = de.getZOSConnectable();
            ByteArrayOutputStream out = zosConn.getContents(de, IZOSConstants.FileType.ASCII);
            putContentsInTempFile(tempFile, out);
            out.flush();
            out.close();
         }
         
         // If no temp file is returned, tempFile is null and this line throws.
         return new File(tempFile.getLocation().toOSString());
      }
      catch (FileNotFoundException e)
      {
         String path = de.getParentPath();
         String name = de.getName();
         String[] error = new String[] { name, path };
         ImporterException db = new ImporterException(WorkbenchModelBundle.getError().getString("DHB1754", error));
         db.initCause(e);
         // A missing file is logged and reported to the caller as an IOException.
         logger.throwing(this.getClass().getName(), "createTempDataEntryFile", db);
         throw new IOException(db.getMessage(), db);
      }
   }
   
   /**
    * Returns the name for the temp file to be created for importing the
    * contents of a remote model.
    * 
    * @param fileType The type of the file
    * @param fileName The name of the file
    * 
    * @return The name for the temp file to be created for importing the
    *         contents of a remote model.
    */
   protected static String getTempFileName(String fileType, String fileName)
   {
      if (fileType.equals(fileTypes[0]))
         fileName += ".cpy";
      else if (fileType.equals(fileTypes[1]))
         fileName += ".cbl";
      else if (fileType.equals(fileTypes[2]))
         fileName += ".inc";
      else if (fileType.equals(fileTypes[3]))
         fileName += ".pli";
      return fileName;
   }
   
   /**
    * Puts the content of the ByteArrayOutputStream passed in to the 
    * IFile for the temporary file.
    * @param tempFile The File object for the temporary file
    * @param out The ByteArrayOutputStream containing the content to be put in the temp file
    * @throws CoreException If there is a Core exception while reading or writing the file 
    * @throws IOException If there is an IO error reading or writing the file
    */
   public static void putContentsInTempFile(IFile tempFile,  ByteArrayOutputStream out) throws CoreException, IOException {
      ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
      // An existing file is overwritten; otherwise it is created.
      if (tempFile.exists())
         tempFile.setContents(bais, true, false, null);
      else
         tempFile.create(bais, 4096, null);
      bais.close();
   }

   /**
    * Update the table of ArrayLists of SegmentModels with the list of SegmentModels parsed
    * out of the DS or PROC source file.  The key is the full path and name of the file from which the 
    * list of SegmentModels were generated.
    * 
    * @param segModels ArrayList of SegmentModels generated after the parsing of the DS or PROC source files.
    * @param folderName The name of the folder (directory) containing the file. If the file is a remote file, the folderName is
    *                   the path of the partitioned data set. Otherwise, it is the directory containing the
    *                   file on the local system.
    * @param fileName The name of the file
    */
   public void updateFileNameToSegmentModelsTable(ArrayList<SegmentModel> segModels, String folderName, String fileName)
   {
      if (isLocalImport) {
         this.mapFileNameToDataStructures.put(folderName + File.separator + fileName, segModels);
      } else {
         // Remote keys use the data set form PDS(MEMBER); local keys use a file path.
         this.mapFileNameToDataStructures.put(folderName + "(" + fileName + ")", segModels);
      }
   }
   
   /**
    * Gets the full name of the currently selected file for import, using a key based on
    * whether the user has selected a local or remote file.
    * 
    * @return The full name of the currently selected file for import.
    */
   public String getFullFileName() {
      String fullFileName = null;
      if (isLocalImport) {
         fullFileName = folderName + File.separator + fileName;
      } else {
         fullFileName = folderName + "(" + fileName + ")";
      }
      return fullFileName;
   }

   /**
    * Gets the list of SegmentModels parsed out of the currently selected
    * DS or PROC source file.
    * 
    * @return ArrayList of SegmentModels
    */
   public ArrayList<SegmentModel> getDataStructures()
   {
      // Build the key to retrieve the SegmentModels from the Map.
      String fullFileName = getFullFileName();
      ArrayList<SegmentModel> segModels = mapFileNameToDataStructures.get(fullFileName);
      return segModels;
   }
   
   /**
    * Parse the COBOL file with the provided name and return a ArrayList of SegmentModel objects.
    * 
    * @param fileName The name of the COBOL file
    * @param projectName The project name
    *    
    * @return ArrayList of SegmentModel objects
    */
   public ArrayList<SegmentModel> handleCOBOLFile(String fileName, String projectName) throws IOException, ParseException, ImportParseException, ModelException, CoreException
   {
      CobolImportHelper cobolImporter = CobolImportHelper.getInstance();
      cobolImporter.setProjectName(projectName);
      cobolImporter.setWrapperFileName(null);
      cobolImporter.setTempOrigFilePath(null);
      Resource cobolResource = cobolImporter.importCobol(fileName);
      // Wrapper and temp files made by the helper are deleted after import, and the workspace is
      // refreshed.
      if (cobolImporter.is01WrapperFileCreated())
      {
         remove01File(cobolResource.getURI().toFileString());
         if (cobolImporter.isTempFileCreated()) {
            remove01File(cobolImporter.getTempOrigFilePath());
         }
      }
      return parseCobolCopyBookModel(cobolResource);
   }
   
   /**
    * Removes a generated file from the file system after being used by the import helper
    * and refreshes the workspace.
    * @param fileName The name of the file to remove
    * @throws CoreException 
    */
   private static void remove01File(String fileName) throws CoreException {
      File file = new File(fileName);
      if (file.exists()) {
         file.delete();
         ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
      }
   }
   
   /**
    * Returns true if the file with the specified name in the specified 
    * project directory
    * @param projectName The name of the project
    * @param fileName The name of the file
    * @return True if the file with the specified name in the specified project directory
    */
   public static boolean isFileInProjectDir(String projectName, String fileName)
   {
      IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
      IProject project = wsRoot.getProject(projectName);
      IFile tempFile = project.getFile(fileName);
      return tempFile.exists();
   }

   /**
    * Gets Ifile project object
    * @param projectName The name of the project
    * @param tempFileName The name of the file
    * @return IFile representing the temporary file
    * @throws CoreException 
    */
   public static IFile getTempFile(String projectName, String tempFileName) throws CoreException{
      IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
      IProject project = wsRoot.getProject(projectName);
      IFile tempFile = project.getFile(tempFileName);
      return tempFile;
   }

   /**
    * Parse the PLI file with the provided name and return a ArrayList of SegmentModel objects.
    * 
    * @param fileName The name of the PLI file
    * @param projectName The project name
    * 
    * @return ArrayList of SegmentModel objects
    */
   public ArrayList<SegmentModel> handlePLIFile(String fileName, String projectName) throws IOException, ParseException, ImportParseException, ModelException, CoreException
   {
      PliImportHelper pliImporter = PliImportHelper.getInstance();
      pliImporter.setProjectName(projectName);
      pliImporter.setWrapperFileName(null);
      pliImporter.setTempOrigFilePath(null);
      Resource pliResource = pliImporter.importPLI(fileName);
      if (pliImporter.is01WrapperFileCreated())
      {
         remove01File(pliResource.getURI().toFileString());
         if (pliImporter.isTempFileCreated()) {
            remove01File(pliImporter.getTempOrigFilePath());
         }
      }
      return parsePliIncludeModel(pliResource);
   }

   /**
    * Gets the names of all the data structures in the specified DS file.
    * 
    * @return The names of all the data structures in the specified DS file
    */
   public String[] getDataStructureNames()
   {
      ArrayList<SegmentModel> dataStructures = getDataStructures();
      if (dataStructures != null) {
         String[] dataStructureNames = new String[dataStructures.size()];
         for (int i=0; i<dataStructureNames.length; i++) {
            dataStructureNames[i] = dataStructures.get(i).getName();
         }
         return dataStructureNames;
      } else {
         return null;
      }
   }

   /**
    * Gets the selected member of a partition data set
    * @param deName Name of the PDS to get the member from
    * @param mName Name of the member of the PDS
    * @return The member of the PDS with the specified name.
    */
   private Member getSelectedMember(String deName, String mName) {
      PartitionedDataSet set = null;
      Member member = null;
      // Get the partitioned data set object
      for (PartitionedDataSet de : pdsList) {
         if (de.getPath().equals(deName)) {
            set = de;
            break;
         }
      }
      // Get the member object
      if (set!=null) {
         Vector<Member> mbrs = allPdsMembers.get(set);
         Iterator iterator = mbrs.iterator();
         while (iterator.hasNext()) {
            Member m = (Member)iterator.next();
            String currMemberName = m.getName();
            if (currMemberName.equals(mName)) {
               member = m;
               break;
            }
         }
      } else  {
         // If the data set is not among those retrieved, the member set through setMember is used.
         member = this.member;
      }
      return member;
   }
   
   /**
    * Gets the list of Data Structure to Segment associations the user has made 
    * @return Vector of Data Structure to Segment associations the user has made
    */
   public Vector<DSSA> getDsSegmentAssociations()
   {
      return this.dsSegmentAssociations;
   }
   
   public boolean doFinishModel() throws ModelException
   {
      boolean isDirty = false;
      for (int i=0; i<dsSegmentAssociations.size(); i++) {
         DSSA currDssa = dsSegmentAssociations.get(i);
         SegmentModel existingSegmentModel = getExistingSegmentModel(currDssa.segmentName);
         // The file key must be built the same way as in updateFileNameToSegmentModelsTable, or no
         // match is found.
         ArrayList<SegmentModel> segmentModels = mapFileNameToDataStructures.get(currDssa.dsFileName);
         SegmentModel newSegmentModel = getSegmentModel(segmentModels, currDssa.dataStructureName);
         // The selected segment changes only when a merge modified something, so a newly created
         // root is kept.
         boolean mergeSegmentsModelDirty = mergeSegmentsModel(newSegmentModel, existingSegmentModel, currDssa.mapName, currDssa.caseName);
         if (mergeSegmentsModelDirty)
         {
            isDirty = true;
            // This is done in case a new root segment model was created in the 
            // getExistingSegmentModel method above
            this.segment = existingSegmentModel;
         }
      }
      return isDirty;
   }
   
   /**
    * This gets a Vector of segment names of the segments that
    * had been (or will be) affected by the import.
    * @return A Vector of segment names of the segments that
    * had been (or will be) affected by the import
    */
   public Vector<String> getAffectedSegmentNames()
   {
      Vector<String> retVal = new Vector<String>();
      for (DSSA currDssa : this.dsSegmentAssociations)
      {
         retVal.add(currDssa.segmentName);
      }
      return retVal;
   }
   
   /**
    * Returns the existing SegmentModel from this Import
    * which is to be merged, with the specified name.
    * @param segmentIMSName The IMS name of the segment 
    * to find
    * @return The existing SegmentModel from this Import
    * which is to be merged, with the specified name.
    * @throws ModelException 
    */
   public SegmentModel getExistingSegmentModel(String segmentIMSName) throws ModelException {
      SegmentModel rootSegment;
      if (this.segment == null)
      {
         // Create a new root segment model
         rootSegment = new SegmentModel(this.dbdModel);
         rootSegment.setName(segmentIMSName);
         rootSegment.setSegmentType(DBDConstants.GSAM);
         RecfmType recfm = dbdModel.getDbd().getAccess().getGsam().getDataSet().getRecfm();
         // Treat the max byte count to be slightly less for variable length records
         rootSegment.setMaxBytes(32760);
         if (recfm.equals(RecfmType.V) || recfm.equals(RecfmType.VB))	{
            rootSegment.setMaxBytes(32756);
         }	
      } else {
         // Traverse tree to find the SegmentModel
         // First, set the root segment
         if (this.segment.getDbdModel().getRootSegment() == null) {
            this.segment.getDbdModel().setRootSegment(this.segment);
         }
         rootSegment = this.segment.getDbdModel().getRootSegment();
      }
      return getSegmentWithIMSName(rootSegment, segmentIMSName);
   }
   
   /**
    * This finds the segment with the segment name passed in within the segment
    * model passed in, by recursing the model.
    * @param currSegment The segment for which to find a segment with the specified name
    * @param segmentName The name of the segment to find
    * @return SegmentModel The found segment
    */
   public SegmentModel getSegmentWithIMSName(SegmentModel currSegment, String segmentName)
   {
      SegmentModel retVal = null;
      // If currSegment is the segment being searched for, return it.
      // Otherwise, check any child segments and return them if they
      // are the segment being searched for.
      String currSegmentName;
      // GSAM segments are matched by name and other access types by IMS name. Both comparisons
      // ignore case.
      DBDConstants dbdAccessType = currSegment.getDbdModel().getAccessType();
      if(dbdAccessType == DBDConstants.GSAM) {
    	  currSegmentName = currSegment.getName();
      }else
      {
    	  currSegmentName = currSegment.getImsName();
      }
      if (currSegmentName.equalsIgnoreCase(segmentName) == false)
      {
         List<SegmentModel> array = currSegment.getChildSegments();
         for (int i=0; i<array.size(); i++)
         {
            SegmentModel currChildSegment = array.get(i);
            retVal = getSegmentWithIMSName(currChildSegment, segmentName);
            if (retVal != null)
               return retVal;
         }
      }
      else
      {
         retVal = currSegment;
      }
      return retVal;
   }
   
   /** 
    * Returns the SegmentModel with the data structure name passed in out of 
    * segment models passed in to this method.
    * @param segmentHolders The segment models parsed from the data structure file
    * @param dataStructureName The name of the data structure whose corresponding segment to find
    * @return SegmentModel The segment corresponding to the data structure name passed in
    */
   private SegmentModel getSegmentModel(ArrayList<SegmentModel> segmentHolders, String dataStructureName)
   {
      Iterator<SegmentModel> segIter = segmentHolders.iterator();
      while (segIter.hasNext()) {
         SegmentModel segmentModel = segIter.next();
         if (segmentModel.getName().equals(dataStructureName)) {
            return segmentModel;
         }
      }
      return null;
   }
   
   /** 
    * Builds a list of ImportActions from the existing field container and the new segment.
    *  
    * @param existingFieldContainer The existing field container
    * @param newSegmentModel The new segment
    * @param mappingName The name of the mapping to which the new SegmentModel belongs
    * @param caseName The name of the mapping case
    * @param existingSegmentModel The existing segment
    * @return The new list of ImportActions
    *  
    * @throws ModelException If there is an exception while merging the new fields with the existing structure
    */
   private Vector<ImportAction> buildImportActionList(IFieldContainer existingFieldContainer, SegmentModel newSegmentModel, String mappingName, String caseName,
         SegmentModel existingSegmentModel) throws ModelException {
      Vector<ImportAction> retVal = new Vector<ImportAction>();

      // Precondition the new field list to be consistent with the module containing the datastructure.
      newSegmentModel.getFieldList(false, true);

      // Retrieve the top-level fields of segment containing the new import data.
      Vector<FieldModel> newFields = newSegmentModel.getTopLevelFieldList();

      // Create the list of imports actions
      assignActions(newFields, newSegmentModel, existingFieldContainer, retVal, existingSegmentModel);

      return retVal;
   }

   /**
    * This builds and assigns actions for the specified fields and their subfields.
    * 
    * @param newFields The fields in the segment containing the new data
    * @param newSegmentModel The segment containing the new data
    * @param existingFieldContainer The field container to be merged into
    * @param retVal The list of new import actions
    * @throws ModelException
    */
   private void assignActions(Vector<FieldModel> newFields, SegmentModel newSegmentModel, IFieldContainer existingFieldContainer,
         Vector<ImportAction> retVal, SegmentModel existingSegmentModel) throws ModelException {
      for (int i = 0; i < newFields.size(); i++) {
         FieldModel currField = newFields.get(i);
         
         // Replace any dashes in the names of the fields being imported.
         currField.setName(convertFieldName(currField.getName()));
         assignAction(currField, newSegmentModel, existingFieldContainer, retVal, existingSegmentModel);
         // Child fields are processed recursively after their parent, so each one gets its own
         // action.
         if (currField.hasSubFields() && currField.getChildFields() != null) {
            assignActions(currField.getChildFields(), newSegmentModel, existingFieldContainer, retVal, existingSegmentModel);
         }
      }
   }

   /**
    * This builds and assigns an action for the specified field.
    * 
    * @param newField The new field to store in the new action
    * @param newSegmentModel The fields in the segment containing the new data
    * @param existingFieldContainer The field container to be merged into
    * @param retVal The list of new import actions
    * 
    * @throws ModelException
    */
   private void assignAction(FieldModel newField, SegmentModel newSegmentModel, IFieldContainer existingFieldContainer,
         Vector<ImportAction> retVal, SegmentModel existingSegmentModel) throws ModelException {
      boolean multNewFieldsInRange = false;
      boolean multExistingFieldsInRange = false;

      // Determine whether the new field has other fields in its field range.
      Vector<FieldModel> newFieldsInRange = newSegmentModel.getFieldsInRange(newField, false, false);
      if (newFieldsInRange != null && !newFieldsInRange.isEmpty()) {
         multNewFieldsInRange = true;
      }

      // Determine whether there is more than one field in the range of the new field that matches the field path.
      Vector<FieldModel> existingFieldsInRange = existingFieldContainer.getFieldsInRange(newField, false, true);
      if (existingFieldsInRange != null && existingFieldsInRange.size() > 1) {
         multExistingFieldsInRange = true;
      }

      DBDConstants appDatatype = newField.getAppDatatype();

      // Groups, arrays, ambiguous ranges and fields with no existing counterpart are all added as
      // new fields. Only a field with exactly one existing match is merged.
      if (appDatatype == DBDConstants.STRUCT || appDatatype == DBDConstants.ARRAY || multNewFieldsInRange || multExistingFieldsInRange
              || (existingFieldsInRange == null) || existingFieldsInRange.isEmpty()) {

         // Create an ADD action for the new field
         ImportAction action = new ImportAction();
         action.setAction(ImportAction.Action.ADD);
         action.setExistingFieldContainer(existingFieldContainer);
         action.setExistingSegmentModel(existingSegmentModel);
         // The copy drops its children because each child gets its own action from the recursive
         // pass.
         FieldModel addedNewField = new FieldModelImpl((FieldModelImpl) newField);
         addedNewField.setChildFields(null);
         action.setNewField(addedNewField);
         retVal.add(action);
      } else {

         // Merge the new field into the single existing field in its range.
         ImportAction action = new ImportAction();
         action.setAction(ImportAction.Action.MERGE);
         action.setExistingFieldContainer(existingFieldContainer);

         action.setNewField(newField);
         action.setMergeTarget(existingFieldsInRange.get(0));
         retVal.add(action);

         // Create an ADD action following the MERGE.
         ImportAction addAction = new ImportAction();
         addAction.setAction(ImportAction.Action.ADD);
         addAction.setExistingFieldContainer(existingFieldContainer);
         addAction.setNewField(newField);
         retVal.add(addAction);
      }
   }

   /**
    * This converts field names containing dashes into valid Java names
    * containing underscores
    * 
    * @param fieldName The name of the field to possibly convert
    * 
    * @return The new field name
    */
   private String convertFieldName(String fieldName) {
      String newFieldName = fieldName;
      if (fieldName.indexOf('-') >= 0) {
         newFieldName = fieldName.replace('-', '_');
      }
      return newFieldName;
   }
   
   /** 
    * This will return a boolean value which indicates whether the
    * new segment structure is different than the existing segment
    * structure.
    *  
    * @param mappingName The name of the mapping in which the new segment should reside.
    *                    If the segments newSegment and existingSegment are resident in an IMSDB DBD,
    *                    this value will be null.  
    */
   public boolean mergeSegmentsModel(SegmentModel newSegmentModel, SegmentModel existingSegmentModel, 
         String mappingName, String caseName) throws ModelException
   {
      boolean isDirty = false;
      IFieldContainer existingFieldContainer;
      // A non-empty case name means the fields go into that case of the named mapping; otherwise
      // they go into the segment itself.
      if (caseName != null && caseName.isEmpty() == false)
      {
         // Get mapping for input segment
         MappingModel mappingModel = existingSegmentModel.getMapping(mappingName);

         // Get the mapping case for the input name
         MappingCaseModel caseModel = mappingModel.getMappingCaseModel(caseName);
         existingFieldContainer = caseModel;
      }
      else
      {
         existingFieldContainer = existingSegmentModel;
      }
      Vector<ImportAction> importActions = buildImportActionList(existingFieldContainer, newSegmentModel, mappingName, caseName, existingSegmentModel);
      if (importActions != null && importActions.isEmpty() == false) {

         // Dirty the segment.
         isDirty = true;

         // The same name-change table is shared by all actions, so renames made by earlier actions
         // can be seen by later ones.
         Properties nameChanges = new Properties();
         for (int i=0; i < importActions.size(); i++) {
            ImportAction importAction = importActions.get(i);
            importAction.performAction(nameChanges);
         }

         // Recalculate the the field list
         existingFieldContainer.getFieldList(true, true);
      }

      return isDirty;
   }
   
   /**
    * Returns true if the current import is a local import
    * @return True if the current import is a local import
    */
   public boolean isLocalImport() {
      return isLocalImport;
   }

   /** 
    * Sets the mode for the current Import Wizard to indicate whether the import
    * is of a local or remote file
    * @param isLocalImport True if the import is of a local file
    */
   public void setLocalImport(boolean isLocalImport) {
      this.isLocalImport = isLocalImport;
   }
   
   /**
    * Returns the TDLang element associated with a segment model
    * based on the data structure to segment associations
    * @param dssa An object representing a user-made association made in the model wizard 
    * between a data structure and a segment model
    * @return The TDLang element associated with a segment model
    * based on the data structure to segment associations
    */
   public TDLangElement getLangElement(DSSA dssa)
   {
      ArrayList<SegmentModel> segmentModels =
         mapFileNameToDataStructures.get(dssa.dsFileName);
      SegmentModel segmentModel = getSegmentModel(segmentModels, dssa.dataStructureName);
      return mapDataStructureToLangElement.get(segmentModel);
   }

   public String getLastDirectory()
   {
      return this.lastDirectory;
   }
   
   public void setLastDirectory(String lastDir)
   {
      this.lastDirectory = lastDir;
   }
   
   public String getFileType()
   {
      return fileType;
   }
   
   public void setFileType(String typeFile)
   {
      this.fileType = typeFile;
   }

   /**
    * Adds a partitioned data set and its members to the retrieved lists.
    * 
    * @param pds The partitioned data set
    * @param members The members of the partitioned data set
    */
   public void addPdsAndMembers(PartitionedDataSet pds, Vector<Member> members)
   {
      this.pdsList.add(pds);
      this.allPdsMembers.put(pds, members);
   }
   
   /**
    * Returns true if the PartitionDataSet is already in the retrieved list.
    * 
    * @param pds 
    * @return True if the PartitionDataSet is already in the retrieved list
    */
   public boolean pdsAlreadyInList(PartitionedDataSet pds)
   {
      boolean retVal = false;
      for (int i=0; i<pdsList.size(); i++)
      {
         if (pds.equals(pdsList.get(i)))
         {
            retVal = true;
            break;
         }
      }
      return retVal;
   }

   public String getParseFileName() {
      return parseFileName;
   }
   
   public Throwable getCurrentException() {
      return this.currentException;
   }
   
   
   public String readFileToString(File file) throws IOException {

      logger.entering(this.getClass().getName(), "readFileToString(File)");

      String currentLine = null;
      StringBuffer sb = new StringBuffer();

      BufferedReader br = null;
      try {
         br = new BufferedReader(new FileReader(file));

         while ((currentLine = br.readLine()) != null) {
            // Each line is preceded by a newline, so the result starts with one. Read errors are
            // logged and passed on to the caller.
            sb.append("\n" + currentLine);
         }
      } catch (IOException e) {
         logger.throwing(this.getClass().getName(), "readFileToString(File)", e);
         logger.error(e);
         throw e;
      } finally {
         if (br != null) {
            br.close();
         }
      }

      logger.exiting(this.getClass().getName(), "readFileToString(File)");
      return sb.toString();
   }

   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }

   public void setFolderName(String folderName)
   {
      this.folderName = folderName;
   }
   
   /**
    * Parses the Cobol Copybook Model passed in
    * @param res The Resource to be parsed
    * @return The list of SegmentModels which represent the parsed
    *         input Cobol Copybook.
    * 
    * @throws ImportParseException
    * @throws ModelException
    */
   public ArrayList<SegmentModel> parseCobolCopyBookModel(Resource res) throws ImportParseException, ModelException
   {
      ArrayList<SegmentModel> segments = new ArrayList<SegmentModel>();

      ArrayList<COBOLElement> redefinedCOBOLElements = new ArrayList<COBOLElement>();
      Iterator<EObject> iter = res.getContents().iterator();

      while (iter.hasNext())
      {
         EObject refObject = iter.next();
         if (refObject instanceof COBOLElement)
         {
            // Level 77 items are independent items, not record structures, so no segment is made
            // for them.
            if (((COBOLElement)refObject).getLevel().equals("77") == false)
            {
                  COBOLElement element = (COBOLElement) refObject;
                  SegmentModel segment = new SegmentModel();
                  segment.setName(element.getName());

                  FieldModel field = parseElementModel(element);
                  if (((COBOLElement)refObject).getLevel().equals("01"))
                  {
                     // Level 01 items that are redefined are kept, so that a later item redefining
                     // them can pull in their fields.
                     if (((COBOLElement)refObject).getRedefined())
                     {
                        redefinedCOBOLElements.add((COBOLElement)refObject);
                     }
                     
                     if (refObject instanceof COBOLRedefiningElement)
                     {
                        if (((COBOLRedefiningElement)element).getRedefines() != null)
                        {
                           Iterator iterator = redefinedCOBOLElements.iterator();
                           while (iterator.hasNext())
                           {
                              COBOLElement curCOBOLElement = (COBOLElement)iterator.next();
                              // The names are compared with ==, so they match only when both refer
                              // to the same String instance.
                              if (((COBOLRedefiningElement)element).getRedefines().getName() == curCOBOLElement.getName())
                              {
                                 FieldModel redefinedField = parseElementModel(curCOBOLElement);
                                 Vector<FieldModel> redefinedFieldList = redefinedField.getFieldListUnOrdered();
                                 SegmentModel.preconditionTopLevelFieldStartInfo(redefinedFieldList);
                                 // If the only subfield carries the redefined element's own name, add it directly
                                 if (redefinedFieldList.size() == 1 && redefinedField.getName().equals(redefinedFieldList.get(0).getName())) {                     
                                    for (int i = 0; i < redefinedFieldList.size(); i++) 
                                    {
                                       FieldModel currRedefinedField =  redefinedFieldList.get(i);
                                       segment.addField(currRedefinedField);
                                    }
                                 } else {
                                    segment.addField(redefinedField);
                                 }
                                 break;
                              }
                           }
                        }
                     }
                  }
                  Vector<FieldModel> fieldList = field.getFieldListUnOrdered();
                  SegmentModel.preconditionTopLevelFieldStartInfo(fieldList);
                  
                  // A redefining level 01 element whose first subfield has a different
                  // name is added as a single field; otherwise only the subfields are added.
                  if (refObject instanceof COBOLRedefiningElement
                        && ((COBOLElement)refObject).getLevel().equals("01")
                        && ((COBOLRedefiningElement)element).getRedefines() != null
                        && fieldList.get(0).getName().equals(field.getName()) == false)
                  {
                     segment.addField(field);
                     segments.add(segment);
                  }
                  else
                  {
                     for (int i = 0; i < fieldList.size(); i++) 
                     {
                        FieldModel currField =  fieldList.get(i);
                        segment.addField(currField);
                     }
                     segments.add(segment);
                  }
                  // This mapping lets getLangElement find the source element for each association.
                  mapDataStructureToLangElement.put(segment, element);
            }
         }
      }

      // A file that yields no data structures is reported as an import error rather than as an
      // empty list.
      if (segments.size() == 0)
      {
         ImportParseException e = new ImportParseException(WorkbenchModelBundle.getError().getString("IMPORT_APP_001"));
         logger.throwing(this.getClass().getName(), "", e);
         throw e;
      }

      return segments;
   }

   public ArrayList<SegmentHolder> parsePliInclude(Resource res) throws ImportParseException
   {
       ArrayList<SegmentHolder> segments = new ArrayList<SegmentHolder>();
       Iterator<EObject> iter = res.getContents().iterator();

       while (iter.hasNext())
       {
          EObject refObject = iter.next();
          // Pointer elements have no data layout, so they are skipped.
          if (refObject instanceof PLIElement &&
             ((PLIElement)refObject).getSharedType() instanceof PLIPointerTypeImpl == false)
          {
             PLIElement element = (PLIElement) refObject;

             SegmentHolder segH = new SegmentHolder();
             segH.segName = element.getName();
             segH.fields.addAll(parseElement(element));

             segments.add(segH);
          }
       }

       return segments;
   }

   public ArrayList<SegmentModel> parsePliIncludeModel(Resource res) throws ImportParseException, ModelException
    {
       ArrayList<SegmentModel> segments = new ArrayList<SegmentModel>();
       Iterator<EObject> iter = res.getContents().iterator();

       while (iter.hasNext())
       {
          EObject refObject = iter.next();
          if (refObject instanceof PLIElement)
          {
             PLIElement element = (PLIElement) refObject;
             PLIClassifier classifier = element.getSharedType();
             if (classifier instanceof PLIComposedType)
             {
                currDataStructure = new SegmentModel();
                currDataStructure.setName(element.getName());
                FieldModel field = parseElementModel(element);
                Vector<FieldModel> fieldList = field.getFieldListUnOrdered();
                SegmentModel.preconditionTopLevelFieldStartInfo(fieldList);
                for (int i = 0; i < fieldList.size(); i++) 
                {
                   FieldModel currField =  fieldList.get(i);
                   currDataStructure.addField(currField);
                }
                segments.add(currDataStructure);
                mapDataStructureToLangElement.put(currDataStructure, element);
             }
          }
       }
       // Only composed PL/I elements become segments, so a file of simple declarations alone fails
       // here.
       if (segments.size() == 0)
       {
          ImportParseException e = new ImportParseException(WorkbenchModelBundle.getError().getString("IMPORT_APP_001"));
          logger.throwing(this.getClass().getName(), "", e);
          throw e;
       }
       return segments;
    }
   
   /**
    * Replaces all the hyphens ("-") in the String passed with
    * underscores.
    * @param value The String in which to replace the hyphens
    * @return The String with the hyphens replaced by underscores
    */
   private String replaceHyphens(String value)
   {
      String retVal = value;
      if (retVal != null && retVal.isEmpty() == false)
         retVal = retVal.replace('-', '_');
      // A name that clashes with a reserved SQL keyword gets 1 appended. The name is upper-cased
      // afterwards, so a null value would throw at this point.
      if (Utility.hasReservedSQLKeywords(retVal))
         retVal = retVal + "1";
     //Make sure names are all capitals
      retVal = retVal.toUpperCase(); 
      return retVal;
   }

   /**
    * Parses a COBOL element into a field model.
    */
   private FieldModel parseElementModel(COBOLElement element) throws ImportParseException, ModelException
   {
      FieldModel field = new FieldModelImpl();
      field.setName(replaceHyphens(element.getName()));

      parseTDBaseModel(field, element.getInstanceTDBase());

      COBOLFixedLengthArray array = element.getArray();
      if (array != null)
      {
         field.setAppDatatype(DBDConstants.ARRAY);

         int maxUpper = array.getMaxUpper();
         if (array instanceof COBOLVariableLengthArray)
         {
            COBOLVariableLengthArray varArray = (COBOLVariableLengthArray)array;
            field.setMinOccurs(varArray.getMinUpper());
            COBOLElement dependingOn = varArray.getDependingOn();
            // A varying array always has a DEPENDING ON element, so dependingOn is read here
            // without a null check.
            field.setDependsOn(replaceHyphens(dependingOn.getName()));
            // For OCCURS DEPENDING ON, the computed size is stored as the maximum and the fixed
            // byte count is reset to 0 to show the length varies.
            field.setMaxBytes(field.getBytes());
            // The size is kept as the maximum bytes; the bytes are reset to 0.
            field.setBytes(0);
         }
         else
         {
            field.setMinOccurs(maxUpper);
         }
         field.setMaxOccurs(maxUpper);
      }
      
      if (element instanceof COBOLRedefiningElement)
      {
         COBOLElement redefines = ((COBOLRedefiningElement)element).getRedefines();
         String redefinedName = redefines.getName();
         if (redefinedName != null && redefinedName.isEmpty() == false)
            field.setRedefines(replaceHyphens(redefinedName));
      }

      // Now get the COBOLClassifier
      COBOLClassifier classifier = element.getSharedType();
      // A COBOL array of simple items becomes an ARRAY field with one _SUB child. The child holds
      // the size of a single element worked out from the picture string.
      if (classifier instanceof COBOLSimpleType && array != null)
      {
         // An array of simple types
         // Add a subfield that contains a simple type under this field
         FieldModel subField = new FieldModelImpl();
         subField.setName(field.getName() + "_SUB");
         String pictureString = ((COBOLSimpleType)classifier).getPictureString();
         subField.setBytes(getFieldLength(pictureString, ((COBOLSimpleType)classifier).getUsage()));
         field.addField(subField);
         parseSimpleModel(subField, (COBOLSimpleType)classifier);
      }
      else if (classifier instanceof COBOLSimpleType)
      {
         parseSimpleModel(field, (COBOLSimpleType)classifier);
      }
      else if (classifier instanceof COBOLComposedType)
      {
         // Don't overwrite the "ARRAY" type.
         if (field.getAppDatatype() != DBDConstants.ARRAY) {
           field.setAppDatatype(DBDConstants.STRUCT);
         }
         parseComposedModel(field, (COBOLComposedType)classifier);
      }
      else throw new RuntimeException("COBOLClassifier not of known type");

      logger.finer("Parsing complete for field: " + field.getName());
      return field;
   }
   private int getFieldLength(String pictureString, COBOLUsageValues usageValue) throws ImportParseException
   {
      int retVal = -1;
      if (pictureString != null)
      {
         if (pictureString.indexOf('X') >= 0 || 
               pictureString.indexOf('x') >= 0 || 
               pictureString.indexOf('A') >= 0 || 
               pictureString.indexOf('a') >= 0 ||
               pictureString.indexOf('G') >= 0 ||
               pictureString.indexOf('g') >= 0)
         {
            retVal = getAlphaNumericPictureStringLength(pictureString);
         }
         else
         {
            retVal = getComputationalPictureStringLength(pictureString);
            // Binary usage
            if (usageValue.getValue() == 0)
            {
               if (retVal >= 1 && retVal <= 4)
               {
                  retVal = 2;
               }
               else if (retVal >= 5 && retVal <= 9)
               {
                  retVal = 4;
               }
               else if (retVal >= 10 && retVal <= 18)
               {
                  retVal = 8;
               }
            }
            // Packed decimal usage
            else if (usageValue.getValue() == 8)
            {
               // Packed decimal stores two digits per byte plus a sign nibble, so the byte count
               // is (digits + 2) / 2 in integer division, e.g. 5 digits give 3 bytes and 6 digits
               // give 4 bytes.
               retVal = ((retVal + 2) / 2);
            } 
         } 
      } 
      else
      {
         // With no picture string, the usage alone fixes the size: 4 bytes for usage 4 and 8 bytes
         // for usage 2. Any other usage returns -1.
         if (usageValue.getValue() == 4)
         {
            return 4;
         }
         else if (usageValue.getValue() == 2)
         {
            return 8;
         }
      }
      return retVal;
   }
   
   private Vector<FieldHolder> parseElement(PLIElement element) throws ImportParseException
    {
      Vector<FieldHolder> fields = new Vector<FieldHolder>();
      FieldHolder fieldH = new FieldHolder();
      // The level 1 holder itself is left out of the result; only fields nested below it are
      // returned.
      if (!element.getLevel().equals("1"))
      {
         fields.add(fieldH);
      }
      fieldH.javaName = element.getName();

      // Arrays are unrolled into one set of fields per element
      if (element.getArray().size() > 0)
      {
         // Only the first dimension is used. The cast fails for arrays whose bounds are not fixed.
         PLIFixedBoundArrayImpl array = (PLIFixedBoundArrayImpl)element.getArray().get(0);
         fieldH.type = 17;
         int repeatingCount = array.getUBound();
         Vector<FieldHolder> repeatingFields = new Vector<FieldHolder>();

         PLIClassifier classifier = element.getSharedType();
         if (classifier instanceof PLISimpleType)
         {
            FieldHolder repeatingField = new FieldHolder();
            repeatingField.javaName = null;
            repeatingField.startByte = fieldH.startByte;
            // With a simple element type, the size of one element is the total length divided by
            // the upper bound, e.g. 40 bytes over 10 gives 4.
            repeatingField.length = fieldH.length / repeatingCount;
            repeatingFields.add(repeatingField);
         }
         else if (classifier instanceof PLIComposedType)
         {
            repeatingFields.addAll(parseComposed((PLIComposedType)classifier));
         }
         else throw new RuntimeException("PLIClassifier not of known type");

         int offset = 0;
         for (int count = 0; count < repeatingCount; count++)
         {
            // Each copy is placed one element length further on, so copy n starts at n * (length /
            // count). Names take the form NAME_n or NAME_n_CHILD, with n counted from 1.
            offset = (fieldH.length / repeatingCount) * count;
            Iterator<FieldHolder> iter = repeatingFields.iterator();

            while (iter.hasNext())
            {
               FieldHolder repeatingField = iter.next();
               FieldHolder unrolledField = new FieldHolder();
               if (repeatingField.javaName != null)
               {
                  unrolledField.javaName = fieldH.javaName + "_" +
                            (count + 1) + "_" + repeatingField.javaName;
               }
               else
                  {
                     unrolledField.javaName = fieldH.javaName + "_" + (count + 1);
                  }
               unrolledField.startByte = offset + repeatingField.startByte;
               unrolledField.length = repeatingField.length;
               unrolledField.type = repeatingField.type;
               unrolledField.qualifier = repeatingField.qualifier;
               unrolledField.secondary = repeatingField.secondary;
               unrolledField.defaultVal = repeatingField.defaultVal;
               unrolledField.XMLType = repeatingField.XMLType;
               unrolledField.XMLStorageType = repeatingField.XMLStorageType;
               fields.add(unrolledField);
            }
         }
         return fields;
      }

      //Now get the PLIClassifier
      PLIClassifier classifier = element.getSharedType();
      if (classifier instanceof PLISimpleType)
      {
        return fields;
      }
      else if (classifier instanceof PLIComposedType)
      {
         fieldH.type = 3;
         fieldH.qualifier = "X(" + fieldH.length + ")";
         fields.addAll(parseComposed((PLIComposedType)classifier));
      }
      else throw new RuntimeException("PLIClassifier not of known type");

      return fields;
   }
   
   private FieldModel parseElementModel(PLIElement element) throws ImportParseException, ModelException
   {
      FieldModel field = new FieldModelImpl();
      field.setName(element.getName().toUpperCase());
      parseTDBaseModel(field, element.getInstanceTDBase());
      EList elist = element.getArray();
      boolean elementIsArray = false;
      
      boolean isBitDataType = element.getInstanceTDBase().getAttributeInBit();
      // Detect any arrays
      if (elist.size() > 0)
      {
         Object currArray = elist.get(0);
         if (currArray instanceof PLIArrayImpl) {
            field.setAppDatatype(DBDConstants.ARRAY);
            elementIsArray = true;
            if (currArray instanceof PLIFixedBoundArrayImpl) {
               Integer lBound = ((PLIFixedBoundArrayImpl)currArray).getLBound();
               Integer uBound = ((PLIFixedBoundArrayImpl)currArray).getUBound();
               if (isBitDataType) {
                  // For a bit array the upper bound is a bit count, so it is rounded up to bytes,
                  // e.g. 20 bits give 3 bytes. No occurrence counts are set for bit arrays.
                  int size = uBound.intValue() / 8;
                  int mod = uBound.intValue() % 8;
                  if (mod > 0) {
                     size++;
                  }
                  field.setBytes(size);
               }
               else if (lBound.intValue() < 1) {
                  // The element count is normalised for a lower bound below 1, e.g. bounds -2 to 5
                  // hold 5 + 3 = 8 elements.
                  int addAmount = 1 - lBound.intValue();
                  int numElements = uBound.intValue() + addAmount;                
                  field.setMinOccurs(numElements);
                  field.setMaxOccurs(numElements);
               }
               else if (lBound.intValue() > 1) {
                  // For a lower bound above 1 the count is uBound - (lBound - 1), e.g. bounds 3 to
                  // 10 hold 8 elements.
                  int subAmount = lBound.intValue() - 1;
                  int numElements = uBound.intValue() - subAmount;
                  field.setMinOccurs(numElements);
                  field.setMaxOccurs(numElements);
               }
               else
               {
                  field.setMinOccurs(uBound);
                  field.setMaxOccurs(uBound);
               } 
            } else if (currArray instanceof PLIFixedLboundArrayImpl){
               PLIElement referredTo = ((PLIFixedLboundArrayImpl)currArray).getReferredTo();
               field.setDependsOn(replaceHyphens(referredTo.getName()));
               // Placeholder occurrence bounds; the user is informed
               field.setMinOccurs(1);
               field.setMaxOccurs(2);
               informationExceptionHandling(field, "IMPORT_ERR_13");
            } else if (currArray instanceof PLIVariableBoundArrayImpl){
               PLIElement referredTo = ((PLIVariableBoundArrayImpl)currArray).getReferredTo();
               field.setDependsOn(replaceHyphens(referredTo.getName()));
               // Placeholder occurrence bounds; the user is informed
               field.setMinOccurs(1);
               field.setMaxOccurs(2);
               informationExceptionHandling(field, "IMPORT_ERR_13");
            }         
         }
      }
      // Now get the PLIClassifier
      PLIClassifier classifier = element.getSharedType();
      // A bit array has already been given a byte size as a whole, so no _SUB element field is
      // created for it.
      if (classifier instanceof PLISimpleType && elementIsArray && !isBitDataType)
      {
        // An array of simple types
        // Add a subfield that contains a simple type under this field
        FieldModel subField = new FieldModelImpl();
        subField.setName(field.getName() + "_SUB");
        //Now get the TD information to determine size of the field
        try {
           InstanceTDBase instanceTdBase = element.getInstanceTDBase();
           EList arrayDescription = instanceTdBase.getArrayDescr();
           // The subfield size comes from the array stride, that is the distance between elements.
           // If this lookup fails, the error is only logged and the subfield size is left unset.
           int size =Integer.valueOf(((ArrayTD)arrayDescription.get(0)).getStride());
           subField.setBytes(size);
       } catch (Exception e) {
           logger.finest("PLI DS error importing array: " + e.getMessage());
       }
       field.addField(subField);
       parseSimpleModel(subField, (PLISimpleType)classifier, element);
      }         
      else if (classifier instanceof PLISimpleType)
      {
       parseSimpleModel(field, (PLISimpleType)classifier, element);
      }
      else if (classifier instanceof PLIComposedType)
      {
       // Don't overwrite the "ARRAY" type.
       if (field.getAppDatatype() != DBDConstants.ARRAY) {
         field.setAppDatatype(DBDConstants.STRUCT);
       }
       parseComposedModel(field, (PLIComposedType)classifier); 
      }
      else throw new RuntimeException("PLIClassifier " + classifier + " not of known type");
      logger.finer("Parsing complete for field: " + field.getName());
      return field;
    }


    private void parseTDBaseModel(FieldModel field, InstanceTDBase base) throws ImportParseException
    {
       String length = base.getSize();
       String startByte = base.getOffset();
       int lengthInt = 0;
       int startInt = 0;
       boolean lengthNotInt = false;
       boolean startNotInt = false;
       try {
          startInt = Integer.parseInt(startByte);
       }catch(NumberFormatException e) {
          startNotInt = true;
       }
       try {
          // A size or offset that does not parse as an integer is only flagged here, so the field
          // keeps its previous value rather than failing the import.
          lengthInt = Integer.parseInt(length);
       }catch(NumberFormatException e) {
          lengthNotInt = true;
       }
       // Convert bit offsets and sizes to bytes
       if (base.getAttributeInBit())
       {
          // Bit sizes are rounded up to whole bytes, e.g. 13 bits become 2 bytes. Bit offsets
          // are rounded down to the byte that holds the first bit.
          int mod = startInt % 8;
          startInt = startInt / 8;
          mod = lengthInt % 8;
          lengthInt = lengthInt / 8;
          if (mod > 0) {
             lengthInt++;
          }
       }
       if (!startNotInt)
       {
          // The parser's offsets start at 0 while field start positions start at 1, so offset 0
          // becomes start position 1.
          field.setStartPos(startInt + 1);
       }
       if (!lengthNotInt)
       {
          field.setBytes(lengthInt);
       } else {
          // Placeholder maximum for a size that is not a number
          field.setMaxBytes(2);
       }
    }

    private void parseComposedModel(FieldModel field, COBOLComposedType composed) throws ImportParseException, ModelException
    {
       Iterator<COBOLElement> iter = composed.getElement().iterator();
       while (iter.hasNext())
       {
          field.addField(parseElementModel(iter.next()));
       }
    }
    private Vector<FieldHolder> parseComposed(PLIComposedType composed) throws ImportParseException
    {
       Vector<FieldHolder> fields = new Vector<FieldHolder>();
       Iterator<PLIElement> iter = composed.getElements().iterator();
       while (iter.hasNext())
       {
          fields.addAll(parseElement(iter.next()));
       }

       return fields;
    }
    
    private void parseComposedModel(FieldModel field, PLIComposedType composed) throws ImportParseException, ModelException
    {
       FieldModel currField = null;
       FieldModel prevField = null;
       Boolean isUnion = composed.getUnion();
       Iterator<PLIElement> iter = composed.getElements().iterator();
       while (iter.hasNext())
       {
          currField = parseElementModel(iter.next());
          field.addField(currField);
          //Handle previous field union redefinitions
          if (isUnion) {
             if (prevField != null) {
                currField.setRedefines(replaceHyphens(prevField.getName()));
             }
             prevField = currField;
          }
       }
       
    }

    private void parseSimpleModel(FieldModel field, PLISimpleType simple, PLIElement element) throws ImportParseException
    {
       if (simple instanceof PLICodedStringTypeImpl)
       {
       StringTypeValues type = ((PLICodedStringTypeImpl)simple).getType();
       if (type.getValue() == 1)
       {
          field.setAppDatatype(DBDConstants.CHAR);
       }
       else if (type.getValue() == 0)
       {
          field.setAppDatatype(DBDConstants.BINARY);
       }
       else if (type.getValue() == 3)
       {
          field.setAppDatatype(DBDConstants.CHAR);
          field.setIsDbcs("YES");
          field.setPhysicalDataType(DBDConstants.CHAR);
       }
       else if (type.getValue() == 2)
       {
          field.setAppDatatype(DBDConstants.CHAR);
          field.setPhysicalDataType(DBDConstants.CHAR);
       }
      }
      else if (simple instanceof PLIPictureTypeImpl)
      {
       String picStr = ((PLIPictureTypeImpl)simple).getPictureString(); 
       boolean isZonedDecimal = true;
       boolean containsOverpunchChar = false;
       for (int i=0; i<picStr.length(); i++)
       {
          switch(picStr.charAt(i))
          {
             case '9': 
             case 'V': 
                continue; 
             case 'T':
             case 'R':
                containsOverpunchChar = true;
                continue;
             // A parenthesised repeat count is skipped whole; an unclosed '(' makes charAt throw
             // StringIndexOutOfBoundsException.
             case '(':
                while (picStr.charAt(++i) != ')');
                continue; 
             default: 
                isZonedDecimal = false;
                // The break only leaves the switch, not the loop. isZonedDecimal is already false,
                // so scanning the rest of the string changes nothing.
                break;
          }
       }
       // T or R sign overpunch counts as zoned decimal only in the last position; elsewhere the
       // picture is treated as CHAR.
       if (containsOverpunchChar && picStr.endsWith("T") == false && picStr.endsWith("R") == false)
          isZonedDecimal = false;
       if (isZonedDecimal)
       {
          field.setAppDatatype(DBDConstants.DECIMAL);
          field.setPrecision(((PLIPictureTypeImpl)simple).getPrecision().toString());
          field.setScale(((PLIPictureTypeImpl)simple).getScale().toString());
          field.setPhysicalDataType(DBDConstants.ZONEDDECIMAL);
          field.setIsSigned("YES");
       }
       else
       {
          field.setAppDatatype(DBDConstants.CHAR);
       }
      }
      else if (simple instanceof PLIPackedTypeImpl)
      {
       field.setAppDatatype(DBDConstants.DECIMAL);
       field.setPrecision(((PLIPackedTypeImpl)simple).getPrecision().toString());
       field.setScale(((PLIPackedTypeImpl)simple).getScale().toString());
       field.setPhysicalDataType(DBDConstants.PACKEDDECIMAL);
       field.setIsSigned("YES");
      }
      else if (simple instanceof PLIIntegerTypeImpl)
      {
         Integer scale = ((PLIIntegerTypeImpl)simple).getScale();
         boolean signed = ((PLIIntegerTypeImpl)simple).isSigned();
         // A FIXED BINARY value with a nonzero scale has no integer mapping here, so the import is
         // stopped with an error.
         if (scale.intValue() != 0)
         {
            Object[] inserts = { element.getName() };
            ImportParseException e = new ImportParseException(WorkbenchModelBundle.getError().getString("IMPORT_APP_002", inserts));
            logger.throwing(this.getClass().getName(), "", e);
            logger.error(e);
            throw e;
         }

         // The integer datatype follows the byte size that parseTDBaseModel has already set. Sizes
         // other than 1, 2, 4 or 8 leave the datatype unset.
         int bytes = field.getBytes();
         if (bytes == 1)
         {
            if (signed == false) field.setAppDatatype(DBDConstants.UBYTE);
            else field.setAppDatatype(DBDConstants.BYTE);
         }
         else if (bytes == 2)
         {
            if (signed == false) field.setAppDatatype(DBDConstants.USHORT);
            else field.setAppDatatype(DBDConstants.SHORT);
         }
         else if (bytes == 4)
         {
            if (signed == false) field.setAppDatatype(DBDConstants.UINT);
            else field.setAppDatatype(DBDConstants.INT);
         }
         else if (bytes == 8)
         {
            if (signed == false) field.setAppDatatype(DBDConstants.ULONG);
            else field.setAppDatatype(DBDConstants.LONG);
         }
      }
      else if (simple instanceof PLIFloatTypeImpl)
      {
         BaseValues bv = ((PLIFloatTypeImpl)simple).getBase();
         // Decimal float has no FLOAT or DOUBLE equivalent, so it is kept as BINARY. Binary float
         // maps by size: 4 bytes to FLOAT, 8 to DOUBLE, anything else to BINARY.
         if (bv == BaseValues.DECIMAL_LITERAL)
         {
            field.setAppDatatype(DBDConstants.BINARY);
         }
         else
         {
            int bytes = field.getBytes();
            if (bytes == 4)
            {
               field.setAppDatatype(DBDConstants.FLOAT);
            }
            else if (bytes == 8)
            {
               field.setAppDatatype(DBDConstants.DOUBLE);
            }
            else
            {
               field.setAppDatatype(DBDConstants.BINARY);
            }
         }
      }
    }

    /**
     * Parses a COBOL Simple Type into model object
     * 
     * @param field The field to populate
     * @param simple The COBOLSimpleType from which to parse out information
     * 
     * @throws ImportParseException
     */
    private void parseSimpleModel(FieldModel field, COBOLSimpleType simple) throws ImportParseException
    {
       int fieldLength = field.getBytes();
       String qualifier = simple.getPictureString();

       int usageInt = simple.getUsage().getValue();
       switch (usageInt)
       {

       case 3: // DISPLAY
          // Simple types DISPLAY usage can be:
          // 9's -> zoned decimal
          // A's -> alphabetic -> CHAR
          // X's -> alphanumeric -> CHAR
          // Z's -> numeric edited -> CHAR

          if (simple instanceof COBOLNumericType)
          {
             DBDConstants fieldType = DBDConstants.DECIMAL;
             field.setAppDatatype(fieldType);

             fieldType = DBDConstants.ZONEDDECIMAL;
             field.setPhysicalDataType(fieldType);

             int picStrLength = getNumericPictureStringLength(qualifier);
             // A sign stored separately takes its own byte, so the expected zoned length grows by
             // one, e.g. S9(5) SIGN SEPARATE needs 6 bytes.
             if (((COBOLNumericType) simple).getSigned() && ((COBOLNumericType) simple).getSignSeparate()) {
                picStrLength++;
             }
             if (fieldLength != picStrLength)
             {
                ImportParseException ipe = new ImportParseException("Length of " + fieldLength+ " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
                logger.throwing(this.getClass().getName(), "", ipe);
                logger.error(ipe);
                throw ipe;
             }
             field.setZoneddecimalSubparms(qualifier);
          }
          else if (simple instanceof COBOLAlphaNumericType || simple instanceof COBOLAlphabeticType)
          {
             DBDConstants fieldType = DBDConstants.CHAR;
             field.setAppDatatype(fieldType);

             if (fieldLength != getAlphaNumericPictureStringLength(qualifier))
             {
                ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
                logger.throwing(this.getClass().getName(), "", ipe);
                logger.error(ipe);
                throw ipe;
             }
          }
          else if (simple instanceof COBOLNumericEditedType)
          {
             DBDConstants fieldType = DBDConstants.CHAR;
             field.setAppDatatype(fieldType);
             // Don't calculate the field length in this case.
          }
          else
          {
             ImportParseException e = new ImportParseException("Field \"" + field.getName() + " is type \"" + simple.getClass().getSimpleName() + "\", which is an unsupported type for USAGE DISPLAY.");
             logger.throwing(this.getClass().getName(), "parseSimpleModel", e);
             logger.error(e);
             throw e;
          }
          break;
       case 0: // binary
          // Simple types with binary usage can be:
          // 9's -> binary
          if (simple instanceof COBOLNumericTypeImpl)
          {
             int scale = ((COBOLNumericTypeImpl) simple).getScale();
             boolean signed = ((COBOLNumericTypeImpl) simple).getSigned();

             int precision = ((COBOLNumericTypeImpl) simple).getPrecision();

             // A binary number with a scale cannot be a plain integer, so it is modelled as
             // DECIMAL stored in BINARY. No length check is made in this branch.
             if (scale > 0) {
                DBDConstants fieldType = DBDConstants.DECIMAL;
                field.setAppDatatype(fieldType);
                field.setPrecision(Integer.toString(precision));
                field.setScale(Integer.toString(scale));
                fieldType = DBDConstants.BINARY;
                field.setPhysicalDataType(fieldType);
                String isSigned;
                if (signed) {
                   isSigned = "Y";
                } else {
                   isSigned = "N";
                }
                field.setIsSigned(isSigned);
             } else if (precision <= 4) { 
                DBDConstants fieldType;
                if (!signed) { 
                   fieldType = DBDConstants.USHORT;
                } else {
                   fieldType = DBDConstants.SHORT;
                }
                field.setAppDatatype(fieldType);
                if (fieldLength != 2)
                {
                   ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
                   logger.throwing(this.getClass().getName(), "", ipe);
                   logger.error(ipe);
                   throw ipe;
                }
             } else if (precision <= 9) {
                DBDConstants fieldType;
                if (!signed) { 
                   fieldType = DBDConstants.UINT;
                } else {
                   fieldType = DBDConstants.INT;
                }
                field.setAppDatatype(fieldType);
                if (fieldLength != 4)
                {
                   ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
                   logger.throwing(this.getClass().getName(), "", ipe);
                   logger.error(ipe);
                   throw ipe;
                }
             } else if (precision <= 18) {
                DBDConstants fieldType;
                if (!signed) { 
                   fieldType = DBDConstants.ULONG;
                } else {
                   fieldType = DBDConstants.LONG;
                }
                field.setAppDatatype(fieldType);
                if (fieldLength != 8)
                {
                   ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
                   logger.throwing(this.getClass().getName(), "", ipe);
                   logger.error(ipe);
                   throw ipe;
                }
             } else {
                ImportParseException ipe = new ImportParseException("Binary numbers of length over 18 digits not supported");
                logger.throwing(this.getClass().getName(), "", ipe);
                logger.error(ipe);
                throw ipe;
             }
          }
          break;
       case 4: // single precision float
          // The length of 32bit floats is always assumed to be 4
          if (true)
          {
             DBDConstants fieldType = DBDConstants.FLOAT;
             field.setAppDatatype(fieldType);
             if (fieldLength != 4)
             {
                ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
                logger.throwing(this.getClass().getName(), "", ipe);
                logger.error(ipe);
                throw ipe;
             }
          }
          break;
       case 2: // double precision float
          // The length of 64bit floats is always assumed to be 8
          if (true)
          {
             DBDConstants fieldType = DBDConstants.DOUBLE;
             field.setAppDatatype(fieldType);
             if (fieldLength != 8)
             {
                ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
                logger.throwing(this.getClass().getName(), "", ipe);
                logger.error(ipe);
                throw ipe;
             }
          }
          break;
       case 8: // packed decimal
          if (true)
          {
             field.setAppDatatype(DBDConstants.DECIMAL);

             DBDConstants fieldType = DBDConstants.PACKEDDECIMAL;
             field.setPhysicalDataType(fieldType);

             // The declared length must equal the packed size worked out from the digit count,
             // (digits + 2) / 2; PIC S9(7) has 7 digits and so needs 4 bytes, and any other length
             // is rejected.
             if (fieldLength != ((getNumericPictureStringLength(qualifier) + 2) / 2))
             {
                ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
                logger.throwing(this.getClass().getName(), "", ipe);
                logger.error(ipe);
                throw ipe;
             }
             field.setPackeddecimalSubparms(qualifier);
          }
          break;
       case 1: // DBCS
          if (true)
          {
             DBDConstants fieldType = DBDConstants.DBCS;
             field.setAppDatatype(fieldType);
             field.setPhysicalDataType(DBDConstants.DBCS);
             field.setIsDbcs("YES");

             if (fieldLength != getAlphaNumericPictureStringLength(qualifier))
             {
                ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
                logger.throwing(this.getClass().getName(), "", ipe);
                logger.error(ipe);
                throw ipe;
             }
          }
          break;
       default:
          // Usages not handled above, indexes and pointers for example, stop the import.
          ImportParseException ipe = new ImportParseException(simple.getUsage().getName().toUpperCase() + " not yet supported");
          logger.throwing(this.getClass().getName(), "", ipe);
          logger.error(ipe);
          throw ipe;
       }
    } // end parseSimpleModel
    
    /** 
     * Calculates the number of digits of a Computational Picture String,
     * expanding parenthesized repeat counts.
     * 
     * @param pictureString The Picture String to parse
     * 
     * @return The number of digits in the Picture String
     * 
     *  @throws ImportParseException If a repeat count does not follow a 9
     */
    private int getComputationalPictureStringLength(String pictureString) throws ImportParseException {
       int length = 0;
       int i;
       int starting;
       for (i=0; i< pictureString.length(); i++) {
          char charVal = pictureString.charAt(i);
          switch (charVal) {
          case '9':
             length++;
             break;
          case '(':
             starting = i;
             do {
               i++;
             } while (pictureString.charAt(i) != ')');
             // The repeat count must follow a 9, e.g. 9(4) adds 4 - 1 = 3 more digits on top of
             // the 9 already counted. charAt(starting-1) throws if '(' comes first.
             if (pictureString.charAt(starting-1) == '9') {
                length += Integer.parseInt( pictureString.substring(starting+1, i) ) - 1;
             } else {
                throw new ImportParseException("Computational Picture String not of 9's");
             }
             break;
          default:
             break;
          }
       }
       return length;
    }
    
    /**
     * Calculates the field length of an alpha-numeric field based upon its 
     * unreduced Picture String in accordance
     * with the rules of the COBOL language.
     * Counts the G, X, A and permits a parenthetical expansion. 
     * Any other character is not permitted.
     * 
     * @param pictureString The Picture String to parse
     * 
     * @return The length of the field in bytes
     * 
     * @throws ImportParseException If an unsupported character is encountered
     */
    private int getAlphaNumericPictureStringLength(String pictureString) throws ImportParseException {
       int i;
       int length = 0;
       int starting;
       boolean isDBCS = false;
       for (i=0; i< pictureString.length(); i++) {
          char charVal = pictureString.charAt(i);
          switch (charVal) {
          case 'G':
          case 'g':
             length++;
             isDBCS = true;
             break;
          case 'X':
          case 'x':
          case 'A':
          case 'a':
             length++;
             break;
          case '(':
             starting = i;
             do {
               i++;
             } while (pictureString.charAt(i) != ')');
             // Here a repeat follows any permitted character without checking which one, e.g.
             // X(10) gives 1 + 9 = 10.
             length += Integer.parseInt(pictureString.substring(starting+1, i)) - 1;
             break;
          default:
             throw new ImportParseException("Unsupported Picture String character: " + pictureString.charAt(i));
          }
       }
       // DBCS characters take two bytes each, so G(5) gives 10. A single G anywhere doubles the
       // whole count.
       if(isDBCS) {
          return (2 * length);
       }
       return length;
    }
    
    /**
     * Calculates the field length of an numeric field based upon its 
     * unreduced Picture String in accordance
     * with the rules of the COBOL language.
     * Disregards any presumed decimal points, scaling positions and signs.
     * 
     * @param pictureString The Picture String to parse
     * 
     * @return The length of the field
     * 
     * @throws ImportParseException If an unsupported character is encountered
     */
    private int getNumericPictureStringLength(String pictureString) throws ImportParseException {
       int length = 0;

       int i;
       for (i=0; i< pictureString.length(); i++) {
          char charVal = pictureString.charAt(i);
          switch (charVal) {
          case '(':
             int starting = i;
             do {
               i++;
             } while (pictureString.charAt(i) != ')');
             if (pictureString.charAt(starting-1) == '9') {
                length += Integer.parseInt( pictureString.substring(starting+1, i) ) - 1;
             } else {
                throw new ImportParseException("Invalid Picture String");
             }
             break;
          case 'Z':
          case 'z':
          case '9':
          // Z and '.' each take one display position. V, S and P take none, because they mark an
          // implied point, a sign or scaling.
          case '.':
             length++;
             break;
          case 'V':
          case 'S':
          case 's':
          case 'P':
          case 'p':
          case 'v':
             break;
          default:
             throw new ImportParseException("Unsupported Picture String character: " + pictureString.charAt(i));
          }
       }
       return length;
    }
    
    /** 
     * Records an information message for the field, grouping the fields
     * that share the same message.
     */
    private void informationExceptionHandling(FieldModel field, String message)
    {
      String currFieldName = field.getName();
      // Relies on currDataStructure having been set by the PL/I model parse that is under way.
      String ds = currDataStructure.getName() + ":" + currFieldName;
      if (this.informationExceptionList == null)
      {
         this.informationExceptionList = new Vector<InformationException>();
         InformationException e = new InformationException(WorkbenchModelBundle.getError().getString(message), ds);
         informationExceptionList.add(e);
      }
      else
      {
         Iterator<InformationException> iter = informationExceptionList.iterator();
         boolean found = false;
         while (iter.hasNext() && found == false)
         {
            InformationException currException = iter.next();
            // Messages are grouped by their text, so fields with the same message share one entry.
            if (currException.getMessage().equals(WorkbenchModelBundle.getError().getString(message)))
            {
               found = true;
               currException.addToResourceList(ds);
            }
         }
         if (!found)
         {
            InformationException e = new InformationException(WorkbenchModelBundle.getError().getString(message), ds);
            informationExceptionList.add(e);
         }
      }
    }
    
    /**
     * Returns the informationExceptionList object
     */
    public Vector<InformationException> getInformationExceptionList()
    {
      return this.informationExceptionList;
    }
    
    
    public void setMember(Member member) {
       this.member = member;
    }
}
