package com.ibm.im.ims.metadata.workflow.field;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="workflowSegment" type="workflowSegmentType"   maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;attribute name="status" type="workflowStatusType"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "workflowSegment" })
@XmlRootElement(name = "workflowDBD")
public class WorkflowDBD {

    // Lazily created by the getter so callers never get null.
    protected List<WorkflowSegmentType> workflowSegment;

    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "status")
    protected WorkflowStatusType status;

    // Not marshalled; the back link to the owning workflow is lost on a round trip and must be set
    // again after unmarshalling.
    @XmlTransient
    protected FieldImportWorkflow parent;

    /**
     * Gets the value of the workflowSegment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the workflowSegment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getWorkflowSegment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkflowSegmentType }
     * 
     * 
     */
    public List<WorkflowSegmentType> getWorkflowSegment() {
        if (workflowSegment == null) {
            workflowSegment = new ArrayList<WorkflowSegmentType>();
        }
        return this.workflowSegment;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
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

    public FieldImportWorkflow getParent() {
        return parent;
    }

    public void setParent(FieldImportWorkflow parent) {
        this.parent = parent;
    }

}
