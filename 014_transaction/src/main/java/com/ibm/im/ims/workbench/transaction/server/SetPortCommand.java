package com.ibm.im.ims.workbench.transaction.server;

import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * Sets Port command
 */
public class SetPortCommand extends ServerCommand {

	protected int port;
	protected int oldPort;
	
	private IMSTransactionServer imsTranServer;

	/**
	 * 
	 * Constructs the SetPortCommand with a IServerWorking copy parameter and the port number
	 * 
	 * @param server
	 *            the server working copy parameter
	 * @param port
	 *            the port number
	 */
	public SetPortCommand(IServerWorkingCopy server, int port) {
		// The model is looked up once here; execute and undo both act on that same instance.
		super(server, "Set port number");
		imsTranServer = IMSTransactionServerUtil.getIMSTransactionServer(server);
		this.port = port;
	}

	/**
	 * 
	 * Sets the current port value, saving the old port value
	 * 
	 */
	public void execute() {
		// The old port is read just before the write so undo can put it back.
		oldPort = imsTranServer.getPort();
		imsTranServer.setPort(port);
	}

	/**
	 * 
	 * Restores the former port value
	 * 
	 * 
	 */
	public void undo() {
		// Undo without a prior execute sets the port to zero, the default int value.
		imsTranServer.setPort(oldPort);
	}
}
