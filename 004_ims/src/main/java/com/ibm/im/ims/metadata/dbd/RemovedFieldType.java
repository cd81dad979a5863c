package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for removedFieldType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="removedFieldType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="externalName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removedFieldType")
public class RemovedFieldType {

	/**
	 * Required by the schema, but held in a String field. It stays null if the attribute is
	 * missing from unvalidated input, and a null value is left out when marshalling.
	 */
	@XmlAttribute(name = "externalName", required = true)
	protected String externalName;

	/**
	 * Gets the value of the externalName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExternalName() {
		return externalName;
	}

	/**
	 * Sets the value of the externalName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExternalName(String value) {
		this.externalName = value;
	}

}
