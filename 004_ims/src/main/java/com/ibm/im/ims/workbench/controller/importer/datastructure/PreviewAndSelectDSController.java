/*
 * Backs a step where the user previews the candidate data structures of a map case's parent
 * segment and picks one to import. getWorkflowCandidateDSNames caches each candidate's name and
 * location in two parallel arrays. getDataStructureContents takes an index into those arrays,
 * finds the matching candidate, remembers it in workflowDataStructure and returns the text of its
 * file. doFinish then records that remembered candidate as the map case's selection, imports it
 * and saves the workflow, so the calls must come in that order; without a preview, doFinish only
 * clears the selection.
 */
package com.ibm.im.ims.workbench.controller.importer.datastructure;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSelectedDataStructureType;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public class PreviewAndSelectDSController {
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private WorkflowMapCaseType workflowMapCase;
	private String projectName;
	private String[] dsNames;
	private String[] dsLocation;
	private WorkflowDataStructureType workflowDataStructure;
	private FieldImportWorkflowController fieldImportWorkflowController;
	
	public PreviewAndSelectDSController (WorkflowMapCaseType workflowMapCase, String projectName, FieldImportWorkflowController fieldImportWorkflowController) {
		this.workflowMapCase = workflowMapCase;
		this.projectName = projectName;
		this.fieldImportWorkflowController = fieldImportWorkflowController;
	}
	
	//get the candidate DS names
	public String[] getWorkflowCandidateDSNames(){		
		logger.entering(getClass().getName(),	"getDataStructureNames()");
		WorkflowSegmentType workflowSegment = workflowMapCase.getParent();
		List<WorkflowDataStructureType> list = workflowSegment.getWorkflowCandidateDataStructure();
		// Both arrays are sized from the same list and filled at the same index, so position i in
		// each describes one candidate; the selection index passed in later refers to these
		// positions.
		dsNames = new String[list.size()];
		dsLocation = new String[list.size()];
		for(int i = 0; i< list.size(); i++){
			WorkflowDataStructureType dsType = list.get(i);
			dsNames[i] = dsType.getName();
			dsLocation[i] = dsType.getLocation();
		}
		logger.exiting(getClass().getName(),	"getDataStructureNames()");
		return dsNames;
	}
	//get ds location to locate which one is the user selected one
	private String getDataStructureLocation(int selectionIndex){
		logger.entering(getClass().getName(), "getDSLocation(String selectedDS)");
		String retVal = null;
		WorkflowSegmentType workflowSegment = workflowMapCase.getParent();
		List<WorkflowDataStructureType> list = workflowSegment.getWorkflowCandidateDataStructure();
		Iterator<WorkflowDataStructureType> iter = list.iterator();
		while(iter.hasNext()){
			WorkflowDataStructureType dsType = iter.next(); 
			// selectionIndex must lie within the arrays filled by the last
			// getWorkflowCandidateDSNames call, and both arrays must already exist.
			if(dsNames[selectionIndex].equals(dsType.getName()) && dsLocation[selectionIndex].equals(dsType.getLocation())){
				retVal = dsType.getLocation();
				workflowDataStructure = dsType;
				break;
			}
		}
		logger.exiting(getClass().getName(), "getDSLocation(String selectedDS)");
		return retVal;
	}
	
	//get data structure contents
	public String getDataStructureContents (int dsSelectionIndex){
		
		logger.entering(getClass().getName(),"getDataStructureContents(String dataStructureName)");
		String retVal = "";
		WorkflowSegmentType workflowSegment = workflowMapCase.getParent();
		WorkflowDBD workflowDBD = workflowSegment.getParent();
		try{
			// Resolving the location here also remembers the chosen candidate, so previewing a
			// data structure is what selects it for doFinish.
			IFile dsFile = FieldImportWorkflowModelUtil.getDsFile(projectName, workflowDBD.getName(), getDataStructureLocation(dsSelectionIndex));
			if(dsFile != null){
				Scanner scanner = new Scanner(dsFile.getContents(),dsFile.getCharset());
				// The delimiter "\A" matches only at the start of input, so the single token
				// next() returns is the whole file.
				scanner.useDelimiter("\\A");
				//an empty file has no token
				if(scanner.hasNext()){
					retVal = scanner.next();
				}
				scanner.close();
			}
		}catch(CoreException e){
			logger.throwing(getClass().getName(),"getDataStructureContents(String dataStructureName)", e);
			logger.error(e);
		}
		logger.exiting(getClass().getName(),"getDataStructureContents(String dataStructureLocation)");
		return retVal;
	}
	
	//set the selected DS, import it and save the workflow
	public void doFinish(boolean isJDBCEnable) throws CoreException, ModelException, JAXBException, ConnectionException, IOException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, SQLException{
		logger.entering(getClass().getName(),"doFinish()");
		//clear the previously selected DS if any
		if(workflowMapCase.getWorkflowSelectedDataStructure() != null){
			workflowMapCase.setWorkflowSelectedDataStructure(null);
		}
		WorkflowDataStructureType workflowCandidateDS = workflowDataStructure;
		if(workflowCandidateDS != null){
			// A new selected-structure object is built from the candidate's name and location
			// rather than reusing the candidate object.
			WorkflowSelectedDataStructureType workflowSelectedDS = new WorkflowSelectedDataStructureType();
			workflowSelectedDS.setName(workflowCandidateDS.getName());
			workflowSelectedDS.setLocation(workflowCandidateDS.getLocation());
			// The selection is attached to the map case before the import and the save that
			// follow, so both see it.
			workflowMapCase.setWorkflowSelectedDataStructure(workflowSelectedDS);
			//Import Data Structure
			fieldImportWorkflowController.importDataStructure(workflowMapCase, workflowSelectedDS, isJDBCEnable);
			//Save the workflow model
			FieldImportWorkflowModelUtil.marshallWorkflow(fieldImportWorkflowController.getWorkflow(), projectName, true);
		}
		logger.exiting(getClass().getName(),"doFinish()");
	}
}
