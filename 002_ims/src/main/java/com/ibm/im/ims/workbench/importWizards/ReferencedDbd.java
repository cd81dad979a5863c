package com.ibm.im.ims.workbench.importWizards;

import java.util.HashSet;

/**
 * 
 * Utility class containing info about a DBD and the DBDs and PSBs referencing them
 *
 */
public class ReferencedDbd {
    public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    private boolean found = false; // contains state of search for the DBD component
    private boolean searchAlreadyDone = false; // contains state of search for references
    private String dbdName; // name of the DBD
    HashSet<String> referencingPsbs; // Names of PSBs in the project referencing this DBD 
    HashSet<String> referencingDbds; // Name of DBDs in the project referencing this DBD
    
    /**
     * constructor
     * @param dbdName name if the DBD
     * @param refPsb name of the first PSB referencing the DBD. If null is passed a List is not created
     * @param refDbd name of the fist DBD referencing this DBD. If null is passed a List is not created
     */
    public ReferencedDbd(String dbdName, String refPsb, String refDbd) {
	// Each referencer set stays null until its first name arrives, so callers of the getters must
	// allow for null.
	this.dbdName = dbdName;
	if (refPsb != null) {
	    referencingPsbs = new HashSet<String>();
	    referencingPsbs.add(refPsb);
	}
	if (refDbd != null) {
	    referencingDbds = new HashSet<String>();
	    referencingDbds.add(refDbd);
	}
    }
    
    /**
     * Did search for PSB drivers
     * @return boolean
     */
    public boolean isSearchAlreadyDone() {
	return searchAlreadyDone;
    }

    /**
     * Set the boolean flag for the search for PSB drivers
     * @param searchAlreadyDone
     */
    public void setSearchAlreadyDone(boolean searchAlreadyDone) {
	this.searchAlreadyDone = searchAlreadyDone;
    }

    /**
     * Is DBD found?
     * @return boolean
     */
    public boolean isFound() {
	return found;
    }

    /**
     * Set the found flag for the DBD
     * @param found
     */
    public void setFound(boolean found) {
	this.found = found;
    }

    /**
     * Get the dbd name
     * @return dbdName
     */
    public String getDbdName() {
	return dbdName;
    }

    /**
     * Remove a PSB from the list of PSB drivers
     * @param psbName
     * @return boolean indicating if the last driver was removed
     */
    public boolean removePsbReferencer(String psbName) {
	// Returns true only when this call empties the set; a name that is absent, or a set that is
	// still null, gives false even if no PSB referencers remain.
	boolean retVal = false;
	
	if (referencingPsbs != null && referencingPsbs.contains(psbName)) {
	    referencingPsbs.remove(psbName);
	    // A PSB added twice is held once, so a single remove is enough to drop it.
	    if (referencingPsbs.size()  == 0) {
		retVal = true;
	    }
	}
	return retVal;
    }
    
    /**
     * Remove a DBD from the list of DBD drivers
     * @param dbdName
     * @return boolean indicating if the last driver was removed
     */
    public boolean removeDbdReferencer(String dbdName) {
	// Same rule as for PSBs: true only when this call removes the last DBD referencer.
	boolean retVal = false;
	
	if (referencingDbds != null && referencingDbds.contains(dbdName)) {
	    referencingDbds.remove(dbdName);
	    if (referencingDbds.size() == 0) {
		retVal = true;
	    }
	}
	return retVal;
    }

    /**
     * Add a PSB driver to the list of referencers
     * @param psbName
     */
    public void addPsbReferencer(String psbName) {
	// Creates the set lazily, so the first add works whether or not the constructor was given a
	// DBD name.
	if (referencingPsbs == null) {
	    referencingPsbs = new HashSet<String>();
	}
	referencingPsbs.add(psbName);
    }
    
    /**
     * Add a DBD driver to the list of referencers
     * @param dbdName
     */
    public void addDbdReferencer(String dbdName) {
	if (referencingDbds == null) {
	    referencingDbds = new HashSet<String>();
	}
	referencingDbds.add(dbdName);
    }

    /**
     * Get the list of PSB drivers
     * @return
     */
    public HashSet<String> getReferencingPsbs() {
	// Returns the stored set itself or null; changes made through it change this object.
	return referencingPsbs;
    }

    /**
     * Get the list of DBD drivers
     * @return
     */
    public HashSet<String> getReferencingDbds() {
	return referencingDbds;
    }
    
    /**
     * Get a combined list of DBDs and PSBs that reference this DBD
     * @return HashSet<String>
     */
    public HashSet<String> getReferencerNames() {
	// Always returns a new, non-null set, possibly empty. A name found in both sets appears once,
	// so the size can be smaller than the two sets combined.
	HashSet<String> retVal = new HashSet<String>();
	if (referencingPsbs != null)
	    retVal.addAll(referencingPsbs);
	if (referencingDbds != null)
	    retVal.addAll(referencingDbds);
	
	return retVal;
    }

}
