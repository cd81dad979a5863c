/*
 * Binds physicalDatatypeType XML values to Java constants; with no XmlEnumValue overrides, each
 * constant name is its XML text, underscores included, as in XML_CLOB.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "physicalDatatypeType")
@XmlEnum
public enum PhysicalDatatypeType {

    CHAR,
    DBCS,
    BIT,
    BINARY,
    BYTE,
    SHORT,
    INT,
    LONG,
    UBYTE,
    USHORT,
    UINT,
    ULONG,
    FLOAT,
    DOUBLE,
    PACKEDDECIMAL,
    ZONEDDECIMAL,
    CLOB,
    BLOB,
    XML_CLOB,
    ARRAY,
    STRUCT;

    public String value() {
        return name();
    }

    /**
     * Text matching no constant exactly, case included, throws IllegalArgumentException.
     */
    public static PhysicalDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
