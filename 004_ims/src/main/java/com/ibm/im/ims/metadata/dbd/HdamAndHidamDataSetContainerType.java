package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The dataSet element may repeat; each occurrence becomes one list entry, kept in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamDataSetContainerType", propOrder = {"dataSet" })
public class HdamAndHidamDataSetContainerType {

    @XmlElement(required = true)
    protected List<HdamAndHidamDataSetType> dataSet;

    /**
     * Gets the value of the dataSet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataSet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HdamAndHidamDataSetType }
     * 
     * 
     */
    public List<HdamAndHidamDataSetType> getDataSet() {
        // The list is created lazily, so this getter never returns null. Callers add entries
        // through the returned list, because there is no setter.
        if (dataSet == null) {
            dataSet = new ArrayList<HdamAndHidamDataSetType>();
        }
        return this.dataSet;
    }

}
