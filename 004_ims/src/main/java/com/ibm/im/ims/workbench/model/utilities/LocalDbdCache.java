/*
 * Process-wide static cache of DbdModel objects, keyed by project name and DBD name joined with a
 * colon. Callers read with getDbdModel, store with putDbdModel, and drop one entry or every entry
 * with removeDbdModel or clearCache. Entries stay until removed.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.DbdModel;

import java.util.HashMap;

/**
 * Cache of DBD models, keyed by project name and DBD name.
 */
public class LocalDbdCache
{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    // maps a "project:dbdname" string to a DbdModel value
    private static final HashMap<String,DbdModel> dbdCache = new HashMap<String,DbdModel>();
    
    /**
     * Returns null when nothing is cached for the pair.
     */
    public static DbdModel getDbdModel(String projectName, String dbdName)
    {
    	DbdModel retVal = null;
    	
    	String keyStr = buildKeyStr(projectName,dbdName);
    	
    	retVal = dbdCache.get(keyStr);
    	
    	return retVal;
    }
    
    /**
     * Replaces any model already stored under the same project and DBD name.
     */
    public static void putDbdModel(DbdModel DbdModel, String projectName, String dbdName)
    {
    	String keyStr = buildKeyStr(projectName,dbdName);
    	
    	dbdCache.put(keyStr, DbdModel);
    }
    
    /**
     * Returns the model that was removed, or null if none was cached.
     */
    public static DbdModel removeDbdModel(String projectName, String dbdName)
    {
    	DbdModel retVal = null;
    	
    	String keyStr = buildKeyStr(projectName,dbdName);
    	
    	retVal = dbdCache.remove(keyStr);
    	
    	return retVal;
    }
    
    /**
     * For example, project "P1" and DBD "DB01" give "P1:DB01"; the same pair always builds the
     * same key.
     */
    public static String buildKeyStr(String projectName, String dbdName)
    {
    	String retVal = projectName + ":" + dbdName;
    	
    	return retVal;
    }
    
    public static void clearCache()
    {
    	dbdCache.clear();
    }
    
}
