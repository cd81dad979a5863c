/*
 * Makes a socket type change an undoable server command: execute saves the adapter's current
 * socket type before writing the new one, and undo writes the saved value back.
 */
package com.ibm.im.ims.workbench.transaction.server;

import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * Sets Socket Type command
 */
public class SetSocketTypeCommand extends ServerCommand {

	protected String socketType;
	/**
	 * Stays null until execute runs, so undo depends on execute having been called first.
	 */
	protected String oldSocketType;

	private IMSTransactionServer imsTranServer;

	public SetSocketTypeCommand(IServerWorkingCopy server, String socketType) {
		super(server, "Set Socket Type");
		imsTranServer = IMSTransactionServerUtil.getIMSTransactionServer(server);
		this.socketType = socketType;
	}

	public void execute() {
		oldSocketType = imsTranServer.getSocket();
		imsTranServer.setSocket(socketType);
	}

	public void undo() {
		imsTranServer.setSocket(oldSocketType);
	}
}
