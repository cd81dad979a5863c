package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * Editor Command to update the port property in the model. This method manages Undo for the
 * portNumber property.
 */
public class SetPortCommand extends ServerCommand {
    
    protected int port;
    protected int oldPort;
    private RaaServer raaServer;

    /**
     * Constructor for the set port editor command.
     * 
     * @param parent the server working copy whose port is being set.
     * @param portNumber the new port number.
     */
    public SetPortCommand (IServerWorkingCopy parent, int portNumber) {
        // The label is the name shown for this command in the editor's undo history.
        super(parent, "Set port number");
        this.raaServer = RaaServerUtil.getRaaServer(parent);
        this.port = portNumber;
   }

    @Override
    public void execute() {
        // The current port is captured at execute time, not at construction, so undo restores the
        // value held just before this command ran.
        oldPort = raaServer.getPort();
        raaServer.setPort(port);
    }
    
    @Override
    public void undo() {
        // Restores the saved port; calling undo before execute would set oldPort's default of 0.
        raaServer.setPort(oldPort);
    }
}
