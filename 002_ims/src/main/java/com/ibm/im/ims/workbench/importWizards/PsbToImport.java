/*
 * Wraps one PSB to import, either as a name plus its statement set or as an already built
 * PsbModel. The name, path and contents come from whichever of the two is present, and a model is
 * built from the statement set on demand.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.StatementSet;

import java.io.ByteArrayOutputStream;

public class PsbToImport {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private String psbName;
	private StatementSet sSet;
	private PsbModel psbModel = null;
	
	/**
	 * The model is built later by getPsbModel or supplied through setPsbModel.
	 */
	public PsbToImport(String psbName, StatementSet sSet) throws ModelException{
		this.sSet = sSet;
		this.psbName = psbName;
	}
	public PsbToImport(PsbModel psbModel, StatementSet sSet){
		this.psbModel = psbModel;
		this.sSet = sSet;
	}
	public void setPsbModel(PsbModel psbModel){
		this.psbModel = psbModel;
	}
	public String getName(){
		// A stored model's name takes precedence over the name passed to the constructor.
		if(psbModel == null){
			return psbName;
		} else {
			return psbModel.getPsbName();
		}
	}
	/**
	 * @return the path
	 */
	public String getPath() {
		// Null when the object was built without a statement set.
		if(sSet == null){
			return null;
		} else {
			return sSet.filePath;
		}
	}
	/**
	 * @return the PSB model
	 * @throws ImporterException 
	 * @throws ModelException 
	 */
	public PsbModel getPsbModel() throws ImporterException, ModelException {
		PsbModel retVal = null;
		// Without a stored model, the statement set is parsed on every call; the result is
		// returned but not kept in psbModel.
		if(psbModel == null){
			IMSSourceImporter importer = new IMSSourceImporter();
			retVal = (PsbModel)importer.processStatementSet(sSet);
		} else {
			retVal = psbModel;
		}
		return retVal;
	}
	public ByteArrayOutputStream getContents() {
		return sSet.contents;
	}
}
