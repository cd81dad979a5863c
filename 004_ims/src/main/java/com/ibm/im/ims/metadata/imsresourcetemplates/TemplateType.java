package com.ibm.im.ims.metadata.imsresourcetemplates;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for templateType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="templateType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="replacementString" type="replacementStringType" maxOccurs="unbounded"/>
 *       &lt;/all>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="variableString" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "templateType", propOrder = {
	"replacementString"
})
public class TemplateType {

	// Static, so it is not mapped even though access is by field.
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	// required only affects schema generation, so an empty or null list still marshals and
	// unmarshals without error.
	@XmlElement(required = true)
	protected List<ReplacementStringType> replacementString;
	// Optional attribute; null when absent.
	@XmlAttribute(name = "name")
	protected String name;
	// Optional attribute; null when absent, and nothing here checks it against the replacement
	// strings.
	@XmlAttribute(name = "variableString")
	protected String variableString;

	/**
	 * Gets the value of the replacementString property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the replacementString property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getReplacementString().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ReplacementStringType }
	 * 
	 * 
	 */
	public List<ReplacementStringType> getReplacementString() {
	    // Lazy creation means a template read with no replacementString children returns an empty
	    // list instead of null.
	    if (replacementString == null) {
	        replacementString = new ArrayList<ReplacementStringType>();
	    }
	    // The live list is returned, so changes made through it are marshalled.
	    return this.replacementString;
	}

	/**
	 * Gets the value of the name property.
	 * 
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
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
	    this.name = value;
	}

	/**
	 * Gets the value of the variableString property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getVariableString() {
	    return variableString;
	}

	/**
	 * Sets the value of the variableString property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setVariableString(String value) {
	    this.variableString = value;
	}

}
