package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: 16-bit signed binary integer (2 bytes, big-endian).
 */
public class ShortConverter extends BinaryConverter {

    public ShortConverter() {
        super(2, true);
    }
}
