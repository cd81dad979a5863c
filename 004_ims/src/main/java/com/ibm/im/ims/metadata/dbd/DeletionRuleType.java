package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for deletionRuleType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="deletionRuleType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="L"/>
 *     &lt;enumeration value="P"/>
 *     &lt;enumeration value="V"/>
 *     &lt;enumeration value="B"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "deletionRuleType")
@XmlEnum
public enum DeletionRuleType
{

    /**
     * Single-letter names are the literal XML values; fromValue throws for any other string.
     */
    L, P, V, B;

    public String value()
    {
        return name();
    }

    public static DeletionRuleType fromValue(String v)
    {
        return valueOf(v);
    }

}
