// Stand-in for the IMS DL/I type converters (com.ibm.ims.dli.types), written from their callers in 003 and 014.
package com.ibm.ims.dli.types;

/**
 * Stand-in for the IMS DL/I type converters: the converter cannot take a value of this Java type.
 */
public class UnsupportedTypeConversion extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedTypeConversion(String message) {
        super(message);
    }
}
