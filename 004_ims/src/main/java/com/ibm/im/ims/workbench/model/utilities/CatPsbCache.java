/*
 * Keeps PsbModel objects in one static HashMap shared across the whole process. Each entry is
 * keyed by host, port, data store name and PSB name. This map is separate from the DBD cache, so
 * the same key string does not clash between the two.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.PsbModel;

import java.util.HashMap;

public class CatPsbCache {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.";  //$NON-NLS-1$
	
	//This map stores ip address, port, data store name and psbName mapping to psbModel
	private static final HashMap<String, PsbModel> psbCache = new HashMap<String, PsbModel>();
	
	public static PsbModel getPsbModel(String ipAddr, String port, String dataStoreName, String psbName)
	{
		PsbModel retVal = null;
		
		String keyStr = buildKeyStr(ipAddr, port, dataStoreName, psbName);
		
		// Returns null both when the key is absent and when null was stored under it.
		retVal = psbCache.get(keyStr);
		
		return( retVal );
	}
	
	public static void putPsbModel(PsbModel psbModel, String ipAddr, String port, String dataStoreName, String psbName)
	{
		String keyStr = buildKeyStr(ipAddr, port, dataStoreName, psbName);
		
		// A later put with the same four parts replaces the earlier model.
		psbCache.put(keyStr, psbModel);
	}
	
	public static PsbModel removePsbModel(String ipAddr, String port, String dataStoreName, String psbName)
	{
		PsbModel retVal = null;
		
		String keyStr = buildKeyStr(ipAddr, port, dataStoreName, psbName);
		
		retVal = psbCache.remove(keyStr);
		
		return( retVal );
	}
	
	/**
	 * Joins the four parts with ":". For example ("hostA", "5555", "IMS1", "PSB1") gives
	 * "hostA:5555:IMS1:PSB1", and a null part appears as "null".
	 */
	public static String buildKeyStr(String ipAddr, String port, String dataStoreName, String psbName)
	{
		String retVal = ipAddr + ":" + port + ":" + dataStoreName + ":" + psbName;
		
		return( retVal );
	}
	
	public static void clearCache()
	{
		psbCache.clear();
	}
	

}
