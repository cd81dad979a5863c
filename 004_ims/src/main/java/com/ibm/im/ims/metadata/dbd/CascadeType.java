package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for cascadeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="cascadeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="subOptions" type="{http://www.ibm.com/ims/DBD}subOptionsType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="doCascade" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cascadeType", propOrder = {"subOptions"})
public class CascadeType
{

    // Optional element; null when the XML omits subOptions, and it is then left out on
    // marshalling.
    protected SubOptionsType subOptions;
    // Stored as null when the attribute is absent so that marshalling omits it rather than writing
    // the default.
    @XmlAttribute(name = "doCascade")
    protected YesnoType doCascade;

    /**
     * Gets the value of the subOptions property.
     * 
     * @return possible object is {@link SubOptionsType }
     * 
     */
    public SubOptionsType getSubOptions()
    {
        return subOptions;
    }

    /**
     * Sets the value of the subOptions property.
     * 
     * @param value allowed object is {@link SubOptionsType }
     * 
     */
    public void setSubOptions(SubOptionsType value)
    {
        this.subOptions = value;
    }

    /**
     * Gets the value of the doCascade property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getDoCascade()
    {
        // An absent doCascade reads as Y, so callers never see null. The field itself stays null,
        // which keeps round-tripped XML free of an attribute that was never written.
        if (doCascade == null)
        {
            return YesnoType.Y;
        }
        else
        {
            return doCascade;
        }
    }

    /**
     * Sets the value of the doCascade property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setDoCascade(YesnoType value)
    {
        this.doCascade = value;
    }

}
