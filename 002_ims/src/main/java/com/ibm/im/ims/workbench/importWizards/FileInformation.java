/*
 * Holds a DBD model together with a flag telling whether its source counts as valid.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.im.ims.workbench.model.DbdModel;

public class FileInformation {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private DbdModel dbdModel;
	
	private boolean isValidSource;
	
	/**
	 * No constructor argument or setter writes this field, so isPSB() returns false.
	 */
	private boolean isPSB;
	

	/**
	 * Stores the model and the flag as given, with no checks.
	 */
	public FileInformation(DbdModel dbdModel, boolean isValidSource) {
		super();
		this.dbdModel = dbdModel;
		this.isValidSource = isValidSource;
	}


	public DbdModel getDbdModel() {
		return dbdModel;
	}
	
	public void setDbdModel(DbdModel dbdModel) {
		this.dbdModel = dbdModel;
	}
	
	public boolean isValidSource() {
		return isValidSource;
	}
	
	public boolean isPSB()
	{
		return (isPSB);
	}
	
	public void setValidSource(boolean isValidSource) {
		this.isValidSource = isValidSource;
	}
}
