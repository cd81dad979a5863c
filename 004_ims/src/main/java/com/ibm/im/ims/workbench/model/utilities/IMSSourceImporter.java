/*
 * Builds DbdModel and PsbModel objects from DBD and PSB source statements. A StatementSetReader
 * splits a resource into StatementSet groups. Each set is routed by whether it holds a PSBGEN or a
 * DBD statement to importPsb or importDbd; these build the whole model through the handle* methods
 * and then check that the generation statement and END are present. Callers either import a file
 * in one go with importImsResource, or stream it with setImportResourcePath, hasMoreModels (which
 * parses one set ahead into currentModel) and getNextResourceModel (which hands that model over
 * and clears it). The segment, field, PCB and SENSEG readers walk the statement list by index, so
 * the order of statements in a set decides which segment, map, logical child or senseg a later
 * statement attaches to.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.metadata.dbd.RecfmType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.metadata.psb.AccessFPIndexType;
import com.ibm.im.ims.metadata.psb.IndicesType;
import com.ibm.im.ims.metadata.psb.PseloptType;
import com.ibm.im.ims.metadata.psb.SenfldType;
import com.ibm.im.ims.metadata.psb.SensegType;
import com.ibm.im.ims.metadata.psb.SsptrSensitivityType;
import com.ibm.im.ims.metadata.psb.SsptrType;
import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.FieldModelImpl;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.SysRelFieldModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Creates DBD and PSB model objects from the statements of an IMS source resource.
 */
public class IMSSourceImporter {
	
	public final static String COPYRIGHT =   
    "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2017. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Shared by every instance; each error path passes its exception to logger.throwing just
	 * before throwing it, so failures are logged even when a caller catches them.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * Created or emptied at the start of each importReferencedDBD call and returned by
	 * getWarnings; it stays null until that method first runs.
	 */
	private Vector<ImporterException> warnings;

    /**
     * Reset to false when setImportResourcePath installs a new reader and set true once
     * hasMoreModels produces a model from it; while true, getImporterExceptions returns null
     * instead of the collected list.
     */
    private boolean modelFoundInFile = false;
    
    /**
     * Name from the most recent DFSMAP statement. FIELD statements with CASENAME look up their map
     * by this name, so a DFSMAP must come before the FIELDs of its cases. It is instance state and
     * is not reset between segments or between DBDs.
     */
    private String			currMapName;
	
	/**
	 * Cursor into the EXIT token list used only by handleExit; it is set to zero at the start of
	 * each EXIT list and advanced once per token, plus once more when the token after '(' is
	 * skipped.
	 */
	private int exitParmCount;
	
	/** Reader used to pull statement data from the file the model is being imported from */
    private StatementSetReader currentSSReader = null;
    /** If a model was imported, this is the value of that model */
    private IImsResourceModel currentModel = null;
    /** Exceptions encountered while importing models */
    private Vector<ImporterException> importerExceptions = null;
    
	private static final int EXITNAME = 1001;
	private static final int ASTRIXNAME = 1002;
	/**
	 * Values for handleExit's cascadeState: INSIDECASCADE holds while tokens lie between '('
	 * CASCADEOPTIONS and ')', so KEY, PATH and DATA set the cascade flags; OUTSIDECASCADE makes
	 * the same tokens set the exit's own flags.
	 */
	private static final int INSIDECASCADE = 1003;
	private static final int OUTSIDECASCADE = 1004;
	
	/**
	 * Starting with no reader makes hasMoreModels return false until setImportResourcePath is
	 * called.
	 */
	public IMSSourceImporter () {
		currentSSReader = null;
	}
	
	/**
	 * Use this method to get all the statement sets from the resource 
	 * @param filePath is path of the IMS import resource file
	 * @return a arraylist of StatementSet objects 
	 * @throws IOException if there was a problem accessing the file
	 * @throws ImporterException if there's a problem reading the statements from the resource
	 */
	public ArrayList<StatementSet> createStatementSets(String filePath) throws IOException, ImporterException {
		// A fresh reader is made for each call, so this method shares no state with the streaming
		// reader held in currentSSReader.
		StatementSetReader srdr = new StatementSetReader();
		return srdr.getStatementSet(filePath);
	}
	
	/**
	 * This will prepare the importer to import a IMS dbd or psb 
	 * from the given reader
	 * @param extFileReader reader for the resource contents
	 * @param filePath location of the resource
	 * @throws IOException if there was a problem accessing the file
	 * @throws ImporterException if there was a problem parsing the IMS metadata 
	 */
	public void setImportResourcePath(BufferedReader extFileReader, String filePath) throws IOException, ImporterException{
		// Only this flag is reset; importerExceptions is not cleared here, so exceptions recorded
		// for earlier resources stay in the list.
		modelFoundInFile = false;
		// The reader is only created here; hasMoreModels pulls statement sets from it one at a
		// time.
		currentSSReader = new StatementSetReader(extFileReader, filePath);
	}
	
	/**
	 * Once the importer has been reset, the setImportResourcePath
	 * must be called before asking for next model
	 */
	public void resetSSReader(){
		// currentModel is left as it is, so a model that hasMoreModels already parsed ahead is
		// still reported by hasMoreModels and returned by getNextResourceModel.
		currentSSReader = null;
	}
	
	public String getPath(){
		// currentSSReader is null before setImportResourcePath, after resetSSReader, and after
		// hasMoreModels has reached the end of data or met a severe error; calling this then
		// throws a NullPointerException.
		return currentSSReader.getFilePath();
	}
	
	/** Checks to see if there is another model available */
	public boolean hasMoreModels() throws IOException{
		
		// A model parsed ahead by an earlier call counts as available, so calling this repeatedly
		// without getNextResourceModel parses nothing further.
		boolean retVal = false; //assume we might not have another
		
		//check to see if there is already a next model set
		if (currentModel != null) { //if next model is set, there is another
			return true;
		} else if (currentSSReader == null) { //nope, so check to see if there is a reader to read from
			return false; //no model, no reader, so no, there is not another model
		}
		
		// Keeps reading sets until one yields a model, the reader runs out, or a severe error
		// occurs; non-severe import errors are recorded and skipped.
		boolean needNextModel = true;
		while (needNextModel) {
			try {
				if (currentSSReader.hasMoreStatementSets()) { //reader has more data so read
					StatementSet currSS = currentSSReader.nextStatementSet();
					// processStatementSet either returns a model or throws, and an
					// ImporterException from any part of the DBD or PSB build lands in the catch
					// below.
					currentModel = processStatementSet(currSS);
					if (currentModel != null) {
						needNextModel = false; //we have a model so we're done
						modelFoundInFile = true;
						retVal = true;
					}
				} else { //no more data in reader
					needNextModel = false;           //no more models so stop processing
					// Dropping the reader makes every later call return false straight away from
					// the null check above.
					currentSSReader = null;          //we're done with the reader too
				}
			} catch (ImporterException e) { //problem importing model
				// Created lazily on the first failure and never cleared in this class, so it
				// collects every failure across calls and resources.
				if (importerExceptions == null) { importerExceptions = new Vector<ImporterException>(); }
				importerExceptions.add(e); //add exception to the list
				// Only SEVERE ends the file. Exceptions of other severity, such as the WARNING
				// ones raised for PCB and SENSEG problems, are recorded and the loop moves to the
				// next set. For a file of three sets where the second has a DB PCB with neither
				// DBDNAME nor NAME, the first call returns the first model, and the second call
				// records the warning for set two and returns true with set three's model.
				if (e.getErrorCode() == ImporterException.SEVERITY.SEVERE) {
					currentModel = null;
					currentSSReader = null; //kill reader since current file can't be read further
					return false;
				}
			}
		}
	
		return retVal;
	}
	
	public Vector<ImporterException>getImporterExceptions() {
		// Once any model has come from the current resource the collected exceptions are hidden
		// and null is returned; they are returned only while no model has been produced from it.
		if(modelFoundInFile) {
			return null;
		}else {
		return importerExceptions;
	}
	}
	
	
	/**
	 * Get the # of bytes that have been read so far
	 */
	public int getBytesRead() {
		// Reports 0 once the reader has been released, which happens after the last set is read,
		// so progress drops back to 0 at the end of a file.
		if (currentSSReader != null) {
			return currentSSReader.getBytesRead();
		}
		return 0;
	}
	
	/**
	 * Returns the next resource model if there was one. 
	 * If not returns null
	 * @throws ImporterException
	 * @throws IOException
	 */
	public IImsResourceModel getNextResourceModel() throws ImporterException, IOException {
		// Hands over the model parsed ahead by hasMoreModels and clears the slot, so the next
		// hasMoreModels call parses the following set. Calling this twice without hasMoreModels
		// between gives null the second time.
		IImsResourceModel retVal = currentModel;
		currentModel = null;
		return retVal;
	}

	/**
	 * Reads all statement sets from the contents of the given stream.
	 *@param outStream holds the contents being read
	 *@param filePath is path of the IMS import resource file
	 * @return the statement sets of the specified resource
	 * @throws IOException if there was a problem accessing the file
	 * @throws ImporterException if there's a problem reading the statements from the resource
	 */	
	public ArrayList<StatementSet> createStatementSets(ByteArrayOutputStream outStream, String filePath) throws IOException, ImporterException{
		StatementSetReader srdr = new StatementSetReader();
		// Same as the path variant except the reader takes the resource contents from the stream's
		// bytes; filePath and the false flag are passed through to the reader unchanged.
		return srdr.getStatementSets(outStream, filePath, false);
	}

	/**
	 * Imports every statement set of the resource file.
	 * @param filePath is path of the IMS import resource file
	 * @return a vector of resources where each resource is either a DBD or a PSB instance 
	 * @throws IOException if there was a problem accessing the file
	 * @throws ImporterException if there's a problem reading the statements from the resource
	 */	
	public Vector<IImsResourceModel> importImsResource(String filePath) throws IOException, ImporterException{
		// Parses every set eagerly; unlike the streaming path, the first failing set aborts the
		// whole import and no partial result is returned.
		StatementSetReader srdr = new StatementSetReader();
		ArrayList<StatementSet> statementSets = srdr.getStatementSet(filePath);
		try {
			//vector of new DBD/PSB objects to be returned
			Vector<IImsResourceModel> retVal = processStatementSets(statementSets);
			return retVal;
		} catch (ModelException e) {
			// ModelException from the model setters is wrapped so callers of this method only
			// handle ImporterException and IOException.
			throw new ImporterException(e);
		}
	}	
	
	/**
	 * Gets called from importImsResource(String). Turns each statement set into a DBD or PSB model.
	 * @throws ModelException 
	 */
	private Vector<IImsResourceModel> processStatementSets(ArrayList<StatementSet> statementSets) throws ImporterException, ModelException {
		StatementSet sSet;
		//virtually always only one statement,				
		//but lets play it safe and assume there are multiple of each type
		Iterator<StatementSet> sSetIter = statementSets.iterator();
		Vector<IImsResourceModel> retVal = new Vector<IImsResourceModel>();
		while(sSetIter.hasNext()) {
			sSet = sSetIter.next();
			// PSBGEN is tested before DBD, so a set holding both is imported only as a PSB. The
			// same routing and error messages are repeated in processStatementSet, so a change to
			// one belongs in both.
			if (sSet.getStatementByType("PSBGEN") != null) {
				PsbModel currPsb = importPsb(sSet);
				retVal.add(currPsb);
			} else if (sSet.getStatementByType("DBD") != null) {
				DbdModel currDbd = importDbd(sSet);
				retVal.add(currDbd);
			} else {
				Object[] inserts = new Object[1];
				String errorMsg = null;
				// The error quotes the first statement's contents when the set has any; an empty
				// set is reported by its file path instead, with a different message key.
				if (sSet.statements.size() >= 1) {
					String stmtContents = ((Statement)sSet.statements.get(0)).getStatementContents();
					inserts[0] = stmtContents;
					errorMsg = WorkbenchModelBundle.getError().getString("IMPORT_WIZ_006", inserts);
				} else {
					inserts[0] = sSet.filePath;
					errorMsg = WorkbenchModelBundle.getError().getString("IMPORT_WIZ_013", inserts);
				}
				throw new ImporterException(errorMsg, ImporterException.SEVERITY.SEVERE);
			}
		}
		
		return retVal;
	}

	/**
	 * Routes one set like processStatementSets and wraps any ModelException, so hasMoreModels only
	 * needs to catch ImporterException. A set with neither PSBGEN nor DBD is reported as SEVERE,
	 * which makes hasMoreModels abandon the rest of the file rather than skip the set.
	 */
	public IImsResourceModel processStatementSet(StatementSet sSet) throws ImporterException {
		IImsResourceModel retVal = null;
		try {
			if (sSet.getStatementByType("PSBGEN") != null) {
				retVal = importPsb(sSet);
			} else if (sSet.getStatementByType("DBD") != null) {
				retVal = importDbd(sSet);
			} else {
				Object[] inserts = new Object[1];
				String errorMsg = null;
				if (sSet.statements.size() >= 1) {
					String stmtContents = ((Statement)sSet.statements.get(0)).getStatementContents();
					inserts[0] = stmtContents;
					errorMsg = WorkbenchModelBundle.getError().getString("IMPORT_WIZ_006", inserts);
				} else {
					inserts[0] = sSet.filePath;
					errorMsg = WorkbenchModelBundle.getError().getString("IMPORT_WIZ_013", inserts);
				}
				throw new ImporterException(errorMsg, ImporterException.SEVERITY.SEVERE);
			}
		} catch (ModelException ex) {
			throw new ImporterException (ex);
		}
		return retVal;
	}
	
	/**
	 * Perform a quick parse on the passed file to see if there is a DBD in it. If a DBD
	 * is found, a partially parsed DbdModel holding its name and access type is
	 * returned. This processing is not as thorough as the standard importDbd() and
	 * should only be used when a quick response is needed.
	 * 
	 * @param filePath the location of the file to read
	 * @return a DbdModel if one is found, null otherwise
	 * @throws IOException if there was a problem accessing the file
	 * @throws ImporterException if there's a problem reading the statements from the resource
	 */
	public DbdModel quickDBDParse(String filePath) throws IOException, ImporterException {
		DbdModel newDbd = null;
			
		//have reader gather statements from indicated file
		StatementSetReader srdr = new StatementSetReader();
		// getQuickStatementSet reports whether DBD statements were found; the name and access type
		// are then read back from the reader itself rather than from a statement set, so nothing
		// else of the DBD is parsed.
		if (srdr.getQuickStatementSet(filePath)) { //statements for a DBD are found
			try {
				newDbd = new DbdModel();
				newDbd.setAccessType(srdr.getAccessType());
			} catch (ModelException e) {
				throw new ImporterException (e);
			}
			// The partial flag tells users of the model that only name and access type are filled;
			// no datasets, segments or other DBD keywords are present.
			newDbd.setPartiallyParsed(true);
			newDbd.setDbdName(srdr.getDbdName());
		}
		
		return newDbd;
	}
	
    /**
	 * Imports the DBD from the first statement set of the resource file
	 * @param filePath is path of the IMS import resource file
	 * @return the DBD of the first statement set, null if there is none 
	 * @throws IOException if there was a problem accessing the file
	 * @throws ImporterException if there's a problem reading the statements from the resource
	 */	
	public DbdModel importReferencedDBD(String filePath) throws IOException, ImporterException{
		
		// Emptied on every call, so getWarnings reflects only the latest referenced DBD import.
		if(warnings == null) {
			warnings = new Vector<ImporterException>();
		} else {
			warnings.clear();
		}

		
		DbdModel newDbd = null;
	
		//have reader gather statements from indicated file
		StatementSetReader srdr = new StatementSetReader();
		ArrayList<StatementSet> statementSets = srdr.getStatementSet(filePath);
		StatementSet sSet = null;
		// Only the first set is imported and any later sets in the file are ignored; a file with
		// no sets yields null.
		if (statementSets.size() > 0) {
			sSet = statementSets.get(0); //pick first statementset for this DBD 
			try {
				newDbd = importDbd(sSet);
			} catch (ModelException e) {
				throw new ImporterException (e);
			}
		} 
		
		return newDbd;
		
	}
	
	/**
	 * Creates a new dbd object based on StatementSet for it
	 * @param sSet Statement set for this dbd include DBD, DATASET(s), SEG's, LCHILD's, etc.
	 * @return new dbd object 
	 * @throws ImporterException if the statement set contains invalid or incomplete information
	 */
	private DbdModel importDbd(StatementSet sSet) throws ImporterException, ModelException{
		
		//top level parse to dbd
		DbdModel newDbd = handleDbd(sSet);
		

		// handleDbd has already built the whole model, so a set missing DBDGEN or END fails only
		// after every DATASET, SEGM and FIELD statement in it has been parsed and validated.
		boolean endReached,dbdgenEncountered;
		endReached = dbdgenEncountered = false;
	
		//check that DBDGEN and END are present
		for (int i = 0; i < sSet.statements.size(); i++) {
			Statement tempS = (Statement)sSet.statements.elementAt(i);
			// A null entry met before END has been seen ends the import with WBIE001 naming the
			// DBD.
			if (tempS == null) {
				if (!endReached) {
					Object[] inserts = new Object[1];
					inserts[0] = newDbd.getDBDName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE001", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
			}
			// Types are compared with equals, so statement types must match the constant names
			// exactly, including case.
			if (tempS.type.equals(DBDConstants.DBDGEN.toString())) {
				dbdgenEncountered = true;
			}
			if (tempS.type.equals(DBDConstants.END.toString())) {
				endReached = true;
			}
		}
		// A missing DBDGEN is reported ahead of a missing END; both use WBIE007 with the missing
		// statement's name as the first insert and the DBD name as the second.
		if (!dbdgenEncountered) {
			Object[] inserts = new Object[2];
			inserts[0] = DBDConstants.DBDGEN.toString();
			inserts[1] = newDbd.getDBDName();
			ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE007", inserts));
			logger.throwing(this.getClass().getName(),"",e);
			throw e;
		} else if (!endReached) {
			Object[] inserts = new Object[2];
			inserts[0] = DBDConstants.END.toString();
			inserts[1] = newDbd.getDBDName();
			ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE007", inserts));
			logger.throwing(this.getClass().getName(),"",e);
			throw e;		
		}

		return newDbd;
	}
	/**
	 * Creates a new psb object based on StatementSet for it
	 * @param sSet Statement set for this psb
	 * @return new psb object 
	 * @throws ImporterException if the statement set contains invalid or incomplete information
	 * @throws ModelException 
	 */
	private PsbModel importPsb(StatementSet sSet) throws ImporterException, ModelException{
		
		//top level parse to psb
		PsbModel newPsb = handlePsb(sSet);

		
		// handlePsb has already built every PCB and SENSEG, so PCB and SENSEG errors surface
		// before the PSBGEN and END checks below.
		boolean endReached,psbgenEncountered;
		endReached = psbgenEncountered = false;
	
		//check that PSBGEN and END are present
		for (int i = 0; i < sSet.statements.size(); i++) {
			Statement tempS = (Statement)sSet.statements.elementAt(i);
			// A null entry met before END ends the import with WBIE010 naming the PSB.
			if (tempS == null) {
				if (!endReached) {
					Object[] inserts = new Object[1];
					inserts[0] = newPsb.getPsbName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE010", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
			}
			if (tempS.type.equals(DBDConstants.PSBGEN.toString())) {
				psbgenEncountered = true;
			}
			if (tempS.type.equals(DBDConstants.END.toString())) {
				endReached = true;
			}
		}
		// A missing PSBGEN is reported ahead of a missing END; both use WBIE009 with the missing
		// statement's name and the PSB name.
		if (!psbgenEncountered) {
			Object[] inserts = new Object[2];
			inserts[0] = DBDConstants.PSBGEN.toString();
			inserts[1] = newPsb.getPsbName();
			ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE009", inserts));
			logger.throwing(this.getClass().getName(),"",e);
			throw e;
		} else if (!endReached) {
			Object[] inserts = new Object[2];
			inserts[0] = DBDConstants.END.toString();
			inserts[1] = newPsb.getPsbName();
			ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE009", inserts));
			logger.throwing(this.getClass().getName(),"",e);
			throw e;		
		}
		return newPsb;
	}
	
	
	/**
	 * Get the list of warnings 
	 * @return
	 */
	public Vector<ImporterException> getWarnings() {
		// Returns the vector created or emptied by importReferencedDBD; it is null before that
		// method's first call.
		return warnings;
	}
	
	
	private PsbModel handlePsb(StatementSet sSet) throws ImporterException, ModelException {
		Statement stmt = sSet.getStatementByType("PSBGEN");
		
		// With no PSBGEN statement there is no PSB; processStatementSet calls importPsb only after
		// finding one.
		if (stmt == null) {
			return null;
		}
		
		PsbModel psb = new PsbModel();
		
		// PSBNAME is requested as required (last argument true); every other PSBGEN keyword below
		// is optional and skipped when absent.
		String psbname = stmt.getParameterTokenByName("PSBNAME", 0, 0, true);
		psb.setPsbName(psbname);
		
		String dblevel = stmt.getParameterTokenByName("DBLEVEL", 0, 0, false);
		psb.setDblevel(dblevel);
		
		String lang = stmt.getParameterTokenByName("LANG", 0, 0, false);
		// LANG is matched ignoring case. The four PL/I spellings all map to PL_I, an unrecognised
		// language becomes BLANK, and an absent LANG leaves the language unset.
		if (lang != null) {
			if (lang.equalsIgnoreCase("COBOL")) {
				psb.setLang(DBDConstants.COBOL);
			} else if (lang.equalsIgnoreCase("PLI")) {
				psb.setLang(DBDConstants.PL_I);
			} else if (lang.equalsIgnoreCase("PL1")) {
				psb.setLang(DBDConstants.PL_I);
			} else if (lang.equalsIgnoreCase("PL/I")) {
				psb.setLang(DBDConstants.PL_I);
			} else if (lang.equalsIgnoreCase("PL/1")) {
				psb.setLang(DBDConstants.PL_I);
			}  else if (lang.equalsIgnoreCase("ASSEM")) {
				psb.setLang(DBDConstants.ASSEM);
			} else if (lang.equalsIgnoreCase("JAVA")) {
				psb.setLang(DBDConstants.JAVA);
			} else if (lang.equalsIgnoreCase("PASCAL")) {
				psb.setLang(DBDConstants.PASCAL);
			} else {
				psb.setLang(DBDConstants.BLANK);
			}
		}
		
		String maxq = stmt.getParameterTokenByName("MAXQ", 0, 0, false);
		if (maxq != null) {
			// Integer.valueOf throws NumberFormatException for non-numeric text, and that
			// exception is not turned into an ImporterException here; the same holds for IOASIZE,
			// SSASIZE, IOEROPN and LOCKMAX below.
			psb.setMaxq(Integer.valueOf(maxq));
		}
		
		String cmpat = stmt.getParameterTokenByName("CMPAT", 0, 0, false);
		if (cmpat != null) {
			if (cmpat.equalsIgnoreCase("YES")) {
				psb.setCompat(DBDConstants.Y);
			} else {
				//This will handle NONE, NO or anything other than YES
				psb.setCompat(DBDConstants.N);
			}
		} else { 
			//no CMPAT specified so default it to N
			psb.setCompat(DBDConstants.N);
		}
		
		String ioasize = stmt.getParameterTokenByName("IOASIZE", 0, 0, false);
		if (ioasize != null) {
			psb.setIoAreaSize(Integer.valueOf(ioasize));
		}
		String ssasize = stmt.getParameterTokenByName("SSASIZE", 0, 0, false);
		if (ssasize != null) {
			psb.setSsaSize(Integer.valueOf(ssasize));
		}
		
		// IOEROPN is read as a pair: the first token is the condition code and the second,
		// compared case-sensitively, sets WTOR to Y only for the exact text WTOR.
		// IOEROPN=(451,WTOR) stores code 451 and WTOR Y; IOEROPN=(451) stores the code and leaves
		// WTOR unset.
		String ioeropnn = stmt.getParameterTokenByName("IOEROPN", 0, 0, false);
		if (ioeropnn != null) {
			psb.setIoeropnConditionCode(Integer.valueOf(ioeropnn));
		}
		String ioeropnw = stmt.getParameterTokenByName("IOEROPN", 0, 1, false);
		if (ioeropnw != null) {
			if (ioeropnw.equals("WTOR")) {
				psb.setIoeropnWTOR(DBDConstants.Y);
			} else {
				psb.setIoeropnWTOR(DBDConstants.N);
			}
		}
		
		// OLIC and GSROLBOK accept only the exact upper-case YES or NO; any other value leaves the
		// setting untouched rather than raising an error.
		String olic = stmt.getParameterTokenByName("OLIC", 0, 0, false);
		if (olic != null && olic.equals("YES")) {
			psb.setOnlineDBImageCopy(DBDConstants.Y);
		} else if (olic != null && olic.equals("NO")) {
			psb.setOnlineDBImageCopy(DBDConstants.N);
		}
		
		String gsrolbok = stmt.getParameterTokenByName("GSROLBOK", 0, 0, false);
		if (gsrolbok != null && gsrolbok.equals("YES")) {
			psb.setGsamRollb(DBDConstants.Y);
		} else if (gsrolbok != null && gsrolbok.equals("NO")) {
			psb.setGsamRollb(DBDConstants.N);
		}
		
		String lockmax = stmt.getParameterTokenByName("LOCKMAX", 0, 0, false);
		if (lockmax != null) {
			psb.setMaximumLock(Integer.valueOf(lockmax));
		}
		
		String remarks = stmt.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			psb.setPsbRemarks(remarks);
		}
		
		//we have a psbgen model so now we have to handle the pcbs
		handlePcbs(sSet, psb);
		// handlePcbs has run by this point, so the returned PSB already holds every DB, GSAM and
		// TP PCB with its sensegs.
		return psb;
	}
	
	private DbdModel handleDbd(StatementSet sSet) throws ImporterException, ModelException {
		
		Statement tempS = null;
		
		// All DBD-level keywords come from this single DBD statement; DATASET, AREA and SEGM
		// statements are read from the whole set further down.
		tempS = sSet.getStatementByType("DBD");
		
		DbdModel newDbd = new DbdModel();
		
		// NAME and ACCESS are both requested as required.
		String name = tempS.getParameterTokenByName("NAME", 0, 0, true);
		newDbd.setDbdName(name);
		
		String accessStr = tempS.getParameterTokenByName("ACCESS", 0, 0, true);
		// setAccessType turns the ACCESS text into the DBDConstants value that every later handler
		// branches on, so it must run before any of them.
		newDbd.setAccessType(accessStr);
		
		// For INDEX DBDs the NAME tokens after the first list secondary index DBD names.
		if (newDbd.getAccessType() == DBDConstants.INDEX) {
			handleSecondaryIxDBDNames(tempS, newDbd);
		}
	
		handleAccess(tempS, newDbd);

		handleRmname(tempS, newDbd);

		handlePasswd(tempS, newDbd);

		// A null segment makes handleExit attach the exit routines to the DBD itself instead of a
		// segment.
		handleExit(tempS, newDbd, null);

		
		handleVersion(tempS,newDbd);
		
		handleDbver(tempS,newDbd);
		
		handlePsname(tempS,newDbd);
		
		handleDatxexit(tempS,newDbd);

		handleEncoding(tempS, newDbd);
		
		handleRemarks(tempS, newDbd);
		
		// FPINDEX is only read for INDEX DBDs; other access types ignore it.
		if(newDbd.getAccessType() == DBDConstants.INDEX) {
			handleFpindex(tempS , newDbd);
		}
		
		// AREA statements are read only for DEDB DBDs.
		if (newDbd.getAccessType() == DBDConstants.DEDB) {
			handleArea(sSet, newDbd);
		}
		
		//the method will weed out DATASET statement for specific access types if they
		//shouldn't otherwise be there
		handleDataset(sSet, newDbd); 
		
		// Segments are read after datasets because handleSegments takes the generated dataset
		// labels that handleDataset stored for HDAM and HIDAM, in the same order.
		handleSegments(sSet, newDbd);
		 
		
		return newDbd;
	}
	
	private void handleRemarks(Statement tempS, DbdModel dbd) throws ImporterException{
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) dbd.setRemarks(remarks);
	}
	
	private void handleEncoding(Statement tempS, DbdModel dbd) throws ImporterException {
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) dbd.setEncoding(encoding);
		
	}

	private void handleFpindex(Statement tempS , DbdModel dbd) throws ImporterException {
		String fpIndex = tempS.getParameterTokenByName("FPINDEX", 0, 0, false);
		if (fpIndex != null) dbd.setFPindex(fpIndex);
		
	}
	
	/**
	 * Collects NAME tokens from the second onward until the first missing one, so a gap ends the
	 * list. NAME=(A,B,C) stores [B, C]; a NAME with one token leaves the model's list unset.
	 */
	private void handleSecondaryIxDBDNames(Statement tempS, DbdModel newDbd) throws ImporterException, ModelException {
		String name = null;
		List <String> names = new ArrayList<String>();
		
		int i = 1;  //visit each parm starting with second NAME parm because first is hosting DBD
		do {
			name = tempS.getParameterTokenByName("NAME", 0, i, false);
			if (name != null) names.add(name);
			i++;
		} while (name != null);
		if (names.size() > 0) newDbd.setSecondaryIxDBDNames(names);
		
	}
	
	private void handleDataset(StatementSet sSet, DbdModel newDbd) throws ImporterException, ModelException {
		
		Statement tempS = null;

		// Only the first DATASET statement is returned here; the HDAM and HIDAM branch below loops
		// over the whole set to read each one.
		tempS = sSet.getStatementByType("DATASET");
		if (tempS == null) {
			DBDConstants accessType = newDbd.getAccessType();
			// A missing DATASET raises WBIE007 except for PHDAM, PHIDAM, PSINDEX, DEDB and
			// LOGICAL, which do not need one.
			if(accessType != DBDConstants.PHDAM && 
					accessType != DBDConstants.PHIDAM &&
					accessType != DBDConstants.PSINDEX &&
					accessType != DBDConstants.DEDB &&
					accessType != DBDConstants.LOGICAL) {
				Object[] inserts = new Object[2];
				inserts[0] = "DATASET";
				inserts[1] = newDbd.getDBDName();
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE007", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;				
			}
		} else if (newDbd.getAccessType() == DBDConstants.PHDAM ||
				newDbd.getAccessType() == DBDConstants.PHIDAM ||
				newDbd.getAccessType() == DBDConstants.PSINDEX ||
				newDbd.getAccessType() == DBDConstants.DEDB) {
			//DATASET statements are ignored for these access types
		} else if (newDbd.getAccessType() == DBDConstants.HDAM || newDbd.getAccessType() == DBDConstants.HIDAM) {
			// Labels are tracked on the DBD to skip duplicates; clearing first keeps labels from
			// an earlier call out of this check.
			newDbd.clearExistingLabels();
			// The loop bound is sSet.size while entries come from sSet.statements, so the two are
			// expected to agree.
			for (int i = 0; i < sSet.size; i++){
				tempS = (Statement)sSet.statements.get(i);
				if(tempS.type.equals("DATASET")) {
					String label = tempS.label;
					boolean labelExists = false;
					String generatedLabel = null;
					// A labelled DATASET whose label was already seen is skipped entirely, so only
					// the first DATASET for each label becomes a model. For labels A, B, A the
					// third statement adds nothing.
					if(label != null){
						ArrayList<String> currentLabelsList = newDbd.getExistingLablels();
						for(int j = 0; j < currentLabelsList.size(); j++){
							if(label.equals(currentLabelsList.get(j))){
								labelExists = true;
							}
						}
						if(!labelExists){
							newDbd.addToExistingLabels(label);
						} 
					}else{
						// An unlabelled DATASET gets a label generated by the DBD; handleSegments
						// later reads these generated labels back in the same order, so both loops
						// must visit DATASET statements identically.
						generatedLabel = newDbd.generateDatasetLabel();
					}
					if(!labelExists){
						String dd1name = tempS.getParameterTokenByName("DD1", 0, 0, false);
						String size0 = tempS.getParameterTokenByName("BLOCK", 0, 0, false);
						String cyls = tempS.getParameterTokenByName("SCAN", 0, 0, false);
						// FRSPC supplies two tokens, passed to the model as fbff and fspf in that
						// order.
						String fbff = tempS.getParameterTokenByName("FRSPC", 0, 0, false);
						String fspf = tempS.getParameterTokenByName("FRSPC", 0, 1, false);
						String searcha = tempS.getParameterTokenByName("SEARCHA", 0, 0, false);
						String device = tempS.getParameterTokenByName("DEVICE", 0, 0, false);
						String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
						String size1;
						size1 = tempS.getParameterTokenByName("SIZE", 0, 0, false);
						if (size1 == null) { //fall back to the second SIZE token
							size1 = tempS.getParameterTokenByName("SIZE", 0, 1, false);
						}
						// DD1 is required for each DATASET that is kept (WBIE004); the other
						// keywords may be null and are passed to the model as they are.
						if (dd1name == null) {
							Object[] inserts = new Object[3];
							inserts[0] = "DD1";
							inserts[1] = "DATASET";
							inserts[2] = newDbd.getDBDName();
							ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004", inserts));
							logger.throwing(this.getClass().getName(),"",e);
							throw e;
						}
						HidamDataSetModel dataSet = new HidamDataSetModel(dd1name, size0, size1, cyls, fbff, fspf, searcha, label, device, remarks);
						// The generated label is added to the existing labels only after the model
						// is built, so a later explicit label with the same text is treated as a
						// duplicate.
						if(label == null && generatedLabel != null){
							dataSet.setGeneratedLabel(generatedLabel);
							newDbd.addToExistingLabels(generatedLabel);
						}
						// Called once per kept DATASET, so the model receives the datasets in
						// statement order.
						newDbd.setHidamDataset(dataSet);
					}
				}
			}
		} else if (newDbd.getAccessType() == DBDConstants.MSDB) {
			// MSDB reads only REL and REMARKS, both from the first DATASET statement.
			handleRel(tempS, newDbd);
			handleDatasetRemarks(tempS, newDbd);
		} else {
			// The remaining access types pass through each handler, and each handler checks the
			// access type itself and ignores keywords that do not apply to it.
			handleDd(tempS, newDbd);
			handleOvflw(tempS, newDbd);
			handleBlock(tempS, newDbd);
			handleSize(tempS, newDbd);
			handleRecord(tempS, newDbd);
			handleDevice(tempS, newDbd);		
			// RECFM is read only for GSAM and is required there.
			if (newDbd.getAccessType() == DBDConstants.GSAM) handleRecfm(tempS, newDbd);
			handleDatasetRemarks(tempS, newDbd);
		}
	}
	
	private void handleDevice(Statement tempS, DbdModel dbd) throws ImporterException {
		String device = tempS.getParameterTokenByName("DEVICE", 0, 0, false);
		if (device != null) dbd.setDevice(device);
	}
	
	private void handleDatasetRemarks(Statement tempS, DbdModel dbd) throws ImporterException {
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) dbd.setDatasetRemarks(remarks);
	}

	/**
	 * REL is required for MSDB. NO stores no field name; TERM, FIXED and DYNAMIC store the second
	 * token as the field name; any other value leaves REL unset without error.
	 */
	private void handleRel(Statement tempS, DbdModel dbd) throws ImporterException {
		String rel = tempS.getParameterTokenByName("REL", 0, 0, false);
		if (rel != null) {
			if (rel.equalsIgnoreCase("NO")) {
				dbd.setRel(rel, null);
			} else if (rel.equalsIgnoreCase("TERM")) {
				String fldnm = tempS.getParameterTokenByName("REL", 0, 1, false);
				dbd.setRel(rel, fldnm);
			} else if (rel.equalsIgnoreCase("FIXED")) {
				String fldnm = tempS.getParameterTokenByName("REL", 0, 1, false);
				dbd.setRel(rel, fldnm);
			} else if (rel.equalsIgnoreCase("DYNAMIC")) {
				String fldnm = tempS.getParameterTokenByName("REL", 0, 1, false);
				dbd.setRel(rel, fldnm);
			}					
		} else {
			Object[] inserts = new Object[3];
			inserts[0] = "REL";
			inserts[1] = "DATASET";
			inserts[2] = dbd.getDBDName();
			ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004", inserts));
			logger.throwing(this.getClass().getName(),"",e);
			throw e;
		}		
	}

	private void handleOvflw(Statement tempS, DbdModel dbd) throws ImporterException{
		// OVFLW is read only for HISAM, SHISAM and INDEX.
		if (dbd.getAccessType() == DBDConstants.HISAM || dbd.getAccessType() == DBDConstants.SHISAM  ||
				dbd.getAccessType() == DBDConstants.INDEX ) {
			String ovflw = tempS.getParameterTokenByName("OVFLW", 0, 0, false);
			if (ovflw != null) dbd.setOvflw(ovflw);
		}
	}

	private void handleRecfm(Statement tempS, DbdModel dbd) throws ImporterException{
		String recfm = tempS.getParameterTokenByName("RECFM", 0, 0, false);
		if (recfm != null) {
			dbd.setRecfm(DBDConstants.valueOf(recfm));
		} else {
			Object[] inserts = new Object[3];
			inserts[0] = "RECFM";
			inserts[1] = "DATASET";
			inserts[2] = dbd.getDBDName();
			ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004", inserts));
			logger.throwing(this.getClass().getName(),"",e);
			throw e;
		}
	}
	
	private void handleRecord(Statement tempS, DbdModel dbd) throws ImporterException{
		// RECORD supplies up to two record lengths for HSAM, SHSAM, GSAM, HISAM, SHISAM and INDEX;
		// each is stored only when present.
		if (dbd.getAccessType() == DBDConstants.HSAM  || dbd.getAccessType() == DBDConstants.SHSAM ||
				dbd.getAccessType() == DBDConstants.GSAM || dbd.getAccessType() == DBDConstants.HISAM ||
				dbd.getAccessType() == DBDConstants.SHISAM || dbd.getAccessType() == DBDConstants.INDEX) {
			String reclen1 = tempS.getParameterTokenByName("RECORD", 0, 0, false);
			String reclen2 = tempS.getParameterTokenByName("RECORD", 0, 1, false);
			if (reclen1 != null) dbd.setRECORDReclen1(Integer.valueOf(reclen1));
			if (reclen2 != null) dbd.setRECORDReclen2(Integer.valueOf(reclen2));
		}
	}
	
	private void handleSize(Statement tempS, DbdModel dbd) throws ImporterException{
		// SIZE supplies up to two values for GSAM, HISAM, SHISAM and INDEX; each is stored only
		// when present.
		if (dbd.getAccessType() == DBDConstants.GSAM || dbd.getAccessType() == DBDConstants.HISAM ||
				dbd.getAccessType() == DBDConstants.SHISAM || dbd.getAccessType() == DBDConstants.INDEX) {
			String size1 = tempS.getParameterTokenByName("SIZE", 0, 0, false);
			String size2 = tempS.getParameterTokenByName("SIZE", 0, 1, false);
			if (size1 != null) dbd.setSize1(Integer.valueOf(size1));
			if (size2 != null) dbd.setSize2(Integer.valueOf(size2));
		}
	}
	
	private void handleBlock(Statement tempS, DbdModel dbd) throws ImporterException{
		// For GSAM, HISAM, SHISAM and INDEX a missing blocking factor is stored as -1, and GSAM
		// keeps only the first factor. HSAM and SHSAM get 1 and 1 whatever BLOCK says. BLOCK=(4)
		// on HISAM gives 4 and -1.
		if (dbd.getAccessType() == DBDConstants.GSAM || dbd.getAccessType() == DBDConstants.HISAM ||
				dbd.getAccessType() == DBDConstants.SHISAM || dbd.getAccessType() == DBDConstants.INDEX) {
			String blkfact1 = tempS.getParameterTokenByName("BLOCK", 0, 0, false);
			String blkfact2 = tempS.getParameterTokenByName("BLOCK", 0, 1, false);
			if (blkfact1 != null) {
				dbd.setBLOCKBlkfact1(Integer.valueOf(blkfact1));
			} else {
				dbd.setBLOCKBlkfact1(-1);
			}
			if (dbd.getAccessType() != DBDConstants.GSAM) {
				if (blkfact2 != null) {
					dbd.setBLOCKBlkfact2(Integer.valueOf(blkfact2));
				} else {
					dbd.setBLOCKBlkfact2(-1);
				}
			}
		} else if (dbd.getAccessType() == DBDConstants.HSAM  || dbd.getAccessType() == DBDConstants.SHSAM) {
			dbd.setBLOCKBlkfact1(1);
			dbd.setBLOCKBlkfact2(1);
		}
	}
	
	private void handleDd(Statement tempS, DbdModel dbd) throws ImporterException{
		// DD1 is stored even when null for these types; DD2 only when present.
		if (dbd.getAccessType() == DBDConstants.HSAM  || dbd.getAccessType() == DBDConstants.SHSAM ||
				dbd.getAccessType() == DBDConstants.GSAM || dbd.getAccessType() == DBDConstants.HISAM ||
				dbd.getAccessType() == DBDConstants.SHISAM || dbd.getAccessType() == DBDConstants.INDEX) {
			String ddname1 = tempS.getParameterTokenByName("DD1", 0, 0, false);
			String ddname2 = tempS.getParameterTokenByName("DD2", 0, 0, false);
			dbd.setDdname1(ddname1);
			if (ddname2 != null) dbd.setDdname2(ddname2);
		} 		
	}

	private void handleSegments(StatementSet sSet, DbdModel newDbd) throws ImporterException, ModelException{
		Statement tempS = null;
		// datasetLabel stays null until a DATASET is met, so a SEGM ahead of every DATASET is
		// given a null label.
		String datasetLabel = null;
		// One pass over the set: each DATASET updates the label handed to the SEGM statements
		// after it, and each SEGM is built and placed in the hierarchy.
		DBDConstants dbdAccessType = newDbd.getAccessType();
		int genedLabelCount = 0;
		Boolean segmFound = false;
		for (int i = 0; i < sSet.size; i++){ 
			tempS = (Statement)sSet.statements.get(i);
			// For HDAM and HIDAM a SEGM takes the label of the closest DATASET above it.
			// Unlabelled DATASETs consume generated labels in order: for an unlabelled DATASET,
			// then LABEL=X, then another unlabelled one, the first and third take generated labels
			// 0 and 1.
			if(tempS.type.equals("DATASET") && 
					(dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.HIDAM)) {
				datasetLabel = tempS.label;
				if(datasetLabel == null){
					datasetLabel = newDbd.getGenedDatasetLabels().get(genedLabelCount);
					genedLabelCount++;
				}
			}
			else if ((tempS = (Statement)sSet.statements.get(i)).type.equals("SEGM")) {
				segmFound = true;
				SegmentModel segment = new SegmentModel(newDbd);
				// handleSegment also consumes the FIELD, LCHILD, XDFLD, DFSMAP, DFSCASE and
				// DFSMARSH statements up to the next SEGM; this loop passes over them since they
				// are neither DATASET nor SEGM.
				handleSegment(sSet, i, tempS, segment, newDbd, datasetLabel);

				segment.getName();

				segment.getFieldList(true, true);

				List<MappingModel>mapModels = segment.getMapList();
				for(int j = 0;j < mapModels.size();j++) {
					MappingModel currMapModel = mapModels.get(j);
					List <MappingCaseModel> caseModels = currMapModel.getMapCaseList();
					for (int k = 0; k < caseModels.size(); k++) {
						MappingCaseModel currCaseModel = caseModels.get(k);
						currCaseModel.getFieldList(true);
					}
				}
				// PARENT is read again here, separately from handleSegment, only to place the
				// segment.
				String parentStr = tempS.getParameterTokenByName("PARENT", 0, 0, false);
				if (dbdAccessType != DBDConstants.INDEX) {
					// The first SEGM becomes the root whatever its PARENT says. Each later one
					// must name a parent (WBIE004) that is already in the tree (WBIE014), so
					// parents must come before their children in the source.
					if (newDbd.getRootSegment() == null) {
						newDbd.setRootSegment(segment);
					} else if(parentStr == null || parentStr.length() == 0) {
						Object[] inserts = new Object[3];
						inserts[0] = "PARENT";
						inserts[1] = "SEGM NAME=" + segment.getImsName();
						inserts[2] = newDbd.getDBDName();
						ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004", inserts));
						logger.throwing(this.getClass().getName(),"",e);
						throw e;								
					} else {
						if (!putSegmentInHierarchy(segment, newDbd.getRootSegment(), parentStr)) {
							Object[] inserts = {segment.getImsName()};
							ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE014", inserts));
							logger.throwing(this.getClass().getName(),"",e);
							throw e;								
						}
					}
				} else { //index segments are kept flat, the parent is not used
					// INDEX DBDs keep every segment in a flat list; the first one also becomes the
					// root.
					newDbd.setIndexMultipleSegments(segment);
					if(newDbd.getRootSegment() == null) {
						newDbd.setRootSegment(segment);
					}
				} 
			}
		}
		// A GSAM DBD without SEGM statements gets a synthetic root segment named GSAM SEGMENT.
		if(!segmFound){
			if(dbdAccessType == DBDConstants.GSAM) {
				SegmentModel segment = new SegmentModel(newDbd);
				segment.setSegmentType(DBDConstants.GSAM);
				segment.setName("GSAM SEGMENT");
				newDbd.setRootSegment(segment);
				// The record format comes from the DATASET values stored by handleRecfm, so this
				// depends on handleDataset having run first for GSAM.
				RecfmType recfm = newDbd.getDbd().getAccess().getGsam().getDataSet().getRecfm();
				//default maximum length; variable-length records get a smaller one
				segment.setMaxBytes(Integer.valueOf(32760));
				if(recfm.equals(RecfmType.V) || 
						recfm.equals(RecfmType.VB)) {
					segment.setMaxBytes(Integer.valueOf(32756));
				}
			}
		}
	}

	/**
	 * Recursively searches for potential parent in the hierarchy. When found, segment is added as child
	 * @param segment
	 * @param potentialParent
	 * @param parentStr
	 * @return true if parent found (and segment added), false otherwise
	 */
	private boolean putSegmentInHierarchy(SegmentModel segment,
			SegmentModel potentialParent, String parentStr) {
		// Depth-first search with names compared ignoring case; the first match in pre-order wins,
		// so if two segments share a name the child goes under the one reached first from the
		// root.
		if(potentialParent.getImsName().equalsIgnoreCase(parentStr)) {
			potentialParent.addNewSegment(segment);
			return true;
		} else {
			Iterator<SegmentModel> childIter = potentialParent.getChildSegments().iterator();
			while(childIter.hasNext()) {
				SegmentModel child = childIter.next();
				if(putSegmentInHierarchy(segment, child, parentStr)) {
					return true; //we can bail as soon as the parent is found
				}
			}
		}
		return false;
	}

	/**
	 * Fills the segment from its SEGM statement and the FIELD, DFSMARSH, DFSMAP, DFSCASE,
	 * LCHILD and XDFLD statements that follow it up to the next SEGM.
	 * @param sSet
	 * @param ssIndex position of the SEGM statement
	 * @param tempS the SEGM statement
	 * @param segment
	 * @param newDbd
	 * @param datasetLabel
	 * @throws ModelException 
	 */
	private void handleSegment(StatementSet sSet, int ssIndex,
			Statement tempS, SegmentModel segment, DbdModel newDbd, String datasetLabel) throws ImporterException, ModelException {
		// Dispatches on the DBD access type to the per-type SEGM reader, which sets names and
		// attributes and returns the name used in messages, then scans forward for the segment's
		// child statements.
		DBDConstants dbdAccessType = newDbd.getAccessType();
		String segName = null;
		
		if (dbdAccessType == DBDConstants.LOGICAL) {				
			segment.setSegmentType(DBDConstants.LOGICAL);
			segName = handleLogicalSegment(sSet, ssIndex, tempS, segment, newDbd);
		} else { //non-logical
			if (dbdAccessType == DBDConstants.HDAM) {
				segment.setSegmentType(DBDConstants.HDAM);
				segName = handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd, datasetLabel);
			} else if (dbdAccessType == DBDConstants.HIDAM) {
				segment.setSegmentType(DBDConstants.HIDAM);
				segName = handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd, datasetLabel);
			} else if (dbdAccessType == DBDConstants.PHDAM) {
				segment.setSegmentType(DBDConstants.PHDAM);
				segName = handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd, datasetLabel);
			} else if (dbdAccessType == DBDConstants.PHIDAM) {
				segment.setSegmentType(DBDConstants.PHIDAM);
				segName = handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd, datasetLabel);
			} else if (dbdAccessType == DBDConstants.HISAM) {
				segment.setSegmentType(DBDConstants.HISAM);
				segName = handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd, datasetLabel);
			} else if (dbdAccessType == DBDConstants.SHISAM) {
				segment.setSegmentType(DBDConstants.SHISAM);
				segName = handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd, datasetLabel);
			} else if (dbdAccessType == DBDConstants.HSAM) {
				segment.setSegmentType(DBDConstants.HSAM);
				segName = handleHsamSegment(sSet, ssIndex, tempS, segment, newDbd);
			} else if (dbdAccessType == DBDConstants.SHSAM) {
				segment.setSegmentType(DBDConstants.SHSAM);
				segName = handleHsamSegment(sSet, ssIndex, tempS, segment, newDbd);
			} else if (dbdAccessType == DBDConstants.DEDB) {
				segment.setSegmentType(DBDConstants.DEDB);
				segName = handleDedbSegment(sSet, ssIndex, tempS, segment, newDbd);
			} else if (dbdAccessType == DBDConstants.MSDB) {
				segment.setSegmentType(DBDConstants.MSDB);
				segName = handleMsdbSegment(sSet, ssIndex, tempS, segment, newDbd);
			} else if (dbdAccessType == DBDConstants.INDEX) {
				segment.setSegmentType(DBDConstants.INDEX);
				segName = handleIndexSegment(sSet, ssIndex, tempS, segment, newDbd);
			} else if (dbdAccessType == DBDConstants.PSINDEX) {
				segment.setSegmentType(DBDConstants.PSINDEX);
				segName = handlePsindexSegment(sSet, ssIndex, tempS, segment, newDbd);
			} else if (dbdAccessType == DBDConstants.GSAM) {
				segment.setSegmentType(DBDConstants.GSAM);
				segName = handleGsamSegment(sSet, ssIndex, tempS, segment, newDbd);
			}
		}

		// Process the statements that follow this segment up to the next SEGM
		
		LogicalChildModel lChildType = null;
		// lChildType and fieldModel carry over between statements, so an XDFLD attaches to the
		// latest LCHILD and a DFSMARSH to the latest FIELD of this segment.
		FieldModel fieldModel = null;
		// Scanning starts just after the SEGM statement itself.
		ssIndex++;
		logger.finest("sSet.statements.size(): " + sSet.statements.size());
		while(ssIndex < sSet.statements.size()) {
			logger.finest("ssIndex: " + ssIndex);
			tempS = (Statement)sSet.statements.elementAt(ssIndex);
			if (tempS == null) {
				//do nothing and increment to next statement
			} else {
				String sType = tempS.type;
				// The next SEGM ends this segment's statements. Types are compared ignoring case
				// here, unlike the equals checks in handleSegments.
				if (sType.equalsIgnoreCase("SEGM")) {
					break;
				} else if (sType.equalsIgnoreCase("FIELD")) {
					String fldName = tempS.getParameterTokenByName("NAME", 0, 0, false);
					// Names starting with /SX or /CK make a SysRelFieldModel with start and length
					// zeroed before handleField reads START and BYTES, which can still overwrite
					// them.
					if(fldName != null && 
							(fldName.startsWith("/SX") || fldName.startsWith("/CK"))) {
							fieldModel = new SysRelFieldModel();
							fieldModel.setStartPos(0);
							fieldModel.setBytes(0);
					}else {
						fieldModel = new FieldModelImpl();
					}
					handleField(tempS, fieldModel, newDbd, dbdAccessType);
					
					// A FIELD with CASENAME goes into that case of the map named by the last
					// DFSMAP seen (currMapName); otherwise it belongs directly to the segment.
					String caseName = getCaseName(tempS);
					String parent = getParentFieldName(tempS);
					// A FIELD's PARENT is stored as a placeholder field holding only the name; it
					// is not resolved to the real field here.
					if(parent != null && !parent.isEmpty()) {
						FieldModelImpl dummyParentField = new FieldModelImpl();
						dummyParentField.setName(parent);
						fieldModel.setParentField(dummyParentField);
					}
					
					if(caseName != null) {
						MappingModel mapModel = segment.getMapping(currMapName);
						MappingCaseModel caseModel = mapModel.getMappingCaseModel(caseName);
						caseModel.addField(fieldModel);
					} else {
						segment.addField(fieldModel);
					}
				} else if (sType.equalsIgnoreCase("DFSMARSH")) {
					// A DFSMARSH before any FIELD of this segment is ignored.
					if(fieldModel != null) {
						handleFieldMarshaller(tempS,fieldModel);
					}
				} else if (sType.equalsIgnoreCase("DFSMAP")) {
					handleMap(newDbd, tempS,segment);	
				} else if (sType.equalsIgnoreCase("DFSCASE")) {
					handleCase(newDbd, tempS,segment);	
				} else if (sType.equalsIgnoreCase("LCHILD")) {
					lChildType = new LogicalChildModel();
					segment.addLogicalChild(lChildType);
					handleLChild(tempS, lChildType, newDbd);
				} else if (sType.equalsIgnoreCase("XDFLD")) {
					// An XDFLD needs an earlier LCHILD in the same segment, otherwise WBIE006 is
					// raised with the segment name.
					if (lChildType == null) {
						Object[] inserts = new Object[1]; inserts[0] = segName;
						ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE006", inserts));
						logger.throwing(this.getClass().getName(),"",e);
						throw e;					
					}
					// The XDFLD holder is created on the logical child before handleXfldType fills
					// it.
					lChildType.createXdfld();
					handleXfldType(tempS, lChildType);
				} 
			}
			++ssIndex;
		}
		
	}
	
	private String getCaseName(Statement tempS) throws ImporterException {
		return tempS.getParameterTokenByName("CASENAME", 0, 0, false);
	}
	
	private String getParentFieldName(Statement tempS) throws ImporterException{
		return tempS.getParameterTokenByName("PARENT", 0, 0, false);
	}

	private void handleMap(DbdModel newDbd,Statement tempS, SegmentModel segment) throws ImporterException {

		// NAME is required; currMapName is updated even when segment is null, so later CASENAME
		// fields look up this map.
		String name = tempS.getParameterTokenByName("NAME", 0, 0, true);
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		String fieldName = tempS.getParameterTokenByName("DEPENDINGON", 0, 0, false);
		String ctlSegnm  = tempS.getParameterTokenByName("CTLSEGNM", 0, 0, false);
		currMapName = name;
	
		if(segment != null) {
			MappingModel newMapping = new MappingModel();
			// Both the map name and the DEPENDINGON field name go through NameValidator against
			// the DBD name, which can throw ImporterException.
			newMapping.setName(NameValidator.validateName(newDbd.getDBDName(), name));
			newMapping.setRemarks(remarks);
			newMapping.setDependingOnField(NameValidator.validateName(newDbd.getDBDName(), fieldName));
			newMapping.setControlSegmentName(ctlSegnm);
			segment.addNewMappingModel(newMapping);
		}
	}
	
	
	private void handleCase(DbdModel newDbd,Statement tempS, SegmentModel segment) throws ImporterException {

		String dbdName = newDbd.getDBDName();
		String mapName = tempS.getParameterTokenByName("MAPNAME", 0, 0, false);
		String caseName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		String caseId = tempS.getParameterTokenByName("CASEID", 0, 0, false);
		String caseIdType = tempS.getParameterTokenByName("CASEIDTYPE", 0, 0, false);
		// CASEIDTYPE defaults to C; only exact upper-case X or C pass the check below
		// (IMPORT_WIZ_010).
		if (caseIdType == null) caseIdType = "C";
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
	
		if(caseName != null) {
			// The validated names are not stored; these calls only check MAPNAME and NAME and may
			// throw.
			NameValidator.validateName(dbdName, mapName);
			NameValidator.validateName(dbdName, caseName);
			if (!caseIdType.equals("X") && !caseIdType.equals("C")) {
				Object[] inserts = new Object[3];
				inserts[0] = dbdName;
				inserts[1] = segment.getName();
				inserts[2] = caseName;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_010", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;
			}
			MappingCaseModel newCase = new MappingCaseModel();
			newCase.setName(caseName);
			newCase.setDependingOnFieldValue(caseId);
			if(caseIdType.equalsIgnoreCase("X")) {
				newCase.setDependingOnFieldValueType(DBDConstants.X);
			} else {
				newCase.setDependingOnFieldValueType(DBDConstants.C);
			}
			newCase.setRemarks(remarks);
			
			// The case joins the map named by MAPNAME, not currMapName; a map not yet defined by
			// an earlier DFSMAP on this segment raises IMPORT_WIZ_014.
			MappingModel mappingModel = segment.getMapping(mapName);
			if(mappingModel == null) {
				Object[] inserts = new Object[2];
				inserts[0] = mapName;
				inserts[1] = segment.getName();
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_014", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;
			} 
			mappingModel.addNewCaseModel(newCase);
		}
	}

	private void handleFieldMarshaller(Statement tempS,FieldModel fieldModel) throws ImporterException {
				
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if(remarks != null) {
			fieldModel.setMarshallerRemarks(remarks);
		}
		
		String typeConverter = tempS.getParameterTokenByName("INTERNALTYPECONVERTER", 0, 0, false);
		if(typeConverter != null) {
			try {
				// Any failure converting the value, caught as Throwable, is reported as
				// IMPORT_WIZ_008 naming the field.
				fieldModel.setPhysicalDataType(DBDConstants.fromValue(typeConverter));
			} catch (Throwable e) {
				Object[] inserts = new Object[3];
				inserts[0] = "INTERNALTYPECONVERTER";
				inserts[1] = "DFSMARSH";
				inserts[2] = fieldModel.getImsNameOrAlias();
				ImporterException ie = new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_008", inserts));
				logger.throwing(this.getClass().getName(),"",ie);
				throw ie;
			}	
		}
		
		String userTypeConverter = tempS.getParameterTokenByName("USERTYPECONVERTER", 0, 0, false);
		if(userTypeConverter != null) {
			fieldModel.setUserTypeConverer(userTypeConverter);
		}
	
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if(encoding != null) {
			fieldModel.setEncoding(encoding);
		}
	
		// PROPERTIES is fetched as one raw string rather than a token because it holds a list of
		// name=value pairs.
		String properties = tempS.getParameterByNameAsString("PROPERTIES", false);
		if(properties != null) {
			parseProperties(properties, fieldModel);
		}
		
		String isSigned = tempS.getParameterTokenByName("ISSIGNED", 0, 0, false);
		if(isSigned != null) {
			fieldModel.setIsSigned(isSigned);
		}
		
		String pattern = tempS.getParameterTokenByName("PATTERN", 0, 0, false);
		if(pattern != null) {
			fieldModel.setPattern(pattern);
		}
		
		String url = tempS.getParameterTokenByName("URL", 0, 0, false);
		if(url != null) {
			fieldModel.setUrl(url);
		}
		
		String isPureDbcs = tempS.getParameterTokenByName("PUREDBCS", 0, 0, false);
		if(isPureDbcs != null) {
			fieldModel.setIsDbcs(isPureDbcs);
		}
	}

	/**
	 * Takes the first token between parentheses and splits it on commas, then splits each item at
	 * its last '='. (A=1,B=x=y) adds A with 1 and B=x with y. An item without '=' makes substring
	 * throw StringIndexOutOfBoundsException.
	 */
	private void parseProperties(String properties, FieldModel fieldModel) {
		// ignore everything but whats in parens...
		StringTokenizer paren = new StringTokenizer(properties, "()", false);
		
		String parenToken = paren.nextToken();
		StringTokenizer stringTokenizer = new StringTokenizer(parenToken, ",", false);
		while(stringTokenizer.hasMoreTokens()) {
			String token = stringTokenizer.nextToken();
			String name = token.substring(0, token.lastIndexOf("="));
			String value = token.substring(token.lastIndexOf("=")+1, token.length());
			fieldModel.addNewProperty(name, value);
		}
	}

	/**
	 * Reads a SEGM statement of an HDAM, HIDAM, PHDAM, PHIDAM, HISAM or SHISAM DBD
	 * @param sSet
	 * @param tempS
	 * @param segment
	 * @param newDbd
	 * @return the segment name
	 * @throws ModelException 
	 */
	private String handleHdamHisamSegment(StatementSet sSet, int ssIndex, Statement tempS,
			SegmentModel segment, DbdModel newDbd, String datasetLabel) throws ImporterException, ModelException {
		
		// Serves HDAM, HIDAM, PHDAM, PHIDAM, HISAM and SHISAM; keywords that belong to only some
		// of these are gated by access type below.
		DBDConstants dbdAccessType = newDbd.getAccessType();
		
		//set the DATASET label for HDAM, HIDAM
		if (dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.HIDAM) segment.setDatasetLabel(datasetLabel);
		
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		// The IMS name is validated against the DBD name; EXTERNALNAME, when present, becomes the
		// display name, otherwise the IMS name is reused.
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(), segName));
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
		} else {
			segment.setName(segName);
		}
		tempS.getParameterTokenByName("PARENT", 0, 0, false);
		// PARENT's second group describes the logical parent: token 0 the segment, token 1 LPCK or
		// a DBD name, token 2 the DBD. A missing DBD defaults to this DBD's name.
		String logicalParentStr = tempS.getParameterTokenByName("PARENT", 1, 0, false);
		String lpckStr = tempS.getParameterTokenByName("PARENT", 1, 1, false);
		String logicalParentDbdStr = tempS.getParameterTokenByName("PARENT", 1, 2, false);
		if (logicalParentDbdStr == null) 
			logicalParentDbdStr = newDbd.getDBDName();
		if (dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.HIDAM ||
				dbdAccessType == DBDConstants.PHDAM || dbdAccessType == DBDConstants.PHIDAM) {
			// For the HD types the second token of the first PARENT group is stored as the
			// physical child pointer.
			String physicalChildPointer = tempS.getParameterTokenByName("PARENT", 0, 1, false);
			if (physicalChildPointer != null)
				segment.setPhysicalChildPointer(physicalChildPointer);
		}
		if (logicalParentStr != null && !logicalParentStr.equals("")) {
			segment.createLogicalParent();
			segment.setLogicalParentName(logicalParentStr);
			if (logicalParentDbdStr != null) {
				segment.setLogicalParentDbdName(logicalParentDbdStr);
				// LPCK accepts PHYSICAL or P and VIRTUAL or V ignoring case, defaults to VIRTUAL
				// when absent, and raises DHB1750 for anything else. Tokens (LP,P,DB2) give
				// logical parent LP in DBD DB2 with PHYSICAL.
				if (lpckStr != null) {
					if ("PHYSICAL".equalsIgnoreCase(lpckStr) || 
							"P".equalsIgnoreCase(lpckStr)) {
						segment.setLogicalParentLpck(DBDConstants.PHYSICAL);
					} else if ("VIRTUAL".equalsIgnoreCase(lpckStr) || 
							"V".equalsIgnoreCase(lpckStr)) {
						segment.setLogicalParentLpck(DBDConstants.VIRTUAL);
					} else {
						Object[] inserts = new Object[3];
						inserts[0] = newDbd.getDBDName();
						inserts[1] = segName;
						inserts[2] = lpckStr;
						ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("DHB1750", inserts));
						logger.throwing(this.getClass().getName(),"",e);
						throw e;
					}
				} else {
					//default to VIRTUAL when not specified
					segment.setLogicalParentLpck(DBDConstants.VIRTUAL);
				}
			} else if (lpckStr == null) {
				segment.setLogicalParentLpck(DBDConstants.VIRTUAL);
			} else if ("PHYSICAL".equalsIgnoreCase(lpckStr) || 
					"P".equalsIgnoreCase(lpckStr)){ //lpck is specified
				segment.setLogicalParentLpck(DBDConstants.PHYSICAL);
			} else if ("VIRTUAL".equalsIgnoreCase(lpckStr) || 
					"V".equalsIgnoreCase(lpckStr)) {
				segment.setLogicalParentLpck(DBDConstants.VIRTUAL);
			} else {
				//second token is the logical parent's DBD name
				segment.setLogicalParentLpck(DBDConstants.VIRTUAL);
				segment.setLogicalParentDbdName(lpckStr);
			}
		}
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) segment.setMaxBytes(Integer.valueOf(maxbytes));
		String minbytes = tempS.getParameterTokenByName("BYTES", 0, 1, false);
		if (minbytes != null) segment.setMinBytes(Integer.valueOf(minbytes));
		// SOURCE is read only when BYTES is absent. With three tokens the third is the DBD; with
		// two, the second is taken as the DBD name. SOURCE=(SEGA,DATA,DBX) stores DBX and data Y;
		// SOURCE=(SEGA,DBX) stores DBX and data N.
		if (maxbytes == null) {
			String sourceSegment = tempS.getParameterTokenByName("SOURCE", 0, 0, false);
			String sourceData = tempS.getParameterTokenByName("SOURCE", 0, 1, false);
			String sourceDbd = tempS.getParameterTokenByName("SOURCE", 0, 2, false);

			if (sourceSegment != null && sourceSegment.length() > 0) {
				segment.createSegmentSource();
				if (sourceDbd == null) { //with only two tokens the second one is used as the DBD name
					segment.setSegmentSourceDbname(sourceData);
				} else {
					segment.setSegmentSourceDbname(sourceDbd);
				}
				segment.setSegmentSourceSegName(sourceSegment);
				if (sourceData != null && (sourceData.equalsIgnoreCase("DATA") || sourceData.equalsIgnoreCase("D"))) { 
					segment.setSegmentSourceData(DBDConstants.Y);
				} else {
					segment.setSegmentSourceData(DBDConstants.N);
				}
			}

		}
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		// new BigDecimal throws NumberFormatException for non-numeric FREQ.
		if (freq != null) segment.setFreq(new BigDecimal(freq)); 
	
		// POINTER takes precedence over PTR. Up to five tokens are stored, and with neither
		// keyword five nulls are stored, so setPointer receives a five-slot array in every case.
		String ptrTest1 = tempS.getParameterTokenByName("POINTER", 0, 0, false);
		String ptrTest2 = tempS.getParameterTokenByName("PTR", 0, 0, false);
		String[] ptrKeywords = new String[5];
			if (ptrTest1 != null) {
				ptrKeywords[0] = tempS.getParameterTokenByName("POINTER", 0, 0, false);
				ptrKeywords[1] = tempS.getParameterTokenByName("POINTER", 0, 1, false);
				ptrKeywords[2] = tempS.getParameterTokenByName("POINTER", 0, 2, false);
				ptrKeywords[3] = tempS.getParameterTokenByName("POINTER", 0, 3, false);
				ptrKeywords[4] = tempS.getParameterTokenByName("POINTER", 0, 4, false);
			} else if (ptrTest2 != null) {
				ptrKeywords[0] = tempS.getParameterTokenByName("PTR", 0, 0, false); 
				ptrKeywords[1] = tempS.getParameterTokenByName("PTR", 0, 1, false); 
				ptrKeywords[2] = tempS.getParameterTokenByName("PTR", 0, 2, false); 
				ptrKeywords[3] = tempS.getParameterTokenByName("PTR", 0, 3, false); 
				ptrKeywords[4] = tempS.getParameterTokenByName("PTR", 0, 4, false); 
			} else {
				ptrKeywords[0] = null;
				ptrKeywords[1] = null;
				ptrKeywords[2] = null;
				ptrKeywords[3] = null;
				ptrKeywords[4] = null;
			}
			segment.setPointer(ptrKeywords);
		
		String rules1 = tempS.getParameterTokenByName("RULES", 0, 0, false);
		String rules2 = tempS.getParameterTokenByName("RULES", 0, 1, false);
		// RULES is stored when either of its two tokens is present.
		if (rules1 != null || rules2 != null) {
			segment.setRules(rules1, rules2);
		}
		
		// COMPRTN is stored only when its first token exists; unused slots stay null.
		String[] comprtnKeywords = new String[5];
		comprtnKeywords[0] = tempS.getParameterTokenByName("COMPRTN", 0, 0, false);
		if (comprtnKeywords[0] != null) {
			comprtnKeywords[1] = tempS.getParameterTokenByName("COMPRTN", 0, 1, false);
			comprtnKeywords[2] = tempS.getParameterTokenByName("COMPRTN", 0, 2, false);
			comprtnKeywords[3] = tempS.getParameterTokenByName("COMPRTN", 0, 3, false);
			comprtnKeywords[4] = tempS.getParameterTokenByName("COMPRTN", 0, 4, false);
			segment.setComprtn(comprtnKeywords);
		}
		
		// handleExit adds this segment's EXIT routines, or marks data capture off for an exit
		// named NONE.
		handleExit(tempS, newDbd, segment);

		// ENCODING is taken only for HISAM and SHISAM segments here.
		if (dbdAccessType == DBDConstants.HISAM || dbdAccessType == DBDConstants.SHISAM) {
			String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
			if (encoding != null) segment.setEncoding(encoding);
		}
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) segment.setRemarks(remarks);
		
		// DSGROUP is taken only for PHDAM and PHIDAM segments.
		if (dbdAccessType == DBDConstants.PHDAM || dbdAccessType == DBDConstants.PHIDAM) {
			String dsgroup = tempS.getParameterTokenByName("DSGROUP", 0, 0, false);
			if (dsgroup != null) segment.setDsgroup(dsgroup);
		}
	
		return segName;
	}

	private String handleDedbSegment(StatementSet sSet, int ssIndex, Statement tempS,
			SegmentModel segment, DbdModel newDbd) throws ImporterException, ModelException {
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(), segName));
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
		} else {
			segment.setName(segName);
		}
		tempS.getParameterTokenByName("PARENT", 0, 0, false);
		// The second token of PARENT is stored as the physical child pointer, as for the HD types.
		String physicalChildPointer = tempS.getParameterTokenByName("PARENT", 0, 1, false);
		if (physicalChildPointer != null)
			segment.setPhysicalChildPointer(physicalChildPointer);
		
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) segment.setMaxBytes(Integer.valueOf(maxbytes));
		String minbytes = tempS.getParameterTokenByName("BYTES", 0, 1, false);
		if (minbytes != null) segment.setMinBytes(Integer.valueOf(minbytes));
		// TYPE must be exactly DIR or SEQ; any other value raises WBIE003.
		String type = tempS.getParameterTokenByName("TYPE", 0, 0, false);
		if (type != null) { 
			if (type.equals("DIR")) { 
				segment.setDedbDependentSegmentType(DBDConstants.DIR);
			} else if (type.equals("SEQ")) {
				segment.setDedbDependentSegmentType(DBDConstants.SEQ);
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = "SEGM";
				inserts[1] = "TYPE";
				inserts[2] = type;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;		
			}
		}
		
				
		String rules1 = tempS.getParameterTokenByName("RULES", 0, 0, false);
		String rules2 = tempS.getParameterTokenByName("RULES", 0, 1, false);
		if (rules1 != null || rules2 != null) {
			segment.setRules(rules1, rules2);
		}

		// A missing SSPTR is stored as -1.
		String ssptr = tempS.getParameterTokenByName("SSPTR", 0, 0, false);
		if (ssptr != null) {
			segment.setSsptr(Integer.valueOf(ssptr));
		} else {
			segment.setSsptr(-1);
		}
		
		// DEDB COMPRTN keeps three tokens rather than the five of the HD reader.
		String[] comprtnKeywords = new String[3];
		comprtnKeywords[0] = tempS.getParameterTokenByName("COMPRTN", 0, 0, false);
		if (comprtnKeywords[0] != null) {
			comprtnKeywords[1] = tempS.getParameterTokenByName("COMPRTN", 0, 1, false);
			comprtnKeywords[2] = tempS.getParameterTokenByName("COMPRTN", 0, 2, false);
			segment.setDedbComprtn(comprtnKeywords);
		}
		
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) segment.setEncoding(encoding);
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) segment.setRemarks(remarks);
	
		handleExit(tempS, newDbd, segment);
		
		return segName;
	}

	private String handleHsamSegment(StatementSet sSet, int ssIndex, Statement tempS,
			SegmentModel segment, DbdModel newDbd) throws ImporterException, ModelException{
		// Reads only names, BYTES as the maximum length, ENCODING, FREQ and REMARKS; no minimum
		// length, pointers, rules or exits for HSAM and SHSAM.
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(), segName));
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
		} else {
			segment.setName(segName);
		}
		tempS.getParameterTokenByName("PARENT", 0, 0, false);
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) segment.setMaxBytes(Integer.valueOf(maxbytes));
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) segment.setEncoding(encoding);
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) segment.setFreq(new BigDecimal(freq));
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) segment.setRemarks(remarks);
		
		return segName;
	}

	private String handleMsdbSegment(StatementSet sSet, int ssIndex, Statement tempS,
			SegmentModel segment, DbdModel newDbd) throws ImporterException, ModelException {
		// Reads names, BYTES, ENCODING and REMARKS; PARENT and FREQ are not read for MSDB.
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(), segName));
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
		} else {
			segment.setName(segName);
		}
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) segment.setMaxBytes(Integer.valueOf(maxbytes));
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) segment.setEncoding(encoding);
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) segment.setRemarks(remarks);
		
		return segName;
	}

	private String handleGsamSegment(StatementSet sSet, int ssIndex, Statement tempS,
			SegmentModel segment, DbdModel newDbd) throws ImporterException, ModelException {
		// No NAME is read for a GSAM SEGM; only with EXTERNALNAME are the name, ENCODING and
		// REMARKS set, and that name (possibly null) is returned.
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
			String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
			if (encoding != null) segment.setEncoding(encoding);
		
			String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
			if (remarks != null) segment.setRemarks(remarks);
		}

		return externalName;		
	}

	/**
	 * Reads a SEGM statement of an INDEX DBD
	 * @param tempS
	 * @param segment
	 * @return the segment name
	 */
	private String handleIndexSegment(StatementSet sSet, int ssIndex, Statement tempS,
			SegmentModel segment, DbdModel newDbd) throws ImporterException, ModelException {
		// PARENT is not used here because handleSegments keeps index segments in a flat list.
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(), segName));
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
		} else {
			segment.setName(segName);
		}
		tempS.getParameterTokenByName("PARENT", 0, 0, false); 
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) segment.setMaxBytes(Integer.valueOf(maxbytes));
		
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) segment.setFreq(new BigDecimal(freq));
		
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) segment.setEncoding(encoding);
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) segment.setRemarks(remarks);
		
		return segName;
	}

		
	private String handlePsindexSegment(StatementSet sSet, int ssIndex, Statement tempS,
			SegmentModel segment, DbdModel newDbd) throws ImporterException, ModelException {
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(), segName));
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false); 
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
		} else {
			segment.setName(segName);
		}
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) segment.setFreq(new BigDecimal(freq));
		
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		// BYTES is required for PSINDEX segments and its absence raises WBIE004.
		if (maxbytes != null) {
			segment.setMaxBytes(Integer.valueOf(maxbytes));
		} else {
			Object[] inserts = new Object[3];
			inserts[0] = "NAME";
			inserts[1] = "SEGM";
			inserts[2] = newDbd.getDBDName();
			ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004", inserts));
			logger.throwing(this.getClass().getName(),"",e);
			throw e;
		}
		
		String dsgroup = tempS.getParameterTokenByName("DSGROUP", 0, 0, false);
		if (dsgroup != null) segment.setDsgroup(dsgroup);
		
		String rules1 = tempS.getParameterTokenByName("RULES", 0, 0, false);
		String rules2 = tempS.getParameterTokenByName("RULES", 0, 1, false);
		if (rules1 != null || rules2 != null) segment.setRules(rules1, rules2);
		
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) segment.setEncoding(encoding);
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) segment.setRemarks(remarks);
		
		return segName;
	}

	/**
	 * Reads a SEGM statement of a LOGICAL DBD including its SOURCE segments
	 * @param sSet
	 * @param ssIndex
	 * @param segment
	 * @param newDbd
	 * @return the segment name
	 * @throws ModelException 
	 */
	private String handleLogicalSegment(StatementSet sSet, int ssIndex, Statement tempS,SegmentModel segment,
			DbdModel newDbd) throws ImporterException, ModelException {
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(), segName));
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(), externalName));
		} else {
			segment.setName(segName);
		}
		tempS.getParameterTokenByName("PARENT", 0, 0, false);
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) segment.setFreq(new BigDecimal(freq));
		// SOURCE may hold two groups, read as group 0 and group 1 with segment, data flag and DBD
		// tokens each.
		String sourceSegment = tempS.getParameterTokenByName("SOURCE", 0, 0, false);
		String sourceData = tempS.getParameterTokenByName("SOURCE", 0, 1, false);
		String sourceDbd = tempS.getParameterTokenByName("SOURCE", 0, 2, false);
		String sourceSegment2 = tempS.getParameterTokenByName("SOURCE", 1, 0, false);
		String sourceData2 = tempS.getParameterTokenByName("SOURCE", 1, 1, false);
		String sourceDbd2 = tempS.getParameterTokenByName("SOURCE", 1, 2, false);
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			segment.setEncoding(encoding);
		}
		
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) segment.setRemarks(remarks);
		
		// Two SOURCE groups make a concatenated segment: the first is the logical child source,
		// the second the target parent; one group makes a plain segment source.
		// SOURCE=((LC,D,DB1),(TP,K,DB2)) gives logical child LC in DB1 with data Y and target
		// parent TP in DB2 with data N.
		if (sourceSegment != null && sourceSegment.length() > 0 &&
				sourceSegment2 != null && sourceSegment2.length() > 0) {
			segment.createConcatenatedSegmentSource();
			// The DBD name comes only from the third token here; there is no two-token fallback as
			// in the HD reader.
			segment.setLogicalChildSourceDBName(sourceDbd);
			segment.setLogicalChildSourceSegName(sourceSegment);
			if (sourceData != null) {
				// Each data token accepts DATA or D (Y) and KEY or K (N), ignoring case, defaults
				// to Y when missing and raises WBIE003 otherwise.
				if (sourceData.equalsIgnoreCase("DATA") || sourceData.equalsIgnoreCase("D")) {
					segment.setLogicalChildSourceData(DBDConstants.Y);
				} else if (sourceData.equalsIgnoreCase("KEY") || sourceData.equalsIgnoreCase("K")) {
					segment.setLogicalChildSourceData(DBDConstants.N);
				} else {
					Object[] inserts = new Object[3];
					inserts[0] = "SEGM";
					inserts[1] = "SOURCE";
					inserts[2] = sourceData;
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;		
				}
			} else {
				segment.setLogicalChildSourceData(DBDConstants.Y);
			}
			segment.setTargetParentSourceDBName(sourceDbd2);
			segment.setTargetParentSourceSegName(sourceSegment2);
			if (sourceData2 != null) {
				if (sourceData2.equalsIgnoreCase("DATA") || sourceData2.equalsIgnoreCase("D")) {
					segment.setTargetParentSourceData(DBDConstants.Y);
				} else if (sourceData2.equalsIgnoreCase("KEY") || sourceData2.equalsIgnoreCase("K")) {
					segment.setTargetParentSourceData(DBDConstants.N);
				} else {
					Object[] inserts = new Object[3];
					inserts[0] = "SEGM";
					inserts[1] = "SOURCE";
					inserts[2] = sourceData2;
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;		
				}
			} else {
				segment.setTargetParentSourceData(DBDConstants.Y);
			}

		} else if (sourceSegment != null && sourceSegment.length() > 0){
			segment.createSegmentSource();
			segment.setSegmentSourceDbname(sourceDbd);
			segment.setSegmentSourceSegName(sourceSegment);
			if (sourceData != null) {
				if (sourceData.equalsIgnoreCase("DATA") || sourceData.equalsIgnoreCase("D")) {
					segment.setSegmentSourceData(DBDConstants.Y);
				} else if (sourceData.equalsIgnoreCase("KEY") || sourceData.equalsIgnoreCase("K")) {
					segment.setSegmentSourceData(DBDConstants.N);
				} else {
					Object[] inserts = new Object[3];
					inserts[0] = "SEGM";
					inserts[1] = "SOURCE";
					inserts[2] = sourceData;
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;		
				}
			} else {
				segment.setSegmentSourceData(DBDConstants.Y);
			}
		}
		
		return segName;
	}

	
	/**
	 * Reads an LCHILD statement into the logical child model
	 * @param tempS
	 * @param lchildType
	 * @throws ImporterException
	 */
	private void handleLChild(Statement tempS,
			LogicalChildModel lchildType, DbdModel dbdModel) throws ImporterException{
		
		// NAME is required; its first token is the logical child's segment name.
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		lchildType.setName(segName);
		
		// For DEDB the NAME tokens after the first are also kept as secondary index DBD names,
		// while the second token is still used as the DBD below.
		if (dbdModel.getAccessType() == DBDConstants.DEDB) {
			List<String> secondIxDbdNames = handleDedbSecondIxDbdNames(tempS);
			lchildType.setDedbSecondIxDbdNames(secondIxDbdNames);
		}
		// Without a second NAME token the logical child is taken to be in this DBD.
		String dbName = tempS.getParameterTokenByName("NAME", 0, 1, false);
		if(dbName != null) {
			lchildType.setDbd(dbName);
		} else {
			lchildType.setDbd(dbdModel.getDBDName());
		}
		
		String pair = tempS.getParameterTokenByName("PAIR", 0, 0, false);
		if(pair != null) {
			lchildType.setPair(pair);
		}
		
		// POINTER wins over PTR, and an empty POINTER falls back to PTR; any failure converting
		// the value is reported as IMPORT_WIZ_008.
		String ptrStr = tempS.getParameterTokenByName("POINTER", 0, 0, false);
		if(ptrStr == null || ptrStr.length() == 0) {
			ptrStr = tempS.getParameterTokenByName("PTR", 0, 0, false);
		}
		if(ptrStr != null) {
			try {
				lchildType.setPointer(DBDConstants.fromValue(ptrStr));
			} catch (Throwable e) {
				Object[] inserts = new Object[3];
				inserts[0] = "POINTER";
				inserts[1] = "LCHILD";
				inserts[2] = lchildType.getName();
				ImporterException ie = new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_008", inserts));
				logger.throwing(this.getClass().getName(),"",ie);
				throw ie;
			}	
		}
		
		String rules = tempS.getParameterTokenByName("RULES", 0, 0, false);
		if(rules != null) {
			// RULES accepts FIRST, LAST, HERE or the one-letter F, L, H, all in exact upper case;
			// anything else raises WBIE003.
			if (rules.equals("FIRST") || 
					rules.equals("LAST") ||
					rules.equals("HERE")) {
				lchildType.setRules(DBDConstants.fromValue(rules));
			} else if (rules.equals("F")) {
				lchildType.setRules(DBDConstants.FIRST);
			} else if (rules.equals("L")) {
				lchildType.setRules(DBDConstants.LAST);
			} else if (rules.equals("H")) {
				lchildType.setRules(DBDConstants.HERE);				
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = "LCHILD";
				inserts[1] = "RULES";
				inserts[2] = rules;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;		
			}
		}
		
		String index = tempS.getParameterTokenByName("INDEX", 0, 0, false);
		if(index != null) {
			lchildType.setIndex(index);
		}
		
		String rksize = tempS.getParameterTokenByName("RKSIZE", 0, 0, false);
		if(rksize != null) {
			lchildType.setRootKeySize(Integer.valueOf(rksize));
		}
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if(remarks != null) {
			lchildType.setLchildRemarks(remarks);
		}
		
		String multiseg = tempS.getParameterTokenByName("MULTISEG", 0, 0, false);
		if(multiseg != null) {
			// MULTISEG must be exactly YES or NO; other values raise WBIE003.
			if(multiseg.equals("YES") || multiseg.equals("NO")) {
				lchildType.setMultiSeg(multiseg);
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = "LCHILD";
				inserts[1] = "MULTISEG";
				inserts[2] = multiseg;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;		
			}
		}
	}  

	/**
	 * Same walk as handleSecondaryIxDBDNames, but the list is returned even when empty; NAME=(X)
	 * gives an empty list.
	 */
	private List<String> handleDedbSecondIxDbdNames(Statement tempS) throws ImporterException {
		String name = null;
		List <String> names = new ArrayList<String>();
		
		int i = 1;  //visit each parm starting with second NAME parm
		do {
			name = tempS.getParameterTokenByName("NAME", 0, i, false);
			if (name != null) names.add(name);
			i++;
		} while (name != null);
		return names;
	}
	private void handleXfldType(Statement tempS, LogicalChildModel lchild) throws ImporterException{
		
		int i=0;
		String ddata = "";
		boolean hasMoreData = true;
		
		String name = tempS.getParameterTokenByName("NAME", 0, 0, true);
		if(name != null && name.length() != 0) {
			lchild.setXdfldImsName(name);
		}
		String extname = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if(extname != null && extname.length() != 0) {
			lchild.setXdfldName(extname);
		}
		
		String sourceSegment = tempS.getParameterTokenByName("SEGMENT", 0, 0, false);
		if(sourceSegment != null && sourceSegment.length() != 0) {
			lchild.setXfldSourceSegment(sourceSegment);
		}
		
		String constChar = tempS.getParameterTokenByName("CONST", 0, 0, false);
		if(constChar != null && constChar.length() != 0) { 
			lchild.setXfldConst(constChar);
		}
		
		// SRCH and SUBSEQ are fetched as lists through getSRCHParameters, and every entry is added
		// in order.
		List<String> searchParms = tempS.getSRCHParameters("SRCH", false);
		if(searchParms != null) {
			for(i=0; i<searchParms.size(); i++) {
				lchild.addSearchField(searchParms.get(i));
			}
		}
		
		hasMoreData = true;
		i=0;
		// DDATA tokens are read from the first until the first missing or empty one; DDATA=(F1,F2)
		// adds F1 then F2.
		while (hasMoreData) {
			ddata = tempS.getParameterTokenByName("DDATA", 0, i, false); 
			if (ddata != null && ddata.length() != 0) {
				lchild.addDuplicateDataField(ddata);
				++i;
			} else {
				hasMoreData = false;
			}
		} 
		
		List<String> subseqParms =  tempS.getSRCHParameters("SUBSEQ", false);
		if(subseqParms != null) {
			for(i=0; i<subseqParms.size(); i++) {
				lchild.addSubsequenceField(subseqParms.get(i));
			}
		}
		
		String exitRoutine = tempS.getParameterTokenByName("EXTRTN", 0, 0, false); 
		if(exitRoutine != null && exitRoutine.length() != 0) {
			lchild.setXfldIndexExitRoutine(exitRoutine);
		}
		
		String pselRtn = tempS.getParameterTokenByName("PSELRTN", 0, 0, false); 
		// PSELRTN and PSELOPT are stored even when empty, unlike the other keywords here, which
		// skip empty strings.
		if(pselRtn != null) {
			lchild.setPselrtn(pselRtn);
		}
		
		String pselOpt = tempS.getParameterTokenByName("PSELOPT", 0, 0, false); 
		if(pselOpt != null) {
			lchild.setPselopt(pselOpt);
		}
		
		String nullval = tempS.getParameterTokenByName("NULLVAL", 0, 0, false); 
		if(nullval != null && nullval.length() != 0) {
			lchild.setXfldNullval(nullval);
		}
		
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false); 
		if(remarks != null && remarks.length() != 0) {
			lchild.setXdfldRemarks(remarks);
		}
	}
	
	private void handleField(Statement tempS, FieldModel fieldModel, DbdModel newDbd, DBDConstants accessType) throws ImporterException {
		// EXTERNALNAME is read first because it decides whether NAME is required further down.
		String extName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false); 
		if (extName != null) {
			try {
				fieldModel.setName(NameValidator.validateName(newDbd.getDBDName(), extName));
			} catch (ImporterException e) {
				logger.throwing(this.getClass().getName(),"",e);
				throw e;
			}
		}
		
		String seq = tempS.getParameterTokenByName("NAME", 0, 1, false); 
		// SEQ as the second NAME token marks a sequence field. The third token picks U or M and
		// defaults to U when absent; any other value leaves the sequence type unset.
		// NAME=(KEY1,SEQ,M) gives sequence type M.
		if (seq != null && seq.equals("SEQ")) {
			String unique = tempS.getParameterTokenByName("NAME", 0, 2, false); 
			if (unique != null) {
				if (unique.equals("U")) {
					fieldModel.setSeqType(DBDConstants.U);
				} else if (unique.equals("M")) {
					fieldModel.setSeqType(DBDConstants.M);
				}
			} else {
				fieldModel.setSeqType(DBDConstants.U);
			}
		}
	
		//NAME is required when there is no EXTERNALNAME or when SEQ is specified
		boolean throwIfNull = false;
		if (extName == null || (seq != null && seq.equals("SEQ"))) {
			throwIfNull = true;
		}
		
		String fldName = tempS.getParameterTokenByName("NAME", 0, 0, throwIfNull);
		if (fldName != null) {
			try {
				fieldModel.setImsName(NameValidator.validateName(newDbd.getDBDName(), fldName));
			} catch (ImporterException e) {
				logger.throwing(this.getClass().getName(),"",e);
				throw e;
			}
		}
		
		// Without EXTERNALNAME the display name falls back to the IMS name.
		if (fieldModel.getName() == null) {
			fieldModel.setName(fieldModel.getImsName());
		}

		String start = tempS.getParameterTokenByName("START", 0, 0, false);
		if(start != null) {
			fieldModel.setStartPos(Integer.valueOf(start));
		}
		
		String bytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if(bytes != null) {
			fieldModel.setBytes(Integer.valueOf(bytes));
		}
		
		String type = tempS.getParameterTokenByName("TYPE", 0, 0, false);
		// TYPE maps to two values, an application type (X, F, H and P give BINARY, C gives CHAR)
		// and the matching IMS type; any other value, in any case, raises WBIE003. A missing TYPE
		// sets CHAR and leaves the IMS type unset.
		if(type != null) {
			if ("X".equalsIgnoreCase(type) || 
				"F".equalsIgnoreCase(type) || 
				"H".equalsIgnoreCase(type)) {
				fieldModel.setAppDatatype(DBDConstants.BINARY);
			} else if ("C".equalsIgnoreCase(type)) {
				fieldModel.setAppDatatype(DBDConstants.CHAR);
			} else if ("P".equalsIgnoreCase(type)) {
				fieldModel.setAppDatatype(DBDConstants.BINARY); 
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = "FIELD";
				inserts[1] = "TYPE";
				inserts[2] = type;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;				
			}
			
			if ("X".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.X);
			} else if ("F".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.F);
			} else if ("H".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.H);
			} else if ("C".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.C);
			} else if ("P".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.P);
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = "FIELD";
				inserts[1] = "TYPE";
				inserts[2] = type;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;					
			}
		} else {
			// no type defined so default to C
			fieldModel.setAppDatatype(DBDConstants.CHAR);
		}
		
		// DATATYPE, when present, overrides the application type chosen from TYPE.
		String dataType = tempS.getParameterTokenByName("DATATYPE", 0, 0, false);
		DBDConstants dataTypeEnum = null;
		if(dataType != null) {
			try {
				dataTypeEnum = DBDConstants.fromValue(dataType);
				fieldModel.setAppDatatype(dataTypeEnum);
			} catch (Throwable e) {
				Object[] inserts = new Object[3];
				inserts[0] = "DATATYPE";
				inserts[1] = "FIELD";
				inserts[2] = fieldModel.getImsNameOrAlias();
				ImporterException ie = new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_008", inserts));
				logger.throwing(this.getClass().getName(),"",ie);
				throw ie;
			}	
			// DECIMAL reads precision and scale from the next two tokens. Precision below 1 or
			// non-numeric raises WBIE008; a missing scale becomes 0, and a negative or non-numeric
			// one raises WBIE008. DATATYPE=(DECIMAL,7) gives precision 7 and scale 0.
			if (dataTypeEnum == DBDConstants.DECIMAL) {
				String precision = tempS.getParameterTokenByName("DATATYPE", 0, 1, false);
				String scale = tempS.getParameterTokenByName("DATATYPE", 0, 2, false);
				try {		
					fieldModel.setPrecision(precision);
					if (fieldModel.getPrecision().intValue() < 1) {
						throw new NumberFormatException();
					}
				} catch (NumberFormatException e) {
					Object[] inserts = new Object[3];
					inserts[0] = newDbd.getDBDName();
					inserts[1] = "precision value of the DATATYPE=DECIMAL(pp, ss)";
					inserts[2] = precision;
					ImporterException e1 = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE008", inserts));
					logger.throwing(this.getClass().getName(),"",e1);
					throw e1;
				}
				
				try {
					if(scale == null) {
						fieldModel.setScale("0");
					} else {
						fieldModel.setScale(scale);
					}
					if (fieldModel.getScale().intValue() < 0) {
						throw new NumberFormatException();
					}
				} catch (NumberFormatException e) {
					Object[] inserts = new Object[3];
					inserts[0] = newDbd.getDBDName();
					inserts[1] = "scale value of the DATATYPE=DECIMAL(pp, ss)";
					inserts[2] = scale;
					ImporterException e1 = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE008", inserts));
					logger.throwing(this.getClass().getName(),"",e1);
					throw e1;
				}
			}
		}  
		
		// MSDB fields skip the variable-layout keywords below.
		if (accessType != DBDConstants.MSDB) {
			if ((dataTypeEnum != null & dataTypeEnum == DBDConstants.STRUCT) || dataTypeEnum == DBDConstants.ARRAY) {
				// MAXBYTES is read only for STRUCT or ARRAY data types.
				String maxBytes = tempS.getParameterTokenByName("MAXBYTES", 0, 0, false);
				if(maxBytes != null) { 
					fieldModel.setMaxBytes(Integer.valueOf(maxBytes));
				}
			}
			String relStart = tempS.getParameterTokenByName("RELSTART", 0, 0, false);
			// RELSTART and STARTAFTER each set the absolute start to -1, so a field using either
			// has no fixed start even if START was given.
			if(relStart != null) {
				fieldModel.setRelativeStart(Integer.valueOf(relStart));
				fieldModel.setStartPos(-1);
			}
			
			String startAfter = tempS.getParameterTokenByName("STARTAFTER", 0, 0, false);
			if(startAfter != null) {
				fieldModel.setStartAfter(startAfter);
				fieldModel.setStartPos(-1);
			}
			
			String dependsOn = tempS.getParameterTokenByName("DEPENDSON", 0, 0, false);
			if(dependsOn != null) {
				fieldModel.setDependsOn(dependsOn);	
			}
		
			String minOccurs = tempS.getParameterTokenByName("MINOCCURS", 0, 0, false);
			if(minOccurs != null) {
				fieldModel.setMinOccurs(Integer.valueOf(minOccurs));
			}
			
			String maxOccurs = tempS.getParameterTokenByName("MAXOCCURS", 0, 0, false);
			if(maxOccurs != null) {
				fieldModel.setMaxOccurs(Integer.valueOf(maxOccurs));
			}
	
			String redefines = tempS.getParameterTokenByName("REDEFINES", 0, 0, false);
			if(redefines != null) {
				fieldModel.setRedefines(redefines);
			}
		}

		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			fieldModel.setRemarks(remarks);
		}
	
	}
	
	/**
	 * Set datxexit, defaulting to N
	 * @param tempS
	 * @param dbd
	 * @throws ImporterException
	 */
	private void handleDatxexit(Statement tempS, DbdModel dbd) throws ImporterException{	
		// For the listed types DATXEXIT defaults to N, and YES or NO in any case are accepted;
		// other values raise WBIE003. DEDB, MSDB and LOGICAL skip it and leave it unset here.
		if (dbd.getAccessType() == DBDConstants.HDAM  || dbd.getAccessType() == DBDConstants.HSAM ||
				dbd.getAccessType() == DBDConstants.SHSAM || dbd.getAccessType() == DBDConstants.GSAM ||
				dbd.getAccessType() == DBDConstants.HISAM || dbd.getAccessType() == DBDConstants.SHISAM ||
				dbd.getAccessType() == DBDConstants.PHDAM || dbd.getAccessType() == DBDConstants.HIDAM ||
				dbd.getAccessType() == DBDConstants.PHIDAM || dbd.getAccessType() == DBDConstants.INDEX ||
				dbd.getAccessType() == DBDConstants.PSINDEX) {
			String datxexit = tempS.getParameterTokenByName("DATXEXIT", 0, 0, false);
			if (datxexit == null) { 
				dbd.setDatxexit(YesnoType.N);
			} else if (datxexit.equalsIgnoreCase("YES")) {
				dbd.setDatxexit(YesnoType.Y);
			} else if (datxexit.equalsIgnoreCase("NO")) {
				dbd.setDatxexit(YesnoType.N);
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = "DBD";
				inserts[1] = "DATXEXIT";
				inserts[2] = datxexit;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;		
			}
		}
	}
	
	private void handleVersion(Statement tempS, DbdModel dbd) throws ImporterException {
		String version = tempS.getParameterTokenByName("VERSION", 0, 0, false);
		if (version != null) dbd.setVersion(version);
	}
	
	private void handleDbver(Statement tempS, DbdModel dbd) throws ImporterException {
		String dbver = tempS.getParameterTokenByName("DBVER", 0, 0, false);
		// Integer.parseInt throws NumberFormatException for non-numeric DBVER.
		if (dbver != null) dbd.setUserVersion(Integer.parseInt(dbver));
	}
	
	private void handlePsname(Statement tempS, DbdModel dbd) throws ImporterException {
		// PSNAME is read only for PHDAM, PHIDAM and PSINDEX; a ModelException from the setter is
		// wrapped.
		if (dbd.getAccessType().equals(DBDConstants.PHDAM) || dbd.getAccessType().equals(DBDConstants.PHIDAM) || 
				dbd.getAccessType().equals(DBDConstants.PSINDEX)) {
			String psname = tempS.getParameterTokenByName("PSNAME", 0, 0, false);
			if (psname != null) 
				try {
					dbd.setPsname(psname);
				} catch (ModelException e) {
					throw new ImporterException(e);
				}
		}
	}

	private void handleExit(Statement tempS, DbdModel dbd, SegmentModel segment) 
		throws ImporterException, ModelException {
		// EXIT is read only for these access types; other types ignore it even when present.
		if (dbd.getAccessType() == DBDConstants.HDAM || 
				dbd.getAccessType() == DBDConstants.HISAM || 
				dbd.getAccessType() == DBDConstants.SHISAM ||
				dbd.getAccessType() == DBDConstants.PHDAM ||
				dbd.getAccessType() == DBDConstants.HIDAM ||
				dbd.getAccessType() == DBDConstants.PHIDAM ||
				dbd.getAccessType() == DBDConstants.DEDB) {
			int cascadeState = OUTSIDECASCADE;

			// The EXIT text arrives as a flat token list that includes '(' and ')'; one EXIT can
			// hold several exits, each starting with a name or '*'.
			List<String> exitParms = tempS.getExitParameters("EXIT", false);
			if(exitParms != null && exitParms.size() > 0) {
				// The first parameter is always the exit name; the options and
				// further exits follow, with cascade options enclosed in parens.
				exitParmCount = 0;
				int totalParms = exitParms.size();
				DataExitRoutine dataExit = new DataExitRoutine();
				// The first token is the first exit's name.
				String nextParm = exitParms.get(exitParmCount);
				if(nextParm.equals("*")) {
					dataExit.setExitName("*");
				} else {
					assert(!nextParm.equals("("));
					dataExit.setExitName(nextParm);
				}
				++exitParmCount; //increment to next point
				// Example: tokens [EXA, KEY, (, CASCADEOPTIONS, DATA, ), EXB, NOLOG] give EXA with
				// exit key Y, cascade on and cascade data Y, stored when EXB is met, then EXB with
				// log N, stored after the loop.
				while (exitParmCount < totalParms){
					nextParm = exitParms.get(exitParmCount);
					if (nextParm.equals("LOG")) {
						dataExit.setLog(DBDConstants.Y);
					} else if (nextParm.equals("NOLOG")) {
						dataExit.setLog(DBDConstants.N);
					} else if (nextParm.equals("KEY")) {
						// KEY, PATH and DATA and their NO forms set the cascade flags inside a
						// cascade group and the exit's own flags outside it.
						if(cascadeState != INSIDECASCADE) {
							dataExit.setExitKey(DBDConstants.Y);
						} else {
							dataExit.setCascadeKey(DBDConstants.Y);
						}
					} else if (nextParm.equals("NOKEY")) {
						if(cascadeState != INSIDECASCADE) {
							dataExit.setExitKey(DBDConstants.N);
						} else {
							dataExit.setCascadeKey(DBDConstants.N);
						}
					} else if (nextParm.equals("PATH")) {
						if(cascadeState != INSIDECASCADE) {
							dataExit.setExitPath(DBDConstants.Y);
						} else {
							dataExit.setCascadePath(DBDConstants.Y);
						}
					} else if (nextParm.equals("NOPATH")) {
						if(cascadeState != INSIDECASCADE) {
							dataExit.setExitPath(DBDConstants.N);
						} else {
							dataExit.setCascadePath(DBDConstants.N);
						}
					} else if (nextParm.equals("DATA")) {
						if(cascadeState != INSIDECASCADE) {
							dataExit.setExitData(DBDConstants.Y);
						} else {
							dataExit.setCascadeData(DBDConstants.Y);
						}
					} else if (nextParm.equals("NODATA")) {
						if(cascadeState != INSIDECASCADE) {
							dataExit.setExitData(DBDConstants.N);
						} else {
							dataExit.setCascadeData(DBDConstants.N);
						}
					} else if (nextParm.equals("CASCADE")) {
						dataExit.setDoCascade(DBDConstants.Y);
					} else if (nextParm.equals("NOCASCADE")) {
						dataExit.setDoCascade(DBDConstants.N);
					} else if (nextParm.equals("DLET")) {
						dataExit.setDlet(DBDConstants.Y);
					} else if (nextParm.equals("NODLET")) {
						dataExit.setDlet(DBDConstants.N);
					} else if (nextParm.equals("BEFORE")) {
						dataExit.setBefore(DBDConstants.Y);
					} else if (nextParm.equals("NOBEFORE")) {
						dataExit.setBefore(DBDConstants.N);
					} else if (nextParm.equals("SSPCMD")) {
						dataExit.setSspcmd(DBDConstants.Y);
					} else if (nextParm.equals("NOSSPCMD")) {
						dataExit.setSspcmd(DBDConstants.N);
					} else if (nextParm.equals("INPOS")) {
						dataExit.setInpos(DBDConstants.Y);
					} else if (nextParm.equals("NOINPOS")) {
						dataExit.setInpos(DBDConstants.N);
					} else if (nextParm.equals("FLD")) {
						dataExit.setFld(DBDConstants.Y);
					} else if (nextParm.equals("NOFLD")) {
						dataExit.setFld(DBDConstants.N);
					} else if (nextParm.equals("(")) {
						// The token after '(' is looked at and skipped when it is CASCADEOPTIONS
						// or NOCASCADEOPTIONS; any other token after '(' is left for the next pass
						// without changing state.
						if(exitParms.get(exitParmCount + 1).equals("CASCADEOPTIONS")) {
							//look ahead to next parm and skip it
							dataExit.setDoCascade(DBDConstants.Y);
							cascadeState = INSIDECASCADE;
							++exitParmCount;
						} else if (exitParms.get(exitParmCount + 1).equals("NOCASCADEOPTIONS")) {
							//look ahead to next parm and skip it
							dataExit.setDoCascade(DBDConstants.N);
							cascadeState = INSIDECASCADE;
							++exitParmCount;
						} 
					} else if (nextParm.equals(")")) {
						assert(cascadeState == INSIDECASCADE);
						cascadeState = OUTSIDECASCADE;
					} else if (nextParm.equals("*")) { //if there is no name specified (e.g., "*") create new exit
						assert(cascadeState != INSIDECASCADE);
						if(segment != null) {
							// For a segment, an exit named NONE in any case turns data capture off
							// and ends the whole EXIT scan, so tokens after it are ignored; at DBD
							// level NONE is stored like any other exit.
							if(dataExit.getExitName().equalsIgnoreCase("NONE")) {
								//Special case: exit NONE turns data capture off for the segment
								dataExit = null;
								segment.setDataCaptureExitNone();
								return;
							} else {
								segment.addDataCaptureExitRoutine(dataExit);
							}
						}else {
							dbd.addDataCaptureExitRoutine(dataExit);
						}
						dataExit = new DataExitRoutine();
						cascadeState = OUTSIDECASCADE;
						dataExit.setExitName("*");
					} else { // create new exit
						assert(cascadeState != INSIDECASCADE);
						if(segment != null) {
							if(dataExit.getExitName().equalsIgnoreCase("NONE")) {
								//Special case: exit NONE turns data capture off for the segment
								dataExit = null;
								segment.setDataCaptureExitNone();
								return;
							} else {
								segment.addDataCaptureExitRoutine(dataExit);
							}
						} else {
							dbd.addDataCaptureExitRoutine(dataExit);
						}
						dataExit = new DataExitRoutine();
						cascadeState = OUTSIDECASCADE;
						dataExit.setExitName(exitParms.get(exitParmCount));
					} 
					// One shared step per token; the cascade look-ahead above adds its own step.
					++exitParmCount;
				} //end reading parms for exit
				assert(cascadeState != INSIDECASCADE);
				// The last exit is stored here since no following name or '*' closed it inside the
				// loop.
				if(segment != null) {
					if(dataExit.getExitName().equalsIgnoreCase("NONE")) {
						//Special case: exit NONE turns data capture off for the segment
						dataExit = null;
						segment.setDataCaptureExitNone();
						return;
					} else {
						segment.addDataCaptureExitRoutine(dataExit);
					}	
				}else {
					dbd.addDataCaptureExitRoutine(dataExit);
				}
			}
		}
	}

	private void handlePasswd(Statement tempS, DbdModel dbd) throws ImporterException{
		// PASSWD defaults to N for the listed types; YES or NO in any case are accepted and other
		// values raise WBIE003.
		if (dbd.getAccessType() == DBDConstants.HDAM || dbd.getAccessType() == DBDConstants.GSAM ||
						dbd.getAccessType() == DBDConstants.HISAM || dbd.getAccessType() == DBDConstants.SHISAM ||
						dbd.getAccessType() == DBDConstants.PHDAM || dbd.getAccessType() == DBDConstants.HIDAM ||
						dbd.getAccessType() == DBDConstants.PHIDAM || dbd.getAccessType() == DBDConstants.INDEX || 
						dbd.getAccessType() == DBDConstants.PSINDEX) {
			String passwd = tempS.getParameterTokenByName("PASSWD", 0, 0, false);
			if (passwd == null) {
				dbd.setPassword(YesnoType.N);
			} else if (passwd.equalsIgnoreCase("YES")) {
				dbd.setPassword(YesnoType.Y);
			} else if (passwd.equalsIgnoreCase("NO")) {
				dbd.setPassword(YesnoType.N);
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = "DBD";
				inserts[1] = "PASSWD";
				inserts[2] = passwd;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;		
			}		
		}	
	}
	
	private void handleArea(StatementSet sSet, DbdModel newDbd) throws ImporterException, ModelException{

		// Each AREA statement needs DD1, SIZE and both tokens of UOW and ROOT, checked in that
		// order, each missing one raising WBIE004. UOW=(10,2) and ROOT=(20,5) store 10 and 2, then
		// 20 and 5; setArea is called once per AREA in statement order.
		for (int i = 0; i < sSet.size; i++){
			Statement tempS = (Statement)sSet.statements.get(i);
			if (tempS.type.equals("AREA")) {
				String ddname1 = tempS.getParameterTokenByName("DD1", 0, 0, false);
				String size1 = tempS.getParameterTokenByName("SIZE", 0, 0, false);
				String number1 = tempS.getParameterTokenByName("UOW",0,0,false);
				String overflow1 = tempS.getParameterTokenByName("UOW",0,1,false);
				String number2 = tempS.getParameterTokenByName("ROOT",0,0,false);
				String overflow2 = tempS.getParameterTokenByName("ROOT",0,1,false);
				String remarks = tempS.getParameterTokenByName("REMARKS",0,0,false);
				
				AreaStmt areaModel = new AreaStmt();
				if (ddname1 == null) {
					Object[] inserts = new Object[3];
					inserts[0] = "DD1";
					inserts[1] = "AREA";
					inserts[2] = newDbd.getDBDName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
				areaModel.setDd1(ddname1);
				if (size1 == null) {
					Object[] inserts = new Object[3];
					inserts[0] = "SIZE";
					inserts[1] = "AREA DD1=" + ddname1;
					inserts[2] = newDbd.getDBDName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
				areaModel.setSize(size1);
				if (number1 == null) {
					Object[] inserts = new Object[3];
					inserts[0] = "UOW=(number1";
					inserts[1] = "AREA DD1=" + ddname1;
					inserts[2] = newDbd.getDBDName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004",inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
				areaModel.setUowNumber1(Integer.valueOf(number1).intValue());
				if (overflow1 == null) {
					Object[] inserts = new Object[3];
					inserts[0] = "UOW=(,overflow1";
					inserts[1] = "AREA DD1=" + ddname1;
					inserts[2] = newDbd.getDBDName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004",inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
				areaModel.setUowOverflow1(Integer.valueOf(overflow1).intValue());
				if (number2 == null) {
					Object[] inserts = new Object[3];
					inserts[0] = "ROOT=(number2";
					inserts[1] = "AREA DD1=" + ddname1;
					inserts[2] = newDbd.getDBDName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004",inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
				areaModel.setRootNumber2(Integer.valueOf(number2));
				if (overflow2 == null) {
					Object[] inserts = new Object[3];
					inserts[0] = "ROOT=(,overflow2";
					inserts[1] = "AREA DD1=" + ddname1;
					inserts[2] = newDbd.getDBDName();
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE004",inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;
				}
				areaModel.setRootOverflow2(Integer.valueOf(overflow2));
				if (remarks != null)
					areaModel.setRemarks(remarks);
				
				newDbd.setArea(areaModel);
			}
		}
	}
	
	/**
	 * sets DbdModels osaccess, prot and doscomp values
	 * @param tempS statement holding the DBD
	 * @param dbd 
	 * @throws ImporterException
	 */
	private void handleAccess(Statement tempS, DbdModel dbd) throws ImporterException, ModelException {
		
		//--------------set OSAccess
		if (dbd.getAccessType() == DBDConstants.HDAM || dbd.getAccessType() == DBDConstants.GSAM ||
						dbd.getAccessType() == DBDConstants.HISAM || dbd.getAccessType() == DBDConstants.SHISAM ||
						dbd.getAccessType() == DBDConstants.PHDAM || dbd.getAccessType() == DBDConstants.HIDAM ||
						dbd.getAccessType() == DBDConstants.PHIDAM || 
						dbd.getAccessType() == DBDConstants.INDEX ||
						dbd.getAccessType() == DBDConstants.PSINDEX) {
			// The second ACCESS token picks the operating-system access method: missing or ISAM
			// become VSAM; VSAM, OSAM, BSAM and SHISAM, in any case, are kept as written; others
			// raise WBIE008. ACCESS=(HIDAM,OSAM) stores OSAM.
			String osAccess = tempS.getParameterTokenByName("ACCESS", 0, 1, false);
			 if (osAccess == null || osAccess.equalsIgnoreCase("ISAM")) { //missing or ISAM is treated as VSAM
			   dbd.setOsAccess("VSAM");
			 } else if (osAccess.equalsIgnoreCase("VSAM") ||
					 osAccess.equalsIgnoreCase("OSAM")||
					 osAccess.equalsIgnoreCase("BSAM") ||
					 osAccess.equalsIgnoreCase("SHISAM")) { 
			     dbd.setOsAccess(osAccess);
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = dbd.getDBDName();
				inserts[1] = "ACCESS";
				inserts[2] = osAccess;
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE008", inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;				
			}
		}
		
		//-----------------set prot and doscomp
		if (dbd.getAccessType() == DBDConstants.INDEX) {
			// INDEX reads the third and fourth tokens: the third may be PROT, NOPROT or DOSCOMP,
			// and a fourth must be DOSCOMP, else WBIE003. Without a third token PROT is Y and
			// DOSCOMP N. ACCESS=(INDEX,VSAM,NOPROT,DOSCOMP) gives PROT N and DOSCOMP Y.
			String prot = tempS.getParameterTokenByName("ACCESS", 0, 2, false);
			String doscomp = tempS.getParameterTokenByName("ACCESS", 0, 3, false);
			if(prot != null) {
				if(prot.equalsIgnoreCase("PROT")) {
					dbd.setProt(YesnoType.Y);
				} else if(prot.equalsIgnoreCase("NOPROT")) {
					dbd.setProt(YesnoType.N);
				} else if(prot.equalsIgnoreCase("DOSCOMP")) {
					//DOSCOMP without PROT implies PROT
					dbd.setProt(YesnoType.Y);
					dbd.setDoscomp(YesnoType.Y);
				} else {
					Object[] inserts = new Object[3];
					inserts[0] = "DBD";
					inserts[1] = "ACCESS";
					inserts[2] = prot;
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;						
				}
				if(doscomp != null) {
					if(doscomp.equalsIgnoreCase("DOSCOMP")) {
						dbd.setDoscomp(YesnoType.Y);
					} else {
					Object[] inserts = new Object[3];
					inserts[0] = "DBD";
					inserts[1] = "ACCESS";
					inserts[2] = doscomp;
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;						
					}
				} else {
					dbd.setDoscomp(YesnoType.N);
				}
			} else {
				dbd.setProt(YesnoType.Y);
				dbd.setDoscomp(YesnoType.N);
			}
		} else if (dbd.getAccessType() == DBDConstants.PSINDEX) {
			// PSINDEX reads only the third token, PROT or NOPROT, and defaults PROT to Y when it
			// is absent.
			String prot = tempS.getParameterTokenByName("ACCESS", 0, 2, false);
			if(prot != null) {
				if(prot.equalsIgnoreCase("PROT")) {
					dbd.setProt(YesnoType.Y);
				} else if(prot.equalsIgnoreCase("NOPROT")) {
					dbd.setProt(YesnoType.N);
				} else {
					Object[] inserts = new Object[3];
					inserts[0] = "DBD";
					inserts[1] = "ACCESS";
					inserts[2] = prot;
					ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE003", inserts));
					logger.throwing(this.getClass().getName(),"",e);
					throw e;						
				}
			} else {
				dbd.setProt(YesnoType.Y);
			}
		}
	}
	
	/**
	 * Set RMNAME values; missing numeric values default to -1
	 * @param tempS
	 * @param dbd
	 */
	private void handleRmname(Statement tempS, DbdModel dbd) throws ImporterException, ModelException { 
		// DEDB requires the first RMNAME token (WBIE012); the second gives the anchor points or
		// -1, and any fifth token, whatever its text, sets XCI to Y.
		if (dbd.getAccessType() == DBDConstants.DEDB) {
			String rmname = tempS.getParameterTokenByName("RMNAME", 0, 0, false);
			String numAnchorPoints = tempS.getParameterTokenByName("RMNAME", 0, 1, false);
			String xci = tempS.getParameterTokenByName("RMNAME", 0, 4, false);
			if (rmname == null) {
				Object[] inserts = new Object[1];
				inserts[0] = dbd.getDBDName();
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE012",inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;				
			}
			dbd.setRMName(rmname); 
			if (numAnchorPoints != null)
				dbd.setRmNameAnchorPoints(Integer.valueOf(numAnchorPoints));
			else 
				dbd.setRmNameAnchorPoints(Integer.valueOf(-1));
			//xci
			if(xci != null) dbd.setXci(DBDConstants.Y.toString());
		} else if (dbd.getAccessType() == DBDConstants.HDAM || dbd.getAccessType() == DBDConstants.PHDAM) {
			// HDAM and PHDAM require the routine name (WBIE012H, with the access type as second
			// insert) and read anchor points, maximum RBN and bytes from the next three tokens,
			// storing -1 for each one absent. RMNAME=(R1,2,100) gives 2, 100 and -1.
			String rmname = tempS.getParameterTokenByName("RMNAME", 0, 0, false);
			String numAnchorPoints = tempS.getParameterTokenByName("RMNAME", 0, 1, false);
			String rbn = tempS.getParameterTokenByName("RMNAME", 0, 2, false);
			String bytes = tempS.getParameterTokenByName("RMNAME", 0, 3, false);
			if (rmname == null) {
				Object[] inserts = new Object[2];
				inserts[0] = dbd.getDBDName();
				inserts[1] = dbd.getAccessType();
				ImporterException e = new ImporterException(WorkbenchModelBundle.getError().getString("WBIE012H",inserts));
				logger.throwing(this.getClass().getName(),"",e);
				throw e;				
			}
			dbd.setRMName(rmname); 
			if (numAnchorPoints != null) {
				dbd.setRmNameAnchorPoints(Integer.valueOf(numAnchorPoints));
			} else {
				dbd.setRmNameAnchorPoints(Integer.valueOf(-1));
			}
			if (rbn != null) {
				dbd.setRmNameMaxRBN(Integer.valueOf(rbn));
			} else {
				dbd.setRmNameMaxRBN(Integer.valueOf(-1));
			}
			if (bytes != null) {
				dbd.setRmNameBytes(Integer.valueOf(bytes));
			} else {
				dbd.setRmNameBytes(Integer.valueOf(-1));
			}
		}
	}
	
	/**
	 * Scan the StatementSet for PCB statements & process each
	 * 
	 * @param sSet the StatementSet being processed
	 * @param psb	  the psb to add the pcbs too
	 * @throws ImporterException 
	 * @throws ModelException 
	 * 
	 */
	 private void handlePcbs(StatementSet sSet, PsbModel psb) throws ImporterException, ModelException {
		// DB type PCBs become PcbDBModel, GSAM type PcbGsamModel and TP type PcbTPModel
		int pcbSeqNumber = 0;
		// The loop index is the PCB's position in the set; the handlers use it to re-check the
		// statement and to scan the SENSEG statements after it.
		for (int i = 0; i < sSet.size; i++){
			Statement tempS = (Statement)sSet.statements.get(i);
			if (tempS.type.equals("PCB")) {
				// TYPE is required; PCB types other than DB, GSAM and TP are passed over without
				// error.
				String type = tempS.getParameterTokenByName("TYPE", 0, 0, true);
				if (type.equals("DB") || 
					type.equals("GSAM")) { // DB or GSAM
					String dbdName = tempS.getParameterTokenByName("DBDNAME", 0, 0, false);
					String name = tempS.getParameterTokenByName("NAME", 0, 0, false);
					String actualDbdName = dbdName;
					if(dbdName == null) {
						//without DBDNAME the NAME parameter holds the dbd name
						actualDbdName = name;
					}
					// A DB or GSAM PCB with neither DBDNAME nor NAME raises a WARNING; it
					// propagates out of importPsb, so hasMoreModels records it and drops the whole
					// PSB before moving to the next set.
					if (actualDbdName == null) {
						Object[] inserts = new Object[2];
						inserts[0] = psb.getPsbName();
						inserts[1] = "handlePcbs()";
						ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("PCB_DBD_NOFND", inserts), ImporterException.SEVERITY.WARNING);
						logger.throwing(this.getClass().getName(),"",e);
						throw e;							
					}
					if (type.equals("DB")) {
						handleDbPcb(sSet, psb, i, actualDbdName, pcbSeqNumber++);
					} else { //GSAM type
						handleGsamPcb(sSet, psb, i, actualDbdName, pcbSeqNumber++);
					}		
				} else if (type.equals("TP")) { //TP type						
					handleTPPcb(sSet, psb, i, pcbSeqNumber++);
				} 
			} 
		}	
	}
	 
	 private void handleDbPcb(StatementSet sSet, PsbModel psb, int ssPosition, String dbdName, int pcbSeqNumber)
			 throws ImporterException, ModelException {
		 PcbDBModel pcb = new PcbDBModel();
		 pcb.setDbd(dbdName);
		 // The PCB is added to the PSB before its statement is checked, so it is already part of
		 // the PSB if a check below throws.
		 psb.addDBPcb(pcb);
		 Statement tempS = locatePcbInStatementSet(sSet, ssPosition, dbdName);
		 // A PCB may be named by label or by PCBNAME but not both (TOO_MANY_PCBNAMES warning);
		 // whichever is present also becomes the alias.
		 if (tempS.label != null && tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			 Object[] inserts = new Object[2];
			 inserts[0] = dbdName;
			 inserts[1] = psb.getPsbName();
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("TOO_MANY_PCBNAMES", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;							
		 } 
		 if (tempS.label != null && !tempS.label.isEmpty()) {
			 pcb.setLabel(tempS.label);
			 pcb.setPcbAlias(pcb.getLabel());
		 } else if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			 pcb.setPcbName(tempS.getParameterTokenByName("PCBNAME", 0, 0, false));
			 pcb.setPcbAlias(pcb.getPcbName());
		 }
		 String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		 if(externalName != null) {
			 pcb.setName(externalName);
		 }
		 String dbver = tempS.getParameterTokenByName("DBVER", 0, 0, false);
			if (dbver != null) {
				// Integer.parseInt throws NumberFormatException for non-numeric DBVER on the PCB.
				pcb.setDbdUserVersion(Integer.parseInt(dbver));
			}
		 String list = tempS.getParameterTokenByName("LIST", 0, 0, false);
			// LIST accepts only exact upper-case YES or NO; other values leave it unset.
			if (list != null && list.equals("YES")) {
				pcb.setList(DBDConstants.Y);
			} else if (list != null && list.equals("NO")) {
				pcb.setList(DBDConstants.N);
			}
			String procopt = tempS.getParameterTokenByName("PROCOPT", 0, 0, false);
			if (procopt != null) {
				pcb.setProcopt(procopt);
			}
			String sb = tempS.getParameterTokenByName("SB", 0, 0, false);
			if (sb != null) {
				// SB accepts NO or COND; any other value leaves it unset.
				if (sb.equals("NO")) {
					pcb.setSb(DBDConstants.NO);
				} else if (sb.equals("COND")) {
					pcb.setSb(DBDConstants.COND);
				}
			}
			String copies = tempS.getParameterTokenByName("COPIES", 0, 0, false);
			if (copies != null) {
				pcb.setCopies(Integer.valueOf(copies));
			}
			String keylen = tempS.getParameterTokenByName("KEYLEN", 0, 0, false);
			if (keylen != null) {
				pcb.setKeyLength(Integer.valueOf(keylen));
			}
			String pos = tempS.getParameterTokenByName("POS", 0, 0, false);
			if (pos != null) {
				// POS accepts SINGLE or S and MULTIPLE or M in exact upper case; other values
				// leave it unset.
				if (pos.equals("SINGLE") || pos.equals("S")) {
					pcb.setPos(DBDConstants.S);
				} else if (pos.equals("MULTIPLE")||pos.equals("M")) {
					pcb.setPos(DBDConstants.M);
				}
			}
			String procseq = tempS.getParameterTokenByName("PROCSEQ", 0, 0, false);
			if (procseq != null) {
				pcb.setProcSequence(procseq);
			}
			String view = tempS.getParameterTokenByName("VIEW", 0, 0, false);
			// VIEW is kept only when it is MSDB, in any case.
			if (view != null && view.equalsIgnoreCase("MSDB")) {
				pcb.setView(DBDConstants.MSDB);
			}	
			
			String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
			if (remarks != null) pcb.setRemarks(remarks);
			
			String procseqd = tempS.getParameterTokenByName("PROCSEQD", 0, 0, false);
			if (procseqd != null) pcb.setProcSequenceD(procseqd);
		
			String pselopt = tempS.getParameterTokenByName("PSELOPT", 0, 0, false); 
			if (pselopt != null) {
				// PSELOPT maps MULT to M and SNGL to S; ACCESS below maps DB to D and INDEX to I,
				// and other values leave each unset.
				if (pselopt.equals("MULT")) {
					pcb.setPselOpt(PseloptType.M);
				} else if (pselopt.equals("SNGL")) {
					pcb.setPselOpt(PseloptType.S);
				} 
			}
		
			String access = tempS.getParameterTokenByName("ACCESS", 0, 0, false);
			if (access != null) {
				if (access.equals("DB")) {
					pcb.setAccess(AccessFPIndexType.D);
				} else if (access.equals("INDEX")) {
					pcb.setAccess(AccessFPIndexType.I);
				}
			}
			
			//without an external name, use the PCB name or else the label as the name
			String pcbAlias = pcb.getExternalName();
			if(pcbAlias == null || pcbAlias.isEmpty()) {
				String pcbName = pcb.getPcbName();
				if(pcbName == null || pcbName.isEmpty()) pcbName = pcb.getLabel();
				pcbAlias = pcbName;
				pcb.setName(pcbAlias);
			}
			String timestamp = pcb.getTimestamp();
			// A missing or empty timestamp is filled with a fixed string, so every DB PCB built
			// here carries one.
			if(timestamp == null || timestamp.isEmpty()) {
				pcb.setTimestamp("0000000000000");
			}
		// Sensegs are read last, from the statements that follow this PCB.
		handleSensegs(sSet, ssPosition, dbdName, pcb);
	 } // end handleDbPcb
	 
	 private void handleSensegs(StatementSet sSet, int ssPosition, String dbdName, PcbDBModel pcb)
			 throws ImporterException, ModelException {
		 Statement tempS = null;
		 SensegType senseg = null;
		 // Sensegs are grouped by parent name, with "0" for those without PARENT, and linked into
		 // a tree only after all are read, so PARENT may name a senseg that appears later in the
		 // source.
		 Hashtable<String,Vector<SensegType>> sensegHashtable = new Hashtable<String,Vector<SensegType>>();
		 // Scans from the statement after the PCB until the next PCB, DBDGEN, FINISH or END;
		 // statements of other types in between are skipped.
		 for (int i = ssPosition + 1; i < sSet.size; i++) {
			 tempS = (Statement)sSet.statements.get(i);
			 if (tempS.type.equals("SENSEG")) {
				 String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
				 senseg = new SensegType();
				 handleSenseg(sSet, i, segName, senseg, sensegHashtable, pcb);
			 } else if ((((Statement)sSet.statements.get(i)).type.equals("PCB")) ||
					 (((Statement)sSet.statements.get(i)).type.equals("DBDGEN")) ||
					 (((Statement)sSet.statements.get(i)).type.equals("FINISH")) ||
					 (((Statement)sSet.statements.get(i)).type.equals("END")) ) {
				 break;
			 }
		 }

		 // Only the first parentless senseg becomes the root, and others filed under "0" are not
		 // linked into the tree; with no parentless senseg a SENSEG_NOFND warning is raised.
		 Vector<SensegType> sensegs = sensegHashtable.get("0");
		 if (sensegs != null) {
			 SensegType jaxbRootSenseg = sensegs.get(0);
			 SensegModel rootSenseg = new SensegModel(jaxbRootSenseg, null);
			 pcb.setRootSenseg(rootSenseg); 
			 addChildSensegs(rootSenseg, sensegHashtable);
		 } else {
			 Object[] inserts = new Object[3];
			 inserts[0] = "Root Segment";
			 inserts[1] = sSet;
			 inserts[2] = "handleSensegs";
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("SENSEG_NOFND", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;							
		 }
	 }
	 
	 
	/**
	 * Utility method for recursively adding children to parent senseg
	 * @param parent
	 * @param sensegHashtable
	 */
	private void addChildSensegs(SensegModel parent, Hashtable<String, Vector<SensegType>> sensegHashtable) throws ModelException {
		// Children are looked up by the parent's name, so a senseg whose PARENT names no senseg
		// that was read stays out of the tree. A as root, B with PARENT=A and C with PARENT=B give
		// A, then B, then C.
		Vector<SensegType> childVector = sensegHashtable.get(parent.getName());
		if (childVector != null && childVector.size() > 0) {
			for (int i = 0; i < childVector.size(); i++) {
				SensegType jaxbChild = childVector.elementAt(i);
				SensegModel child = new SensegModel(jaxbChild, parent);
				parent.addChild(child);
				addChildSensegs(child, sensegHashtable);
			}
		} 
	} 
	 /**
	  * Reads the SENSEG statement at the given position into senseg and files it
	  * in the hashtable under its parent name ("0" for the root).
	  * 
	  * @param sSet the StatementSet containing the Sensegs
	  * @param ssStartingPosition position of the SENSEG statement
	  * @param desiredSenseg the expected senseg name
	  * @throws ImporterException if the statement is not the expected SENSEG
	  */
	 private void handleSenseg(StatementSet sSet, int ssStartingPosition, String desiredSenseg,
			 SensegType senseg, Hashtable<String, Vector<SensegType>> sensegHashtable, PcbDBModel pcb) throws ImporterException {
		 Statement tempS = null;
		 String owningPsbName = null;
		 tempS = (Statement)sSet.statements.get(ssStartingPosition);
		 // The statement at the given position is re-read and must be the SENSEG named, otherwise
		 // a SENSEG_NOFND warning is raised.
		 if (tempS.type.equals("SENSEG") && 
				 tempS.getParameterTokenByName("NAME", 0, 0, true).equals(desiredSenseg)) {
			 senseg.setName(desiredSenseg);
			 String procopt = tempS.getParameterTokenByName("PROCOPT", 0, 0, false);
			 if (procopt != null) senseg.setProcopt(procopt);
			 // SSPTR is fetched as one raw string and parsed into pointer entries by parseSsptr.
			 String ssptrs = tempS.getParameterByNameAsString("SSPTR", false); 
			 if (ssptrs != null) {
				 List<SsptrType> list = senseg.getSsptr();
				 parseSsptr(list, ssptrs);
			 } 
			 String parent = tempS.getParameterTokenByName("PARENT", 0, 0, false);
			 // A missing PARENT files the senseg under "0", the key handleSensegs uses to find the
			 // root.
			 if (parent == null)
				 parent = "0";
			 String indicesStr = tempS.getParameterByNameAsString("INDICES", false); 
			 // An INDICES holder is attached whether or not the statement has INDICES, so the
			 // index list exists even when empty.
			 IndicesType it = senseg.getIndices();
			 if(it == null) {
				 it = new IndicesType();
				 senseg.setIndices(it);
			 }
			 List<String> indices = it.getIndex();
			 if (indicesStr != null) {
				 parseIndices(indices, indicesStr);
			 }
			 String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
			 if (remarks != null) {
				 senseg.setRemarks(remarks);
			 }

			 //do senfld call to handle children
			 handleSenflds(sSet, ssStartingPosition, desiredSenseg, senseg, pcb);

			 // Appending keeps the sensegs of one parent in source order, which addChildSensegs
			 // preserves when building the tree.
			 if (sensegHashtable.containsKey(parent)) {
				 sensegHashtable.get(parent).addElement(senseg);
			 } else {
				 Vector<SensegType> temp = new Vector<SensegType>();
				 temp.addElement(senseg);
				 sensegHashtable.put(parent, temp);
			 }
		 } else { //failed to recognize segname
			 Object[] inserts = new Object[3];
			 inserts[0] = desiredSenseg;
			 inserts[1] = owningPsbName;
			 inserts[2] = "SensegMeta.handleSenseg";
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("SENSEG_NOFND", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;				 
		 }
	}
	 
	 
	 /**
	  * Splits on parens, commas and spaces and reads pointer numbers, each optionally followed by
	  * U or R; a number with no letter gets R. SSPTR=((1,U),2,(3,R)) yields 1 U, 2 R and 3 R. A
	  * non-numeric token where a number is expected stops parsing and keeps the entries already
	  * added.
	  */
	 private static void parseSsptr(List<SsptrType> list, String ssptrStr) {
			StringTokenizer tokr = new StringTokenizer(ssptrStr, "(), ", false);
			int state = 0;
			String pointerSensitivity = "";
			int pointerNum = -1;
			String nextTok;
			try {
			while (tokr.hasMoreTokens()) {
				boolean sensitivityReceived = false;
				nextTok = tokr.nextToken();
				if (state == 0) { 
					pointerNum = Integer.valueOf(nextTok).intValue();
					if (pointerNum <= 0 || pointerNum >= 9) {
						System.out.println("ERROR");
					}
					state = 1;
					continue;
				}
				if ("U".equalsIgnoreCase(nextTok) ||
							"R".equalsIgnoreCase(nextTok)) { 
					pointerSensitivity = nextTok;
					sensitivityReceived = true;			
				} else { //no sensitivity for the previous pointer -> defaulting
					pointerSensitivity = "R";
				}
				SsptrType newSsptr = new SsptrType();
				newSsptr.setSsptrNum(pointerNum);
				newSsptr.setSsptrSensitivity(SsptrSensitivityType.valueOf(pointerSensitivity));
				list.add(newSsptr);
				if (sensitivityReceived) {
					state = 0;
				} else { //the token is already the next pointer number
					pointerNum = Integer.valueOf(nextTok).intValue();
					if (pointerNum <= 0 || pointerNum >= 9) {
						System.out.println("ERROR");
					}
				}
			}
			// A trailing number with no letter after it is added with R here.
			if (state == 1) { 
				pointerSensitivity = "R";
				SsptrType newSsptr = new SsptrType();
				newSsptr.setSsptrNum(pointerNum);
				newSsptr.setSsptrSensitivity(SsptrSensitivityType.valueOf(pointerSensitivity));
				list.add(newSsptr);
			}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return;
		}
	 /**
	  * Every token between parens, commas and spaces is added as an index name; INDICES=(IX1,IX2)
	  * adds IX1 and IX2.
	  */
	 private static void parseIndices(List<String> indices, String indicesStr) {
			StringTokenizer tokr = new StringTokenizer(indicesStr, "(), ", false);
			String tok;
			while (tokr.hasMoreTokens()) {
				tok = tokr.nextToken();
				indices.add(tok);
			}
			return;
		}
	 
	 /**
	  * Will iterate through the SENFLD statements following the SENSEG and call handleSenfld for each. 
	  * @param sSet
	  * @param ssPosition position of the SENSEG statement
	  * @param sensegName
	  * @param senseg
	  * @throws ImporterException 
	  */
	 private void handleSenflds(StatementSet sSet, int ssPosition, String sensegName, SensegType senseg, PcbDBModel pcb)
			 throws ImporterException {
		 Statement tempS = null;
		 SenfldType senfld = null;
		 // SENFLD entries go straight into the senseg's own list.
		 List<SenfldType> senfldList = senseg.getSenfld();
		 tempS = (Statement)sSet.statements.get(ssPosition);
		 if (tempS.type.equals("SENSEG") && 
				 tempS.getParameterTokenByName("NAME", 0, 0, false).equals(sensegName)) {
			 int i = ssPosition + 1;
			 // Only SENFLD statements directly after the SENSEG are read; the first statement of
			 // any other type ends the run.
			 while (i < sSet.size && (tempS = (Statement)sSet.statements.get(i)).type.equals("SENFLD")) {
				 String fldName = tempS.getParameterTokenByName("NAME", 0, 0, true);
				 senfld = new SenfldType();
				 if (senfld == null) { //creation of the senfld failed, fatal error
					 Object[] inserts = new Object[2];
					 inserts[0] = fldName;
					 inserts[1] = "handleSenflds";
					 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("SENFLD_CREATE_FAIL", inserts), ImporterException.SEVERITY.WARNING);
					 logger.throwing(this.getClass().getName(),"",e);
					 throw e;						
				 }
				 handleSenfld(sSet, i, senfld, fldName, senfldList, pcb);
				 i++; // set position for next senfld
			 }
		 } else {
			 Object[] inserts = new Object[3];
			 inserts[0] = sensegName;
			 inserts[1] = "should be PSB name";
			 inserts[2] = "SenfldMeta.CreateSenflds";
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("SENSEG_NOFND", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;						 
		 }
	 }
	 
	 /**
	  * Reads the SENFLD statement at the given position and adds the senfld to the list 
	  * @param sSet
	  * @param ssPosition
	  * @param senfld
	  * @param fldName
	  * @param senfldList
	  * @throws ImporterException 
	  */
	 private void handleSenfld(StatementSet sSet, int ssPosition, SenfldType senfld, 
			 String fldName, List<SenfldType> senfldList, PcbDBModel pcb) throws ImporterException {
		 // START defaults to 0. REPLACE is looked up first and REPL second; YES or Y and NO or N
		 // set the flag, other values leave it unset, and with neither keyword the flag is Y.
		 Statement tempS = null;
		 tempS = (Statement)sSet.statements.get(ssPosition);
		 // The statement must be the SENFLD named, otherwise a SENFLD_NOFND warning is raised.
		 if (tempS.type.equals("SENFLD") && 
				 tempS.getParameterTokenByName("NAME", 0, 0, true).equals(fldName)) {
			 senfld.setName(fldName);
			 String start = tempS.getParameterTokenByName("START", 0, 0, false);
			 if (start != null) {
				 senfld.setStart(Integer.valueOf(start));
			 } else {
				 senfld.setStart(0);
			 }
			 
			 String replace = tempS.getParameterTokenByName("REPLACE", 0, 0, false);
			 if (replace == null) {
				 replace = tempS.getParameterTokenByName("REPL", 0, 0, false);
			 }
			 if (replace != null) {
				 if (replace.equals("YES") 
						 || replace.equals("Y")) {
					 senfld.setReplace(com.ibm.im.ims.metadata.psb.YesnoType.Y);
				 } else if (replace.equals("NO") 
						 || replace.equals("N")) {
					 senfld.setReplace(com.ibm.im.ims.metadata.psb.YesnoType.N);
				 }
			 } else { //no REPLACE/REPL specified so default to REPL=YES
				 senfld.setReplace(com.ibm.im.ims.metadata.psb.YesnoType.Y);
			 }
			 
			 String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
			 if (remarks != null) {
				 senfld.setRemarks(remarks);
			 }
			 
			 senfldList.add(senfld);
		 } else { //the statement is not the expected senfld
			 Object[] inserts = new Object[4];
			 inserts[0] = fldName;
			 inserts[1] = "should be Senseg name";
			 inserts[2] = "should be PSB name";
			 inserts[3] = "SenfldMeta.handleSenfld";
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("SENFLD_NOFND", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;					 
		 }
	 }
	 
	 
	 /**
	  * Checks that the statement at ssPosition is a PCB for the named DBD.
	  * 
	  * @param sSet the StatementSet containing presumably the PCB
	  * @param ssPosition the position of the PCB in the StatementSet
	  * @param dbdName the name of the DBD to look for
	  * @return the PCB statement
	  * @throws ImporterException if the parameters are invalid or no matching PCB is at the position
	  */
	 private Statement locatePcbInStatementSet(StatementSet sSet, int ssPosition, String dbdName) throws ImporterException {
		 // Checks bounds and a non-empty DBD name, then that the statement is a PCB whose DBDNAME,
		 // or NAME when DBDNAME is absent, equals dbdName exactly; each failure is a WARNING.
		 if (sSet == null || ssPosition < 0 || ssPosition >= sSet.size || 
				 dbdName == null || dbdName.equals("")) {
			 Object[] inserts = new Object[2];
			 inserts[0] = "DbPcbMeta.locatePcbInStatementSet";
			 inserts[1] = dbdName;
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("PCB_INVLD_PARMS", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;					 
		 }
		 Statement tempS = null;
		 if (!(tempS = (Statement)sSet.statements.get(ssPosition)).type.equals("PCB")) {
			 Object[] inserts = new Object[2];
			 inserts[0] = dbdName;
			 inserts[1] = "DbPcbMeta.locatePcbInStatementSet";
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("PCB_NOFND", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;							 
		 } else { 
			 String token = tempS.getParameterTokenByName("DBDNAME", 0, 0, false);
			 if (token == null) { //not all pcbs have DBDNAME, so check NAME 
				 	 token = tempS.getParameterTokenByName("NAME", 0, 0, false);
			 }
			 if (token != null && token.equals(dbdName)) {
				 return tempS;
			 } else {
				 Object[] inserts = new Object[2];
				 inserts[0] = dbdName;
				 inserts[1] = "DbPcbMeta.locatePcbInStatementSet";
				 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("PCB_NOFND", inserts), ImporterException.SEVERITY.WARNING);
				 logger.throwing(this.getClass().getName(),"",e);
				 throw e;						 
			 }
		 }
	 }
	 
	 
	 /**
	  * Checks that the statement at ssPosition is a PCB.
	  * 
	  * @param sSet the StatementSet containing presumably the PCB
	  * @param ssPosition the position of the PCB in the StatementSet
	  * @return the PCB statement
	  * @throws ImporterException if the parameters are invalid or no PCB is at the position
	  */
	 private Statement locatePcbInStatementSet(StatementSet sSet, int ssPosition) throws ImporterException {
		 // Same bounds and PCB-type checks without the DBD name match; TP PCBs use this form since
		 // they name no DBD.
		 if (sSet == null || ssPosition < 0 || ssPosition >= sSet.size) {
			 Object[] inserts = new Object[2];
			 inserts[0] = "DbPcbMeta.locatePcbInStatementSet";
			 inserts[1] = "";
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("PCB_INVLD_PARMS", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;					 
		 }
		 Statement tempS = null;
		 if (!(tempS = (Statement)sSet.statements.get(ssPosition)).type.equals("PCB")) {
			 Object[] inserts = new Object[2];
			 inserts[0] = "";
			 inserts[1] = "DbPcbMeta.locatePcbInStatementSet";
			 ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("PCB_NOFND", inserts), ImporterException.SEVERITY.WARNING);
			 logger.throwing(this.getClass().getName(),"",e);
			 throw e;						 
		 } else { 
			 return tempS;
		 }
	 }
	 
	 
	 /**
	  * Creates a TP PCB from the PCB statement at ssPosition and adds it to the psb
	  * @param sSet
	  * @param psb
	  * @param ssPosition
	  * @param pcbSeqNumber
	  * @throws ImporterException 
	  */
	 private void handleTPPcb(StatementSet sSet, PsbModel psb, int ssPosition, int pcbSeqNumber) 
	     throws ImporterException{
		// The TP PCB is added to the PSB before its statement is checked.
		PcbTPModel pcb = new PcbTPModel();
		psb.addTPPcb(pcb);
		Statement tempS = locatePcbInStatementSet(sSet, ssPosition);
		// Label or PCBNAME may name the PCB but not both (TOO_MANY_PCBNAMES); whichever is present
		// becomes the name, and EXTERNALNAME below overrides it.
		if (tempS.label != null && tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			Object[] inserts = new Object[2];
			inserts[0] = "";
			inserts[1] = psb.getPsbName();
			ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("TOO_MANY_PCBNAMES", inserts), ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(),"",e);
			throw e;							
		} 
		if (tempS.label != null && !tempS.label.isEmpty()) {
			pcb.setLabel(tempS.label);
			pcb.setName(pcb.getLabel());
		} else if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			pcb.setPcbName(tempS.getParameterTokenByName("PCBNAME", 0, 0, false));
			pcb.setName(pcb.getPcbName());
		} 
		// LTERM, when present, is stored as the logical terminal name; without it the NAME value
		// is stored as the transaction code name.
		String lterm = tempS.getParameterTokenByName("LTERM", 0, 0, false);
		if (lterm != null) {
			pcb.setLtermName(lterm);
		} else {
			lterm = tempS.getParameterTokenByName("NAME", 0, 0, false);
			if (lterm != null) {
				pcb.setTrancodeName(lterm);
			}
		}
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if(externalName != null) {
			pcb.setName(externalName);
		}
		String altresp = tempS.getParameterTokenByName("ALTRESP", 0, 0, false);
		// ALTRESP, SAMETRM, MODIFY and EXPRESS are Y only for YES in any case; any other value
		// gives N, and an absent keyword leaves the setting unset.
		if (altresp != null) {
			if (altresp.equalsIgnoreCase("YES")) {
				pcb.setAltresp(DBDConstants.Y);
			} else {
				pcb.setAltresp(DBDConstants.N);
			}
		}
		
		String sametrm = tempS.getParameterTokenByName("SAMETRM", 0, 0, false);
		if (sametrm != null) {
			if (sametrm.equalsIgnoreCase("YES")) {
				pcb.setSametrm(DBDConstants.Y);
			} else {
				pcb.setSametrm(DBDConstants.N);
			}
		}
		 
		String modify = tempS.getParameterTokenByName("MODIFY", 0, 0, false);
		if (modify != null) {
			if (modify.equalsIgnoreCase("YES")) {
				pcb.setModify(DBDConstants.Y);
			} else {
				pcb.setModify(DBDConstants.N);
			}
		} 
		 
		String express = tempS.getParameterTokenByName("EXPRESS", 0, 0, false);
		if (express != null) {
			if (express.equalsIgnoreCase("YES")) {
				pcb.setExpress(DBDConstants.Y);
			} else {
				pcb.setExpress(DBDConstants.N);
			}
		}  
		 
		String list = tempS.getParameterTokenByName("LIST", 0, 0, false);
		// LIST is Y for YES in any case and N for any other value.
		if (list != null) {
			if (list.equalsIgnoreCase("YES")) {
				pcb.setList(DBDConstants.Y);
			} else { 
				pcb.setList(DBDConstants.N);
			}
		} else {
			pcb.setList(DBDConstants.Y); //LIST defaults to YES
		}
		 
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) pcb.setRemarks(remarks);
	}
	 
	 /**
	  * Creates a GSAM PCB from the PCB statement at ssPosition and adds it to the psb
	  * 
	  * @param sSet the StatementSet containing the PCB
	  * @param psb
	  * @param ssPosition position of the PCB statement
	  * @param dbdName the GSAM DBD name
	  * @param pcbSeqNumber
	  * @throws ImporterException 
	  */
	 private void handleGsamPcb(StatementSet sSet, PsbModel psb, int ssPosition, String dbdName, int pcbSeqNumber) 
	     throws ImporterException {
		// The GSAM PCB records its DBD name and is added to the PSB before its statement is
		// checked against that name.
		PcbGsamModel pcb = new PcbGsamModel();
		pcb.setDbdName(dbdName);
		psb.addGSAMPcb(pcb);
		Statement tempS = locatePcbInStatementSet(sSet, ssPosition, dbdName);
		// Label or PCBNAME may name the PCB but not both; EXTERNALNAME, when present, overrides
		// whichever was used.
		if (tempS.label != null && tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			Object[] inserts = new Object[2];
			inserts[0] = dbdName;
			inserts[1] = psb.getPsbName();
			ImporterException e = new ImporterException(ModelErrorMessages.getModelBundle().getString("TOO_MANY_PCBNAMES", inserts), ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(),"",e);
			throw e;							
		} 
		if (tempS.label != null && !tempS.label.isEmpty()) {
			pcb.setLabel(tempS.label);	
			pcb.setName(pcb.getLabel());
		} else if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			pcb.setPcbName(tempS.getParameterTokenByName("PCBNAME", 0, 0, false));
			pcb.setName(pcb.getPcbName());
		} 
		String externalName = tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if(externalName != null) {
			pcb.setName(externalName);
		}
										
		String list = tempS.getParameterTokenByName("LIST", 0, 0, false);
		if (list != null) {
			// LIST accepts YES or Y and NO or N in exact upper case; other values leave it unset.
			if (list.equals("YES") || list.equals("Y")) {
				pcb.setList(DBDConstants.Y);
			} else if (list.equals("NO") || list.equals("N")) {
				pcb.setList(DBDConstants.N);
			}
		}
		String procopt = tempS.getParameterTokenByName("PROCOPT", 0, 0, false); 
		if(procopt != null) {
			// A PROCOPT that fails to convert is reported as IMPORT_WIZ_008, identifying the PCB
			// by its label, else its PCBNAME, else its DBD name.
			try {
				pcb.setProcopt(DBDConstants.fromValue(procopt));
			} catch (Throwable e) {
				String idStr = pcb.getLabel();
				if(idStr == null || idStr.isEmpty()) idStr = pcb.getPcbName();
				if(idStr == null || idStr.isEmpty()) idStr = pcb.getDbdName();
				Object[] inserts = new Object[3];
				inserts[0] = "PROCOPT";
				inserts[1] = "PCB";
				inserts[2] = idStr;
				ImporterException ie = new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_008", inserts));
				logger.throwing(this.getClass().getName(),"",ie);
				throw ie;
			}
		}
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) pcb.setRemarks(remarks);
	}

}
