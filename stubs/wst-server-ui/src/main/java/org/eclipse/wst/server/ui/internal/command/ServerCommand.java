// Stand-in for the outside WTP server UI class org.eclipse.wst.server.ui.internal.command.ServerCommand, written from its callers.
package org.eclipse.wst.server.ui.internal.command;

import org.eclipse.wst.server.core.IServerWorkingCopy;

/**
 * An undoable change of a server working copy, run by a server editor section.
 */
public abstract class ServerCommand {

	protected IServerWorkingCopy server;
	protected String name;

	public ServerCommand(IServerWorkingCopy server, String name) {
		this.server = server;
		this.name = name;
	}

	/** The name of the change, as the editor's Undo button shows it. */
	public String getName() {
		return name;
	}

	/** Makes the change. */
	public abstract void execute();

	/** Takes the change back. */
	public abstract void undo();
}
