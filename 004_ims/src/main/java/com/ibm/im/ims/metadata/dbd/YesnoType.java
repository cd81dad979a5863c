/*
 * Enumerates the XML values N and Y used by the yes-or-no attributes of SubOptionsType.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "yesnoType")
@XmlEnum()
public enum YesnoType {

    N,
    Y;

    public String value() {
        return name();
    }

    public static YesnoType fromValue(String v) {
        return valueOf(v);
    }

}
