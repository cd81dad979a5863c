package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of alteredCaseType. It lists the created, removed and altered fields of a mapping
 * case.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alteredCaseType", propOrder = {
        "createdFields",
        "removedFields",
        "alteredFields"
})
public class AlteredCaseType {

    // Lists are created lazily by their getters and have no setters. Callers add to the live list
    // that the getter returns.
    protected List<FieldType> createdFields;
    protected List<RemovedFieldType> removedFields;
    protected List<AlteredFieldType> alteredFields;
    // Required on unmarshal. The setter itself does not enforce non-null.
    @XmlAttribute(name = "caseName", required = true)
    protected String caseName;
    @XmlAttribute(name = "caseID")
    protected String caseID;
    @XmlAttribute(name = "caseIDType")
    protected String caseIDType;
    @XmlAttribute(name = "remark")
    protected String remark;

    /**
     * Gets the value of the createdFields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the createdFields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCreatedFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FieldType }
     * 
     * 
     */
    public List<FieldType> getCreatedFields() {
        // Never returns null. An empty list is created and stored on first access.
        if (createdFields == null) {
            createdFields = new ArrayList<FieldType>();
        }
        return this.createdFields;
    }

    /**
     * Gets the value of the removedFields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the removedFields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRemovedFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RemovedFieldType }
     * 
     * 
     */
    public List<RemovedFieldType> getRemovedFields() {
        // Never returns null. An empty list is created and stored on first access.
        if (removedFields == null) {
            removedFields = new ArrayList<RemovedFieldType>();
        }
        return this.removedFields;
    }

    /**
     * Gets the value of the alteredFields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alteredFields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlteredFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlteredFieldType }
     * 
     * 
     */
    public List<AlteredFieldType> getAlteredFields() {
        // Never returns null. An empty list is created and stored on first access.
        if (alteredFields == null) {
            alteredFields = new ArrayList<AlteredFieldType>();
        }
        return this.alteredFields;
    }

    /**
     * Gets the value of the caseName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaseName() {
        return caseName;
    }

    /**
     * Sets the value of the caseName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaseName(String value) {
        this.caseName = value;
    }

    /**
     * Gets the value of the caseID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaseID() {
        return caseID;
    }

    /**
     * Sets the value of the caseID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaseID(String value) {
        this.caseID = value;
    }

    /**
     * Gets the value of the caseIDType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaseIDType() {
        return caseIDType;
    }

    /**
     * Sets the value of the caseIDType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaseIDType(String value) {
        this.caseIDType = value;
    }

    /**
     * Gets the value of the remark property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Sets the value of the remark property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemark(String value) {
        this.remark = value;
    }

}
