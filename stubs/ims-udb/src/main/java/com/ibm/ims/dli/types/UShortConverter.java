package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 16-bit unsigned binary integer (2 bytes, big-endian).
 */
public class UShortConverter extends BinaryConverter {

    public UShortConverter() {
        super(2, false);
    }
}
