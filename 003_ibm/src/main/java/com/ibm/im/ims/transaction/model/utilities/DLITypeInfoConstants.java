package com.ibm.im.ims.transaction.model.utilities;

/**
 * DLI type information constants, each with a value of its own.
 */
public abstract class DLITypeInfoConstants {
	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Constant used to indicate unset value.
	 */
	public final static int UNSET = -1;

	/**
	 * DLI type information constant (Java type = SHORT).
	 */
	public final static int TINYINT = 1;

	/**
	 * DLI type information constant (Java type = INTEGER).
	 */
	public final static int INTEGER = 2;
	
	/**
	 * DLI type information constant (Java type = STRING).
	 */
	public final static int CHAR = 3;

	/**
	 * DLI type information constant (Java type = DOUBLE).
	 */
	public final static int DOUBLE = 4;

	/**
	 * DLI type information constant (Java type = FLOAT).
	 */
	public final static int FLOAT = 5;
	
	/**
	 * DLI type information constant (Java type = BOOLEAN).
	 */
	public final static int BIT = 6;
	
	/**
	 * DLI type information constant (Java type = ARRAY[byte]).
	 */
	public final static int BLOB = 7;
	
	/**
	 * DLI type information constant (Java type = LONG).
	 */
	public final static int BIGINT = 8;

	/**
	 * DLI type information constant (Java type = SHORT).
	 */
	public final static int SMALLINT = 9;

	/**
	 * DLI type information constant (Java type = STRING).
	 */
	public final static int VARCHAR = 10;

	/**
	 * DLI type information constant (Java type = BIGDECIMAL).
	 */
	public final static int PACKEDDECIMAL = 11;
	
	/**
	 * DLI type information constant (Java type = BIGDECIMAL).
	 */
	public final static int ZONEDDECIMAL = 12;

	/**
	 * DLI type information constant (Java type = STRING).
	 */
	public final static int DATE = 13;

	/**
	 * DLI type information constant (Java type = STRING).
	 */
	public final static int TIME = 14;
	
	/**
	 * DLI type information constant (Java type = STRING).
	 */
	public final static int TIMESTAMP = 15;

	/**
	 * DLI type information constant (Java type = ARRAYLIST(Normalized))
	 */
	public final static int TYPELIST = 16;
	
	/**
	 * DLI type information constant (Java type = ARRAY[byte])
	 */
	public final static int BINARY = 17;
	
	/**
	 * Secondary index (Java type = ARRAY[byte])
	 */
	public final static int SECONDARY_INDEX = 18;

	/**
	 * IO type information constant
	 */
	public final static int CLOB = 19;
	
	/**
	 * DBCS type information constant
	 */
	public final static int DBCS = 20;
	
	public static final String getConstantName(int constant) {
		// Negative values, CLOB and BLOB return null. Values above 20 overflow the NAMES array and
		// throw.
		if(constant<0 || constant==CLOB || constant==BLOB) {
			return null;
		}
		// The array is indexed by the constant's value, so entries must stay in numeric order. For
		// example, 17 gives "BINARY" and 0 gives "UNKNOWN".
		final String[] NAMES = { "UNKNOWN", "TINYINT", "INTEGER", "CHAR", "DOUBLE", "FLOAT", "BIT", "BLOB", "BIGINT", "SMALLINT", "VARCHAR", "PACKEDDECIMAL", "ZONEDDECIMAL", "DATE", "TIME", "TIMESTAMP", "TYPELIST", "BINARY", "SECONDARY_INDEX", "CLOB", "DBCS" };
		return NAMES[constant];
	}

}
