package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for raaServerType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="raaServerType">
 *   &lt;complexContent>
 *     &lt;extension base="workflowServerType">
 *       &lt;attribute name="site" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "raaServerType", namespace = "http://www.ibm.com/ims/FieldImportWorkflow")
public class RaaServerType extends WorkflowServerType {

    /**
     * Extra attribute added on top of the WorkflowServerType base; inherited fields are marshalled
     * as well.
     */
    @XmlAttribute(name = "site")
    protected String site;

    /**
     * Gets the value of the site property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSite() {
        return site;
    }

    /**
     * Sets the value of the site property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSite(String value) {
        this.site = value;
    }

}
