package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 64-bit unsigned binary integer (8 bytes, big-endian).
 */
public class ULongConverter extends BinaryConverter {

    public ULongConverter() {
        super(8, false);
    }
}
