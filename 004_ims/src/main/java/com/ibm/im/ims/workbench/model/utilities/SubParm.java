/*
 * Pairs a token array with a separately stored length, both taken as given by the constructor.
 */
package com.ibm.im.ims.workbench.model.utilities;

public class SubParm 
{
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";  //$NON-NLS-1$
    public int length = 0;
    public String[] tokens = null;

    /** Creates a new instance of SubParm */
    public SubParm(String [] array, int length)
    {
        tokens = array;
        // Nothing checks length against array.length, so the two can disagree.
        this.length = length;
    }
}
