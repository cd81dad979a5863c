// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

import java.nio.charset.Charset;
import java.util.Collection;

/**
 * Stand-in for the IMS DL/I type converters: character data in a given encoding (such as Cp037 or
 * UTF-8), padded on the right with the encoding's blanks.
 */
public class StringConverter {

    private final String encoding;

    public StringConverter(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Writes the value's text into ioArea[start, start+length), blank-padded.
     *
     * @param warningStrings not used, may be null
     */
    public void writeObject(byte[] ioArea, int start, Integer length, Object object, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        if (!(object instanceof String) && !(object instanceof Character)) {
            throw new UnsupportedTypeConversion("Cannot convert " + Converters.typeOf(object) + " to character data");
        }
        Charset charset;
        try {
            charset = Charset.forName(encoding);
        } catch (RuntimeException e) {
            throw new ConversionException("Unsupported encoding " + encoding, e);
        }
        byte[] bytes = object.toString().getBytes(charset);
        int size = length == null ? bytes.length : length;
        if (bytes.length > size) {
            throw new ConversionException("'" + object + "' needs " + bytes.length + " bytes in " + encoding
                    + ", the field has " + size);
        }
        Converters.checkArea(ioArea, start, size);
        System.arraycopy(bytes, 0, ioArea, start, bytes.length);
        byte[] blank = " ".getBytes(charset);
        for (int i = start + bytes.length; i < start + size; i++) {
            ioArea[i] = blank[(i - start - bytes.length) % blank.length];
        }
    }

    /**
     * Reads the text in ioArea[start, start+length) in this converter's encoding.
     *
     * @param warningStrings not used, may be null
     */
    public Object readObject(byte[] ioArea, int start, Integer length, Class<?> asType, Collection<String> warningStrings)
            throws ConversionException, UnsupportedTypeConversion {
        Converters.checkArea(ioArea, start, length);
        try {
            return Converters.as(new String(ioArea, start, length, Charset.forName(encoding)), asType);
        } catch (RuntimeException e) {
            throw new ConversionException("Unsupported encoding " + encoding, e);
        }
    }
}
