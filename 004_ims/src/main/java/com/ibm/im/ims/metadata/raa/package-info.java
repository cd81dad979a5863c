/**
 * Sets the default XML namespace for the JAXB types in this package.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/raa")
package com.ibm.im.ims.metadata.raa;

import javax.xml.bind.annotation.XmlSchema;
