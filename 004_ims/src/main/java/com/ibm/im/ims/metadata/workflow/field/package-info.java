/**
 * Sets the default XML namespace for this package. WorkflowStatusType declares its own namespace,
 * which overrides this one.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/FieldImportWorkflowDBD")
package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlSchema;
