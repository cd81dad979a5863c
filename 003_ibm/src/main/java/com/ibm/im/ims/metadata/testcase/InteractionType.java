/*
 * Binds a block of interaction settings as a sequence of child elements, one per field. They are
 * written in the propOrder sequence, and each is omitted when its field is null. Every field uses
 * a wrapper or reference type, so null always means the setting is absent rather than false or
 * zero. The class adds no checks or defaults of its own: setters store the given value as is, and
 * callers must decide what an absent setting means.
 */
package com.ibm.im.ims.metadata.testcase;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for interactionType: the IMS Connect interaction properties of a message pair.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interactionType", propOrder = { "name", "interactionTypeDescription", "imsDatastoreName", "imsConnectUserMessageExitIdentifier", "imsConnectCodepage", "imsConnectTimeout", "interactionTimeout", "inputMessageDataSegmentsIncludeLlzzAndTrancode", "outputMessageDataSegmentsIncludeLlzz", "responseIncludesLlll", "ackNakProvider", "commitMode", "syncLevel", "inputMessageOptions", "resumeTpipeProcessing", "returnMfsModname", "ltermOverrideName", "rerouteName", "resumeTpipeAlternateClientId", "purgeUndeliverableOutput", "rerouteUndeliverableOutput", "useCM0AckNoWait", "racfUserId", "racfGroupName", "racfApplName" })
public class InteractionType {

	// Static, so not bound; this text never appears in the XML.
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Element names come from the field names, since no field carries an annotation. Renaming a
	// field renames its element, and the propOrder list must be changed with it, or JAXB rejects
	// the class when the context is built.
	protected String name;
	protected String interactionTypeDescription;
	// An empty element gives an empty string, while a missing element leaves null; callers see the
	// two as different values.
	protected String imsDatastoreName;
	protected String imsConnectUserMessageExitIdentifier;
	protected String imsConnectCodepage;
	// BigInteger, so a value of any size is kept without overflow; the code sets no unit or range.
	protected BigInteger imsConnectTimeout;
	protected BigInteger interactionTimeout;
	// The Boolean fields are null when their element is missing, and their is-getters return that
	// null, so unboxing one into a boolean throws NullPointerException.
	protected Boolean inputMessageDataSegmentsIncludeLlzzAndTrancode;
	protected Boolean outputMessageDataSegmentsIncludeLlzz;
	protected Boolean responseIncludesLlll;
	// The three Byte fields can only hold -128 to 127.
	protected Byte ackNakProvider;
	protected Byte commitMode;
	protected Byte syncLevel;
	// Kept as BigInteger like the timeouts, with no range check.
	protected BigInteger inputMessageOptions;
	protected BigInteger resumeTpipeProcessing;
	protected Boolean returnMfsModname;
	protected String ltermOverrideName;
	protected String rerouteName;
	protected String resumeTpipeAlternateClientId;
	protected Boolean purgeUndeliverableOutput;
	protected Boolean rerouteUndeliverableOutput;
	protected Boolean useCM0AckNoWait;
	// These last string fields come last in propOrder, so they are written after all the other
	// settings.
	protected String racfUserId;
	protected String racfGroupName;
	protected String racfApplName;

	// Accessors do no validation and no copying. Each getter returns the stored reference, and
	// each setter replaces it, null included, which drops the element on output.
	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getInteractionTypeDescription() {
		return interactionTypeDescription;
	}

	public void setInteractionTypeDescription(String value) {
		this.interactionTypeDescription = value;
	}

	public String getImsDatastoreName() {
		return imsDatastoreName;
	}

	public void setImsDatastoreName(String value) {
		this.imsDatastoreName = value;
	}

	public String getImsConnectUserMessageExitIdentifier() {
		return imsConnectUserMessageExitIdentifier;
	}

	public void setImsConnectUserMessageExitIdentifier(String value) {
		this.imsConnectUserMessageExitIdentifier = value;
	}

	public String getImsConnectCodepage() {
		return imsConnectCodepage;
	}

	public void setImsConnectCodepage(String value) {
		this.imsConnectCodepage = value;
	}

	public BigInteger getImsConnectTimeout() {
		return imsConnectTimeout;
	}

	public void setImsConnectTimeout(BigInteger value) {
		this.imsConnectTimeout = value;
	}

	public BigInteger getInteractionTimeout() {
		return interactionTimeout;
	}

	public void setInteractionTimeout(BigInteger value) {
		this.interactionTimeout = value;
	}

	public Boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode() {
		return inputMessageDataSegmentsIncludeLlzzAndTrancode;
	}

	public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(Boolean value) {
		this.inputMessageDataSegmentsIncludeLlzzAndTrancode = value;
	}

	public Boolean isOutputMessageDataSegmentsIncludeLlzz() {
		return outputMessageDataSegmentsIncludeLlzz;
	}

	public void setOutputMessageDataSegmentsIncludeLlzz(Boolean value) {
		this.outputMessageDataSegmentsIncludeLlzz = value;
	}

	public Boolean isResponseIncludesLlll() {
		return responseIncludesLlll;
	}

	public void setResponseIncludesLlll(Boolean value) {
		this.responseIncludesLlll = value;
	}

	// Returns the boxed value, which is null when the element was absent.
	public Byte getAckNakProvider() {
		return ackNakProvider;
	}

	public void setAckNakProvider(Byte value) {
		this.ackNakProvider = value;
	}

	public Byte getCommitMode() {
		return commitMode;
	}

	public void setCommitMode(Byte value) {
		this.commitMode = value;
	}

	public Byte getSyncLevel() {
		return syncLevel;
	}

	public void setSyncLevel(Byte value) {
		this.syncLevel = value;
	}

	public BigInteger getInputMessageOptions() {
		return inputMessageOptions;
	}

	public void setInputMessageOptions(BigInteger value) {
		this.inputMessageOptions = value;
	}

	public BigInteger getResumeTpipeProcessing() {
		return resumeTpipeProcessing;
	}

	public void setResumeTpipeProcessing(BigInteger value) {
		this.resumeTpipeProcessing = value;
	}

	public Boolean isReturnMfsModname() {
		return returnMfsModname;
	}

	public void setReturnMfsModname(Boolean value) {
		this.returnMfsModname = value;
	}

	public String getLtermOverrideName() {
		return ltermOverrideName;
	}

	public void setLtermOverrideName(String value) {
		this.ltermOverrideName = value;
	}

	public String getRerouteName() {
		return rerouteName;
	}

	public void setRerouteName(String value) {
		this.rerouteName = value;
	}

	public String getResumeTpipeAlternateClientId() {
		return resumeTpipeAlternateClientId;
	}

	public void setResumeTpipeAlternateClientId(String value) {
		this.resumeTpipeAlternateClientId = value;
	}

	public Boolean isPurgeUndeliverableOutput() {
		return purgeUndeliverableOutput;
	}

	public void setPurgeUndeliverableOutput(Boolean value) {
		this.purgeUndeliverableOutput = value;
	}

	public Boolean isRerouteUndeliverableOutput() {
		return rerouteUndeliverableOutput;
	}

	public void setRerouteUndeliverableOutput(Boolean value) {
		this.rerouteUndeliverableOutput = value;
	}

	public Boolean isUseCM0AckNoWait() {
		return useCM0AckNoWait;
	}

	public void setUseCM0AckNoWait(Boolean value) {
		this.useCM0AckNoWait = value;
	}

	public String getRacfUserId() {
		return racfUserId;
	}

	public void setRacfUserId(String value) {
		this.racfUserId = value;
	}

	public String getRacfGroupName() {
		return racfGroupName;
	}

	public void setRacfGroupName(String value) {
		this.racfGroupName = value;
	}

	public String getRacfApplName() {
		return racfApplName;
	}

	public void setRacfApplName(String value) {
		this.racfApplName = value;
	}
}
