/*
 * Holds one server connection. The name, host, port, client type and timeouts are mapped by JAXB
 * as XML attributes read straight from the fields. The live Jersey client, the server-down flag
 * and the authenticator are transient and exist only in memory. Once a client is attached, the
 * timeout getters and setters keep the fields and the client's configuration in step, and on read
 * the client's value wins.
 */
package com.ibm.im.ims.workbench.controller.raa;

import java.math.BigInteger;
import java.net.Authenticator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.glassfish.jersey.client.JerseyClient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RAAConnection")
public class RAAConnection
{
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
	/**
	 * client type of the connection
	 */
	@XmlAttribute(name = "clientType")
	protected int clientType;

	/**
	 * name of the RAAConnection
	 */
	@XmlAttribute(name = "name")
	protected String name;
	
	/**
	 * hostName of the server
	 */
	@XmlAttribute(name = "host")
	protected String host;
	
	/**
	 * provides port no. for server
	 */
	@XmlAttribute(name = "port")
	protected BigInteger port;
	
	/**
	 * connectTimeout (ms)
	 */
	@XmlAttribute(name = "connectTimeout")
	protected Integer connectTimeout;
	
	/**
	 * readTimeout (ms)
	 */
	@XmlAttribute(name = "readTimeout")
	protected Integer readTimeout;
	
    /**
	 * Client connected to the server
	 */
    @XmlTransient
	protected JerseyClient client;
    
	/*
	 * Checks to see if the server was down the last time we tried to contact it
	 */
    @XmlTransient
    protected boolean serverDown = false; 	
    
    /**
	 * Provides
     * authentication details for
     * connection
     */
    @XmlTransient
    protected Authenticator authenticator;
    
	/**
	 * Copies only the persisted attributes; the client, authenticator and server-down flag keep
	 * their defaults, so the copy needs its own client before use. Timeouts are read through the
	 * getters, so if the original has a client, the copied values come from that client's
	 * configuration rather than from the original's fields.
	 */
	public RAAConnection(RAAConnection original) {
		this.name = original.getName();
		this.host = original.getHost();
		this.port = original.getPort();		
		this.connectTimeout = original.getConnectTimeout();
		this.readTimeout = original.getReadTimeout();
		this.clientType = original.getClientType();
	}

	/**
	 * JAXB needs a no-argument constructor to unmarshal instances.
	 */
	public RAAConnection() {
	}

	public RAAConnection(String name, String host, BigInteger port) {
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getHost() {
		return this.host;
	}

	public void setHost(String value) {
		this.host = value;
	}

	public BigInteger getPort() {
		return this.port;
	}

	public void setPort(BigInteger value) {
		this.port = value;
	}
	public int getClientType() {
        return clientType;
    }
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
	public JerseyClient getClient() {
		return this.client;
	}

	public void setClient(JerseyClient value) {
		this.client = value;
	}

	/**
	 * With a client attached, the cached field is first overwritten by the client's
	 * connect-timeout property, so changes made directly on the client's configuration show
	 * through here; the cast expects the property to hold an Integer.
	 */
	public Integer getConnectTimeout() {
		if (this.client != null) {
			this.connectTimeout = (Integer) this.client.getConfiguration().getProperty("jersey.config.client.connectTimeout");			
		}
		return this.connectTimeout;
	}
	
	/**
	 * Stores the value and, when a client exists, writes it into the client's configuration under
	 * the same key the getter reads, so a later get returns this value.
	 */
	public void setConnectTimeout(Integer connectTimeout) {
		this.connectTimeout = connectTimeout;
		if (this.client != null)
			this.client.getConfiguration().property("jersey.config.client.connectTimeout", this.connectTimeout);
	}
	
	/**
	 * Same read-through as the connect timeout, using the read-timeout key.
	 */
	public Integer getReadTimeout() {
		if (this.client != null)
			this.readTimeout = (Integer) this.client.getConfiguration().getProperty("jersey.config.client.readTimeout");
		return this.readTimeout;
	}
	
	public void setReadTimeout(Integer readTimeout) {
		this.readTimeout = readTimeout;
		if (this.client != null)
			this.client.getConfiguration().property("jersey.config.client.readTimeout", this.readTimeout);
	}
	
	/**
	 * Returns the name alone, which is null when the connection was built without one.
	 */
	@Override
	public String toString() {
		return this.name;
	}

    /**
     * Return the serverDown
     * @return the serverDown
     */
    public boolean isServerDown() {
        return serverDown;
    }

    /**
     * @param serverDown the serverDown to set
     */
    public void setServerDown(boolean serverDown) {
        this.serverDown = serverDown;
    }

    /**
     * Return the authenticator
     * @return the authenticator
     */
    public Authenticator getAuthenticator() {
        return authenticator;
    }

    /**
     * @param authenticator the authenticator to set
     */
    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }
}
