package com.ibm.im.ims.workbench.controller.workflow.field;

import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;

/**
 * Told by the FieldImportWorkflowController when the workflow's DBDs, segments or map cases
 * change, so that a view of the workflow can refresh.
 */
public interface IFieldImportWorkflowEventListener {

	public void mapCaseChanged(WorkflowMapCaseType workflowMapCase);

	public void mapCaseAdded(WorkflowMapCaseType workflowMapCase);

	public void segmentChanged(WorkflowSegmentType workflowSegment);

	public void dbdChanged(WorkflowDBD workflowDBD);

	public void dbdsAdded();
}
