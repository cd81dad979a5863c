/*
 * Maps viewType, whose only value is MSDB; fromValue throws for anything else.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "viewType")
@XmlEnum
public enum ViewType {

    MSDB;

    public String value() {
        return name();
    }

    public static ViewType fromValue(String v) {
        return valueOf(v);
    }

}
