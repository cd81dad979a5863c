package com.ibm.im.ims.workbench.controller.importer.source;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Class LocalProvider.
 * Search for IMS resources in a local directory (i.e. on the workstation). 
 * 
 */
public class LocalProvider implements ImportProvider {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private File lastDirUsed;

	private IMSSourceImporter importer;
	
	private Iterator<String> pathIterator; 
		
	private IMSResourceToImport currentModel;

	private int totalSizeAllFiles; 
	
	private HashMap<String, String> filesInDir;
	
	private ImportSourceController isController;
	
	public LocalProvider(ImportSourceController controller) {
		
		isController = controller;
		importer = new IMSSourceImporter();		
	}
	
	/**
	 * totalSizeAllFiles adds up the file lengths in bytes; the int sum can overflow past about 2
	 * GB. Only the first path's directory is indexed for later DBD lookups.
	 */
	public void setFilePaths(Vector<String> paths) throws IOException, ImporterException {
		totalSizeAllFiles = 0; 
		for (int i=0; i<paths.size(); i++) {
			File currFile = new File(paths.get(i));
		    totalSizeAllFiles += currFile.length();
		}

		if (paths.size() > 0) {
			String filePath = paths.get(0); // use the first file after user selects files for import
			File file = new File(filePath);
			
			String dirPath = file.getParent();
			lastDirUsed = new File(dirPath);
			populateFilesInDir(lastDirUsed);
		}
		
		pathIterator = paths.iterator();
	}
	
	
	private void populateFilesInDir(File dir) {
		filesInDir = new HashMap<String, String>();
		
        // listFiles returns null if the directory cannot be read, which makes the loop throw.
        File[] fileList = dir.listFiles();
        for (int j=0; j<fileList.length; j++){
        		File currFile = fileList[j];
        		if (currFile.isFile()) {
        			String currFileName = removeFileType(currFile.getName());
        			// Keys are upper-cased names without an extension; two files differing only by
        			// extension or case keep whichever is listed last.
        			filesInDir.put(currFileName.toUpperCase(), currFile.getAbsolutePath());   
        		}
        }		
	}	

	private String removeFileType(String fileName) {
		if (fileName.indexOf(".") >= 0) {
			return fileName.substring(0, fileName.lastIndexOf("."));
		} else {
			return fileName;
		}
	}
	
	/**
	 * Check if this resource has already been imported.  If it has then we can skip that resource and move to the next file.
	 * 
	 * @param resourcePath
	 * @return true if the dbd or psb name is already in the Model tree and location passed in.
	 */
	private boolean resourceAlreadyImported(String resourcePath) {
		boolean retVal = false;
		//Separate file name from the path
		String resourceName = resourcePath.substring(resourcePath.lastIndexOf(File.separator)+1);
		// remove the file type/extension.
		if (resourceName.contains(".")) {
			resourceName = resourceName.substring(0, resourceName.lastIndexOf("."));
		}
		IMSResourceToImport existingResource = isController.getResourceAlreadyImported(resourceName.toUpperCase());
		if (existingResource != null) {
			// dbd/psb is already in the model - now check if the path is also the same (if not then it is a different DBD/PSB)
			if (existingResource.getPath().equalsIgnoreCase(resourcePath)){  // IMS's file system is not case sensitive
				retVal = true;
			}
		}
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#hasMoreModels()
	 */
	@Override
	public boolean hasMoreModels() throws IOException, ImporterException {
		while (true) {  //keep trying to advance one file at a time until we either run out of files or find a non-null model
			if (!importer.hasMoreModels()) { //importer is not working on a file now - some may be left in unparsed files
				boolean needNextPath = true;
				while (needNextPath) {
					if (!pathIterator.hasNext()) {  //there are no more files to process
						return false;
					}
				    String currentPath = pathIterator.next();	
				    if (!resourceAlreadyImported(currentPath)) {  //check if this resource has already been imported.
				    	// The reader is handed to the importer and is not closed here.
				    	importer.setImportResourcePath(new BufferedReader(new FileReader(currentPath)), currentPath);   //Tell importer to go work on the next file, which might have several PSBs and DBDs
				    	needNextPath = false;
				    }
				}
			}
			String currentPath  = null;
			IImsResourceModel oneModel = null;
			
			while (oneModel == null) { //importer is still working on the file - it might have dbd and psbs..
				if (!importer.hasMoreModels()) {
					if (!pathIterator.hasNext()) {
						return false;
					}
					break;  //go on to the next file
				}
				oneModel = importer.getNextResourceModel();
				// The path is read right after each model so it belongs to the file that model
				// came from.
				currentPath = importer.getPath();
			}

			if (oneModel != null) {   	
				currentModel = new IMSResourceToImport(oneModel, currentPath);
				return true;
			}
		}
	}
		
	public int getBytesRead() {
		return importer.getBytesRead();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#nextModel()
	 */
	@Override
	public IMSResourceToImport nextModel() {
		return currentModel;
	}
	
	public Vector<ImporterException> getImporterExceptions() {
		return importer.getImporterExceptions();
	}

	/**
	 * Get all the DBDs specified in the list "dbdNamesToImport" that were found on the local workstation.
	 * <P>
	 * 
	 * @param dbdNamesToImport
	 * @param monitor
	 * @throws IOException
	 * @throws ImporterException
	 */
	@Override
	public Vector<IMSResourceToImport> getDbdModels( Vector<String> dbdNamesToImport, IProgressMonitor monitor ) throws IOException, ImporterException {
		Vector<IMSResourceToImport> retVal = new Vector<IMSResourceToImport>(dbdNamesToImport.size());
		// Lookup is by exact key, so the requested names must already be uppercase to match; a
		// cancel ends the loop and still returns what was found.
		for (int i=0; i<dbdNamesToImport.size() && !monitor.isCanceled() ; i++) {
			String currDbdName = dbdNamesToImport.get(i);
			// If setFilePaths was never called with a path, filesInDir is null and this throws.
			String filePath = filesInDir.get(currDbdName);  //Filelist hashmap keys are all in uppercase, so currDbd is also uppercase.
			if (filePath != null) {
				File currFile = new File(filePath);
				IMSResourceToImport foundDbd = getDbdInFile(currFile, currDbdName);
				if (foundDbd != null) {
					retVal.add(foundDbd);
					Object[] inserts = new Object[1];
					inserts[0] = foundDbd.getDbdName();
					monitor.subTask( WorkbenchModelBundle.getLabel().getString("FOUND_DBD", inserts) );
				}
			}
		}
		return retVal;
	}

	/**
	 * Uses its own importer so the main walk is not disturbed; returns null when the file holds no
	 * DBD with that exact name.
	 */
	private IMSResourceToImport getDbdInFile(File currFile, String currDbdName) throws IOException, ImporterException  {
		IMSResourceToImport retVal = null;

		IMSSourceImporter tempImporter = new IMSSourceImporter();
		String currFilePath = currFile.getAbsolutePath();                
		tempImporter.setImportResourcePath(new BufferedReader(new FileReader(currFilePath)), currFilePath);   //Tell importer to go work on the next file, which might have several PSBs and DBDs
		IImsResourceModel oneModel = null;
		boolean dbdFound = false;
		while (tempImporter.hasMoreModels() && !dbdFound) {
			oneModel = tempImporter.getNextResourceModel();
			if (oneModel != null) {
				if (oneModel.isDBD() && ((DbdModel)oneModel).getDBDName().equals(currDbdName)) {  // We found the dbd
					dbdFound = true;
					retVal = new IMSResourceToImport(oneModel, currFilePath);
				}
			}
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#dispose()
	 */
	@Override
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#getTotalSizeAllResources()
	 */
	@Override
	public int getTotalSizeAllResources() {
		return totalSizeAllFiles;
	}


	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#reset()
	 */
	@Override
	public void reset() {
		// Unlike HostProvider.reset, this keeps the path iterator, so the walk resumes where it
		// stopped.
		importer.resetSSReader();		
	}

}
