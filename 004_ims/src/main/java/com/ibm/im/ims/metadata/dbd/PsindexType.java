package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for psindexType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="psindexType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="osAccess" type="{}vsamOSAccessType" default="VSAM" />
 *       &lt;attribute name="datxexit"     type="{}yesnoType" default="N" />
 *       &lt;attribute name="password"   type="{}yesnoType" default="N" />
 *       &lt;attribute name="prot"       type="{}yesnoType" default="N" />
 *       &lt;attribute name="psname"   type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "psindexType")
public class PsindexType {

	/**
	 * A null field omits the attribute on output. The getters below substitute the schema
	 * defaults: VSAM for osAccess and N for the yes/no flags.
	 */
	@XmlAttribute(name = "osAccess")
	protected VsamOSAccessType osAccess;
	@XmlAttribute(name = "password")
	protected YesnoType password;
	@XmlAttribute(name = "datxexit")
	protected YesnoType datxexit;
	@XmlAttribute(name = "prot")
	protected YesnoType prot;
	/**
	 * No default applies here, so the getter returns null when the attribute is absent.
	 */
	@XmlAttribute(name = "psname")
	protected String psname;

	/**
	 * Gets the value of the osAccess property.
	 * 
	 * @return possible object is {@link VsamOSAccessType }
	 * 
	 */
	public VsamOSAccessType getOsAccess() {
		// An absent attribute reads as VSAM, so the getter cannot show whether the attribute was
		// present.
		if (osAccess == null) {
			return VsamOSAccessType.VSAM;
		} else {
			return osAccess;
		}
	}

	/**
	 * Sets the value of the osAccess property.
	 * 
	 * @param value
	 *            allowed object is {@link VsamOSAccessType }
	 * 
	 */
	public void setOsAccess(VsamOSAccessType value) {
		// Null clears the value back to the default reported by the getter.
		this.osAccess = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getPassword() {
		// An absent attribute reads as N, per the schema default.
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
		// An absent attribute reads as N. The field stays null and is not marshalled.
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
	 * Gets the value of the prot property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getProt() {
		// An absent attribute reads as N, the same as password and datxexit.
		if (prot == null) {
			return YesnoType.N;
		} else {
			return prot;
		}
	}

	/**
	 * Sets the value of the prot property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setProt(YesnoType value) {
		this.prot = value;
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
