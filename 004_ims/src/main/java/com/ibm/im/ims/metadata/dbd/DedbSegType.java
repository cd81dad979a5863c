package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dedbSegType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dedbSegType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="exitContainer" type="{http://www.ibm.com/ims/DBD}exitContainerType" minOccurs="0"/>
 *         &lt;element name="segExitNone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bytes" type="{http://www.ibm.com/ims/DBD}minAndMaxBytesType"/>
 *         &lt;element name="comprtn" type="{http://www.ibm.com/ims/DBD}dedbComprtnType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="rules" type="{http://www.ibm.com/ims/DBD}lfhRulesType" />
 *       &lt;attribute name="type" type="{http://www.ibm.com/ims/DBD}dedbDependentSegmentType" />
 *       &lt;attribute name="ssptr" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="physicalChildPointer" type="{http://www.ibm.com/ims/DBD}physicalChildPointerType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbSegType", propOrder = {"exitContainer", "segExitNone", "bytes", "comprtn"})
public class DedbSegType
{

    protected ExitContainerType exitContainer;
    // Wrapped in JAXBElement so an element that is present but empty, or explicitly nil, can be
    // told apart from one that is absent, which leaves this field null.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class, required = false)
    protected JAXBElement<String> segExitNone;
    // Required element, marshalled third per propOrder, between segExitNone and comprtn.
    @XmlElement(required = true)
    protected MinAndMaxBytesType bytes;
    // Optional DEDB-specific compression settings; null when absent.
    protected DedbComprtnType comprtn;
    @XmlAttribute(name = "rules")
    protected LfhRulesType rules;
    @XmlAttribute(name = "type")
    protected DedbDependentSegmentType type;
    // Nullable Integer; absent means null, not 0.
    @XmlAttribute(name = "ssptr")
    protected Integer ssptr;
    @XmlAttribute(name = "physicalChildPointer")
    protected PhysicalChildPointerType physicalChildPointer;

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

    /**
     * Gets the value of the segExitNone property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    public JAXBElement<String> getSegExitNone()
    {
        // A null return means the element was absent; a non-null wrapper with an empty value means
        // it was present.
        return segExitNone;
    }

    /**
     * Sets the value of the segExitNone property.
     * 
     * @param value allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    public void setSegExitNone(JAXBElement<String> value)
    {
        // The cast is to the same type as the parameter and has no effect at runtime.
        this.segExitNone = value;
    }

    /**
     * Gets the value of the bytes property.
     * 
     * @return possible object is {@link MinAndMaxBytesType }
     * 
     */
    public MinAndMaxBytesType getBytes()
    {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     * @param value allowed object is {@link MinAndMaxBytesType }
     * 
     */
    public void setBytes(MinAndMaxBytesType value)
    {
        this.bytes = value;
    }

    /**
     * Gets the value of the comprtn property.
     * 
     * @return possible object is {@link DedbComprtnType }
     * 
     */
    public DedbComprtnType getComprtn()
    {
        return comprtn;
    }

    /**
     * Sets the value of the comprtn property.
     * 
     * @param value allowed object is {@link DedbComprtnType }
     * 
     */
    public void setComprtn(DedbComprtnType value)
    {
        this.comprtn = value;
    }

    /**
     * Gets the value of the rules property.
     * 
     * @return possible object is {@link LfhRulesType }
     * 
     */
    public LfhRulesType getRules()
    {
        return rules;
    }

    /**
     * Sets the value of the rules property.
     * 
     * @param value allowed object is {@link LfhRulesType }
     * 
     */
    public void setRules(LfhRulesType value)
    {
        this.rules = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link DedbDependentSegmentType }
     * 
     */
    public DedbDependentSegmentType getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link DedbDependentSegmentType }
     * 
     */
    public void setType(DedbDependentSegmentType value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the ssptr property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getSsptr()
    {
        return ssptr;
    }

    /**
     * Sets the value of the ssptr property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setSsptr(Integer value)
    {
        this.ssptr = value;
    }

    /**
     * Gets the value of the physicalChildPointer property.
     * 
     * @return possible object is {@link PhysicalChildPointerType }
     * 
     */
    public PhysicalChildPointerType getPhysicalChildPointer()
    {
        return physicalChildPointer;
    }

    /**
     * Sets the value of the physicalChildPointer property.
     * 
     * @param value allowed object is {@link PhysicalChildPointerType }
     * 
     */
    public void setPhysicalChildPointer(PhysicalChildPointerType value)
    {
        this.physicalChildPointer = value;
    }

}
