package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for datatypeType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="datatypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CHAR"/>
 *     &lt;enumeration value="DBCS"/>
 *     &lt;enumeration value="BIT"/>
 *     &lt;enumeration value="BINARY"/>
 *     &lt;enumeration value="BYTE"/>
 *     &lt;enumeration value="SHORT"/>
 *     &lt;enumeration value="INT"/>
 *     &lt;enumeration value="LONG"/>
 *     &lt;enumeration value="UBYTE"/>
 *     &lt;enumeration value="USHORT"/>
 *     &lt;enumeration value="UINT"/>
 *     &lt;enumeration value="ULONG"/>
 *     &lt;enumeration value="FLOAT"/>
 *     &lt;enumeration value="DOUBLE"/>
 *     &lt;enumeration value="DATE"/>
 *     &lt;enumeration value="TIME"/>
 *     &lt;enumeration value="TIMESTAMP"/>
 *     &lt;enumeration value="DECIMAL"/>
 *     &lt;enumeration value="CLOB"/>
 *     &lt;enumeration value="BLOB"/>
 *     &lt;enumeration value="XML"/>
 *     &lt;enumeration value="ARRAY"/>
 *     &lt;enumeration value="STRUCT"/>
 *     &lt;enumeration value="OTHER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "datatypeType")
@XmlEnum
public enum DatatypeType
{

    /**
     * Constant names must match the schema enumeration strings exactly, because value() and
     * fromValue() use name() and valueOf().
     */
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
    DATE,
    TIME,
    TIMESTAMP,
    DECIMAL,
    CLOB,
    BLOB,
    XML,
    ARRAY,
    STRUCT,
    OTHER;

    public String value()
    {
        return name();
    }

    /**
     * Delegates to valueOf, so an unknown or differently cased string throws
     * IllegalArgumentException and a null throws NullPointerException.
     */
    public static DatatypeType fromValue(String v)
    {
        return valueOf(v);
    }

}
