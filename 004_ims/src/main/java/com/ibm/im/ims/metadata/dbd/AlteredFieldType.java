package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of alteredFieldType. It pairs the old and new definitions of one field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alteredFieldType", propOrder = {
        "oldField",
        "newField"
})
public class AlteredFieldType {

    // Both field definitions are required in the schema. The setters accept null.
    @XmlElement(required = true)
    protected FieldType oldField;
    @XmlElement(required = true)
    protected FieldType newField;
    // Required attribute. It is not validated by the setter.
    @XmlAttribute(name = "externalName", required = true)
    protected String externalName;

    /**
     * Gets the value of the oldField property.
     * 
     * @return
     *     possible object is
     *     {@link FieldType }
     *     
     */
    public FieldType getOldField() {
        return oldField;
    }

    /**
     * Sets the value of the oldField property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldType }
     *     
     */
    public void setOldField(FieldType value) {
        this.oldField = value;
    }

    /**
     * Gets the value of the newField property.
     * 
     * @return
     *     possible object is
     *     {@link FieldType }
     *     
     */
    public FieldType getNewField() {
        return newField;
    }

    /**
     * Sets the value of the newField property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldType }
     *     
     */
    public void setNewField(FieldType value) {
        this.newField = value;
    }

    /**
     * Gets the value of the externalName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalName() {
        return externalName;
    }

    /**
     * Sets the value of the externalName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalName(String value) {
        this.externalName = value;
    }

}
