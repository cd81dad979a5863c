/**
 * Places every JAXB-bound class in this package under the TranTOC XML namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/TranTOC")
package com.ibm.im.ims.metadata.trantoc;

import javax.xml.bind.annotation.XmlSchema;
