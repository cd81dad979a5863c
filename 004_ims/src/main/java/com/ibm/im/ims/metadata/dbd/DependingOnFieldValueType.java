package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dependingOnFieldValueType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dependingOnFieldValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="valueDatatype" type="{http://www.ibm.com/ims/DBD}valueDatatypeType" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dependingOnFieldValueType")
public class DependingOnFieldValueType
{

    /**
     * Both attributes are optional, and there is no check here that value matches the declared
     * valueDatatype.
     */
    @XmlAttribute(name = "valueDatatype")
    protected ValueDatatypeType valueDatatype;
    /**
     * Holds the raw string, with no parsing by valueDatatype in this class.
     */
    @XmlAttribute(name = "value")
    protected String value;

    /**
     * Gets the value of the valueDatatype property.
     * 
     * @return possible object is {@link ValueDatatypeType }
     * 
     */
    public ValueDatatypeType getValueDatatype()
    {
        return valueDatatype;
    }

    /**
     * Sets the value of the valueDatatype property.
     * 
     * @param value allowed object is {@link ValueDatatypeType }
     * 
     */
    public void setValueDatatype(ValueDatatypeType value)
    {
        this.valueDatatype = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setValue(String value)
    {
        this.value = value;
    }

}
