/**
 * Places every JAXB-mapped type in this package into one XML namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/PSB")
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlSchema;
