package com.ibm.im.ims.workbench.controller.importer.source;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.im.ims.workbench.controller.workflow.field.EnablementController;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.MergeDbd;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.DatabaseViewGeneratorException;
import com.ibm.im.ims.workbench.model.utilities.DatabaseViewGeneratorExceptionHelper;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.Statement;
import com.ibm.im.ims.workbench.model.utilities.StatementSet;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ImportSourceController {

	private static final IExplorerLogger logger = ExplorerLogger.instance(); 

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "+ 
			           "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users"+
                       " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private boolean autoImportRefDbds;
	
	// list of Importer exceptions
	private Vector<ImporterException> importerExceptions;
	
	// Map of of key field PSB Name to IMSResourceToImport 
	// The list of in memory psbs is used to decide who should have generated DBViews 
	private HashMap<String,IMSResourceToImport> psbToImportList;
	
	// Map of key field DBD Name to IMSSourceToImport
	private HashMap<String,IMSResourceToImport> dbdToImportList;

	// key field of map is the name of the ReferencedDbd object
	private HashMap<String,ReferencedDbd> 	referenceMap;

	// Catalog, Zos or Local
	private ImportSourceType sourceType = null;
	
	//Local provider
	private ImportProvider localProvider;
	
	// Rdz provider
	private ImportProvider hostProvider;	
	
	// Catalog provider
	private ImportProvider catalogProvider;
	
	//projectName
	private String projectName;
	
	//defaultEncoding - set to Cp1047 if don't pass anything to
	//the constructor
	private String defaultEncoding;
	
	private String instanceTSVers = null;
	
	private boolean reportDBViewWarnings = true;
	private DatabaseViewGeneratorExceptionHelper helper;

	private Vector<IMSResourceToImport> psbsAlreadyInProject = null;
	private Vector<IMSResourceToImport> dbdsAlreadyInProject = null;
	
	
	NullProgressMonitor nullMonitor;
	private List<String> psbNamesToGenDBViews = new ArrayList<String>();
	
	private boolean isNewProject = false;
	private boolean genDbView = false;
	private String projectUUID;
	
	/****************************************************************************
	 * 
	 *   public ImportSourceController()
	 * 
	 *  Zero args  -defaults to "Cp1047" as default encoding
	 * 
	 ****************************************************************************/
	public ImportSourceController() throws CoreException, IOException {
		// Uses the charset name Cp1047 when no default encoding is given.
		this("Cp1047");
	}

	
	public ImportSourceController(String defaultEncoding) throws CoreException, IOException {
		this.psbToImportList = new HashMap<String,IMSResourceToImport>();
		this.dbdToImportList = new HashMap<String,IMSResourceToImport>();
		this.defaultEncoding = defaultEncoding;
		// The temporary project is created as soon as the controller is built. batchImport creates
		// it again together with the target project.
		ProjectTreeFileHelper.createNewProject("IMS_Explorer_Catalog_ReadOnly");
		
		nullMonitor = new NullProgressMonitor();
	}

	
	
	/****************************************************************************
	 * setSpecificInstanceTSVers (String instanceTSVers)
	 * 
	 * If the timestamp for which to search for in the catalog is passed in it
	 * will be set into the catalog provider
	 * 
	 ****************************************************************************/
	public void setSpecificInstanceTSVers (String instanceTSVers) {
		this.instanceTSVers = instanceTSVers;
	}
	
	
	/**
	 * Any source type other than LOCAL or CATALOG, including null, yields the host provider.
	 */
	private ImportProvider getCurrentProvider() {
		ImportProvider provider;
		if (this.sourceType == ImportSourceType.LOCAL) {
			provider = this.localProvider;
		} else if (this.sourceType == ImportSourceType.CATALOG) {
			provider = this.catalogProvider;
		} else {
			provider = this.hostProvider;
		}
		
		return provider;
	}

	/****************************************************************************
	 * monitorUpdateWorkDone(IProgressMonitor monitor)
	 * 
	 * Called to update the passed in monitor's worked units. If the source type is 
	 * local then this count is the number of bytes read as reported by the
	 * local provider. Otherwise (ZOS or Catalog)
	 * the monitor is incremented by one work unit 
	 * 
	 * @param monitor
	 ****************************************************************************/
	private void monitorUpdateWorkDone(IProgressMonitor monitor) {
		// LOCAL reports the provider's byte count, matching the byte total used in
		// monitorBeginTask. CATALOG and ZOS report one unit per resource, and a null source type
		// reports nothing.
		ImportProvider provider = getCurrentProvider();
		
		if (this.sourceType == ImportSourceType.LOCAL) {
			int bytesRead = ((LocalProvider)provider).getBytesRead();
			logger.finest("bytesRead: " + bytesRead);
			monitor.worked(bytesRead);
		} else if (this.sourceType == ImportSourceType.CATALOG || this.sourceType == ImportSourceType.ZOS) {
			logger.finest("resourcesRead: 1");
			monitor.worked(1);
		}
	}

	/****************************************************************************
	 * monitorBeginTask(IProgressMonitor monitor)
	 * 
	 * Begins the monitor task with the total size of all resources 
	 * reported by the current provider.
	 * 
	 ****************************************************************************/
	private void monitorBeginTask(IProgressMonitor monitor) {
		// The total unit depends on the provider: bytes for local files, resource counts for the
		// catalog and z/OS.
		ImportProvider provider = getCurrentProvider();
		
		int totalSizeAllResources = provider.getTotalSizeAllResources();
		logger.finest("totalSizeAllFiles: " + totalSizeAllResources);	
		monitor.beginTask("", totalSizeAllResources);
	}	
	
	
	/**
	 * Only the provider of the current source type is reset.
	 */
	public void processCancel() {
		ImportProvider provider = getCurrentProvider();
		
		provider.reset();
	}

	
	/****************************************************************************
	 * addIMSResources(IProgressMonitor monitor)
	 * 
	 * Faults a set of DBD/PSB models based on the ImportProvider of
	 * the ImportController
	 * 
	 ****************************************************************************/
	
	public void addIMSResources(IProgressMonitor monitor) throws 	InvocationTargetException, ImporterException, 
																	InterruptedException, IOException, CoreException, ModelException, ConnectionException {
		// Reset on each call so the two getters reflect only this run. They stay null if nothing
		// was already in the project.
		psbsAlreadyInProject = null;
		dbdsAlreadyInProject = null;

		// The cast below assumes the current provider is a CatalogProvider whenever a non-empty
		// timestamp has been set.
		ImportProvider provider = getCurrentProvider();
		
		// if we are going against a specific catalog version
		//then we need to set the instance TS into the provider
		if (this.instanceTSVers != null && !this.instanceTSVers.isEmpty()) {
			((CatalogProvider)provider).setSpecificInstanceTSVers(this.instanceTSVers);
		}

		
		int c = 0;
		long startTime = System.currentTimeMillis();
		
		monitorBeginTask(monitor);
		do {

			// The loop ends only here, with the provider reset once it is exhausted, or through
			// the InterruptedException on cancel.
			if (!provider.hasMoreModels()) {
				provider.reset();
				break;
			}
			
			c++;
			IMSResourceToImport currRes = provider.nextModel();
			
			if (currRes.isDBD()) {
				logger.finest("DBD Name: " + currRes.getDbdName());
			} else {
				logger.finest("PSB Name: " + currRes.getPsbName());
			}
			 
			// The user feedback dialog sees the name of the current IMS Resource in it progress bar before the import actually moves it into the tree.
			if (currRes.isPSB()) {
				monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORTED_PSB", new Object[] { currRes.getPsbName() }));
			} else {
				monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORTED_DBD", new Object[] { currRes.getDbdName() }));
				// DBDs from the catalog have their version cleared before they are added.
				if(this.sourceType == ImportSourceType.CATALOG) {
					((DbdModel)currRes.getModel()).setVersion(null);
				} 
			}	
			
			addResourcesAndUpdateReferences(currRes);

			monitorUpdateWorkDone(monitor);

			// Clears the specific instance timestamp on the catalog provider before the
			// referenced-DBD search. Nothing in this loop sets it again, so later models from the
			// same provider are read without it.
			if (this.autoImportRefDbds) {
				if (provider instanceof CatalogProvider) {
					((CatalogProvider)provider).setSpecificInstanceTSVers(null);
				}
				
				recursiveSearchForReferencedDbds(monitor);
			}
			// Every 100th explicitly added resource forces a collection and logs memory. c does
			// not count DBDs pulled in by the reference search.
			if (c % 100 == 0) {	
				Runtime.getRuntime().gc();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				int totalResourcesAdded = psbToImportList.size() + dbdToImportList.size(); 
				logger.finest(c + " resources explicitly added - " + totalResourcesAdded + " total resources added - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);
			}
			
			// Cancellation is seen only after a resource and its referenced-DBD search are
			// complete.
			if (monitor.isCanceled()) {
				processCancel();
				throw new InterruptedException();
			}

		} while (true);
		
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		int totalResourcesAdded = psbToImportList.size() + dbdToImportList.size(); 
		logger.finest(c + " resources explicitly added - " + totalResourcesAdded + " total resources added - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);  
		long endTime = System.currentTimeMillis();
		// Milliseconds are truncated to whole seconds first. For example, 125400 ms gives 125 s,
		// which is logged as 2 mins and 5 seconds.
		long elapsedTime = (endTime - startTime) / 1000l;
		long mins = elapsedTime / 60l;
		long seconds = elapsedTime % 60l;
		logger.finest("Add process took: " + mins + " mins and " + seconds + " seconds.");  
	
    }

	/****************************************************************************
	 * getUnfoundCatalogDbds()
	 * 
	 * Gets a vector of the names of DBDs searched for in the catalog but not found.
	 * If this vector is non-null and contains at least one name then it means these
	 * DBDs need to be imported using the ZOS or Local ImportFilter. 
	 * 
	 * @return Vector<String>
	 ****************************************************************************/
	public Vector<String> getUnfoundCatalogDbds() {
		// Null when there is no catalog provider, otherwise the list left by the last catalog
		// search.
		Vector<String> retVal = null;
		
		if (catalogProvider == null) {
			retVal = null;
		} else {
			retVal = ((CatalogProvider)catalogProvider).getUnfoundCatalogDbds();
		}
		
		return retVal; 
	}
	
	/****************************************************************************
	 * recursiveSearchForReferencedDbds(IProgressMonitor monitor)
	 * 
	 *  Searches the current provider for referenced DBDs that have not been
	 *  searched for yet, adds the found ones and repeats until none remain
	 *
	 ****************************************************************************/
	private void recursiveSearchForReferencedDbds(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException, IOException, ImporterException, CoreException, ModelException, ConnectionException {

	 	// Each level marks its DBDs as searched before asking the provider. A DBD that is not
	 	// found is therefore never requested again, and the recursion ends once every referenced
	 	// name is either searched or already in dbdToImportList. The recursion goes one level
	 	// deeper for each step of a reference chain.
	 	Vector<ReferencedDbd> dbdsNeedingSearch = getDbdsNeedingSearch();
		if (dbdsNeedingSearch.size() == 0) { // base case
			return;
		}

		Vector<String> dbdNamesNeedingSearch = new Vector<String>(dbdsNeedingSearch.size());
		for (int i = 0; i < dbdsNeedingSearch.size(); i++) {
			ReferencedDbd refDbd = dbdsNeedingSearch.get(i);
			refDbd.setSearchAlreadyDone(true);
			String currDbdName = refDbd.getDbdName();
			dbdNamesNeedingSearch.add(currDbdName);
		}
		
		Vector<IMSResourceToImport> foundDBDs = null;
		if (this.sourceType == ImportSourceType.LOCAL) {
			foundDBDs = this.localProvider.getDbdModels(dbdNamesNeedingSearch, monitor);
		} else if (this.sourceType == ImportSourceType.CATALOG) {
			// resetUnfoundCatalogDbds to null. Some are added to this list when the 
			// getDbdModels method is called. Each call adds the ones not found for it.
			((CatalogProvider)this.catalogProvider).resetUnfoundCatalogDbds();
			// The unfound list is reset on every level, and the final level returns before any
			// search. Afterwards getUnfoundCatalogDbds therefore holds only the names missed by
			// the last level that actually searched.
			foundDBDs = this.catalogProvider.getDbdModels(dbdNamesNeedingSearch, monitor);
		} else if (this.sourceType == ImportSourceType.ZOS) {
			foundDBDs = this.hostProvider.getDbdModels(dbdNamesNeedingSearch, monitor);
		}
		
		if (foundDBDs != null && !foundDBDs.isEmpty()) {
			for (int i = 0; i < foundDBDs.size(); i++) {
				IMSResourceToImport currResource = foundDBDs.get(i);
				// check if it is in the project tree
				boolean dbdAlreadyInProject = ProjectTreeFileHelper.checkDBDFileInProjectTree(this.projectName, currResource.getDbdName());					
				DbdModel dbdModel = (DbdModel)currResource.getModel();
				if (dbdAlreadyInProject) {						
					// The temporary copy is written even though the DBD is already in the project.
					// mergeNewDbdWithExisting reads the new model back from the temporary project.
					marshallTempDbd(dbdModel);
					
					currResource.resourceName = currResource.getDbdName();
					// From here on only the name is kept. The model is read back from its metadata
					// file when the import finishes.
					currResource.model = null;
					if (dbdsAlreadyInProject == null) {
						dbdsAlreadyInProject = new Vector<IMSResourceToImport> ();
					}
					dbdsAlreadyInProject.add(currResource);
				} else {
					dbdToImportList.put(currResource.getDbdName(),currResource);
					// Only DBDs new to the project add their own references here. References of a
					// DBD already in the project are not followed until it is merged.
					updateReferenceMapForDBD(dbdModel);
					marshallTempDbd(dbdModel);
					
					currResource.resourceName = currResource.getDbdName();
					// Same as above. The model is read back from the metadata file later.
					currResource.model = null;
					
				}
				
				// The host source is copied into the temporary project so that moveOriginalSources
				// can move it at finish.
				if (sourceType == ImportSourceType.ZOS) {
					marshallTempOriginalSource(currResource);
				}
			}
		}
		
		if (monitor.isCanceled()) {
			processCancel();
			throw new InterruptedException();
		}
		
		recursiveSearchForReferencedDbds(monitor); // recursive call to find referenced DBDs
	}

	
	private Vector<ReferencedDbd> getDbdsNeedingSearch() {
		Vector<ReferencedDbd> retVal = new Vector<ReferencedDbd>();
		Iterator<ReferencedDbd> iter = this.referenceMap.values().iterator();
		while (iter.hasNext()) {
			ReferencedDbd refDbd = iter.next();
			String currDbdName = refDbd.getDbdName();
			// A name already in the import list needs no search even if it was never searched for.
			if (!refDbd.isSearchAlreadyDone() && !dbdToImportList.containsKey(currDbdName)) {
				// the ReferencedDbd has not been searched for and is not in the import list yet
				retVal.add(refDbd);
			}
		}
		return retVal;
	}
	
	/****************************************************************************
	 * private void addResourcesAndUpdateReferences(IMSResourceToImport resource) throws CoreException
	 * 
	 * @param resource IMSResourceToImport
	 *  Adds the PSB or DBD to the resources to be imported (or to the list of
	 *  resources already in the project), updates the map of referenced DBDs
	 *  and marshalls the model to the temporary project
	 * @throws ModelException 
	 * @throws IOException 
	 *
	 ****************************************************************************/	
	private void 	addResourcesAndUpdateReferences(IMSResourceToImport resource) throws CoreException, ModelException, IOException {
		// Created lazily on the first add. removeDbd, removePsb and getNeededDBDList check it for
		// null because it is absent until then.
		if (this.referenceMap == null) {
			this.referenceMap = new HashMap<String,ReferencedDbd>(); 
		}

		if (resource.isPSB()) {			
			PsbModel psbModel = (PsbModel)resource.getModel();
			// check if it is in the project tree
			boolean psbAlreadyInProject = ProjectTreeFileHelper.checkPSBFileInProjectTree(this.projectName, psbModel.getPsbName());	

			if (psbAlreadyInProject) {				
				resource.resourceName = resource.getPsbName();
				// A PSB already in the project is only recorded by name. It is not marshalled and
				// adds no references.
				resource.model = null;
				if (this.psbsAlreadyInProject ==  null) {
					this.psbsAlreadyInProject = new Vector<IMSResourceToImport>();
				}
				this.psbsAlreadyInProject.add(resource);
				
			} else {
				// check if there is already a file by that name in the in memory list
				// if there is then this is hit by a different file name (could be a different path too)
				// then we just replace the in memory psb object with this one
				// Else just add this PSB to the map
				String psbName = psbModel.getPsbName();
				if (this.getSourceType() == ImportSourceType.LOCAL || this.getSourceType() == ImportSourceType.ZOS) {
					IMSResourceToImport	existingResource = this.psbToImportList.get(psbName);
	
					// For local and z/OS sources, a second resource with the same name from a
					// different path (compared ignoring case) replaces the first. removePsb drops
					// the first one's references before the new ones are added. With the same path
					// the existing entry stays, but the model below is still re-referenced and
					// remarshalled. For the catalog the last resource with a given name simply
					// wins.
					if (existingResource != null) {		
						if (!existingResource.getPath().equalsIgnoreCase(resource.getPath())) {
							// we got hit by different file name
							removePsb(psbName);
							this.psbToImportList.put(psbName, resource);
						}
					} else {
						this.psbToImportList.put(psbName, resource);
					}
				} else {
					this.psbToImportList.put(psbName, resource);
				}
				
				// forces the list to be calculated before we marshall 
				updateReferenceMapForPSB(psbModel);
				marshallTempPsb(psbModel);
				
				resource.resourceName = resource.getPsbName();
				resource.model = null;
				
				if (this.getSourceType() == ImportSourceType.ZOS) {
					marshallTempOriginalSource(resource);
					// The host stream has been copied and closed by marshallTempOriginalSource and
					// is not needed again.
					resource.setHostInputStream(null);
				}
				
			}
		} else {
			DbdModel dbdModel = (DbdModel)resource.getModel();
			// check if it is in the project tree
			boolean dbdAlreadyInProject = ProjectTreeFileHelper.checkDBDFileInProjectTree(this.projectName, resource.getDbdName());
			
			// check if encoding was set for the DbdModel. If not then set it with the default encoding type
			String encoding = dbdModel.getEncoding();
			// Applied before the in-project check, so the temporary copy of a DBD already in the
			// project also carries the default. The default is uppercased, for example "Cp1047"
			// becomes "CP1047".
			if (encoding == null || encoding.isEmpty()) {
				dbdModel.setEncoding(this.defaultEncoding.toUpperCase());
			}

			if (dbdAlreadyInProject) {
				
				marshallTempDbd(dbdModel);

				resource.resourceName = resource.getDbdName();
				resource.model = null;
				if (this.dbdsAlreadyInProject ==  null) {
					this.dbdsAlreadyInProject = new Vector<IMSResourceToImport>();
				}
				this.dbdsAlreadyInProject.add(resource);	
				
			} else {
				// check if there is already a file by that name in the in memory list
				// if there is then this is hit by a different file name (could be a different path too)
				// then we just replace the in memory dbd object with this one
				// Else just add this DBD to the map
				String dbdName = dbdModel.getDBDName();
				if (this.getSourceType() == ImportSourceType.LOCAL || this.getSourceType() == ImportSourceType.ZOS) {
					IMSResourceToImport	existingResource = this.dbdToImportList.get(dbdName);
	
					// Same rule as for PSBs: same name with a different path replaces the entry
					// and drops the old references; with the same path the existing entry is kept.
					if (existingResource != null) {		
						if (!existingResource.getPath().equalsIgnoreCase(resource.getPath())) {
							// we got hit by different file name
							removeDbd(dbdName);
							this.dbdToImportList.put(dbdName, resource);
						}
					} else {
						this.dbdToImportList.put(dbdName, resource);
					}
				} else {
					this.dbdToImportList.put(dbdName, resource);
				}
				
				
				
				// forces the list to be calculated before we marshall and leave the temp resource
				updateReferenceMapForDBD(dbdModel);
				marshallTempDbd(dbdModel);
	
				resource.resourceName = resource.getDbdName();
				resource.model = null;
				
				if (this.getSourceType() == ImportSourceType.ZOS) {
					marshallTempOriginalSource(resource);
					resource.setHostInputStream(null);
				}
			}
		}
	}

	
	
	/**
	 * The host stream is closed here once it has been written.
	 */
	private void marshallTempOriginalSource(IMSResourceToImport resource) throws CoreException, IOException {
		ByteArrayInputStream inForMarshall = resource.getHostInputStream();
		if (resource.isDBD()) {
			String name = resource.getDbdName();
			ProjectTreeFileHelper.marshallImportedDbdFile("IMS_Explorer_Catalog_ReadOnly", name, inForMarshall);
		} else {
			String name = resource.getPsbName();
			ProjectTreeFileHelper.marshallImportedPsbFile("IMS_Explorer_Catalog_ReadOnly", name, inForMarshall);
		}
		inForMarshall.close();
	}
	
	
	/****************************************************************************
	 * updateReferenceMapForPSB(PsbModel psbModel)
	 * 
	 * @param psbModel
	 * 
	 *  Finds the list of referenced DBDs for this PSB 
	 *  and adds them to the list of referenced DBDs
	 *
	 ****************************************************************************/
	private void updateReferenceMapForPSB(PsbModel psbModel) {
		
		List<PcbDBModel> pcbDBList = psbModel.getDBPcbList();
		List<PcbGsamModel> gsamPcbDBList = psbModel.getGsamPcbList();
									
		String currDbdName;
		Vector<String> refDbdList = new Vector<String>();
		// Null PCB lists are skipped. The same DBD name can occur more than once, for example when
		// two PCBs use one DBD, and each occurrence goes through addPsbReferencer.
		for (int i = 0; pcbDBList != null && i < pcbDBList.size(); i++) {
			PcbDBModel pcbDB = pcbDBList.get(i);
			refDbdList.add(pcbDB.getDbdName());
		}
		
		for (int i = 0; gsamPcbDBList != null && i < gsamPcbDBList.size(); i++) {
			PcbGsamModel pcbDB = gsamPcbDBList.get(i);
			refDbdList.add(pcbDB.getDbdName());
		}
		
		ReferencedDbd refDbd;
		int totalNumReferenced = refDbdList.size();
		if (totalNumReferenced > 0) {
			for (int i = 0; i < refDbdList.size(); i++) {

				currDbdName = refDbdList.get(i);
				refDbd = this.referenceMap.get(currDbdName);
				if (refDbd == null) {
					// A new entry records either a PSB referencer or a DBD referencer; the other
					// one is null.
					refDbd = new ReferencedDbd(currDbdName,psbModel.getPsbName(),null);
					this.referenceMap.put(currDbdName, refDbd);
				} else {
					refDbd.addPsbReferencer(psbModel.getPsbName());
				}
			}
		}
	}

	
	/****************************************************************************
	 * updateReferenceMapForDBD(DbdModel dbd)
	 * 
	 * @param dbd
	 * 
	 *  Finds the list of referenced DBDs for this DBD 
	 *  and adds them to the list of referenced DBDs
	 *
	 ****************************************************************************/
	private void updateReferenceMapForDBD(DbdModel dbd) {
		ReferencedDbd refDbd;

		// A ModelException is logged and swallowed. The references of that DBD are then simply not
		// recorded and the import continues.
		try {
			Iterator<String> refDBDList = dbd.getReferencedDBDs().iterator();
			
			String currDbdName;
			if (refDBDList != null && refDBDList.hasNext()) {
				while (refDBDList.hasNext()) {
					currDbdName = refDBDList.next();
					refDbd = this.referenceMap.get(currDbdName);
					if (refDbd == null) {
						refDbd = new ReferencedDbd(currDbdName, null, dbd.getDBDName());
						this.referenceMap.put(currDbdName,refDbd);
					} else {
						refDbd.addDbdReferencer(dbd.getDBDName());
					}
				}
			}
			
		} catch (ModelException e) {
			logger.throwing(getClass().getName(), "getLogicalDBDList()", e);
			logger.error(e);
		}
	}
		
	
	/****************************************************************************
	 * batchImport(String projectName, String dirPath, IProgressMonitor monitor, String defaultEncoding)
	 * 
	 * Imports all files of the given directory into the project immediately
	 * without displaying the selection page. 
	 *
	 ****************************************************************************/

	public void batchImport(String projectName, String dirPath, IProgressMonitor monitor, String defaultEncoding) throws InterruptedException, InvocationTargetException, CoreException, ConnectionException, IOException  {
		// Every entry that listFiles returns, directories included, is passed to the local
		// provider.
		this.projectName = projectName ;
		if (defaultEncoding != null) {
			this.defaultEncoding = defaultEncoding;
		}
		ProjectTreeFileHelper.createNewProject("IMS_Explorer_Catalog_ReadOnly");
		ProjectTreeFileHelper.createNewProject(projectName);
		sourceType = ImportSourceType.LOCAL;
		
		File dir = new File(dirPath);
		
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("Not a readable directory: " + dirPath);
		}
		Vector<String> filesToImport = new Vector<String>(files.length);
		
		for (int i = 0; i < files.length; i++) {
			filesToImport.add(files[i].getPath());
		}
		
		this.localProvider = new LocalProvider(this);
		// ImporterException, ModelException and JAXBException are logged and passed to the caller
		// as an InvocationTargetException; IOException is logged and rethrown. CoreException,
		// InterruptedException and the other declared exceptions propagate to the caller.
		try {
			((LocalProvider)this.localProvider).setFilePaths(filesToImport);
			addIMSResources(monitor);
			performFinish(monitor);
		} catch (ImporterException e) {
			logger.throwing(getClass().getName(), "batchImport()", e);
			logger.error(e);
			throw new InvocationTargetException(e);
		} catch (ModelException e) {
			logger.throwing(getClass().getName(), "batchImport()", e);
			logger.error(e);
			throw new InvocationTargetException(e);
		} catch (IOException e) {
			logger.throwing(getClass().getName(), "batchImport()", e);
			logger.error(e);
			throw e;
		} catch (JAXBException e) {
			logger.throwing(getClass().getName(), "batchImport()", e);
			logger.error(e);
			throw new InvocationTargetException(e);
		}
	}

	// Parses each file of the directory and marshalls the models directly to meta files in the project
	public void batchImportOld(String projectName, String dirPath, IProgressMonitor monitor, String defaultEncoding) throws InterruptedException, InvocationTargetException {
			// Errors from single files are collected and logged as one warning at the end. A
			// ModelException or CoreException aborts the whole batch as an
			// InvocationTargetException.
			IImsResourceModel resModel = null;
			importerExceptions = new Vector<ImporterException>();
			
			IMSSourceImporter importer = new IMSSourceImporter();
			ArrayList<StatementSet> sSetsForCurrFile = null;
			StatementSet sSet = null;
			
			int psbCounter = 0;
			int dbdCounter = 0;
			int	badSSetCounter = 0;
			
			
			File dir = new File(dirPath);
			
			// parse the files in this directory and then
			// marshall to meta files
			File currFile;
			String resourceFilePath;
			File[] files = dir.listFiles();
		
			int numFiles = files.length;
			logger.finest("Total files for batch import: " + numFiles);
		
			// Integer division splits the 100 units across the files. 3 files give 33 each and
			// report only 99 in total, and more than 100 files give 0 per file.
			int numWorkedPerFile = numFiles > 0 ? 100 / numFiles : 0;
				
			monitor.beginTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD007"), 100);
			
			for (int i = 0; i < files.length; i++) {
				currFile = files[i];
				resourceFilePath = currFile.getPath();
				sSetsForCurrFile = null;
				
				try {
					// An unreadable file is recorded and skipped, and the loop moves on to the
					// next file.
					sSetsForCurrFile = importer.createStatementSets(resourceFilePath);
				 } catch (IOException e) {
	            	importerExceptions.add(new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_005", new Object[] {resourceFilePath})));
				 } catch (ImporterException e) {
					 importerExceptions.add(e);
				 }
	
			try {
				if (sSetsForCurrFile != null) {
					for (int j = 0; j < sSetsForCurrFile.size(); j++) {	
						if (monitor.isCanceled()) {
							throw new InterruptedException();   
						}

						sSet = sSetsForCurrFile.get(j);
						resModel = importer.processStatementSet (sSet);
						
						if (resModel!= null) {
							if (resModel.isPSB()) {
								PsbModel psbModel = (PsbModel)resModel;
								String psbName= psbModel.getPsbName();
								IFile psbMetaFile = ProjectTreeFileHelper.getPsbMetadataFile(projectName, psbName);
								String metaFilePath = psbMetaFile.getFullPath().toString();
								monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD004") + ": " + metaFilePath);
								
								ByteArrayOutputStream psbOutputStream = new ByteArrayOutputStream();
								psbModel.marshall(psbOutputStream);
								ByteArrayInputStream psbInputStream = new ByteArrayInputStream(psbOutputStream.toByteArray());
				
								// An existing metadata file is never overwritten; the name is
								// reported as DHB1752 instead.
								if (!psbMetaFile.exists()) {
									psbMetaFile.create(psbInputStream, true, null);
									psbCounter++;
								} else {
									String error[] = {psbName};
									ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("DHB1752", error));
							        importerExceptions.add(e);
								} 
							} else {
								DbdModel dbdModel = (DbdModel)resModel;
								String dbdName = dbdModel.getDBDName();
								String encoding = dbdModel.getEncoding();
								
								if (encoding == null || encoding.isEmpty()) {
									dbdModel.setEncoding(defaultEncoding.toUpperCase());
								}
								
								IFile dbdMetadataFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
								monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD004") + ": " + dbdMetadataFile.getFullPath().toString());
								
								ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
								dbdModel.marshall(dbdOutputStream);
								ByteArrayInputStream dbdInputStream = new ByteArrayInputStream(dbdOutputStream.toByteArray());
				
								if (!dbdMetadataFile.exists()) {
									dbdMetadataFile.create(dbdInputStream, true, null);
									dbdCounter++;
								} else {
									String error[] = {dbdName};
									ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("DHB1752", error));
							        importerExceptions.add(e);
								}
							}
						} else {
							badSSetCounter++;
							logger.fine("resModel is null for sSet with type: " + ((Statement)sSet.statements.get(0)).type + " in file: " + sSet.filePath);
						}
					} // end for each statement set in the current file
			
					logger.fine(psbCounter + " PSBs added. " + dbdCounter + " DBDs added.");
					logger.fine("In file: " + sSet.filePath + " there were " + badSSetCounter + " StatementSets" +
							" that were neither a valid PSB nor DBD.");
				} 
			} catch (ImporterException e) {
				importerExceptions.add(e);
			} catch (ModelException e) {
				throw new InvocationTargetException(e);
			} catch (CoreException e) {
				throw new InvocationTargetException(e);
			}
			monitor.worked(numWorkedPerFile);
		} 
		
		if (importerExceptions != null && importerExceptions.size() > 0) {
			StringBuffer buf = new StringBuffer();
			
			for (int i = 0; i < importerExceptions.size(); i++) {
				buf.append(importerExceptions.get(i).getMessage());
				buf.append("\n\n");
			}
			
			logger.warn(buf.toString());
		}
	}


	public void setLocalProvider(ImportProvider localProvider) {
		this.localProvider = localProvider;
	}
	
	public void setHostProvider(ImportProvider hostProvider) {
		this.hostProvider = hostProvider;
	}
	
	public ImportProvider getHostProvider() {
		return this.hostProvider;
	}
	
	public void setCatalogProvider(ImportProvider catalogProvider) {
		this.catalogProvider = catalogProvider;
	}

	public ImportProvider getLocalProvider() {
		return this.localProvider;
	}
	
	public ImportProvider getCatalogProvider() {
		return this.catalogProvider;
	}
	
	public ImportSourceType getSourceType() {
		return this.sourceType;
	}
	
	public String getProjectName() {
		return this.projectName;
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public void setDbView(boolean genDbView) {
		this.genDbView = genDbView;
	}

	public boolean getDbView() {
		return this.genDbView;
	}

	public void performFinish(IProgressMonitor monitor) throws CoreException, ImporterException, IOException, ModelException, JAXBException  {
		int totalWork;
		int numDbds = dbdToImportList.size();
		int numPsbs = psbToImportList.size();
		
		if (sourceType == ImportSourceType.ZOS) {
			// Each imported DBD and PSB costs three units for z/OS (source move, model move,
			// generation) and two otherwise, plus one per DB view. For example, 4 DBDs, 3 PSBs and
			// 5 views give 12 + 9 + 5 = 26 units for z/OS and 8 + 6 + 5 = 19 otherwise. The DB
			// view units are counted even when no views end up being generated.
			totalWork = (3 * numDbds) + (3 * numPsbs) + psbNamesToGenDBViews.size() ; // move source and model for DBDs, move source and model for PSBs, genedPSB + genedDDL for remaining PSBs)  
		} else {
			totalWork = (2 * numDbds) + (2 * numPsbs) + psbNamesToGenDBViews.size(); // move model for DBDs, move model for PSBs, genedPSB + genedDDL for remaining PSBs)  
		}
		
		monitor.beginTask("", totalWork);
		
		// For ZOS files import, the original temp source of the model is moved from the temporary project to the 
		// associated project.
		if(sourceType == ImportSourceType.ZOS) {
			// Order matters. Sources and models are moved out of the temporary project first,
			// generation then unmarshals from the target project, and the temporary resources are
			// removed only at the end. Any exception before that leaves the temporary resources in
			// place.
			moveOriginalSources(monitor);
		}
		
		// The DBD project tree has files with the name '<DBDName>.dbd'. 
		// each of these files are a marshalled xml version of the DBD model.
		// We store and retrieve the models with the marshall and umarshall APIs

		moveDBDModelsToProject(monitor);
		movePSBModelsToProject(monitor);
		
		marshallDbds(monitor);
		marshallPsbs(monitor);

		// Get all of the DBDs in the project tree including any that were just imported
		Vector<String> allProjectDbds = ProjectTreeFileHelper.getDbdNamesInProject(this.projectName);
		// DB views are generated only when the project holds at least one DBD and genDbView is
		// set. The PSB list comes from calculateDBViews2 and stays empty if that was never called.
		if(allProjectDbds != null && !allProjectDbds.isEmpty()) {
			// generate DBViews for the PSBs calculated before the finish
			if(genDbView) {
				marshallGeneratedDbviews(this.projectName, this.psbNamesToGenDBViews, monitor);
			}		
		}

		// nullMonitor is used so that the cleanup reports no work against the finish task.
		monitor.subTask(WorkbenchModelBundle.getLabel().getString("CLEAN_TEMP_FILES"));
		ProjectTreeFileHelper.removeAllTempResources(nullMonitor);
		
		// Don't add database resources unless the rules detect they
		// need to be added!
		EnablementController enabler = new EnablementController(this.projectName, this.projectUUID);
		
		// Workflow rules. If the project is already enabled, the DBDs are added. If it is not
		// enabled and is new, it is enabled and the DBDs are added. If it is not enabled and
		// already existed, nothing is added. Only names in dbdToImportList are added, never DBDs
		// that were already in the project.
		boolean addDbdsToWorkflow = false; // add the databases to the workflow if the project was already enabled 
		if (!enabler.isProjectWorkflowEnabled()) {
			if (isNewProject) { // or if this is a new project
				enabler.workflowEnableProject();
				addDbdsToWorkflow = true;
			}
		} else {
			addDbdsToWorkflow = true;
		}
		
		if (addDbdsToWorkflow) {
			Object[] dbdNames = dbdToImportList.keySet().toArray();
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("WF_ENABLING_DBDS"));
			enabler.addImportedDBDsToWorkflow(dbdNames, new NullProgressMonitor());
		}
	}
	
	/*******************************************************************************************************************************************************
	 * moveOriginalSources(IProgressMonitor monitor)
	 * 
	 * @param monitor a progress monitor
	 * 
	 * Moves the original DBDs and PSBs sources from the temporary catalog project
	 * to the targeted project
	 * 
	 *******************************************************************************************************************************************************/
	private void moveOriginalSources(IProgressMonitor monitor) throws CoreException {
		// One unit per DBD and per PSB. The counter c runs on across both loops, so the memory log
		// fires on the combined count.
		Iterator<IMSResourceToImport> iter = dbdToImportList.values().iterator();
		int c = 0;
		while (iter.hasNext()) {
			IMSResourceToImport currRes = iter.next();
			String currDbdName = currRes.getDbdName();
			
			//move the original DBD source to the targeted project
			ProjectTreeFileHelper.moveImportedDbdFileToTarget(this.projectName, currDbdName);
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("SAVED_DBD", new Object[] {currDbdName}));

			monitor.worked(1);

			c++;
			if (c % 100 == 0) {				
				Runtime.getRuntime().gc();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				logger.finest(c + " DBDs moved - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);
			}
		}
		
		iter = psbToImportList.values().iterator();
		while (iter.hasNext()) {
			IMSResourceToImport currRes = iter.next();
			String currPsbName = currRes.getPsbName();
			
			//move the original PSB source to the targeted project
			ProjectTreeFileHelper.moveImportedPsbFileToTarget(this.projectName, currPsbName);
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("SAVED_PSB", new Object[] {currPsbName}));

			monitor.worked(1);

			c++;
			if (c % 100 == 0) {				
				Runtime.getRuntime().gc();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				logger.finest(c + " PSBs moved - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);
			}
		}
	}

	/*******************************************************************************************************************************************************
	 * calculateDBViews2(IProgressMonitor monitor)
	 * 
	 * @param monitor a progress monitor
	 * 
	 * Calculates the DB Views for PSBs
	 * 
	 *******************************************************************************************************************************************************/
	public void calculateDBViews2(final IProgressMonitor monitor) throws CoreException, FileNotFoundException, ModelException {
		List<String> newImportedPsbs = getInMemoryPsbs();
		List<String> allProjectPsbs = ProjectTreeFileHelper.getPSBNamesInProject(this.projectName);
		// The task total is the number of PSBs in the project, and the same monitor is handed to
		// findRelatedPSBNames through calculateDBViews.
		monitor.beginTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD010"), allProjectPsbs.size());
		this.psbNamesToGenDBViews = calculateDBViews(monitor, newImportedPsbs, allProjectPsbs);		
	}

	/*******************************************************************************************************************************************************
	 * marshallTempPsb(PsbModel psb)
	 * 
	 * @param psb 
	 * 
	 * Gets the meta file in the temporary catalog project and then marshals the psb
	 * model to that file
	 * 
	 *******************************************************************************************************************************************************/
	private void marshallTempPsb(PsbModel psb) throws CoreException, ModelException { 
		// The file is created, or overwritten with history kept. An existing temporary copy of the
		// same PSB is replaced.
		IFile psbMetaFile = ProjectTreeFileHelper.getPsbMetadataFile("IMS_Explorer_Catalog_ReadOnly", psb.getPsbName());
		ByteArrayOutputStream psbOutputStream = new ByteArrayOutputStream();
		psb.marshall(psbOutputStream);
		ByteArrayInputStream psbInputStream = new ByteArrayInputStream(psbOutputStream.toByteArray());
		
		if (!psbMetaFile.exists()) {
			psbMetaFile.create(psbInputStream, true, null);
		} else {
			psbMetaFile.setContents(psbInputStream, true, true, null);
		} 
	}

	/*******************************************************************************************************************************************************
	 * marshallTempDbd(DbdModel dbd)
	 * 
	 * @param dbd 
	 * 
	 * Opens the temporary catalog project if it is not open, gets the meta file in it and then marshals the dbd
	 * model to that file
	 * 
	 *******************************************************************************************************************************************************/
	private void marshallTempDbd(DbdModel dbd) throws CoreException, ModelException {
		// The temporary project is opened first, since resources of a closed project cannot be
		// read or written.
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject	   project = wsRoot.getProject("IMS_Explorer_Catalog_ReadOnly");
		
		if (!project.isOpen()) {
			project.open(new NullProgressMonitor());
		}

		IFile metaFile = ProjectTreeFileHelper.getDbdMetadataFile("IMS_Explorer_Catalog_ReadOnly", dbd.getDBDName());
		ByteArrayOutputStream  outputStream = new ByteArrayOutputStream();
		dbd.marshall(outputStream);
		ByteArrayInputStream   inputStream  = new ByteArrayInputStream(outputStream.toByteArray());
		
		// The file is created, or overwritten with history kept, so the latest model for a DBD
		// name always wins.
		if (!metaFile.exists()) {
			metaFile.create(inputStream, true, null);
		} else {
			metaFile.setContents(inputStream, true, true, null);
		} 
	}		
	
	/*******************************************************************************************************************************************************
	 * moveDBDModelsToProject(IProgressMonitor monitor)
	 * 
	 * @param monitor a progress monitor
	 * 
	 * Moves the DBD models from the temporary catalog project to the target project
	 * 
	 *******************************************************************************************************************************************************/
	private void moveDBDModelsToProject(IProgressMonitor monitor) throws CoreException {
		
		Iterator<IMSResourceToImport> iter = dbdToImportList.values().iterator();

		int c = 0;
		IFile destFile = null;
		IFile srcFile = null;
		while (iter.hasNext()) {
			IMSResourceToImport currRes = iter.next();
			String currDbdName = currRes.getDbdName();

			destFile = ProjectTreeFileHelper.getDbdMetadataFile(this.projectName, currDbdName);
			srcFile  = ProjectTreeFileHelper.getDbdMetadataFile("IMS_Explorer_Catalog_ReadOnly", currDbdName);
			// The destination is deleted first because IResource.move fails when a resource
			// already exists at the target path.
			if (destFile.exists()) {
				// Force
				destFile.delete(true, nullMonitor);
			}
			
			// After the move the model exists only in the target project. marshallDbds and the DB
			// view generation read it from there, so they must run after this.
			srcFile.move(destFile.getFullPath(), true, nullMonitor);

			monitor.subTask(WorkbenchModelBundle.getLabel().getString("SAVED_DBD", new Object[] {currDbdName}));
			monitor.worked(1);

			c++;
			if (c % 100 == 0) {				
				Runtime.getRuntime().gc();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				logger.finest(c + " DBDs moved - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);
			}
		}
	}
	
	/*******************************************************************************************************************************************************
	 * movePSBModelsToProject(IProgressMonitor monitor)
	 * 
	 * @param monitor a progress monitor
	 * 
	 * Moves the PSB models from the temporary catalog project to the target project
	 * 
	 *******************************************************************************************************************************************************/	
	private void movePSBModelsToProject(IProgressMonitor monitor) throws CoreException {
		
		Iterator<IMSResourceToImport> iter = psbToImportList.values().iterator();

		int c = 0;
		IFile destFile = null;
		IFile srcFile = null;
		while (iter.hasNext()) {
			IMSResourceToImport currRes = iter.next();
			String currPsbName = currRes.getPsbName();
			
			destFile = ProjectTreeFileHelper.getPsbMetadataFile(this.projectName, currPsbName);	
			srcFile  = ProjectTreeFileHelper.getPsbMetadataFile("IMS_Explorer_Catalog_ReadOnly", currPsbName);
			if (destFile.exists()) {
				// Force
				destFile.delete(true, nullMonitor);
			}

			srcFile.move(destFile.getFullPath(), true, nullMonitor);
	
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("SAVED_PSB", new Object[] {currRes.getPsbName()}));
			monitor.worked(1);

			c++;
			if (c % 100 == 0) {				
				Runtime.getRuntime().gc();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				logger.finest(c + " PSBs moved - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);
			}
		}
	}
	
	/*******************************************************************************************************************************************************
	 * marshallDbds(IProgressMonitor monitor)
	 * 
	 * @param monitor a progress monitor
	 * 
	 * Marshalls and import DBD files 
	 * 
	 *******************************************************************************************************************************************************/
	private void marshallDbds(IProgressMonitor monitor) throws CoreException, IOException, ModelException {
		Iterator<IMSResourceToImport> iter = dbdToImportList.values().iterator();
		
		int c = 0;
		DbdModel				   dbdModel    = null;
		while (iter.hasNext()) {
			IMSResourceToImport currRes = iter.next();
			// The model is unmarshalled from the target project, so this must follow
			// moveDBDModelsToProject.
			String currDbdName = currRes.getDbdName();

			// reproduce model from metadata
			dbdModel = ProjectTreeFileHelper.unmarshalDbd(currDbdName, this.projectName);
						
			// Original local files are copied only for LOCAL sources that have a path. The copy
			// has the name rules of saveImportedFileContents.
			if (this.sourceType == ImportSourceType.LOCAL) {
				String filePath = currRes.getPath();
				if (filePath != null && !filePath.isEmpty()) {
					saveImportedFileContents(currRes,nullMonitor);
				}
			}
			
			generateImportedDbd(dbdModel, nullMonitor);
			
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("GENERATED_DBD", new Object[] {currDbdName}));
			monitor.worked(1);

			c++;
			if (c % 100 == 0) {				
				Runtime.getRuntime().gc();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				logger.finest(c + " DbdModels generated - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);
			}
		}
	}
	
	
	
	/*******************************************************************************************************************************************************
	 * marshallPsbs(IProgressMonitor monitor)
	 * 
	 * @param monitor a progress monitor
	 * 
	 * Marshalls and import PSB models 
	 * 
	 *******************************************************************************************************************************************************/
	private void marshallPsbs(IProgressMonitor monitor) throws CoreException, ModelException, IOException {       
		Iterator<IMSResourceToImport> iter = psbToImportList.values().iterator();
		int c = 0;
		PsbModel				   psbModel    = null;
		while (iter.hasNext()) {
			IMSResourceToImport currRes = iter.next();
			// The model is unmarshalled from the target project, so this must follow
			// movePSBModelsToProject.
			String currPsbName = currRes.getPsbName();
			
			// reproduce model from metadata
			psbModel = ProjectTreeFileHelper.unmarshalPsb(currPsbName, this.projectName);
			
			if (this.sourceType == ImportSourceType.LOCAL) {
				String filePath = currRes.getPath();
				if (filePath != null && !filePath.isEmpty()) {
					saveImportedFileContents(currRes,nullMonitor);
				}
			}

			generateImportedPSB(psbModel, this.projectName, nullMonitor);
		
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("GENERATED_PSB", new Object[] {currRes.getPsbName()}));
			monitor.worked(1);

			c++;
			if (c % 100 == 0) {				
				Runtime.getRuntime().gc();
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				logger.finest(c + " PsbModels marshalled - totalMemory: " + totalMemory + " freeMemory: " + freeMemory);
			}
		}   
	}
	
	
	/*******************************************************************************************************************************************************
	 * calculateDBViews(IProgressMonitor monitor, List<String> newImportedPsbs, List<String> allProjectPsbs)
	 * 
	 * @param monitor a progress monitor
	 * 
	 * Calculates the names of the PSBs that need DB Views generated
	 * 
	 *******************************************************************************************************************************************************/
	private List<String> calculateDBViews(IProgressMonitor monitor, List<String> newImportedPsbs, List<String> allProjectPsbs) throws CoreException, FileNotFoundException, ModelException {
		
		// The result is the union of the project PSBs related to the newly imported DBDs and every
		// in-memory PSB. Because it comes from a HashSet, its order is not stable between runs.
		HashSet<String> psbsToGenDBViews = new HashSet<String>(); // use a set to avoid potential duplicates from getInMemPsbs
		if (this.dbdToImportList != null && this.dbdToImportList.size() > 0) { // if there were DBDs imported first find the referencing PSBs in the project which includes
			// new DBDs and PSBs that were imported
			ArrayList<String> newImportedDbds = getImportedDBDNames();
			List<String> psbNames;
			int i;
			psbNames = ProjectTreeFileHelper.findRelatedPSBNames(this.projectName, newImportedDbds, monitor, allProjectPsbs);

			for (i = 0; i < psbNames.size();  i++) {
				psbsToGenDBViews.add(psbNames.get(i));
			}		
		}
		
		// Now add any in memory PSBs that were in the import list even if they have no DBDs that 
		// were imported (e.g. a virtual logical that uses no physical)
		String currPsbName;
		for (int i = 0; i < newImportedPsbs.size(); i++) {
			currPsbName = newImportedPsbs.get(i);
			//  check duplicates
			if (!psbsToGenDBViews.contains(currPsbName)) {
				psbsToGenDBViews.add(currPsbName);
			}
		}

		// convert the set to a list for the necessity to use for loops to populate lists
		List<String> psbNamesToGenDBViews = new ArrayList<String>();
		Iterator<String> iter = psbsToGenDBViews.iterator();
		while (iter.hasNext()) {
			psbNamesToGenDBViews.add(iter.next());
		}	
		return psbNamesToGenDBViews;
	}
	
	/*******************************************************************************************************************************************************
	 * marshallGeneratedDbviews(String projectName, List<String>listPsb, IProgressMonitor monitor)
	 * 
	 * @param projectName the name of the project that has been imported
	 * @param listPsb the list of PSB names
	 * @param monitor a progress monitor used to update the status dialog
	 * 
	 * Marshalls the generated DB Views for PSBs
	 * 
	 *******************************************************************************************************************************************************/
	private void marshallGeneratedDbviews(String projectName, List<String> listPsb, IProgressMonitor monitor) throws CoreException, ModelException {
		// Called after the models are moved, so the views are built from the target project.
		String currPsbName;
		Vector<DatabaseViewGeneratorException> exceptions;
		if (reportDBViewWarnings) {
			this.helper = new DatabaseViewGeneratorExceptionHelper();
		}
		
		for (int i = 0; i < listPsb.size(); i++) {
			currPsbName = listPsb.get(i);
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD003") + ": " + currPsbName);
			// This for loop is after the move so we are getting DBViewInfo from the project not from the temporary copy of the project
			exceptions = ProjectTreeFileHelper.marshallGeneratedDbView(projectName, currPsbName);
			if (reportDBViewWarnings) {
				this.helper.addExceptions(exceptions);
			}
			monitor.worked(1);
		}
	}

	/****************************************************************************
	 * getInMemoryPsbs()
	 * 
	 * Gets a list of the PSB names that are in memory 
	 * If a PSB file is in the project then one copy of the file is
	 * in memory
	 *
	 ****************************************************************************/
	private List<String> getInMemoryPsbs () {
		List<String> inMemoryPsbs = new ArrayList<String>(); // if Map is very large we may want to use HashSet or change the logic below
		if (this.psbToImportList.size() > 0) {
			Iterator<IMSResourceToImport> iter = this.psbToImportList.values().iterator();
			IMSResourceToImport currRes;
			while (iter.hasNext()) {
				currRes = iter.next();
				inMemoryPsbs.add(currRes.getPsbName());
			}
		} 
		return inMemoryPsbs;
	}

	
	/****************************************************************************
	 * getImportedDBDNames()
	 * 
	 * Gets a list of the names of DBDs that are selected to import
	 *
	 ****************************************************************************/
	private ArrayList<String> getImportedDBDNames() {
		ArrayList<String> listImportedDbdNames = new ArrayList<String>(this.dbdToImportList.size());
		Iterator<IMSResourceToImport> iter = this.dbdToImportList.values().iterator();
		IMSResourceToImport currRes;
		while (iter.hasNext()) {
			currRes = iter.next();
			listImportedDbdNames.add(currRes.getDbdName());
		}
		return listImportedDbdNames;
	}
	
	/****************************************************************************
	 * getImportedPSBNames()
	 * 
	 * Gets a list of the names PSBs that were imported
	 *
	 ****************************************************************************/
	public ArrayList<String> getImportedPSBNames() {
		ArrayList<String> listImportedPsbNames = new ArrayList<String>(this.psbToImportList.size());
		Iterator<IMSResourceToImport> iter = this.psbToImportList.values().iterator();
		IMSResourceToImport currRes;
		while (iter.hasNext()) {
			currRes = iter.next();
			listImportedPsbNames.add(currRes.getPsbName());
		}
		return listImportedPsbNames;
	}
	
	public int getNumResourcesSelected() {
		int retVal = 0;
		retVal = retVal + this.psbToImportList.size();
	    retVal = retVal + this.dbdToImportList.size();
		return retVal;
	}
			
	/**
	 * Writes three generated files: the PSB source, the DDL, and the catalog-enabled source. The
	 * DDL file name is the PSB name plus ".ddl" and is used here only for the progress label.
	 */
	private void generateImportedPSB(PsbModel psbModel, String projectName, IProgressMonitor monitor) throws CoreException, IOException, ModelException {
		IFile generatedSrcPsbFile = ProjectTreeFileHelper.getGenedSrcPsbFile(projectName, psbModel.getPsbName());
		String genedSrcFilePath = generatedSrcPsbFile.getName();
		monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD005") + ": " + genedSrcFilePath);	
		ProjectTreeFileHelper.marshallGeneratedPsbFile(projectName, psbModel);
		
		// convert the psb model to ddl and store in a file
		IFile generatedDdlFile = ProjectTreeFileHelper.getGenedSrcPsbFile(projectName, psbModel.getPsbName() + ".ddl");
		monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD005") + ": " + generatedDdlFile.getFullPath().toString());
		ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, psbModel);
		
		// convert the psb model to a generated psb that is catalog enabled
		IFile generatedCatSrcPSBFile = ProjectTreeFileHelper.getGenedCatalogSrcPsbFile(projectName, psbModel.getPsbName());
		monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD005") + ": " + generatedCatSrcPSBFile.getFullPath().toString());
		ProjectTreeFileHelper.marshallCatalogEnabledGeneratedPsbFile(projectName, psbModel);
	}

	private DbdModel getExistingDbd(String projectName, String dbdName) throws CoreException, ModelException {
		// reproduce model from metadata
		IFile dbdMetadataFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
		// Builds the model straight from the metadata file's contents in the given project.
		DbdModel retVal = new DbdModel(dbdMetadataFile.getContents());
		return retVal;
	}

	/**
	 * Same three outputs as generateImportedPSB, written to the projectName field rather than to a
	 * parameter.
	 */
	private void generateImportedDbd(DbdModel dbdModel, IProgressMonitor monitor) throws CoreException, IOException, ModelException {
		IFile generatedSrcDbdFile = ProjectTreeFileHelper.getGenedSrcDbdFile(projectName, dbdModel.getDbd().getDbdName());
		monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD006") + ": " + generatedSrcDbdFile.getFullPath().toString());
		ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
		
		// convert the dbd model to ddl and store in a file
		IFile generatedDdlFile = ProjectTreeFileHelper.getGenedSrcDbdFile(projectName, dbdModel.getDbd().getDbdName() + ".ddl");
		monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD006") + ": " + generatedDdlFile.getFullPath().toString());
		ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);
		
		// convert the dbd model to a catalog enabled dbd in a file
		IFile generatedCatSrcDbdFile = ProjectTreeFileHelper.getGenedCatalogSrcDbdFile(projectName, dbdModel.getDbd().getDbdName());
		monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD006") + ": " + generatedCatSrcDbdFile.getFullPath().toString());
		ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
	}
	
	private void saveImportedFileContents(IMSResourceToImport sourceToImport, IProgressMonitor monitor) throws CoreException, IOException {
		String unqualFileName = null;
		boolean isDBD = sourceToImport.isDBD();

		String fileName = sourceToImport.getPath();
		File srcFile = new File(fileName);
		InputStream is = new FileInputStream(srcFile);
		IFile newResource;

		// Keeps the name after the last separator and turns its last dot into an underscore. For
		// example, "src/DBD1.dbd" becomes "DBD1_dbd" and "a.b.c" becomes "a.b_c". A name with no
		// dot is unchanged, and a path without a separator is used whole, since lastIndexOf
		// returns -1.
		unqualFileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
		if (unqualFileName.contains(".")) {
			int dotPos = (unqualFileName.lastIndexOf(".") + 1);
			String extension = unqualFileName.substring(dotPos);
			unqualFileName = unqualFileName.substring(0, unqualFileName.lastIndexOf(".")) + "_" + extension;
		}
		
		try {
			if (isDBD) {
				logger.finest("DBD Name: " + sourceToImport.getDbdName());
				logger.finest("DBD File Name: " + unqualFileName);
				newResource = ProjectTreeFileHelper.getImportedDbdSourceFile(projectName, unqualFileName);
				ProjectTreeFileHelper.marshallImportedDbdFile(projectName, unqualFileName, is);
			} else {
				logger.finest("PSB Name: " + sourceToImport.getPsbName());
				logger.finest("PSB File Name: " + unqualFileName);
				newResource = ProjectTreeFileHelper.getImportedPsbSourceFile(projectName, unqualFileName);
				ProjectTreeFileHelper.marshallImportedPsbFile(projectName, unqualFileName, is);
			}
		} finally {
			is.close();
		}

		monitor.subTask(WorkbenchModelBundle.getLabel().getString("IMPORT_WIZARD004") + ": " + newResource.getFullPath().toString());
	}
	

	/*******************************************************************************************************************************************************
	 * getSelectedPSBList()
	 * 
	 * Gets an iterator of the selected IMS PSB objects
	 * 
	 *******************************************************************************************************************************************************/

	public Iterator<IMSResourceToImport> getSelectedPSBList() {
		return this.psbToImportList.values().iterator();
	}	

	/****************************************************************************
	 * public Iterator getSelectedDBDList()
	 * 
	 * Gets an iterator of the selected IMS DBD objects 
	 * 
	 * Each IMS DBD object has its referencer list set to the names
	 * of the resources currently referencing this DBD. 
	 ****************************************************************************/
	public Iterator<IMSResourceToImport> getSelectedDBDList() {
		// referencerList is rebuilt on every call from the reference map, and a DBD with no entry
		// gets an empty list. The iterator runs over a new Vector rather than over the map.
		Collection<IMSResourceToImport> dbdColl = this.dbdToImportList.values();
		Vector<IMSResourceToImport> dbdVector = new Vector<IMSResourceToImport>(dbdColl.size());
		Iterator<IMSResourceToImport> iter = dbdColl.iterator();
		while (iter.hasNext()) {
			IMSResourceToImport currDbd = iter.next();
			dbdVector.add(currDbd);
			
			currDbd.referencerList = new ArrayList<String>();
			ReferencedDbd refDbd = this.referenceMap.get(currDbd.getDbdName());
			
			if (refDbd != null) {
				HashSet<String> referencerNames = refDbd.getReferencerNames();
				Iterator<String> referencerIter = referencerNames.iterator();
				while (referencerIter.hasNext()) {
					String referencerName = referencerIter.next();
					currDbd.referencerList.add(referencerName);
				}
			}
		}
		return dbdVector.iterator();
	}

	/**
	 * The entry keyed by dbdName itself stays while other resources still reference it, so the
	 * name can still appear in getNeededDBDList.
	 */
	public void removeDbd (String dbdName) {
		this.dbdToImportList.remove(dbdName);
		// Remove from list of DBDs referencing a DBD
		if (this.referenceMap != null) {
			Vector<String> refsToRemove = null;
			Iterator<ReferencedDbd> iter = this.referenceMap.values().iterator();
			while (iter.hasNext()) {
				ReferencedDbd currRefDbd = iter.next();
				// Removes dbdName as a referencer from every entry. Names left with no referencers
				// are collected first and removed after the loop, because removing from the
				// HashMap while iterating its values would throw ConcurrentModificationException.
				boolean noReferencersRemain =  currRefDbd.removeDbdReferencer(dbdName);

				if (noReferencersRemain) {
					if (refsToRemove == null) {
						refsToRemove = new Vector<String>();
					}
					refsToRemove.add(currRefDbd.getDbdName());
				}
			}

			if (refsToRemove != null) {
				for (int i = 0; i < refsToRemove.size(); i++) {
					String currRefToRemove = refsToRemove.get(i);
					this.referenceMap.remove(currRefToRemove);
				}
			}
		}
	}
	
	
	public void removePsb (String psbName) {
		this.psbToImportList.remove(psbName);
		// Remove from list of PSBs referencing a DBD
		if (this.referenceMap != null) {
			Vector<String> refsToRemove = null;
			Iterator<ReferencedDbd> iter = this.referenceMap.values().iterator();
			while (iter.hasNext()) {
				ReferencedDbd currRefDbd = iter.next();
				// Same two-pass removal as removeDbd, for a PSB referencer.
				boolean noReferencersRemain =  currRefDbd.removePsbReferencer(psbName);

				if (noReferencersRemain) {
					if (refsToRemove == null) {
						refsToRemove = new Vector<String>();
					}
					refsToRemove.add(currRefDbd.getDbdName());
				}
			}

			if (refsToRemove != null) {
				for (int i = 0; i < refsToRemove.size(); i++) {
					String currRefToRemove = refsToRemove.get(i);
					this.referenceMap.remove(currRefToRemove);
				}
			}
		}
	}

	
	/*******************************************************************************************************************************************************
	 *  public Iterator<IMSResourceToImport> getNeededDBDList() 
	 * 
	 *  @return Iterator of Objects of Type IMSResourceToImport. 
	 *  The IMSResourceToImport objects are of those that have 
	 *  only the field resourceName and referencerList set
	 *
	 * Returns the referenced DBDs that are neither in the list of
	 * DBDs to import nor in the project tree
	 * 
	 *******************************************************************************************************************************************************/

	public Iterator<IMSResourceToImport> getNeededDBDList() {
		// A name counts as needed only if it is neither in the import list nor in the project
		// tree. The project check calls findDBDInProjectTree once per referenced name.
		Vector<IMSResourceToImport> neededDbdVector = new Vector<IMSResourceToImport>(); // need vector to convert to an iterator
		if (this.referenceMap != null) {
			Collection<ReferencedDbd> collection = this.referenceMap.values();
			if (collection != null) {
				Iterator<ReferencedDbd> iter = collection.iterator();
				while (iter.hasNext()) {
					ReferencedDbd refDbd = iter.next();
					String dbdName = refDbd.getDbdName();
					boolean dbdInProjectTree = findDBDInProjectTree(dbdName);
					if (!this.dbdToImportList.containsKey(dbdName) && !dbdInProjectTree) {
						// need to add to list of DBDs needed to be imported
						IMSResourceToImport neededDbd = new IMSResourceToImport(null,null);
						neededDbdVector.add(neededDbd);
					
						neededDbd.resourceName = dbdName;
						neededDbd.referencerList = new ArrayList<String>();
						Iterator<String> refIter = refDbd.getReferencerNames().iterator();
						while (refIter.hasNext()) {
							String currRef = refIter.next();
							neededDbd.referencerList.add(currRef);
						}
					}
				}
			}
		}
		return neededDbdVector.iterator();
	}

	
	
	/****************************************************************************
	 * public void setAutoImportRefDbds(boolean autoImportRefDbds)
	 *  
	 * Set whether referenced DBDs will be imported
	 * automatically
	 * 
	 * @param autoImportRefDbds boolean on value is auto import all referenced DBDs
	 * 
	 ****************************************************************************/
	public void setAutoImportRefDbds(boolean autoImportRefDbds) throws CoreException {

		this.autoImportRefDbds = autoImportRefDbds;
	}
	
	/**
	 * public boolean isAutoImportRefDbds()
	 * 
	 * Get whether referenced DBDs will be
	 * imported automatically
	 * 
	 * @return boolean on value is auto import referenced DBDs
	 */
	public boolean isAutoImportRefDbds() {
		return this.autoImportRefDbds;
	}

	
	/*******************************************************************************************************************************************************
	 * private boolean findDBDInProjectTree(String dbdName)
	 * 
	 * @param dbdName name of DBD to find
	 * @return boolean value indicating if the DBD was found
	 * 
	 * Checks whether the DBD is in the project tree
	 * 
	 *******************************************************************************************************************************************************/
	
	private boolean findDBDInProjectTree(String dbdName) {
		// On a CoreException this returns false, so the DBD is treated as absent and reported as
		// needed.
		boolean dbdFound = false;

		try {
			dbdFound = ProjectTreeFileHelper.checkDBDFileInProjectTree(this.projectName, dbdName);
		} catch (CoreException e) {
			logger.throwing(getClass().getName(), "findDBDInProjectTree()", e);
			logger.error(e);
		}

		return dbdFound;
	}

	public void setSourceType(ImportSourceType sourceType) {
		this.sourceType = sourceType;
	}

	

	public void mergeNewDbdWithExisting(IMSResourceToImport dbdRes, IProgressMonitor monitor) throws ModelException, CoreException, InvocationTargetException, InterruptedException, IOException, ImporterException, ConnectionException {
		// The existing model comes from the target project and the new one from the temporary
		// project, where it was written when the DBD was found already in the project.
		DbdModel existingDbd = getExistingDbd(this.projectName, dbdRes.getDbdName());

		DbdModel newDbd = getExistingDbd("IMS_Explorer_Catalog_ReadOnly", dbdRes.getDbdName());
		dbdRes.model = newDbd;
		
		MergeDbd merge = new MergeDbd(existingDbd, newDbd);
		
		// newDbd, the right-hand side of the merge, is the model that is then added to the import
		// list and rewritten to the temporary project.
		merge.compare();
		merge.moveAllDiffsRight();

		// Replaces any earlier entry of the same name, and only from this point are the merged
		// DBD's references followed.
		this.dbdToImportList.put(dbdRes.getDbdName(), dbdRes);
		updateReferenceMapForDBD(newDbd);
		marshallTempDbd(newDbd);
		
		dbdRes.resourceName = dbdRes.getDbdName();
		dbdRes.model = null;
		
		if (this.autoImportRefDbds) {
			recursiveSearchForReferencedDbds(monitor);
		}
	}

	/*******************************************************************************************************************************************************
	 * public IMSResourceToImport getResourceAlreadyImported(String resourceName)
	 * 
	 * @param resourceName name of resource to find
	 * @return IMSResourceToImport that corresonds to resource already imported
	 * 
	 * 
	 *******************************************************************************************************************************************************/
	public IMSResourceToImport getResourceAlreadyImported (String resourceName) {
		// A PSB name takes precedence over a DBD of the same name.
		IMSResourceToImport retVal = this.psbToImportList.get(resourceName);
		if (retVal == null) {
			retVal = this.dbdToImportList.get(resourceName);
		}
		return retVal;
	}
	
	/****************************************************************************
	 * public Vector getImporterExceptions ()
	 * 
	 * @return Vector <ImporterException>
	 * Get the ImporterExceptions list in the ImportController. 
	 * If the source type is LOCAL it gets the list from the LocalProvider,
	 * if ZOS from the HostProvider  
	 *
	 ****************************************************************************/
	public Vector<ImporterException> getImporterExceptions() {
		// Null for CATALOG or an unset source type.
		Vector<ImporterException> retVal = null;
		if (this.sourceType == ImportSourceType.LOCAL) {
			retVal = ((LocalProvider)this.localProvider).getImporterExceptions();
		} else if (this.sourceType == ImportSourceType.ZOS) {
			retVal =  ((HostProvider)this.hostProvider).getImporterExceptions();
		}
		
		return retVal;
	}
	
	
	
	
	
	/*******************************************************************************************************************************************************
	 * public Vector getPsbsAlreadyInProject ()
	 * 
	 * @return Vector <IMSResourceToImport>
	 * Gets the vector of IMSResourceToImport which contain only the resource name and a null entry of the 
	 * model. Resources whose PSB is already in the project being imported will be returned in this vector 
	 * if one exists otherwise null is returned
	 *
	 *******************************************************************************************************************************************************/
	public Vector<IMSResourceToImport> getPsbsAlreadyInProject() {
		// Null rather than an empty vector when no PSB was already in the project.
		return this.psbsAlreadyInProject;
	}
	
	/*******************************************************************************************************************************************************
	 * public Vector getDbdsAlreadyInProject ()
	 * 
	 * @return Vector<IMSResourceToImport>
	 * Gets the vector of IMSResourceToImport which contain only the resource name and a null entry of the 
	 * model. Resources whose DBD is already in the project being imported will be returned in this vector 
	 * if one exists  otherwise null is returned
	 *
	 *******************************************************************************************************************************************************/
	public Vector<IMSResourceToImport> getDbdsAlreadyInProject() {
		// Null rather than an empty vector when no DBD was already in the project.
		return this.dbdsAlreadyInProject;
	}

	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}

	public void setNewProject(boolean isNewProject) {
		this.isNewProject = isNewProject;
	}
}
