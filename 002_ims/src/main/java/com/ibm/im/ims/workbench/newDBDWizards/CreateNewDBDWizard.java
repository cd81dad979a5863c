package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * Wizard that collects a new DBD's settings across per-access-type pages, builds a DbdModel from
 * them and writes its marshalled form into a project as a DBD metadata file.
 */
public class CreateNewDBDWizard extends Wizard implements INewWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$	
	private static final String PLUGIN_ID = "com.ibm.im.ims.workbench"; //$NON-NLS-1$
	
	
	CreateNewDBDWizardPage1 newDBDWizardPage1;
	CreateNewDBDWizardPage2 newDBDWizardPage2;
	CreateNewPHIDAMWizardPage newPHIDAMPage;
	CreateNewDEDBWizardPage1 newDEDBPage1;
	CreateNewDEDBWizardPage2 newDEDBPage2;
	CreateNewHSAMWizardPage1 newHSAMPage1;
	CreateNewHSAMWizardPage2 newHSAMPage2;
	CreateNewGSAMWizardPage1 newGSAMPage1;
	CreateNewGSAMWizardPage2 newGSAMPage2;
	CreateNewHIDAMWizardPage1 newHIDAMPage1;
	CreateNewHIDAMWizardPage2 newHIDAMPage2;
	
	String dedbDBDName, dedbAccessType, dedbmod, dedbrbn, dedbXCI, dedbanch, dedbbytes,dedbExitName,dedbLog,dedbKey,dedbData,dedbPath,dedbCascade,dedbKeySub,dedbDataSub,dedbPathSub,dedbVersion;
	IWizardPage nextPage, currPage;
	private IStructuredSelection selection;
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private IConfigurationElement config;
	private DbdModel dbdModel; 
	
	public CreateNewDBDWizard(){
		super();
		setWindowTitle(WorkbenchPlugin.labels.getString("WB020")); //$NON-NLS-1$
		setHelpAvailable(false);	
	}
	
	public void addPages(){
		newDBDWizardPage1 = new CreateNewDBDWizardPage1("page1", selection, this); //$NON-NLS-1$
		newDBDWizardPage2 = new CreateNewDBDWizardPage2("page2", this); //$NON-NLS-1$
		newPHIDAMPage = new CreateNewPHIDAMWizardPage("PHIDAM", this); //$NON-NLS-1$
		newDEDBPage1 = new CreateNewDEDBWizardPage1("DEDB", this); //$NON-NLS-1$
		newDEDBPage2 = new CreateNewDEDBWizardPage2("AREA", this);	//$NON-NLS-1$
		newHSAMPage1 = new CreateNewHSAMWizardPage1("HSAM", this); //$NON-NLS-1$
		newHSAMPage2 = new CreateNewHSAMWizardPage2("HSAMDATASET", this); //$NON-NLS-1$
		newGSAMPage1 = new CreateNewGSAMWizardPage1("GSAM", this); //$NON-NLS-1$
		newGSAMPage2 = new CreateNewGSAMWizardPage2("GSAMDATASET", this); //$NON-NLS-1$
		newHIDAMPage1 = new CreateNewHIDAMWizardPage1("HIDAM", this); //$NON-NLS-1$
		newHIDAMPage2 = new CreateNewHIDAMWizardPage2("HIDAMDATASET", this); //$NON-NLS-1$
		
		addPage(newDBDWizardPage1);
		addPage(newDBDWizardPage2);
		addPage(newPHIDAMPage);
		addPage(newDEDBPage1);
		addPage(newDEDBPage2);
		addPage(newHSAMPage1);
		addPage(newHSAMPage2);
		addPage(newGSAMPage1);
		addPage(newGSAMPage2);
		addPage(newHIDAMPage1);
		addPage(newHIDAMPage2);
	}		
	
	/**
	 * Finish is enabled only on the last page of the PHIDAM, DEDB, HSAM, GSAM or HIDAM path, and only
	 * once that page reports pageComplete; every other page returns false.
	 */
	public boolean canFinish(){
		boolean retVal = false;
		currPage = getContainer().getCurrentPage();
		
		if(currPage.equals(newPHIDAMPage)){
			if(newPHIDAMPage.pageComplete){
				retVal = true;
			}
		}
		else if(currPage.equals(newDEDBPage2)){
			if(newDEDBPage2.pageComplete){
				retVal = true;
			}else{
				retVal = false;
			}
		}
		else if(currPage.equals(newHSAMPage2)){
			if(newHSAMPage2.pageComplete){
				retVal = true;
			}else{
				retVal = false;
			}
		}
		else if(currPage.equals(newGSAMPage2)){
			if(newGSAMPage2.pageComplete){
				retVal = true;
			}else{
				retVal = false;
			}
		}
		else if(currPage.equals(newHIDAMPage2)){
			retVal = newHIDAMPage2.pageComplete;
		}
		return retVal;
	}
	
	/**
	 * Routing depends on the container's current page, not on the page argument, so the final page
	 * of each access type returns null and ends navigation there.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage currPage = getContainer().getCurrentPage();
		
		if(currPage.equals(newHSAMPage2)){
			return null;
		}
		if(currPage.equals(newGSAMPage2)){
			return null;
		}
		if(currPage.equals(newDEDBPage2)){
			return null;
		}
		if(currPage.equals(newPHIDAMPage)){
			return null;
		}
		if(currPage.equals(newHIDAMPage2)){
			return null;
		}
		
		// After the second common page, the chosen access type picks the next page by name; names
		// must match those given in addPages. An access type matching none of these falls through
		// to the default page order.
		if (page instanceof CreateNewDBDWizardPage2) {
			newDBDWizardPage2 = (CreateNewDBDWizardPage2) page;
			
			// equalsIgnoreCase is called on the returned access type, so a null access type would
			// throw here.
			if (newDBDWizardPage2.getAccessType().equalsIgnoreCase("PHIDAM") ) { //$NON-NLS-1$
				newPHIDAMPage = (CreateNewPHIDAMWizardPage) getPage("PHIDAM"); //$NON-NLS-1$
				return newPHIDAMPage;
			}else if (newDBDWizardPage2.getAccessType().equalsIgnoreCase("DEDB") ) { //$NON-NLS-1$
				newDEDBPage1 = (CreateNewDEDBWizardPage1) getPage("DEDB"); //$NON-NLS-1$
				return newDEDBPage1;
			}else if (newDBDWizardPage2.getAccessType().equalsIgnoreCase("HSAM")|| newDBDWizardPage2.getAccessType().equalsIgnoreCase("SHSAM") ) { //$NON-NLS-1$ //$NON-NLS-2$
				newHSAMPage1 = (CreateNewHSAMWizardPage1) getPage("HSAM"); //$NON-NLS-1$
				return newHSAMPage1;
			}else if (newDBDWizardPage2.getAccessType().equalsIgnoreCase("GSAM")) { //$NON-NLS-1$
				newGSAMPage1 = (CreateNewGSAMWizardPage1) getPage("GSAM"); //$NON-NLS-1$
				return newGSAMPage1;
			}else if (newDBDWizardPage2.getAccessType().equalsIgnoreCase("HIDAM") || newDBDWizardPage2.getAccessType().equalsIgnoreCase("HDAM")) { //$NON-NLS-1$ //$NON-NLS-2$
				// HDAM has the data set groups of HIDAM (the same data sets in the model), so it takes the HIDAM pages.
				newHIDAMPage1 = (CreateNewHIDAMWizardPage1) getPage("HIDAM"); //$NON-NLS-1$
				return newHIDAMPage1;
			}  
		}
		
		// Default ordering follows addPages order; the matching field is refreshed so later model
		// building reads the page actually shown.
		IWizardPage nextPage = super.getNextPage(page);
		if(nextPage instanceof CreateNewPHIDAMWizardPage){
			newPHIDAMPage = (CreateNewPHIDAMWizardPage) nextPage;
		}else if (nextPage instanceof CreateNewDEDBWizardPage1){
			newDEDBPage1 = (CreateNewDEDBWizardPage1) nextPage;
		}else if (nextPage instanceof CreateNewHSAMWizardPage1){
			newHSAMPage1 = (CreateNewHSAMWizardPage1) nextPage;
		}else if (nextPage instanceof CreateNewGSAMWizardPage1){
			newGSAMPage1 = (CreateNewGSAMWizardPage1) nextPage;
		}else if (nextPage instanceof CreateNewHIDAMWizardPage1){
			newHIDAMPage1 = (CreateNewHIDAMWizardPage1) nextPage;
		}
		
		return (nextPage);
	}
	
	//This method is to set the data to PHIDAM Dbd object model which we can marshall to create metadata
	public void createPHIDAMObjModel() throws ModelException{
		
		dbdModel = new DbdModel(newPHIDAMPage.getDBDName());
		dbdModel.setAccessType(newPHIDAMPage.getAccessType());
		dbdModel.setDatxexit(newPHIDAMPage.getDataExit());
		dbdModel.setOsAccess(newPHIDAMPage.getMethod());
		dbdModel.setPassword(newPHIDAMPage.getPW());
		dbdModel.setPsname(newPHIDAMPage.getPSName());
		dbdModel.setVersion(newPHIDAMPage.getVersion());
		
		ArrayList<DataExitRoutine> exits = newPHIDAMPage.getDataExitValues();
		for(int i=0;i<exits.size(); i++){
			dbdModel.addDataCaptureExitRoutine(exits.get(i));
		}
		
	 }
	
	//This method is to set the data to DEDB Dbd object model which we can marshall to create metadata
	public void createDEDBObjModel() throws ModelException{
		
		dbdModel = new DbdModel(newDEDBPage1.getDBDName());
		dbdModel.setAccessType(newDEDBPage1.getAccessType());
		dbdModel.setRMName((newDEDBPage1.getmod()));
		// Integer.valueOf throws NumberFormatException on an empty or non-numeric anchor value,
		// which performFinish catches as a general Exception.
		int anchPoint = Integer.valueOf(newDEDBPage1.getanch());
		dbdModel.setRmNameAnchorPoints(anchPoint);
		dbdModel.setXci(newDEDBPage1.getXCI());
		dbdModel.setVersion(newDEDBPage1.getVersion());
		
		// Data capture exits are read from the PHIDAM page here, not from a DEDB page.
		ArrayList<DataExitRoutine> exits = newPHIDAMPage.getDataExitValues();
		for(int i=0;i<exits.size(); i++){
			dbdModel.addDataCaptureExitRoutine(exits.get(i));
		}
		
		// Each area is passed to setArea in the order the page returns them.
		List<AreaStmt> areas = newDEDBPage2.getAreaValues();
		for(int i=0;i<areas.size(); i++){
			dbdModel.setArea(areas.get(i));
		}
	 }
	
	//This method is to set the data to HSAM Dbd object model which we can marshall to create metadata
	public void createHSAMObjModel() throws ModelException{
		
		dbdModel = new DbdModel(newHSAMPage1.getDBDName());
		dbdModel.setAccessType(newHSAMPage1.getAccessType());
		dbdModel.setDatxexit(newHSAMPage1.getDatxExit());
		
		dbdModel.setDdname1(newHSAMPage2.getDD1());
		dbdModel.setDdname2(newHSAMPage2.getDD2());
		
		// Both block factors are parsed unconditionally, so an empty field fails with
		// NumberFormatException; record lengths below are optional.
		int blkfact1 = Integer.parseInt((newHSAMPage2.getBlk1()).trim());
		int blkfact2 = Integer.parseInt((newHSAMPage2.getBlk2()).trim());
		dbdModel.setBLOCKBlkfact1(blkfact1);
		dbdModel.setBLOCKBlkfact2(blkfact2);
		
		String reclen1 = (newHSAMPage2.getRecLen1()).trim();
		String reclen2 = (newHSAMPage2.getRecLen2()).trim();
		if(reclen1 != "" && reclen1.length() != 0){ //$NON-NLS-1$  //$NON-NLS-2$
			int reclen1int = Integer.parseInt(reclen1);
			dbdModel.setRECORDReclen1(reclen1int);
		}
		if(reclen2 != "" && reclen2.length() != 0){ //$NON-NLS-1$  //$NON-NLS-2$
			int reclen2int = Integer.parseInt(reclen2);
			dbdModel.setRECORDReclen2(reclen2int);
		}
		
	 }
	
	//This method is to set the data to GSAM Dbd object model which we can marshall to create metadata
	public void createGSAMObjModel() throws ModelException{
		
		dbdModel = new DbdModel(newGSAMPage1.getDBDName());
		dbdModel.setAccessType(newGSAMPage1.getAccessType());
		dbdModel.setDatxexit(newGSAMPage1.getDatxExit());
		dbdModel.setOsAccess(newGSAMPage1.getMethod());
		dbdModel.setPassword(newGSAMPage1.getPW());

		dbdModel.setDdname1(newGSAMPage2.getDD1());
		dbdModel.setDdname2(newGSAMPage2.getDD2());
		
		/*These are optional fields from BSAM section. User might or might not have entered data in the row. 
		* We will intialise model object only if there is a value in them*/	
		String blkfact1 = (newGSAMPage2.getBlk1()).trim();
		if(blkfact1 != "" && blkfact1.length() != 0){ //$NON-NLS-1$  //$NON-NLS-2$
			int blkfact1int = Integer.parseInt(blkfact1);
			dbdModel.setBLOCKBlkfact1(blkfact1int);
		}
		
		String blkSize = (newGSAMPage2.getBlkSize()).trim();
		if(blkSize != "" && blkSize.length() != 0){ //$NON-NLS-1$  //$NON-NLS-2$
			int blkSizeint = Integer.parseInt(blkSize);
			dbdModel.setSize1(blkSizeint);
		}
		
		String reclen1 = (newGSAMPage2.getRecLen1()).trim();
		if(reclen1 != "" && reclen1.length() != 0){ //$NON-NLS-1$  //$NON-NLS-2$
			int reclen1int = Integer.parseInt(reclen1);
			dbdModel.setRECORDReclen1(reclen1int);
		}
		
		String reclen2 = (newGSAMPage2.getRecLen2()).trim();
		if(reclen2 != "" && reclen2.length() != 0){ //$NON-NLS-1$  //$NON-NLS-2$
			int reclen2int = Integer.parseInt(reclen2);
			dbdModel.setRECORDReclen2(reclen2int);
		}
		
		String recformat = null;
		String inputRecformat = newGSAMPage2.getRecFm();
		// substring(0, 2) takes the first two characters and needs at least two, e.g. "VB ..."
		// gives "VB"; DBDConstants.valueOf then needs that exact constant name or it throws
		// IllegalArgumentException.
		if(!inputRecformat.equals("") || (inputRecformat.length() != 0)){ //$NON-NLS-1$  //$NON-NLS-2$
			recformat = inputRecformat.substring(0, 2).trim();
			dbdModel.setRecfm(DBDConstants.valueOf(recformat));
		}
	 }
	
	//This method is to set the data to HIDAM Dbd object model which we can marshall to create metadata
	public void createHIDAMObjModel() throws ModelException{
		
		dbdModel = new DbdModel(newHIDAMPage1.getDBDName());
		dbdModel.setAccessType(newHIDAMPage1.getAccessType());
		// The page's combos hold YES/NO; their first letter is the model's Y/N.
		dbdModel.setDatxexit(YesnoType.fromValue(newHIDAMPage1.getDataExit().substring(0, 1)));
		dbdModel.setOsAccess(newHIDAMPage1.getMethod());
		dbdModel.setPassword(YesnoType.fromValue(newHIDAMPage1.getPW().substring(0, 1)));
		dbdModel.setVersion(newHIDAMPage1.getVersion());
		
		List<DataExitRoutine> exits = newHIDAMPage1.getDataExitValues();
		for(int i=0;i<exits.size(); i++){
			dbdModel.addDataCaptureExitRoutine(exits.get(i));
		}
		dbdModel.setHidamDataset(newHIDAMPage2.getDatasetValues());
	 }
	
	/**
	 * The access type checks run in a fixed order and the first match wins, so each earlier page's
	 * getAccessType is consulted before the later ones. If model building fails, the error is
	 * reported and finish returns false without writing.
	 */
	public boolean performFinish() {
		try {
			// HISAM and PHDAM have no pages of their own: getNextPage leads them to the PHIDAM page.
			if(java.util.Arrays.asList("PHIDAM", "HISAM", "PHDAM").contains(newPHIDAMPage.getAccessType().toUpperCase())){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				createPHIDAMObjModel();
			}else if(newDEDBPage1.getAccessType().equalsIgnoreCase("DEDB")){ //$NON-NLS-1$
				createDEDBObjModel();
			}else if(newHSAMPage1.getAccessType().equalsIgnoreCase("HSAM") ||newHSAMPage1.getAccessType().equalsIgnoreCase("SHSAM")){ //$NON-NLS-1$ //$NON-NLS-2$
				createHSAMObjModel();
			}else if(newGSAMPage1.getAccessType().equalsIgnoreCase("GSAM")){ //$NON-NLS-1$
				createGSAMObjModel();
			}else if(newHIDAMPage1.getAccessType().equalsIgnoreCase("HIDAM") || newHIDAMPage1.getAccessType().equalsIgnoreCase("HDAM")){ //$NON-NLS-1$ //$NON-NLS-2$
				createHIDAMObjModel();
			}
		} catch (ModelException e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);
			MessageDialog.openError(getShell(), "Error", e.getMessage()); //$NON-NLS-1$
			return false;
		} catch(Exception e){
			e.printStackTrace();
			MessageDialog.openError(getShell(), "Error", e.getMessage()); //$NON-NLS-1$
			return false;
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "performFinish(", e); //$NON-NLS-1$
			return false;
		}
		
		// Read on the UI thread before the runnable starts, since the operation may run on another
		// thread.
		final String containerName = newDBDWizardPage1.getProjectName();
	
		// Errors inside the operation are logged and rethrown, so the InvocationTargetException
		// dialog below reports them and finish returns false.
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(containerName, monitor);
				} catch (CoreException e) {
					logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
					logger.error(e);
					throw new InvocationTargetException(e);
				} catch(Throwable e){
					logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
					logger.error(e);
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// Forked, non-cancelable run: the progress monitor is shown but the user cannot
			// cancel.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error", realException.getMessage()); //$NON-NLS-1$
			return false;
		}
		
		// Switches to the perspective named in the wizard's extension configuration, set by
		// setInitializationData.
		BasicNewProjectResourceWizard.updatePerspective(config);
		return true;
	}
	/**
	 * Resolves the project by name and writes the DBD file into it; a missing or non-container
	 * resource becomes a CoreException.
	 */
	private void doFinish(String containerName, IProgressMonitor monitor) throws CoreException, IOException, ModelException {

		monitor.beginTask(WorkbenchPlugin.labels.getString("WB002"), 1); //$NON-NLS-1$
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = root.findMember(new Path(containerName));
		
		// findMember returns null for a name with no resource, so that case is checked first.
		if (resource == null || !resource.exists() || !(resource instanceof IContainer)) {
			throwCoreException(" \"" + containerName + "\" does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		IContainer container = (IContainer) resource;
		
		monitor.worked(1);
		
		marshallResources(container, monitor);
	}
	
	private void marshallResources (IContainer container, IProgressMonitor monitor) throws IOException, ModelException, CoreException {
		String projectName = container.getName();
	
		// Marshall the dbdModel object to a ByteArrayInputStream and create/update a dbd file
		ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
		
		// Marshalled fully into memory first so one input stream can feed either create or
		// setContents.
		dbdModel.marshall(dbdOutputStream);
		ByteArrayInputStream dbdInputStream = new ByteArrayInputStream(dbdOutputStream.toByteArray());
		
		IFile dbdMetadataFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdModel.getDBDName());
		// A new file is created; an existing one is overwritten with force and local history kept.
		if(!dbdMetadataFile.exists()){
			dbdMetadataFile.create(dbdInputStream, true, monitor);
		}else{
			dbdMetadataFile.setContents(dbdInputStream, true, true, monitor);
		}
		
	
	}
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
		
	}
	
	/**
	 * Wraps the message in an ERROR status under this plugin's id.
	 */
	private void throwCoreException(String message) throws CoreException {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, IStatus.OK, message, null);
		throw new CoreException(status);
	}
	
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		this.config = config;
	}
	
}
