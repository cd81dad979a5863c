package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for shsamType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="shsamType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataSet" type="{}hsamAndShsamDataSetType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="datxexit" type="{}yesnoType" default="N" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shsamType", propOrder = { "dataSet" })
public class ShsamType {

	// A required element with no default. It is null if missing from unvalidated input, and a null
	// field is left out on output.
	@XmlElement(required = true)
	protected HsamAndShsamDataSetType dataSet;
	@XmlAttribute(name = "datxexit")
	protected YesnoType datxexit;

	/**
	 * Gets the value of the dataSet property.
	 * 
	 * @return possible object is {@link HsamAndShsamDataSetType }
	 * 
	 */
	public HsamAndShsamDataSetType getDataSet() {
		return dataSet;
	}

	/**
	 * Sets the value of the dataSet property.
	 * 
	 * @param value
	 *            allowed object is {@link HsamAndShsamDataSetType }
	 * 
	 */
	public void setDataSet(HsamAndShsamDataSetType value) {
		this.dataSet = value;
	}

	/**
	 * Gets the value of the datxexit property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getDatxexit() {
		// An absent attribute reads as N, so the getter cannot show whether the attribute was
		// written. The field itself stays null and is not marshalled.
		if (datxexit == null) {
			return YesnoType.N;
		} else {
			return datxexit;
		}
	}

	/**
	 * Sets the value of the datxexit property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setDatxexit(YesnoType value) {
		this.datxexit = value;
	}

}
