/*
 * Pairs a pointer number with its sensitivity setting, both written as child elements in that
 * order.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ssptrType", propOrder = { "ssptrNum", "ssptrSensitivity" })
public class SsptrType {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems." + " 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    // This is a primitive int, so a missing or never-set number reads as 0.
    protected int ssptrNum;
    // The schema default R is not applied by the getter, so an instance built in code returns null
    // until a sensitivity is set.
    @XmlElement(required = true, defaultValue = "R")
    protected SsptrSensitivityType ssptrSensitivity;

    public int getSsptrNum() {
        return ssptrNum;
    }
    public void setSsptrNum(int value) {
        this.ssptrNum = value;
    }

    public SsptrSensitivityType getSsptrSensitivity() {
        return ssptrSensitivity;
    }
    public void setSsptrSensitivity(SsptrSensitivityType value) {
        this.ssptrSensitivity = value;
    }
    
}
