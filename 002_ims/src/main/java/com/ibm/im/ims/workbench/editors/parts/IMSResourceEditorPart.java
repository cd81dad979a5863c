/*
 * Declares one accessor so each edit part can return the database model it belongs to, whatever
 * model object it draws.
 */
package com.ibm.im.ims.workbench.editors.parts;

import com.ibm.im.ims.workbench.editors.model.DbGEFModel;

public interface IMSResourceEditorPart {
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$
	public DbGEFModel getDbGefModel();
}
