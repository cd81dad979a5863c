/*
 * Wraps the single dataSet child element of MSDB access, which the schema marks required.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * MSDB access: its one data set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbType", propOrder = {"dataSet"})
public class MsdbType {

    // Required only in the schema; it is null until set or unmarshalled, so readers should expect
    // null.
    @XmlElement(required = true)
    protected MsdbDataSetType dataSet;

    public MsdbDataSetType getDataSet() {
        return dataSet;
    }

    public void setDataSet(MsdbDataSetType value) {
        this.dataSet = value;
    }

}
