package com.ibm.im.ims.workbench.controller.workflow.field;

import java.util.Hashtable;

/**
 * this class holds the workflow controllers, one controller per project,
 * keyed by the project UUID, so that updates for a project are consolidated
 * in a single <code>FieldImportWorkflowController</code>.
 * 
 * 
 */
public class FieldImportWorkflowControllerContainer {

    private static FieldImportWorkflowControllerContainer controllerContainer = null;

    // maps project UUIDs to controllers for a project
    private Hashtable<String, FieldImportWorkflowController> controllerTable = new Hashtable<String, FieldImportWorkflowController>();

    /**
     * getSingletonInstance.
     */
    public static FieldImportWorkflowControllerContainer getSingletonInstance() {

        // create the container if does not exist
        if (controllerContainer == null) {
            controllerContainer = new FieldImportWorkflowControllerContainer();
        }

        return controllerContainer;
    }

    /**
     * putController
     */
    public void putController(String projectUUID,
            FieldImportWorkflowController controller) throws Exception {

        // refuse to register a second controller for the same project
        if (this.controllerTable.containsKey(projectUUID)) {
            throw new Exception(
                    "ERROR: Duplicate projectUUID encountered. This is likely due to the FieldImportWorkflowController"
                            + " failing to remove itself from the FieldImportWorkflowControllerContainer when the work"
                            + " flow editor was closed.");
        }
        this.controllerTable.put(projectUUID, controller);
    }

    /**
     * getController
     */
    public FieldImportWorkflowController getController(String projectUUID) {
        // Returns null when no controller is registered for the UUID.
        return this.controllerTable.get(projectUUID);
    }

    /**
     * releaseController notifies the controller associated with this
     * projectUUID to remove its workbench listeners and removes it from the
     * container
     */
    public void releaseController(String projectUUID) {
        // An unknown UUID is ignored. The controller's listeners are removed before it leaves the
        // table, so no listener outlives its registration.
        if (this.controllerTable.containsKey(projectUUID)) {
            FieldImportWorkflowController controller = this.controllerTable
                    .get(projectUUID);
            controller.removeWorkbenchListeners();
            this.controllerTable.remove(projectUUID);
        }
    }

}
