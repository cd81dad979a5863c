package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for workflowDataStructureType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 *  &lt;complexType name="workflowDataStructureType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="location" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="manuallyImported" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowDataStructureType", namespace = "http://www.ibm.com/ims/FieldImportWorkflowCommon")
@XmlSeeAlso({ WorkflowSelectedDataStructureType.class })
public class WorkflowDataStructureType {

    // Type and attributes sit in the FieldImportWorkflowCommon namespace named on the class, not
    // the package default.
    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "location")
    protected String location;

    // Boolean rather than boolean so an absent attribute stays null and is distinct from false.
    @XmlAttribute(name = "manuallyImported")
    protected Boolean manuallyImported;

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
     * Gets the value of the location property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the manuallyImported property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isManuallyImported() {
        return manuallyImported;
    }

    /**
     * Sets the value of the manuallyImported property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setManuallyImported(Boolean value) {
        this.manuallyImported = value;
    }

}
