package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Includes factories for WorkflowDBD and the history and map case types, so JAXB can reach them
 * even though FieldImportWorkflow does not contain them.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.ibm.im.ims.metadata.workflow.field
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FieldImportWorkflow }
     * 
     */
    public FieldImportWorkflow createFieldImportWorkflow() {
        return new FieldImportWorkflow();
    }

    /**
     * Create an instance of {@link RaaServerType }
     * 
     */
    public RaaServerType createRaaServerType() {
        return new RaaServerType();
    }

    /**
     * Create an instance of {@link WorkflowDBDRefType }
     * 
     */
    public WorkflowDBDRefType createWorkflowDBDRefType() {
        return new WorkflowDBDRefType();
    }

    /**
     * Create an instance of {@link WorkflowRefType }
     * 
     */
    public WorkflowRefType createWorkflowRefType() {
        return new WorkflowRefType();
    }

    /**
     * Create an instance of {@link WorkflowServerType }
     * 
     */
    public WorkflowServerType createWorkflowServerType() {
        return new WorkflowServerType();
    }

    /**
     * Create an instance of {@link WorkflowDataStructureType }
     * 
     */
    public WorkflowDataStructureType createWorkflowDataStructureType() {
        return new WorkflowDataStructureType();
    }

    /**
     * Create an instance of {@link WorkflowDBD }
     * 
     */
    public WorkflowDBD createWorkflowDBD() {
        return new WorkflowDBD();
    }

    /**
     * Create an instance of {@link WorkflowSegmentType }
     * 
     */
    public WorkflowSegmentType createWorkflowSegmentType() {
        return new WorkflowSegmentType();
    }

    /**
     * Create an instance of {@link WorkflowMapCaseType }
     * 
     */
    public WorkflowMapCaseType createWorkflowMapCaseType() {
        return new WorkflowMapCaseType();
    }

    /**
     * Create an instance of {@link WorkflowSegmentHistoryType }
     * 
     */
    public WorkflowSegmentHistoryType createWorkflowSegmentHistoryType() {
        return new WorkflowSegmentHistoryType();
    }

    /**
     * Create an instance of {@link WorkflowSelectedDataStructureType }
     * 
     */
    public WorkflowSelectedDataStructureType createWorkflowSelectedDataStructureType() {
        return new WorkflowSelectedDataStructureType();
    }

}
