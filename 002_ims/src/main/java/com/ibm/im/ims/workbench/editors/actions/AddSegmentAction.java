/*
 * Runs an add-segment command from a multi-page resource editor through the GEF command stack. The
 * constructor sets the action id and label and builds one request that is reused on every run.
 * When run is called, getCommand asks the current page's single selected edit part for a command
 * for that request, and run executes it. Any failure is logged, not thrown.
 */
package com.ibm.im.ims.workbench.editors.actions;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.commands.AddSegmentCommand;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AddSegmentAction extends SelectionAction {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	/**
	 * Action id assigned in the constructor; code that looks this action up by id must use exactly
	 * this value.
	 */
	static public final String ADD_SEGMENT = "com.ibm.im.ims.workbench.ui.gef.actions.addsegment"; //$NON-NLS-1$
	
	/**
	 * Kept here so that run and getCommand can test whether the part is a ResourceMultiPageEditor.
	 */
	private IWorkbenchPart part = null;
	/**
	 * Built once in the constructor and passed to every getCommand call, so edit parts always see
	 * the same request type.
	 */
	private Request request;
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public AddSegmentAction(IWorkbenchPart part) {
		super(part);
		
		this.part = part;
		setId(ADD_SEGMENT);
		setText(WorkbenchPlugin.labels.getString("ADD_SEGMENT")); //$NON-NLS-1$
		request = new Request("ADD_SEGMENT_REQUEST"); //$NON-NLS-1$
	}
	
	/**
	 * Always enabled whatever the selection, so run can be called with no selection or with
	 * several parts selected; getCommand then returns null.
	 */
	protected boolean calculateEnabled()
	{		
		return true;
	}

	public void run() {
		
		try {
			if(part instanceof ResourceMultiPageEditor) {
				
					
				// A null command casts without error; a command of any other class raises
				// ClassCastException, which is logged below.
				AddSegmentCommand addCommand = (AddSegmentCommand)getCommand();
				execute(addCommand);
			}
			
		} catch(Throwable t) {
			// Throwable is caught so that a failure while building or executing the command is
			// logged and never reaches the caller.
			logger.throwing(getClass().getName(), "run()", t); //$NON-NLS-1$
			logger.error(t);
		}
		
	}
	
	private Command getCommand() {
		
		Command command = null;
		
		if(part instanceof ResourceMultiPageEditor) {
			
			ResourceMultiPageEditor editor = (ResourceMultiPageEditor)part;
			ResourceEditorPage page = editor.getCurrentPage();
					
			// With no current page the method returns null and nothing is executed.
			if(page != null && page instanceof ResourceEditorPage) {
				
				List editParts = page.getSelectedParts();
				
				// Only a selection of exactly one part gives a command; with two selected
				// segments, for example, the result stays null.
				if(editParts.size() == 1) {
					
					EditPart editPart = (EditPart)editParts.get(0);
					command = editPart.getCommand(request);
					
				}
				
			}
			
		}	
		
		return command;
		
	}
	
}
