/*
 * Checked exception for a rejected name, created either with a message or with no detail at all.
 */
package com.ibm.im.ims.transaction.model.utilities;

public class InvalidNameException extends Exception {
	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	public InvalidNameException() {
		super();
	}
	
	public InvalidNameException(String msg) {
		super(msg);
	}
}
