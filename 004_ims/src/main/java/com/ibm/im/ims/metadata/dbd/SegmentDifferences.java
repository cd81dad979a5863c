package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="createdMaps" type="{}mappingType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="removedMaps" type="{}removedMapType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="alteredMaps" type="{}alteredMapType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="createdFields" type="{}fieldType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="removedFields" type="{}removedFieldType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="alteredFields" type="{}alteredFieldType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="segmentName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createdMaps", "removedMaps", "alteredMaps", "createdFields", "removedFields", "alteredFields" })
@XmlRootElement(name = "segmentDifferences")
public class SegmentDifferences {

	// Each list is null until its getter is first called. JAXB writes the lists in propOrder
	// (created, removed and altered maps, then the same three for fields), not in the order the
	// getters appear below. Reordering propOrder changes the element order in the output.
	protected List<MappingType> createdMaps;
	// Removed entries carry only a name, unlike created and altered entries.
	protected List<RemovedMapType> removedMaps;
	protected List<AlteredMapType> alteredMaps;
	protected List<FieldType> createdFields;
	// Removed fields are identified only by externalName.
	protected List<RemovedFieldType> removedFields;
	protected List<AlteredFieldType> alteredFields;
	// Required, but nothing here enforces it. It stays null if the attribute is absent from
	// unvalidated input, and a null value is not written.
	@XmlAttribute(name = "segmentName", required = true)
	protected String segmentName;

	/**
	 * Gets the value of the createdMaps property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the createdMaps property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCreatedMaps().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link MappingType }
	 * 
	 * 
	 */
	public List<MappingType> getCreatedMaps() {
		// The list is created lazily, so the getter never returns null. An empty list writes no
		// elements, which the schema allows because each list has minOccurs 0.
		if (createdMaps == null) {
			createdMaps = new ArrayList<MappingType>();
		}
		return this.createdMaps;
	}

	/**
	 * Gets the value of the createdFields property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the createdFields property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCreatedFields().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FieldType }
	 * 
	 * 
	 */
	public List<FieldType> getCreatedFields() {
		// Same lazy creation as getCreatedMaps, so the result is never null and is the live field.
		if (createdFields == null) {
			createdFields = new ArrayList<FieldType>();
		}
		return this.createdFields;
	}

	/**
	 * Gets the value of the alteredMaps property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the alteredMaps property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAlteredMaps().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AlteredMapType }
	 * 
	 * 
	 */
	public List<AlteredMapType> getAlteredMaps() {
		// Same lazy creation. Items added here are written after removedMaps, whatever order they
		// are added in.
		if (alteredMaps == null) {
			alteredMaps = new ArrayList<AlteredMapType>();
		}
		return this.alteredMaps;
	}

	/**
	 * Gets the value of the alteredFields property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the alteredFields property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAlteredFields().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AlteredFieldType }
	 * 
	 * 
	 */
	public List<AlteredFieldType> getAlteredFields() {
		// Same lazy creation. These items are written last, after removedFields.
		if (alteredFields == null) {
			alteredFields = new ArrayList<AlteredFieldType>();
		}
		return this.alteredFields;
	}

	/**
	 * Gets the value of the removedMaps property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the removedMaps property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRemovedMaps().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link RemovedMapType }
	 * 
	 * 
	 */
	public List<RemovedMapType> getRemovedMaps() {
		// Same lazy creation. These items are written between createdMaps and alteredMaps.
		if (removedMaps == null) {
			removedMaps = new ArrayList<RemovedMapType>();
		}
		return this.removedMaps;
	}

	/**
	 * Gets the value of the removedFields property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the removedFields property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRemovedFields().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link RemovedFieldType }
	 * 
	 * 
	 */
	public List<RemovedFieldType> getRemovedFields() {
		// Same lazy creation. These items are written between createdFields and alteredFields.
		if (removedFields == null) {
			removedFields = new ArrayList<RemovedFieldType>();
		}
		return this.removedFields;
	}

	/**
	 * Gets the value of the segmentName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSegmentName() {
		return segmentName;
	}

	/**
	 * Sets the value of the segmentName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSegmentName(String value) {
		this.segmentName = value;
	}

}
