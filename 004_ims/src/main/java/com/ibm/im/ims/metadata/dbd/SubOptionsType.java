/*
 * Carries eight yes-or-no flags as XML attributes of the subOptionsType schema type, each held as
 * a YesnoType constant whose XML form is N or Y. JAXB reads and writes the fields directly, and
 * the getters and setters only pass values through, with no defaults.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subOptionsType")
public class SubOptionsType {

    /**
     * key, path and data are marked required, but that only shapes the schema; unmarshalling
     * without schema validation leaves a missing one null.
     */
    @XmlAttribute(name = "key", required = true)
    protected YesnoType key;
    @XmlAttribute(name = "path", required = true)
    protected YesnoType path;
    @XmlAttribute(name = "data", required = true)
    protected YesnoType data;
    /**
     * The other five flags are optional and stay null when absent, and their getters return that
     * null rather than N, so callers must check before comparing.
     */
    @XmlAttribute(name = "before")
    protected YesnoType before;
    @XmlAttribute(name = "dlet")
    protected YesnoType dlet;
    @XmlAttribute(name = "sspcmd")
    protected YesnoType sspcmd;
    @XmlAttribute(name = "inpos")
    protected YesnoType inpos;
    @XmlAttribute(name = "fld")
    protected YesnoType fld;

    public YesnoType getKey() {
        return key;
    }

    public void setKey(YesnoType value) {
        this.key = value;
    }

    public YesnoType getPath() {
        return path;
    }

    public void setPath(YesnoType value) {
        this.path = value;
    }

    public YesnoType getData() {
        return data;
    }

    public void setData(YesnoType value) {
        this.data = value;
    }

    public YesnoType getBefore() {
        return before;
    }

    public void setBefore(YesnoType value) {
        this.before = value;
    }

    public YesnoType getDlet() {
        return dlet;
    }

    public void setDlet(YesnoType value) {
        this.dlet = value;
    }

    public YesnoType getSspcmd() {
        return sspcmd;
    }

    public void setSspcmd(YesnoType value) {
        this.sspcmd = value;
    }

    public YesnoType getInpos() {
        return inpos;
    }

    public void setInpos(YesnoType value) {
        this.inpos = value;
    }

    public YesnoType getFld() {
        return fld;
    }

    public void setFld(YesnoType value) {
        this.fld = value;
    }

}
