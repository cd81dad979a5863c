package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dataCaptureExitRoutineType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dataCaptureExitRoutineType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="exitRoutineSubOptions" type="{http://www.ibm.com/ims/DBD}subOptionsType"/>
 *         &lt;element name="cascade" type="{http://www.ibm.com/ims/DBD}cascadeType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="exitRoutineName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="exitRoutineLog" use="required" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataCaptureExitRoutineType", propOrder = {"exitRoutineSubOptions", "cascade"})
public class DataCaptureExitRoutineType
{

    // Required element, written first per propOrder; it can still be null when input is not
    // validated.
    @XmlElement(required = true)
    protected SubOptionsType exitRoutineSubOptions;
    // Required element, written after exitRoutineSubOptions. Its getDoCascade defaults to Y when
    // the attribute is absent.
    @XmlElement(required = true)
    protected CascadeType cascade;
    // Required attribute; null only if unvalidated input omits it.
    @XmlAttribute(name = "exitRoutineName", required = true)
    protected String exitRoutineName;
    // Required attribute with no default applied in this class, so a missing value reads as null.
    @XmlAttribute(name = "exitRoutineLog", required = true)
    protected YesnoType exitRoutineLog;

    /**
     * Gets the value of the exitRoutineSubOptions property.
     * 
     * @return possible object is {@link SubOptionsType }
     * 
     */
    public SubOptionsType getExitRoutineSubOptions()
    {
        return exitRoutineSubOptions;
    }

    /**
     * Sets the value of the exitRoutineSubOptions property.
     * 
     * @param value allowed object is {@link SubOptionsType }
     * 
     */
    public void setExitRoutineSubOptions(SubOptionsType value)
    {
        this.exitRoutineSubOptions = value;
    }

    /**
     * Gets the value of the cascade property.
     * 
     * @return possible object is {@link CascadeType }
     * 
     */
    public CascadeType getCascade()
    {
        // Returns the nested object itself, so changes made through it alter this instance.
        return cascade;
    }

    /**
     * Sets the value of the cascade property.
     * 
     * @param value allowed object is {@link CascadeType }
     * 
     */
    public void setCascade(CascadeType value)
    {
        this.cascade = value;
    }

    /**
     * Gets the value of the exitRoutineName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExitRoutineName()
    {
        return exitRoutineName;
    }

    /**
     * Sets the value of the exitRoutineName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setExitRoutineName(String value)
    {
        this.exitRoutineName = value;
    }

    /**
     * Gets the value of the exitRoutineLog property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getExitRoutineLog()
    {
        return exitRoutineLog;
    }

    /**
     * Sets the value of the exitRoutineLog property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setExitRoutineLog(YesnoType value)
    {
        this.exitRoutineLog = value;
    }

}
