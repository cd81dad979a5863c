package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of the hsamType schema type, with one required dataSet element and an optional
 * datxexit flag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamType", propOrder = {
    "dataSet"
})
public class HsamType {

    @XmlElement(required = true)
    protected HsamAndShsamDataSetType dataSet;
    @XmlAttribute(name = "datxexit")
    protected YesnoType datxexit;

    /**
     * Gets the value of the dataSet property.
     * 
     * @return
     *     possible object is
     *     {@link HsamAndShsamDataSetType }
     *     
     */
    public HsamAndShsamDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link HsamAndShsamDataSetType }
     *     
     */
    public void setDataSet(HsamAndShsamDataSetType value) {
        this.dataSet = value;
    }

    /**
     * Gets the value of the datxexit property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getDatxexit() {
        // An absent datxexit reads as N, so the getter never returns null.
        if (datxexit == null) {
            return YesnoType.N;
        } else {
            return datxexit;
        }
    }

    /**
     * Sets the value of the datxexit property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

}
