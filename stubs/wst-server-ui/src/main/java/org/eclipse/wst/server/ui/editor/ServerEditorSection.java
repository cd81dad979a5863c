// Stand-in for the outside WTP server UI class org.eclipse.wst.server.ui.editor.ServerEditorSection, written from its callers.
package org.eclipse.wst.server.ui.editor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;
import org.eclipse.wst.server.ui.internal.editor.ServerEditorDialog;

/**
 * A section of the server editor that a server type contributes (extension point
 * org.eclipse.wst.server.ui.editorPageSections). It edits {@link #server}, the working copy that the editor saves.
 */
public abstract class ServerEditorSection {

	/** The working copy of the server being edited; set before {@link #createSection(Composite)}. */
	protected IServerWorkingCopy server;

	private ServerEditorDialog editor;

	/** Called by the editor before the section is built. */
	public void init(IServerWorkingCopy server, ServerEditorDialog editor) {
		this.server = server;
		this.editor = editor;
	}

	/** Builds the section's controls in the parent (a composite with a one-column grid layout). */
	public void createSection(Composite parent) {
	}

	/** Called when the editor closes. */
	public void dispose() {
	}

	/** The editor's form toolkit. */
	public FormToolkit getFormToolkit(Display display) {
		return editor.getFormToolkit(display);
	}

	/** Runs the command on the working copy; the editor's Undo takes it back. */
	public void execute(ServerCommand command) {
		editor.execute(command);
	}

	/** Shows this section's error in the editor, or clears it when the message is null or empty. */
	public void setErrorMessage(String message) {
		editor.setSectionError(this, message);
	}
}
