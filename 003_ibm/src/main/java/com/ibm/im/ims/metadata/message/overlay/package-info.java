/**
 * The interface overlay of a service: which message fields a service shows, with their default values.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/MessageOverlay", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
