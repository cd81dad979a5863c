package com.ibm.im.ims.workbench.controller.importer.source;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Class HostProvider.
 * Search for DBD models in host locations. 
 * 
 */
public class HostProvider implements ImportProvider{

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private IMSSourceImporter importer;

	private ImportSourceController isController;
	
	private IMSResourceToImport currentModel;
	
	private Vector<Member> zOSFiles;
	
	private int fileIx;
	
	private ByteArrayInputStream inputStreamForMarshall;
	
	private ByteArrayInputStream walkStreamForMarshall;
	
	private Vector<PartitionedDataSet> impliedPdsList;

	private HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers;

	private Vector<PartitionedDataSet> searchPdsList;

	private HashMap<PartitionedDataSet, Vector<Member>> searchPdsMembers;
	
	/**
	 * Tracks the host search state: the z/OS members still to parse for the import walk, and the
	 * implied and user-chosen search data sets that getDbdModels scans for named DBDs.
	 */
	public HostProvider(ImportSourceController controller) {

		isController = controller;

		importer = new IMSSourceImporter();
		fileIx = 0;

		impliedPdsList = new Vector<PartitionedDataSet>();
		impliedPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>> () ;

		searchPdsList = new Vector<PartitionedDataSet>();
		searchPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>> () ;
	}
	
	public void setDataEntries(Vector<Member> zOSFiles) throws IOException, ImporterException {		
		this.zOSFiles = zOSFiles;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#getDbdModels(java.util.Vector, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public Vector<IMSResourceToImport> getDbdModels( Vector<String> dbdNamesToImport, IProgressMonitor monitor) throws IOException, ImporterException, ConnectionException {
		Vector<IMSResourceToImport> retVal = new Vector<IMSResourceToImport>(dbdNamesToImport.size());

		HashSet<IMSResourceToImport> foundDbds = new HashSet<IMSResourceToImport>(dbdNamesToImport.size());
		HashSet<String> foundDbdNames = new HashSet<String>();

		HashSet<String> dbdNamesSet = new HashSet<String>();
		for (int i=0; i<dbdNamesToImport.size(); i++) {  //convert the to-find dbd names to a hashset for better search performance
			dbdNamesSet.add(dbdNamesToImport.get(i));
		}

		boolean allDbdsFoundAlready = false; 
		IMSResourceToImport foundDbd = null;

		//Search implied data sets first
		Iterator<PartitionedDataSet> itImplicitPds = impliedPdsList.iterator(); 
		// Implied data sets are always scanned before the explicit search list, so a DBD member
		// found in an implied data set wins over one of the same name in a search data set.
		while (itImplicitPds.hasNext() && !allDbdsFoundAlready && !monitor.isCanceled()) { //if we already found all of the dbds then no point in looking any more.
			PartitionedDataSet currDS = itImplicitPds.next();
			// Every data set in the list needs an entry in the member map, or iterating the
			// members throws a NullPointerException; removeSearchPds removes only from the list,
			// so stale map entries stay but are never reached.
			Vector<Member> dataSetMembers = impliedPdsMembers.get(currDS);
			Iterator<Member> itMember = dataSetMembers.iterator();
			while (itMember.hasNext() && !allDbdsFoundAlready) {  //if we already found all of the dbds then no point in looking any more.
				Member currMember = itMember.next();
				
				// Members are matched by exact, case-sensitive name to the requested DBD name, and
				// getDbdInMember then requires the parsed DBD name to match too.
				if (dbdNamesSet.contains(currMember.getName())) { // if we are looking for a dbd with this name, then pull it out
					if (!foundDbdNames.contains(currMember.getName())) { //We haven't already gotten this dbd, so look for it in this member
						foundDbd = getDbdInMember(currMember, currMember.getName());
						if (foundDbd != null) { //We found the dbd we are looking for.
							// inputStreamForMarshall was just replaced by getFileReader inside
							// getDbdInMember, so it holds this member's contents.
							if (inputStreamForMarshall != null) {
								foundDbd.setHostInputStream(inputStreamForMarshall);  //transfer the inputstreams for marshalling from concrete model
							}
							foundDbds.add(foundDbd);
							foundDbdNames.add(currMember.getName());
							Object[] inserts = new Object[1];
							inserts[0] = foundDbd.getDbdName();
							monitor.subTask( WorkbenchModelBundle.getLabel().getString("FOUND_DBD", inserts) );
							// The comparison is against the size of the request vector, not the
							// distinct names; if the request holds duplicates the count never
							// reaches it and every data set is scanned to the end.
							if (foundDbds.size() == dbdNamesToImport.size()) {  //we have now found all of the dbds
								allDbdsFoundAlready = true;
							}
						}
					}
				}
			}
		}

		// A cancel stops the scan between data sets only; the DBDs found so far are still
		// returned.
		if (!allDbdsFoundAlready) {  //only do this if we haven't already found all of the dbds.
			Iterator<PartitionedDataSet> itExplicitPds = searchPdsList.iterator(); 
			while (itExplicitPds.hasNext() && !allDbdsFoundAlready && !monitor.isCanceled()) { //if we already found all of the dbds then no point in looking any more.
				PartitionedDataSet currDS = itExplicitPds.next();
				Vector<Member> dataSetMembers = searchPdsMembers.get(currDS);
				Iterator<Member> itMember = dataSetMembers.iterator();
				while (itMember.hasNext() && !allDbdsFoundAlready) {   //if we already found all of the dbds then no point in looking any more.
					Member currMember = itMember.next();
					
					if (dbdNamesSet.contains(currMember.getName())) { // if we are looking for a dbd with this name, then pull it out
						if (!foundDbdNames.contains(currMember.getName())) { //We haven't already gotten this dbd, so look for it in this member
							foundDbd = getDbdInMember(currMember, currMember.getName());
							if (foundDbd != null) { //We found the dbd we are looking for.
								if (inputStreamForMarshall != null) {
									foundDbd.setHostInputStream(inputStreamForMarshall);  //transfer the inputstreams for marshalling from concrete model
								}
								foundDbds.add(foundDbd);
								foundDbdNames.add(currMember.getName());
								Object[] inserts = new Object[1];
								inserts[0] = foundDbd.getDbdName();
								monitor.subTask( WorkbenchModelBundle.getLabel().getString("FOUND_DBD", inserts) );
								if (foundDbds.size() == dbdNamesToImport.size()) {  //we have now found all of the dbds
									allDbdsFoundAlready = true;
								}
							}
						}
					}
				}
			}
		}

		//Now transfer from the temporary HashSet of foundDbds to the returned vector.
		Iterator<IMSResourceToImport> it = foundDbds.iterator();
		while (it.hasNext()) {
			retVal.add(it.next());
		}	

		return retVal;
	}

	public Vector<ImporterException> getImporterExceptions() {
		return importer.getImporterExceptions();
	}

	/**
	 * Parses a member with its own importer so the main walk state in the importer field is left
	 * untouched; returns null when no DBD with that exact name is in the member.
	 */
	private IMSResourceToImport getDbdInMember(Member member, String currDbdName) throws IOException, ImporterException, ConnectionException {
		IMSResourceToImport retVal = null;

		IMSSourceImporter tempImporter = new IMSSourceImporter();
		tempImporter.setImportResourcePath(getFileReader(member), member.getPath());
		IImsResourceModel oneModel = null;
		boolean dbdFound = false;
		while (tempImporter.hasMoreModels() && !dbdFound) {
			oneModel = tempImporter.getNextResourceModel();
			if (oneModel != null) {
				if (oneModel.isDBD() && ((DbdModel) oneModel).getDBDName().equals(currDbdName)) {  // We found the dbd
					dbdFound = true;
					retVal = new IMSResourceToImport(oneModel, member.getPath());
				}
			}
		}
		return retVal;
	}	

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#hasMoreModels()
	 */
	@Override
	public boolean hasMoreModels() throws IOException, ImporterException, ConnectionException {
		// Returns true only after currentModel is set to the next model; files already imported at
		// the same path are skipped.
		while (true) {  //keep trying to advance one file at a time until we either run out of files or find a non-null model
			if (!importer.hasMoreModels()) { //reader is not working on a file now - some may be left in unparsed zOSFiles
				boolean needNextPath = true;
				DataEntry currDataEntry = null;
				while (needNextPath) {
					if (fileIx >= zOSFiles.size()) {  //there are no more files to process
						return false;
					}
					currDataEntry = zOSFiles.get(fileIx);
					fileIx++;
				    if (!resourceAlreadyImported(currDataEntry.getPath())) {  //check if this resource has already been imported.
				    	// This replaces inputStreamForMarshall, so it must run before any model
				    	// from this file is wrapped below.
				    	importer.setImportResourcePath(getFileReader(currDataEntry), currDataEntry.getPath());
				    	walkStreamForMarshall = inputStreamForMarshall;
				    	needNextPath = false;
				    }
				}
			}
			IImsResourceModel oneModel = null;

			while (oneModel == null) { //reader is still working on the file - it might have dbd and psbs..
				if (!importer.hasMoreModels()) {
					// Once the last file runs out of models, the walk returns false here instead
					// of looping round again.
					if (fileIx >= zOSFiles.size()) {
						return false;
					}
					break;  //go on to the next file
				}
				oneModel = importer.getNextResourceModel();
			}

			if (oneModel != null) {
				String currentPath = importer.getPath();
				currentModel = new IMSResourceToImport(oneModel, currentPath);
				if (walkStreamForMarshall != null) {
					currentModel.setHostInputStream(walkStreamForMarshall);  //transfer the inputstreams for marshalling from concrete model
				}
				return true;
			}
		}
	}

	/**
	 * Reads the whole member as ASCII into memory, returns a reader over one copy and keeps a
	 * second, separate stream over the same bytes for marshalling.
	 */
	private BufferedReader getFileReader(DataEntry dataEntry) throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		ByteArrayInputStream in = null;
		ByteArrayOutputStream baos = dataEntry.getZOSConnectable().getContents(dataEntry, IZOSConstants.FileType.ASCII);
		byte[] ba = baos.toByteArray();
		in = new ByteArrayInputStream(ba);
		inputStreamForMarshall = new ByteArrayInputStream(ba); // a second copy of the contents for later marshalling
		InputStreamReader reader = new InputStreamReader(in);
		return new BufferedReader(reader);
	}


	/**
	 * Check if this resource has already been imported.  If it has then we can skip that resource and move to the next file.
	 * 
	 * @param resourcePath
	 * @return true if the dbd or psb name is already in the Model tree and location passed in.
	 */
	private boolean resourceAlreadyImported(String resourcePath) {
		boolean retVal = false;
		// Takes the text after the last File.separator and drops the extension, e.g. a path ending
		// "/DBD1.txt" gives "DBD1"; a path without a separator keeps its whole name.
		String resourceName = resourcePath.substring(resourcePath.lastIndexOf(File.separator)+1);
		if (resourceName.contains(".")) {
			resourceName = resourceName.substring(0, resourceName.lastIndexOf("."));
		}
		IMSResourceToImport existingResource = isController.getResourceAlreadyImported(resourceName.toUpperCase());  //dbd and psb names are not case sensitive
		if (existingResource != null) {
			// dbd/psb is already in the model - now check if the path is also the same (if not then it is a different DBD/PSB)
			if (existingResource.getPath().equalsIgnoreCase(resourcePath)){  // IMS's file system is not case sensitive
				retVal = true;
			}
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.importer.source.ImportProvider#nextModel()
	 */
	@Override
	public IMSResourceToImport nextModel() {
		return currentModel;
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
		// Counts files, unlike LocalProvider, which returns bytes.
		return zOSFiles.size();
	}


	/**
	 * Add a dataset that the user wants to specify as a search pds.  This will be searched during getDbdModels.
	 * @param pds
	 * @param allPdsMembers
	 */
	public void addSearchDataSet(PartitionedDataSet pds, Vector<Member> allPdsMembers) {
		searchPdsList.add(pds);
		searchPdsMembers.put(pds, allPdsMembers);
	}

	/**
	 * Add a dataset that was not explicitly selected by the user, but was found to be implicitly referenced by PSB, etc.
	 * This will be searched during getDbdModels.
	 * @param pds
	 * @param allPdsMembers
	 */
	public void addImpliedDataSet(PartitionedDataSet pds, Vector<Member> allPdsMembers) {
		impliedPdsList.add(pds);
		impliedPdsMembers.put(pds, allPdsMembers);
	}	

	/**
	 * Remove a search pds at the selected index.
	 * @param index
	 */
	public void removeSearchPds(int index) {
		searchPdsList.remove(index);
	}

	/**
	 * Move a search pds up one location in the search list.
	 * @param index
	 */
	public void moveSearchPdsUp(int index) {
		// Index 0 makes the insert index -1, which throws; the caller must pass an index of 1 or
		// more.
		PartitionedDataSet tempPds = searchPdsList.remove(index);
		searchPdsList.add( (index-1), tempPds );
	}

	/**
	 * Move a search pds down one location in the search list.
	 * @param index
	 */
	public void moveSearchPdsDown(int index) {
		PartitionedDataSet tempPds = searchPdsList.remove(index);
		// The last index makes the insert index past the end, which throws; the caller must pass
		// an index below size - 1.
		searchPdsList.add( (index+1), tempPds );
	}

	/**
	 * Returns the live list, so changes made by the caller alter the search order.
	 */
	public Vector<PartitionedDataSet> getPdsSearchList() {
		return searchPdsList;
	}
	
	/**
	 * Clear out the saved implied datasets by clearing "impliedPdsList" and "impliedPdsMembers".
	 */
	public void clearPreviousImpliedDatasets() {
		impliedPdsList.clear();
		impliedPdsMembers.clear();
	}

	@Override
	public void reset() {
		importer.resetSSReader();
		fileIx = 0;
		// This clears the vector passed to setDataEntries, which the caller may still hold.
		zOSFiles.clear();
	}
}
