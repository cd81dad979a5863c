/*
 * Describes one gateway service as a JAXB bean bound by field in the order of propOrder, which
 * must name every field exactly. Scalar settings use plain getters and setters; the two lists are
 * created empty on first read, so their getters never return null and callers add entries through
 * the returned list. The seven boolean options fall back to false when absent, while Integer codes
 * such as status and conversionType stay null.
 */
package com.ibm.ims.gateway.rest.models;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A service of the IMS gateway: the transaction it runs, its connections, request and response interfaces and its data conversion options.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatewayService", propOrder = { "serviceName", "resourceName", "resourceType", "serviceType", "entityName", "comments", "version", "status", "conversionType", "dataProtocol", "datastoreOverride", "trancodeOverride", "servicePropertyName", "serviceConnections", "serviceInputInterface", "serviceOutputInterface", "modifiedBy", "modifiedTime", "trimOutputLeadingWhitespace", "trimOutputTrailingWhitespace", "escapeOutputControlCharacters", "initializeInputFields", "enforceMinArrayOccurrence", "omitOutputFieldsByValue", "omitOutputFieldsByValueByte", "omitOutputEmptyTags" })
public class GatewayService {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String serviceName;
	protected String resourceName;
	protected String resourceType;
	protected String serviceType;
	protected String entityName;
	protected String comments;
	protected Integer version;
	// status, conversionType and dataProtocol are carried as bare numbers; this class gives them
	// no range or meaning.
	protected Integer status;
	protected Integer conversionType;
	protected Integer dataProtocol;
	// Both override strings are stored as given and left null when not set; nothing here compares
	// them with resourceName.
	protected String datastoreOverride;
	protected String trancodeOverride;
	protected String servicePropertyName;
	// Null until first read or unmarshal; getServiceConnections replaces null with an empty list.
	protected List<String> serviceConnections;
	protected GatewayMetadataInterface serviceInputInterface;
	// One input interface but a list of output interfaces, so a service can declare several output
	// layouts.
	protected List<GatewayMetadataInterface> serviceOutputInterface;
	protected String modifiedBy;
	protected java.sql.Timestamp modifiedTime;
	// Each option is a primitive boolean, so an unmarshalled service that omits one gets false,
	// and JAXB writes every one of them when serializing.
	protected boolean trimOutputLeadingWhitespace;
	protected boolean trimOutputTrailingWhitespace;
	protected boolean escapeOutputControlCharacters;
	protected boolean initializeInputFields;
	protected boolean enforceMinArrayOccurrence;
	// omitOutputFieldsByValue is a flag and omitOutputFieldsByValueByte a separate string; this
	// class neither ties one to the other nor checks the string's content.
	protected boolean omitOutputFieldsByValue;
	protected String omitOutputFieldsByValueByte;
	protected boolean omitOutputEmptyTags;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String value) {
		this.serviceName = value;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String value) {
		this.resourceName = value;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String value) {
		this.resourceType = value;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String value) {
		this.serviceType = value;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String value) {
		this.entityName = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String value) {
		this.comments = value;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer value) {
		this.version = value;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer value) {
		this.status = value;
	}

	public Integer getConversionType() {
		return conversionType;
	}

	public void setConversionType(Integer value) {
		this.conversionType = value;
	}

	public Integer getDataProtocol() {
		return dataProtocol;
	}

	public void setDataProtocol(Integer value) {
		this.dataProtocol = value;
	}

	public String getDatastoreOverride() {
		return datastoreOverride;
	}

	public void setDatastoreOverride(String value) {
		this.datastoreOverride = value;
	}

	public String getTrancodeOverride() {
		return trancodeOverride;
	}

	public void setTrancodeOverride(String value) {
		this.trancodeOverride = value;
	}

	public String getServicePropertyName() {
		return servicePropertyName;
	}

	public void setServicePropertyName(String value) {
		this.servicePropertyName = value;
	}

	// Returns the live list, not a copy: getServiceConnections().add(name) changes this service,
	// and after setServiceConnections(null) the next call returns a new empty list.
	public List<String> getServiceConnections() {
		if (serviceConnections == null) {
			serviceConnections = new ArrayList<String>();
		}
		return this.serviceConnections;
	}

	// Stores the given list itself, so later changes the caller makes to it show through this
	// object.
	public void setServiceConnections(List<String> value) {
		this.serviceConnections = value;
	}

	public GatewayMetadataInterface getServiceInputInterface() {
		return serviceInputInterface;
	}

	public void setServiceInputInterface(GatewayMetadataInterface value) {
		this.serviceInputInterface = value;
	}

	// No setter exists for this list; callers fill it through
	// getServiceOutputInterface().add(...), and JAXB sets the field directly.
	public List<GatewayMetadataInterface> getServiceOutputInterface() {
		if (serviceOutputInterface == null) {
			serviceOutputInterface = new ArrayList<GatewayMetadataInterface>();
		}
		return this.serviceOutputInterface;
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

	public boolean isTrimOutputLeadingWhitespace() {
		return trimOutputLeadingWhitespace;
	}

	public void setTrimOutputLeadingWhitespace(boolean value) {
		this.trimOutputLeadingWhitespace = value;
	}

	public boolean isTrimOutputTrailingWhitespace() {
		return trimOutputTrailingWhitespace;
	}

	public void setTrimOutputTrailingWhitespace(boolean value) {
		this.trimOutputTrailingWhitespace = value;
	}

	public boolean isEscapeOutputControlCharacters() {
		return escapeOutputControlCharacters;
	}

	public void setEscapeOutputControlCharacters(boolean value) {
		this.escapeOutputControlCharacters = value;
	}

	public boolean isInitializeInputFields() {
		return initializeInputFields;
	}

	public void setInitializeInputFields(boolean value) {
		this.initializeInputFields = value;
	}

	public boolean isEnforceMinArrayOccurrence() {
		return enforceMinArrayOccurrence;
	}

	public void setEnforceMinArrayOccurrence(boolean value) {
		this.enforceMinArrayOccurrence = value;
	}

	public boolean isOmitOutputFieldsByValue() {
		return omitOutputFieldsByValue;
	}

	public void setOmitOutputFieldsByValue(boolean value) {
		this.omitOutputFieldsByValue = value;
	}

	// Returns the string as stored, possibly null, with no parsing.
	public String getOmitOutputFieldsByValueByte() {
		return omitOutputFieldsByValueByte;
	}

	public void setOmitOutputFieldsByValueByte(String value) {
		this.omitOutputFieldsByValueByte = value;
	}

	public boolean isOmitOutputEmptyTags() {
		return omitOutputEmptyTags;
	}

	// Last in propOrder, so this is the final element written for a service.
	public void setOmitOutputEmptyTags(boolean value) {
		this.omitOutputEmptyTags = value;
	}
}
