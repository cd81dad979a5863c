/**
 * Places this package's JAXB element and type names in the namespace given here.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/IMSResourceTemplates")
package com.ibm.im.ims.metadata.imsresourcetemplates;

import javax.xml.bind.annotation.XmlSchema;
