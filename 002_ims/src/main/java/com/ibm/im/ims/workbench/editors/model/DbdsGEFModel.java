package com.ibm.im.ims.workbench.editors.model;

import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.MissingDBDException;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

/**
 * Class DbdsGEFModel represents a list of DBDs managed by this editor. The list
 * is created with a single DBD.
 */
public class DbdsGEFModel implements DbdOrPcbList {
	/**
	 * Holds exactly one entry from construction; nothing here adds more.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private Vector<DbGEFModel> dbdList = new Vector<DbGEFModel>();
	
	/**
	 * 
	 * @param dbdModel
	 * @param projectName
	 * @throws InvalidDBDSourceException
	 * @throws MissingDBDException
	 * @throws ModelException
	 */
	public DbdsGEFModel(DbdModel dbdModel, String projectName) throws InvalidDBDSourceException, MissingDBDException, ModelException {
		// The model is built with two null arguments; any of the three listed exceptions aborts
		// construction.
		dbdList.addElement(new DbGEFModel(null, null, dbdModel, projectName));
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.editors.model.DbdOrPcbList#getList()
	 */
	@Override
	public Vector<DbGEFModel> getList() {
		// Returns the live Vector, so callers' changes alter this list.
		return dbdList;
	}
}
