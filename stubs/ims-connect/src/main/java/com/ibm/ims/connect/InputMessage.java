// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

/**
 * Stand-in for the IMS Connect client API: the input message of an interaction, one byte array a
 * segment.
 */
public class InputMessage {

    private byte[][] data = new byte[0][];

    public void setInputMessageData(byte[][] segments) {
        this.data = segments == null ? new byte[0][] : segments;
    }

    byte[][] getData() {
        return data;
    }
}
