package com.ibm.im.ims.metadata.driver.connections;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to create instances when building a context for this package. It must
 * list every bound class.
 */
@XmlRegistry
public class ObjectFactory {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " +
                                           "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
                                           "by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.ibm.im.ims.metadata.driver.connections
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UnivDriverConnections }
     */
    public UnivDriverConnections createUnivDriverConnections() {
        // Returns a fresh root object with an empty, lazily created connection list.
        return new UnivDriverConnections();
    }

    /**
     * Create an instance of {@link UnivDriverConnectionType }
     */
    public UnivDriverConnectionType createUnivDriverConnectionType() {
        return new UnivDriverConnectionType();
    }

}
