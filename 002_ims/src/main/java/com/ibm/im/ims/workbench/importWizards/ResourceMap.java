package com.ibm.im.ims.workbench.importWizards;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class acting as a mapping object between between a ReferencedDbdDef,
 * containing the DBD/PSB id and flag, as well as a HashSet of strings
 * representing the names of the DBDs referenced by the PSB or DBD. 
 * The key is a string representing the DBD or PSB name which needs to be resolved. 
 */
public class ResourceMap {
    public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    private Map<String, ReferencedDbdDef> resourceMap = new HashMap<String, ReferencedDbdDef>();
    
    /**
     * add a key/value pair
     * @param referencerObject PSB or DBD name to be used as a key
     * @param type Is this a PSB?
     * @param refList HashSet of DBD names referenced by this PSB or DBD
     */
    public void add(String referencerObject, boolean type, HashSet<String> refList) {
	// The first registration of a name wins; a later add with the same key is ignored and keeps
	// the earlier list and flag, so use setRefDbdList to replace a list.
	if (!keyExists(referencerObject)) {
	    ReferencedDbdDef dbdRef = new ReferencedDbdDef();
	    dbdRef.initialize(refList, type);
	    resourceMap.put(referencerObject, dbdRef);
	}
    }
    
    /**
     * remove a key/value pair indexed by the key
     * @param referencerObject PSB or DBD name used as the key
     */
    public void remove(String referencerObject) {
	if (keyExists(referencerObject)) {
	    resourceMap.remove(referencerObject);
	}
    }
    /**
     * Is there a key/definition pair with this key?
     * @param referencerObject PSB or DBD names used as a key
     * @return true if there is a match found, false if not found
     */
    public boolean keyExists(String referencerObject) {
	return resourceMap.containsKey(referencerObject);

    }
    /**
     * Check whether the given name is in the reference list of any key
     * @param value name to look for
     * @return true if the value is found, false if not
     */
    public boolean valueExists(String value) {
	boolean valueFound = false;
	Collection<ReferencedDbdDef> tempDbdObj = resourceMap.values();
	
	for (ReferencedDbdDef dbdRef : tempDbdObj) {
	    HashSet<String> refList = dbdRef.getDbdList();
	    if (refList != null && refList.contains(value)) {
		valueFound = true;
	    }
	}
	    
	return valueFound;
    }
    
    /**
     * return length of resourceMap HashMap
     * @return length
     */
    public int length() {
	return resourceMap.size();
    }
    
    /**
     *  get the definition list referenced by the the DBD or PSB
     * @param referencerObject DBD or PSB name, which is the key for the definition list
     * @return HashSet
     */
    public HashSet<String> getRefDbdList(String referencerObject) {
	// The key must be present, because a missing key yields null and the next call throws
	// NullPointerException.
	ReferencedDbdDef tempDbdObj = resourceMap.get(referencerObject);
	return tempDbdObj.getDbdList();
    }
    
    /**
     * Get the definition list referenced by the DBD or PSB
     * @param referencerObject DBD or PSB name, which is the key for the definition list
     * @return ReferencedDbdDef
     */
    public ReferencedDbdDef getRefDbdDef(String referencerObject) {
	return resourceMap.get(referencerObject);
    }
    
    /**
     * set the definition list for a PSB key
     * @param referencerObject The key for the DBD/PSB
     * @param refList The DBD reference list to be added
     */
    public void setRefDbdList(String referencerObject, HashSet<String> refList) {
	// The key must already have been added, or this throws NullPointerException; only the list is
	// replaced and the PSB flag stays as it was.
	ReferencedDbdDef tempDbdObj = resourceMap.get(referencerObject);
	tempDbdObj.setList(refList);
    }
    
    /**
     * Get an iterator for this class. We are just iterating over the PSB/DBDs 
     * at the top level (i.e. not the DBDs they reference.
     */
    public Iterator<String> iterator() {
	// This is a live view of the keys, so removing through the iterator also removes the entry
	// from the map.
	Iterable<String> keys = resourceMap.keySet();
	return keys.iterator();
    }
    
    /**
     * Get the names of all PSBs/DBDs whose reference list contains the given name
     * @param value referenced name to look for
     * @return HashSet of matching keys
     */
    public HashSet<String> getKeys(String value) {
	// Reverse lookup: a linear scan over every key. Every stored list must be non-null, or
	// contains throws. For example, if keys P1 and D2 both list DBD X, getKeys("X") returns {P1,
	// D2}.
	HashSet<String> names = new HashSet<String>();
	Set<String> keys = resourceMap.keySet();
	Iterator<String> keyIt = keys.iterator();
	while (keyIt.hasNext()) {
	    String key = keyIt.next().toString();
	    HashSet<String> tempRefList = getRefDbdList(key);
	    if (tempRefList.contains(value)) {
		names.add(key);
	    }
	}
	return names;
    }
    
    /**
     * The key must be present, or this throws NullPointerException instead of returning false.
     */
    public boolean isPSB(String referencerObject) {
	ReferencedDbdDef tempDbdObj = resourceMap.get(referencerObject);
	return tempDbdObj.isPSB();
    }
    
}
