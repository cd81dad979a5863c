package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dedbType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dedbType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="rmName" type="{http://www.ibm.com/ims/DBD}dedbRMNameType"/>
 *         &lt;element name="areaContainer" type="{http://www.ibm.com/ims/DBD}areasType"/>
 *         &lt;element name="exitContainer" type="{http://www.ibm.com/ims/DBD}exitContainerType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbType", propOrder = {"rmName", "areaContainer", "exitContainer"})
public class DedbType
{

    // Required; rmName is marshalled before areaContainer per propOrder.
    @XmlElement(required = true)
    protected DedbRMNameType rmName;
    // Required element; null is possible on unvalidated input.
    @XmlElement(required = true)
    protected AreasType areaContainer;
    // Optional and marshalled last; null when absent.
    protected ExitContainerType exitContainer;

    /**
     * Gets the value of the rmName property.
     * 
     * @return possible object is {@link DedbRMNameType }
     * 
     */
    public DedbRMNameType getRmName()
    {
        return rmName;
    }

    /**
     * Sets the value of the rmName property.
     * 
     * @param value allowed object is {@link DedbRMNameType }
     * 
     */
    public void setRmName(DedbRMNameType value)
    {
        this.rmName = value;
    }

    /**
     * Gets the value of the areaContainer property.
     * 
     * @return possible object is {@link AreasType }
     * 
     */
    public AreasType getAreaContainer()
    {
        return areaContainer;
    }

    /**
     * Sets the value of the areaContainer property.
     * 
     * @param value allowed object is {@link AreasType }
     * 
     */
    public void setAreaContainer(AreasType value)
    {
        this.areaContainer = value;
    }

    /**
     * Gets the value of the exitContainer property.
     * 
     * @return possible object is {@link ExitContainerType }
     * 
     */
    public ExitContainerType getExitContainer()
    {
        return exitContainer;
    }

    /**
     * Sets the value of the exitContainer property.
     * 
     * @param value allowed object is {@link ExitContainerType }
     * 
     */
    public void setExitContainer(ExitContainerType value)
    {
        this.exitContainer = value;
    }

}
