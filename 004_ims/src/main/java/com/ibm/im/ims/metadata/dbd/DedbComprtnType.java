package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dedbComprtnType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dedbComprtnType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="routineName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="data" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="init" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbComprtnType")
public class DedbComprtnType
{

    /**
     * Required attribute; null only when unvalidated input omits it.
     */
    @XmlAttribute(name = "routineName", required = true)
    protected String routineName;
    /**
     * Optional here, unlike ComprtnType.data where the schema requires it; the getter returns null
     * when it is absent.
     */
    @XmlAttribute(name = "data")
    protected YesnoType data;
    /**
     * Optional; no default is applied, so an absent value reads as null.
     */
    @XmlAttribute(name = "init")
    protected YesnoType init;

    /**
     * Gets the value of the routineName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRoutineName()
    {
        return routineName;
    }

    /**
     * Sets the value of the routineName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRoutineName(String value)
    {
        this.routineName = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getData()
    {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setData(YesnoType value)
    {
        this.data = value;
    }

    /**
     * Gets the value of the init property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getInit()
    {
        return init;
    }

    /**
     * Sets the value of the init property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setInit(YesnoType value)
    {
        this.init = value;
    }

}
