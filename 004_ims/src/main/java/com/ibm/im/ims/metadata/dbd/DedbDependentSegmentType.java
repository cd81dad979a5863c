package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dedbDependentSegmentType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="dedbDependentSegmentType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SEQ"/>
 *     &lt;enumeration value="DIR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "dedbDependentSegmentType")
@XmlEnum
public enum DedbDependentSegmentType
{

    /**
     * The names are the XML values; fromValue throws for anything else.
     */
    SEQ, DIR;

    public String value()
    {
        return name();
    }

    public static DedbDependentSegmentType fromValue(String v)
    {
        return valueOf(v);
    }

}
