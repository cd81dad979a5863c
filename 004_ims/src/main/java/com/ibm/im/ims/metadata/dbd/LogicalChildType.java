package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of logicalChildType. Only name is required; every other attribute is optional and
 * read back as null when absent, with no defaults applied.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalChildType", propOrder = {
		"dedbSecondIxDbdNames",
		"remarks",
		"xdfld"
})
public class LogicalChildType {

	// Optional element, null when absent. Like remarks and xdfld, it is written in propOrder.
	protected DedbSecondIxDbdNamesType dedbSecondIxDbdNames;
	protected String remarks;
	protected XdfldType xdfld;
	// Required by the schema, but it stays null until it is set or unmarshalled.
	@XmlAttribute(name = "name", required = true)
	protected String name;
	@XmlAttribute(name = "dbd")
	protected String dbd;
	// Optional. Null means absent; no default pointer type is substituted.
	@XmlAttribute(name = "pointer")
	protected LchildPointerType pointer;
	@XmlAttribute(name = "pair")
	protected String pair;
	// Null when absent; the getter supplies no LfhRulesType default.
	@XmlAttribute(name = "rules")
	protected LfhRulesType rules;
	@XmlAttribute(name = "index")
	protected String index;
	// A boxed Integer rather than int, so an absent attribute stays null instead of reading as 0.
	@XmlAttribute(name = "rootKeySize")
	protected Integer rootKeySize;
	// Returns null when absent, unlike the defaulting YesnoType getters in the other types.
	@XmlAttribute(name = "multiseg")
	protected YesnoType multiseg;

	/**
	 * Gets the value of the dedbSecondIxDbdNames property.
	 * @return
	 *     possible object is
	 *     {@link DedbSecondIxDbdNamesType }
	 *     
	 */
	public DedbSecondIxDbdNamesType getDedbSecondIxDbdNames() {
		return dedbSecondIxDbdNames;
	}

	/**
	 * Sets the value of the dedbSecondIxDbdNames property.
	 * @param value
	 *     allowed object is
	 *     {@link DedbSecondIxDbdNamesType }
	 *     
	 */
	public void setDedbSecondIxDbdNames(DedbSecondIxDbdNamesType value) {
		this.dedbSecondIxDbdNames = value;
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
	 * Gets the value of the xdfld property.
	 * @return
	 *     possible object is
	 *     {@link XdfldType }
	 *     
	 */
	public XdfldType getXdfld() {
		return xdfld;
	}

	/**
	 * Sets the value of the xdfld property.
	 * @param value
	 *     allowed object is
	 *     {@link XdfldType }
	 *     
	 */
	public void setXdfld(XdfldType value) {
		this.xdfld = value;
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
	 * Gets the value of the pointer property.
	 * @return
	 *     possible object is
	 *     {@link LchildPointerType }
	 *     
	 */
	public LchildPointerType getPointer() {
		return pointer;
	}

	/**
	 * Sets the value of the pointer property.
	 * @param value
	 *     allowed object is
	 *     {@link LchildPointerType }
	 *     
	 */
	public void setPointer(LchildPointerType value) {
		this.pointer = value;
	}

	/**
	 * Gets the value of the pair property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPair() {
		return pair;
	}

	/**
	 * Sets the value of the pair property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPair(String value) {
		this.pair = value;
	}

	/**
	 * Gets the value of the rules property.
	 * @return
	 *     possible object is
	 *     {@link LfhRulesType }
	 *     
	 */
	public LfhRulesType getRules() {
		return rules;
	}

	/**
	 * Sets the value of the rules property.
	 * @param value
	 *     allowed object is
	 *     {@link LfhRulesType }
	 *     
	 */
	public void setRules(LfhRulesType value) {
		this.rules = value;
	}

	/**
	 * Gets the value of the index property.
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIndex() {
		return index;
	}

	/**
	 * Sets the value of the index property.
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIndex(String value) {
		this.index = value;
	}

	/**
	 * Gets the value of the rootKeySize property.
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getRootKeySize() {
		return rootKeySize;
	}

	/**
	 * Sets the value of the rootKeySize property.
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setRootKeySize(Integer value) {
		this.rootKeySize = value;
	}

	/**
	 * Gets the value of the multiseg property.
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getMultiseg() {
		return multiseg;
	}

	/**
	 * Sets the value of the multiseg property.
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setMultiseg(YesnoType value) {
		this.multiseg = value;
	}

}
