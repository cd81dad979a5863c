// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

import java.util.Collection;

/**
 * Stand-in for the IMS DL/I type converters: IEEE float (4 bytes, big-endian).
 */
public class FloatConverter {

    /**
     * Writes the value (a Number, or its text) into ioArea[start, start+4).
     *
     * @param warningStrings not used, may be null
     */
    public void writeObject(byte[] ioArea, int start, Integer length, Object object, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        float value;
        if (object instanceof Number n) {
            value = n.floatValue();
        } else if (object instanceof String s) {
            try {
                value = Float.parseFloat(s.trim());
            } catch (NumberFormatException e) {
                throw new ConversionException("'" + s + "' is not a number", e);
            }
        } else {
            throw new UnsupportedTypeConversion("Cannot convert " + Converters.typeOf(object) + " to a float");
        }
        if (Float.isInfinite(value)) {
            throw new ConversionException("'" + object + "' is out of the range of a float");
        }
        if (length != null && length < 4) {
            throw new ConversionException("A float needs 4 bytes, the field has " + length);
        }
        Converters.checkArea(ioArea, start, 4);
        int bits = Float.floatToIntBits(value);
        for (int i = 4 - 1; i >= 0; i--) {
            ioArea[start + i] = (byte) bits;
            bits >>= 8;
        }
    }

    /**
     * Reads the float in ioArea[start, start+4), as a Float or, when asType is String, its text.
     *
     * @param warningStrings not used, may be null
     */
    public Object readObject(byte[] ioArea, int start, Integer length, Class<?> asType, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        Converters.checkArea(ioArea, start, 4);
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            bits = (bits << 8) | (ioArea[start + i] & 0xff);
        }
        return Converters.as(Float.intBitsToFloat(bits), asType);
    }
}
