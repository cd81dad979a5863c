/*
 * Adds to WorkflowDataStructureType a back-reference to the owning WorkflowMapCaseType. That
 * reference is not written to XML, so its XML form matches the base type.
 */
package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowSelectedDataStructureType")
public class WorkflowSelectedDataStructureType extends
		WorkflowDataStructureType {

	/**
	 * Stays null after unmarshalling until setParent is called.
	 */
	@XmlTransient
	protected WorkflowMapCaseType parent;

	public WorkflowMapCaseType getParent() {
		return parent;
	}

	public void setParent(WorkflowMapCaseType parent) {
		this.parent = parent;
	}
}
