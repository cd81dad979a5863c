package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dbTypeType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="dbTypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="HSAM"/>
 *     &lt;enumeration value="SHSAM"/>
 *     &lt;enumeration value="GSAM"/>
 *     &lt;enumeration value="HISAM"/>
 *     &lt;enumeration value="SHISAM"/>
 *     &lt;enumeration value="HDAM"/>
 *     &lt;enumeration value="PHDAM"/>
 *     &lt;enumeration value="HIDAM"/>
 *     &lt;enumeration value="PHIDAM"/>
 *     &lt;enumeration value="MSDB"/>
 *     &lt;enumeration value="DEDB"/>
 *     &lt;enumeration value="INDEX"/>
 *     &lt;enumeration value="PSINDEX"/>
 *     &lt;enumeration value="LOGICAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "dbTypeType")
@XmlEnum
public enum DbTypeType
{

    /**
     * Constant names double as the XML values, so renaming one changes the serialized form.
     */
    HSAM,
    SHSAM,
    GSAM,
    HISAM,
    SHISAM,
    HDAM,
    PHDAM,
    HIDAM,
    PHIDAM,
    MSDB,
    DEDB,
    INDEX,
    PSINDEX,
    LOGICAL;

    public String value()
    {
        return name();
    }

    /**
     * Throws IllegalArgumentException for any string outside these constants, and
     * NullPointerException for null.
     */
    public static DbTypeType fromValue(String v)
    {
        return valueOf(v);
    }

}
