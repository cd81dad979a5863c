// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

import java.util.Collection;

/**
 * Stand-in for the IMS DL/I type converters: zoned decimal, one EBCDIC digit a byte (zone F) with
 * the sign in the zone of the last byte (C positive, D negative, F unsigned).
 */
public class ZonedDecimalConverter {

    private final Integer scale;
    private final Integer precision;
    private final boolean signed;

    public ZonedDecimalConverter(Integer scale, Integer precision, boolean signed) {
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
        String digits = Converters.digits(object, scale, precision, bytes, signed);
        Converters.checkArea(ioArea, start, bytes);
        for (int i = 0; i < bytes; i++) {
            ioArea[start + i] = (byte) (0xF0 | (digits.charAt(i) - '0'));
        }
        int sign = !signed ? 0xF0 : Converters.toBigDecimal(object).signum() < 0 ? 0xD0 : 0xC0;
        ioArea[start + bytes - 1] = (byte) (sign | (ioArea[start + bytes - 1] & 0x0F));
    }

    /**
     * Reads the zoned decimal in the length bytes at start, as a BigDecimal of this scale or, when
     * asType is String, its text.
     *
     * @param warningStrings not used, may be null
     */
    public Object readObject(byte[] ioArea, int start, Integer length, Class<?> asType, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        Converters.checkArea(ioArea, start, length);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int b = ioArea[start + i] & 0xff;
            if ((b & 0x0F) > 9 || (i < length - 1 && (b & 0xF0) != 0xF0)) {
                throw new ConversionException("Byte " + i + " of the zoned decimal is not a digit");
            }
            digits.append(b & 0x0F);
        }
        int sign = (ioArea[start + length - 1] >> 4) & 0x0F;
        return Converters.as(Converters.decimal(digits, sign, scale), asType);
    }
}
