/*
 * Checked exception raised by model loading and handling. It carries an optional integer error
 * code that is 0 unless the message-and-code constructor sets it.
 */
package com.ibm.im.ims.workbench.model.utilities;

public class ModelException  extends Exception{

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final long serialVersionUID = 2587833670818816466L;
    
    /**
     * Package-private, so classes in this package can also change it directly.
     */
    int errorCode = 0;

    public ModelException()
    {
        super();
    }

    public ModelException(String message)
    {
        super(message);
    }
    
    public ModelException(String message, int code)
    {
        super(message);
        errorCode = code;
    }

    public ModelException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Keeps both the message and the cause, unlike the single-argument constructors.
     */
    public ModelException(String errMsg, Throwable cause)
    {
        super(errMsg, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
