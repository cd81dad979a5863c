package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for recordType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="recordType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="reclen1" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="reclen2" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordType")
public class RecordType {

	/**
	 * This is a primitive int, so an absent attribute leaves 0, and a zero length cannot be told
	 * apart from a missing one. The value is always written.
	 */
	@XmlAttribute(name = "reclen1", required = true)
	protected int reclen1;
	/**
	 * The same rule applies as for reclen1. The two values are independent, and nothing here
	 * relates them.
	 */
	@XmlAttribute(name = "reclen2", required = true)
	protected int reclen2;

	/**
	 * Gets the value of the reclen1 property.
	 * 
	 */
	public int getReclen1() {
		return reclen1;
	}

	/**
	 * Sets the value of the reclen1 property.
	 * 
	 */
	public void setReclen1(int value) {
		this.reclen1 = value;
	}

	/**
	 * Gets the value of the reclen2 property.
	 * 
	 */
	public int getReclen2() {
		return reclen2;
	}

	/**
	 * Sets the value of the reclen2 property.
	 * 
	 */
	public void setReclen2(int value) {
		this.reclen2 = value;
	}

}
