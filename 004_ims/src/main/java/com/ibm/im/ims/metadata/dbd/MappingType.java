package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of mappingType. The element is named "case", a Java keyword, so it is bound to the
 * field _case and exposed as getCase.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mappingType", propOrder = {
"remarks",
"_case"
})
public class MappingType {

	protected String remarks;
	// Required and repeating in the schema. It is populated only through the live list returned by
	// getCase.
	@XmlElement(name = "case", required = true)
	protected List<MappingCaseType> _case;
	// Required attribute. It is not checked here, so it stays null until set.
	@XmlAttribute(name = "dependingOnField", required = true)
	protected String dependingOnField;
	// Optional; null means absent.
	@XmlAttribute(name = "controlSegmentName")
	protected String controlSegmentName;
	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * Gets the value of the remarks property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the case property.
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the case property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCase().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link MappingCaseType }
	 */
	public List<MappingCaseType> getCase() {
		// Lazy creation means getCase never returns null. Additions to the returned list appear
		// directly in this object.
		if (_case == null) {
			_case = new ArrayList<MappingCaseType>();
		}
		return this._case;
	}

	/**
	 * Gets the value of the dependingOnField property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDependingOnField() {
		return dependingOnField;
	}

	/**
	 * Sets the value of the dependingOnField property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDependingOnField(String value) {
		this.dependingOnField = value;
	}

	/**
	 * Gets the value of the controlSegmentName property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getControlSegmentName() {
		return controlSegmentName;
	}

	/**
	 * Sets the value of the controlSegmentName property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setControlSegmentName(String value) {
		this.controlSegmentName = value;
	}

	/**
	 * Gets the value of the name property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

}
