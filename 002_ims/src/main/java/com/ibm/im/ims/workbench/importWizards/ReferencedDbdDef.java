package com.ibm.im.ims.workbench.importWizards;

import java.util.HashSet;

/**
 * Used by models managing DBD drivers, to track PSBs expanding into multiple
 * separate DBDs. This class takes a String set in its initialize method and 
 * prepares it for the models using this.  It is initialized with a list
 * of definitions and a flag indicating if it is from a PSB.
 */

public class ReferencedDbdDef {
    public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    private boolean isPSB;	// flag to indicate source of definitions
    private boolean searchAlreadyDone = false;
    private HashSet<String> dbd;  // list of definitions
    
    /**
     * initialize the class
     * @param dbdNames
     * @param value boolean stating whether this is a list of PSBs or DBDs
     */
    public void initialize(HashSet<String> dbdNames, boolean value) {
	// The list is stored before the flag, but the two setters are independent, so the order does
	// not matter.
	setList(dbdNames);
	setObjType(value);
    }
    
    /**
     * Set the DBD list
     * @param dbdNames
     */
    public void setList(HashSet<String> dbdNames) {
	// Keeps the caller's set itself rather than a copy, so later changes to that set are visible
	// here and through ResourceMap.
	dbd = dbdNames;
    }
    /**
     * Set the PSB flag
     * @param value
     */
    public void setObjType(boolean value) {
	isPSB = value;
    }
    
    /**
     * Get the definitions
     * @return HashSet<String>
     */
    public HashSet<String> getDbdList() {
	return dbd;
    }
    /**
     * Determine if the definitions came from a PSB
     * @return true if the source type was a PSB, false if not
     */
    public boolean isPSB() {
	return isPSB;
    }
	public boolean isSearchAlreadyDone() {
		return searchAlreadyDone;
	}
	public void setSearchAlreadyDone(boolean searchAlreadyDone) {
		this.searchAlreadyDone = searchAlreadyDone;
	}
}
