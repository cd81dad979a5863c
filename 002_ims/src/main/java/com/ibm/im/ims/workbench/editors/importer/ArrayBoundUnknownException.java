package com.ibm.im.ims.workbench.editors.importer;

/**
 * 
 * Class ArrayBoundUnknownException.
 * 
 *
 */
public class ArrayBoundUnknownException {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
}
