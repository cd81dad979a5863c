/**
 * Assigns one XML namespace to the schema types this package maps.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/DBD")
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlSchema;
