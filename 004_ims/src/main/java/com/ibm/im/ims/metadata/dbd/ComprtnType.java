package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for comprtnType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="comprtnType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="max" type="{http://www.ibm.com/ims/DBD}maxBytesType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="routineName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="data" use="required" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="init" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "comprtnType", propOrder = {"max"})
public class ComprtnType
{

    // Optional element; null when the XML has no max child.
    protected MaxBytesType max;
    // Required by the schema, but JAXB does not enforce it on unmarshal without schema validation,
    // so this can still be null.
    @XmlAttribute(name = "routineName", required = true)
    protected String routineName;
    // Required attribute; the same caveat applies, null is possible if validation is off.
    @XmlAttribute(name = "data", required = true)
    protected YesnoType data;
    // Optional and, unlike CascadeType.doCascade, has no default here: the getter returns null
    // when the attribute is absent.
    @XmlAttribute(name = "init")
    protected YesnoType init;

    /**
     * Gets the value of the max property.
     * 
     * @return possible object is {@link MaxBytesType }
     * 
     */
    public MaxBytesType getMax()
    {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value allowed object is {@link MaxBytesType }
     * 
     */
    public void setMax(MaxBytesType value)
    {
        this.max = value;
    }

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
