// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of one connection profile: host, port, security, the credentials it uses and the
 * extended attributes that the connection type's customizer keeps. The ID is the profile's ID.
 * The connection service fills in the user ID and password from the credentials when it hands a
 * copy to a connection.
 */
public class ConnectionConfiguration {

	private String id;
	private String name;
	private String host = ""; //$NON-NLS-1$
	private int port;
	private boolean secureHint;
	private String credentialsID;
	private String certificateDetails;
	private String userID;
	private char[] password;
	private final Map<String, String> extendedAttributes = new LinkedHashMap<String, String>();

	public ConnectionConfiguration(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** A copy, extended attributes included. */
	public ConnectionConfiguration(ConnectionConfiguration other) {
		this(other.id, other.name);
		host = other.host;
		port = other.port;
		secureHint = other.secureHint;
		credentialsID = other.credentialsID;
		certificateDetails = other.certificateDetails;
		userID = other.userID;
		password = other.password;
		extendedAttributes.putAll(other.extendedAttributes);
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean getSecureHint() {
		return secureHint;
	}

	public void setSecureHint(boolean secureHint) {
		this.secureHint = secureHint;
	}

	public String getCredentialsID() {
		return credentialsID;
	}

	public void setCredentialsID(String credentialsID) {
		this.credentialsID = credentialsID;
	}

	/** Alias of the client certificate in the key store, or null when none is used. */
	public String getCertificateDetails() {
		return certificateDetails;
	}

	public void setCertificateDetails(String certificateDetails) {
		this.certificateDetails = certificateDetails;
	}

	public String getUserID() {
		return userID;
	}

	public char[] getPassword() {
		return password == null ? null : password.clone();
	}

	/** Takes the user ID and password of the credentials; none gives an empty user ID and password. */
	public void setCredentials(CredentialsConfiguration credentials) {
		userID = credentials == null ? "" : credentials.getUserID(); //$NON-NLS-1$
		password = credentials == null ? new char[0] : credentials.getPasswordAsCharArray();
	}

	public String getExtendedAttribute(String key) {
		return extendedAttributes.get(key);
	}

	public void setExtendedAttribute(String key, String value) {
		extendedAttributes.put(key, value);
	}

	public Map<String, String> getExtendedAttributes() {
		return Collections.unmodifiableMap(extendedAttributes);
	}

	@Override
	public String toString() {
		return name + " [" + id + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
