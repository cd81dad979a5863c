package com.ibm.im.ims.catalog.ui.view.nav;

public class CatalogNameSorter {

	public static final String COPYRIGHT =
		"Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014." +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or" +
		" disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	public CatalogNameSorter() {
		super();
	}
	
}
