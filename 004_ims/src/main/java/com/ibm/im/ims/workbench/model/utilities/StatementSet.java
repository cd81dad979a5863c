/*
 * Holds the statements read from one file in a Vector, with size kept as a separate count that
 * lookups trust, and finds the first statement of a given type.
 */
package com.ibm.im.ims.workbench.model.utilities;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class StatementSet
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of Examplesoft. " +
        "5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure" +
        " restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    public StatementSet(String filePath)
    {
		this.statements = new Vector(200, 50);
		this.filePath = filePath;

    }


    /**
     * Scans the first size entries in order. A null entry stops the scan and is returned as null,
     * so statements after it are never matched.
     */
    public Statement getStatementByType(String aType)
    {
        for(int i=0; i< this.size; i++){
        	Statement st = (Statement)statements.get(i);
            if ((st == null) || st.type.equals(aType))
            {
            	return st;
            }
        }
        return null;
    }

    public Vector statements = null;
    public int size = 0;
    public String filePath;
    public ByteArrayOutputStream contents;
}
