/**
 * The transaction (.trn) schema: a transaction code with its input and output messages, their segments and fields. Documents in another namespace will not bind to these classes.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Transaction", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
