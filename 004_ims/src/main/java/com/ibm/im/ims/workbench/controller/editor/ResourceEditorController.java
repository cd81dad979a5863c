/*
 * Loads either a PSB or a DBD model from an XML stream, then saves it back together with the files
 * generated from it. doSave writes the model's XML to the given file and regenerates source, DDL
 * and catalog-enabled source through ProjectTreeFileHelper. It can also regenerate database views
 * for the PSBs involved. For a DBD, a caller can set segmentMetadataChanged; the next save then
 * schedules a job to clear the JDBC metadata cache of the project's connection profiles and resets
 * the flag.
 */
package com.ibm.im.ims.workbench.controller.editor;

import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCHelper;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ClearJDBCCacheJob;
import com.ibm.im.ims.workbench.model.utilities.DatabaseViewGeneratorExceptionHelper;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ResourceEditorController {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA " +
    "(C) Copyright Example Vendor 2010, 2014. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private PsbModel psbModel;
	private DbdModel dbdModel;
	
	private String projectName;
	
	/**
	 * Read and reset only by doSave on the DBD path; the PSB path leaves it unchanged.
	 */
	private boolean segmentMetadataChanged=false;
	

	/**
	 * Exactly one of psbModel and dbdModel is set, chosen by isPsb; the other stays null and
	 * decides which branch doSave takes.
	 */
	public ResourceEditorController(InputStream inputStream, boolean isPsb, String projectName) throws ModelException {
		if (isPsb) {
			psbModel = new PsbModel(inputStream);
		}
		else {
			dbdModel = new DbdModel(inputStream);
		}
		this.projectName = projectName;
	}
	
	/**
	 * Leaves projectName null, so getProjectName returns null; doSave takes the project name as a
	 * parameter and does not read this field.
	 */
	public ResourceEditorController(InputStream inputStream, boolean isPsb) throws ModelException {
		if (isPsb) {
			psbModel = new PsbModel(inputStream);
		}
		else {
			dbdModel = new DbdModel(inputStream);
		}
	}

	public PsbModel getPsbModel() {
		return psbModel;
	}
	
	public DbdModel getDbdModel() {
		return dbdModel;
	}
	
	public SegmentModel getSegmentModel(String segmentName) {
		// Requires a DBD controller, since dbdModel is null when the controller was built for a
		// PSB.
		return dbdModel.getSegment(segmentName);
	}
	
	/**
	 * Returns null when genDBViews is false; otherwise it returns a helper holding the exceptions
	 * collected from view generation. The model XML is written before any generated file, so a
	 * failure during generation leaves the edited model already saved.
	 */
	public DatabaseViewGeneratorExceptionHelper doSave(String projectName, IFile file, IProgressMonitor monitor, boolean genDBViews) throws CoreException, ModelException, FileNotFoundException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		DatabaseViewGeneratorExceptionHelper helper = null;
		if (psbModel != null) {
			savePsbModel(file, monitor);
			saveGeneratedPsbSource(projectName, monitor);
			// Only the PSB path writes its DDL as a separate step; the DBD path writes DDL inside
			// saveGeneratedDbdSource.
			saveGeneratedPsbDdl(projectName, monitor); 
			saveGeneratedPsbSourceExtended(projectName, monitor);
			if (genDBViews){
				ArrayList<PsbModel> listPsb = new ArrayList<PsbModel>(1);
				listPsb.add(psbModel);
				helper  = marshallGeneratedDbViews(projectName, listPsb);
			}
		} else {
			
			saveDbdModel(file, monitor);
			saveGeneratedDbdSource(projectName, monitor);

			saveGeneratedDbdSourceExtended(projectName, monitor);
			if (genDBViews){
				List<String> tempDBDs = new ArrayList<String>(1);
				tempDBDs.add(dbdModel.getDBDName());
				// Views are regenerated for each PSB the helper finds for this DBD's name.
				List<PsbModel> listPsb = ProjectTreeFileHelper.findRelatedPSBs(projectName, tempDBDs);
				helper  = marshallGeneratedDbViews(projectName, listPsb);
			}
			if (segmentMetadataChanged){
				// Clear the JDBC driver's metadata cache when segment metadata has changed
				// Get names of all profiles associated with this project
				Vector<String> profiles = JDBCHelper.getIMSConnectionProfilesBasedOnProject(projectName);
				// If no profiles are tied to the project, nothing is scheduled, but the flag below
				// is still reset.
				if (profiles != null && profiles.size()>0){
					ClearJDBCCacheJob clearJob = new ClearJDBCCacheJob(
							"Clearing JDBC metadata cache for connections using metadata from project: "+projectName, profiles);
				
					logger.finer("Scheduling job to clear the JDBC driver's metadata cache for connections using metadata from project: "+projectName);
					clearJob.schedule();
				}
			}
			// Reset after every DBD save, whether or not a job was scheduled, so only changes
			// flagged after this save trigger another clear.
			segmentMetadataChanged = false;
		}
		return helper;
	}

	private void saveDbdModel(IFile file, IProgressMonitor monitor) throws ModelException, CoreException {
	        ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
		
			// The model is marshalled fully into memory first, so a marshalling error is thrown
			// before the file is touched.
			dbdModel.marshall(dbdOutputStream);
			// With force set to true, the contents are written even when the workspace is out of
			// sync with the file system; with keepHistory set to true, the previous contents are
			// kept in local history.
			file.setContents(new ByteArrayInputStream(dbdOutputStream.toByteArray()), true, true, monitor);
	}

	private void saveGeneratedDbdSource(String projectName, IProgressMonitor monitor) throws CoreException, ModelException {
		ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
		ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);
	}
	
	private void saveGeneratedDbdSourceExtended(String projectName, IProgressMonitor monitor) throws CoreException, ModelException {
		ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
	}
	
	private void savePsbModel(IFile file, IProgressMonitor monitor) throws ModelException, CoreException {
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
			psbModel.marshall(outputStream);
			file.setContents(new ByteArrayInputStream(outputStream.toByteArray()), true, true, monitor);
	}
	
	private void saveGeneratedPsbSource(String projectName, IProgressMonitor monitor) throws CoreException {
		ProjectTreeFileHelper.marshallGeneratedPsbFile(projectName, psbModel);
	}

	private void saveGeneratedPsbDdl(String projectName, IProgressMonitor monitor) throws CoreException, ModelException {
		ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, psbModel);
	}
		
	private void saveGeneratedPsbSourceExtended(String projectName, IProgressMonitor monitor) throws ModelException, CoreException {
                ProjectTreeFileHelper.marshallCatalogEnabledGeneratedPsbFile(projectName, psbModel);
	}
	
	/**
	 * Generates views for each PSB and merges every returned exception list into one helper; an
	 * empty PSB list gives an empty helper.
	 */
	private DatabaseViewGeneratorExceptionHelper marshallGeneratedDbViews(String projectName, List<PsbModel> listPsb) throws CoreException {
		DatabaseViewGeneratorExceptionHelper helper = new DatabaseViewGeneratorExceptionHelper();
		for (int i = 0; i < listPsb.size(); i++){
			PsbModel currPsb = listPsb.get(i);
			helper.addExceptions(ProjectTreeFileHelper.marshallGeneratedDbView(projectName, currPsb));
		}
		return helper;
	}
	public String getProjectName() {
		return projectName;
	}
	
	public boolean isSegmentMetadataChanged() {
		return segmentMetadataChanged;
	}
	
	public void setSegmentMetadataChanged(boolean segmentMetadataChanged) {
		this.segmentMetadataChanged = segmentMetadataChanged;
	}

}
