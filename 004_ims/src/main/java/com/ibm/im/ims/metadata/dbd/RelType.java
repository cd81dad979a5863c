/*
 * Binds relType XML values to four constants; value and fromValue convert by constant name alone.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "relType")
@XmlEnum
public enum RelType {

    NO,
    TERM,
    FIXED,
    DYNAMIC;

    public String value() {
        return name();
    }

    /**
     * A null argument throws NullPointerException from valueOf.
     */
    public static RelType fromValue(String v) {
        return valueOf(v);
    }

}
