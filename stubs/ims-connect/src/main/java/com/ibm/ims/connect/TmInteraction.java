// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import stubs.imsconnect.Wire;

/**
 * Stand-in for the IMS Connect client API: one IMS TM interaction on a connection. Set its
 * attributes and input message, execute it, then read its output message.
 */
public class TmInteraction extends TmInteractionAttributes {

    private final Connection connection;
    private final InputMessage inputMessage = new InputMessage();
    private OutputMessage outputMessage;

    TmInteraction(Connection connection, TmInteractionAttributes attributes) {
        super(attributes);
        this.connection = connection;
    }

    public InputMessage getInputMessage() {
        return inputMessage;
    }

    /** The answer of the last execute, null before. */
    public OutputMessage getOutputMessage() {
        return outputMessage;
    }

    /** The MFS modname of the last answer (when setReturnMfsModname(true) asked for it). */
    public String getMfsModname() {
        return outputMessage == null ? "" : outputMessage.mfsModname();
    }

    /**
     * Sends the input message and waits for the answer.
     *
     * @throws ImsConnectCommunicationException when the socket fails or the interaction timeout
     *             passes (the socket is then closed)
     * @throws ImsConnectExecutionException when IMS Connect answers with a non-zero return code
     */
    public void execute() throws ImsConnectApiException {
        Charset cs = Charset.forName(imsConnectCodepage);
        Wire.Request req = new Wire.Request();
        req.interactionType = interactionTypeDescription;
        boolean resume = "RESUMETPIPE".equals(interactionTypeDescription) || "RECEIVE".equals(interactionTypeDescription);
        req.clientId = resume && !resumeTpipeAlternateClientId.isEmpty() ? resumeTpipeAlternateClientId
                : connection.getClientId();
        req.datastore = imsDatastoreName;
        req.codepage = imsConnectCodepage;
        req.racfUserId = racfUserId;
        req.racfPassword = racfPassword;
        req.racfGroupName = racfGroupName;
        req.racfApplName = racfApplName;
        req.ltermOverrideName = ltermOverrideName;
        req.commitMode = commitMode;
        req.syncLevel = syncLevel;
        req.imsConnectTimeout = imsConnectTimeout;
        req.returnMfsModname = returnMfsModname;
        byte[][] data = inputMessage.getData();
        for (int i = 0; i < data.length; i++) {
            byte[] segment = data[i];
            if (inputMessageDataSegmentsIncludeLlzzAndTrancode) {
                // drop the caller's LLZZ: LL counts itself, ZZ and the data
                int ll = segment.length >= 2 ? ((segment[0] & 0xff) << 8) | (segment[1] & 0xff) : 0;
                segment = Arrays.copyOfRange(segment, Math.min(4, segment.length),
                        Math.max(Math.min(4, segment.length), Math.min(ll, segment.length)));
            } else if (i == 0 && !trancode.isEmpty()) {
                byte[] tran = String.format("%-8s", trancode).getBytes(cs);
                byte[] withTran = new byte[tran.length + segment.length];
                System.arraycopy(tran, 0, withTran, 0, tran.length);
                System.arraycopy(segment, 0, withTran, tran.length, segment.length);
                segment = withTran;
            }
            req.segments.add(segment);
        }
        Logger log = ApiLoggingConfiguration.LOGGER;
        if (log.isLoggable(Level.FINE)) {
            log.fine("Sending " + interactionTypeDescription + " for client " + req.clientId + ", trancode '" + trancode
                    + "', " + req.segments.size() + " segment(s)");
            for (byte[] s : req.segments) {
                log.finest("  in: " + new String(s, cs));
            }
        }
        Wire.Response res = connection.exchange(req, interactionTimeout);
        outputMessage = new OutputMessage(res);
        if (log.isLoggable(Level.FINE)) {
            log.fine("Received return code " + res.returnCode + ", reason code " + res.reasonCode + ", "
                    + res.segments.size() + " segment(s)");
            for (byte[] s : res.segments) {
                log.finest("  out: " + new String(s, cs));
            }
        }
        if (res.returnCode != 0) {
            throw new ImsConnectExecutionException(res.returnCode, res.reasonCode, res.racfReturnCode, res.errorMessage);
        }
    }
}
