// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

import java.math.BigInteger;
import java.util.Collection;

/**
 * Stand-in for the IMS DL/I type converters: the common part of the binary integer converters. A
 * value is written big-endian, two's complement for signed types, into the field's bytes.
 */
abstract class BinaryConverter {

    private final int typeBytes;
    private final boolean signed;

    BinaryConverter(int typeBytes, boolean signed) {
        this.typeBytes = typeBytes;
        this.signed = signed;
    }

    /**
     * Writes the value (a Number, or its decimal text) into ioArea[start, start+length).
     *
     * @param warningStrings not used, may be null
     */
    public void writeObject(byte[] ioArea, int start, Integer length, Object object, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        BigInteger value = toBigInteger(object);
        int bytes = length == null ? typeBytes : Math.min(length, typeBytes);
        int bits = 8 * bytes;
        BigInteger min = signed ? BigInteger.ONE.shiftLeft(bits - 1).negate() : BigInteger.ZERO;
        BigInteger max = signed ? BigInteger.ONE.shiftLeft(bits - 1).subtract(BigInteger.ONE)
                : BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE);
        if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
            throw new ConversionException("The value " + value + " is out of range [" + min + ", " + max + "]");
        }
        Converters.checkArea(ioArea, start, bytes);
        long v = value.longValue();
        for (int i = bytes - 1; i >= 0; i--) {
            ioArea[start + i] = (byte) v;
            v >>= 8;
        }
    }

    private static BigInteger toBigInteger(Object object) throws ConversionException, UnsupportedTypeConversion {
        if (object instanceof BigInteger b) {
            return b;
        }
        if (object instanceof Byte || object instanceof Short || object instanceof Integer || object instanceof Long) {
            return BigInteger.valueOf(((Number) object).longValue());
        }
        if (object instanceof String s) {
            try {
                return new BigInteger(s.trim());
            } catch (NumberFormatException e) {
                throw new ConversionException("'" + s + "' is not an integer", e);
            }
        }
        throw new UnsupportedTypeConversion("Cannot convert " + Converters.typeOf(object) + " to a binary integer");
    }

    /**
     * Reads the integer in ioArea[start, start+length): Byte/Short/Integer/Long for the signed
     * types, the next wider type (BigInteger for ULong) for the unsigned ones, or its decimal text
     * when asType is String.
     *
     * @param warningStrings not used, may be null
     */
    public Object readObject(byte[] ioArea, int start, Integer length, Class<?> asType, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        int bytes = length == null ? typeBytes : Math.min(length, typeBytes);
        Converters.checkArea(ioArea, start, bytes);
        byte[] magnitude = java.util.Arrays.copyOfRange(ioArea, start, start + bytes);
        BigInteger value = signed ? new BigInteger(magnitude) : new BigInteger(1, magnitude);
        Object result = switch (typeBytes + (signed ? 0 : 100)) {
        case 1 -> value.byteValue();
        case 2 -> value.shortValue();
        case 4 -> value.intValue();
        case 8 -> value.longValue();
        case 101 -> value.shortValue();
        case 102 -> value.intValue();
        case 104 -> value.longValue();
        default -> value;
        };
        return Converters.as(result, asType);
    }
}
