// Stand-in for the outside com.ibm.cics.zos.ui library (z/OS data set UI), written from its callers.
package com.ibm.cics.zos.ui;

/**
 * Helpers of the data set widgets.
 */
public final class ZOSUIUtilities {

	private ZOSUIUtilities() {
	}

	/**
	 * Drops what cannot stand in a data set filter: only letters, digits, the national characters
	 * &#64; # $, the hyphen, dots and the wild cards * and % stay.
	 */
	public static String removeInvalidDataSetFilterCharacters(String filter) {
		StringBuilder result = new StringBuilder();
		for (char c : filter.toCharArray()) {
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "@#$-.*%".indexOf(c) >= 0) { //$NON-NLS-1$
				result.append(c);
			}
		}
		return result.toString();
	}
}
