package com.ibm.im.ims.transaction.model.utilities;

import java.util.HashMap;

/**
 * singleton class to store password map
 */
public class PasswordMap {
	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; 
	/**
	 * Created lazily and shared; the constructor is public, so other instances are still possible.
	 */
	private static PasswordMap passwordMap = null;
	private HashMap<String, String> passwords;

	public PasswordMap() {
		passwords = new HashMap<String, String>();
	}
	
	/**
	 * The internal map itself is returned; callers read and change the passwords through it.
	 */
	public HashMap<String, String> getPasswordValues(){
		return passwords;
	}

	/**
	 * ensure only one copy of this class is created
	 * 
	 * @return PasswordMap
	 */
	public static synchronized PasswordMap getSingletonInstance() {
		if (passwordMap == null)
			passwordMap = new PasswordMap();

		return passwordMap;
	}
	

}
