package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for rulesType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="rulesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="insertionRule" type="{}insertionAndReplacementRuleType" />
 *       &lt;attribute name="deletionRule" type="{}deletionRuleType" />
 *       &lt;attribute name="replacementRule" type="{}insertionAndReplacementRuleType" />
 *       &lt;attribute name="insertionLocation" type="{}insertionLocationType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rulesType")
public class RulesType {

	/**
	 * None of the four rule attributes has a default. Each getter returns null when its attribute
	 * is absent, and a null field is left out of the XML.
	 */
	@XmlAttribute(name = "insertionRule")
	protected InsertionAndReplacementRuleType insertionRule;
	@XmlAttribute(name = "deletionRule")
	protected DeletionRuleType deletionRule;
	/**
	 * Shares its type with insertionRule. The field, not the type, says which rule a value applies
	 * to.
	 */
	@XmlAttribute(name = "replacementRule")
	protected InsertionAndReplacementRuleType replacementRule;
	/**
	 * Independent of the three rules above; no combination of values is checked here.
	 */
	@XmlAttribute(name = "insertionLocation")
	protected InsertionLocationType insertionLocation;

	/**
	 * Gets the value of the insertionRule property.
	 * 
	 * @return possible object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public InsertionAndReplacementRuleType getInsertionRule() {
		return insertionRule;
	}

	/**
	 * Sets the value of the insertionRule property.
	 * 
	 * @param value
	 *            allowed object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public void setInsertionRule(InsertionAndReplacementRuleType value) {
		this.insertionRule = value;
	}

	/**
	 * Gets the value of the deletionRule property.
	 * 
	 * @return possible object is {@link DeletionRuleType }
	 * 
	 */
	public DeletionRuleType getDeletionRule() {
		return deletionRule;
	}

	/**
	 * Sets the value of the deletionRule property.
	 * 
	 * @param value
	 *            allowed object is {@link DeletionRuleType }
	 * 
	 */
	public void setDeletionRule(DeletionRuleType value) {
		this.deletionRule = value;
	}

	/**
	 * Gets the value of the replacementRule property.
	 * 
	 * @return possible object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public InsertionAndReplacementRuleType getReplacementRule() {
		return replacementRule;
	}

	/**
	 * Sets the value of the replacementRule property.
	 * 
	 * @param value
	 *            allowed object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public void setReplacementRule(InsertionAndReplacementRuleType value) {
		this.replacementRule = value;
	}

	/**
	 * Gets the value of the insertionLocation property.
	 * 
	 * @return possible object is {@link InsertionLocationType }
	 * 
	 */
	public InsertionLocationType getInsertionLocation() {
		return insertionLocation;
	}

	/**
	 * Sets the value of the insertionLocation property.
	 * 
	 * @param value
	 *            allowed object is {@link InsertionLocationType }
	 * 
	 */
	public void setInsertionLocation(InsertionLocationType value) {
		this.insertionLocation = value;
	}

}
