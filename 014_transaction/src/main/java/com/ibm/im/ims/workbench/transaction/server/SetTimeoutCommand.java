package com.ibm.im.ims.workbench.transaction.server;

import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * Sets Timeout command
 */
public class SetTimeoutCommand extends ServerCommand {

	protected int timeout;
	protected int oldTimeout;
	
	private IMSTransactionServer imsTranServer;

	/**
	 * 
	 * Constructs the SetTimeoutCommand with a IServerWorking copy parameter and the timeout value
	 * 
	 * @param server
	 *            the server working copy parameter
	 * @param timeout
	 *            the timeout value
	 */
	public SetTimeoutCommand(IServerWorkingCopy server, int timeout) {
		// The timeout is stored as given; the wizard parses the field, but this command does no
		// range check.
		super(server, "Set timeout");
		imsTranServer = IMSTransactionServerUtil.getIMSTransactionServer(server);
		this.timeout = timeout;
	}

	/**
	 * 
	 * Sets the current timeout value, saving the old timeout value
	 * 
	 */
	public void execute() {
		// Saved before the overwrite so undo can return to it.
		oldTimeout = imsTranServer.getTimeout();
		imsTranServer.setTimeout(timeout);
	}

	/**
	 * 
	 * Restores the former timeout value
	 * 
	 * 
	 */
	public void undo() {
		// Without a previous execute, undo sets the timeout to zero.
		imsTranServer.setTimeout(oldTimeout);
	}
}
