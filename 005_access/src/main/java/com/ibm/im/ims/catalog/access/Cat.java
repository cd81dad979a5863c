package com.ibm.im.ims.catalog.access;

/**
 * This class is used for the license text.
 */
public class Cat {
	/** license text. */
	public static final String COPYRIGHT = "Licensed Material - Property of Contoso. 5655-TDA (C) Copyright Contoso Ltd 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd";
}
