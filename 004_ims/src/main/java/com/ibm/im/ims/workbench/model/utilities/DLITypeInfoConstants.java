/*
 * Holds integer codes for field data types, with getConstantName turning a code into its
 * upper-case name. The class is abstract and has only static members, so it is used purely through
 * its constants.
 */
package com.ibm.im.ims.workbench.model.utilities;

public abstract class DLITypeInfoConstants {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.";  //$NON-NLS-1$

    /**
     * Each code has a value of its own.
     */
    public static final int BIGINT = 8;
    public static final int BINARY = 17;
    public static final int BIT = 6;
    public static final int BLOB = 7;
    public static final int CHAR = 3;
    public static final int CLOB = 19;
    public static final int DATE = 13;
    public static final int DBCS = 20;
    public static final int DOUBLE = 4;
    public static final int FLOAT = 5;
    public static final int INTEGER = 2;
    public static final int PACKEDDECIMAL = 11;
    public static final int SECONDARY_INDEX = 18;
    public static final int SMALLINT = 9;
    public static final int TIME = 14;
    public static final int TIMESTAMP = 15;
    public static final int TINYINT = 1;
    public static final int TYPELIST = 16;
    public static final int UNSET = -1;
    public static final int VARCHAR = 10;
    public static final int ZONEDDECIMAL = 12;
    
    /**
     * The array position equals the code: index 11 is "PACKEDDECIMAL" and index 20 is "DBCS".
     * Index 0 has no constant of its own, and a new code needs its name placed at the same index.
     */
    private static final String[] NAMES = {"UNKNOWN", "TINYINT", "INTEGER", "CHAR", "DOUBLE",
			"FLOAT", "BIT", "BLOB", "BIGINT", "SMALLINT", "VARCHAR",
			"PACKEDDECIMAL", "ZONEDDECIMAL", "DATE", "TIME", "TIMESTAMP",
			"TYPELIST", "BINARY", "SECONDARY_INDEX", "CLOB", "DBCS"};

    /**
     * Returns null for negative codes, CLOB and BLOB. A code above 20 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String getConstantName(int constant) {
    	// Code 11 returns "PACKEDDECIMAL", and 0 returns "UNKNOWN". UNSET (-1) takes the null
    	// branch, so the "BLOB" and "CLOB" entries are never returned.
    	if ((constant >= 0) && (constant != CLOB) && (constant != BLOB))
			return NAMES[constant];
    	else
    		return null;
    		
    }
}
