package com.ibm.im.ims.workbench.importWizards;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.StatementSet;

import java.io.ByteArrayOutputStream;

public class DbdToImport {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private String dbdName;

	private StatementSet sSet;

	private DbdModel dbdModel = null;

	private IMSSourceImporter importer = null;

	public DbdToImport(String dbdName, StatementSet sSet) throws ModelException {
		this.dbdName = dbdName;
		this.sSet = sSet;
	}

	public DbdToImport(DbdModel dbdModel, StatementSet sSet) throws ModelException {
		this.dbdModel = dbdModel;
		this.sSet = sSet;
	}

	public String getDbdName() {
		// A model, once set, takes precedence over the name given at construction.
		return dbdModel == null ? dbdName : dbdModel.getDBDName();
	}

	public String getPath() {
		return sSet == null ? null : sSet.filePath;
	}

	public String toString() {
		// This returns only the constructor name and is null when the object was built from a
		// DbdModel.
		return dbdName;
	}

	/**
	 * After we've chosen which DBDs to import, we could have a source file that
	 * has already been processed by the IMSSourceImporter (in which case it
	 * will already have a dbdModel set)
	 * 
	 * If not, we need to process it using the IMSSourceImporter using the
	 * statementSet.
	 * 
	 *
	 * @return the DBD model
	 * @throws ModelException 
	 * @throws ImporterException 
	 */
	public DbdModel getDbdModel() throws ImporterException, ModelException {
		DbdModel retVal = null;
		// Without a cached model, each call parses sSet again with a new importer. The result is
		// not stored, and getImporter then returns that latest importer.
		if (dbdModel == null) {
			importer = new IMSSourceImporter();
			retVal = (DbdModel) importer.processStatementSet(sSet);
		} else
			retVal = dbdModel;
		return retVal;
	}

	public void setDbdModel(DbdModel dbdModel) {
		this.dbdModel = dbdModel;
	}

	public ByteArrayOutputStream getContents() {
		// This throws NullPointerException when sSet is null, whereas getPath guards against that
		// case.
		return sSet.contents;
	}

	public IMSSourceImporter getImporter() {
		return importer;
	}

	public void setImporter(IMSSourceImporter importer) {
		this.importer = importer;
	}

}
