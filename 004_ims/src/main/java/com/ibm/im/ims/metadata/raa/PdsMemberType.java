package com.ibm.im.ims.metadata.raa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for pdsMemberType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="pdsMemberType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="pds" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="member" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pdsMemberType")
public class PdsMemberType {

    /**
     * Both attributes are optional and stay null when absent.
     */
    @XmlAttribute(name = "pds")
    protected String pds;

    @XmlAttribute(name = "member")
    protected String member;

    /**
     * Gets the value of the pds property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPds() {
        return pds;
    }

    /**
     * Sets the value of the pds property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPds(String value) {
        this.pds = value;
    }

    /**
     * Gets the value of the member property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMember() {
        return member;
    }

    /**
     * Sets the value of the member property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMember(String value) {
        this.member = value;
    }

}
