/*
 * Model error for a reference that cannot be resolved; because it extends ModelException, callers
 * catching ModelException also catch it, and its error code stays 0.
 */
package com.ibm.im.ims.transaction.model.utilities;

public class InvalidRefException extends ModelException {
	
	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; 
	

	
	public InvalidRefException() {
		super();
	}
	
	public InvalidRefException(String message) {
		super(message);
	}

}
