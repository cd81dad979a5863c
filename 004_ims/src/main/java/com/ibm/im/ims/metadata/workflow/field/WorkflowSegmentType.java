/*
 * Holds one workflow segment for XML binding through JAXB. Its map cases, candidate data
 * structures and history entries are child elements, and its name and status are attributes. Each
 * list getter creates its list on first call and returns that same live list, so callers add
 * entries by changing the returned list. The back-reference to the owning WorkflowDBD is not
 * written to XML.
 */
package com.ibm.im.ims.metadata.workflow.field;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowSegmentType", propOrder = { "workflowMapCase",
		"workflowCandidateDataStructure", "workflowSegmentHistory" })
public class WorkflowSegmentType {

	// The map case list is the only child element marked as required; the other two lists may be
	// absent.
	@XmlElement(required = true)
	protected List<WorkflowMapCaseType> workflowMapCase; 
	protected List<WorkflowDataStructureType> workflowCandidateDataStructure;
	protected List<WorkflowSegmentHistoryType> workflowSegmentHistory;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "status")
	protected WorkflowStatusType status;
	// Unmarshalling does not fill this field, so getParent returns null until setParent is called.
	@XmlTransient
	protected WorkflowDBD parent;

	/**
	 * Gets the workflow MAP case list, creating it if absent.
	 */
	public List<WorkflowMapCaseType> getWorkflowMapCase() {
		// Lazy creation means a segment read without these elements still returns an empty list,
		// never null.
		if (workflowMapCase == null) {
			workflowMapCase = new ArrayList<WorkflowMapCaseType>();
		}
		return this.workflowMapCase;
	}

	public List<WorkflowDataStructureType> getWorkflowCandidateDataStructure() {
		if (workflowCandidateDataStructure == null) {
			workflowCandidateDataStructure = new ArrayList<WorkflowDataStructureType>();
		}
		return this.workflowCandidateDataStructure;
	}

	public List<WorkflowSegmentHistoryType> getWorkflowSegmentHistory() {
		if (workflowSegmentHistory == null) {
			workflowSegmentHistory = new ArrayList<WorkflowSegmentHistoryType>();
		}
		return this.workflowSegmentHistory;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public WorkflowStatusType getStatus() {
		// A missing status attribute reads as DBD_JUST_IMPORTED. The field itself stays null, so
		// marshalling still leaves the attribute out.
		if (status == null) {
			return WorkflowStatusType.DBD_JUST_IMPORTED;
		} else {
			return status;
		}
	}

	public void setStatus(WorkflowStatusType value) {
		this.status = value;
	}

	public WorkflowDBD getParent() {
		return parent;
	}

	public void setParent(WorkflowDBD parent) {
		this.parent = parent;
	}
}
