package com.ibm.im.ims.workbench.controller.workflow.field;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.im.ims.cam.walkers.util.DataStructureContainer;
import com.ibm.im.ims.metadata.raa.DsSegAssociationType;
import com.ibm.im.ims.metadata.raa.ImsExplorer.DataStructureSegmentAssociations;
import com.ibm.im.ims.metadata.workflow.field.FieldImportWorkflow;
import com.ibm.im.ims.metadata.workflow.field.RaaServerType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBDRefType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSelectedDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.controller.importer.datastructure.DSSA;
import com.ibm.im.ims.workbench.controller.importer.datastructure.ImportDsToDbdController;
import com.ibm.im.ims.workbench.controller.raa.RAAConnection;
import com.ibm.im.ims.workbench.controller.raa.RAAControllerException;
import com.ibm.im.ims.workbench.controller.raa.impl.DSSAController;
import com.ibm.im.ims.workbench.controller.raa.impl.IDSSAController;
import com.ibm.im.ims.workbench.controller.raa.impl.RAAAssetController;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCHelper;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ClearJDBCCacheJob;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.server.core.IServer;

/**
 * Controller of a project's field-import workflow: the workflow file with its DBD references,
 * the per-DBD workflow files (segments, mapping cases, candidate and selected data structures),
 * the segment statuses, the DBD locks that the workflow actions take, and the jobs that read the
 * DBDs and discover data structures on the asset analyzer server.
 */
public class FieldImportWorkflowController {
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/** The map case of the fields that belong to no DFSMAP case. */
	public static final String UNMAPPED = "Unmapped"; //$NON-NLS-1$

	private String projectName;
	private String projectUUID;
	private FieldImportWorkflow workflow;
	private List<WorkflowDBD> workflowDBDs = new ArrayList<WorkflowDBD>();
	private int lastDbdFetchedIx = -1;
	private final Set<String> lockedDBDs = new HashSet<String>();
	private final List<IFieldImportWorkflowEventListener> workflowEventListeners = new ArrayList<IFieldImportWorkflowEventListener>();

	/**
	 * A controller of the project's workflow, read from the project when it is enabled.
	 */
	public FieldImportWorkflowController(String projectName) throws MalformedURLException, JAXBException, CoreException {
		this.projectName = projectName;
		if (FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(projectName)) {
			setWorkflow(FieldImportWorkflowModelUtil.unmarshallWorkflow(projectName));
		}
	}

	/**
	 * The controller of the workflow editor of a project: reads the workflow file and registers
	 * itself for the project's UUID.
	 */
	public FieldImportWorkflowController(String projectName, IFile file, String projectUUID) throws Exception {
		this.projectName = projectName;
		this.projectUUID = projectUUID;
		setWorkflow(FieldImportWorkflowModelUtil.unmarshallWorkflow(file.getLocationURI()));
		// The DBDs are read before the editor shows them, so a redirected action finds the segments
		// in the tree at once; the populate job then has none left.
		while (lastDbdFetchedIx + 1 < workflowDBDs.size()) {
			fetchDbdsIntoMemory();
		}
		FieldImportWorkflowControllerContainer.getSingletonInstance().putController(projectUUID, this);
	}

	private void setWorkflow(FieldImportWorkflow workflow) {
		this.workflow = workflow;
		workflowDBDs = new ArrayList<WorkflowDBD>();
		lastDbdFetchedIx = -1;
		// Each reference gets a DBD object at once (name and status); fetchDbdsIntoMemory fills
		// in its segments later, so the objects a viewer holds stay the same.
		for (WorkflowDBDRefType ref : workflow.getWorkflowDBDRef()) {
			WorkflowDBD workflowDBD = new WorkflowDBD();
			workflowDBD.setName(ref.getRefName());
			workflowDBD.setStatus(ref.getRefStatus());
			workflowDBD.setParent(workflow);
			ref.setReference(workflowDBD);
			workflowDBDs.add(workflowDBD);
		}
	}

	public String getProjectName() {
		return projectName;
	}

	public FieldImportWorkflow getWorkflow() {
		return workflow;
	}

	public List<WorkflowDBD> getWorkflowDBDs() {
		return workflowDBDs;
	}

	public RaaServerType getRaaServer() {
		return workflow == null ? null : workflow.getRaaServer();
	}

	public List<IFieldImportWorkflowEventListener> getWorkflowEventListeners() {
		return workflowEventListeners;
	}

	public int getNumDBDs() {
		return workflowDBDs.size();
	}

	public int getLastDbdFetchedIx() {
		return lastDbdFetchedIx;
	}

	/**
	 * Starts a new, empty workflow for the project and writes it, which enables the workflow.
	 */
	public void createEmptyWorkflow() {
		FieldImportWorkflow newWorkflow = new FieldImportWorkflow();
		newWorkflow.setName(projectName);
		setWorkflow(newWorkflow);
		try {
			saveWorkflow();
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Adds the named DBDs of the project (those not in the workflow yet): each segment gets one map
	 * case for its unmapped fields and one per DFSMAP case, and a copy of the DBD as imported is
	 * kept.
	 */
	public void addDBDsToWorkflow(Object[] dbdNames, IProgressMonitor monitor)
			throws CoreException, JAXBException, ModelException {
		monitor.beginTask(WorkbenchModelBundle.getLabel().getString("WF_ENABLING_DBDS"), dbdNames.length); //$NON-NLS-1$
		for (Object name : dbdNames) {
			String dbdName = name.toString();
			if (getWorkflowDBD(dbdName) == null) {
				DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(dbdName, projectName);
				WorkflowDBD workflowDBD = new WorkflowDBD();
				workflowDBD.setName(dbdName);
				workflowDBD.setStatus(WorkflowStatusType.DBD_JUST_IMPORTED);
				workflowDBD.setParent(workflow);
				for (SegmentModel segment : dbdModel.getSegments()) {
					WorkflowSegmentType workflowSegment = new WorkflowSegmentType();
					workflowSegment.setName(segment.getName());
					workflowSegment.setStatus(WorkflowStatusType.DBD_JUST_IMPORTED);
					workflowSegment.setParent(workflowDBD);
					updateMapCases(workflowSegment, segment);
					workflowDBD.getWorkflowSegment().add(workflowSegment);
				}
				WorkflowDBDRefType ref = new WorkflowDBDRefType();
				ref.setRefName(dbdName);
				ref.setRefLocation(FieldImportWorkflowModelUtil.getDbdWorkflowFile(projectName, dbdName).getProjectRelativePath().toString());
				ref.setRefStatus(workflowDBD.getStatus());
				ref.setReference(workflowDBD);
				workflow.getWorkflowDBDRef().add(ref);
				workflowDBDs.add(workflowDBD);
				// A DBD added here is in memory already; it counts as fetched when all before it are.
				if (lastDbdFetchedIx == workflowDBDs.size() - 2) {
					lastDbdFetchedIx++;
				}
				FieldImportWorkflowModelUtil.marshallOriginalDBD(dbdModel, projectName);
				FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, projectName);
			}
			monitor.worked(1);
		}
		monitor.done();
		for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
			listener.dbdsAdded();
		}
	}

	/**
	 * Removes the given DBDs (WorkflowDBD objects or names) from the workflow with their workflow
	 * files.
	 */
	public void removeDBDsFromWorkflow(Object[] dbds, IProgressMonitor monitor) throws CoreException {
		monitor.beginTask("", dbds.length); //$NON-NLS-1$
		for (Object dbd : dbds) {
			String dbdName = dbd instanceof WorkflowDBD ? ((WorkflowDBD) dbd).getName() : dbd.toString();
			WorkflowDBD workflowDBD = getWorkflowDBD(dbdName);
			if (workflowDBD != null) {
				int ix = workflowDBDs.indexOf(workflowDBD);
				workflowDBDs.remove(ix);
				if (ix <= lastDbdFetchedIx) {
					lastDbdFetchedIx--;
				}
				for (Iterator<WorkflowDBDRefType> refs = workflow.getWorkflowDBDRef().iterator(); refs.hasNext();) {
					if (refs.next().getRefName().equals(dbdName)) {
						refs.remove();
					}
				}
				IFile wfDbdFile = FieldImportWorkflowModelUtil.getDbdWorkflowFile(projectName, dbdName);
				if (wfDbdFile.exists()) {
					wfDbdFile.delete(true, null);
				}
				IFile origDbdFile = FieldImportWorkflowModelUtil.getOriginalDbdFile(projectName, dbdName);
				if (origDbdFile.exists()) {
					origDbdFile.delete(true, null);
				}
			}
			monitor.worked(1);
		}
		monitor.done();
		for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
			listener.dbdsAdded();
		}
	}

	/**
	 * Writes the workflow file, with the DBD references' statuses brought up to date.
	 */
	public void saveWorkflow() throws JAXBException, CoreException {
		for (WorkflowDBDRefType ref : workflow.getWorkflowDBDRef()) {
			if (ref.getReference() != null) {
				ref.setRefStatus(ref.getReference().getStatus());
			}
		}
		FieldImportWorkflowModelUtil.marshallWorkflow(workflow, projectName, false);
	}

	public void saveWorkflowDBD(WorkflowDBD workflowDBD) throws JAXBException, CoreException {
		FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, projectName);
		saveWorkflow();
	}

	public void saveDatastructureFile(String dbdName, DataStructureContainer dsContainer) throws CoreException, IOException {
		FieldImportWorkflowModelUtil.updateDSContainerWithUniqueFileName(projectName, dbdName, dsContainer);
		FieldImportWorkflowModelUtil.saveDsFile(projectName, dbdName, dsContainer);
	}

	/**
	 * Reads the next DBD's workflow file into its DBD object.
	 */
	public void fetchDbdsIntoMemory() throws CoreException, JAXBException {
		if (lastDbdFetchedIx + 1 >= workflowDBDs.size()) {
			return;
		}
		WorkflowDBD workflowDBD = workflowDBDs.get(lastDbdFetchedIx + 1);
		IFile wfDbdFile = FieldImportWorkflowModelUtil.getDbdWorkflowFile(projectName, workflowDBD.getName());
		if (wfDbdFile.exists()) {
			WorkflowDBD stored = FieldImportWorkflowModelUtil.unmarshallWorkflowDBD(wfDbdFile.getLocationURI());
			workflowDBD.setStatus(stored.getStatus());
			workflowDBD.getWorkflowSegment().clear();
			workflowDBD.getWorkflowSegment().addAll(stored.getWorkflowSegment());
			FieldImportWorkflowModelUtil.updateParentChildRelationships(workflow, workflowDBD);
		}
		lastDbdFetchedIx++;
		for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
			listener.dbdChanged(workflowDBD);
		}
	}

	public void startPopulateWorkflowMetadataJob() {
		new FieldImportWorkflowPopulateMetadataJob(this).schedule();
	}

	// ------------------------------------------------------------------ locks

	public synchronized void acquireDBDLock(String dbdName) {
		lockedDBDs.add(dbdName);
	}

	public synchronized void releaseDBDLock(String dbdName) {
		lockedDBDs.remove(dbdName);
	}

	public synchronized boolean isDBDLocked(String dbdName) {
		return lockedDBDs.contains(dbdName);
	}

	/**
	 * @param element a WorkflowDBD, WorkflowSegmentType or WorkflowMapCaseType
	 * @return whether the DBD it belongs to is locked
	 */
	public boolean isDBDLocked(Object element) {
		if (element instanceof WorkflowMapCaseType) {
			element = ((WorkflowMapCaseType) element).getParent();
		}
		if (element instanceof WorkflowSegmentType) {
			element = ((WorkflowSegmentType) element).getParent();
		}
		return element instanceof WorkflowDBD && isDBDLocked(((WorkflowDBD) element).getName());
	}

	// ------------------------------------------------------------------ statuses

	/**
	 * Checks a segment status change: DATA_STRUCTURE_SELECTED or later needs a selected data
	 * structure in every map case (error); moving back, or skipping a status on the way forward,
	 * is allowed with a warning.
	 */
	public void checkSegmentStatusChange(WorkflowSegmentType workflowSegment, WorkflowStatusType newStatus)
			throws WFMStateChangeException {
		int selected = FieldImportWorkflowModelUtil.getSegmentStatusAsInt(WorkflowStatusType.DATA_STRUCTURE_SELECTED);
		int newRank = FieldImportWorkflowModelUtil.getSegmentStatusAsInt(newStatus);
		int oldRank = FieldImportWorkflowModelUtil.getSegmentStatusAsInt(workflowSegment.getStatus());
		if (newRank >= 0 && newRank <= selected && !FieldImportWorkflowModelUtil.allMapCasesHaveSelectedDS(workflowSegment)) {
			Object[] inserts = { workflowSegment.getName(), statusText(newStatus) };
			throw new WFMStateChangeException(WorkbenchModelBundle.getError().getString("WFM_STATUS_ERR01", inserts), //$NON-NLS-1$
					WFMStateChangeException.ExceptionType.ERROR);
		}
		if (oldRank >= 0 && oldRank <= selected && newRank > oldRank) {
			Object[] inserts = { workflowSegment.getName(), statusText(workflowSegment.getStatus()), statusText(newStatus) };
			throw new WFMStateChangeException(WorkbenchModelBundle.getError().getString("WFM_STATUS_ERR02", inserts), //$NON-NLS-1$
					WFMStateChangeException.ExceptionType.WARNING);
		}
		if (oldRank >= 0 && oldRank <= selected && newRank < oldRank - 1) {
			Object[] inserts = { workflowSegment.getName(),
					statusText(FieldImportWorkflowModelUtil.getSegmentStatusFromInt(oldRank - 1)), statusText(newStatus) };
			throw new WFMStateChangeException(WorkbenchModelBundle.getError().getString("WFM_STATUS_ERR03", inserts), //$NON-NLS-1$
					WFMStateChangeException.ExceptionType.WARNING);
		}
	}

	private static String statusText(WorkflowStatusType status) {
		return status == null ? "" : WorkbenchModelBundle.getLabel().getString("WFM_STATUS_" + status.name()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Sets the segment's status and brings its DBD's status up to date.
	 */
	public void setSegmentStatus(WorkflowSegmentType workflowSegment, WorkflowStatusType status) {
		workflowSegment.setStatus(status);
		updateDbdStatus(workflowSegment.getParent());
		notifySegmentChanged(workflowSegment);
	}

	/**
	 * A DBD is complete when every segment has a selected data structure or is tested, and not
	 * complete once any segment got past being just imported.
	 */
	private void updateDbdStatus(WorkflowDBD workflowDBD) {
		if (workflowDBD == null || workflowDBD.getStatus() == WorkflowStatusType.DBD_NOT_FOUND) {
			return;
		}
		int selected = FieldImportWorkflowModelUtil.getSegmentStatusAsInt(WorkflowStatusType.DATA_STRUCTURE_SELECTED);
		boolean complete = true;
		boolean started = false;
		for (WorkflowSegmentType segment : workflowDBD.getWorkflowSegment()) {
			int rank = FieldImportWorkflowModelUtil.getSegmentStatusAsInt(segment.getStatus());
			if (rank < 0 || rank > selected) {
				complete = false;
			}
			if (segment.getStatus() != WorkflowStatusType.DBD_JUST_IMPORTED) {
				started = true;
			}
		}
		if (complete) {
			workflowDBD.setStatus(WorkflowStatusType.DBD_IMPORT_COMPLETE);
		} else if (started) {
			workflowDBD.setStatus(WorkflowStatusType.DBD_IMPORT_NOT_COMPLETE);
		}
	}

	public void notifySegmentChanged(WorkflowSegmentType workflowSegment) {
		for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
			listener.segmentChanged(workflowSegment);
		}
		if (workflowSegment.getParent() != null) {
			for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
				listener.dbdChanged(workflowSegment.getParent());
			}
		}
	}

	/**
	 * The segment's mappings were edited: its map cases follow them. Map cases that stay keep
	 * their selections.
	 */
	public void mapCasesEdited(WorkflowSegmentType workflowSegment, SegmentModel segmentModel) {
		List<WorkflowMapCaseType> added = updateMapCases(workflowSegment, segmentModel);
		for (WorkflowMapCaseType mapCase : added) {
			for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
				listener.mapCaseAdded(mapCase);
			}
		}
	}

	private static List<WorkflowMapCaseType> updateMapCases(WorkflowSegmentType workflowSegment, SegmentModel segmentModel) {
		List<String> names = new ArrayList<String>();
		names.add(UNMAPPED);
		Iterator<MappingModel> mappings = segmentModel.getMappingList();
		while (mappings.hasNext()) {
			MappingModel mapping = mappings.next();
			Iterator<MappingCaseModel> cases = mapping.getMappingCases();
			while (cases.hasNext()) {
				names.add(mapping.getName() + "/" + cases.next().getName()); //$NON-NLS-1$
			}
		}
		List<WorkflowMapCaseType> mapCases = workflowSegment.getWorkflowMapCase();
		for (Iterator<WorkflowMapCaseType> it = mapCases.iterator(); it.hasNext();) {
			if (!names.contains(it.next().getName())) {
				it.remove();
			}
		}
		List<WorkflowMapCaseType> added = new ArrayList<WorkflowMapCaseType>();
		for (String name : names) {
			boolean present = false;
			for (WorkflowMapCaseType mapCase : mapCases) {
				present |= mapCase.getName().equals(name);
			}
			if (!present) {
				WorkflowMapCaseType mapCase = new WorkflowMapCaseType();
				mapCase.setName(name);
				mapCase.setStatus(workflowSegment.getStatus());
				mapCase.setParent(workflowSegment);
				mapCases.add(mapCase);
				added.add(mapCase);
			}
		}
		return added;
	}

	// ------------------------------------------------------------------ data structures

	/**
	 * Imports the selected data structure into the fields of the map case's segment (or, for a
	 * DFSMAP case, of that case) and saves the DBD; null clears the map case's selection.
	 */
	public void importDataStructure(WorkflowMapCaseType workflowMapCase, WorkflowDataStructureType selectedDS,
			boolean isJDBCEnabled) throws CoreException, ModelException, JAXBException, ConnectionException, IOException {
		WorkflowSegmentType workflowSegment = workflowMapCase.getParent();
		WorkflowDBD workflowDBD = workflowSegment.getParent();
		if (selectedDS == null) {
			workflowMapCase.setWorkflowSelectedDataStructure(null);
			workflowMapCase.setStatus(workflowSegment.getStatus());
		} else {
			DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(workflowDBD.getName(), projectName);
			SegmentModel segment = null;
			for (SegmentModel candidate : dbdModel.getSegments()) {
				if (candidate.getName().equalsIgnoreCase(workflowSegment.getName())) {
					segment = candidate;
				}
			}
			IFile dsFile = FieldImportWorkflowModelUtil.getDsFile(projectName, workflowDBD.getName(), selectedDS.getLocation());
			importDataStructureFile(segment, dbdModel, projectName, dsFile.getParent().getLocation().toOSString(), dsFile.getName(),
					selectedDS.getName(), workflowMapCase.getName());
			ProjectTreeFileHelper.marshallDBD(dbdModel, projectName);
			ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
			ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
			ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);

			WorkflowSelectedDataStructureType selection;
			if (selectedDS instanceof WorkflowSelectedDataStructureType) {
				selection = (WorkflowSelectedDataStructureType) selectedDS;
			} else {
				selection = new WorkflowSelectedDataStructureType();
				selection.setName(selectedDS.getName());
				selection.setLocation(selectedDS.getLocation());
			}
			selection.setParent(workflowMapCase);
			workflowMapCase.setWorkflowSelectedDataStructure(selection);
			workflowMapCase.setStatus(WorkflowStatusType.DATA_STRUCTURE_SELECTED);
			if (FieldImportWorkflowModelUtil.allMapCasesHaveSelectedDS(workflowSegment)) {
				workflowSegment.setStatus(WorkflowStatusType.DATA_STRUCTURE_SELECTED);
			}
			if (isJDBCEnabled) {
				refreshDSEConnections();
			}
		}
		updateDbdStatus(workflowDBD);
		for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
			listener.mapCaseChanged(workflowMapCase);
		}
		notifySegmentChanged(workflowSegment);
	}

	/**
	 * Parses the data structure file and merges the structure into the segment (or, for a map case
	 * "MAP/CASE", into that case). A discovered structure is named as the asset server names it,
	 * while its source may name its level-01 item otherwise: then the file's first structure is taken.
	 */
	static void importDataStructureFile(SegmentModel segment, DbdModel dbdModel, String projectName, String folderName,
			String fileName, String dsName, String mapCaseName)
			throws CoreException, ModelException, ConnectionException, IOException {
		ImportDsToDbdController importController = new ImportDsToDbdController(segment, dbdModel, projectName);
		importController.setLocalImport(true);
		importController.setFolderName(folderName);
		importController.setFileName(fileName);
		importController.prepareForInitialParse();
		try {
			importController.parseDataStructureSourceFile(new NullProgressMonitor());
			if (importController.getCurrentException() != null) {
				throw new ModelException(importController.getParseErrorMessage());
			}
			List<String> dsNames = Arrays.asList(importController.getDataStructureNames());
			DSSA dssa = new DSSA();
			dssa.segmentName = segment.getImsName();
			dssa.dataStructureName = dsNames.contains(dsName) ? dsName : dsNames.get(0);
			dssa.dsFileName = importController.getFullFileName();
			if (!UNMAPPED.equals(mapCaseName)) {
				String[] mapCase = mapCaseName.split("/"); //$NON-NLS-1$
				dssa.mapName = mapCase[0];
				dssa.caseName = mapCase[1];
			}
			importController.addDsSegmentAssociation(dssa);
			importController.doFinishModel();
		} finally {
			importController.deleteTempFile();
		}
	}

	/**
	 * Clears the driver's metadata caches of the database connections that use this project's
	 * metadata, so that they see the changed DBDs.
	 */
	public void refreshDSEConnections() {
		try {
			Vector<String> profiles = JDBCHelper.getIMSConnectionProfilesBasedOnProject(projectName);
			if (profiles != null && !profiles.isEmpty()) {
				new ClearJDBCCacheJob(WorkbenchModelBundle.getLabel().getString("WFM_TITLE"), profiles).schedule(); //$NON-NLS-1$
			}
		} catch (Throwable e) {
			logger.error(e);
		}
	}

	/**
	 * Runs discovery in the background: for each segment of the model's DBDs that has no selected
	 * data structure yet, the asset analyzer server of the workflow is asked for the data
	 * structures that programs use for it. They become the segment's candidates; a segment with
	 * one candidate and one map case gets it imported.
	 *
	 * @param requester the action that started the discovery
	 */
	public void startDiscoveryJob(final FieldImportWorkflowDiscoveryModel discoveryModel, Object requester) {
		Job job = new Job(WorkbenchModelBundle.getLabel().getString("WFM_DISCOVERY_JOB")) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					discover(discoveryModel, monitor);
				} catch (Throwable e) {
					logger.error(e);
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	void discover(FieldImportWorkflowDiscoveryModel model, IProgressMonitor monitor) throws Exception {
		RaaServerType raaServer = getRaaServer();
		IServer server = RAAAssetController.getRaaServers().get(raaServer.getName());
		int port = ((org.eclipse.wst.server.core.internal.Base) server).getAttribute("port", -1); //$NON-NLS-1$
		IDSSAController dssaController = new DSSAController(
				new RAAConnection(server.getName(), server.getHost(), BigInteger.valueOf(port)));
		monitor.beginTask(WorkbenchModelBundle.getLabel().getString("WFM_DISCOVERY_JOB"), model.getTotalSegments()); //$NON-NLS-1$
		for (WorkflowDBD workflowDBD : model.getDbdsToProcess()) {
			acquireDBDLock(workflowDBD.getName());
			try {
				boolean dbdFound = discoverDbd(workflowDBD, dssaController, raaServer.getSite(), model, monitor);
				model.countDbdsProcessed++;
				if (!dbdFound) {
					workflowDBD.setStatus(WorkflowStatusType.DBD_NOT_FOUND);
					model.countDbdsNotFound++;
				} else {
					updateDbdStatus(workflowDBD);
					if (workflowDBD.getStatus() == WorkflowStatusType.DBD_IMPORT_COMPLETE) {
						model.countDbdsImportComplete++;
					} else {
						model.countDbdsImportInProgress++;
					}
				}
				saveWorkflowDBD(workflowDBD);
			} finally {
				releaseDBDLock(workflowDBD.getName());
			}
			for (IFieldImportWorkflowEventListener listener : workflowEventListeners) {
				listener.dbdChanged(workflowDBD);
			}
			if (monitor.isCanceled()) {
				break;
			}
		}
		monitor.done();
	}

	private boolean discoverDbd(WorkflowDBD workflowDBD, IDSSAController dssaController, String site,
			FieldImportWorkflowDiscoveryModel model, IProgressMonitor monitor) throws Exception {
		DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(workflowDBD.getName(), projectName);
		for (WorkflowSegmentType workflowSegment : workflowDBD.getWorkflowSegment()) {
			monitor.worked(1);
			model.countSegmentsProcessed++;
			if (!FieldImportWorkflowModelUtil.isEligibleForDiscovery(workflowSegment)) {
				model.countSegmentsDSSelected++;
				continue;
			}
			DataStructureSegmentAssociations dssas;
			// The workflow names a segment by its alias; the asset server knows its IMS name.
			String segmentImsName = dbdModel.getSegment(workflowSegment.getName()).getImsName();
			try {
				if (site == null || site.equals(IDSSAController.ALLSITES)) {
					dssas = dssaController.getDataStructureSegmentAssociations(workflowDBD.getName(), segmentImsName);
				} else {
					dssas = dssaController.getDataStructureSegmentAssociations(site, workflowDBD.getName(), segmentImsName);
				}
			} catch (RAAControllerException e) {
				if (dssaController.isDBDNotFound(e.getRAAStatus())) {
					return false;
				}
				if (dssaController.isSegmentNotFound(e.getRAAStatus())) {
					workflowSegment.setStatus(WorkflowStatusType.SEGM_NOT_FOUND);
					model.countSegmentsNotFound++;
					continue;
				}
				throw e;
			}
			List<DataStructureContainer> discovered = new ArrayList<DataStructureContainer>();
			if (!dssaController.isNullOrEmptyResult(dssas)) {
				for (DsSegAssociationType association : dssas.getDsSegAssociation()) {
					DsSegAssociationType.DataStructure ds = association.getDataStructure();
					if (ds == null || hasCandidate(workflowSegment, ds.getName())) {
						continue;
					}
					DataStructureContainer container = new DataStructureContainer(ds.getName(), ds.getText(), null,
							association.getLanguage(), null, null);
					saveDatastructureFile(workflowDBD.getName(), container);
					FieldImportWorkflowModelUtil.addCandidateDS(workflowSegment, container, false);
					discovered.add(container);
				}
			}
			for (WorkflowMapCaseType mapCase : workflowSegment.getWorkflowMapCase()) {
				if (!FieldImportWorkflowModelUtil.isSelectedDSValidAfterDiscovery(mapCase, discovered)) {
					mapCase.setWorkflowSelectedDataStructure(null);
				}
			}
			int candidates = FieldImportWorkflowModelUtil.getCandidateDSCount(workflowSegment);
			if (candidates == 0) {
				workflowSegment.setStatus(WorkflowStatusType.NO_DATA_STRUCTURES_FOUND);
				model.countSegmentsNoDSFound++;
			} else if (FieldImportWorkflowModelUtil.isEligibleForAutoImport(workflowSegment)) {
				importDataStructure(FieldImportWorkflowModelUtil.getFirstMapCase(workflowSegment),
						FieldImportWorkflowModelUtil.getFirstCandidateDS(workflowSegment), model.isJDBCEnabled());
				model.countSegmentsDSSelected++;
			} else {
				workflowSegment.setStatus(WorkflowStatusType.MULTIPLE_DATA_STRUCTURES_FOUND);
				model.countSegmentsMultipleDSFound++;
			}
			notifySegmentChanged(workflowSegment);
		}
		return true;
	}

	private static boolean hasCandidate(WorkflowSegmentType workflowSegment, String name) {
		for (WorkflowDataStructureType candidate : workflowSegment.getWorkflowCandidateDataStructure()) {
			if (candidate.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ life cycle

	/**
	 * The workflow editor has built its page. The controller registered itself in the container
	 * when it was built and its viewer registered as a listener, so nothing is left to set up.
	 */
	public void editorOpenedSuccessfully() {
		logger.fine("Workflow editor opened for project " + projectName); //$NON-NLS-1$
	}

	/**
	 * The workflow editor closes: the workflow is saved and the controller leaves the container.
	 */
	public void editorIsClosing() {
		try {
			saveWorkflow();
		} catch (Exception e) {
			logger.error(e);
		}
		if (projectUUID != null) {
			FieldImportWorkflowControllerContainer.getSingletonInstance().releaseController(projectUUID);
		} else {
			removeWorkbenchListeners();
		}
	}

	/**
	 * Drops the listeners that views registered on this controller.
	 */
	public void removeWorkbenchListeners() {
		workflowEventListeners.clear();
	}

	private WorkflowDBD getWorkflowDBD(String dbdName) {
		for (WorkflowDBD workflowDBD : workflowDBDs) {
			if (workflowDBD.getName().equals(dbdName)) {
				return workflowDBD;
			}
		}
		return null;
	}
}
