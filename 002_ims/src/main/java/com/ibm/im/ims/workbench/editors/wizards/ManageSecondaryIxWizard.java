package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.metadata.dbd.DbTypeType;
import com.ibm.im.ims.metadata.dbd.IndexOsAccessType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.FieldModelImpl;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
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
import java.util.Vector;
import java.util.logging.Level;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class ManageSecondaryIxWizard extends Wizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA " +
    "(C) Copyright Example Vendor 2010, 2014. " +
    "All Rights Reserved. US Government " +
    "Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule " +
    "Contract with Example Vendor."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	ManageSecondaryIxWizardPage1 page1;
	ManageSecondaryIxWizardPage2 page2;
	ManageSecondaryIxWizardPage2a page2a;
	ManageSecondaryIxWizardPage3 page3;
	
	DbdModel newSecondaryIxDbd = null;
	private LogicalChildModel newLchild = null; //new logical child to be attached to current seg being edited
	
	DbdModel selectedSecondaryIxDbd = null;
	private LogicalChildModel selectedLchild = null; //Existing logical child attached to current segment
	
	
	public static final int CREATE_NEW_IX = 1; //user wants to create new secondary index
	public static final int EDIT_EXISTING_IX = 2; //user wants to edit an existing secondary index
	public static final int DELETE_EXISTING_IX = 3; //user wants to delete an existing logical child
	private int wizAction = CREATE_NEW_IX;
	private static final String PLUGIN_ID = "com.ibm.im.ims.workbench"; //$NON-NLS-1$
	private SegmentGEFModel gefSegment; //the segment currently being edited in GUI
	
	
	public SegmentGEFModel getGefSegment() {
		return gefSegment;
	}

	public void setGefSegment(SegmentGEFModel gefSegment) {
		this.gefSegment = gefSegment;
	}

		
	public ManageSecondaryIxWizard() {
		super();
		setWindowTitle(WorkbenchPlugin.labels.getString("WB301"));
		setHelpAvailable(false);
	}
	
	/**
	 * Create a nib logical child with extended field, or read in the existing
	 * logical child and secondary index
	 */
	public void populateLocalMetadata() throws CoreException, ModelException {
		if (getWizAction() == CREATE_NEW_IX) {
			if (newLchild == null) {
				newLchild = new LogicalChildModel();
				newLchild.createXdfld();
				newLchild.setXdfldName(page1.getNewXdfldName());
			}
		} else { //edit or delete is requested so read in metadata
			if (selectedLchild == null) {
				readInLchild();
			}
			
			if (selectedSecondaryIxDbd == null) {
				readInSecondaryIx();
			}
		}
	}
	
	private void readInLchild() {
		String xdfldName = null;
		if (getWizAction() == EDIT_EXISTING_IX) {
			xdfldName = page1.getExistingFldName();
		} else if (getWizAction() == DELETE_EXISTING_IX) {
			xdfldName = page1.getRemoveFldName();
		}
		
		selectedLchild = new LogicalChildModel();
		selectedLchild.createXdfld(); //add metadata xdfld element to logical child
		copyLchildAttrsFromMetadata(selectedLchild, xdfldName);
	}
	
	/**
	 * Fetch existing logical child metadata.
	 * Shallow copy.
	 */
	private void copyLchildAttrsFromMetadata(LogicalChildModel lchild, String xdfldName) {
		LogicalChildModel metadataLchild = getMetadataLchild(xdfldName);
		lchild.setXdfldName(metadataLchild.getXdfldName());
		lchild.setDbd(metadataLchild.getDbd());
		lchild.setName(metadataLchild.getName());
		lchild.setXfldSourceSegment(metadataLchild.getXfldSourceSegment());
		lchild.setXfldNullval(metadataLchild.getXfldNullval());
		lchild.setXfldIndexExitRoutine(metadataLchild.getXfldIndexExitRoutine());
		lchild.setXfldConst(metadataLchild.getXfldConst());
		
		List<String> srchFlds = metadataLchild.getSearch();
		if(srchFlds != null) {
			for (int i=0; i < srchFlds.size(); i++) {
				lchild.addSearchField(srchFlds.get(i));
			}
		}
		
		List<String> subseqFlds = metadataLchild.getSubsequence();
		if (subseqFlds != null) {
			for (int i=0; i < subseqFlds.size(); i++) {
				lchild.addSubsequenceField(subseqFlds.get(i));
			}
		}
		
		List<String> ddataFlds = metadataLchild.getDuplicateData();
		if (ddataFlds != null) {
			for (int i=0; i < ddataFlds.size(); i++) {
				lchild.addDuplicateDataField(ddataFlds.get(i));
			}	
		}
		
	}
	
	/**
	 * Update metadata for lchild
	 */
	private void copyLchildAttrsBackToMetadata(LogicalChildModel lchild) {
		String xdfldName = lchild.getXdfldName();
		LogicalChildModel metadataLchild = getMetadataLchild(xdfldName);
		metadataLchild.setXdfldName(lchild.getXdfldName());
		metadataLchild.setDbd(lchild.getDbd());
		metadataLchild.setName(lchild.getName());
		metadataLchild.setXfldSourceSegment(lchild.getXfldSourceSegment());
		metadataLchild.setXfldNullval(lchild.getXfldNullval());
		metadataLchild.setXfldIndexExitRoutine(lchild.getXfldIndexExitRoutine());
		metadataLchild.setXfldConst(lchild.getXfldConst());
		
		List<String> srchFlds = lchild.getSearch();
		if(srchFlds != null) {
			metadataLchild.clearSearchFields();
			for (int i=0; i < srchFlds.size(); i++) {
				metadataLchild.addSearchField(srchFlds.get(i));
			}
		}
		
		List<String> subseqFlds = lchild.getSubsequence();
		if (subseqFlds != null) {
			metadataLchild.clearSubsequenceFields();
			for (int i=0; i < subseqFlds.size(); i++) {
				metadataLchild.addSubsequenceField(subseqFlds.get(i));
			}
		}
		
		List<String> ddataFlds = lchild.getDuplicateData();
		if (ddataFlds != null) {
			metadataLchild.clearDuplicateDataFields();
			for (int i=0; i < ddataFlds.size(); i++) {
				metadataLchild.addDuplicateDataField(ddataFlds.get(i));
			}	
		}
	}
	
	/**
	 * Return the logical child being manipulated in the wizard, either a nib or
	 * an existing logical child model element
	 */
	public LogicalChildModel getLchild() {
		LogicalChildModel retVal = null;
		if (wizAction == CREATE_NEW_IX) {
			if (newLchild != null) {
				retVal = newLchild;
			} else {
				// Same lazy creation as in populateLocalMetadata, so whichever runs first builds
				// the new logical child from page1's xdfld name.
				newLchild = new LogicalChildModel();
				newLchild.createXdfld();
				newLchild.setXdfldName(page1.getNewXdfldName());
				retVal = newLchild;
			}
		} else if (wizAction == EDIT_EXISTING_IX || wizAction == DELETE_EXISTING_IX) {
			if (selectedLchild == null) {
				readInLchild();
			}
			retVal = selectedLchild;
		}
		return retVal;
	}
	
	
	public int getWizAction() {
		return wizAction;
	}
	
	public void setWizAction(int newAction) {
		wizAction = newAction;
	}
	
	/**
	 * Only called when editing or removing an existing secondary index, so trying to retrieve 
	 * it from model
	 */
	private void readInSecondaryIx() throws CoreException, ModelException {
		// For edit and delete this returns selectedLchild, reading it first if needed, so its dbd
		// attribute names the index DBD to unmarshal.
		LogicalChildModel lchild = getLchild();		
		String secondaryIxDBDName = lchild.getDbd();
		
		if (selectedSecondaryIxDbd == null) {
			// The index DBD is read whole from the project tree so that parts the wizard does not
			// show, such as OS access and the pointer segment, are kept when it is written back.
			selectedSecondaryIxDbd = ProjectTreeFileHelper.unmarshalDbd(secondaryIxDBDName, this.gefSegment.getDbGEFModel().getProjectName());
		} 
		copySecondaryIxAttrsFromMetadata(selectedSecondaryIxDbd, secondaryIxDBDName);
	}
	
	private void copySecondaryIxAttrsFromMetadata(DbdModel ixDbd, String secondaryIxDBDName) throws CoreException, ModelException {
		String projectName = this.gefSegment.getDbGEFModel().getProjectName();
		DbdModel metadataSecondaryIxDbd = ProjectTreeFileHelper.unmarshalDbd(secondaryIxDBDName,projectName);
		
		//Copy needed info from metadata onto local dbd before displaying
		ixDbd.setDbdName(metadataSecondaryIxDbd.getDBDName());
		// Access type is forced to INDEX on the local copy, so every index DBD this wizard writes
		// carries the INDEX type; an index DBD read whole keeps its access (setting it anew would
		// clear its OS access, data set and pointer segment length).
		if (ixDbd.getAccessType() != DBDConstants.INDEX) {
			ixDbd.setAccessType(DbTypeType.INDEX.toString());
		}
		ixDbd.setProt(metadataSecondaryIxDbd.getProt());
		ixDbd.setDoscomp(metadataSecondaryIxDbd.getDoscomp());
		ixDbd.setDatxexit(metadataSecondaryIxDbd.getDatxexit());
		ixDbd.setPassword(metadataSecondaryIxDbd.getPassword());
		ixDbd.getRootSegment().setName(metadataSecondaryIxDbd.getRootSegment().getName());	
	}
	
	@Override
	public boolean canFinish()  {

		boolean retVal = false;
		try  {
			// A page that has never been shown still counts here through isPageComplete; page3 is
			// not consulted at all.
			if (page1.isPageComplete() && page2.isPageComplete() && page2a.isPageComplete()) {
				retVal = true;
			}
			
			// Delete needs no input beyond page1's choice, so Finish is enabled whatever the other
			// pages report.
			if (getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
				retVal = true;				
			}

		}catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e);
			logger.error(e);
		}
		return retVal;
	}
	
	@Override
	public boolean performFinish() {		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "performFinish()", new Object[] {});
		}
		
		//First update the project tree segment model with new or revised logical child
		//Then once finish button is clicked update actual metadata files in project tree
		if (getWizAction() == CREATE_NEW_IX) {
			SegmentModel seg = gefSegment.getSegmentModel();
			
			//Attach logical child to segment in editor model
			seg.addLogicalChild(getLchild());
			
			//Update logical child with parms from wizard
			updateLchildWithUserInput(getLchild());
			try {
				updateSecondaryIxDBD();
			}catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e);
				logger.error(e);
				seg.removeLogicalChild(getLchild());
				newSecondaryIxDbd = null;
				MessageDialog.openError(getShell(), "Error", e.getMessage()); //$NON-NLS-1$
				return false;
			}
		} else if (getWizAction() == EDIT_EXISTING_IX) {
			//copy parms from wizard onto new lchild in memory
			updateLchildWithUserInput(getLchild());
			//copy parms from editted lchild back onto metadata lchild in the editor model
			copyLchildAttrsBackToMetadata(getLchild());
			try {
				updateSecondaryIxDBD();
			}catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e);
				logger.error(e);
				MessageDialog.openError(getShell(), "Error", e.getMessage()); //$NON-NLS-1$
				return false;
			}	
		} else if (getWizAction() == DELETE_EXISTING_IX) {
			//read in target of removal, if it hasn't happen already
			if (selectedSecondaryIxDbd == null) {
				try {
					readInSecondaryIx();
				}catch (Throwable e) {
					logger.throwing(this.getClass().getName(), "performFinish()", e);
					logger.error(e);
					selectedSecondaryIxDbd = null;
					MessageDialog.openError(getShell(), "Error", e.getMessage()); //$NON-NLS-1$
					return false;
				}	
			}
			
			SegmentModel seg = gefSegment.getSegmentModel();
			// Removal must use the instance already held in the segment's logical child list,
			// because the wizard's working copy is a separate object built by readInLchild and
			// would not match the entry being removed.
			LogicalChildModel lchildForRemoval = getMetadataLchild(page1.getRemoveFldName()); //must be from metadata for remove
			seg.removeLogicalChild(lchildForRemoval);
		}
		

		
		// Exceptions from doFinish are passed on to the caller below.
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException {
				try {
					doFinish(monitor);
				}catch (Throwable e) {
					logger.throwing(this.getClass().getName(), "performFinish()", e);
					logger.error(e);
					throw new InvocationTargetException(e);
				}finally {
					monitor.done();
				}
			}
		};
		try {
			// Runs forked and not cancelable. Exceptions thrown by doFinish reach the
			// InvocationTargetException branch, so Finish then returns false.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e);
			logger.error(e);
			return false;
		} catch (InvocationTargetException e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e);
			logger.error(e);
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error", realException.getMessage()); //$NON-NLS-1$
			if (getWizAction() == CREATE_NEW_IX) {
				gefSegment.getSegmentModel().removeLogicalChild(getLchild());
				newSecondaryIxDbd = null;
			}
			return false;
		}catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e);
			logger.error(e);
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "performFinish()", new Object[] {});
		}
		return true;

	}
	
	/**
	 * Update metadata files with changes to the logical and secondary ix dbd
	 */
	private void doFinish(IProgressMonitor monitor) throws CoreException, IOException, ModelException, JAXBException {
		monitor.beginTask(WorkbenchPlugin.labels.getString("WB002"), 1); //$NON-NLS-1$
		String projectName = this.gefSegment.getDbGEFModel().getProjectName();
		// The owning DBD is always rewritten first, since the logical child was already attached,
		// edited or removed on its segment model before this runs; only then is the index DBD
		// written or, for delete, its metadata file removed.
		marshallResource(projectName, this.gefSegment.getDbGEFModel().getDbdModel(), monitor);
		if (getWizAction() == CREATE_NEW_IX || getWizAction() == EDIT_EXISTING_IX) {
			marshallResource(projectName, getSecondaryIxDbd(), monitor);
		} else {
			// Delete relies on selectedSecondaryIxDbd having been read before performFinish
			// reaches this point; if reading it failed, performFinish returned before running this.
			ProjectTreeFileHelper.deleteDbdMetadataFile(projectName, selectedSecondaryIxDbd.getDBDName());
		}
		monitor.worked(1);
	}

		
	/**
	 * Fetch the logical child with the given xdfld name from existing metadata
	 * on current segment
	 */
	private LogicalChildModel getMetadataLchild(String xdfldName) {
		LogicalChildModel retVal = null;
		SegmentGEFModel gefSeg = getGefSegment();
		SegmentModel seg = gefSeg.getSegmentModel();
		List<LogicalChildModel> lchildList = seg.getLogicalChildList();
		if (lchildList != null && lchildList.size() > 0) {
			for (int i=0; i < lchildList.size(); i++) {
				LogicalChildModel lchild = lchildList.get(i);
				// Matching is case-insensitive and the first match wins, so two logical children
				// whose xdfld names differ only in case cannot be told apart. A null xdfldName
				// throws here when the list is non-empty.
				if (xdfldName.equalsIgnoreCase(lchild.getXdfldName())) {
					retVal = lchild;
					break;
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Return the source segment chosen in the wizard, either the segment
	 * being edited or another segment of its dbd.
	 */
	public SegmentModel getSourceSegment() {
		String srcSegName = page2.getSrcSeg();
		if (gefSegment.getSegmentName().equalsIgnoreCase(srcSegName)) {
			return gefSegment.getSegmentModel();
		} else {
			// Any other name is looked up in the DBD owning the edited segment; the result may be
			// null if no segment there has that name.
			DbdModel dbd = gefSegment.getSegmentModel().getDbdModel();
			return dbd.getSegment(srcSegName);
		}
	}
	
	/**
	 * Clears the cached existing child and index DBD so the next access reads them again for the
	 * newly chosen index.
	 */
	public void newSecondaryIxWasSelected() {
		page2.newSecondaryIxWasSelected();
		page2a.newSecondaryIxWasSelected();
		page3.newSecondaryIxWasSelected();
		selectedLchild = null;
		selectedSecondaryIxDbd = null;
	}
	
	/**
	 * 
	 * @return secondary index metadata object, either for create (current nib info)
	 * or existing secondary index (the project tree metadata updated with fresh attributes)
	 */
	public DbdModel getSecondaryIxDbd() throws ModelException, CoreException {
		DbdModel retVal = null;
		if (getWizAction() == CREATE_NEW_IX) {
			if (newSecondaryIxDbd == null) {
				newSecondaryIxDbd = new DbdModel(page2a.getIxDBDName());
				newSecondaryIxDbd.setAccessType(DbTypeType.INDEX.toString());
			}
			retVal = newSecondaryIxDbd;
		} else { //edit or delete existing ix	
			if (selectedSecondaryIxDbd == null) {
				readInSecondaryIx();
			}
			retVal = selectedSecondaryIxDbd;
		}
		
		return retVal;
	}
	
	private void updateSecondaryIxDBD() throws ModelException, CoreException {
		DbdModel secondaryIxDbd = getSecondaryIxDbd();
		// Access type is set only when it is still null, which keeps the INDEX value already set
		// by getSecondaryIxDbd or readInSecondaryIx.
		if (secondaryIxDbd.getAccessType() == null) {
			secondaryIxDbd.setAccessType(DbTypeType.INDEX.toString());
		}
		// Widget values are copied only after page2a has built its controls; otherwise the DBD
		// keeps the values read from metadata or given at creation.
		if (page2a.isWidgetsInitialized()) {
			secondaryIxDbd.setDbdName(page2a.getIxDBDName());
			// The pointer segment name is used as both the IMS name and the name of the index root
			// segment.
			secondaryIxDbd.getRootSegment().setImsName(page2a.getPointerSegName());
			secondaryIxDbd.getRootSegment().setName(page2a.getPointerSegName());
			secondaryIxDbd.setProt(page2a.getProt());
			secondaryIxDbd.setDoscomp(page2a.getDoscomp());
			secondaryIxDbd.setDatxexit(page2a.getDataXexit());
			secondaryIxDbd.setPassword(page2a.getPassword());
		}
		// A new index DBD gets its OS access, the search fields followed by the subsequence fields
		// as the key of its pointer segment and the LCHILD that points at the target segment
		// through the XDFLD.
		if (getWizAction() == CREATE_NEW_IX) {
			secondaryIxDbd.setOsAccess(IndexOsAccessType.VSAM.value());
			secondaryIxDbd.setDdname1(secondaryIxDbd.getDBDName()); // its data set is named after the DBD
			SegmentModel pointerSeg = secondaryIxDbd.getRootSegment();
			int start = 1;
			List<String> keyNames = new ArrayList<String>(getLchild().getSearch());
			keyNames.addAll(getLchild().getSubsequence());
			for (String name : keyNames) {
				FieldModel searchField = getSourceSegment().getFieldWithImsNameOrAlias(name);
				if (searchField == null) continue; // system-related fields (/SX, /CX) are not copied
				FieldModel keyField = new FieldModelImpl((FieldModelImpl) searchField);
				keyField.setStartPos(start);
				keyField.setSeqType(start == 1 ? DBDConstants.U : null);
				start += keyField.getBytes();
				pointerSeg.addField(keyField);
			}
			pointerSeg.setMaxBytes(start - 1);
			LogicalChildModel target = new LogicalChildModel();
			target.setName(gefSegment.getSegmentModel().getImsName());
			target.setDbd(gefSegment.getDbGEFModel().getDbdName());
			target.setIndex(getLchild().getXdfldName());
			pointerSeg.addLogicalChild(target);
		}
	}
	
	public void resetDdataTable() {
		getLchild().clearDuplicateDataFields();
        if(page3.isWidgetsInitialized()) {
			page3.resetDdataTable();
		}
	}
	
	/**
	 * Shallow copy of user updates to the index logical child metadata
	 * This is the metadata (either nib or existing selected by user).  This will be updated
	 * on client's behalf when wizard finishes.
	 */
	private void updateLchildWithUserInput(LogicalChildModel lChild) {
		if (getWizAction() == CREATE_NEW_IX) {
			//Update with fresh xdfld name
			lChild.createXdfld(); //add metadata xdfld element to logical child
			lChild.setXdfldName(page1.getNewXdfldName());
			lChild.setXdfldImsName(page1.getNewXdfldName()); // the typed name is also the IMS name
		}
		
		if (page2a.isWidgetsInitialized()) {
			lChild.setDbd(page2a.getIxDBDName());
			lChild.setName(page2a.getPointerSegName());
		}
		// Every logical child written by this wizard gets the INDX pointer, whatever it held
		// before.
		lChild.setPointer(DBDConstants.INDX);
		
		Vector<String>searchFields = page2.getCheckedSrchFields();
		// Lists are replaced only when the page has initialized its widgets; otherwise the values
		// read from metadata stay as they were.
		if (searchFields != null && page2.isWidgetsInitialized()) { //null or empty searchFields vector is ok
			lChild.clearSearchFields();
			for (int i=0; i< searchFields.size(); i++) {
				lChild.addSearchField(searchFields.elementAt(i));
			}
		}
		
		Vector<String>subseqFields = page2.getCheckedSubSeqFields(); 
		if (subseqFields != null && page2.isWidgetsInitialized()) { //null or empty subseqFields vector is ok
			lChild.clearSubsequenceFields();
			if (subseqFields != null && page2.isWidgetsInitialized())
			for (int i=0; i< subseqFields.size(); i++) {
				lChild.addSubsequenceField(subseqFields.elementAt(i));
			}
		}
		
		Vector<String>ddataFields = page3.getDdataItems();
		if (ddataFields != null && page3.isWidgetsInitialized()) { //null or empty ddata vector is ok
			lChild.clearDuplicateDataFields();
			for (int i=0; i<ddataFields.size(); i++) {
				lChild.addDuplicateDataField(ddataFields.elementAt(i));
			}
		}
		
		if (page2.isWidgetsInitialized()) {
			lChild.setXfldSourceSegment(page2.getSrcSeg());
		}
		
		if (page3.isWidgetsInitialized()) {
			lChild.setXfldIndexExitRoutine(page3.getExtRtn());
			lChild.setXfldNullval(page3.getNullVal());
			lChild.setXfldConst(page3.getConst());
		}
	}
	
	
	private void marshallResource(String projectName, DbdModel dbdModel, IProgressMonitor monitor) throws IOException, ModelException, CoreException {
		// Output stream to write the dbd model to
		ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
		// The DBD is marshalled fully into memory first, so a marshalling failure throws before
		// the project file is created or changed.
		dbdModel.marshall(dbdOutputStream);

		// Now create a new input stream with the contents of the
		// output stream.  Note that closing a ByteArrayOutput stream
		// has no effect
		ByteArrayInputStream dbdInputStream =
			new ByteArrayInputStream(dbdOutputStream.toByteArray());

		IFile dbdMetadataFile =  ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdModel.getDBDName());
		// Write contents to the file
		if (!dbdMetadataFile.exists()) {
			// The force flag lets create and setContents go ahead even when the workspace is out
			// of sync with the file system.
			dbdMetadataFile.create(dbdInputStream, true, monitor);
		} else {
			dbdMetadataFile.setContents(dbdInputStream, true, true, monitor);
		}
	}

	@Override
	public void addPages() {
		try {
			// Page order here sets the wizard's navigation order: page1, page2, page2a, page3.
			page1 = new ManageSecondaryIxWizardPage1("SECINDEX1");
			page2 = new ManageSecondaryIxWizardPage2("SECINDEX2");
			page2a = new ManageSecondaryIxWizardPage2a("SECINDEX2A");
			page3 = new ManageSecondaryIxWizardPage3("SECINDEX3");
			addPage(page1);
			addPage(page2);
			addPage(page2a);
			addPage(page3);
		}catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e);
			logger.error(e);
		}
	}
}
