package com.ibm.im.ims.workbench.dtp;

import org.eclipse.datatools.connectivity.drivers.jdbc.JDBCPasswordPropertyPersistenceHook;

/**
 * Adds nothing of its own; it only gives the inherited JDBC password persistence behaviour a name
 * in this package.
 */
public class GenericDBPropertiesPersistenceHook extends JDBCPasswordPropertyPersistenceHook {

	public final static String COPYRIGHT =

	"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

}
