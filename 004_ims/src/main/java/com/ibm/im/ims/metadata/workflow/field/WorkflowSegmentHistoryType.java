package com.ibm.im.ims.metadata.workflow.field;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for workflowSegmentHistoryType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="workflowSegmentHistoryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="workflowMapCase" type="workflowMapCaseType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="status" type="workflowStatusType" />
 *       &lt;attribute name="timestamp" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowSegmentHistoryType", propOrder = { "workflowMapCase" })
public class WorkflowSegmentHistoryType {

    // Lazily created by the getter; an empty list writes no workflowMapCase elements.
    protected List<WorkflowMapCaseType> workflowMapCase;

    // No default here: unlike WorkflowDBD and WorkflowMapCaseType, a missing status returns null.
    @XmlAttribute(name = "status")
    protected WorkflowStatusType status;

    // Marshalled in xsd:dateTime form; the calendar object is stored by reference, so later
    // changes to it show up here.
    @XmlAttribute(name = "timestamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

    /**
     * Gets the value of the workflowMapCase property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the workflowMapCase property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWorkflowMapCase().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkflowMapCaseType }
     * 
     * 
     */
    public List<WorkflowMapCaseType> getWorkflowMapCase() {
        if (workflowMapCase == null) {
            workflowMapCase = new ArrayList<WorkflowMapCaseType>();
        }
        return this.workflowMapCase;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link WorkflowStatusType }
     * 
     */
    public WorkflowStatusType getStatus() {
        return status;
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

    /**
     * Gets the value of the timestamp property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

}
