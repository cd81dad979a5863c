/*
 * Holds one GatewayProperties transaction profile and its InteractionType while the UI creates or
 * edits it, then saves it through the server node's PropertiesController. createNewProfile builds
 * a TRAN profile with default interaction settings, and editExistingProfile loads one by name;
 * either must run before any setter. The setters turn localized label text from the UI into the
 * coded values the interaction stores, check numeric fields, and mark the controller as edited.
 * canFinish reads that flag and the required names, and saveToGwServer chooses update or create
 * from the editing flag.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.messages.InvalidInputException;
import com.ibm.ims.gw.ui.model.GwServerNode;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.logging.Logger;

/**
 * EditPropertiesController class which is the controller for property transaction
 */
public class EditPropertiesController {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Localized yes label; the reroute and purge setters compare against it exactly, while the
     * LLZZ setters compare against the literal "YES".
     */
    private static final String YES = TranMessages.getLabel().getString("YES"); //$NON-NLS-1$
    private static final String NO = TranMessages.getLabel().getString("NO"); //$NON-NLS-1$
    /**
     * Localized labels for the ACK/NAK provider choices; only API_INTERNAL_ACK is compared, and
     * any other text maps to provider 1.
     */
    private static final String API_INTERNAL_ACK = TranMessages.getLabel().getString("IPC_ACK_SOURCE_CONNECT");
    private static final String CLIENT_ACK_NAK = TranMessages.getLabel().getString("IPC_ACK_SOURCE_APPL");

    /**
     * Localized resume tpipe labels, matched exactly in setResumeTpipeProcessing to pick a numeric
     * processing code.
     */
    private static final String RESUME_TPIPE_SINGLE_WAIT = TranMessages.getLabel()
            .getString("IPC_RESUME_TPIPE_SINGLE_WAIT");

    private static final String RESUME_TPIPE_SINGLE_NOWAIT = TranMessages.getLabel()
            .getString("IPC_RESUME_TPIPE_SINGLE_NOWAIT");

    private static final String RESUME_TPIPE_AUTO = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_AUTO");
    private static final String RESUME_TPIPE_NOAUTO = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_NOAUTO");
    /**
     * Localized commit mode and sync level labels, matched in setCommitMode and setSyncLevel.
     */
    private static final String COMMIT_MODE_0 = TranMessages.getLabel().getString("IPC_COMMIT_MODE_0");
    private static final String COMMIT_MODE_1 = TranMessages.getLabel().getString("IPC_COMMIT_MODE_1");
    private static final String SYNC_LEVEL_CONFIRM = TranMessages.getLabel().getString("IPC_SYNC_LEVEL_CONFIRM");
    private static final String SYNC_LEVEL_NONE = TranMessages.getLabel().getString("IPC_SYNC_LEVEL_NONE");

    // InteractionType descriptions
    private static final String INTERACTION_TYPE_DESC_SENDRECV = TranMessages.getLabel()
            .getString("IPC_DESC_SENDRECV");
    /**
     * Each localized description is matched in setInteractionTypeDescription and turned into a
     * fixed interaction type keyword.
     */
    private static final String INTERACTION_TYPE_DESC_ACK = TranMessages.getLabel().getString("IPC_DESC_ACK");
    private static final String INTERACTION_TYPE_DESC_CANCELTIMER = TranMessages.getLabel()
            .getString("IPC_DESC_CANCELTIMER");
    private static final String INTERACTION_TYPE_DESC_ENDCONVERSATION = TranMessages.getLabel()
            .getString("IPC_DESC_END_CONVERSATION");
    private static final String INTERACTION_TYPE_DESC_SENDONLYACK = TranMessages.getLabel()
            .getString("IPC_DESC_SENDONLYACK");
    private static final String INTERACTION_TYPE_DESC_NAK = TranMessages.getLabel().getString("IPC_DESC_NAK");
    private static final String INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY = TranMessages.getLabel()
            .getString("IPC_DESC_SENDONLYXCFORDEREDDELIVERY");
    private static final String INTERACTION_TYPE_DESC_RESUMETPIPE = TranMessages.getLabel()
            .getString("IPC_DESC_RESUMETPIPE");
    private static final String INTERACTION_TYPE_DESC_SENDONLY = TranMessages.getLabel()
            .getString("IPC_DESC_SENDONLY");
    private static final String INTERACTION_TYPE_DESC_RECEIVE = TranMessages.getLabel()
            .getString("IPC_DESC_RECEIVE");

    private final static Logger logger = Logger.getLogger(EditPropertiesController.class.getName());

    /**
     * Working profile; it is null until createNewProfile or editExistingProfile runs.
     */
    private GatewayProperties gwProp;
    PropertiesController propController;
    private boolean editingExisting;
    /**
     * Points at the same object as gwProp's interaction properties, so the interaction setters
     * change gwProp directly.
     */
    private InteractionType interaction;
    /**
     * Set to true by every setter, even one that then throws on bad input; canFinish refuses to
     * finish while it is false.
     */
    private boolean edited = false;

    /**
     * Constructor of EditPropertiesController
     * 
     * @param server GwServerNode
     */
    public EditPropertiesController(GwServerNode server) {
        // All profile lookups and saves go through this node's properties controller.
        this.propController = server.getPropsController();
    }

    /**
     * getPropertiesController
     * 
     * @return propController
     */
    public PropertiesController getPropertiesController() {
        return this.propController;
    }

    /**
     * createNewProfile
     */
    public void createNewProfile() {
        this.editingExisting = false;

        // A fresh profile of type TRAN; the interaction defaults below match what the UI setters
        // produce for their default choices.
        gwProp = new GatewayProperties();
        gwProp.setPropertyType("TRAN");
        this.interaction = new InteractionType();
        this.interaction.setImsConnectUserMessageExitIdentifier("*SAMPL1*");
        this.interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(Boolean.TRUE); // Default is Y
        this.interaction.setOutputMessageDataSegmentsIncludeLlzz(Boolean.TRUE);
        this.interaction.setResponseIncludesLlll(Boolean.FALSE);
        this.interaction.setReturnMfsModname(Boolean.TRUE);
        this.interaction.setInteractionTypeDescription("SENDRECV");
        // 16 is the same code setResumeTpipeProcessing stores for the single wait label or any
        // label it does not know.
        this.interaction.setResumeTpipeProcessing(BigInteger.valueOf(16L));
        this.interaction.setImsConnectCodepage("Cp1047");
        // 32 is the code setCommitMode stores for COMMIT_MODE_1 and for any label it does not
        // know.
        this.interaction.setCommitMode((byte) 32);
        // A timeout of -1 can be set only here, since setInteractionTimeout rejects any value of
        // zero or below.
        this.interaction.setInteractionTimeout(BigInteger.valueOf(-1));
        // 0 is the code setSyncLevel stores for the SYNC_LEVEL_NONE label.
        this.interaction.setSyncLevel((byte) 0);
        this.interaction.setRerouteUndeliverableOutput(Boolean.FALSE);
        this.interaction.setRerouteName(null);
        this.interaction.setResumeTpipeAlternateClientId(null);
        this.interaction.setPurgeUndeliverableOutput(Boolean.TRUE);
        this.interaction.setUseCM0AckNoWait(Boolean.TRUE);
        // Attaching the same object means later writes through this.interaction land in gwProp
        // without further copying.
        gwProp.setInteractionProperties(interaction);
    }

    /**
     * editExistingProfile
     * 
     * @param existingProfileName String
     * @throws GatewayResourceException
     */
    public void editExistingProfile(String existingProfileName) throws GatewayResourceException {
        this.editingExisting = true;

        // The editing flag is set before this lookup, so if the lookup throws, the flag is true
        // while gwProp and interaction keep their earlier values.
        gwProp = this.propController.getProfileByName(existingProfileName);
        // The interaction field is taken from the loaded profile so the interaction setters edit
        // that profile's own properties.
        this.interaction = gwProp.getInteractionProperties();

    }

    /**
     * editingExisting
     * 
     * @return boolean
     */
    public boolean editingExisting() {
        return this.editingExisting;
    }

    /**
     * saveToGwServer
     * 
     * @return GatewayProperties The saved data from the server.
     * @throws GatewayResourceException
     */
    public GatewayProperties saveToGwServer() throws GatewayResourceException {
        GatewayProperties retVal = null;

        // Returns the object from the server controller rather than gwProp;
        // GatewayResourceException reaches the caller.
        if (this.editingExisting) {
            retVal = this.propController.updateProperty(gwProp);
        } else {
            retVal = this.propController.createProperty(gwProp);
        }
        return retVal;
    }

    /**
     * getGatewayProperties
     * 
     * @return gwProp
     */
    public GatewayProperties getGatewayProperties() {
        return this.gwProp;
    }

    /**
     * getPropertyType
     * 
     * @return String
     */
    public String getPropertyType() {
        // Reads gwProp without a null check, so it needs a prior create or edit call.
        return this.gwProp.getPropertyType();
    }

    /**
     * setPropertyType
     * 
     * @param type String
     */
    public void setPropertyType(String type) {
        this.edited = true;
        this.gwProp.setPropertyType(type);
    }

    /**
     * getProfileName
     * 
     * @return String
     */
    public String getProfileName() {
        return this.gwProp.getProfileName();
    }

    /**
     * setProfileName()
     * 
     * @param profileName The Transaction profile name for the Gateway Source
     *        transaction.
     */
    public void setProfileName(String profileName) {
        this.edited = true;
        this.gwProp.setProfileName(profileName);
    }

    /**
     * setInteractionProperties
     * 
     * @param interactionProperties InteractionType
     */
    public void setInteractionProperties(InteractionType interactionProperties) {
        // The interaction field is pointed at the new object too, so later field setters write
        // into the new properties.
        this.edited = true;
        this.gwProp.setInteractionProperties(interactionProperties);
        this.interaction = interactionProperties;
    }

    /**
     * getInteractionProperties
     * 
     * @return InteractionType
     */
    public InteractionType getInteractionProperties() {
        // Reads through gwProp, so after setInteractionProperties this returns the newly set
        // object.
        return this.gwProp.getInteractionProperties();
    }

    /**
     * setModifiedBy
     * 
     * @param modifiedBy String
     */
    public void setModifiedBy(String modifiedBy) {
        this.edited = true;
        this.gwProp.setModifiedBy(modifiedBy);
    }

    /**
     * getModifiedBy
     * 
     * @return String
     */
    public String getModifiedBy() {
        return this.gwProp.getModifiedBy();
    }

    /**
     * setModifyTime
     * 
     * @param modifyTime String
     */
    public void setModifyTime(String modifyTime) {
        this.edited = true;
        // Timestamp.valueOf throws IllegalArgumentException unless the text has the yyyy-[m]m-[d]d
        // hh:mm:ss[.f...] form.
        this.gwProp.setModifyTime(Timestamp.valueOf(modifyTime));
    }

    /**
     * getModifyTime
     * 
     * @return String
     */
    public String getModifyTime() {
        String retVal = null;
        Timestamp timestamp = this.gwProp.getModifyTime();

        // Returns null when no modify time is stored, otherwise the Timestamp's JDBC escape text.
        if (timestamp != null) {
            retVal = timestamp.toString();
        }
        return retVal;
    }

    /**
     * setComments edit
     * 
     * @param comments String
     */
    public void setComments(String comments) {
        this.edited = true;
        this.gwProp.setComments(comments);
    }

    /**
     * getComments
     * 
     * @return String
     */
    public String getComments() {
        return this.gwProp.getComments();
    }

    /**
     * setVersion set the version of gwProp
     * 
     * @param version String
     * @throws InvalidInputException
     */
    public void setVersion(String version) throws InvalidInputException {
        this.edited = true;

        // Empty text skips the check and clears the version to null; null text throws
        // NullPointerException at isEmpty.
        if (!version.isEmpty()) {
            // Rejects non-numeric or negative text, so "3" and "0" are accepted while "-1" and
            // "v3" throw InvalidInputException with the text as the insert.
            if (!Utility.isStringNumeric(version) || Integer.valueOf(version) < 0) {
                String[] inserts = { version };
                throw new InvalidInputException(GwMessages.getError().getString("INVALID_VERSION_NUMBER", inserts)); //$NON-NLS-1$
            }
        }
        this.gwProp.setVersion(version.isEmpty() ? null : Integer.valueOf(version));
    }

    /**
     * getVersion
     * 
     * @return String
     */
    public String getVersion() {
        String retVal = ""; //$NON-NLS-1$
        Integer versionInt = this.gwProp.getVersion();

        // An unset version becomes the empty string, the same text setVersion reads as a cleared
        // value.
        if (versionInt != null) {
            retVal = Integer.toString(versionInt.intValue());
        }
        return retVal;
    }

    /**
     * setName
     * 
     * @param name String
     */
    public void setName(String name) {
        this.edited = true;
        this.interaction.setName(name);
    }

    /**
     * setInputMessageOptions
     * 
     * @param value String
     */
    public void setInputMessageOptions(String value) {
        this.edited = true;

        // Parsed through Integer.valueOf, so non-numeric or empty text throws
        // NumberFormatException rather than InvalidInputException; "12" stores 12.
        this.interaction.setInputMessageOptions(BigInteger.valueOf(Integer.valueOf(value)));
    }

    /**
     * setImsDatastoreName
     * 
     * @param value String
     */
    public void setImsDatastoreName(String value) {
        this.edited = true;

        this.interaction.setImsDatastoreName(value);
    }

    /**
     * setImsConnectUserMessageExitIdentifier
     * 
     * @param value String
     */
    public void setImsConnectUserMessageExitIdentifier(String value) {
        this.edited = true;

        this.interaction.setImsConnectUserMessageExitIdentifier(value);
    }

    /**
     * setInputMessageDataSegmentsIncludeLlzzAndTrancode
     * 
     * @param value String
     */
    public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(String value) {
        this.edited = true;
        boolean includesLL;

        // Compares with the literal "YES" ignoring case, so "yes" gives true and any other text
        // gives false.
        if (value.equalsIgnoreCase("YES")) {
            includesLL = true;
        } else {
            includesLL = false;
        }

        this.interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(includesLL);
    }

    /**
     * setOutputMessageDataSegmentsIncludeLlzz
     * 
     * @param value String
     */
    public void setOutputMessageDataSegmentsIncludeLlzz(String value) {
        this.edited = true;
        boolean includesLL;

        if (value.equalsIgnoreCase("YES")) {
            includesLL = true;
        } else {
            includesLL = false;
        }

        this.interaction.setOutputMessageDataSegmentsIncludeLlzz(includesLL);
    }

    /**
     * setResponseIncludesLlll
     * 
     * @param value String
     */
    public void setResponseIncludesLlll(String value) {
        this.edited = true;
        boolean includesLL;

        if (value.equalsIgnoreCase("YES")) {
            includesLL = true;
        } else {
            includesLL = false;
        }

        this.interaction.setResponseIncludesLlll(includesLL);
    }

    /**
     * setAckNakProvider
     * 
     * @param value String
     */
    public void setAckNakProvider(String value) {
        this.edited = true;

        // An exact match on the localized internal ACK label stores 0; every other text, including
        // the client label, stores 1.
        if (value.equals(API_INTERNAL_ACK)) {
            this.interaction.setAckNakProvider((byte) 0);
        } else {
            this.interaction.setAckNakProvider((byte) 1);
        }
    }

    /**
     * setResumeTpipeProcessing
     * 
     * @param value String
     */
    public void setResumeTpipeProcessing(String value) {
        this.edited = true;

        // Label to code: single nowait becomes 1, auto 2, noauto 4, and anything else 16.
        if (value.equals(RESUME_TPIPE_SINGLE_NOWAIT)) {
            this.interaction.setResumeTpipeProcessing(BigInteger.valueOf(1L));
        } else if (value.equals(RESUME_TPIPE_AUTO)) {
            this.interaction.setResumeTpipeProcessing(BigInteger.valueOf(2L));
        } else if (value.equals(RESUME_TPIPE_NOAUTO)) {
            this.interaction.setResumeTpipeProcessing(BigInteger.valueOf(4L));
        } else {
            // Catches Single Wait and any other value
            this.interaction.setResumeTpipeProcessing(BigInteger.valueOf(16L));
        }
    }

    /**
     * setReturnMfsModname
     * 
     * @param value String
     */
    public void setReturnMfsModname(String value) {
        this.edited = true;
        boolean returnsModname;

        if (value.equalsIgnoreCase("YES")) {
            returnsModname = true;
        } else {
            returnsModname = false;
        }
        this.interaction.setReturnMfsModname(returnsModname);
    }

    /**
     * setCommitMode
     * 
     * @param value String
     */
    public void setCommitMode(String value) {
        this.edited = true;

        // Only an exact match on the commit mode 0 label stores 64; every other text stores 32.
        if (value.equals(COMMIT_MODE_0)) {
            this.interaction.setCommitMode((byte) 64);
        } else {
            // COMMIT_MODE_1 or any other value
            this.interaction.setCommitMode((byte) 32);
        }
    }

    /**
     * setSyncLevel
     * 
     * @param value String
     */
    public void setSyncLevel(String value) {
        this.edited = true;

        // Only an exact match on the none label stores 0; every other text stores sync level 1.
        if (value.equals(SYNC_LEVEL_NONE)) {
            this.interaction.setSyncLevel((byte) 0);
        } else {
            // SYNC_LEVEL_CONFIRM or any other value
            this.interaction.setSyncLevel((byte) 1);
        }
    }

    /**
     * setInteractionTypeDescription
     * 
     * @param description String
     */
    public void setInteractionTypeDescription(String description) {
        this.edited = true;

        // Localized descriptions become fixed keywords, for example the XCF ordered delivery label
        // becomes "SENDONLYXCFORDDLV", and unknown text falls back to "SENDRECV".
        if (description.equals(INTERACTION_TYPE_DESC_ACK)) {
            this.interaction.setInteractionTypeDescription("ACK");
        } else if (description.equals(INTERACTION_TYPE_DESC_CANCELTIMER)) {
            this.interaction.setInteractionTypeDescription("CANCELTIMER");
        } else if (description.equals(INTERACTION_TYPE_DESC_ENDCONVERSATION)) {
            this.interaction.setInteractionTypeDescription("ENDCONVERSATION");
        } else if (description.equals(INTERACTION_TYPE_DESC_SENDONLYACK)) {
            this.interaction.setInteractionTypeDescription("SENDONLYACK");
        } else if (description.equals(INTERACTION_TYPE_DESC_NAK)) {
            this.interaction.setInteractionTypeDescription("NAK");
        } else if (description.equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY)) {
            this.interaction.setInteractionTypeDescription("SENDONLYXCFORDDLV");
        } else if (description.equals(INTERACTION_TYPE_DESC_RESUMETPIPE)) {
            this.interaction.setInteractionTypeDescription("RESUMETPIPE");
        } else if (description.equals(INTERACTION_TYPE_DESC_SENDONLY)) {
            this.interaction.setInteractionTypeDescription("SENDONLY");
        } else if (description.equals(INTERACTION_TYPE_DESC_RECEIVE)) {
            this.interaction.setInteractionTypeDescription("RECEIVE");
        } else {
            // description is set to default if something else was set
            this.interaction.setInteractionTypeDescription("SENDRECV");
        }
    }

    /**
     * setLtermOverrideName
     * 
     * @param ltermName String
     */
    public void setLtermOverrideName(String ltermName) {
        this.edited = true;
        this.interaction.setLtermOverrideName(ltermName);
    }

    /**
     * setRerouteUndeliverableOutput
     * 
     * @param rerouteOutput String
     */
    public void setRerouteUndeliverableOutput(String rerouteOutput) {
        this.edited = true;
        // Exact, case-sensitive match on the localized YES label; any other text stores false.
        this.interaction.setRerouteUndeliverableOutput(rerouteOutput.equals(YES));
    }

    /**
     * setRerouteName
     * 
     * @param rerouteNm String
     */
    public void setRerouteName(String rerouteNm) {
        this.edited = true;
        this.interaction.setRerouteName(rerouteNm);
    }

    /**
     * setPurgeUndeliverableOutput
     * 
     * @param purgeOutput String
     */
    public void setPurgeUndeliverableOutput(String purgeOutput) {
        this.edited = true;
        // Same exact match on the localized YES label as the reroute setter.
        this.interaction.setPurgeUndeliverableOutput(purgeOutput.equals(YES));
    }

    /**
     * setResumeTpipeAlternateClientId
     * 
     * @param alternateClient String
     */
    public void setResumeTpipeAlternateClientId(String alternateClient) {
        this.edited = true;
        this.interaction.setResumeTpipeAlternateClientId(alternateClient);
    }

    /**
     * setImsConnectTimeout
     * 
     * @param timeout String
     * @throws InvalidInputException
     */
    public void setImsConnectTimeout(String timeout) throws InvalidInputException {
        // Accepts only positive numbers, for example "500". An empty string passes the check and
        // clears the value.
        this.edited = true;
        if (!timeout.isEmpty()) {
            // Integer.valueOf here and new BigInteger below both parse the text, so "500" stores
            // 500 while "0" or "abc" throws.
            if (!Utility.isStringNumeric(timeout) || Integer.valueOf(timeout) <= 0) {
                throw new InvalidInputException(TranMessages.getError().getString("IPC_NUMERIC_ERROR",
                        new String[] { TranMessages.getError().getString("IPC_NUMERIC_CONNECTION_TO") }));
            }
        }
        // An empty string stores null and not a number, so the timeout becomes unset.
        this.interaction.setImsConnectTimeout(timeout.isEmpty() ? null : new BigInteger(timeout));
    }

    /**
     * setInteractionTimeout
     * 
     * @param timeout String
     * @throws InvalidInputException
     */
    public void setInteractionTimeout(String timeout) throws InvalidInputException {
        this.edited = true;

        if (!timeout.isEmpty()) {
            // Same rule as the IMS Connect timeout: it must be a whole number of 1 or more, and
            // the error message uses its own key with no inserts.
            if (!Utility.isStringNumeric(timeout) || Integer.valueOf(timeout) <= 0) {
                throw new InvalidInputException(
                        TranMessages.getError().getString("IPC_NUMERIC_INTERACTION_TO_ERROR"));
            }
        }
        // Empty text stores null; for example "30" stores 30.
        this.interaction.setInteractionTimeout(timeout.isEmpty() ? null : new BigInteger(timeout));
    }

    /**
     * setImsConnectCodepage
     * 
     * @param codePage String
     * @throws UnsupportedEncodingException
     */
    public void setImsConnectCodepage(String codePage) throws UnsupportedEncodingException {
        this.edited = true;

        // Encoding a sample string rejects unsupported code pages
        String dummyStr = "dummy"; //$NON-NLS-1$
        // getBytes throws UnsupportedEncodingException for an unknown charset name before the
        // interaction is changed, though edited is already true.
        dummyStr.getBytes(codePage);

        // Only code pages that passed the encoding check above reach the interaction.
        this.interaction.setImsConnectCodepage(codePage);
    }

    /**
     * setRacfUserId
     * 
     * @param userId String
     */
    public void setRacfUserId(String userId) {
        this.edited = true;
        this.interaction.setRacfUserId(userId);
    }

    /**
     * setRacfGroupName
     * 
     * @param groupName String
     */
    public void setRacfGroupName(String groupName) {
        this.edited = true;
        this.interaction.setRacfGroupName(groupName);
    }

    /**
     * setRacfApplName
     * 
     * @param applName String
     */
    public void setRacfApplName(String applName) {
        this.edited = true;
        this.interaction.setRacfApplName(applName);
    }

    /**
     * canFinish - checks that the data is valid
     */
    public boolean canFinish() {
        // Finishing needs all three: some setter was called, the profile name is non-empty, and
        // the IMS datastore name is non-empty.
        boolean retVal = true;

        if (!this.edited) {
            retVal = false;
        }

        else {

            // For example, a new profile with name "P1" and no datastore name returns false at the
            // datastore check.
            String profileName = getProfileName();

            if ((profileName == null) || profileName.isEmpty()) {
                retVal = false;
            } else {
                // Reads the current interaction field, which setInteractionProperties may have
                // replaced.
                String dsName = this.interaction.getImsDatastoreName();

                if ((dsName == null) || dsName.isEmpty()) {
                    retVal = false;
                }
            }
        }
        return retVal;
    }

}
