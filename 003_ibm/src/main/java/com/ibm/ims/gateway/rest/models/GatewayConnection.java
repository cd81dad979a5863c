/*
 * Holds one connection profile as a plain bean that JAXB reads and writes field by field, because
 * the accessor type is FIELD: element names come from the field names, not from the getters and
 * setters, and elements are written in propOrder order. Wrapper fields such as port, priority and
 * the timeouts stay null when absent, while the four boolean fields fall back to false. The
 * accessors only store and return values, with no checks and no copies, so a caller that edits a
 * returned keystore array edits the profile itself.
 */
package com.ibm.ims.gateway.rest.models;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An IMS connection profile of the IMS gateway: the IMS Connect host and port, the IMS it reaches, SSL key and trust stores, pooling, tracing and credentials.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatewayConnection", propOrder = { "profileName", "hostname", "port", "imsPlexname", "imsName", "connectionType", "priority", "uses_ssl", "keystore", "keystore_pass", "truststore", "truststore_pass", "idleTimeout", "minimalCount", "connectionTimeout", "version", "comments", "modifiedBy", "modifiedTime", "traceDirectory", "traceFile", "traceAppend", "traceLevel", "username", "password", "passwordExist", "passwordChanged" })
public class GatewayConnection {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Every field below must be named in propOrder under the same spelling, since JAXB rejects the
	// class when propOrder and the mapped fields differ; renaming a field also renames its element
	// in the serialized form.
	protected String profileName;
	protected String hostname;
	protected Integer port;
	protected String imsPlexname;
	protected String imsName;
	protected String connectionType;
	protected Integer priority;
	// Bound under its field name uses_ssl; the getter isUsesSsl and the setter setUses_ssl play no
	// part in that name.
	protected boolean uses_ssl;
	// Held as raw bytes, which JAXB writes as base64 text; getKeystore and setKeystore hand over
	// the same array reference, and truststore works the same way.
	protected byte[] keystore;
	protected String keystore_pass;
	protected byte[] truststore;
	protected String truststore_pass;
	protected Integer idleTimeout;
	protected Integer minimalCount;
	protected Integer connectionTimeout;
	protected Integer version;
	protected String comments;
	protected String modifiedBy;
	protected java.sql.Timestamp modifiedTime;
	protected String traceDirectory;
	protected String traceFile;
	protected boolean traceAppend;
	protected Integer traceLevel;
	protected String username;
	protected String password;
	// passwordExist has only a getter and passwordChanged only a setter, yet field access lets
	// JAXB read and write both of them.
	protected boolean passwordExist;
	protected boolean passwordChanged;

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String value) {
		this.profileName = value;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String value) {
		this.hostname = value;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer value) {
		this.port = value;
	}

	// The accessors spell the name IMSPlexname while the field and its element are imsPlexname, so
	// code working from accessor names sees a different name from the serialized one; imsName and
	// getIMSname differ in the same way.
	public String getIMSPlexname() {
		return imsPlexname;
	}

	public void setIMSPlexname(String value) {
		this.imsPlexname = value;
	}

	public String getIMSname() {
		return imsName;
	}

	public void setIMSname(String value) {
		this.imsName = value;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String value) {
		this.connectionType = value;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer value) {
		this.priority = value;
	}

	public boolean isUsesSsl() {
		return uses_ssl;
	}

	public byte[] getKeystore() {
		return keystore;
	}

	public void setKeystore(byte[] value) {
		this.keystore = value;
	}

	public String getKeystorePass() {
		return keystore_pass;
	}

	public byte[] getTruststore() {
		return truststore;
	}

	public void setTruststore(byte[] value) {
		this.truststore = value;
	}

	public String getTruststorePass() {
		return truststore_pass;
	}

	public Integer getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(Integer value) {
		this.idleTimeout = value;
	}

	public Integer getMinimalCount() {
		return minimalCount;
	}

	public void setMinimalCount(Integer value) {
		this.minimalCount = value;
	}

	public Integer getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(Integer value) {
		this.connectionTimeout = value;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer value) {
		this.version = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String value) {
		this.comments = value;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String value) {
		this.modifiedBy = value;
	}

	public java.sql.Timestamp getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(java.sql.Timestamp value) {
		this.modifiedTime = value;
	}

	public String getTraceDirectory() {
		return traceDirectory;
	}

	public void setTraceDirectory(String value) {
		this.traceDirectory = value;
	}

	public String getTraceFile() {
		return traceFile;
	}

	public void setTraceFile(String value) {
		this.traceFile = value;
	}

	public boolean getTraceAppend() {
		return traceAppend;
	}

	public void setTraceAppend(boolean value) {
		this.traceAppend = value;
	}

	public Integer getTraceLevel() {
		return traceLevel;
	}

	public void setTraceLevel(Integer value) {
		this.traceLevel = value;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String value) {
		this.username = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	public boolean isPasswordExist() {
		return passwordExist;
	}

	public void setPasswordChanged(boolean value) {
		this.passwordChanged = value;
	}

	// Takes a Boolean so a null argument is accepted: null and FALSE both leave uses_ssl false,
	// and only TRUE sets it.
	public void setUses_ssl(Boolean value) {
		this.uses_ssl = value != null && value.booleanValue();
	}

	// The two store-password setters follow the underscored field names, while their getters are
	// getKeystorePass and getTruststorePass.
	public void setKeystore_pass(String value) {
		this.keystore_pass = value;
	}

	public void setTruststore_pass(String value) {
		this.truststore_pass = value;
	}
}
