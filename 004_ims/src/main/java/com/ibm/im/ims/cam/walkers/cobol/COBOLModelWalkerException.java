/*
 * Exception type declared by the COBOL model walker and its visitor methods; each constructor
 * passes its arguments unchanged to the matching ModelWalkerException constructor.
 */
package com.ibm.im.ims.cam.walkers.cobol;

import com.ibm.im.ims.cam.walkers.util.ModelWalkerException;

/**
 * COBOLModelWalker Exception
 */

public class COBOLModelWalkerException extends ModelWalkerException
{

    /**
     * Explicit serialization id, so serialized instances stay compatible while the class's
     * serialized form is unchanged.
     */
    private static final long serialVersionUID = 8154463501338219280L;

    public COBOLModelWalkerException()
    {
    }

    public COBOLModelWalkerException(
        String arg0,
        Throwable arg1,
        boolean arg2,
        boolean arg3)
    {
        super(arg0, arg1, arg2, arg3);
    }

    public COBOLModelWalkerException(String arg0, Throwable arg1)
    {
        super(arg0, arg1);
    }

    public COBOLModelWalkerException(String arg0)
    {
        super(arg0);
    }

    public COBOLModelWalkerException(Throwable arg0)
    {
        super(arg0);
    }

}
