package com.ibm.im.ims.workbench.controller.workflow.field;

import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.net.MalformedURLException;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * EnablementController manages the enablement of the field import workflow
 * for a project and the addition of imported DBDs to that workflow. This class
 * is responsible for ensuring that the workflow is enabled for that project,
 * and for adding the imported DBDs to that workflow.
 *
 */
public class EnablementController {

    private FieldImportWorkflowController controller = null;
    private String projectName = null;
    private String projectUUID = null;

    /**
     * constructor
     */
    public EnablementController(String projectName, String projectUUID)
            throws MalformedURLException, JAXBException, CoreException {
        this.projectName = projectName;
        this.projectUUID = projectUUID;
        // The controller is resolved once here and kept for the life of this object, so a
        // controller registered in the container after construction is not picked up.
        this.controller = this.getWorkflowController();
    }

    /**
     * workflowEnableProject enables the workflow for the current project if it
     * is not already enabled.
     */
    public void workflowEnableProject() {

        // We enable this project only if it is not already enabled
        if (!isProjectWorkflowEnabled()) {

            // create an empty workflow for the project
            this.controller.createEmptyWorkflow();
        }

    }

    /**
     * addImportedDBDsToWorkflow adds the selected imported DBDs to the
     * project's workflow and saves it.
     *
     * @param dbdNames the objects representing the DBDs.
     * @param monitor  the progress monitor.
     * @throws MalformedURLException  exception.
     * @throws JAXBException          exception.
     * @throws CoreException          exception.
     * @throws ModelException         exception.
     */
    public void addImportedDBDsToWorkflow(Object[] dbdNames,
            IProgressMonitor monitor)
            throws MalformedURLException, JAXBException, CoreException, ModelException {
        // add the imported DBDs to the workflow list
        this.controller.addDBDsToWorkflow(dbdNames, monitor);

        // save the workflow
        this.controller.saveWorkflow();
    }

    /**
     * isProjectWorkflowEnabled returns true if the workflow of the current
     * project is enabled.
     */
    public boolean isProjectWorkflowEnabled() {
        boolean retVal = false;

        // check whether the workflow is enabled for this project
        retVal = FieldImportWorkflowModelUtil
                .isProjectWorkflowEnabled(this.projectName);

        return retVal;
    }

    /**
     * getWorkflowController returns the workflow controller for the project.
     * An existing controller registered in the container is reused; otherwise
     * a new controller is created.
     */
    private FieldImportWorkflowController getWorkflowController()
            throws MalformedURLException, JAXBException, CoreException {

        // return instance
        FieldImportWorkflowController retVal = null;

        // Note this uses the project UUID to retrieve the correct controller.
        retVal = FieldImportWorkflowControllerContainer
                .getSingletonInstance().getController(this.projectUUID);

        // A controller is not guaranteed to exist, so we still need to handle
        // this case
        if (retVal == null) {
            // A controller made here is not put into the container, so later lookups by the same
            // UUID still return null and each caller gets its own instance.
            retVal = new FieldImportWorkflowController(this.projectName);
        }

        return retVal;
    }

}
