package com.ibm.im.ims.workbench.editors;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;

/**
 * The action-bar contributor of the DBD and PSB editors: Edit > Undo/Redo (Ctrl+Z, Ctrl+Y) run the
 * Undo and Redo actions of the editor's action registry.
 */
public class ResourceEditorActionBarContributor extends ActionBarContributor {

	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
	}

	protected void declareGlobalActionKeys() {
	}
}
