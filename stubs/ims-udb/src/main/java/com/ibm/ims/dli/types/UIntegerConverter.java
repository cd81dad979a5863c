// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 32-bit unsigned binary integer (4 bytes, big-endian).
 */
public class UIntegerConverter extends BinaryConverter {

    public UIntegerConverter() {
        super(4, false);
    }
}
