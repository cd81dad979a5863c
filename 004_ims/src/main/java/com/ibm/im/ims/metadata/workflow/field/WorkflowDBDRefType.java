package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for workflowDBDRefType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 *  &lt;complexType name="workflowDBDRefType">
 *   &lt;complexContent>
 *     &lt;extension base="workflowRefType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workflowDBDRefType", namespace = "http://www.ibm.com/ims/FieldImportWorkflow")
public class WorkflowDBDRefType extends WorkflowRefType {

    /**
     * Not marshalled; only the inherited ref attributes are written, so this resolved WorkflowDBD
     * must be relinked after loading.
     */
    @XmlTransient
    protected WorkflowDBD reference;

    public WorkflowDBD getReference() {
        return reference;
    }

    public void setReference(WorkflowDBD reference) {
        this.reference = reference;
    }
}
