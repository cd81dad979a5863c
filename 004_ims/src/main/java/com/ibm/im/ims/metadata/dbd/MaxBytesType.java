/*
 * Binds the max and pad attributes of a compression routine's size limit; max is required by the
 * schema and pad is optional.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The maximum size (and pad option) of a segment compression routine (COMPRTN ...,MAX=).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "maxBytesType")
public class MaxBytesType {

    @XmlAttribute(name = "max", required = true)
    protected Integer max;
    @XmlAttribute(name = "pad")
    protected YesnoType pad;

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer value) {
        this.max = value;
    }

    public YesnoType getPad() {
        // An absent pad reads as N, but the field itself stays null, so field-access marshalling
        // omits the attribute instead of writing pad="N".
        if (pad == null) {
            return YesnoType.N;
        }
        return pad;
    }

    public void setPad(YesnoType value) {
        this.pad = value;
    }

}
