// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 32-bit signed binary integer (4 bytes, big-endian).
 */
public class IntegerConverter extends BinaryConverter {

    public IntegerConverter() {
        super(4, true);
    }
}
