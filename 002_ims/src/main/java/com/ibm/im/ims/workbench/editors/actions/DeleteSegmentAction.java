package com.ibm.im.ims.workbench.editors.actions;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.commands.DeleteSegmentCommand;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;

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
 * An action to delete a segment. This action pops up with a warning message before deleting a selected
 * segment.
 */

public class DeleteSegmentAction extends SelectionAction {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private IWorkbenchPart part = null;

	private Request request;



	/**
	 * unique identifier used for this action
	 */
	public final static String DELETE_SEGMENT = "com.ibm.im.ims.workbench.ui.gef.actions.deletesegment"; //$NON-NLS-1$

	/**
	 * Constructor for DeleteSegmentAction
	 * @param part The editor part that this action will run on
	 */
	
	public DeleteSegmentAction(IWorkbenchPart part) {
		super(part);
		this.part = part;
		setId(DELETE_SEGMENT);
		setText(WorkbenchPlugin.labels.getString("DELETE_SEGMENT")); //$NON-NLS-1$
	

		// The request type string is what the segment edit part must recognize; a different value
		// yields no command and the confirmation would delete nothing.
		request = new Request("DELETE_SEGMENT_REQUEST"); //$NON-NLS-1$
		   
	}

	/**
	 * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#calculateEnabled()
	 * This action is always enabled.
	 */
	protected boolean calculateEnabled() {

	 // Enablement does not depend on the selection; run and getEditPart guard against an empty,
	 // multiple or non-segment selection instead.
	 return true; 
	 	
	}

	/* (non-JavaDoc)
	 * @see org.eclipse.gef.ui.actions.EditorPartAction#run()
	 */
	public void run() {
		if (part instanceof ResourceMultiPageEditor) {
			
			
			// The cast throws ClassCastException if the selected part returns a command other than
			// a segment delete for this request; a null command is allowed and only skips
			// execution.
			DeleteSegmentCommand deleteCommand = (DeleteSegmentCommand) getCommand();
			
			EditPart editPart = getEditPart();
			if (editPart != null) {
				if (editPart instanceof SegmentEditPart) {

					SegmentGEFModel segModel = (SegmentGEFModel) editPart
							.getModel();
					String selSeg = segModel.getSegmentAlias();
					String parent = segModel.getDbGEFModel().getDbdName();

					Object[] messageArguments = { selSeg, parent };

					// Locale is set before the pattern is applied so argument formatting follows
					// the default locale.
					MessageFormat formatter = new MessageFormat("");//$NON-NLS-1$
					formatter.setLocale(Locale.getDefault());
					formatter.applyPattern(WorkbenchPlugin.errors
							.getString("IOGWB0070")); //$NON-NLS-1$
					// The message shows the segment alias and the owning database name as
					// arguments 0 and 1; cancelling leaves the model unchanged.
					if (MessageDialog.openConfirm(part.getSite().getShell(),
							WorkbenchPlugin.errors.getString("IOGWB0069"), formatter.format(messageArguments))) { //$NON-NLS-1$
						if (deleteCommand != null) {
						
							// Runs through the action so the deletion lands on the command stack
							// and can be undone.
							execute(deleteCommand);
					 	}
				 	} 
				}
			}  }

	}
	/**
	 * 
	 * Command to be executed for deleting segment in the GEF viewer. Calls the relevant delete command on the
	 * selected EditPart.
	 *
	 */	
	private Command getCommand() {
		Command command = null;
		EditPart editPart = getEditPart();
		if (editPart != null) {
			command = editPart.getCommand(request);
		}
		return command;
	}

	/**
	 * Returns the single selected edit part of the current page, or null.
	 */
	private EditPart getEditPart() {
		if (part instanceof ResourceMultiPageEditor) {
			ResourceMultiPageEditor editor = (ResourceMultiPageEditor) part;

			ResourceEditorPage page = editor.getCurrentPage();
			if (page != null) {
				if (page instanceof ResourceEditorPage) {

					List editParts = page.getSelectedParts();
					// Null is returned for no selection or more than one selected part, so a
					// multi-selection never deletes anything.
					if (editParts.size() == 1) {
						EditPart editPart = (EditPart) editParts.get(0);

						return editPart;
					}
				}
			}
		}
		return null;
	}
}
