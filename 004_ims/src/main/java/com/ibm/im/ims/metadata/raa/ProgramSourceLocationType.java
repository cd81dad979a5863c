package com.ibm.im.ims.metadata.raa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for programSourceLocationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 *  &lt;complexType name="programSourceLocationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="container" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "programSourceLocationType")
public class ProgramSourceLocationType {

    /**
     * Optional attribute; null when the element carries no container.
     */
    @XmlAttribute(name = "container")
    protected String container;

    /**
     * Gets the value of the container property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContainer() {
        return container;
    }

    /**
     * Sets the value of the container property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setContainer(String value) {
        this.container = value;
    }

}
