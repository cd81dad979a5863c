// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 64-bit signed binary integer (8 bytes, big-endian).
 */
public class LongConverter extends BinaryConverter {

    public LongConverter() {
        super(8, true);
    }
}
