package com.ibm.im.ims.metadata.raa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for sequentialFileType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="sequentialFileType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="seqFile" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sequentialFileType")
public class SequentialFileType {

    /**
     * Optional attribute; null when absent.
     */
    @XmlAttribute(name = "seqFile")
    protected String seqFile;

    /**
     * Gets the value of the seqFile property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSeqFile() {
        return seqFile;
    }

    /**
     * Sets the value of the seqFile property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSeqFile(String value) {
        this.seqFile = value;
    }

}
