package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for blockType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="blockType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="blkfact1" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="blkfact2" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "blockType")
public class BlockType
{

    /**
     * Both attributes are required by the schema, but as primitive ints they default to 0 when
     * absent, so a missing value cannot be told apart from an explicit 0.
     */
    @XmlAttribute(name = "blkfact1", required = true)
    protected int blkfact1;
    /**
     * Same as blkfact1: unmarshalling does not reject a missing attribute here, it just leaves 0.
     */
    @XmlAttribute(name = "blkfact2", required = true)
    protected int blkfact2;

    /**
     * Gets the value of the blkfact1 property.
     */
    public int getBlkfact1()
    {
        return blkfact1;
    }

    /**
     * Sets the value of the blkfact1 property.
     */
    public void setBlkfact1(int value)
    {
        this.blkfact1 = value;
    }

    /**
     * Gets the value of the blkfact2 property.
     */
    public int getBlkfact2()
    {
        return blkfact2;
    }

    /**
     * Sets the value of the blkfact2 property.
     */
    public void setBlkfact2(int value)
    {
        this.blkfact2 = value;
    }

}
