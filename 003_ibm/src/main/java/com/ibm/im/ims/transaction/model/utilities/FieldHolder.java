package com.ibm.im.ims.transaction.model.utilities;

import java.util.Vector;

public class FieldHolder {

	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	public FieldHolder()
	{
		sidesegs = new Vector();
	}

	/**
	 * This constructor sets only the secondary flag; every other field keeps its default of -1 or
	 * null.
	 */
	FieldHolder(boolean secondaryIndex)
	{
		secondary = secondaryIndex;
		sidesegs = new Vector();
	}	

	FieldHolder(String fieldName, int startByte, int length, int type, String qualifier, String javaName)
	{
		// The call to this() already creates sidesegs; the later assignment replaces it with
		// another empty Vector.
		this();
		this.fieldName = fieldName;
		this.startByte = startByte;
		this.length = length;
		this.type = type;
		this.qualifier = qualifier;
		this.javaName = javaName;
		sidesegs = new Vector();
	}
	
	/**
	 * field's name.
	 */
	public String fieldName = null;

	/**
	 * Start position or offset, starting from 0.
	 */
	public int startByte = -1;
	
	/**
	 * field's length in number of bytes.
	 */
	public int length = -1;
	
	/**
	 * Field's DLITypeInfo type.
	 */
	public int type = -1;

	/**
	 * Field's qualification. (May be the field index).
	 */
	public String qualifier = null;
	
	/**
	 * Field's java name index.
	 */
	public String javaName = null;
	
	/**
	 * Whether this field is a secondary index field.
	 */
	public boolean secondary = false;
	
	/**
	 * Field's default value
	 */
	public String defaultVal = null;
	
	/**
	 * Field's XML Data Type
	 */
	public String XMLType = null;
	
	/**
	 * Field's XML: Schema Storage Type
	 */
	public String XMLStorageType = "decomposed";
	
	/**
	 * Field's overflow value
	 */
	public String overflow = null;
	
	/**
	 * A vector of segments that are side-oriented with this field.
	 */
	public Vector sidesegs = null;

	@Override
	public String toString()
	{
		String s = new String();
		s = "fieldName: " + fieldName + " startByte: " + startByte + " length: " + length + " type : " + type + " qualifier: " + qualifier + " javaName: " + javaName + " secondary: "
				+ secondary + " defaultVal: " + defaultVal + " XMLType: " + XMLType + " XMLStorageType: " + XMLStorageType + " overflow: " + overflow + " sidesegs: "
				+ sidesegs;
		return s;
	}
	
}
