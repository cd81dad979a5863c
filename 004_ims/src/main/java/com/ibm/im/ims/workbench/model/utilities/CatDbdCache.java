/*
 * Keeps DbdModel objects in one static HashMap shared across the whole process. Each entry is
 * keyed by host, port, data store name and DBD name. Entries stay until they are removed one by
 * one or clearCache empties the map.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.DbdModel;

import java.util.HashMap;

public class CatDbdCache {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Acme Systems 2017. All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.";  //$NON-NLS-1$
	
	//This map stores ip address, port, data store name and dbdName mapping to dbdModel
	private static final HashMap<String, DbdModel> dbdCache = new HashMap<String, DbdModel>();
	
	public static DbdModel getDbdModel(String ipAddr, String port, String dataStoreName, String dbdName)
	{
		DbdModel retVal = null;
		
		String keyStr = buildKeyStr(ipAddr, port, dataStoreName, dbdName);
		
		// Returns null both when the key is absent and when null was stored under it.
		retVal = dbdCache.get(keyStr);
		
		return( retVal );
	}
	
	public static void putDbdModel(DbdModel dbdModel, String ipAddr, String port, String dataStoreName, String dbdName)
	{
		String keyStr = buildKeyStr(ipAddr, port, dataStoreName, dbdName);
		
		// A later put with the same four parts replaces the earlier model.
		dbdCache.put(keyStr, dbdModel);
	}
	
	public static DbdModel removeDbdModel(String ipAddr, String port, String dataStoreName, String dbdName)
	{
		DbdModel retVal = null;
		
		String keyStr = buildKeyStr(ipAddr, port, dataStoreName, dbdName);
		
		retVal = dbdCache.remove(keyStr);
		
		return( retVal );
	}
	
	/**
	 * Joins the four parts with ":". For example ("hostA", "5555", "IMS1", "DBD1") gives
	 * "hostA:5555:IMS1:DBD1", and a null part appears as "null". Callers in this class pass the
	 * DBD name as the last part.
	 */
	public static String buildKeyStr(String ipAddr, String port, String dataStoreName, String psbName)
	{
		String retVal = ipAddr + ":" + port + ":" + dataStoreName + ":" + psbName;
		
		return( retVal );
	}
	
	public static void clearCache()
	{
		dbdCache.clear();
	}
	

}
