// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 16-bit unsigned binary integer (2 bytes, big-endian).
 */
public class UShortConverter extends BinaryConverter {

    public UShortConverter() {
        super(2, false);
    }
}
