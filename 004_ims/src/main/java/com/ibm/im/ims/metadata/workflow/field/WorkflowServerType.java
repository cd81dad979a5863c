package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A server that the field-import workflow uses, named as it is defined in the workbench's servers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowServerType", namespace = "http://www.ibm.com/ims/FieldImportWorkflow")
@XmlSeeAlso({RaaServerType.class})
public class WorkflowServerType {

    @XmlAttribute(name = "name")
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
