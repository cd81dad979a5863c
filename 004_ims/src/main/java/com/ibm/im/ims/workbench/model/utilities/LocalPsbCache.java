/*
 * Process-wide static cache of PsbModel objects, keyed by project name and PSB name joined with a
 * colon. It works the same way as the DBD cache: get returns null on a miss, put replaces, remove
 * returns the old model, and clearCache empties every project at once.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.PsbModel;

import java.util.HashMap;

public class LocalPsbCache
{

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    // maps a "project:psbname" string to a PsbModel value
    private static final HashMap<String,PsbModel> psbCache = new HashMap<String,PsbModel>();
    
    public static PsbModel getPsbModel(String projectName, String psbName)
    {
    	PsbModel retVal = null;
    	
    	String keyStr = buildKeyStr(projectName,psbName);
    	
    	retVal = psbCache.get(keyStr);
    	
    	return retVal;
    }
    
    /**
     * A second put for the same project and PSB name overwrites the first model.
     */
    public static void putPsbModel(PsbModel psbModel, String projectName, String psbName)
    {
    	String keyStr = buildKeyStr(projectName,psbName);
    	
    	psbCache.put(keyStr, psbModel);
    }
    
    public static PsbModel removePsbModel(String projectName, String psbName)
    {
    	PsbModel retVal = null;
    	
    	String keyStr = buildKeyStr(projectName,psbName);
    	
    	retVal = psbCache.remove(keyStr);
    	
    	return retVal;
    }
    
    /**
     * Project "P1" and PSB "PSB01" give the key "P1:PSB01".
     */
    public static String buildKeyStr(String projectName, String psbName)
    {
    	String retVal = projectName + ":" + psbName;
    	
    	return retVal;
    }
    
    public static void clearCache()
    {
    	psbCache.clear();
    }
}
