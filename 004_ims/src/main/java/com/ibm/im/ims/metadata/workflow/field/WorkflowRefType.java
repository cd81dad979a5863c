package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for workflowRefType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 *  &lt;complexType name="workflowRefType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="refName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="refLocation" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="refStatus" type="workflowStatusTypeCommon" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowRefType", namespace = "http://www.ibm.com/ims/FieldImportWorkflow")
@XmlSeeAlso({ WorkflowDBDRefType.class })
public class WorkflowRefType {

    // All three attributes are optional and read as null when absent; unlike WorkflowDBD,
    // refStatus has no default.
    @XmlAttribute(name = "refName")
    protected String refName;

    @XmlAttribute(name = "refLocation")
    protected String refLocation;

    // Stored as WorkflowStatusType although the schema names workflowStatusTypeCommon.
    @XmlAttribute(name = "refStatus")
    protected WorkflowStatusType refStatus;

    /**
     * Gets the value of the refName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRefName() {
        return refName;
    }

    /**
     * Sets the value of the refName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRefName(String value) {
        this.refName = value;
    }

    /**
     * Gets the value of the refLocation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRefLocation() {
        return refLocation;
    }

    /**
     * Sets the value of the refLocation property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRefLocation(String value) {
        this.refLocation = value;
    }

    /**
     * Gets the value of the refStatus property.
     * 
     * @return possible object is {@link WorkflowStatusType }
     * 
     */
    public WorkflowStatusType getRefStatus() {
        return refStatus;
    }

    /**
     * Sets the value of the refStatus property.
     * 
     * @param value
     *            allowed object is {@link WorkflowStatusType }
     * 
     */
    public void setRefStatus(WorkflowStatusType value) {
        this.refStatus = value;
    }

}
