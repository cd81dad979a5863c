// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

import java.math.BigDecimal;

/**
 * Stand-in for the IMS DL/I type converters: helpers shared by the converters.
 */
final class Converters {

    private Converters() {
    }

    static void checkArea(byte[] ioArea, int start, int bytes) throws ConversionException {
        if (start < 0 || start + bytes > ioArea.length) {
            throw new ConversionException("The field of " + bytes + " bytes at offset " + start
                    + " does not fit the I/O area of " + ioArea.length + " bytes");
        }
    }

    static String typeOf(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }

    /** The value as a decimal number: a Number or its text. */
    static BigDecimal toBigDecimal(Object object) throws ConversionException, UnsupportedTypeConversion {
        if (object instanceof BigDecimal d) {
            return d;
        }
        if (object instanceof Number n) {
            return new BigDecimal(n.toString());
        }
        if (object instanceof String s) {
            try {
                return new BigDecimal(s.trim());
            } catch (NumberFormatException e) {
                throw new ConversionException("'" + s + "' is not a number", e);
            }
        }
        throw new UnsupportedTypeConversion("Cannot convert " + typeOf(object) + " to a decimal number");
    }

    /**
     * The unscaled digits of the value at the given scale, checked against the precision and sign.
     */
    static String digits(Object object, Integer scale, Integer precision, int maxDigits, boolean signed)
            throws ConversionException, UnsupportedTypeConversion {
        BigDecimal value = toBigDecimal(object);
        int s = scale == null ? 0 : scale;
        int p = precision == null ? maxDigits : Math.min(precision, maxDigits);
        if (!signed && value.signum() < 0) {
            throw new ConversionException("The unsigned field cannot hold the negative value " + value);
        }
        BigDecimal scaled;
        try {
            scaled = value.setScale(s);
        } catch (ArithmeticException e) {
            throw new ConversionException("The value " + value + " has more than " + s + " decimal places", e);
        }
        String digits = scaled.unscaledValue().abs().toString();
        if (digits.length() > p) {
            throw new ConversionException("The value " + value + " has more than " + p + " digits");
        }
        return "0".repeat(maxDigits - digits.length()) + digits;
    }

    /** The decimal of the digits with the sign half byte (B or D: negative) at the given scale. */
    static BigDecimal decimal(CharSequence digits, int sign, Integer scale) throws ConversionException {
        if (sign < 0xA) {
            throw new ConversionException("The decimal's sign half byte " + sign + " is not a sign");
        }
        BigDecimal value = new BigDecimal(new java.math.BigInteger(digits.toString()), scale == null ? 0 : scale);
        return sign == 0xB || sign == 0xD ? value.negate() : value;
    }

    /** The value as asType: itself, or its text for String. */
    static Object as(Object value, Class<?> asType) throws UnsupportedTypeConversion {
        if (asType == null || asType.isInstance(value) || asType == Object.class) {
            return value;
        }
        if (asType == String.class) {
            return value instanceof BigDecimal d ? d.toPlainString() : String.valueOf(value);
        }
        throw new UnsupportedTypeConversion("Cannot read " + typeOf(value) + " as " + asType.getName());
    }
}
