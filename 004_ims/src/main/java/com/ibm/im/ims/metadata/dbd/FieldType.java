package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for fieldType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="fieldType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="startPos" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="relativeStart" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="startAfter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bytes" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="maxBytes" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="marshaller" type="{http://www.ibm.com/ims/DBD}marshallerType" minOccurs="0"/>
 *         &lt;element name="applicationDatatype" type="{http://www.ibm.com/ims/DBD}applicationDatatypeType"/>
 *         &lt;element name="field" type="{http://www.ibm.com/ims/DBD}fieldType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="imsName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="parentField" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="seqType" type="{http://www.ibm.com/ims/DBD}seqTypeType" />
 *       &lt;attribute name="imsDatatype" type="{http://www.ibm.com/ims/DBD}imsDatatypeType" />
 *       &lt;attribute name="dependsOn" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="redefines" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="minOccurs" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxOccurs" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = {"startPos", "relativeStart", "startAfter", "bytes", "maxBytes", "remarks", "marshaller", "applicationDatatype", "field"})
public class FieldType
{

    // Optional position elements are nullable Integers, so an absent value is null rather than 0.
    // They are marshalled in propOrder order: startPos, relativeStart, startAfter, bytes,
    // maxBytes.
    protected Integer startPos;
    protected Integer relativeStart;
    protected String startAfter;
    protected Integer bytes;
    protected Integer maxBytes;
    protected String remarks;
    protected MarshallerType marshaller;
    // Required element; it can still be null if validation is skipped. It is marshalled after
    // marshaller and before the nested fields.
    @XmlElement(required = true)
    protected ApplicationDatatypeType applicationDatatype;
    // Recursive child fields, so a FieldType can form a tree of any depth. The list stays null
    // until getField() is called.
    protected List<FieldType> field;
    // Required attribute; toString returns it, so an unvalidated instance with no name prints as
    // "null".
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "imsName")
    protected String imsName;
    @XmlAttribute(name = "parentField")
    protected String parentField;
    @XmlAttribute(name = "seqType")
    protected SeqTypeType seqType;
    @XmlAttribute(name = "imsDatatype")
    protected ImsDatatypeType imsDatatype;
    @XmlAttribute(name = "dependsOn")
    protected String dependsOn;
    @XmlAttribute(name = "redefines")
    protected String redefines;
    // Nullable, so an absent minOccurs or maxOccurs stays null; no check here keeps minOccurs at
    // or below maxOccurs.
    @XmlAttribute(name = "minOccurs")
    protected Integer minOccurs;
    @XmlAttribute(name = "maxOccurs")
    protected Integer maxOccurs;

    /**
     * Gets the value of the startPos property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getStartPos()
    {
        return startPos;
    }

    /**
     * Sets the value of the startPos property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setStartPos(Integer value)
    {
        this.startPos = value;
    }

    /**
     * Gets the value of the relativeStart property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getRelativeStart()
    {
        return relativeStart;
    }

    /**
     * Sets the value of the relativeStart property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setRelativeStart(Integer value)
    {
        this.relativeStart = value;
    }

    /**
     * Gets the value of the startAfter property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStartAfter()
    {
        return startAfter;
    }

    /**
     * Sets the value of the startAfter property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setStartAfter(String value)
    {
        this.startAfter = value;
    }

    /**
     * Gets the value of the bytes property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getBytes()
    {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setBytes(Integer value)
    {
        this.bytes = value;
    }

    /**
     * Gets the value of the maxBytes property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMaxBytes()
    {
        return maxBytes;
    }

    /**
     * Sets the value of the maxBytes property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setMaxBytes(Integer value)
    {
        this.maxBytes = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemarks()
    {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRemarks(String value)
    {
        this.remarks = value;
    }

    /**
     * Gets the value of the marshaller property.
     * 
     * @return possible object is {@link MarshallerType }
     * 
     */
    public MarshallerType getMarshaller()
    {
        return marshaller;
    }

    /**
     * Sets the value of the marshaller property.
     * 
     * @param value allowed object is {@link MarshallerType }
     * 
     */
    public void setMarshaller(MarshallerType value)
    {
        this.marshaller = value;
    }

    /**
     * Gets the value of the applicationDatatype property.
     * 
     * @return possible object is {@link ApplicationDatatypeType }
     * 
     */
    public ApplicationDatatypeType getApplicationDatatype()
    {
        return applicationDatatype;
    }

    /**
     * Sets the value of the applicationDatatype property.
     * 
     * @param value allowed object is {@link ApplicationDatatypeType }
     * 
     */
    public void setApplicationDatatype(ApplicationDatatypeType value)
    {
        this.applicationDatatype = value;
    }

    /**
     * Gets the value of the field property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the field property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link FieldType }
     * 
     * 
     */
    public List<FieldType> getField()
    {
        // Lazily creates an empty child list, so leaf fields return an empty list, not null. Edits
        // to the returned list change this field.
        if (field == null)
        {
            field = new ArrayList<FieldType>();
        }
        return this.field;
    }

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
     * Gets the value of the imsName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getImsName()
    {
        return imsName;
    }

    /**
     * Sets the value of the imsName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setImsName(String value)
    {
        this.imsName = value;
    }

    /**
     * Gets the value of the parentField property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getParentField()
    {
        return parentField;
    }

    /**
     * Sets the value of the parentField property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setParentField(String value)
    {
        this.parentField = value;
    }

    /**
     * Gets the value of the seqType property.
     * 
     * @return possible object is {@link SeqTypeType }
     * 
     */
    public SeqTypeType getSeqType()
    {
        return seqType;
    }

    /**
     * Sets the value of the seqType property.
     * 
     * @param value allowed object is {@link SeqTypeType }
     * 
     */
    public void setSeqType(SeqTypeType value)
    {
        this.seqType = value;
    }

    /**
     * Gets the value of the imsDatatype property.
     * 
     * @return possible object is {@link ImsDatatypeType }
     * 
     */
    public ImsDatatypeType getImsDatatype()
    {
        return imsDatatype;
    }

    /**
     * Sets the value of the imsDatatype property.
     * 
     * @param value allowed object is {@link ImsDatatypeType }
     * 
     */
    public void setImsDatatype(ImsDatatypeType value)
    {
        this.imsDatatype = value;
    }

    /**
     * Gets the value of the dependsOn property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDependsOn()
    {
        return dependsOn;
    }

    /**
     * Sets the value of the dependsOn property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDependsOn(String value)
    {
        this.dependsOn = value;
    }

    /**
     * Gets the value of the redefines property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRedefines()
    {
        return redefines;
    }

    /**
     * Sets the value of the redefines property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRedefines(String value)
    {
        this.redefines = value;
    }

    /**
     * Gets the value of the minOccurs property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMinOccurs()
    {
        return minOccurs;
    }

    /**
     * Sets the value of the minOccurs property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setMinOccurs(Integer value)
    {
        this.minOccurs = value;
    }

    /**
     * Gets the value of the maxOccurs property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMaxOccurs()
    {
        return maxOccurs;
    }

    /**
     * Sets the value of the maxOccurs property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setMaxOccurs(Integer value)
    {
        this.maxOccurs = value;
    }

    // Returns only the name, so a list of fields shows as bare names, for example in a UI or in
    // logs. It returns null when name is unset.
    @Override
    public String toString()
    {
        return name;
    }

}
