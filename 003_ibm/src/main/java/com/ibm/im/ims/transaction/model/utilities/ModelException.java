/*
 * Checked exception for model errors that carries an integer error code. Only the message-and-code
 * constructor sets a code; every other constructor leaves it at 0. Because the field is
 * package-private, classes in this package can also read it directly.
 */
package com.ibm.im.ims.transaction.model.utilities;

public class ModelException extends Exception {

	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; 

	private static final long serialVersionUID = 2587833670818816466L;
	int errorCode=0;
	public ModelException() {
        super();
    }

    public ModelException (Throwable cause) {
        super (cause);
    }
    
    public ModelException (String message) {
        super(message);
        this.errorCode = 0;
    }
    
   public ModelException(String message, int code){
	   super(message);
	   this.errorCode = code;
   }
   
   public int getErrorCode(){
	   return errorCode;
   }
}
