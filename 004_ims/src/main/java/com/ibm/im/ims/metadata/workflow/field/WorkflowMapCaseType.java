package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for workflowMapCaseType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 *  &lt;complexType name="workflowMapCaseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="workflowSelectedDataStructure" type="workflowSelectedDataStructureType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="status" type="workflowStatusTypeCommon" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowMapCaseType", propOrder = { "workflowSelectedDataStructure" })
public class WorkflowMapCaseType {

    protected WorkflowSelectedDataStructureType workflowSelectedDataStructure;

    @XmlAttribute(name = "name")
    protected String name;

    // Stored as WorkflowStatusType; the schema names the attribute type workflowStatusTypeCommon.
    @XmlAttribute(name = "status")
    protected WorkflowStatusType status;

    // Not marshalled; the owning segment must be set again after unmarshalling.
    @XmlTransient
    protected WorkflowSegmentType parent;

    /**
     * Gets the value of the workflowSelectedDataStructure property.
     * 
     * @return possible object is {@link WorkflowSelectedDataStructureType }
     * 
     */
    public WorkflowSelectedDataStructureType getWorkflowSelectedDataStructure() {
        return workflowSelectedDataStructure;
    }

    /**
     * Sets the value of the workflowSelectedDataStructure property.
     * 
     * @param value
     *            allowed object is {@link WorkflowSelectedDataStructureType }
     * 
     */
    public void setWorkflowSelectedDataStructure(
            WorkflowSelectedDataStructureType value) {
        this.workflowSelectedDataStructure = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        if (name == null) {
            return "Unmapped";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link WorkflowStatusType }
     * 
     */
    public WorkflowStatusType getStatus() {
        if (status == null) {
            return WorkflowStatusType.DBD_JUST_IMPORTED;
        } else {
            return status;
        }
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *            allowed object is {@link WorkflowStatusType }
     * 
     */
    public void setStatus(WorkflowStatusType value) {
        this.status = value;
    }

    public WorkflowSegmentType getParent() {
        return parent;
    }

    public void setParent(WorkflowSegmentType parent) {
        this.parent = parent;
    }

}
