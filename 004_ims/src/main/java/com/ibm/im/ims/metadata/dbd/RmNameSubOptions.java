package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for rmNameSubOptions complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="rmNameSubOptions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="anchorPoints" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxRBN" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="bytes" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rmNameSubOptions")
public class RmNameSubOptions {

	/**
	 * All three attributes are primitive ints. Each reads as 0 when missing, so set each one
	 * explicitly before marshalling. Every value, including 0, is always written.
	 */
	@XmlAttribute(name = "anchorPoints", required = true)
	protected int anchorPoints;
	@XmlAttribute(name = "maxRBN", required = true)
	protected int maxRBN;
	/**
	 * There is no range check: negative or zero values are stored and written as given.
	 */
	@XmlAttribute(name = "bytes", required = true)
	protected int bytes;

	/**
	 * Gets the value of the anchorPoints property.
	 * 
	 */
	public int getAnchorPoints() {
		return anchorPoints;
	}

	/**
	 * Sets the value of the anchorPoints property.
	 * 
	 */
	public void setAnchorPoints(int value) {
		this.anchorPoints = value;
	}

	/**
	 * Gets the value of the maxRBN property.
	 * 
	 */
	public int getMaxRBN() {
		return maxRBN;
	}

	/**
	 * Sets the value of the maxRBN property.
	 * 
	 */
	public void setMaxRBN(int value) {
		this.maxRBN = value;
	}

	/**
	 * Gets the value of the bytes property.
	 * 
	 */
	public int getBytes() {
		return bytes;
	}

	/**
	 * Sets the value of the bytes property.
	 * 
	 */
	public void setBytes(int value) {
		this.bytes = value;
	}

}
