package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="access" type="{http://www.ibm.com/ims/DBD}accessType"/>
 *         &lt;element name="remarks" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element name="segment" type="{http://www.ibm.com/ims/DBD}segmentType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="dbdName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="encoding" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="userVersion" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="timestamp">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="xmlSchemaVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"access", "remarks", "segment"})
@XmlRootElement(name = "dbd", namespace = "http://www.ibm.com/ims/DBD")
public class Dbd
{

    // Required element, always marshalled first per propOrder; it can still be null when
    // unvalidated input omits it.
    @XmlElement(required = true)
    protected AccessType access;
    // Optional; stays null when the remarks element is absent.
    protected String remarks;
    // Left null until getSegment() is first called, so an empty list and an absent list are the
    // same to callers.
    protected List<SegmentType> segment;
    // Required attribute; null is possible only if schema validation is skipped.
    @XmlAttribute(name = "dbdName", required = true)
    protected String dbdName;
    @XmlAttribute(name = "encoding")
    protected String encoding;
    // Integer rather than int so that an absent attribute stays null instead of reading as 0.
    @XmlAttribute(name = "userVersion")
    protected Integer userVersion;
    // Kept as a plain string; no date parsing or format check is done here.
    @XmlAttribute(name = "timestamp")
    protected String timestamp;
    @XmlAttribute(name = "xmlSchemaVersion")
    protected String xmlSchemaVersion;
    @XmlAttribute(name = "version")
    protected String version;

    /**
     * Gets the value of the access property.
     * 
     * @return possible object is {@link AccessType }
     * 
     */
    public AccessType getAccess()
    {
        return access;
    }

    /**
     * Sets the value of the access property.
     * 
     * @param value allowed object is {@link AccessType }
     * 
     */
    public void setAccess(AccessType value)
    {
        this.access = value;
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
     * Gets the value of the segment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the segment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSegment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SegmentType }
     * 
     * 
     */
    public List<SegmentType> getSegment()
    {
        // Lazy creation means a Dbd with no segments returns an empty modifiable list, never null.
        // Additions go straight into this object and appear on marshalling.
        if (segment == null)
        {
            segment = new ArrayList<SegmentType>();
        }
        return this.segment;
    }

    /**
     * Gets the value of the dbdName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDbdName()
    {
        return dbdName;
    }

    /**
     * Sets the value of the dbdName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDbdName(String value)
    {
        this.dbdName = value;
    }

    /**
     * Gets the value of the encoding property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEncoding()
    {
        return encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setEncoding(String value)
    {
        this.encoding = value;
    }

    /**
     * Gets the value of the userVersion property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getUserVersion()
    {
        return userVersion;
    }

    /**
     * Sets the value of the userVersion property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setUserVersion(Integer value)
    {
        this.userVersion = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTimestamp(String value)
    {
        this.timestamp = value;
    }

    /**
     * Gets the value of the xmlSchemaVersion property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlSchemaVersion()
    {
        return xmlSchemaVersion;
    }

    /**
     * Sets the value of the xmlSchemaVersion property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlSchemaVersion(String value)
    {
        this.xmlSchemaVersion = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersion(String value)
    {
        this.version = value;
    }

}
