/*
 * Keeps one shared map from string keys to Connection objects, created on the first getInstance
 * call and returned on every later call.
 */
package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.ims.connect.Connection;

import java.util.HashMap;

public class IconapiConnectionCache {
	
	private static HashMap<String, Connection> singletonCache = null;
	
	public static HashMap<String, Connection> getInstance() {
		// Null only until the first call; after that, every caller gets the same map.
		if(singletonCache == null)
			singletonCache = new HashMap<String, Connection>();
		return singletonCache;
	}
}
