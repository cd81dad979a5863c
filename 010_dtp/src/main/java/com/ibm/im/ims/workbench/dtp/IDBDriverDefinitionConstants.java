package com.ibm.im.ims.workbench.dtp;

import org.eclipse.datatools.connectivity.drivers.jdbc.IJDBCDriverDefinitionConstants;

/**
 * Declares no members of its own, so every driver definition constant comes from the inherited
 * JDBC interface.
 */
public interface IDBDriverDefinitionConstants extends IJDBCDriverDefinitionConstants {

    public final static String COPYRIGHT =

        "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights "
            + "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
