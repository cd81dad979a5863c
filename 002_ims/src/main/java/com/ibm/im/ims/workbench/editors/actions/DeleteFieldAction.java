/*
 * Deletes a field from the resource editor's diagram after the user confirms. run() handles only a
 * ResourceMultiPageEditor, and only when the current page has exactly one selected part and that
 * part is a FieldEditPart. It asks that part for a command using the request built in init(),
 * shows a confirmation naming the field alias and its segment alias, and on OK gives the command
 * the field model and executes it.
 */
package com.ibm.im.ims.workbench.editors.actions;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.commands.DeleteFieldCommand;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
import com.ibm.im.ims.workbench.ui.core.Utility;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Delete field  action in the GEF viewer.
 */

public class DeleteFieldAction extends SelectionAction {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Kept so run() can check the editor type and reach the window shell for the dialog.
	 */
	private IWorkbenchPart part = null;

	/**
	 * Created once in init(), which the GEF superclass constructor calls, and reused for every
	 * getCommand() call.
	 */
	private Request request;


	/**
	 * unique identifier used for this action.
	 */
	public final static String DELETE_FIELD = "com.ibm.ims.dlimodel.ui.gef.actions.deletefield"; //$NON-NLS-1$
	 
	
	/**
	 * Constructor
	 * @param part The editor part that this action will run on
	 */
	public DeleteFieldAction(IWorkbenchPart part) {
		super(part);
		setId(DELETE_FIELD);
		this.part = part;
	}
	/**
	 * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#calculateEnabled()
	 */
	protected boolean calculateEnabled() {	 
		// Enablement never depends on the selection, so any selection check happens in run().
		return true; 
	}

	/**
	 * initializes this action with the default image, label and description.
	 */
	protected void init() {

		super.init();
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons
				.getString("deleteFldEn"))); //$NON-NLS-1$
		setText(WorkbenchPlugin.labels.getString("WB260")); //$NON-NLS-1$
		setToolTipText(WorkbenchPlugin.descriptions.getString("WB201")); //$NON-NLS-1$
		// The action starts disabled; the next selection update resets it from calculateEnabled(),
		// which returns true.
		setEnabled(false);			
		 
		request = new Request("DELETE_REQUEST"); //$NON-NLS-1$

	}


	/**
	 * 
	 * Deletes the field model.  Provides a command to the EditPart for deleting field model.
	 *
	 */
	private Command getCommand() {
		Command command = null;
		if (part instanceof ResourceMultiPageEditor) {
			ResourceMultiPageEditor editor = (ResourceMultiPageEditor) part;

			ResourceEditorPage page = editor.getCurrentPage();
			if (page != null) {
				if (page instanceof ResourceEditorPage) {

					List editParts = page.getSelectedParts();
					// Zero or several selected parts give a null command.
					if (editParts.size() == 1) {
						EditPart editPart = (EditPart) editParts.get(0);
						command = editPart.getCommand(request);
					}
				}
			}
		}
		return command;
	}


	/* (non-JavaDoc)
	 * @see org.eclipse.gef.ui.actions.EditorPartAction#run()
	 */
	public void run() {
		if (part instanceof ResourceMultiPageEditor) {
			
			
			// The command is fetched before the dialog; a part that returns some other Command
			// type makes this cast throw.
			DeleteFieldCommand deleteCommand = (DeleteFieldCommand) getCommand();
			ResourceMultiPageEditor editor = (ResourceMultiPageEditor) part;

			ResourceEditorPage page = editor.getCurrentPage();
			if (page != null) {
				if (page instanceof ResourceEditorPage) {

					List selParts = page.getSelectedParts();
					if (selParts.size() == 1) {
						Object selectedPart = selParts.get(0);
						// Any selection that is not a field does nothing and shows no dialog.
						if (selectedPart instanceof FieldEditPart) {

							FieldEditPart fieldEditPart = (FieldEditPart) selParts
									.get(0);
							FieldGEFModel dliFieldModel = (FieldGEFModel) fieldEditPart
									.getModel();

							String delField = dliFieldModel.getAlias();
							String parent = dliFieldModel.getSegmentGEFModel()
									.getSegmentAlias();
													
							// These fill the {0} and {1} placeholders of the IOGWB0068 pattern, in
							// that order.
							Object[] messageArguments = { delField, parent };

							MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
							formatter.setLocale(Locale.getDefault());
							formatter.applyPattern(WorkbenchPlugin.errors
									.getString("IOGWB0068")); //$NON-NLS-1$
							if (MessageDialog.openConfirm(part.getSite()
									.getWorkbenchWindow().getShell(),
									WorkbenchPlugin.errors.getString("IOGWB0067"), //$NON-NLS-1$
									formatter.format(messageArguments))) {

								// Null when the selected part does not answer the request; the
								// dialog is still shown, but nothing is deleted.
								if (deleteCommand != null) {
								
									// The command learns which field model to remove only here, so
									// this must come before execute().
									deleteCommand
											.setFieldGEFModel(dliFieldModel);
									// SelectionAction.execute runs the command on the editor's
									// command stack, so the deletion can be undone.
									execute(deleteCommand);
								}

							}

						}
					}
				}
			}
		}
	}


}
