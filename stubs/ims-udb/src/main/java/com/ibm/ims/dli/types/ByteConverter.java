// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 8-bit signed binary integer (1 bytes, big-endian).
 */
public class ByteConverter extends BinaryConverter {

    public ByteConverter() {
        super(1, true);
    }
}
