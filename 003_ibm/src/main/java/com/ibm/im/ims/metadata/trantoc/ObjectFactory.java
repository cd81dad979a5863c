package com.ibm.im.ims.metadata.trantoc;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds this registry to build the trantoc binding classes; each create method must return a
 * fresh instance, because unmarshalled objects are populated in place.
 */
@XmlRegistry
public class ObjectFactory {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.im.ims.metadata.trantoc
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Trantoc }
	 * 
	 */
	public Trantoc createTrantoc() {
		return new Trantoc();
	}

	/**
	 * Create an instance of {@link TranMappingType }
	 * 
	 */
	public TranMappingType createTranMappingType() {
		// Returns a new empty mapping with tranId and fileName both null.
		return new TranMappingType();
	}

}
