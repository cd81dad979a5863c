/*
 * Holds one keyword=value operand of a parsed statement, plus a handled flag and an integer type
 * that callers set. Statement keeps these in its params array and finds them by exact keyword.
 */
package com.ibm.im.ims.workbench.model.utilities;

public class Parameter
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of Examplesoft. " +
        "5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure" +
        " restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    public Parameter(boolean handled, int type, String keyword, String value)
    {
    	this.handled = handled;
    	this.type = type;
    	this.keyword = keyword;
    	this.value = value;
    }

    /**
     * Joins keyword and value with "=", so NAME and DB1 give "NAME=DB1"; a null value prints as
     * "null".
     */
    public String getParameterContents()
    {
    	return this.keyword+"="+value;
    }
    public String toString()
    {
    	return getParameterContents();
    }

    public boolean handled = false;
    public int type = 0;
    public String keyword = "";
    public String value = "";
}
