package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of mappingCaseType. dependingOnFieldValue, field and name are required by the
 * schema, but nothing here checks them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mappingCaseType", propOrder = {
		"dependingOnFieldValue",
		"remarks",
		"field"
})
public class MappingCaseType {

	@XmlElement(required = true)
	protected DependingOnFieldValueType dependingOnFieldValue;
	protected String remarks;
	// Required and repeating. The list has no setter; it is created lazily and changed through
	// getField.
	@XmlElement(required = true)
	protected List<FieldType> field;
	// Required attribute, but the field may still be null on a hand-built instance.
	@XmlAttribute(name = "name", required = true)
	protected String name;

	/**
	 * Gets the value of the dependingOnFieldValue property.
	 * @return
	 *     possible object is
	 *     {@link DependingOnFieldValueType }
	 *     
	 */
	public DependingOnFieldValueType getDependingOnFieldValue() {
		return dependingOnFieldValue;
	}

	/**
	 * Sets the value of the dependingOnFieldValue property.
	 * @param value
	 *     allowed object is
	 *     {@link DependingOnFieldValueType }
	 *     
	 */
	public void setDependingOnFieldValue(DependingOnFieldValueType value) {
		this.dependingOnFieldValue = value;
	}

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
	 * Gets the value of the field property.
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the field property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getField().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FieldType }
	 */
	public List<FieldType> getField() {
		// The first call creates an empty list, so callers never receive null, and later changes
		// go straight into this object.
		if (field == null) {
			field = new ArrayList<FieldType>();
		}
		return this.field;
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
