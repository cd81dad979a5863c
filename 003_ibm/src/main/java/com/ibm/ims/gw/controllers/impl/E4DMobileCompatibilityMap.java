/*
 * Maps each client version string to the server builds known to work with it, each entry holding a
 * build number, a model version and an external version. buildCompatMap fills the table on the
 * first getCompatMap call, and later calls return that same map.
 * GatewayPingController.checkServerVersion reads only the vector stored under CURRENT_E4D_VERSION.
 * It parses each entry's model version as an integer, compares it with the server's, and accepts a
 * server whose build number equals an entry's.
 */
package com.ibm.ims.gw.controllers.impl;

import java.util.HashMap;
import java.util.Vector;

public class E4DMobileCompatibilityMap {
	public static final String CURRENT_E4D_VERSION = "3.2.1.9"; //$NON-NLS-1$
	
	
	/**
	 * Built lazily on first use; the lazy check is synchronized, so the map is built only once
	 * and callers see it complete.
	 */
	private static HashMap<String, Vector<MobileServerBuildModelVersion>> compatMap = null;
	
	/**
	 * Assigns a fresh map on every call, so it is only run from getCompatMap under its null check.
	 * Vectors keep insertion order, and checkServerVersion remembers the last build with a
	 * matching model version, so the order of the add calls matters.
	 */
	private static void buildCompatMap() {
		compatMap = new HashMap<String, Vector<MobileServerBuildModelVersion>>();
		
		Vector<MobileServerBuildModelVersion> e4d3114Mobile = new Vector<MobileServerBuildModelVersion>();
		// The external version is null here; checkServerVersion passes it into the
		// DOWN_LEVEL_MOBILE message only when the server's model version is lower than the
		// entry's.
		e4d3114Mobile.add(new MobileServerBuildModelVersion("201503261927", "1", null));//$NON-NLS-1$ //$NON-NLS-2$
		compatMap.put("3.1.1.4", e4d3114Mobile);//$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3115Mobile = new Vector<MobileServerBuildModelVersion>();
		e4d3115Mobile.add(new MobileServerBuildModelVersion("201503261927", "1", null));//$NON-NLS-1$ //$NON-NLS-2$
		compatMap.put("3.1.1.5", e4d3115Mobile);//$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3200Mobile = new Vector<MobileServerBuildModelVersion>();
		// Model versions must parse with Integer.valueOf, or checkServerVersion fails with
		// NumberFormatException while reading this entry.
		e4d3200Mobile.add(new MobileServerBuildModelVersion("201510071647", "2", "3.2.0.0"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		compatMap.put("3.2.0.0", e4d3200Mobile); //$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3210Mobile = new Vector<MobileServerBuildModelVersion>();
		e4d3210Mobile.add(new MobileServerBuildModelVersion("201512040912", "2", "3.2.1.0"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Both builds share model "2", so for a server at model 2 with another build number the
		// warning names 201603301242, the later of the two.
		e4d3210Mobile.add(new MobileServerBuildModelVersion("201603301242", "2", "3.2.1.0"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		compatMap.put("3.2.1.0", e4d3210Mobile); //$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3212Mobile = new Vector<MobileServerBuildModelVersion>();
		e4d3212Mobile.add(new MobileServerBuildModelVersion("201606221614", "3", "3.2.1.2"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		compatMap.put("3.2.1.2", e4d3212Mobile); //$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3214Mobile = new Vector<MobileServerBuildModelVersion>();
		e4d3214Mobile.add(new MobileServerBuildModelVersion("20161028000", "4", "3.2.1.4"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		compatMap.put("3.2.1.4", e4d3214Mobile); //$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3216Mobile = new Vector<MobileServerBuildModelVersion>();
		e4d3216Mobile.add(new MobileServerBuildModelVersion("201612071632", "4", "n/a"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		compatMap.put("3.2.1.6", e4d3216Mobile); //$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3218Mobile = new Vector<MobileServerBuildModelVersion>();
		e4d3218Mobile.add(new MobileServerBuildModelVersion("201703131319", "4", "n/a"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		compatMap.put("3.2.1.8", e4d3218Mobile); //$NON-NLS-1$
		
		Vector<MobileServerBuildModelVersion> e4d3219Mobile = new Vector<MobileServerBuildModelVersion>();
		e4d3219Mobile.add(new MobileServerBuildModelVersion("201704121038", "4", "n/a"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		compatMap.put("3.2.1.9", e4d3219Mobile); //$NON-NLS-1$
	}
	
	/**
	 * Returns the shared mutable map itself, so any caller that changes it changes it for every
	 * other caller.
	 */
	public static synchronized HashMap<String, Vector<MobileServerBuildModelVersion>> getCompatMap() {
		if (compatMap == null) {
			buildCompatMap();
		}
		return compatMap;
	}
	
}
