package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for removedMapType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="removedMapType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="mapName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removedMapType")
public class RemovedMapType {

	/**
	 * Required by the schema, but held in a String field. It stays null if the attribute is
	 * missing from unvalidated input, and a null value is omitted on output.
	 */
	@XmlAttribute(name = "mapName", required = true)
	protected String mapName;

	/**
	 * Gets the value of the mapName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMapName() {
		return mapName;
	}

	/**
	 * Sets the value of the mapName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMapName(String value) {
		this.mapName = value;
	}

}
