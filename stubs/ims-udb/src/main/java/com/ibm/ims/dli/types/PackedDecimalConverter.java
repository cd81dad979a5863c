// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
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

    /**
     * Reads the packed decimal in the length bytes at start, as a BigDecimal of this scale or, when
     * asType is String, its text.
     *
     * @param warningStrings not used, may be null
     */
    public Object readObject(byte[] ioArea, int start, Integer length, Class<?> asType, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        Converters.checkArea(ioArea, start, length);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 2 * length - 1; i++) {
            int nibble = (ioArea[start + i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0x0F;
            if (nibble > 9) {
                throw new ConversionException("Byte " + i / 2 + " of the packed decimal holds a non-digit");
            }
            digits.append(nibble);
        }
        int sign = ioArea[start + length - 1] & 0x0F;
        return Converters.as(Converters.decimal(digits, sign, scale), asType);
    }
}
