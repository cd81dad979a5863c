package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamFrspcType")
public class HdamAndHidamFrspcType {

    /**
     * Both attributes are optional Integers; null means absent, and these getters supply no
     * default.
     */
    @XmlAttribute(name = "fbff")
    protected Integer fbff;
    @XmlAttribute(name = "fspf")
    protected Integer fspf;

    /**
     * Gets the value of the fbff property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFbff() {
        return fbff;
    }

    /**
     * Sets the value of the fbff property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFbff(Integer value) {
        this.fbff = value;
    }

    /**
     * Gets the value of the fspf property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFspf() {
        return fspf;
    }

    /**
     * Sets the value of the fspf property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFspf(Integer value) {
        this.fspf = value;
    }

}
