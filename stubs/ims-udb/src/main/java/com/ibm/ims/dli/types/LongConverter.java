package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 64-bit signed binary integer (8 bytes, big-endian).
 */
public class LongConverter extends BinaryConverter {

    public LongConverter() {
        super(8, true);
    }
}
