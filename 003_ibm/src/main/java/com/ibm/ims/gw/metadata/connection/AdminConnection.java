/*
 * Holds the settings for one gateway connection and maps them to XML attributes through JAXB field
 * access. The password, HTTP client, authenticator, server-down flag and preference store are
 * transient and never written. Each timeout has layered sources: an attached Jersey client's
 * configuration property wins, otherwise the plug-in preference store is read, and the field keeps
 * only the last value fetched or set. The timeout setters push a new value into both the client
 * and the preference store, so a change updates the stored preference, not just this object.
 */
package com.ibm.ims.gw.metadata.connection;

import com.ibm.im.ims.transaction.model.utilities.TransactionModelPlugin;

import java.math.BigInteger;
import java.net.Authenticator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.eclipse.jface.preference.IPreferenceStore;
import org.glassfish.jersey.client.JerseyClient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "adminConnection")
public class AdminConnection {

	public static final String COPYRIGHT =
	        "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government "
	      + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
	
	/**
	 * Looked up during field initialisation in every constructor, including the no-argument one
	 * JAXB uses, so the plug-in's default instance must exist before any connection is created.
	 */
	@XmlTransient
	private IPreferenceStore prefStore = TransactionModelPlugin.getDefault().getPreferenceStore();
	@XmlAttribute(name = "clientType")
	protected int clientType;

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "host")
	protected String host;
	@XmlAttribute(name = "port")
	protected BigInteger port;
	/**
	 * The user id is written to XML, but the password next to it is transient, so a connection
	 * loaded from XML has a null password until setPassword is called.
	 */
	@XmlAttribute(name="userId", required = true)
	protected String userId;	
	@XmlTransient
	protected String password;
	@XmlAttribute(name = "connectTimeout")
	protected Integer connectTimeout;
	@XmlAttribute(name = "readTimeout")
	protected Integer readTimeout;
	@XmlAttribute(name = "sslContextProtocol")
	protected String sslContextProtocol;
	
	@XmlTransient
	protected JerseyClient client;
	@XmlTransient
	protected boolean serverDown = false;

	@XmlTransient
	protected Authenticator authenticator;

	/**
	 * Copies the settings but not the client, authenticator or server-down flag. The timeouts are
	 * read through the getters, so the copy gets the original's client or preference values rather
	 * than its raw fields.
	 */
	public AdminConnection(AdminConnection orig) {
		this.name = orig.getName();
		this.host = orig.getHost();
		this.port = orig.getPort();
		this.userId = orig.getUserId();
		this.password = orig.getPassword();
		this.connectTimeout = orig.getConnectTimeout();
		this.readTimeout = orig.getReadTimeout();
		this.clientType = orig.getClientType();
		this.sslContextProtocol = orig.getSSLContextProtocol();

	}

	/**
	 * Only this constructor defaults the SSL protocol to TLS; the host/port constructors leave it
	 * null.
	 */
	public AdminConnection() {
		sslContextProtocol = "TLS"; 
	}

	public AdminConnection(String host, BigInteger port) {
		this.host = host;
		this.port = port;
	}

	public AdminConnection(String host, BigInteger port, String userId, String password) {
		this(host,port);
		this.userId = userId;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String value) {
		this.host = value;
	}

	public BigInteger getPort() {
		return port;
	}

	public void setPort(BigInteger value) {
		this.port = value;
	}
	
	public String getUserId() {
		return userId;
	}
	public String getSSLContextProtocol() {
		return sslContextProtocol;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	public void setSSLContextProtocol(String value) {
		this.sslContextProtocol = value;
	}
	
	public JerseyClient getClient() {
		return client;
	}

	public void setClient(JerseyClient value) {
		this.client = value;
	}

	/**
	 * Without a client, a stored value such as "abc" makes Integer.valueOf throw
	 * NumberFormatException, and the default preference string is parsed instead; a non-numeric
	 * default then throws out of this method. With a client, the cast requires the property to be
	 * an Integer or null.
	 */
	public Integer getConnectTimeout() {
		if (client != null) {
			connectTimeout = (Integer) client.getConfiguration().getProperty("jersey.config.client.connectTimeout");
		} else if (prefStore != null) {
			try {
				connectTimeout = Integer.valueOf(prefStore.getString("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT"));
			} catch (NumberFormatException e) {
				connectTimeout = Integer.valueOf(prefStore.getDefaultString("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT"));
			}
		}
		return connectTimeout;
	}

	/**
	 * Updates the field, then the client property, then the preference. A null value still reaches
	 * the client but is not written to the preference store, which keeps its previous value.
	 */
	public void setConnectTimeout(Integer connectTimeout) {
		this.connectTimeout = connectTimeout;
		if (client != null) {
			client.getConfiguration().property("jersey.config.client.connectTimeout", connectTimeout);
		}
		if (prefStore != null && connectTimeout != null) {
			prefStore.setValue("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT", connectTimeout.intValue());
		}	
	}

	public Integer getReadTimeout() {
		if (client != null) {
			readTimeout = (Integer) client.getConfiguration().getProperty("jersey.config.client.readTimeout");
		} else if (prefStore != null) {
			try {
				readTimeout = Integer.valueOf(prefStore.getString("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT"));
			} catch (NumberFormatException e) {
				readTimeout = Integer.valueOf(prefStore.getDefaultString("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT"));
			}
		}
		return readTimeout;
	}

	/**
	 * Mirrors setConnectTimeout, using the read-timeout client property and preference key.
	 */
	public void setReadTimeout(Integer readTimeout) {
		this.readTimeout = readTimeout;
		if (client != null) {
			client.getConfiguration().property("jersey.config.client.readTimeout", readTimeout);
		}
		if (prefStore != null && readTimeout != null) {
			prefStore.setValue("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT", readTimeout.intValue());
		}		
	}

	/**
	 * Returns the name, which is null for connections built with the host/port constructors.
	 */
	public String toString() {
		return name;
	}

	public boolean isServerDown() {
		return serverDown;
	}

	/**
	 * A flag kept for callers; nothing in this class reads it.
	 */
	public void setServerDown(boolean serverDown) {
		this.serverDown = serverDown;
	}

	public Authenticator getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
