/*
 * Holds one field's name, position, length, type, qualifier, XML settings and a list of sidesegs
 * in public mutable fields, with no checks on what is stored. The value -1 or null means a field
 * has not been set. Every constructor leaves sidesegs as a new empty raw Vector, and toString
 * prints all the fields on one line.
 */
package com.ibm.im.ims.workbench.model.utilities;

import java.util.Vector;

/**
 * class for holding the information about a field.
 */

public class FieldHolder {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.";  //$NON-NLS-1$

	public String fieldName = null;
    /**
     * startByte, length and type all start at -1; for type this is the same value as
     * DLITypeInfoConstants.UNSET.
     */
    public int startByte = -1;
    public int length = -1;
    public int type = -1;
    public String qualifier = null;
    public String javaName = null;
    public boolean secondary = false;
	public String defaultVal = null;
	public String XMLType = null;
	/**
	 * The only string field given a non-null default.
	 */
	public String XMLStorageType = "decomposed";
	public String overflow = null;
	public Vector sidesegs = null;
	
	public FieldHolder() {
		super();
    	sidesegs = new Vector();
    }
	
    /**
     * Package-private, so only code in this package can create a holder that is marked as a
     * secondary index.
     */
    FieldHolder(boolean secondaryIndex){
    	secondary = secondaryIndex;
    	sidesegs = new Vector();
    }
    
    FieldHolder(String fieldName, 
                int startByte, 
                int length,
                int type, 
                String qualifier,
                String javaName){
    	
    	// this() already creates sidesegs before the fields are assigned.
    	this();
    	
        this.fieldName = fieldName;
        this.startByte = startByte;
        this.length = length;
        this.type = type;
        this.qualifier = qualifier;
        this.javaName = javaName;
        sidesegs = new Vector();
    }
    
    @Override
    public String toString() {
    	String s = new String();
        
    	// Null fields print as "null", and sidesegs prints through Vector's toString, as "[]" when
    	// empty.
    	s = "fieldName: " + fieldName +
    		" startByte: " + startByte +
    		" length: " + length +
  			" type : " + type +
  			" qualifier: " + qualifier +
  			" javaName: " + javaName +
  			" secondary: " + secondary +
  			" defaultVal: " + defaultVal +
  			" XMLType: " + XMLType +
  			" XMLStorageType: " + XMLStorageType +
  			" overflow: " + overflow +
  			" sidesegs: " + sidesegs;
    		
    	return s;
    }  
}
