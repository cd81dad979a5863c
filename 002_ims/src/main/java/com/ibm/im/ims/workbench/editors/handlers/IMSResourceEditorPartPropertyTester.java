/*
 * Answers boolean properties for expressions that enable UI contributions. For an
 * IMSResourceEditorPart receiver, it reads the editor's DbGEFModel and returns one of its flags,
 * or the negation of one, chosen by the property name. For an IMSExplorerSegmentTreeObject, it
 * finds the segment's DBD file, parses it into a DbdModel and answers only isPhysicalDb. Unknown
 * receivers and properties give false, and so does any exception. args and expectedValue are not
 * read.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.parts.IMSResourceEditorPart;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerSegmentTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.actions.ManageArtifactAction;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Determine the state of the resource editor depending on the type of
 * database model: DBD or PSB and in the context of the projectPart
 *
 */
public class IMSResourceEditorPartPropertyTester extends PropertyTester {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. "         //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	/** Plugin logger */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		// Entry and exit are logged on every call, without the level check used by the handlers.
		logger.entering(this.getClass().getName(),
				"test(Object receiver, String property, Object[] args, Object expectedValue)"); //$NON-NLS-1$

		boolean retVal = false;
		try {
			if (receiver instanceof IMSResourceEditorPart) {
				DbGEFModel gefDb = ((IMSResourceEditorPart) receiver)
						.getDbGefModel();
				// Assertion is correct if the model type is PSB
				if ("isPsbEditor".equals(property)) { //$NON-NLS-1$
					retVal = gefDb.isPsb();
				}
				else if("isDbdEditor".equals(property)) { //$NON-NLS-1$
					if (gefDb.isPsb()) {
						retVal = false;
					} else {
						retVal = true;
					}
				} 
				else if ("isNotInLogicalViewMode".equals(property)) { //$NON-NLS-1$
					if (gefDb.isInLogicalViewMode()) {
						retVal = false;
					} else {
						retVal = true;
					}
				}
				else if ("isNotInRelDbViewMode".equals(property)) { //$NON-NLS-1$
					if (gefDb.isInDisplayRelatedDBDsMode()) {
						retVal = false;
					} else {
						retVal = true;
					}
				}
				else if ("isInRelDbViewMode".equals(property)) { //$NON-NLS-1$
					retVal = gefDb.isInDisplayRelatedDBDsMode();
				}
				else if ("isInLogicalViewMode".equals(property)) {
					retVal = gefDb.isInLogicalViewMode();
				}
				else if ("isPhysicalDb".equals(property)) {
					retVal = gefDb.isPhysicalDb();
				}
				else if ("isInApplicationMode".equals(property)) {
					retVal = gefDb.isApplicationView();
				}
				else if ("isInPCBEditMode".equals(property)) {
					retVal = gefDb.isInPCBEditMode();
				}
				else if ("isOnlyOnePartSelected".equals(property)) {
					// True only when exactly one part is selected; none or several give false. The
					// selection is read through the model's editorPage field.
					List editParts = gefDb.editorPage.getSelectedParts();
					if (editParts.size() == 1) {
						retVal = true;
					}
				}
				else if ("isNotMSDB".equals(property)) {
					retVal = gefDb.isNotMSDB();
				}
				
			}
			else if (receiver instanceof IMSExplorerSegmentTreeObject) {
				IMSExplorerSegmentTreeObject selectedSegment =(IMSExplorerSegmentTreeObject)receiver;
				IWorkbenchWindow window =PlatformUI.getWorkbench().getActiveWorkbenchWindow(); 
				IWorkbenchPage page =window.getActivePage(); 	
				page.findView ("com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$

				// The DBD file is located and its contents parsed anew on every test call for a
				// segment.
				IFile dbdFile = ManageArtifactAction.getDbdFile(selectedSegment);
				DbdModel dbdModel = new DbdModel(dbdFile.getContents());
				if ("isPhysicalDb".equals(property)) { //$NON-NLS-1$
					// True for every access type except LOGICAL; other properties asked of a
					// segment receiver stay false.
					retVal = !(dbdModel.getAccessType() == DBDConstants.LOGICAL);
				}
			}

		} catch (Throwable e) {
			// Each branch assigns retVal as its last step, so an exception leaves it false and the
			// tester answers false.
			logger.throwing(this.getClass().getName(),
					"test(Object receiver, String property, Object[] args, Object expectedValue)", e); //$NON-NLS-1$
			logger.error(e);
		}
		// The exit record includes the property and the result, which shows why a contribution was
		// enabled or not.
		logger
				.exiting(
						this.getClass().getName(),
						"test(Object receiver, String property, Object[] args, Object expectedValue)", "For property: " + property + " returning: " + retVal); //$NON-NLS-1$ //$NON-NLS-2$
		return retVal;
	}

}
