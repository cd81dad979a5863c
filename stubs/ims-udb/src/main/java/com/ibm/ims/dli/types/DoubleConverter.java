// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

import java.util.Collection;

/**
 * Stand-in for the IMS DL/I type converters: IEEE double (8 bytes, big-endian).
 */
public class DoubleConverter {

    /**
     * Writes the value (a Number, or its text) into ioArea[start, start+8).
     *
     * @param warningStrings not used, may be null
     */
    public void writeObject(byte[] ioArea, int start, Integer length, Object object, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        double value;
        if (object instanceof Number n) {
            value = n.doubleValue();
        } else if (object instanceof String s) {
            try {
                value = Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                throw new ConversionException("'" + s + "' is not a number", e);
            }
        } else {
            throw new UnsupportedTypeConversion("Cannot convert " + Converters.typeOf(object) + " to a double");
        }
        if (Double.isInfinite(value)) {
            throw new ConversionException("'" + object + "' is out of the range of a double");
        }
        if (length != null && length < 8) {
            throw new ConversionException("A double needs 8 bytes, the field has " + length);
        }
        Converters.checkArea(ioArea, start, 8);
        long bits = Double.doubleToLongBits(value);
        for (int i = 8 - 1; i >= 0; i--) {
            ioArea[start + i] = (byte) bits;
            bits >>= 8;
        }
    }

    /**
     * Reads the double in ioArea[start, start+8), as a Double or, when asType is String, its text.
     *
     * @param warningStrings not used, may be null
     */
    public Object readObject(byte[] ioArea, int start, Integer length, Class<?> asType, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        Converters.checkArea(ioArea, start, 8);
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | (ioArea[start + i] & 0xff);
        }
        return Converters.as(Double.longBitsToDouble(bits), asType);
    }
}
