package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for concatenatedSegmentSourceType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="concatenatedSegmentSourceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="logicalChildSource" type="{http://www.ibm.com/ims/DBD}segmentSourceType"/>
 *         &lt;element name="targetParentSource" type="{http://www.ibm.com/ims/DBD}segmentSourceType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "concatenatedSegmentSourceType", propOrder = {"logicalChildSource", "targetParentSource"})
public class ConcatenatedSegmentSourceType
{

    // Element order is fixed by propOrder, so logicalChildSource is always marshalled before
    // targetParentSource.
    @XmlElement(required = true)
    protected SegmentSourceType logicalChildSource;
    // Required by the schema, but it stays null if the element is missing and no schema validation
    // runs.
    @XmlElement(required = true)
    protected SegmentSourceType targetParentSource;

    /**
     * Gets the value of the logicalChildSource property.
     * 
     * @return possible object is {@link SegmentSourceType }
     * 
     */
    public SegmentSourceType getLogicalChildSource()
    {
        // May return null on documents that were not validated against the schema.
        return logicalChildSource;
    }

    /**
     * Sets the value of the logicalChildSource property.
     * 
     * @param value allowed object is {@link SegmentSourceType }
     * 
     */
    public void setLogicalChildSource(SegmentSourceType value)
    {
        this.logicalChildSource = value;
    }

    /**
     * Gets the value of the targetParentSource property.
     * 
     * @return possible object is {@link SegmentSourceType }
     * 
     */
    public SegmentSourceType getTargetParentSource()
    {
        return targetParentSource;
    }

    /**
     * Sets the value of the targetParentSource property.
     * 
     * @param value allowed object is {@link SegmentSourceType }
     * 
     */
    public void setTargetParentSource(SegmentSourceType value)
    {
        this.targetParentSource = value;
    }

}
