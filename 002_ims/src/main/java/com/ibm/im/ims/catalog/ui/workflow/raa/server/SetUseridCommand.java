package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * Editor Command to update the userid property in the model. This method manages Undo for the
 * userid property.
 */
public class SetUseridCommand extends ServerCommand {
    
    protected String userid;
    protected String oldUserid;
    private RaaServer raaServer;

    /**
     * Constructor for the set user ID editor command.
     * 
     * @param parent the server working copy whose user ID is being set.
     * @param value the new user ID.
     */
    public SetUseridCommand (IServerWorkingCopy parent, String value) {
        // The label is the name shown for this command in the editor's undo history.
        super(parent, "Set user ID");
        this.raaServer = RaaServerUtil.getRaaServer(parent);
        this.userid = value;
   }

    @Override
    public void execute() {
        // The previous user ID is read at execute time so undo restores the value in effect just
        // before this change.
        oldUserid = raaServer.getUserid();
        raaServer.setUserid(userid);
    }
    
    @Override
    public void undo() {
        // Restores the saved user ID; before execute runs, oldUserid is still null.
        raaServer.setUserid(oldUserid);
    }
}
