/*
 * A plain record of one segment's names, flags, encoding and field lists, kept in public fields
 * that other code fills and reads directly; its only behavior is a readable toString.
 */
package com.ibm.im.ims.workbench.model.utilities;

import java.util.Vector;

public class SegmentHolder
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of Examplesoft. " +
        "5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure" +
        " restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    public String dbdName = null;
    public String segName = null;
    public String javaName = null;
    public String cobolCopyBook = null;
    public boolean isOverflow = false;
    public boolean isSideseg = false;
    public Vector fields = null;
    public Vector allFields = null;
    public String encoding = "";

    public SegmentHolder()
    {
		// Both Vectors are created here, so fields and allFields start empty rather than null and
		// callers can add to them at once.
		this.fields = new Vector();
    	this.allFields = new Vector();
    }

    public String toString()
    {
    	// Produces text such as "(dbdName: D1, segName: S1, ..., allFields: [])". encoding is left
    	// out, and null names print as "null".
    	String out = "(";
    	
		out += "dbdName: "+dbdName;
		out += ", ";
		out += "segName: "+segName;
		out += ", ";
		out += "javaName: "+javaName;
		out += ", ";
		out += "cobolCopyBook: "+cobolCopyBook;
		out += ", ";
		out += "isOverflow: "+isOverflow;
		out += ", ";
		out += "isSideseg: "+isSideseg;
		out += ", ";
		out += "fields: "+fields;
		out += ", ";
		out += "allFields: "+allFields;
		
		out += ")";
		
		return out;
    }

}
