// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 16-bit signed binary integer (2 bytes, big-endian).
 */
public class ShortConverter extends BinaryConverter {

    public ShortConverter() {
        super(2, true);
    }
}
