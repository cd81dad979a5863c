/*
 * Holds one compatible server entry as three strings, set through the constructor and changeable
 * through setters. checkServerVersion compares BuildNumber with the server's using equals and
 * parses ModelVersion with Integer.valueOf.
 */
package com.ibm.ims.gw.controllers.impl;

public class MobileServerBuildModelVersion {
	private String BuildNumber;
	private String ModelVersion;
	/**
	 * May be null, as in the first two map entries.
	 */
	private String mfpExternalVersion;
	
	public MobileServerBuildModelVersion(String buildNumber, String modelVersion, String externalVersion) {
		BuildNumber = buildNumber;
		ModelVersion = modelVersion;
		mfpExternalVersion = externalVersion;
	}
	
	public String getBuildNumber() {
		return BuildNumber;
	}
	public void setBuildNumber(String buildNumber) {
		BuildNumber = buildNumber;
	}
	public String getModelVersion() {
		return ModelVersion;
	}
	public void setModelVersion(String modelVersion) {
		ModelVersion = modelVersion;
	}

	public String getMfpExternalVersion() {
		return mfpExternalVersion;
	}

	public void setMfpExternalVersion(String mfpExternalVersion) {
		this.mfpExternalVersion = mfpExternalVersion;
	}
}
