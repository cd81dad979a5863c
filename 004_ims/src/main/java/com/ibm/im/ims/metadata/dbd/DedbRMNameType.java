package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dedbRMNameType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dedbRMNameType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="anchorPoints" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="XCI" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbRMNameType")
public class DedbRMNameType
{

    @XmlAttribute(name = "name")
    protected String name;
    /**
     * Nullable Integer, so an absent anchorPoints is null rather than 0.
     */
    @XmlAttribute(name = "anchorPoints")
    protected Integer anchorPoints;
    /**
     * The Java field is lower case but maps to the XML attribute "XCI"; the accessors keep the
     * upper-case spelling getXCI and setXCI.
     */
    @XmlAttribute(name = "XCI")
    protected YesnoType xci;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the anchorPoints property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getAnchorPoints()
    {
        return anchorPoints;
    }

    /**
     * Sets the value of the anchorPoints property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setAnchorPoints(Integer value)
    {
        this.anchorPoints = value;
    }

    /**
     * Gets the value of the xci property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getXCI()
    {
        return xci;
    }

    /**
     * Sets the value of the xci property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setXCI(YesnoType value)
    {
        this.xci = value;
    }

}
