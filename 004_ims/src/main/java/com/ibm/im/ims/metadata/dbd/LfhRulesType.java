/*
 * Three constants bound to the schema type lfhRulesType, which LogicalChildType uses for its rules
 * attribute.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lfhRulesType")
@XmlEnum
public enum LfhRulesType {

    /**
     * These share their names with InsertionLocationType but not its order, so the ordinals differ
     * between the two enums.
     */
    LAST,
    FIRST,
    HERE;

    public String value() {
        return name();
    }

    public static LfhRulesType fromValue(String v) {
        return valueOf(v);
    }

}
