package com.ibm.im.ims.workbench.transaction.server;

import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * Sets Client ID command
 */
public class SetClientIdCommand extends ServerCommand {

	protected String clientid;
	protected String oldClientid;

	private IMSTransactionServer imsTranServer;

	/**
	 * 
	 * Constructs the SetClientIdCommand with a IServerWorking copy parameter and and the client ID
	 * 
	 * @param server
	 *            the server working copy parameter
	 * @param clientid
	 *            the client ID
	 */
	public SetClientIdCommand(IServerWorkingCopy server, String clientid) {
		// The constructor only captures the target value; nothing changes until execute runs.
		super(server, "Set client ID");
		imsTranServer = IMSTransactionServerUtil.getIMSTransactionServer(server);
		this.clientid = clientid;
	}

	/**
	 * 
	 * Sets the current client ID, saving the old client ID
	 * 
	 */
	public void execute() {
		// The previous value is captured at execute time, so undo restores what was current then,
		// not what was current at construction.
		oldClientid = imsTranServer.getClientid();
		imsTranServer.setClientid(clientid);
	}

	/**
	 * 
	 * Restores the former client ID
	 * 
	 * 
	 */
	public void undo() {
		// Undo before any execute would set the client ID to null.
		imsTranServer.setClientid(oldClientid);
	}
}
