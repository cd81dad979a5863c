/*
 * Stores and queries the field-import workflow model of an Eclipse project. The workflow file sits
 * at the project root. Under the WFM folder, per-DBD workflow XML goes in WFDBDs, copies of
 * original DBDs go in ORIGDBDs, and data structure sources go in WFDS/<dbd>. JAXB contexts built
 * per call marshal and unmarshal these files, and refreshLocal makes the workspace see writes done
 * through java.io. updateParentChildRelationships sets the parent links from DBD down to selected
 * data structure, which isSelectedDSValidAfterDiscovery and getSelectedWorkflowDBDs later follow
 * upward. Segment statuses map to integers where 3 is the start state and 0 the end state, and
 * several checks compare those integers.
 */
package com.ibm.im.ims.workbench.controller.workflow.field;

import com.ibm.im.ims.cam.walkers.util.DataStructureContainer;
import com.ibm.im.ims.metadata.dbd.Dbd;
import com.ibm.im.ims.metadata.raa.LanguageType;
import com.ibm.im.ims.metadata.workflow.field.FieldImportWorkflow;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBDRefType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSelectedDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class FieldImportWorkflowModelUtil {
	/**
	 * Resolved relative to the project root by getFieldImportWorkflowFile, not inside WFM.
	 */
	private static final String WORKFLOW_FILENAME = "ImportDataStructuresManager.wfm";
	public static final String  WORKFLOW_ROOT_FOLDER = "WFM";
	/**
	 * Subfolder of WFM holding one workflow XML file per DBD.
	 */
	private static final String WORKFLOW_DBDS_FOLDER = "WFDBDs";
	/**
	 * Subfolder of WFM holding the original DBD copies, named with ".dbd" rather than
	 * WORKFLOW_DBD_EXT.
	 */
	private static final String WORKFLOW_ORIG_DBDS_FOLDER = "ORIGDBDs";
	/**
	 * Subfolder of WFM holding data structure source files, with one further subfolder per DBD
	 * name.
	 */
	private static final String WORKFLOW_DS_FOLDER = "WFDS";
	/**
	 * Applied only to per-DBD workflow files in WFDBDs.
	 */
	private static final String WORKFLOW_DBD_EXT = ".xml";
	
	/**
	 * Builds a context for the whole workflow package and reads the file directly from disk; the
	 * cast throws ClassCastException if the document's root maps to a type other than
	 * FieldImportWorkflow.
	 */
	public static FieldImportWorkflow unmarshallWorkflow(URI fileURI) 
	        throws JAXBException, MalformedURLException, CoreException {

		JAXBContext context = JAXBContext.newInstance(
		                "com.ibm.im.ims.metadata.workflow.field", FieldImportWorkflow.class.getClassLoader());
		
		Unmarshaller unmarshaller = context.createUnmarshaller();
        
        File workflowFile = new File(fileURI);
        
        FieldImportWorkflow	workflow = (FieldImportWorkflow) unmarshaller.unmarshal(workflowFile);
				
	    return workflow;		
	}

	public static FieldImportWorkflow unmarshallWorkflow(String projectName) 
	        throws JAXBException, MalformedURLException, CoreException {
		
		// The handle may point to a file that does not exist, in which case unmarshalling fails
		// with a JAXBException.
		IFile wfFile = getFieldImportWorkflowFile(projectName);
		
		FieldImportWorkflow workflow = unmarshallWorkflow(wfFile.getLocationURI());
		
		return workflow;
	}

	/**
	 * Creates WFM, WFDS and WFM/WFDS/<dbdName> when missing, so a call can change the workspace
	 * even though it only reads names. It returns the names of files directly inside the DBD
	 * folder, skipping subfolders, and an empty set when the folder was just created.
	 */
	public static HashSet<String> getDsFileNames(String projectName, String dbdName) 
	        throws CoreException {
		
		HashSet<String> retVal = new HashSet<String>();

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = wsRoot.getProject(projectName);
		IFolder wfRootFolder = proj.getFolder(WORKFLOW_ROOT_FOLDER);
		if(!wfRootFolder.exists()) 
			wfRootFolder.create(true, true, null);
		
		IFolder wfDsFolder = wfRootFolder.getFolder(WORKFLOW_DS_FOLDER);
		if(!wfDsFolder.exists()) 
			wfDsFolder.create(true, true, null);
		
		IFolder wfDBDNameFolder = wfDsFolder.getFolder(dbdName);
		if (wfDBDNameFolder.exists()) {
			IResource[] containedResources = wfDBDNameFolder.members();
			
			for(int i=0; i<containedResources.length; i++){
				if(containedResources[i] instanceof IFile){
					retVal.add(containedResources[i].getName());
				}
			}
		} else {
			wfDBDNameFolder.create(true, true, null);
		}

		return retVal;
	}
	
	/**
	 * Creates WFM and WFDS when missing but not the DBD subfolder, so the returned folder may not
	 * exist and callers check exists() before use.
	 */
	public static IFolder getDSFolder (String projectName, String dbdName) 
	        throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = wsRoot.getProject(projectName);
		IFolder wfRootFolder = proj.getFolder(WORKFLOW_ROOT_FOLDER);
		if(!wfRootFolder.exists()) 
			wfRootFolder.create(true, true, null);
		
		IFolder wfDsFolder = wfRootFolder.getFolder(WORKFLOW_DS_FOLDER);
		if(!wfDsFolder.exists()) 
			wfDsFolder.create(true, true, null);
		
		IFolder wfDBDNameFolder = wfDsFolder.getFolder(dbdName);
		return wfDBDNameFolder;
	}
	
	/**
	 * Scans the DBD folder for an exact, case-sensitive name match and returns null when none is
	 * found. A missing DBD folder is created and the result is then always null.
	 */
	public static IFile getDsFile(String projectName, String dbdName, String fileName) 
	        throws CoreException {
		IFolder wfDBDNameFolder = getDSFolder(projectName, dbdName);
		IFile retVal = null;
		if(wfDBDNameFolder.exists()) {
			IResource[] containedResources = wfDBDNameFolder.members();
			
			for(int i=0; i<containedResources.length; i++){
				if(containedResources[i] instanceof IFile && containedResources[i].getName().equals(fileName)){
					retVal = (IFile) containedResources[i];
					break;
				}
			}
		} else {
			wfDBDNameFolder.create(true, true, null);
		}

		return retVal;
	}
	
	/**
	 * Picks a file name not yet used in the DBD's data structure folder: COBOL gets ".cpy" and
	 * every other language ".inc". For name CUST in COBOL with CUST.cpy and CUST_1.cpy present, it
	 * tries CUST_1.cpy (taken), then CUST_2.cpy, which is set. It mutates and returns the same
	 * container, and it checks only files present at call time.
	 */
	public static DataStructureContainer updateDSContainerWithUniqueFileName(String projectName, String dbdName, DataStructureContainer dsContainer) 
	        throws CoreException {

		HashSet<String> existingDsFileNames = getDsFileNames(projectName, dbdName);
		String fileName = null;
		
		if (dsContainer.getLanguage() == LanguageType.COBOL)
			fileName = dsContainer.getName()+".cpy";
		else
			fileName = dsContainer.getName()+".inc";
		
		// The loop ends because the set of existing names is finite, so some suffix is always
		// free.
		if(existingDsFileNames.contains(fileName)){
			boolean notNamed = true;
			int i=1;
			do{
				if(dsContainer.getLanguage() == LanguageType.COBOL)
					fileName = dsContainer.getName()+"_"+i+".cpy";
				else
					fileName = dsContainer.getName()+"_"+i+".inc";
				if(!existingDsFileNames.contains(fileName)){ //new file name is unique
					notNamed = false;
				}else{
					i++;
				}
			}while(notNamed);
			
		}
		// The base name is kept when it was already free.
		dsContainer.setFileName(fileName);

		return dsContainer;
	}
	
	/**
	 * Creates any missing folders, then writes the container's source under its current file name,
	 * so updateDSContainerWithUniqueFileName should run first. IFile.create fails with
	 * CoreException if the file already exists.
	 */
	public static void saveDsFile(String projectName, String dbdName, DataStructureContainer dsContainer) 
			throws CoreException, IOException {

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = wsRoot.getProject(projectName);
		IFolder wfRootFolder = proj.getFolder(WORKFLOW_ROOT_FOLDER);
		if(!wfRootFolder.exists()) 
			wfRootFolder.create(true, true, null);
		
		IFolder wfDsFolder = wfRootFolder.getFolder(WORKFLOW_DS_FOLDER);
		if(!wfDsFolder.exists()) 
			wfDsFolder.create(true, true, null);
		
		IFolder wfDBDNameFolder = wfDsFolder.getFolder(dbdName);
		if(!wfDBDNameFolder.exists()) 
			wfDBDNameFolder.create(true, true, null);
		
		IFile file = wfDBDNameFolder.getFile(dsContainer.getFileName());
		// getBytes uses the platform default charset.
		file.create(new ByteArrayInputStream(dsContainer.getSource().getBytes()), true, null);
		
		return;
	}

	/**
	 * Returns quietly when any folder on the path or the file itself is absent, and creates
	 * nothing, unlike the other helpers.
	 */
	public static void deleteDSFile(String projectName, String dbdName, String fileName) 
	        throws CoreException, IOException {

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = wsRoot.getProject(projectName);
		IFolder wfRootFolder = proj.getFolder(WORKFLOW_ROOT_FOLDER);
		
		if(!wfRootFolder.exists()) 
			return;
		
		IFolder wfDsFolder = wfRootFolder.getFolder(WORKFLOW_DS_FOLDER);
		if(!wfDsFolder.exists()) 
			return;
		
		IFolder wfDBDNameFolder = wfDsFolder.getFolder(dbdName);
		if(!wfDBDNameFolder.exists())
			return;
		
		IFile file = wfDBDNameFolder.getFile(fileName);
		if (file.exists()) {
			file.delete(true, new NullProgressMonitor());
		}
		
		return;
	}


	/**
	 * Returns a handle only and does not check that the file or project exists.
	 */
	public static IFile getFieldImportWorkflowFile(String projectName) {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = wsRoot.getProject(projectName);
		IFile retVal = proj.getFile(new Path(WORKFLOW_FILENAME));
		return retVal;
	}
	
	/**
	 * The presence of the root workflow file is what marks a project as workflow-enabled.
	 */
	public static boolean isProjectWorkflowEnabled(String projectName) {
		boolean retVal = false;
		IFile wfFile = getFieldImportWorkflowFile(projectName);
		if(wfFile.exists())
			retVal = true;
		return retVal;
	}
	
	/**
	 * Creates WFM/WFDBDs when missing and returns a handle to, for example, WFM/WFDBDs/DB1.xml for
	 * dbdName DB1; the file itself is not created.
	 */
	public static IFile getDbdWorkflowFile(String projectName, String dbdName) 
	        throws CoreException {

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = wsRoot.getProject(projectName);
		IFolder wfRootFolder = proj.getFolder(WORKFLOW_ROOT_FOLDER);
		if(!wfRootFolder.exists()) 
			wfRootFolder.create(true, true, null);
		
		IFolder wfDbdsFolder = wfRootFolder.getFolder(WORKFLOW_DBDS_FOLDER);
		if(!wfDbdsFolder.exists()) 
			wfDbdsFolder.create(true, true, null);
		
		IFile retVal = wfDbdsFolder.getFile(dbdName+WORKFLOW_DBD_EXT);
		return retVal;
	}
	
	/**
	 * Same folder handling as getDbdWorkflowFile but under ORIGDBDs, for example
	 * WFM/ORIGDBDs/DB1.dbd for DB1.
	 */
	public static IFile getOriginalDbdFile(String projectName, String dbdName) 
	        throws CoreException {

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = wsRoot.getProject(projectName);
		IFolder wfRootFolder = proj.getFolder(WORKFLOW_ROOT_FOLDER);
		if(!wfRootFolder.exists()) 
			wfRootFolder.create(true, true, null);
		
		IFolder wfDbdsFolder = wfRootFolder.getFolder(WORKFLOW_ORIG_DBDS_FOLDER);
		if(!wfDbdsFolder.exists()) 
			wfDbdsFolder.create(true, true, null);
		
		IFile retVal = wfDbdsFolder.getFile(dbdName+".dbd");
		return retVal;
	}

	
	

	/**
	 * Writes the root workflow, then refreshes it so Eclipse notices the change made outside its
	 * resource API. When marshallDBDs is true, each referenced WorkflowDBD is written to its own
	 * file, and references without a loaded WorkflowDBD are skipped.
	 */
	public static void  marshallWorkflow(FieldImportWorkflow workflow, String projectName, boolean marshallDBDs) 
	        throws JAXBException, CoreException {
		
		IFile wfFile = getFieldImportWorkflowFile(projectName);
		
		marshallWorkflow(workflow, wfFile.getLocationURI());
		
		wfFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	
		
		if (marshallDBDs) {
			for (WorkflowDBDRefType dbdRef : workflow.getWorkflowDBDRef()) {
				WorkflowDBD workflowDBD = dbdRef.getReference();
				if (workflowDBD != null) {
					marshallWorkflowDBD(workflowDBD, projectName);
				}
			}
		}
	}
	
	/**
	 * Writes indented XML and replaces whatever the target file held.
	 */
	public static void  marshallWorkflow(FieldImportWorkflow workflow, URI fileURI) 
	        throws JAXBException {
			
		JAXBContext context = JAXBContext.newInstance(
        		"com.ibm.im.ims.metadata.workflow.field", FieldImportWorkflow.class.getClassLoader());
		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(workflow, new File(fileURI));
	}

	/**
	 * The argument order is dbdName then projectName, the reverse of getDbdWorkflowFile.
	 */
	public static WorkflowDBD unmarshallWorkflowDBD(String dbdName, String projectName) 
	        throws CoreException, JAXBException {
		WorkflowDBD retVal = null;
		
		IFile wfDbdFile = getDbdWorkflowFile(projectName, dbdName);
		
		retVal = unmarshallWorkflowDBD(wfDbdFile.getLocationURI());
		
		return retVal;
	}
	
	public static WorkflowDBD unmarshallWorkflowDBD(URI fileURI) 
	        throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(
				"com.ibm.im.ims.metadata.workflow.field", WorkflowDBD.class.getClassLoader());
		Unmarshaller unmarshaller = context.createUnmarshaller();
		WorkflowDBD workflowDBD = (WorkflowDBD) unmarshaller.unmarshal(new File(fileURI));
		return workflowDBD;
		
	}

	/**
	 * The target file name comes from workflowDBD.getName(), so a renamed DBD is written to a
	 * different file.
	 */
	public static void marshallWorkflowDBD(WorkflowDBD workflowDBD,
			String projectName) throws JAXBException, CoreException {

		IFile wfDbdFile = getDbdWorkflowFile(projectName, workflowDBD.getName());
		
		marshallWorkflowDBD(workflowDBD, wfDbdFile.getLocationURI());
		
		wfDbdFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());

	}
	
	public static void  marshallWorkflowDBD(WorkflowDBD workflowDBD, URI fileURI) 
	        throws JAXBException {
			
				JAXBContext context = JAXBContext.newInstance(
		        		"com.ibm.im.ims.metadata.workflow.field", WorkflowDBD.class.getClassLoader());
				Marshaller marshaller = context.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
				marshaller.marshal(workflowDBD, new File(fileURI));
	}
	
	/**
	 * Serializes only the Dbd inside the model, into ORIGDBDs under the model's DBD name, and then
	 * refreshes the resource.
	 */
	public static void  marshallOriginalDBD(DbdModel dbdModel, String projectName) 
	        throws JAXBException, CoreException {
		
		IFile origDbdFile = getOriginalDbdFile(projectName, dbdModel.getDBDName());
		
		marshallOriginalDBD(dbdModel, origDbdFile.getLocationURI());
		
		origDbdFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());		
	}
	
	/**
	 * Uses the dbd metadata package context, not the workflow package.
	 */
	public static void  marshallOriginalDBD(DbdModel dbdModel, URI fileURI) 
	        throws JAXBException {
	
		JAXBContext context = JAXBContext.newInstance(
        		"com.ibm.im.ims.metadata.dbd", Dbd.class.getClassLoader());
		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(dbdModel.getDbd(), new File(fileURI));
	}
	
	/**
	 * Reads the copy written by marshallOriginalDBD for the same DBD name.
	 */
	public static DbdModel unmarshallOriginalDBD(String dbdName, String projectName) 
	        throws JAXBException, CoreException, ModelException {
		DbdModel retVal = null;
		
		IFile origDbdFile = getOriginalDbdFile(projectName, dbdName);
		
		retVal = unmarshallOriginalDBD(origDbdFile.getLocationURI());
		
		return retVal;
	}
	
	public static DbdModel unmarshallOriginalDBD(URI fileURI) 
	        throws JAXBException, CoreException, ModelException {
		
		// same context package as used by marshallOriginalDBD
		JAXBContext context = JAXBContext.newInstance(
				"com.ibm.im.ims.metadata.dbd", Dbd.class.getClassLoader());
		Unmarshaller unmarshaller = context.createUnmarshaller();
		Dbd origDbd = (Dbd) unmarshaller.unmarshal(new File(fileURI));
		
		// Wraps the unmarshalled Dbd so callers get the same model type that marshallOriginalDBD
		// accepts.
		DbdModel origDbdModel = new DbdModel(origDbd);
		
		return origDbdModel;
	}
	
	/**
	 * Links every loaded DBD of the workflow and its children. It returns at once when the
	 * reference list is null or empty, and it skips references whose WorkflowDBD is null.
	 */
	public static void updateParentChildRelationships(FieldImportWorkflow workflow) 
	        throws JAXBException {
		if (workflow.getWorkflowDBDRef() == null || workflow.getWorkflowDBDRef().isEmpty()) {
			return;
		}
		
		for (WorkflowDBDRefType dbdRef : workflow.getWorkflowDBDRef()) {
			WorkflowDBD workflowDBD = dbdRef.getReference();
			if (workflowDBD != null) {
				updateParentChildRelationships(workflow, workflowDBD);
			}
		}
	}

	/**
	 * A null workflow still lets segments and map cases be linked; only the DBD's own parent is
	 * left unset.
	 */
	public static void updateParentChildRelationships(FieldImportWorkflow workflow, WorkflowDBD workflowDBD) {
		if (workflowDBD == null) {
			return;
		}
		
		if (workflow != null) {
			workflowDBD.setParent(workflow);
		}
		if (workflowDBD.getWorkflowSegment() == null || workflowDBD.getWorkflowSegment().isEmpty()) {
			return;
		}
		
		for (WorkflowSegmentType workflowSegment : workflowDBD.getWorkflowSegment()) {
			workflowSegment.setParent(workflowDBD);
			updateParentChildRelationships(workflowSegment);
		}
	}
	
	/**
	 * Links each map case to the segment and then the map case's selected data structure to the
	 * map case.
	 */
	public static void updateParentChildRelationships(WorkflowSegmentType workflowSegment) {
		if (workflowSegment == null) {
			return;
		}
		
		if (workflowSegment.getWorkflowMapCase() == null || workflowSegment.getWorkflowMapCase().isEmpty()) {
			return;
		}
		
		for (WorkflowMapCaseType mapCase : workflowSegment.getWorkflowMapCase()) {
			mapCase.setParent(workflowSegment);
			updateParentChildRelationships(mapCase);
		}
	}

	/**
	 * Leaf of the linking walk: only the selected data structure, when present, gets a parent.
	 */
	public static void updateParentChildRelationships(WorkflowMapCaseType mapCase) {
		if (mapCase == null) {
			return;
		}
		
		if (mapCase.getWorkflowSelectedDataStructure() != null) {
			mapCase.getWorkflowSelectedDataStructure().setParent(mapCase);
		}
	}
	
	/**
	 * A segment with no map cases yields true, because the loop never runs.
	 */
	public static boolean allMapCasesHaveSelectedDS(WorkflowSegmentType workflowSegment) {
		for (WorkflowMapCaseType workflowMapCase : workflowSegment.getWorkflowMapCase()) {
			
			WorkflowSelectedDataStructureType workflowSelectedDS = workflowMapCase.getWorkflowSelectedDataStructure();
			
			// A selected data structure with a null or empty name counts as no selection.
			if (workflowSelectedDS == null || workflowSelectedDS.getName() == null ||
					workflowSelectedDS.getName().isEmpty()) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * True only for two or more candidates; zero or one gives false.
	 */
	public static boolean hasMultipleCandidateDS(WorkflowSegmentType workflowSegment) {
		int retVal = 0;
		
		List<WorkflowDataStructureType> candidateDSs = workflowSegment.getWorkflowCandidateDataStructure();
		retVal = candidateDSs.size();

		if (retVal > 1) {
			return true;
		}
		else {
			return false;
		}
	}

	public static int getCandidateDSCount(WorkflowSegmentType workflowSegment) {
		int retVal = 0;
				
		List<WorkflowDataStructureType> candidateDSs = workflowSegment.getWorkflowCandidateDataStructure();

		retVal = candidateDSs.size();
	
		return retVal;
	}
	
	/**
	 * Counts the candidates flagged as manually imported; an empty list gives 0.
	 */
	public static int getManuallyImportedCandidateDSCount(WorkflowSegmentType workflowSegment) {
		int manuallyImported = 0;

		List<WorkflowDataStructureType> candidateDSs = workflowSegment.getWorkflowCandidateDataStructure();
		
		for (WorkflowDataStructureType candidateDS : candidateDSs) {
			if (candidateDS.isManuallyImported()) {
				manuallyImported++;
			}
		}
		
		return manuallyImported;
	}
	
	/**
	 * True only for exactly one candidate and exactly one map case that has no selection yet.
	 * getFirstMapCase cannot return null here because the map case count is 1.
	 */
	public static boolean isEligibleForAutoImport(WorkflowSegmentType workflowSegment) {
		boolean retVal = false;		
		
		if ( (FieldImportWorkflowModelUtil.getCandidateDSCount(workflowSegment) == 1)
				&& (FieldImportWorkflowModelUtil.getMapCaseCount(workflowSegment) == 1) ) {		
			WorkflowMapCaseType firstMapCase = FieldImportWorkflowModelUtil.getFirstMapCase(workflowSegment);		
			if (firstMapCase.getWorkflowSelectedDataStructure() == null)
				retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Larger status numbers are earlier workflow steps, so this is true only for statuses numbered
	 * above DATA_STRUCTURE_SELECTED (2): 3, 4, 5 and 6. For example,
	 * MULTIPLE_DATA_STRUCTURES_FOUND gives 4 > 2, so true; TESTED_WITH_LOCAL_METADATA gives 1, so
	 * false.
	 */
	public static boolean isEligibleForDiscovery(WorkflowSegmentType workflowSegment) {
		boolean retVal = false;		
		
		int segmentStatus = FieldImportWorkflowModelUtil.getSegmentStatusAsInt(workflowSegment.getStatus());
		int dataStructureSelectedStatus = FieldImportWorkflowModelUtil.getSegmentStatusAsInt(WorkflowStatusType.DATA_STRUCTURE_SELECTED);

		if (segmentStatus > dataStructureSelectedStatus)
			retVal = true;
		else
			retVal = false;
		
		return retVal;
	}
	
	/**
	 * A null map case list counts as 0 rather than failing.
	 */
	public static int getMapCaseCount(WorkflowSegmentType workflowSegment) {
		int retVal = 0;
		
		List<WorkflowMapCaseType> mapCases = workflowSegment.getWorkflowMapCase();
		if (mapCases != null) {
			retVal = mapCases.size();
		}
		
		return retVal;
	}


	/**
	 * Returns the first segment whose name matches ignoring case, or null when none matches.
	 */
	public static WorkflowSegmentType getWorkflowSegmentByName(
			WorkflowDBD workflowDBD, String segmentName) {
		WorkflowSegmentType workflowSegment = null;
		Iterator iter = workflowDBD.getWorkflowSegment().iterator();
		while (iter.hasNext()) {
			WorkflowSegmentType nextWorkflowSegment = (WorkflowSegmentType) iter.next();
			if (nextWorkflowSegment.getName().equalsIgnoreCase(segmentName)) {
				workflowSegment = nextWorkflowSegment;
				break;
			}
		}
		return workflowSegment;
	}


	/**
	 * Appends a candidate named after the container, with the container's current file name as its
	 * location. No duplicate check is made, so adding the same name twice yields two entries.
	 */
	public static void addCandidateDS(WorkflowSegmentType workflowSegment, final DataStructureContainer dsContainer, boolean manuallyImported) {
		List<WorkflowDataStructureType> candidateDSs = workflowSegment.getWorkflowCandidateDataStructure();
		
		WorkflowDataStructureType newCandidateDS = new WorkflowDataStructureType();
		newCandidateDS.setName(dsContainer.getName());
		newCandidateDS.setLocation(dsContainer.getFileName());
		newCandidateDS.setManuallyImported(manuallyImported);
		
		candidateDSs.add(newCandidateDS);

		// Keeps candidates ordered by case-sensitive String.compareTo on the name, so
		// getFirstCandidateDS returns the lexically smallest name; a null name throws during the
		// sort.
		Collections.sort(candidateDSs, new Comparator<WorkflowDataStructureType>() {
			public int compare(WorkflowDataStructureType t1,
					WorkflowDataStructureType t2) {
				return t1.getName().compareTo(t2.getName());
			}
		});
	}


	/**
	 * Decides whether a map case's selection survives a new discovery run. No selection counts as
	 * valid. A selection whose name matches a manually imported candidate is kept; otherwise the
	 * selection is valid only if some discovered container has the same name.
	 */
	public static boolean isSelectedDSValidAfterDiscovery(
			WorkflowMapCaseType workflowMapCase,
			List<DataStructureContainer> discoveredDSs) {
		
		if (workflowMapCase.getWorkflowSelectedDataStructure() == null) {
			return true;
		}
		
		WorkflowSelectedDataStructureType selectedDS = workflowMapCase.getWorkflowSelectedDataStructure();
		// Relies on the parent link set by updateParentChildRelationships; without it getParent
		// returns whatever the segment field holds, possibly null.
		WorkflowSegmentType workflowSegment = workflowMapCase.getParent();
		
		List<WorkflowDataStructureType> candidateDSs = workflowSegment.getWorkflowCandidateDataStructure();
		Iterator iter = candidateDSs.iterator();
		while (iter.hasNext()) {
			WorkflowDataStructureType workflowDS = (WorkflowDataStructureType) iter.next();
			if (workflowDS.getName().equals(selectedDS.getName())) {
				if (workflowDS.isManuallyImported()) {
					return true;
				}
			}
		}
		
		iter = discoveredDSs.iterator();
		while (iter.hasNext()) {
			DataStructureContainer discoveredDS = (DataStructureContainer) iter.next();
			if (discoveredDS.getName().equals(selectedDS.getName())) {
				return true;
			}		
		}
		
		return false;
	}


	/**
	 * Returns the WorkflowDBD object(s) associated with the selection. WorkflowDBD object may be
	 * selected directly or indirectly (as part of a WorkflowSegment / WorkflowMapCase object).
	 */
	public static List<WorkflowDBD> getSelectedWorkflowDBDs(ISelection selection) {
		
		// Any selection that is not structured yields an immutable empty list.
		if (!( selection instanceof IStructuredSelection)) {
			return Collections.emptyList();
		}
		
		// Keyed by DBD name so several segments or map cases of one DBD yield it once. The first
		// object seen for a name is kept, and the result follows HashMap order, not selection
		// order.
		HashMap<String, WorkflowDBD> workflowDBDMap = new HashMap<String, WorkflowDBD>();
		
		IStructuredSelection structuredSelection = (IStructuredSelection) selection;
		Iterator<?> selectionIterator = structuredSelection.iterator();
		while (selectionIterator.hasNext()) {
			Object selected = selectionIterator.next();
			WorkflowDBD workflowDBD = null;
			if (selected instanceof WorkflowDBD) {
				workflowDBD = (WorkflowDBD) selected;
			} else if (selected instanceof WorkflowSegmentType) {
				WorkflowSegmentType workflowSegment = (WorkflowSegmentType) selected;
				workflowDBD = workflowSegment.getParent();
			} else if (selected instanceof WorkflowMapCaseType) {
				WorkflowMapCaseType workflowMapCase = (WorkflowMapCaseType) selected;
				WorkflowSegmentType workflowSegment = workflowMapCase.getParent();
				workflowDBD = workflowSegment.getParent();
			}
			
			if (workflowDBD != null && !workflowDBDMap.containsKey(workflowDBD.getName())) {
				workflowDBDMap.put(workflowDBD.getName(), workflowDBD);
			}
		}
		
		return new ArrayList<WorkflowDBD>(workflowDBDMap.values());
	}


	/**
	 * Orders statuses from start to end: DBD_JUST_IMPORTED is 3, DATA_STRUCTURE_SELECTED 2,
	 * TESTED_WITH_LOCAL_METADATA 1 and TESTED_WITH_CATALOG_METADATA 0. The three problem states
	 * are 4, 5 and 6. A null status throws NullPointerException at the switch, and -1 remains for
	 * any constant not listed.
	 */
	public static int getSegmentStatusAsInt(WorkflowStatusType status) {
		int retVal = -1;
		
		switch (status) {
		case DBD_JUST_IMPORTED:
			retVal = 3;
			break;
		case MULTIPLE_DATA_STRUCTURES_FOUND:
			retVal = 4;
			break;
		case NO_DATA_STRUCTURES_FOUND:
			retVal = 5;
			break;
		case DATA_STRUCTURE_SELECTED:
			retVal = 2;
			break;
		case TESTED_WITH_LOCAL_METADATA:
			retVal = 1;
			break;
		case TESTED_WITH_CATALOG_METADATA:
			retVal = 0;
			break;
		case SEGM_NOT_FOUND:
			retVal = 6;
		}
		
		return retVal;
	}

	/**
	 * Inverse of getSegmentStatusAsInt for 0 to 6; any other value returns null.
	 */
	public static WorkflowStatusType getSegmentStatusFromInt(int intValue) {
		WorkflowStatusType retVal = null;
		
		switch (intValue) {
		case 0:
			retVal = WorkflowStatusType.TESTED_WITH_CATALOG_METADATA;
			break;
		case 1:
			retVal = WorkflowStatusType.TESTED_WITH_LOCAL_METADATA;
			break;
		case 2:
			retVal = WorkflowStatusType.DATA_STRUCTURE_SELECTED;
			break;
		case 3:
			retVal = WorkflowStatusType.DBD_JUST_IMPORTED;
			break;
		case 4:
			retVal = WorkflowStatusType.MULTIPLE_DATA_STRUCTURES_FOUND;
			break;
		case 5:
			retVal = WorkflowStatusType.NO_DATA_STRUCTURES_FOUND;
			break;
		case 6:
			retVal = WorkflowStatusType.SEGM_NOT_FOUND;
			break;
		}
		
		return retVal;
	}

	
	/**
	 * Gives 0, the lowest number and the final step of the ordering.
	 */
	public static int getEndSegmentStatusAsInt() {
		return getSegmentStatusAsInt(WorkflowStatusType.TESTED_WITH_CATALOG_METADATA);
	}
	
	/**
	 * Gives 3. The problem states 4 to 6 rank above it, so they also pass isEligibleForDiscovery.
	 */
	public static int getStartSegmentStatusAsInt() {
		return getSegmentStatusAsInt(WorkflowStatusType.DBD_JUST_IMPORTED);
	}


	/**
	 * Get first MapCase of WorkflowSegmentType
	 */
	public static WorkflowMapCaseType getFirstMapCase(
			WorkflowSegmentType workflowSegment) {
		// Returns null when the map case list is null or empty.
		WorkflowMapCaseType retVal = null;
		
		List<WorkflowMapCaseType> mapCases = workflowSegment.getWorkflowMapCase();
		if (mapCases != null && !mapCases.isEmpty()) {
			retVal = mapCases.get(0);
		}
		
		return retVal;
	}


	public static WorkflowDataStructureType getFirstCandidateDS(
			WorkflowSegmentType workflowSegment) {
		// Returns null when there are no candidates. After addCandidateDS has sorted the list,
		// this is the candidate whose name sorts first.
		WorkflowDataStructureType retVal = null;
		
		List<WorkflowDataStructureType> candidateDSs = workflowSegment.getWorkflowCandidateDataStructure();
		if (candidateDSs != null && !candidateDSs.isEmpty()) {
			retVal = candidateDSs.get(0);
		}
		
		return retVal;
	}

}
