package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 8-bit unsigned binary integer (1 bytes, big-endian).
 */
public class UByteConverter extends BinaryConverter {

    public UByteConverter() {
        super(1, false);
    }
}
