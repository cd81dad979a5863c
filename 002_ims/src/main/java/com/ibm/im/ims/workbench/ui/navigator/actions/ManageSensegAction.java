package com.ibm.im.ims.workbench.ui.navigator.actions;

import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerPCBTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerSensegTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerTreeFolder;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerTreeObject;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.part.FileEditorInput;

/**
 * 
 * The {@code ManageSensegAction} class opens PSB Summary page and launches Edit Senseg or Senfld wizard
 * 
 *         This class is called from the PSB Workbench Navigator
 * 
 *
 */
public class ManageSensegAction extends ActionDelegate {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private IMSExplorerSensegTreeObject selectSenSegment;

	public static final String ResourceMultiPageEditorPsbId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorPsb"; //$NON-NLS-1$

	private static final String SensegActionId = "com.ibm.im.ims.workbench.popup.actions.EditSenseg"; //$NON-NLS-1$

	private static final String SenFldActionId = "com.ibm.im.ims.workbench.popup.actions.EditSenFld"; //$NON-NLS-1$

	private String actionId;

	/**
	 * @param action IAction
	 * @see ActionDelegate#init(IAction)
	 */
	public void init(IAction action) {
		super.init(action);
	}

	/**
	 * @param action IAction
	 * @see ActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

		// The whole run body, including the null check, sits in the try, so any Throwable is
		// logged and not rethrown.
		try {
			if (selectSenSegment == null)
				return;

			actionId = action.getId();

			// Get PSB file
			IFile psbFile = getPsbFile(selectSenSegment);

			// Get active workbench window
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();

			ResourceMultiPageEditor psbEditor = null;
			// Check if the PSB editor is already visible
			IViewPart vp = page.findView(ManageSensegAction.ResourceMultiPageEditorPsbId);

			if (vp == null) {
				// Open the PSB editor (multi-page)
				psbEditor = (ResourceMultiPageEditor) page
						.openEditor(new FileEditorInput(psbFile), ManageSensegAction.ResourceMultiPageEditorPsbId);
			} else {
				psbEditor = (ResourceMultiPageEditor) vp;
			}
			// The DB PCB row is selected and the summary page activated first, so the current page
			// holds that PCB's graphical view before the segment is looked up in it.
			if (actionId.equals(SensegActionId) || actionId.equals(SenFldActionId)) {
				// Open the PSB Summary page  and open the DB PCB GEF editor page
				ManageGraphicalAction.openPcbGraphicalEditor(psbEditor, window, getPcbName(selectSenSegment));
				openSensegSenFldWizard(psbEditor, window);
			}
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/**
	 * @param action IAction
	 * @param selection ISelection
	 * @see ActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(final IAction action, final ISelection selection) {

		super.selectionChanged(action, selection);
		if (selection instanceof IStructuredSelection) {
			Object obj = (((IStructuredSelection) selection).getFirstElement());
			// Only a segment as first element enables the action; any other selection clears it.
			if (obj instanceof IMSExplorerSensegTreeObject) {
				selectSenSegment = (IMSExplorerSensegTreeObject) obj;
			} else
				selectSenSegment = null;
		}
	}

	/*
	 * Get PCB name from SensegObject
	 */
	private String getPcbName(IMSExplorerSensegTreeObject senSegTO) {

		// walk up the parent chain from the currently selected SensegTreeObject to find the PCB name
		Object parent = senSegTO.getParent();
		// The walk ends at the first PCB ancestor, or returns null when a parent is neither a PCB
		// nor a tree object.
		while (parent != null) {
			if (parent instanceof IMSExplorerPCBTreeObject)
				return ((IMSExplorerPCBTreeObject) parent).getName();
			else if (parent instanceof IMSExplorerTreeObject)
				parent = ((IMSExplorerTreeObject) parent).getParent();
			else
				parent = null;
		}

		// If no PCB name, return null
		return null;
	}

	/**
	 * @param psbEditor ResourceMultiPageEditor
	 * @param window IWorkbenchWindow
	 * @throws ModelException
	 */
	private void openSensegSenFldWizard(ResourceMultiPageEditor psbEditor, IWorkbenchWindow window)
			throws ModelException {

		SegmentGEFModel gefSegment = getSegGEFModel(psbEditor); // Model of the selected segment

		// If no segment in the current graphical page has the selected name, no wizard opens.
		if (gefSegment == null) {
			return;
		} else {
			// open Edit senseg wizard
			if (actionId.equals(SensegActionId))
				psbEditor.launchEditSenSegSenField(gefSegment, window);
			// open Edit Senfld wizard
			if (actionId.equals(SenFldActionId))
				psbEditor.launchManageSenflds(gefSegment, window);
		}

	}

	/**
	 * @param psbEditor ResourceMultiPageEditor
	 * @return
	 * 
	 *         Returns the Segment GEF model based on the selected segment name, or null if none matches
	 */
	private SegmentGEFModel getSegGEFModel(ResourceMultiPageEditor psbEditor) {

		// Only direct children of the current page's root edit part are searched, so segments
		// nested deeper are not found.
		EditPart editPart_parent = psbEditor.getCurrentPage().getEditPart();

		List<?> editParts2 = editPart_parent.getChildren();

		for (Object child : editParts2) {
			if (child instanceof SegmentEditPart) {
				SegmentEditPart sep = (SegmentEditPart) child;
				SegmentGEFModel gefSegment = (SegmentGEFModel) sep.getModel();
				// The first segment whose name equals the tree object's name is returned; later
				// ones with the same name are ignored.
				if (gefSegment.getSegmentName().equals(selectSenSegment.getName()))
					return gefSegment;
			}

		}

		return null;
	}

	/*
	 * Returns PSB file from PCB tree object
	 */
	public IFile getPsbFile(IMSExplorerTreeObject pcbTreeObject) {

		// Get PSB file associated with the Navigator PSB folder
		Object parent = pcbTreeObject.getParent();
		if (parent instanceof IFile && ((IFile) parent).getFileExtension().equalsIgnoreCase("psb")) return (IFile) parent;
		if (parent instanceof IMSExplorerTreeFolder) {
			if (((IMSExplorerTreeFolder) parent).getParent() instanceof PsbModel) {
				IFile psbFile = ((IMSExplorerTreeFolder) parent).getParentFile();
				return psbFile;
			}
		} else if (parent instanceof IMSExplorerTreeObject)
			// Go another level up
			return getPsbFile((IMSExplorerTreeObject) parent);

		return null;
	}

}
