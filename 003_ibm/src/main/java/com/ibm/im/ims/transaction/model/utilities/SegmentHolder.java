package com.ibm.im.ims.transaction.model.utilities;

import java.util.Vector;

/**
 * Holds the segment and/or dbd information for a segment. 
 *
 */
public class SegmentHolder {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems Inc. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";
	
	/** Name of the DBD containing the segment */
    public String dbdName = null;
	/** Name of the segment */
    public String segName = null;
	/** Name of the Java bean for this segment */
    public String javaName = null;
	/** Name of the cobol copybook for this segment */
    public String cobolCopyBook = null;
    /** Is this an overflow segment? */
    public boolean isOverflow = false;
    /** Is the DBD a Side Segment? */
    public boolean isSideseg = false;
	
    /** Fields defined for this segment */
    public Vector fields = null;
    /** All of the fields, including all hierarchicaly lower fields */
    public Vector allFields = null;
    
    /** Encoding setting for this segment */
    public String encoding = "";
    
    /**
     * Constructor
     */
    public SegmentHolder() {
    	// Both lists start empty rather than null, so callers can add to them without a null
    	// check.
    	fields = new Vector();
        allFields = new Vector();
    }
    
	/**
	 * @return Returns a string description of this segment holder in the following format:
	 * 	(dbdName: "DB Name", segName: "Segment Name", javaName: "Java Name", cobolCopyBook: "CobolCopyBk Name", isOverflow: [true|false], isSideseg: [true|false], fields: [fields], allFields: [all fields])
	 */
	@Override
	public String toString() {
		// The fields vectors are rendered through Vector.toString, so each element's own toString
		// shows up in the output.
		String out;
		
		out = "(";
		out += "dbdName: " + dbdName;
		out += ", ";
		out += "segName: " + segName;
		out += ", ";
		out += "javaName: " + javaName;
		out += ", ";
		out += "cobolCopyBook: " + cobolCopyBook;
		out += ", ";
		out += "isOverflow: " + isOverflow;
		out += ", ";
		out += "isSideseg: " + isSideseg;
		out += ", ";
		// Null name fields print as the text "null" through string concatenation rather than
		// throwing.
		out += "fields: " + fields;
		out += ", ";
		out += "allFields: " + allFields;
		out += ")";
		
		return out;
	}
	
}
