package com.ibm.im.ims.workbench.ui.navigator.actions;

import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerPCBTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerTreeFolder;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerTreeObject;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.part.FileEditorInput;

/**
 * 
 * The {@code ManageGraphicalAction} class implements the <code>Edit Graphical</code> view menu action to open the DB PCB
 * editor in the Graphical (hierarchical) PSB editor mode.
 * 
 *         This class is called from the PSB Workbench Navigator
 * 
 *
 */
public class ManageGraphicalAction extends ActionDelegate {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private IMSExplorerPCBTreeObject selectedDbPcb;

	public final static String LAUNCH_PSB_SUMMARY_EDITOR_ID = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorPsb"; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();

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
		// Nothing happens unless the last selection was a PCB tree object.
		if (selectedDbPcb == null)
			return;

		// Get PSB file
		IFile psbFile = getPsbFile(selectedDbPcb);

		// Get active workbench window
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();

		// Any Throwable, including a null PSB file or a failed cast to ResourceMultiPageEditor, is
		// logged and not rethrown, so the menu action never fails outward.
		try {
			ResourceMultiPageEditor psbEditor;

			// Check if the PSB editor is already visible
			IViewPart vp = page.findView(LAUNCH_PSB_SUMMARY_EDITOR_ID);

			// Open the PSB Summary page (open editor if not already open)
			if (vp == null)
				// Open the PSB editor (multi-page)
				psbEditor = (ResourceMultiPageEditor) page
						.openEditor(new FileEditorInput(psbFile), LAUNCH_PSB_SUMMARY_EDITOR_ID);
			else
				psbEditor = (ResourceMultiPageEditor) vp;

			// Open the PSB Summary page and open the GEF editor page
			openPcbGraphicalEditor(psbEditor, window, selectedDbPcb.getName());

		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/**
	 * Selects the row of the given PCB in the DB PCB table of the PSB summary page and activates that page
	 * 
	 * @throws ModelException
	 * @throws InvalidDBDSourceException
	 * @throws CoreException
	 */
	public static void openPcbGraphicalEditor(ResourceMultiPageEditor psbEditor, IWorkbenchWindow window,
			String pcbName) throws ModelException, CoreException, InvalidDBDSourceException {
		String pcbNumStr = "";

		// Extract the PCB reference number: the text after a '#' at index 4,
		// without the last character of the name
		int poundIx = pcbName.indexOf("#");
		if (poundIx == 4 && pcbName.length() >= 7)
			pcbNumStr = pcbName.substring(poundIx + 1, pcbName.length() - 1);

		// Check if PSB summary page is currently visible; grab a reference to the summary page if it is.
		PsbSummaryPage summaryPage = psbEditor.getSummaryPage();

		boolean pcbFound = false;

		// When the editor has no summary page the method returns without selecting anything and
		// without an error.
		if (summaryPage != null) {
			// Find the selected row in the DB PCB table and select it
			Table dbPcbTable = summaryPage.getDbPcbTable();
			// Iterate through the table rows looking for the match from the
			// selected Navigator item
			for (int i = 0; i < dbPcbTable.getItemCount(); i++) {
				TableItem ti = dbPcbTable.getItem(i);
				String dbPcbName = ti.getText(1);
				// A row with an empty name column is matched by the number in column 0 instead, so
				// an empty pcbNumStr can only match a row whose number column is also empty.
				if (dbPcbName.isEmpty()) {
					// No PCB name, so make a match based on the PCB reference
					// number
					String currPcbNumStr = ti.getText(0);
					if (currPcbNumStr.equals(pcbNumStr)) {
						// a match!
						dbPcbTable.deselectAll();
						dbPcbTable.select(i);
						pcbFound = true;
					}
				} else {
					// There is a PCB name, so make a match based on name
					if (dbPcbName.equals(pcbName)) {
						// a match!
						dbPcbTable.deselectAll();
						dbPcbTable.select(i);
						pcbFound = true;
					}
				}

				// Only the first matching row is selected and its page activated; if no row
				// matches, nothing is selected and the current page stays in front.
				if (pcbFound) {
					summaryPage.setActivePage();
					break;
				}
			}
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
			// Only the first selected element counts; any other element type clears the stored PCB
			// so run does nothing.
			if (obj instanceof IMSExplorerPCBTreeObject) {
				selectedDbPcb = (IMSExplorerPCBTreeObject) obj;
			} else
				selectedDbPcb = null;

		}
	}

	/**
	 * Walks up the navigator tree until it reaches a .psb file or a folder whose parent is a
	 * PsbModel; returns null when neither is found.
	 */
	public IFile getPsbFile(IMSExplorerTreeObject pcbTreeObject) {

		// Get PSB file associated with the Navigator PSB folder
		Object parent = pcbTreeObject.getParent();
		// The extension check assumes getFileExtension returns non-null for an IFile parent here.
		if (parent instanceof IFile && ((IFile) parent).getFileExtension().equalsIgnoreCase("psb")) return (IFile) parent;
		// A folder whose parent is not a PsbModel ends the search with null instead of climbing
		// further.
		if (parent instanceof IMSExplorerTreeFolder) {
			if (((IMSExplorerTreeFolder) parent).getParent() instanceof PsbModel) {
				IFile psbFile = ((IMSExplorerTreeFolder) parent).getParentFile();
				return psbFile;
			}
		} else
			if (parent instanceof IMSExplorerTreeObject)
				// Go another level up
				return getPsbFile((IMSExplorerTreeObject) parent);

		return null;
	}

}
