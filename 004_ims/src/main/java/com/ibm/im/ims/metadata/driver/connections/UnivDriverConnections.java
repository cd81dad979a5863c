/*
 * Root of the univDriverConnections XML document, holding UnivDriverConnectionType entries written
 * as repeated driverConnection elements; the empty XmlType name makes its type anonymous.
 */
package com.ibm.im.ims.metadata.driver.connections;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "driverConnection"
})
@XmlRootElement(name = "univDriverConnections")
public class UnivDriverConnections {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " +
                                           "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
                                           "by GSA ADP Schedule Contract with IBM Corp.";

    protected List<UnivDriverConnectionType> driverConnection;

    // Creates the list lazily and returns it live, so callers add connections to the returned
    // list; a root never queried marshals with no entries.
    public List<UnivDriverConnectionType> getDriverConnection() {
        if (driverConnection == null) {
            driverConnection = new ArrayList<UnivDriverConnectionType>();
        }
        return this.driverConnection;
    }
    
}
