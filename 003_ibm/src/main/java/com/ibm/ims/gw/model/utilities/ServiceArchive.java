/*
 * Holds the values that GatewayManifestUtil writes as manifest.json, with one JSON member per
 * getter and setter pair, named after the getter as Jackson does by default.
 */
package com.ibm.ims.gw.model.utilities;

/**
 * The manifest of a gateway service archive: the configuration factory and provider that deploy
 * the service, its name, and its request and response schemas.
 */
public class ServiceArchive {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String factoryPid;
	/**
	 * A primitive, so it is never null: the manifest always carries it, as 0.0 when it was never
	 * set, while unset strings and schemas are left out under the NON_NULL inclusion.
	 */
	private double manifestVersion;
	private String name;
	private String provider;
	/**
	 * Each schema is written as a nested object with its type and value members, or left out when
	 * null.
	 */
	private ManifestFile requestSchema;
	private ManifestFile responseSchema;

	public String getFactoryPid() {
		return factoryPid;
	}

	public void setFactoryPid(String factoryPid) {
		this.factoryPid = factoryPid;
	}

	public double getManifestVersion() {
		return manifestVersion;
	}

	public void setManifestVersion(double manifestVersion) {
		this.manifestVersion = manifestVersion;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public ManifestFile getRequestSchema() {
		return requestSchema;
	}

	public void setRequestSchema(ManifestFile requestSchema) {
		this.requestSchema = requestSchema;
	}

	public ManifestFile getResponseSchema() {
		return responseSchema;
	}

	public void setResponseSchema(ManifestFile responseSchema) {
		this.responseSchema = responseSchema;
	}
}
