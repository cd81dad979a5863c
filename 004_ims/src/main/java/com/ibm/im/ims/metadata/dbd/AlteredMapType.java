package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of alteredMapType. It lists the created, removed and altered cases of a map.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alteredMapType", propOrder = {
        "createdCases",
        "removedCases",
        "alteredCases"
})
public class AlteredMapType {

    // Lists are created lazily by their getters and have no setters. Modify them through the
    // returned live list.
    protected List<MappingCaseType> createdCases;
    protected List<RemovedCaseType> removedCases;
    protected List<AlteredCaseType> alteredCases;
    // Required attribute. It is not checked by the setter.
    @XmlAttribute(name = "mapName", required = true)
    protected String mapName;
    @XmlAttribute(name = "controlField")
    protected String controlField;
    @XmlAttribute(name = "remark")
    protected String remark;

    /**
     * Gets the value of the createdCases property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the createdCases property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCreatedCases().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MappingCaseType }
     * 
     * 
     */
    public List<MappingCaseType> getCreatedCases() {
        // Never returns null. An empty list is created and stored on first access.
        if (createdCases == null) {
            createdCases = new ArrayList<MappingCaseType>();
        }
        return this.createdCases;
    }

    /**
     * Gets the value of the removedCases property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the removedCases property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRemovedCases().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RemovedCaseType }
     * 
     * 
     */
    public List<RemovedCaseType> getRemovedCases() {
        // Never returns null. An empty list is created and stored on first access.
        if (removedCases == null) {
            removedCases = new ArrayList<RemovedCaseType>();
        }
        return this.removedCases;
    }

    /**
     * Gets the value of the alteredCases property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alteredCases property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlteredCases().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlteredCaseType }
     * 
     * 
     */
    public List<AlteredCaseType> getAlteredCases() {
        // Never returns null. An empty list is created and stored on first access.
        if (alteredCases == null) {
            alteredCases = new ArrayList<AlteredCaseType>();
        }
        return this.alteredCases;
    }

    /**
     * Gets the value of the mapName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMapName() {
        return mapName;
    }

    /**
     * Sets the value of the mapName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMapName(String value) {
        this.mapName = value;
    }

    /**
     * Gets the value of the controlField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getControlField() {
        return controlField;
    }

    /**
     * Sets the value of the controlField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setControlField(String value) {
        this.controlField = value;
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
