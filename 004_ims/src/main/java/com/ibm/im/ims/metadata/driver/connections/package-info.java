/**
 * Puts this package's mapped types and root element in one XML namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/univDriverConnections")
package com.ibm.im.ims.metadata.driver.connections;

import javax.xml.bind.annotation.XmlSchema;
