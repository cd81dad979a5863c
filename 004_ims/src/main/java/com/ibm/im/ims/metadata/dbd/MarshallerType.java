/*
 * Holds one field's marshaller settings as a JAXB-bound bean: with field access, remarks and
 * property are read and written as child elements in that order, and every other member is an XML
 * attribute. Attributes absent from the XML stay null, and their getters return null with no
 * defaults filled in. The property list is created on first request and is the only way to add
 * properties, since it has no setter.
 */
package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The DFSMARSH statement of a field: its type converter, encoding, sign and DBCS options, pattern, and properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marshallerType", propOrder = {"remarks", "property"})
public class MarshallerType {

    // Unannotated, so field access binds it as the remarks child element, written before any
    // property elements as propOrder requires.
    protected String remarks;
    // Limited to the constants of PhysicalDatatypeType, while userTypeConverter below takes any
    // string.
    @XmlAttribute(name = "typeConverter")
    protected PhysicalDatatypeType typeConverter;
    @XmlAttribute(name = "userTypeConverter")
    protected String userTypeConverter;
    @XmlAttribute(name = "encoding")
    protected String encoding;
    @XmlAttribute(name = "isSigned")
    protected YesnoType isSigned;
    @XmlAttribute(name = "isPuredDBCS")
    protected YesnoType isPuredDBCS;
    @XmlAttribute(name = "isNullable")
    protected YesnoType isNullable;
    @XmlAttribute(name = "overflow")
    protected String overflow;
    @XmlAttribute(name = "pattern")
    protected String pattern;
    @XmlAttribute(name = "url")
    protected String url;
    protected List<PropertyType> property;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public PhysicalDatatypeType getTypeConverter() {
        return typeConverter;
    }

    public void setTypeConverter(PhysicalDatatypeType value) {
        this.typeConverter = value;
    }

    public String getUserTypeConverter() {
        return userTypeConverter;
    }

    public void setUserTypeConverter(String value) {
        this.userTypeConverter = value;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }

    public YesnoType getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(YesnoType value) {
        this.isSigned = value;
    }

    public YesnoType getIsPuredDBCS() {
        return isPuredDBCS;
    }

    public void setIsPuredDBCS(YesnoType value) {
        this.isPuredDBCS = value;
    }

    public YesnoType getIsNullable() {
        return isNullable;
    }

    public void setIsNullable(YesnoType value) {
        this.isNullable = value;
    }

    public String getOverflow() {
        return overflow;
    }

    public void setOverflow(String value) {
        this.overflow = value;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String value) {
        this.pattern = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * The live list of converter properties; callers add to it directly.
     */
    public List<PropertyType> getProperty() {
        // Created lazily, so the field stays null until needed; the same list instance is then
        // returned on every call, so additions made through it are what gets marshalled.
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

}
