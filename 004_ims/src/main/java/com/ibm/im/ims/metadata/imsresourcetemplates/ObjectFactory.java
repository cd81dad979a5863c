package com.ibm.im.ims.metadata.imsresourcetemplates;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ibm.im.ims.metadata.imsresourcetemplates package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The text is kept as a constant beside the factory methods and plays no part in creating
	 * objects.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.im.ims.metadata.imsresourcetemplates
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ImsResourceTemplates }
	 * 
	 */
	public ImsResourceTemplates createImsResourceTemplates() {
	    // JAXB calls these methods through the XmlRegistry annotation, so each bound class in the
	    // package needs a create method here.
	    return new ImsResourceTemplates();
	}

	/**
	 * Create an instance of {@link TemplateType }
	 * 
	 */
	public TemplateType createTemplateType() {
	    return new TemplateType();
	}

	/**
	 * Create an instance of {@link ReplacementStringType }
	 * 
	 */
	public ReplacementStringType createReplacementStringType() {
	    return new ReplacementStringType();
	}

}
