/**
 * The test case (.ttc) schema: input and output message pairs with their interaction properties and field values.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Testcase", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.im.ims.metadata.testcase;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
