package com.ibm.im.ims.metadata.imsresourcetemplates;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element ref="template" maxOccurs="unbounded"/>
 *       &lt;/all>
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"template"
})
@XmlRootElement(name = "imsResourceTemplates")
public class ImsResourceTemplates {

	// The text is a runtime constant, not a JAXB property, because with FIELD access static fields
	// are not bound and never appear in the XML.
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	// The schema asks for at least one template, but a list left null or empty still marshals
	// without error, since JAXB does not validate unless a schema is set on the marshaller.
	@XmlElement(required = true)
	protected List<TemplateType> template;
	// The attribute is optional, so null means the attribute was absent, and a null version writes
	// no attribute.
	@XmlAttribute(name = "version")
	protected String version;

	/**
	 * Gets the value of the template property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the template property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTemplate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TemplateType }
	 * 
	 * 
	 */
	public List<TemplateType> getTemplate() {
	    // The list is created lazily, so a document with no template elements still returns an
	    // empty list, never null.
	    if (template == null) {
	        template = new ArrayList<TemplateType>();
	    }
	    // This returns the field itself, so callers that add or remove through it change what is
	    // marshalled.
	    return this.template;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getVersion() {
	    return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setVersion(String value) {
	    this.version = value;
	}

}
