/*
 * Carries one properties profile as a JAXB bean bound by field, in the order given by propOrder,
 * with plain accessors that neither check nor copy values. The interaction settings sit in one
 * nested InteractionType object, so code that changes them edits that object rather than this
 * class.
 */
package com.ibm.ims.gateway.rest.models;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An interaction properties profile of the IMS gateway: the IMS Connect interaction properties that its services use.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatewayProperties", propOrder = { "profileName", "propertyType", "interactionProperties", "version", "comments", "modifiedBy", "modifyTime" })
public class GatewayProperties {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String profileName;
	protected String propertyType;
	// Null until set or unmarshalled; getInteractionProperties returns the held object itself.
	protected com.ibm.im.ims.metadata.testcase.InteractionType interactionProperties;
	// Integer rather than int, so a missing version stays null instead of becoming 0.
	protected Integer version;
	protected String comments;
	protected String modifiedBy;
	// The element is named modifyTime after this field, whereas the connection and service beans
	// use modifiedTime, so code reading both must expect the two names.
	protected java.sql.Timestamp modifyTime;

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String value) {
		this.profileName = value;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String value) {
		this.propertyType = value;
	}

	public com.ibm.im.ims.metadata.testcase.InteractionType getInteractionProperties() {
		return interactionProperties;
	}

	public void setInteractionProperties(com.ibm.im.ims.metadata.testcase.InteractionType value) {
		this.interactionProperties = value;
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

	public java.sql.Timestamp getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(java.sql.Timestamp value) {
		this.modifyTime = value;
	}
}
