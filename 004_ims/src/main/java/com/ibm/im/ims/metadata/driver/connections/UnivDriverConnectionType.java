/*
 * Describes one connection entry of the univDriverConnections document: a list of
 * additionalProperty strings written as repeated child elements, plus optional attributes such as
 * connName, ipAddr, port and the trace settings. JAXB binds the fields directly, so the accessors
 * take no part in reading or writing XML. Every attribute is optional, and its field stays null
 * when the attribute is absent, including the Boolean and BigInteger ones. UnivDriverConnections
 * holds these entries in its driverConnection list.
 */
package com.ibm.im.ims.metadata.driver.connections;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "univDriverConnectionType", propOrder = {
    "additionalProperty"
})
public class UnivDriverConnectionType {

    // Static, so JAXB field access does not bind it and it never appears in the XML.
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " +
                                           "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
                                           "by GSA ADP Schedule Contract with IBM Corp.";

    // Each string becomes one additionalProperty element; the field has no setter and is filled in
    // place.
    protected List<String> additionalProperty;
    @XmlAttribute(name = "connName")
    protected String connName;
    @XmlAttribute(name = "dtpConnProfileName")
    protected String dtpConnProfileName;
    @XmlAttribute(name = "ipAddr")
    protected String ipAddr;
    // port is kept as text, so nothing here checks that it is numeric.
    @XmlAttribute(name = "port")
    protected String port;
    @XmlAttribute(name = "psbName")
    protected String psbName;
    @XmlAttribute(name = "metadataClassName")
    protected String metadataClassName;
    @XmlAttribute(name = "dbViewLocation")
    protected String dbViewLocation;
    // Boolean wrappers, not boolean, so an absent attribute stays distinguishable from false.
    @XmlAttribute(name = "dpsbOnCommit")
    protected Boolean dpsbOnCommit;
    @XmlAttribute(name = "datastoreName")
    protected String datastoreName;
    @XmlAttribute(name = "sslConnection")
    protected Boolean sslConnection;
    @XmlAttribute(name = "currentSchema")
    protected String currentSchema;
    // BigInteger fields are null when absent and have no upper bound, so converting one with
    // intValue can silently truncate a large value.
    @XmlAttribute(name = "loginTimeout")
    protected BigInteger loginTimeout;
    @XmlAttribute(name = "fetchSize")
    protected BigInteger fetchSize;
    @XmlAttribute(name = "traceFile")
    protected String traceFile;
    @XmlAttribute(name = "traceDirectory")
    protected String traceDirectory;
    @XmlAttribute(name = "traceLevel")
    protected BigInteger traceLevel;
    @XmlAttribute(name = "traceFileAppend")
    protected Boolean traceFileAppend;

    // Creates the list on the first call and returns the same live list on every later call;
    // callers add or remove entries through it, and a list never requested stays null and marshals
    // no elements.
    public List<String> getAdditionalProperty() {
        if (additionalProperty == null) {
            additionalProperty = new ArrayList<String>();
        }
        return this.additionalProperty;
    }

    public String getConnName() {
        return connName;
    }

    public void setConnName(String value) {
        this.connName = value;
    }

    public String getDtpConnProfileName() {
        return dtpConnProfileName;
    }

    public void setDtpConnProfileName(String value) {
        this.dtpConnProfileName = value;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String value) {
        this.ipAddr = value;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String value) {
        this.port = value;
    }

    public String getPsbName() {
        return psbName;
    }

    public void setPsbName(String value) {
        this.psbName = value;
    }

    public String getMetadataClassName() {
        return metadataClassName;
    }

    public void setMetadataClassName(String value) {
        this.metadataClassName = value;
    }

    public String getDbViewLocation() {
        return dbViewLocation;
    }

    public void setDbViewLocation(String value) {
        this.dbViewLocation = value;
    }

    // Returns the wrapper as stored; unboxing it in a condition throws NullPointerException when
    // the attribute was absent.
    public Boolean isDpsbOnCommit() {
        return dpsbOnCommit;
    }

    public void setDpsbOnCommit(Boolean value) {
        this.dpsbOnCommit = value;
    }

    public String getDatastoreName() {
        return datastoreName;
    }

    public void setDatastoreName(String value) {
        this.datastoreName = value;
    }

    // The same null rule as isDpsbOnCommit applies.
    public Boolean isSslConnection() {
        return sslConnection;
    }

    public void setSslConnection(Boolean value) {
        this.sslConnection = value;
    }

    public String getCurrentSchema() {
        return currentSchema;
    }

    public void setCurrentSchema(String value) {
        this.currentSchema = value;
    }

    // Null when the attribute was absent; no default is substituted.
    public BigInteger getLoginTimeout() {
        return loginTimeout;
    }

    public void setLoginTimeout(BigInteger value) {
        this.loginTimeout = value;
    }

    public BigInteger getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(BigInteger value) {
        this.fetchSize = value;
    }

    public String getTraceFile() {
        return traceFile;
    }

    public void setTraceFile(String value) {
        this.traceFile = value;
    }

    public String getTraceDirectory() {
        return traceDirectory;
    }

    public void setTraceDirectory(String value) {
        this.traceDirectory = value;
    }

    public BigInteger getTraceLevel() {
        return traceLevel;
    }

    public void setTraceLevel(BigInteger value) {
        this.traceLevel = value;
    }

    // May be null like the other Boolean accessors; callers decide what an absent value means.
    public Boolean isTraceFileAppend() {
        return traceFileAppend;
    }

    public void setTraceFileAppend(Boolean value) {
        this.traceFileAppend = value;
    }

}
