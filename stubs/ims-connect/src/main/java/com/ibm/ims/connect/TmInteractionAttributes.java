// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the IMS Connect client API: the attributes of an IMS TM interaction. A connection
 * makes an interaction from a set of these; the interaction's own setters change its copy.
 */
public class TmInteractionAttributes {

    static final List<String> INTERACTION_TYPES = Arrays.asList("SENDRECV", "ACK", "NAK", "CANCELTIMER",
            "ENDCONVERSATION", "SENDONLY", "SENDONLYACK", "SENDONLYXCFORDDLV", "RESUMETPIPE", "RECEIVE");

    String interactionTypeDescription = "SENDRECV";
    String trancode = "";
    String imsDatastoreName = "";
    String imsConnectCodepage = "037";
    int imsConnectTimeout;
    int interactionTimeout;
    /**
     * This field and rerouteName, resumeTpipeProcessing, ackNakProvider, inputMessageOptions and
     * the purge, reroute, LLLL and CM0 flags are only stored and copied in this stub, and its
     * execute sends none of them, whereas the IBM API passes them to IMS Connect in the request
     * header.
     */
    String imsConnectUserMessageExitIdentifier = "";
    String racfUserId = "";
    String racfPassword = "";
    String racfGroupName = "";
    String racfApplName = "";
    String ltermOverrideName = "";
    String rerouteName = "";
    String resumeTpipeAlternateClientId = "";
    int resumeTpipeProcessing;
    byte ackNakProvider;
    byte commitMode = 1;
    byte syncLevel;
    int inputMessageOptions;
    boolean inputMessageDataSegmentsIncludeLlzzAndTrancode;
    boolean purgeUndeliverableOutput;
    boolean rerouteUndeliverableOutput;
    boolean responseIncludesLlll;
    boolean returnMfsModname;
    boolean cm0IgnorePurge;

    public TmInteractionAttributes() {
    }

    TmInteractionAttributes(TmInteractionAttributes a) {
        if (a == null) {
            return;
        }
        interactionTypeDescription = a.interactionTypeDescription;
        trancode = a.trancode;
        imsDatastoreName = a.imsDatastoreName;
        imsConnectCodepage = a.imsConnectCodepage;
        imsConnectTimeout = a.imsConnectTimeout;
        interactionTimeout = a.interactionTimeout;
        imsConnectUserMessageExitIdentifier = a.imsConnectUserMessageExitIdentifier;
        racfUserId = a.racfUserId;
        racfPassword = a.racfPassword;
        racfGroupName = a.racfGroupName;
        racfApplName = a.racfApplName;
        ltermOverrideName = a.ltermOverrideName;
        rerouteName = a.rerouteName;
        resumeTpipeAlternateClientId = a.resumeTpipeAlternateClientId;
        resumeTpipeProcessing = a.resumeTpipeProcessing;
        ackNakProvider = a.ackNakProvider;
        commitMode = a.commitMode;
        syncLevel = a.syncLevel;
        inputMessageOptions = a.inputMessageOptions;
        inputMessageDataSegmentsIncludeLlzzAndTrancode = a.inputMessageDataSegmentsIncludeLlzzAndTrancode;
        purgeUndeliverableOutput = a.purgeUndeliverableOutput;
        rerouteUndeliverableOutput = a.rerouteUndeliverableOutput;
        responseIncludesLlll = a.responseIncludesLlll;
        returnMfsModname = a.returnMfsModname;
        cm0IgnorePurge = a.cm0IgnorePurge;
    }

    /** One of SENDRECV, ACK, NAK, CANCELTIMER, ENDCONVERSATION, SENDONLY(ACK, XCFORDDLV), RESUMETPIPE, RECEIVE. */
    public void setInteractionTypeDescription(String type) throws ImsConnectApiException {
        if (!INTERACTION_TYPES.contains(type)) {
            throw new ImsConnectApiException("Invalid interaction type: " + type);
        }
        interactionTypeDescription = type;
    }

    /** The transaction code, at most 8 characters. */
    public void setTrancode(String trancode) throws ImsConnectApiException {
        this.trancode = checkLength("trancode", trancode, 8);
    }

    public void setImsDatastoreName(String name) throws ImsConnectApiException {
        imsDatastoreName = checkLength("IMS datastore name", name, 8);
    }

    /** The code page of the transaction code and text in the message, such as 037 or 1047. */
    public void setImsConnectCodepage(String codepage) throws ImsConnectApiException {
        try {
            Charset.forName(codepage);
        } catch (RuntimeException e) {
            throw new ImsConnectApiException("Unsupported IMS Connect code page: " + codepage, e);
        }
        imsConnectCodepage = codepage;
    }

    /** Milliseconds IMS Connect waits for IMS to answer; 0: no limit. */
    public void setImsConnectTimeout(int millis) {
        imsConnectTimeout = millis;
    }

    /** Milliseconds the client waits for the answer on the socket; 0: no limit. */
    public void setInteractionTimeout(int millis) {
        interactionTimeout = millis;
    }

    public void setImsConnectUserMessageExitIdentifier(String id) throws ImsConnectApiException {
        imsConnectUserMessageExitIdentifier = checkLength("user message exit identifier", id, 8);
    }

    public void setRacfUserId(String id) throws ImsConnectApiException {
        racfUserId = checkLength("RACF user id", id, 8);
    }

    public void setRacfPassword(String password) {
        racfPassword = password == null ? "" : password;
    }

    public void setRacfGroupName(String name) throws ImsConnectApiException {
        racfGroupName = checkLength("RACF group name", name, 8);
    }

    public void setRacfApplName(String name) throws ImsConnectApiException {
        racfApplName = checkLength("RACF application name", name, 8);
    }

    public void setLtermOverrideName(String name) throws ImsConnectApiException {
        ltermOverrideName = checkLength("LTERM override name", name, 8);
    }

    public void setRerouteName(String name) throws ImsConnectApiException {
        rerouteName = checkLength("reroute name", name, 8);
    }

    /** The client id whose queued output RESUMETPIPE and RECEIVE fetch instead of this client's. */
    public void setResumeTpipeAlternateClientId(String id) throws ImsConnectApiException {
        resumeTpipeAlternateClientId = checkLength("alternate client id", id, 8);
    }

    public void setResumeTpipeProcessing(int processing) {
        resumeTpipeProcessing = processing;
    }

    public void setAckNakProvider(byte provider) {
        ackNakProvider = provider;
    }

    public void setCommitMode(byte mode) {
        commitMode = mode;
    }

    public void setSyncLevel(byte level) {
        syncLevel = level;
    }

    public void setInputMessageOptions(int options) {
        inputMessageOptions = options;
    }

    /**
     * True: each input segment already starts with LLZZ and the first one holds the transaction
     * code; false: the API adds them.
     */
    public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(boolean included) {
        inputMessageDataSegmentsIncludeLlzzAndTrancode = included;
    }

    public void setPurgeUndeliverableOutput(boolean purge) {
        purgeUndeliverableOutput = purge;
    }

    public void setRerouteUndeliverableOutput(boolean reroute) {
        rerouteUndeliverableOutput = reroute;
    }

    public void setResponseIncludesLlll(boolean included) {
        responseIncludesLlll = included;
    }

    public void setReturnMfsModname(boolean returnModname) {
        returnMfsModname = returnModname;
    }

    public void setCm0IgnorePurge(boolean ignore) {
        cm0IgnorePurge = ignore;
    }

    private static String checkLength(String what, String value, int max) throws ImsConnectApiException {
        String v = value == null ? "" : value.trim();
        if (v.length() > max) {
            throw new ImsConnectApiException("The " + what + " '" + value + "' is longer than " + max + " characters");
        }
        return v;
    }
}
