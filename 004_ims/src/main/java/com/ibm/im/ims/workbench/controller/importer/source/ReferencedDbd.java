package com.ibm.im.ims.workbench.controller.importer.source;

import java.util.HashSet;

/**
 * This class records whether a given referenced DBD has been "found" yet.  
 * Additionally, it records how many resources are referencing this DBD.  
 * When a resource is deleted, then those referencers are removed.  This is done because
 * some referenced DBDs may no longer be necessary after a resource is deleted.    
 * A referencer can be another DBD or a PSB. 
 * 
 *
 */
public class ReferencedDbd {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String dbdName;
	private boolean found = false;
	private boolean searchAlreadyDone = false;
	HashSet<String> referencingPsbs; //the PSBs that reference this DBD
	HashSet<String> referencingDbds; //the DBDs that reference this DBD
	
	
	/**
	 * Only one of these is a real PSB or DBD, the other should be null.
	 * 
	 * @param dbdName
	 * @param refPsb - the name of the PSB that refs this dbd
	 * @param refDbd -the name of the DBD that refs this dbd
	 */
	public ReferencedDbd(String dbdName, String refPsb, String refDbd) {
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
	 * This is the search flag for this dbd/resource.  It will become true if we have looked in all the zOS DSs for this file already. 
	 * @return
	 */
	public boolean isSearchAlreadyDone() {
		return searchAlreadyDone;
	}
	
	/**
	 * @param searchAlreadyDone
	 */
	public void setSearchAlreadyDone(boolean searchAlreadyDone) {
		this.searchAlreadyDone = searchAlreadyDone;
	}
	
	/**
	 * Has this dbd been found yet in any zOS DSs 
	 * @return
	 */
	public boolean isFound() {
		return found;
	}
	
	public void setFound(boolean found) {
		this.found = found;
	}
	
	/**
	 * DbdName - this will be the name of the member for the dbd in the zOS DS
	 * @return
	 */
	public String getDbdName() {
		return dbdName;
	}
	
	/**
	 * @param psbName
	 * @return true if the referenced dbd is no longer be needed 
	 */
	public boolean removePsbReferencer(String psbName) {
		boolean retVal = false;
		
		if ( (referencingPsbs != null) && referencingPsbs.contains(   psbName) ) {
			referencingPsbs.remove(psbName);
			if ((referencingPsbs.size()==0) && ( (referencingDbds==null) || (referencingDbds.size()==0) )  ) {
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * @param dbdName
	 * @return true if the referenced dbd is no longer be needed 
	 */
	public boolean removeDbdReferencer(String dbdName) {
		boolean retVal = false;
		
		if ( (referencingDbds != null) && referencingDbds.contains(   dbdName) ) {
			referencingDbds.remove(dbdName);
			if ( (referencingDbds.size()==0) && ( (referencingPsbs==null) || (referencingPsbs.size()==0) )  ) {
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	
	public void addPsbReferencer(String psbName) {
		if (referencingPsbs == null) {
			referencingPsbs = new HashSet<String>();
		}
		referencingPsbs.add(psbName);
	}

	
	public void addDbdReferencer(String dbdName) {
		if (referencingDbds == null) {
			referencingDbds = new HashSet<String>();
		}
		referencingDbds.add(dbdName);
	}

	
	public HashSet<String> getReferencingPsbs() {
		return referencingPsbs;
	}

	
	public HashSet<String> getReferencingDbds() {
		return referencingDbds;
	}

	
	/**
	 * Returns a new set joining PSB and DBD referencers; a name used as both appears once, and the
	 * result is empty, never null.
	 */
	public HashSet<String> getReferencerNames() {
		HashSet<String> retVal = new HashSet<String>();
		
		if (referencingPsbs != null) {
			retVal.addAll(referencingPsbs);
		}
		if (referencingDbds != null) {
			retVal.addAll(referencingDbds);
		}
		return retVal;
	}
}
