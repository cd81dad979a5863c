package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of logicalParentType, which has attributes only. All three are optional and read as
 * null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalParentType")
public class LogicalParentType {

	/**
	 * Optional in the schema, so callers must handle null.
	 */
	@XmlAttribute(name = "parent")
	protected String parent;
	@XmlAttribute(name = "dbd")
	protected String dbd;
	/**
	 * Null when absent; no default LpckType is returned.
	 */
	@XmlAttribute(name = "lpck")
	protected LpckType lpck;

	/**
	 * Gets the value of the parent property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getParent() {
		return parent;
	}

	/**
	 * Sets the value of the parent property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setParent(String value) {
		this.parent = value;
	}

	/**
	 * Gets the value of the dbd property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDbd() {
		return dbd;
	}

	/**
	 * Sets the value of the dbd property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDbd(String value) {
		this.dbd = value;
	}

	/**
	 * Gets the value of the lpck property.
	 * @return
	 *     possible object is
	 *     {@link LpckType }
	 *     
	 */
	public LpckType getLpck() {
		return lpck;
	}

	/**
	 * Sets the value of the lpck property.
	 * @param value
	 *     allowed object is
	 *     {@link LpckType }
	 *     
	 */
	public void setLpck(LpckType value) {
		this.lpck = value;
	}

}
