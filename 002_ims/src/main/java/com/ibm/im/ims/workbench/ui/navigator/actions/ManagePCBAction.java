package com.ibm.im.ims.workbench.ui.navigator.actions;

import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerPCBTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerSensegTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerTreeFolder;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerTreeObject;
import com.ibm.im.ims.workbench.wizard.editpcb.EditDbPcbWizard;
import com.ibm.im.ims.workbench.wizard.editpcb.EditGsamPcbWizard;
import com.ibm.im.ims.workbench.wizard.editpcb.EditTpPcbWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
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
 * The {@code ManagePCBAction} class provides the implementation for the Edit PCB action.
 * 
 *
 */
public class ManagePCBAction extends ActionDelegate {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private IMSExplorerPCBTreeObject selectedPCB;

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static final String ResourceMultiPageEditorPsbId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorPsb"; //$NON-NLS-1$

	public static final String EditPcbId = "com.ibm.im.ims.workbench.popup.actions.EditPcb"; //$NON-NLS-1$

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
		if (selectedPCB == null)
			return;

		// The action id is stored so openEditPcb can tell which menu entry ran.
		actionId = action.getId();
		// Get PSB file
		IFile psbFile = getPsbFile(selectedPCB);

		// Get active workbench window
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();

		try {
			ResourceMultiPageEditor psbEditor;

			// Check if the PSB editor is already visible
			IViewPart vp = page.findView(ResourceMultiPageEditorPsbId);

			// Open the PSB Summary page (open editor if not already open)
			if (vp == null) {
				// Open the PSB editor (multi-page)
				psbEditor = (ResourceMultiPageEditor) page
						.openEditor(new FileEditorInput(psbFile), ResourceMultiPageEditorPsbId);

				// check for each action and launch the specific action
				if (actionId.equals(EditPcbId))
					openEditPcb(psbEditor, selectedPCB.getPcbModel());

			} else
				psbEditor = (ResourceMultiPageEditor) vp;

		} catch (Exception e) {
			// Exceptions are logged through throwing and reported to the user in an error dialog.
			logger.throwing(getClass().getName(), "Run PCB Action", e); //$NON-NLS-1$
			MessageDialog.openError(window.getShell(), "Edit PCB", e.getLocalizedMessage());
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
			// A PCB object is used directly; a segment selection is resolved to its owning PCB so
			// the same action works from either node.
			if (obj instanceof IMSExplorerPCBTreeObject) {
				selectedPCB = (IMSExplorerPCBTreeObject) obj;
			} else if (obj instanceof IMSExplorerSensegTreeObject) {
				IMSExplorerSensegTreeObject selectedSenseg = (IMSExplorerSensegTreeObject) obj;
				IMSExplorerTreeObject parent = (IMSExplorerTreeObject) selectedSenseg.getParent();
				selectedPCB = null;
				// Walk up the tree to the PCB that owns the selected segment
				while (parent instanceof IMSExplorerTreeObject) {
					if (parent instanceof IMSExplorerPCBTreeObject) {
						break;
					}
					// The cast assumes every parent above a segment is a tree object; any other
					// parent type raises ClassCastException here.
					parent = (IMSExplorerTreeObject) parent.getParent();
				}
				if (parent instanceof IMSExplorerPCBTreeObject) {
					selectedPCB = (IMSExplorerPCBTreeObject) parent;
				}
			} else
				selectedPCB = null;
		}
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

	/**
	 * @param psbEditor ResourceMultiPageEditor
	 * @param pcbModel Object
	 * @throws CoreException
	 * @throws ModelException
	 */
	public void openEditPcb(ResourceMultiPageEditor psbEditor, Object pcbModel) throws ModelException, CoreException {

		PsbSummaryPage summaryPage = null;

		// Check if PSB summary page is currently visible; grab a reference to
		// the summary page if it is.
		summaryPage = psbEditor.getSummaryPage();

		// Without a summary page no table can be searched, so no wizard is shown.
		if (summaryPage == null) {
			return;
		} else {
			// The model type picks which table is searched: TP, DB or GSAM; each test is separate,
			// so only the branch for the actual type runs.
			if (pcbModel instanceof PcbTPModel) {
				// Find the matching row in the TP PCB table
				Table tbPcbTable = summaryPage.getTpPcbTable();
				// Iterate through the table rows looking for the match from the
				// selected Navigator item
				for (int i = 0; i < tbPcbTable.getItemCount(); i++) {
					TableItem ti = tbPcbTable.getItem(i);
					String tbPcbName = ti.getText(1); // get the PCB name

					// TP rows are matched by name only and the loop does not break, so every row
					// with the same name opens its own wizard in turn.
					if (tbPcbName.equals(selectedPCB.getName())) {
						try {

							// open Edit TP PCB Wizard
							EditTpPcbWizard editTbPcbWizard = new EditTpPcbWizard(ti, summaryPage, false, false);
							WizardDialog dialog = new WizardDialog(summaryPage.getPage().getShell(), editTbPcbWizard);
							dialog.create();
							// The dialog is sized to the wizard shell's minimum size after
							// create(), since the shell only exists once create() has run.
							dialog.getShell().setSize(editTbPcbWizard.getShell().getMinimumSize());

							dialog.open();

							// The editor is marked dirty and the table refreshed only when the
							// user confirms with OK; Cancel leaves the model untouched.
							if (dialog.getReturnCode() == Dialog.OK) {
								summaryPage.getRMEParent().setDirty(true);

								// Force refresh of the TP PCB table
								summaryPage.refreshTpPcbTableItems();

								// Enable TP PCB table push buttons
								summaryPage.enableTpPcbButtons();
							}
						} catch (Exception e) {
							logger.throwing(getClass().getName(), "open Edit TP PCB Action", e); //$NON-NLS-1$
						}
					}
				}
			}
			if (pcbModel instanceof PcbDBModel) {
				String pcbNumStr = "";
				String pcbName = selectedPCB.getName();

				// Extract the PCB reference number: the text after a '#' at
				// index 4, without the last character of the name
				int poundIx = pcbName.indexOf("#");
				// Same rule as in ManageGraphicalAction: with a 7-character name and '#' at index
				// 4, the number is the single character at index 5.
				if (poundIx == 4 && pcbName.length() >= 7)
					pcbNumStr = pcbName.substring(poundIx + 1, pcbName.length() - 1);

				boolean pcbFound = false;
				// Find the selected row in the DB PCB table and select it
				Table dbPcbTable = summaryPage.getDbPcbTable();
				// Iterate through the table rows looking for the match from the
				// selected Navigator item
				for (int i = 0; i < dbPcbTable.getItemCount(); i++) {
					TableItem ti = dbPcbTable.getItem(i);
					String dbPcbName = ti.getText(1);
					// Unnamed DB PCB rows are matched by the reference number in column 0, named
					// rows by name in column 1.
					if (dbPcbName.isEmpty()) {
						// No PCB name, so make a match based on the PCB
						// reference number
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

					if (pcbFound) {

						// open Edit DB PCB Wizard
						EditDbPcbWizard editDbPcbWizard = new EditDbPcbWizard(ti, summaryPage, false, false);
						WizardDialog dialog = new WizardDialog(summaryPage.getPage().getShell(), editDbPcbWizard);
						dialog.create();
						dialog.getShell().setSize(editDbPcbWizard.getShell().getMinimumSize());

						dialog.open();

						if (dialog.getReturnCode() == Dialog.OK) {
							summaryPage.getRMEParent().setDirty(true);

							// Force refresh of the DB PCB table
							summaryPage.refreshDbPcbTableItems();

							// Enable DB PCB table push buttons
							summaryPage.enableDbPcbButtons();
						}
						// Only the first matching DB row gets a wizard; the loop stops after it
						// whatever the dialog result.
						break;
					}
				}

			}

			if (pcbModel instanceof PcbGsamModel) {
				// Find the selected row in the GSAM PCB table and select it
				Table gsamPcbTable = summaryPage.getGsamPcbTable();
				// Iterate through the table rows looking for the match from the
				// selected Navigator item
				for (int i = 0; i < gsamPcbTable.getItemCount(); i++) {
					TableItem ti = gsamPcbTable.getItem(i);
					String gsamPcbName = ti.getText(1); // get the PCB name

					// GSAM rows are matched by name, selected, and like TP rows each matching row
					// opens a wizard since the loop continues.
					if (gsamPcbName.equals(selectedPCB.getName())) {

						gsamPcbTable.deselectAll();
						gsamPcbTable.select(i);

						try {

							// open Edit GSAM PCB Wizard
							EditGsamPcbWizard editGsamPcbWizard = new EditGsamPcbWizard(ti, summaryPage, false, false);
							WizardDialog dialog = new WizardDialog(summaryPage.getPage().getShell(),
									editGsamPcbWizard);
							dialog.create();
							dialog.getShell().setSize(editGsamPcbWizard.getShell().getMinimumSize());

							dialog.open();

							if (dialog.getReturnCode() == Dialog.OK) {
								summaryPage.getRMEParent().setDirty(true);

								// Force refresh of the GSAM PCB table
								summaryPage.refreshGsamPcbTableItems();

								// Enable GSAM PCB table push buttons
								summaryPage.enableGsamPcbButtons();
							}
						} catch (Exception e) {
							logger.throwing(getClass().getName(), "open Edit GSAM PCB Action", e); //$NON-NLS-1$
						}
					}
				}
			}
		}
	}
}
