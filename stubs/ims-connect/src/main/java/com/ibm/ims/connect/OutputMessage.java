// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

import stubs.imsconnect.Wire;

/**
 * Stand-in for the IMS Connect client API: the answer to an interaction, with its output segments
 * (without LLZZ) and the return and reason codes IMS Connect, OTMA and RACF gave.
 */
public class OutputMessage {

    private final Wire.Response response;

    OutputMessage(Wire.Response response) {
        this.response = response;
    }

    public byte[][] getDataAsArrayOfByteArrays() {
        return response.segments.toArray(new byte[0][]);
    }

    /** The two-byte LL (segment length including LLZZ, big-endian) of output segment i. */
    public byte[] getSegmentLl(int i) {
        int ll = response.segments.get(i).length + 4;
        return new byte[] { (byte) (ll >> 8), (byte) ll };
    }

    String mfsModname() {
        return response.mfsModname;
    }

    public int getImsConnectReturnCode() {
        return response.returnCode;
    }

    public int getImsConnectReasonCode() {
        return response.reasonCode;
    }

    public int getOtmaSenseCode() {
        return response.otmaSenseCode;
    }

    public int getOtmaReasonCode() {
        return response.otmaReasonCode;
    }

    public int getRacfReturnCode() {
        return response.racfReturnCode;
    }

    public boolean isAckNakNeeded() {
        return response.ackNakNeeded;
    }

    public boolean isAsyncOutputAvailable() {
        return response.asyncOutputAvailable;
    }

    public boolean isInConversation() {
        return response.inConversation;
    }
}
