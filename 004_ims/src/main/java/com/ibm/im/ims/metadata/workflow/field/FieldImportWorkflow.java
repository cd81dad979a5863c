package com.ibm.im.ims.metadata.workflow.field;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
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
 *  &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="raaServer" type="raaServerType"/>
 *         &lt;element name="workflowDBDRef" type="workflowDBDRefType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "raaServer", "workflowDBDRef" })
@XmlRootElement(name = "fieldImportWorkflow", namespace = "http://www.ibm.com/ims/FieldImportWorkflow")
public class FieldImportWorkflow {

    // Required by the schema, but JAXB does not enforce it on marshal; a missing server is just
    // omitted.
    @XmlElement(required = true)
    protected RaaServerType raaServer;

    // Null until first read through the getter; unmarshalling fills the field directly.
    protected List<WorkflowDBDRefType> workflowDBDRef;

    // The root element lives in the FieldImportWorkflow namespace declared on the class, while
    // this attribute is unqualified.
    @XmlAttribute(name = "name")
    protected String name;

    /**
     * Gets the value of the raaServer property.
     * 
     * @return possible object is {@link RaaServerType }
     * 
     */
    public RaaServerType getRaaServer() {
        return raaServer;
    }

    /**
     * Sets the value of the raaServer property.
     * 
     * @param value
     *            allowed object is {@link RaaServerType }
     * 
     */
    public void setRaaServer(RaaServerType value) {
        this.raaServer = value;
    }

    /**
     * Gets the value of the workflowDBDRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the workflowDBDRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getWorkflowDBDRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkflowDBDRefType }
     * 
     * 
     */
    public List<WorkflowDBDRefType> getWorkflowDBDRef() {
        if (workflowDBDRef == null) {
            workflowDBDRef = new ArrayList<WorkflowDBDRefType>();
        }
        return this.workflowDBDRef;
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

}
