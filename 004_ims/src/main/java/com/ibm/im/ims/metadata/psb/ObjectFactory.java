package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ibm.im.ims.metadata.psb package. 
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
	 * Static text only; it is not used by any factory method.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.im.ims.metadata.psb
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Psb }
	 * 
	 */
	public Psb createPsb() {
	    // XmlRegistry makes JAXB find the bound types through these methods, so each new bound
	    // class needs a matching create method.
	    return new Psb();
	}

	/**
	 * Create an instance of {@link IoeropnType }
	 * 
	 */
	public IoeropnType createIoeropnType() {
	    return new IoeropnType();
	}

	/**
	 * Create an instance of {@link PcbTPType }
	 * 
	 */
	public PcbTPType createPcbTPType() {
	    return new PcbTPType();
	}

	/**
	 * Create an instance of {@link PcbDBType }
	 * 
	 */
	public PcbDBType createPcbDBType() {
	    return new PcbDBType();
	}

	/**
	 * Create an instance of {@link PcbGSAMType }
	 * 
	 */
	public PcbGSAMType createPcbGSAMType() {
	    return new PcbGSAMType();
	}

	/**
	 * Create an instance of {@link SenfldType }
	 * 
	 */
	public SenfldType createSenfldType() {
	    return new SenfldType();
	}

	/**
	 * Create an instance of {@link IndicesType }
	 * 
	 */
	public IndicesType createIndicesType() {
	    return new IndicesType();
	}

	/**
	 * Create an instance of {@link SsptrType }
	 * 
	 */
	public SsptrType createSsptrType() {
	    return new SsptrType();
	}

	/**
	 * Create an instance of {@link ProcseqdType }
	 * 
	 */
	public ProcseqdType createProcseqdType() {
	    return new ProcseqdType();
	}

	/**
	 * Create an instance of {@link SensegType }
	 * 
	 */
	public SensegType createSensegType() {
	    return new SensegType();
	}

}
