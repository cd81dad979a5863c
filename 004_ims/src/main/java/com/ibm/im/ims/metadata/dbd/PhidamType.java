package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for phidamType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="phidamType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}exitContainer"/>
 *       &lt;/sequence>
 *       &lt;attribute name="osAccess" type="{}voOSAccessType" default="VSAM" />
 *       &lt;attribute name="password"   type="{}yesnoType" default="N" />
 *       &lt;attribute name="datxexit"   type="{}yesnoType" default="N" />
 *       &lt;attribute name="psname"   type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phidamType", propOrder = { "exitContainer" })
public class PhidamType {

	// The only child element. When null it is left out of the marshalled XML, and the getter
	// returns null rather than an empty container.
	protected ExitContainerType exitContainer;
	// Field access means JAXB reads and writes this field directly. A null here omits the
	// attribute from the output even though getOsAccess reports VSAM.
	@XmlAttribute(name = "osAccess")
	protected VoOSAccessType osAccess;
	@XmlAttribute(name = "password")
	protected YesnoType password;
	@XmlAttribute(name = "datxexit")
	protected YesnoType datxexit;
	@XmlAttribute(name = "psname")
	protected String psname;

	/**
	 * Gets the value of the exitContainer property.
	 * 
	 * @return possible object is {@link ExitContainerType }
	 * 
	 */
	public ExitContainerType getExitContainer() {
		return exitContainer;
	}

	/**
	 * Sets the value of the exitContainer property.
	 * 
	 * @param value
	 *            allowed object is {@link ExitContainerType }
	 * 
	 */
	public void setExitContainer(ExitContainerType value) {
		this.exitContainer = value;
	}

	/**
	 * Gets the value of the osAccess property.
	 * 
	 * @return possible object is {@link VoOSAccessType }
	 * 
	 */
	public VoOSAccessType getOsAccess() {
		// An absent attribute reads as the schema default VSAM, so the getter cannot tell an
		// absent attribute from an explicit VSAM.
		if (osAccess == null) {
			return VoOSAccessType.VSAM;
		} else {
			return osAccess;
		}
	}

	/**
	 * Sets the value of the osAccess property.
	 * 
	 * @param value
	 *            allowed object is {@link VoOSAccessType }
	 * 
	 */
	public void setOsAccess(VoOSAccessType value) {
		// Passing null restores the default seen by the getter and drops the attribute on output.
		this.osAccess = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getPassword() {
		// An absent attribute reads as N, per the schema default. The field itself stays null and
		// is not written.
		if (password == null) {
			return YesnoType.N;
		} else {
			return password;
		}
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setPassword(YesnoType value) {
		this.password = value;
	}

	/**
	 * Gets the value of the datxexit property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getDatxexit() {
		// An absent attribute reads as N. Check the field, not the getter, to know whether the
		// attribute was present.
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

	/**
	 * Gets the value of the psname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPsname() {
		return psname;
	}

	/**
	 * Sets the value of the psname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPsname(String value) {
		this.psname = value;
	}

}
