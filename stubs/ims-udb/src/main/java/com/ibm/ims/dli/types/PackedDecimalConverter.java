package com.ibm.ims.dli.types;

import java.util.Collection;

/**
 * Stand-in for the IMS DL/I type converters: packed decimal, two digits a byte and the sign in the
 * last half byte (C positive, D negative, F unsigned).
 */
public class PackedDecimalConverter {

    private final Integer scale;
    private final Integer precision;
    private final boolean signed;

    public PackedDecimalConverter(Integer scale, Integer precision, boolean signed) {
        this.scale = scale;
        this.precision = precision;
        this.signed = signed;
    }

    /**
     * Writes the value (a Number, or its text) into the length bytes at start.
     *
     * @param warningStrings not used, may be null
     */
    public void writeObject(byte[] ioArea, int start, Integer length, Object object, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        int bytes = length;
        String digits = Converters.digits(object, scale, precision, 2 * bytes - 1, signed);
        Converters.checkArea(ioArea, start, bytes);
        int sign = !signed ? 0xF : Converters.toBigDecimal(object).signum() < 0 ? 0xD : 0xC;
        String nibbles = digits + Integer.toHexString(sign);
        for (int i = 0; i < bytes; i++) {
            ioArea[start + i] = (byte) Integer.parseInt(nibbles.substring(2 * i, 2 * i + 2), 16);
        }
    }
}
