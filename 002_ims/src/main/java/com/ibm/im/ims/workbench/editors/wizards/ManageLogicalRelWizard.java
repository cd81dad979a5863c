/*
 * Wizard that gives the segment held by a GEF model a logical parent chosen on the first page.
 * setGefSegment must be called before finishing, because doFinish dereferences that segment. On
 * finish, the work runs through the wizard container as a forked, non-cancelable operation.
 * doFinish adds a logical-child entry and a virtual logical child segment under the chosen parent,
 * points the child segment at that parent, then marshals both DBD models to their project metadata
 * files. An InterruptedException or an InvocationTargetException makes performFinish return false;
 * the second also opens an error dialog with the wrapped message.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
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
import java.util.logging.Level;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * @see IWizard
 */
public class ManageLogicalRelWizard extends Wizard {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Supplies the parent DBD and segment name read in doFinish. Its completeness alone decides
	 * canFinish.
	 */
	private ManageLogicalRelWizardPage1 page1;

	private ManageLogicalRelWizardPage2 page2;
	
	/**
	 * The child side of the new relationship. It stays null until setGefSegment is called.
	 */
	private SegmentGEFModel gefSegment;
	
	public ManageLogicalRelWizard() {
		super();

		setWindowTitle(WorkbenchPlugin.labels.getString("WB312")); //$NON-NLS-1$
		setHelpAvailable(false);
	}

	public void setGefSegment(SegmentGEFModel gefSegment) {
		this.gefSegment = gefSegment;
	}
	
	/**
	 * @see IWizard#performFinish()
	 */
	public boolean performFinish() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}

		// The runnable logs every Throwable from doFinish and rethrows it wrapped, then always ends
		// the monitor. Failures inside doFinish therefore reach the InvocationTargetException catch
		// block below.
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(monitor);
				} catch (Throwable e) {
					logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
					logger.error(e);
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// Passing fork=true runs the operation outside the UI thread. Passing cancelable=false
			// means the user cannot interrupt it.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);
			return false;
		} catch (InvocationTargetException e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);

			Throwable realException = e.getTargetException();
			// Shows the message of the exception thrown inside doFinish, not of the wrapper.
			// Returning false leaves the wizard open.
			MessageDialog.openError(getShell(), "Error", realException.getMessage()); //$NON-NLS-1$
			return false;
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "performFinish()", e); //$NON-NLS-1$
			logger.error(e);
		}
		

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$
		}

		return true;
	}



	private void doFinish(IProgressMonitor monitor) throws CoreException, IOException, ModelException,
			JAXBException {

		// One unit of work in total, completed by worked(1) at the end.
		monitor.beginTask(WorkbenchPlugin.labels.getString("WB002"), 1); //$NON-NLS-1$
		
		// find the logical parent segment
		DbdModel lParentDbd = page1.getLParentDbd();
		String lParentSegName = page1.getLParentSegName();
		// The segment is looked up by the name chosen on page one, within that page's DBD.
		SegmentModel lParentSeg = lParentDbd.getSegment(lParentSegName);

		// add lchild
		LogicalChildModel lchild = new LogicalChildModel();
		// The logical-child entry names the child segment by its DBD and segment name. It uses
		// DBLE pointers, and "dummy" is set as its pair.
		lchild.setDbd(gefSegment.getDbGEFModel().getDbdName());
		lchild.setName(gefSegment.getSegmentName());
		lchild.setPointer(DBDConstants.DBLE);
		lchild.setPair("dummy"); //$NON-NLS-1$
		
		
		lParentSeg.addLogicalChild(lchild);
		
		// add virtual logical child
		SegmentModel vlcSeg = new SegmentModel(lParentSeg, lParentDbd);
		// The virtual segment is named "dummy" for both its name and its IMS name. Its source
		// points back at the child's DBD and segment, with source data set to Y.
		vlcSeg.setName("dummy"); //$NON-NLS-1$
		vlcSeg.setImsName("dummy"); //$NON-NLS-1$
		vlcSeg.setSegmentSourceDbname(gefSegment.getDbGEFModel().getDbdName());
		vlcSeg.setSegmentSourceSegName(gefSegment.getSegmentName());
		vlcSeg.setSegmentSourceData(DBDConstants.Y);


		
		lParentSeg.addNewSegment(vlcSeg);
		
		
		// Change child segment
		SegmentModel lChildSeg = gefSegment.getSegmentModel();
		// The child records the parent DBD name, the parent's IMS name, a virtual LPCK, and
		// LTWINBWD set to Y.
		lChildSeg.setLogicalParentDbdName(lParentDbd.getDBDName());
		lChildSeg.setLogicalParentName(lParentSeg.getImsName());
		lChildSeg.setLogicalParentLpck(DBDConstants.VIRTUAL);
		lChildSeg.setLtwinbwd(DBDConstants.Y);
		
		/* model changes have been made, so marshall these resources we are changing */
		String projectName = gefSegment.getDbGEFModel().getProjectName();
		// The parent DBD is written first, then the DBD that owns the child segment. Both are
		// changed above, so both must be saved.
		marshallResource(projectName, lParentDbd, monitor);
		marshallResource(projectName, gefSegment.getDbGEFModel().getDbdModel(), monitor);
		
		// Completes the single unit of work begun at the start of doFinish.
		monitor.worked(1);
	}

	public SegmentGEFModel getGefSegment() {
		return gefSegment;
	}
	

	/**
	 * Marshalls the DBD model and writes it to the project's DBD metadata file,
	 * creating the file if it does not exist.
	 */
	private void marshallResource(String projectName, DbdModel dbdModel, IProgressMonitor monitor)
			throws IOException, ModelException, CoreException {

		// Marshals fully into memory first, so the file is touched only once the bytes are ready.
		ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();
		dbdModel.marshall(dbdOutputStream);
		ByteArrayInputStream dbdInputStream = new ByteArrayInputStream(
				dbdOutputStream.toByteArray());

		IFile dbdMetadataFile = ProjectTreeFileHelper.getDbdMetadataFile(
				projectName, dbdModel.getDBDName());
		// A missing file is created. An existing one has its contents replaced, with force and
		// keep-history both set to true.
		if (!dbdMetadataFile.exists()) {
			dbdMetadataFile.create(dbdInputStream, true, monitor);
		} else {
			dbdMetadataFile.setContents(dbdInputStream, true, true, monitor);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		// Only the first page must be complete; the second page is not checked. Any exception is
		// logged and leaves the result false.
		boolean retVal = false;

		try {
			if (page1.isPageComplete()) {
				retVal = true;
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e); //$NON-NLS-1$
			logger.error(e);
		}

		return retVal;
	}

	/**
	 * Adds the pages to the wizard.
	 */
	@Override
	public void addPages() {
		// Any failure while creating or adding the pages is logged and swallowed rather than
		// thrown.
		try {
			page1 = new ManageLogicalRelWizardPage1(
					"LOGREL1"); //$NON-NLS-1$
			page2 = new ManageLogicalRelWizardPage2(
					"LOGREL2"); //$NON-NLS-1$
			addPage(page1);
			addPage(page2);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

}
