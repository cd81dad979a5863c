/*
 * Models the xdfldType schema type: a named entry with a required search field list, optional
 * subsequence and duplicateData lists, optional remarks, string attributes and a PseloptType
 * option. JAXB binds the fields directly, writing remarks, search, subsequence and duplicateData
 * as child elements in that order and the rest as attributes. The accessors only pass values
 * through, except getPselopt, which supplies a default.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xdfldType", propOrder = {
    "remarks",
    "search",
    "subsequence",
    "duplicateData"
})
public class XdfldType {

    protected String remarks;
    // required only shapes the schema; unmarshalling without validation leaves search null when
    // the element is missing.
    @XmlElement(required = true)
    protected FieldListType search;
    protected FieldListType subsequence;
    protected FieldListType duplicateData;
    // name and imsName are the required attributes; the other five attributes are optional and
    // null when absent.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "imsName", required = true)
    protected String imsName;
    @XmlAttribute(name = "sourceSegment")
    protected String sourceSegment;
    // Named _const because const is a reserved word in Java; the XML attribute is still named
    // const, and the accessors use getConst and setConst.
    @XmlAttribute(name = "const")
    protected String _const;
    @XmlAttribute(name = "nullValue")
    protected String nullValue;
    @XmlAttribute(name = "indexExitRoutine")
    protected String indexExitRoutine;
    @XmlAttribute(name = "pselrtn")
    protected String pselrtn;
    @XmlAttribute(name = "pselopt")
    protected PseloptType pselopt;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public FieldListType getSearch() {
        return search;
    }

    public void setSearch(FieldListType value) {
        this.search = value;
    }

    public FieldListType getSubsequence() {
        return subsequence;
    }

    public void setSubsequence(FieldListType value) {
        this.subsequence = value;
    }

    public FieldListType getDuplicateData() {
        return duplicateData;
    }

    public void setDuplicateData(FieldListType value) {
        this.duplicateData = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getImsName() {
        return imsName;
    }

    public void setImsName(String value) {
        this.imsName = value;
    }

    public String getSourceSegment() {
        return sourceSegment;
    }

    public void setSourceSegment(String value) {
        this.sourceSegment = value;
    }

    public String getConst() {
        return _const;
    }

    public void setConst(String value) {
        this._const = value;
    }

    public String getNullValue() {
        return nullValue;
    }

    public void setNullValue(String value) {
        this.nullValue = value;
    }

    public String getIndexExitRoutine() {
        return indexExitRoutine;
    }

    public void setIndexExitRoutine(String value) {
        this.indexExitRoutine = value;
    }

    public String getPselrtn() {
        return pselrtn;
    }

    public void setPselrtn(String value) {
        this.pselrtn = value;
    }

    // Returns M when no value is set, so an absent attribute reads as M; the field itself stays
    // null, so marshalling still omits the attribute.
    public PseloptType getPselopt() {
        if (pselopt == null) {
            return PseloptType.M;
        } else {
            return pselopt;
        }
    }

    // Passing null restores the M default seen through the getter.
    public void setPselopt(PseloptType value) {
        this.pselopt = value;
    }

}
