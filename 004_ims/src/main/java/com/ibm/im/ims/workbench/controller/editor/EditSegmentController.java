/*
 * Lets an editor change one segment of a database description on a working copy and write the
 * changes back only at the end. The constructor copies the segment model and captures the DBD
 * access type and an exit string. Each setter validates its text input, writes only to the copy,
 * and on bad input throws InvalidInputException naming the field. semanticCheck then runs
 * cross-field checks over the copy, and performFinish pushes the copy's segment type and data
 * capture exit routines into the original. Exit strings are split into tokens by parseExitSubParms
 * and turned into DataExitRoutine objects by getExits, which setExit calls.
 */
package com.ibm.im.ims.workbench.controller.editor;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Controller for editing segments.
 */
public class EditSegmentController {

	public final static String COPYRIGHT =

		"Licensed Material - Property of IBM. " +
		"5655-TDA (C) Copyright IBM Corp. 2016. All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The segment being edited. It changes only in performFinish. Some checks and getters (parent,
	 * root, logical relations, initial exit string) read it rather than the copy.
	 */
	private SegmentModel origSegmentModel;
	/**
	 * Working copy that every setter writes to; semanticCheck validates it and performFinish
	 * copies it back.
	 */
	private SegmentModel clonedSegmentModel;
	/**
	 * Access type captured once in the constructor. validateDsgroup and the non-DEDB checks in
	 * validateDataCaptureExitRoutines compare against this snapshot, while other checks ask the
	 * copy again.
	 */
	private DBDConstants dbdAccessType;
	
	private static final int EXITNAME = 1001;
	private static final int ASTRIXNAME = 1002;
	/**
	 * Parser states for getExits. Inside a (CASCADE ...) or (NOCASCADE ...) group, KEY, PATH and
	 * DATA set the cascade options instead of the exit's own options.
	 */
	private static final int INSIDECASCADE = 1003;
	private static final int OUTSIDECASCADE = 1004;
	
	
	/**
	 * These keys go into the table array of InvalidInputException so the caller can tell which
	 * input failed.
	 */
	public static final String MAXBYTES = "MAXBYTES";
	public static final String MINBYTES = "MINBYTES";
	public static final String DEDB_DEPENDENT_SEGMENT_TYPE = "DEDB_DEPENDENT_SEGMENT_TYPE";
	public static final String SSPTR = "SSPTR";
	public static final String ENCODING = "ENCODING";
	public static final String DSGROUP = "DSGROUP";
	public static final String BYTES = "BYTES";
	public static final String RULES = "RULES";
	public static final String SOURCE = "SOURCE";
	public static final String FREQ = "FREQ";
	public static final String LTWIN = "LTWIN";
	public static final String INSERTION_LOCATION = "INSERTION_LOCATION";
	public static final String DATA_CAPTURE = "DATA_CAPTURE";
	public static final String NOCASCADE = "NO_CASCADE";
	public static final String DLET = "DLET";
	public static final String FLD = "FLD";
	public static final String EXIT = "EXIT";
	public static final String SSPCMD = "SSPCMD";
	public static final String NOTWIN = "NOTWIN";	
	public static final String PAIREDYES = "PAIREDYES";
	public static final String COUNTER = "COUNTER";
	public static final String DBD_ACCESS_TYPE = "DBD_ACCESS_TYPE";
	public final static String NOBEFORE = "NOBEFORE";
	public final static String COMPRTN = "COMPRTN";
	
	// Although a DBD keyword, the EXIT is a calculated property.
	// Holds the exit string of the segment, or of the DBD when the
	// segment defines none.
	private String exitString = null;

    /**
     * Creates the EditSegmentController from the given segment model.
     *
     * @param segmentModel SegmentModel to edit
     *
     * @throws ModelException
     */
    public EditSegmentController(SegmentModel segmentModel) throws ModelException {
        this.origSegmentModel = segmentModel;
        // The copy is made before anything else reads the model, so setters never touch the
        // original until performFinish.
        clonedSegmentModel = new SegmentModel(segmentModel);
        dbdAccessType = segmentModel.getDBDAccessType();
        // Computed from the original, so getExitString shows the segment as loaded until setExit
        // or validateRules replaces it.
        exitString =  DBDSourceGenerator.getEXITString(this.origSegmentModel);
        // Try to load an exit string from the DBD if it is defined there
        // but not on the segment
        if (exitString == null || exitString.isEmpty()) {
        	exitString = DBDSourceGenerator.getDBDEXITString(origSegmentModel.getDbdModel());
        }
    }

	public void performFinish() throws ModelException {
		// Writes the copy's segment type into the original first; the exit routines are copied
		// separately afterwards.
		origSegmentModel.updateJaxbSegment(clonedSegmentModel.getSegmentType());
		updateDataCaptureExit();
	}

    /**
     * Replaces the contents of the original's exit list in place, so code holding that list object
     * sees the new routines. The routine objects themselves are added, so afterwards both models
     * hold the same objects. The original list is emptied before the copy's list is checked for
     * null, so a null list in the copy leaves the original with no routines.
     */
    private void updateDataCaptureExit() {
        List<DataExitRoutine> origExits = this.origSegmentModel.getDataCaptureExitRoutines();
        List<DataExitRoutine> newExits =this.clonedSegmentModel.getDataCaptureExitRoutines();
		if (origExits != null && !origExits.isEmpty()) {
			origExits.clear();
		}
		
		if (newExits != null) {
			Iterator<DataExitRoutine> iter = newExits.iterator();
			while(iter.hasNext()) {
				origExits.add(iter.next());
			}
		} else {
			return;
		}
	}

    public String getImsName() {
    	return clonedSegmentModel.getImsName();
    }

    public String getName() {
    	return clonedSegmentModel.getName();
    }

    public String getParent() {
    	// Read from the original, since the parent is not edited through this controller.
    	String parentName = DBDSourceGenerator.getPARENTString(origSegmentModel);
        return parentName;
    }

	/**
     * @return the DBD Access Type as a String
     */
    public String getDBDAccessType() {
        // Returns the enum's value() text; setAmbiguousInsertRule compares it with the DEDB value.
        return clonedSegmentModel.getDBDAccessType().value();
    }


	public String getSegmentSourceSegName() {
		return clonedSegmentModel.getSegmentSourceSegName();
	}
	
	
	public String getComprtnModify() {
		return clonedSegmentModel.getComprtnModify();
	}
	
	public String getDedbComprtnRoutineName() {
		return clonedSegmentModel.getDedbComprtnRoutineName();
	}

	public String getDedbComprtnInit() {
		// Enum-valued getters like this one return null when the option is unset, instead of a
		// text value.
		DBDConstants init = clonedSegmentModel.getDedbComprtnInit();
		if (init == null) {
			return null;
		}
		return init.value();
	}

	public String getDedbComprtnData() {
		DBDConstants data = clonedSegmentModel.getDedbComprtnData();
		if (data == null) {
			return null;
		}
		return data.value();
	}
	
	public String getLogicalChildSourceSegName() {
		return clonedSegmentModel.getLogicalChildSourceSegName();
	}
	
	public String getSegmentSourceData() {
		DBDConstants retVal = clonedSegmentModel.getSegmentSourceData();
		if (retVal != null) {
			return retVal.value();
		}
		return null;
	}
	
	public String getSegmentSourceDBName() {
		return clonedSegmentModel.getSegmentSourceDBName();
	}

	public String getLogicalChildSourceData() {
		DBDConstants retVal = clonedSegmentModel.getLogicalChildSourceData();
		if (retVal != null) {
			return retVal.value();
		}
		return null;
	}
	
	public String getLogicalChildSourceDBName() {
		return clonedSegmentModel.getLogicalChildSourceDBName();
	}

	public String getTargetParentSourceSegName() {
		return clonedSegmentModel.getTargetParentSourceSegName();
	}
	
	public String getTargetParentSourceData() {
		DBDConstants retVal = clonedSegmentModel.getTargetParentSourceData();
		if (retVal != null) {
			return retVal.value();
		}
		return null;
	}
	
	public String getTargetParentSourceDBName() {
		return clonedSegmentModel.getTargetParentSourceDBName();
	}
	
   /**
    * Rebuilt from the copy on every call, unlike getExitString, which returns the stored field.
    */
   public String getEXITString() {
        return DBDSourceGenerator.getEXITString(clonedSegmentModel);
   }

    public String getMaxBytes() {
        // Never returns null, because String.valueOf always yields text; the same holds for
        // getMinBytes, getPaired and getSsptr.
        return String.valueOf(clonedSegmentModel.getMaxBytes());
    }

    public String getMinBytes() {
        return String.valueOf(clonedSegmentModel.getMinBytes());
    }
    
    
    public String getDedbDependentSegmentType() {
    	return clonedSegmentModel.getDedbDependentSegmentType();
    	    }

    public String getPhysicalPointer() {
		DBDConstants retVal = clonedSegmentModel.getPhysicalPointer();
		if (retVal != null) {
			return retVal.value();
		}
		return null;
	}

    public String getLogicalPointer() {
		DBDConstants retVal = clonedSegmentModel.getLogicalPointer();
		if (retVal != null) {
			return retVal.value();
		}
		return null;
	}
	
    public String getLparnt() {
		DBDConstants retVal = clonedSegmentModel.getLparnt();
		if (retVal != null) {
			return retVal.value();
		}
		return null;
	}

    public String getPaired() {
        return String.valueOf(clonedSegmentModel.getPaired());
    }
    
    public String getCtr() {
		DBDConstants retVal = clonedSegmentModel.getCtr();
		if (retVal != null) {
			return retVal.value();
		}
		return null;
	}
    
    public String getInsertionRule() {
		return clonedSegmentModel.getInsertionRule();
	}

    public String getDeletionRule() {
		return clonedSegmentModel.getDeletionRule();
	}
    
    public String getReplacementRule() {
		return clonedSegmentModel.getReplacementRule();
	}
    public String getInsertionLocation() {
    	return clonedSegmentModel.getInsertionLocation();
    }

    public String getComprtnRoutineName() {
    	return clonedSegmentModel.getComprtnRoutineName();
    }
    
    public String getComprtnInit() {
		DBDConstants init = clonedSegmentModel.getComprtnInit();
		if (init == null) {
			return null;
		}
		return init.value();
	}
    
    public String getComprtnMaxBytesNumber() {
    	return clonedSegmentModel.getComprtnMaxBytesNumber();
    }
    
    public String getComprtnMaxBytesPad() {
		DBDConstants pad = clonedSegmentModel.getComprtnMaxBytesPad();
		if (pad == null) {
			return null;
		}
		return pad.value();
	}
    
    public String getEncoding() {
    	return clonedSegmentModel.getEncoding();
    }
    
    public String getRemarks() {
    	return clonedSegmentModel.getRemarks();
    }

    public String getSsptr() {
    	return String.valueOf(clonedSegmentModel.getSsptr());
    }
    
    public String getFreq() {
    	String retVal = null;
    	// FREQ is kept as a BigDecimal. Null means unset and is passed on as null rather than as
    	// the text "null".
    	BigDecimal freq = clonedSegmentModel.getFreq();
    	if (freq != null) {
    		retVal = String.valueOf(freq);
    	}
    	return retVal;
    }
    
    public String getDsgroup() {
    	return clonedSegmentModel.getDsgroup();
    }
    
	
    /**
     * Empty or null input leaves MAXBYTES unchanged. Accepted values run from 4 to 32760
     * inclusive, and leading zeros are allowed. For example, "00100" stores 100, while "3",
     * "32761" and "12a" are each rejected with the MAXBYTES key.
     */
    public void setMaxBytes(String value) throws InvalidInputException {
    	
    	if (value == null || value.isEmpty()) {
    		return;
    	} else {    	
    		// The pattern admits digits only, with at most nine significant digits so that
    		// parseInt cannot overflow.
    		if (!(value).matches("^0*[0-9]{1,9}$")) {
    			String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB444"), value};
    			String table[] = {MAXBYTES};
    			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);    			
    		}
    		if (Integer.parseInt(value) < 4) {
    			String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB444"), value};
    			String table[] = {MAXBYTES};
    			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    		}
    		
    		if (Integer.parseInt(value) > 32760) {
    			String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB444"), value};
    			String table[] = {MAXBYTES};
    			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    		}
    		
    		clonedSegmentModel.setMaxBytes(Integer.parseInt(value));
    	}
    }

    /**
     * Uses the same format and upper bound as setMaxBytes, but has no lower bound beyond the
     * pattern, so "0" is stored. Any value is refused when the original segment holds -1 for
     * MINBYTES. The comparison with MAXBYTES happens later, in validateBytes.
     */
    public void setMinBytes(String value) throws InvalidInputException {
    	
    	if (value == null || value.isEmpty()) {
    		return;
    	} else {
    		if (!(value).matches("^0*[0-9]{1,9}$")) {
    			String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB444"), value};
    			String table[] = {MINBYTES};
    			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    		}

    		if (origSegmentModel.getMinBytes() == -1) {
    			String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB444"), value};
    			String table[] = {MINBYTES};
    			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    		}
    		// The error names the MINBYTES field.
    		if (Integer.parseInt(value) > 32760) {
    			String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB444"), value};
    			String table[] = {MINBYTES};
    			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    		}

    		clonedSegmentModel.setMinBytes(Integer.parseInt(value));
    		
    	}
    }
   
 
	/**
	 * Routes a SOURCE data option. The first source goes to the logical child source when the copy
	 * already has a logical child source segment name, and to the segment source otherwise; the
	 * second source always sets the target parent source. The text is looked up by constant name
	 * through DBDConstants.valueOf, for example N.
	 */
	public void setSourceData(String value, boolean isSource1) {
		if (isSource1) {
			if (clonedSegmentModel.getLogicalChildSourceSegName() == null) {
				clonedSegmentModel.setSegmentSourceData(DBDConstants.valueOf(value));
			} else {
				clonedSegmentModel.setLogicalChildSourceData(DBDConstants.valueOf(value));
			}
		} else {
			clonedSegmentModel.setTargetParentSourceData(DBDConstants.valueOf(value));
		}
	}

	
	
    /**
     * The first argument joins the current insertion, deletion and replacement rules into one
     * string; for example, L, L and L give "LLL". It is passed together with the new value. For
     * DEDB databases the first argument is null instead.
     */
    public void setAmbiguousInsertRule(String rules2)
            throws InvalidInputException {
    	String rules1 = getInsertionRule() + getDeletionRule() + getReplacementRule();
    	
    	if (getDBDAccessType().equals(DBDConstants.DEDB.value())) {
    		rules1 = null;
    	}
    	
        clonedSegmentModel.setRules(rules1, rules2);
    }
    
    /**
     * A missing rule defaults to L, and only the first character is kept, so "LAST" is stored as
     * 'L'.
     */
    public void setInsertionRule(String value) throws InvalidInputException {
    	if (value == null || value.isEmpty()) {
    		value = "L";
    	}
        clonedSegmentModel.setInsertionRule(value.charAt(0));
    }

    /**
     * Same defaulting as setInsertionRule: null or empty becomes L, and only the first character
     * is stored.
     */
    public void setDeletionRule(String value) throws InvalidInputException {
    	if (value == null || value.isEmpty()) {
    		value = "L";
    	}
        clonedSegmentModel.setDeletionRule(value.charAt(0));
    }
    
    /**
     * Same defaulting as setInsertionRule: null or empty becomes L, and only the first character
     * is stored.
     */
    public void setReplacementRule(String value) throws InvalidInputException {
    	if (value == null || value.isEmpty()) {
    		value = "L";
    	}
        clonedSegmentModel.setReplacementRule(value.charAt(0));
    }

	/**
     * Adds an exit routine.
     * 
     * @param exitRoutine
	 * @throws ModelException 
     */
     public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine) throws ModelException {
    	 // Goes to the copy only; performFinish later moves the copy's routines into the original.
    	 clonedSegmentModel.addDataCaptureExitRoutine(exitRoutine); 
     }

     
     /**
      * Expects at least three entries: the routine name, a first option and a second option. The
      * accepted combinations are a name alone, name with INIT, name with DATA, and name with DATA
      * then INIT. For example, {"R1","INIT","INIT"} fails, because INIT as the second option needs
      * DATA first. A given name must be 1 to 8 characters, with no spaces, special characters or
      * reserved words.
      */
     public void setDedbComprtn(String[] comprtnKeywords) throws InvalidInputException {
    	 // Name = 1-8 String

    	 if (comprtnKeywords[0] != null && !comprtnKeywords[0].isEmpty()) {
    		 // The lower bound cannot fail here, because the name is already known to be
    		 // non-empty.
    		 if (comprtnKeywords[0].length() < 1 || comprtnKeywords[0].length() > 8) {
    			 String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB478"), "1", "8"};
    			 String table[] = {COMPRTN};
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC17", inserts), table);
    		 }

    		 if (Utility.hasReservedName(comprtnKeywords[0]) || Utility.hasReservedIMSRoutines(comprtnKeywords[0])||Utility.hasReservedSQLKeywords(comprtnKeywords[0]) || Utility.hasSpecialChar(comprtnKeywords[0],false) || comprtnKeywords[0].indexOf(" ") >=0) {
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC10"), InvalidInputException.ERROR);
    		 }
    	 }

    	 // Init = INIT or DATA

    	 if (comprtnKeywords[1] != null && !comprtnKeywords[1].isEmpty() && !comprtnKeywords[1].equals("INIT") && !comprtnKeywords[1].equals("DATA")) { 
    		 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[]{COMPRTN, comprtnKeywords[1]}), InvalidInputException.ERROR);
    	 
    	 }

    	 
    	 // A second option without a first one is rejected, and the message shows both values
    	 // joined by a comma.
    	 if (comprtnKeywords[1] == null || comprtnKeywords[1].isEmpty()) {     		 
    		 if (comprtnKeywords[2] != null && !comprtnKeywords[2].isEmpty()) { 
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[]{COMPRTN, comprtnKeywords[1] + "," + comprtnKeywords[2]}), InvalidInputException.ERROR);
    		 }
    	 }

    	 if (comprtnKeywords[2] != null && !comprtnKeywords[2].isEmpty() && !comprtnKeywords[2].equals("INIT")) {
    		 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[]{COMPRTN, comprtnKeywords[2]}), InvalidInputException.ERROR);
    	 } 

    	 // When the second option is INIT, the first must be DATA. An empty second option leaves
    	 // the first as it is.
    	 if (comprtnKeywords[2] != null && comprtnKeywords[2].equals("INIT") && comprtnKeywords[1] != null && !comprtnKeywords[1].equals("DATA")) {
    		 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[]{COMPRTN, comprtnKeywords[1] + "," + comprtnKeywords[2]}), InvalidInputException.ERROR);
    	 }
    	 // Reached only when every rule above holds; the array is handed on as given.
    	 clonedSegmentModel.setDedbComprtn(comprtnKeywords);
     }     
     
     /**
      * Expects at least four entries: the name at index 0, INIT or a byte count at index 2, and a
      * byte count at index 3. Index 1 is not checked here. For example, {"R1", null, "INIT",
      * "100"} passes, while {"R1", null, "0", null} fails the 1 to 32767 range.
      */
     public void setComprtn(String[] comprtnKeywords) throws InvalidInputException {
    	 // Name = 1-8 String    	 
    	 if (comprtnKeywords[0] != null && !comprtnKeywords[0].isEmpty()) {
    		 if (comprtnKeywords[0].length() < 1 || comprtnKeywords[0].length() > 8) {
    			 String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB478"), "1", "8"};
    			 String table[] = {COMPRTN};
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC17", inserts), table);
    		 }

    		 if (Utility.hasReservedName(comprtnKeywords[0]) || Utility.hasReservedIMSRoutines(comprtnKeywords[0])||Utility.hasReservedSQLKeywords(comprtnKeywords[0]) || Utility.hasSpecialChar(comprtnKeywords[0],false) || comprtnKeywords[0].indexOf(" ") >=0) {
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC10"), InvalidInputException.ERROR);
        	 }    		 
    	 }
    	 
    	 // The third keyword is either INIT or a byte count from 1 to 32767. A non-numeric value
    	 // is reported as InvalidInputException.
    	 if (comprtnKeywords[2] != null && !comprtnKeywords[2].isEmpty()) {
    		 if (!(comprtnKeywords[2].equals("INIT"))) {
    			 if (!(Utility.isStringNumeric(comprtnKeywords[2]))) {
    				 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC17", new String[] {COMPRTN, "1", "32767"}), InvalidInputException.ERROR);
    			 }
    			 int maxByte = Integer.valueOf(comprtnKeywords[2]);
    			 if (maxByte < 1 || maxByte > 32767) {
    				 String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB478"), comprtnKeywords[2]};
    				 String table[] = {COMPRTN};
    				 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    			 }
    		 } else if (comprtnKeywords[3] != null && !comprtnKeywords[3].isEmpty()) {
    			 if (!(Utility.isStringNumeric(comprtnKeywords[3]))) {
    				 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC17", new String[] {COMPRTN, "1", "32767"}), InvalidInputException.ERROR);
    			 } else {
    				 int maxByte = Integer.valueOf(comprtnKeywords[3]);
    				 if (maxByte < 1 || maxByte > 32767) {
    					 String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB478"), comprtnKeywords[3]};
    					 String table[] = {COMPRTN};
    					 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    				 }
    			 } 
    		 }
    	 }
    	 
    	 
    	 // This check applies to index 3 on every path, so a count there is always range-checked,
    	 // with or without INIT.
    	 if (comprtnKeywords[3] != null && !comprtnKeywords[3].isEmpty()) {
    		 if (!(Utility.isStringNumeric(comprtnKeywords[3]))) {
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC17", new String[] {COMPRTN, "1", "32767"}), InvalidInputException.ERROR);
    		 } else {
    			 int maxByte = Integer.valueOf(comprtnKeywords[3]);
    			 if (maxByte < 1 || maxByte > 32767) {
    				 String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB478"), comprtnKeywords[3]};
    				 String table[] = {COMPRTN};
    				 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    			 }
    		 }
    	 }

    	 clonedSegmentModel.setComprtn(comprtnKeywords);
     }     
     
     /**
      * An encoding name is accepted only if the runtime can encode a sample string with it;
      * UnsupportedEncodingException becomes EISRC21. Null or empty clears the encoding on the
      * copy.
      */
     public void setEncoding(String encoding) throws InvalidInputException {
    	 String dummyStr = "dummy";
    	 try {
    		 if (encoding != null && !encoding.isEmpty()) {
    			 dummyStr.getBytes(encoding);  
    			 clonedSegmentModel.setEncoding(encoding);
    		 } else {
    			 clonedSegmentModel.setEncoding(null);
    		 }
    	 } catch (UnsupportedEncodingException e) {
    		 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC21"), InvalidInputException.ERROR);
    	 }
     }

     public void setName(String name) {
    	 clonedSegmentModel.setName(name);
     }

     /**
      * When getInvalidRemarksCharacter returns null or empty, the remarks are accepted and stored
      * as given.
      */
     public void setRemarks(String remarks) throws InvalidInputException {
    	 String invalidCharacter = Utility.getInvalidRemarksCharacter(remarks);

    	 if (invalidCharacter != null && !invalidCharacter.isEmpty()) {
    		 String[] inserts = {WorkbenchModelBundle.getLabel().getString("WB019A"), invalidCharacter};
    		 String[] attrs = {"REMARKS"};
    		 String errorMessage = WorkbenchModelBundle.getError().getString("EISRC11", inserts);

    		 // Add more information to the error message when quote is an invalid character.
    		 if (invalidCharacter.equals("'")) {
    			 errorMessage += " " + WorkbenchModelBundle.getError().getString("EISRC11A");
    		 }

    		 throw new InvalidInputException(errorMessage, attrs);
    	 }

    	 clonedSegmentModel.setRemarks(remarks);
     }

     /**
      * Empty or null leaves SSPTR unchanged, and non-numeric text fails with EISRC43. Numeric
      * values must lie from 0 to 8: "0" and "8" are stored, while "9" fails with the SSPTR key.
      */
     public void setSsptr(String value) throws InvalidInputException {
    	 if (value == null || value.isEmpty()) {
    		 return;
    	 } else {
    		 if (!Utility.isStringNumeric(value)) {
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC43", new String[]{SSPTR, "1", "8"}), InvalidInputException.ERROR);
    		 }
    		 
    		 int ssptr = Integer.parseInt(value);
    		 if (ssptr < 0 || ssptr > 8) {
    			 String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB481"), value};
    			 String table[] = {SSPTR};
    			 throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), table);
    		 }
    		 
    		 clonedSegmentModel.setSsptr(ssptr);
    	 }
     }
     
	/**
	 * Empty or null leaves FREQ unchanged. A value must be a decimal from 0.01 to 16777215
	 * inclusive, with at most two places after the point. For example, "0.5" and "16777215.00"
	 * pass, "0.001" fails the range check, and "1.005" fails the places check.
	 */
	public void setFreq(String value) throws InvalidInputException {
    	
    	if (value == null || value.isEmpty()) {
    		return;
    	} 
    	
    	if (!Utility.isStringDecimal(value)) {
    		String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB474"), value};
    		String[] attrs = {EditSegmentController.FREQ};
    		throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    	}

    	BigDecimal freq = new BigDecimal(value);
    	BigDecimal floor = new BigDecimal(".01");
    	BigDecimal ceiling = new BigDecimal("16777215");

    	// compareTo returns -1 or 1 only for values outside the range, so both bounds are
    	// inclusive.
    	if (freq != null && (freq.compareTo(floor) == -1 || freq.compareTo(ceiling) == 1)) {
    		String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB474"), freq.toString()};
    		String[] attrs = {EditSegmentController.FREQ};
    		throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    	}

    	// The decimal separator comes from the root locale, matching the form BigDecimal
    	// accepts.
    	DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.ROOT);
    	DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
    	char decimalPoint = symbols.getDecimalSeparator();

    	// lastIndexOf gives -1 for a whole number, which skips the decimal places check.
    	int i = value.lastIndexOf(decimalPoint);

    	// At most two decimal places are allowed
    	if (i != -1 && value.substring(i + 1).length() > 2) {
    		String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB474"), freq.toString()};
    		String[] attrs = {EditSegmentController.FREQ};
    		throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    	}

    	try {
    		clonedSegmentModel.setFreq(new BigDecimal(value));
    	} 
    	// We should never get this exception since we've already done validation checking on the input
    	catch (NumberFormatException e) {
    		throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC17", new String[]{FREQ, "0.01", "16777215"}), InvalidInputException.ERROR);
    	}
    }

	/**
	 * Empty or null leaves DSGROUP unchanged, so this setter cannot clear it; validateDsgroup
	 * checks the letter later.
	 */
	public void setDsgroup(String value) {
    	if (value == null || value.isEmpty()) {
    		return;
    	} else {
    		clonedSegmentModel.setDsgroup(value);
    	}
	}

	
    /**
     * Runs the cross-field checks in a fixed order and stops at the first InvalidInputException,
     * so a caller sees one error at a time. Exit routines are checked only when the copy has a
     * list.
     */
    public void semanticCheck() throws InvalidInputException, ModelException {
        validateBytes();
        validateSource();
        validateDsgroup();
        validateRules();
        if (clonedSegmentModel.getDataCaptureExitRoutines() != null) {
            validateDataCaptureExitRoutines();
        }
    }

    /**
     * These rule checks apply only when an exit is defined. If the stored exitString is empty, it
     * is reloaded from the copy's DBD and kept in the field. With an exit, a logical child must
     * use deletion rule V; otherwise a logical parent must use L or P, and the child check wins
     * when both apply. For example, a logical child with an exit and rule L fails with the RULES
     * key.
     */
    private void validateRules() throws InvalidInputException
    {
        boolean isLogicalParent = isLogicalParent();
        boolean isLogicalChild = isLogicalChild();
        boolean exitSpecified = (exitString != null) && !exitString.isEmpty();
        
        if (!exitSpecified) {
        	this.exitString = DBDSourceGenerator.getDBDEXITString(this.clonedSegmentModel.getDbdModel());
        	exitSpecified = (this.exitString != null) && !this.exitString.isEmpty();
        }
        
        if (exitSpecified) {
            String dRule = clonedSegmentModel.getDeletionRule();
            if (dRule != null && !dRule.isEmpty()) {
                if (isLogicalChild && !dRule.equals("V")) {
                    throw new InvalidInputException(WorkbenchModelBundle.getError()
                            .getString("EISRC16", new String[] {"Deletion Rule (RULES)", dRule, "EXIT", this.exitString}),
                            new String[] {"RULES"}, InvalidInputException.ERROR);
                } else if (isLogicalParent && !dRule.equals("L") && !dRule.equals("P")) {
                    throw new InvalidInputException(WorkbenchModelBundle.getError()
                            .getString("EISRC16", new String[] {"Deletion Rule (RULES)", dRule, "EXIT", this.exitString}),
                            new String[] {"RULES"}, InvalidInputException.ERROR);
                }
            }
        }
    } 
    
    /**
     * Compares the values stored in the copy; equal MAXBYTES and MINBYTES pass.
     */
    private void validateBytes() throws InvalidInputException {
        if (clonedSegmentModel.getMaxBytes() < clonedSegmentModel.getMinBytes()) {
            throw new InvalidInputException("INVALID BYTES: Minbytes cannot be larger than maxbytes.", new String[] {"BYTES"}, InvalidInputException.ERROR);
        }
    }
    
    /**
     * Access types other than HDAM, HIDAM, HSAM, SHISAM and LOGICAL may not carry a segment source
     * or a target parent source name, and the first one found is reported. For HDAM, HIDAM, HSAM
     * and SHISAM, a segment source data of N is rejected, with a message showing KEY. LOGICAL
     * passes without further checks.
     */
    private void validateSource() throws InvalidInputException {
    	DBDConstants accessType = clonedSegmentModel.getDBDAccessType();
    	
    	// Can't have SOURCE specified for unsupported access types
        if (accessType != DBDConstants.HDAM && 
        		accessType != DBDConstants.HIDAM &&
        		accessType != DBDConstants.HSAM &&
        		accessType != DBDConstants.SHISAM &&
        		accessType != DBDConstants.LOGICAL) {
        	
        	String sourceSeg1 = clonedSegmentModel.getSegmentSourceSegName();
        	String sourceSeg2 = clonedSegmentModel.getTargetParentSourceSegName();
        	
        	if (sourceSeg1 != null) {
                throw new InvalidInputException(WorkbenchModelBundle.getError()
                		.getString("EISRC16", new String[] {"SOURCE", sourceSeg1, "ACCESS", accessType.value()}),
                		new String[] {"SOURCE"}, InvalidInputException.ERROR);
        	}
        	if (sourceSeg2 != null) {
                throw new InvalidInputException(WorkbenchModelBundle.getError()
                		.getString("EISRC16", new String[] {"SOURCE", sourceSeg2, "ACCESS", accessType.value()}),
                		new String[] {"SOURCE"}, InvalidInputException.ERROR);
        	}
        		
        } else if (accessType == DBDConstants.HDAM || 
        		accessType == DBDConstants.HIDAM ||
        		accessType == DBDConstants.HSAM ||
        		accessType == DBDConstants.SHISAM) {
        	DBDConstants sourceData = clonedSegmentModel.getSegmentSourceData();
        	
        	if (sourceData != null && sourceData == DBDConstants.N) {
        		throw new InvalidInputException(WorkbenchModelBundle.getError()
            			.getString("EISRC16", new String[] {"SOURCE", "KEY", "ACCESS", accessType.value()}),
            			new String[] {"SOURCE"}, InvalidInputException.ERROR);
        	}
        }
    }
    
    /**
     * Runs only for PHDAM and PHIDAM, and only when the copy has a DSGROUP. Group letters must
     * stay contiguous from A. The highest letter used by the other segments (matched by name, at
     * least A) is found, and the new letter may not go more than one past it.
     */
    private void validateDsgroup() throws InvalidInputException {
    	if (clonedSegmentModel.getDsgroup() != null) {
    		if (dbdAccessType == DBDConstants.PHDAM || dbdAccessType == DBDConstants.PHIDAM) {

    			List<SegmentModel> clonedSegmentList = clonedSegmentModel.getDbdModel().getSegments();
    			// Starts at A, so a database with no other groups still allows A or B.
    			char lastDsgroup = 'A';
    			char currentDsgroup;
    			String oldDsGroup = origSegmentModel.getDsgroup();
    			char origDsgroupVal = 'A';
    			if (oldDsGroup != null && !oldDsGroup.isEmpty()) {
    				origDsgroupVal = oldDsGroup.charAt(0);
    			}

    			String newDsGroup = clonedSegmentModel.getDsgroup();
    			char clonedDsgroupVal = 'A';
    			// Starts true when a new letter is given. The loop clears it if any other segment
    			// still uses this segment's original letter. It therefore stays true only when
    			// this segment alone holds that letter, so moving it could leave a hole.
    			boolean gapFound = false;

    			if (newDsGroup != null && !newDsGroup.isEmpty()) {
    				clonedDsgroupVal = newDsGroup.charAt(0); 
    				gapFound = true;
    			}
    			
    			for (SegmentModel currentSegment: clonedSegmentList) {
    				if (!currentSegment.getName().equals(origSegmentModel.getName())) {
    					String currentDsgroup1 = currentSegment.getDsgroup();
    					if (currentDsgroup1 != null && !currentDsgroup1.isEmpty()) {
    						currentDsgroup = currentSegment.getDsgroup().charAt(0);

    						if (currentDsgroup == origDsgroupVal) {
    							gapFound = false;
    						}

    						if (currentDsgroup > lastDsgroup) {
    							lastDsgroup = currentDsgroup;
    						} 
    					}
    				}
    			}

    			// Moving away from a letter that only this segment holds is allowed when that
    			// letter is the next one after the others' highest, or when the letter does not
    			// change. For example, others use A and C, and this segment alone had B and asks
    			// for C: B is neither D nor C, so the check fails.
    			if (gapFound) {
    				if ((origDsgroupVal != (lastDsgroup + 1)) && (origDsgroupVal != clonedDsgroupVal)) {
    					String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB495"), Character.toString(clonedDsgroupVal)};
    					String[] attrs = {EditSegmentController.DSGROUP};
    					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);	    				
    				} 
    				gapFound = false;
    			}

    			// Second trace: others use A and B, and this segment alone had C and asks for D.
    			// The block above passes because C is B plus one, but D is more than one past B,
    			// so it fails here.
    			if ((clonedDsgroupVal > (lastDsgroup + 1)) || gapFound) {
    				String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB495"), Character.toString(clonedDsgroupVal)};
    				String[] attrs = {EditSegmentController.DSGROUP};
    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);	    				
    			} 

    			// A root segment must stay in group A. An empty new value also fails here, since
    			// only "A" is accepted.
    			if (origSegmentModel.isRoot()) {
    				if (!clonedSegmentModel.getDsgroup().equals("A")) {
    					String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB495"), Character.toString(clonedDsgroupVal)};
    					String[] attrs = {EditSegmentController.DSGROUP};
    					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    				}
    			}
    		}
    	}
    }
    
    
    /**
     * Called only with a non-null list, which the loop below relies on. Exits are refused for
     * access types outside HISAM, SHISAM, HDAM, PHDAM, HIDAM, PHIDAM and DEDB. Each routine is
     * then checked in list order, and the first failure is thrown.
     */
    private void validateDataCaptureExitRoutines() throws InvalidInputException {
    	List<DataExitRoutine> exits = clonedSegmentModel.getDataCaptureExitRoutines();
    	DBDConstants accessType = clonedSegmentModel.getDBDAccessType();

    	// Validate ACCESS Type. Accepted Types are HISAM, SHISAM, HDAM, PHDAM, HIDAM, PHIDAM , DEDB
    	if (accessType != DBDConstants.HISAM && accessType != DBDConstants.SHISAM && accessType != DBDConstants.HDAM
    			&& accessType != DBDConstants.PHDAM && accessType != DBDConstants.HIDAM
    			&& accessType != DBDConstants.PHIDAM && accessType != DBDConstants.DEDB) {

    		// Only a non-empty list is refused; an empty list passes and the loop below does
    		// nothing.
    		if (exits != null && exits.size() > 0) {
    			throw new InvalidInputException(WorkbenchModelBundle.getError()
    					.getString("EISRC16"), new String[] {"EXIT", DBDSourceGenerator.getEXITString(clonedSegmentModel), "ACCESS",
    							accessType.value()}, InvalidInputException.ERROR);
    		}

    	}

    	for (DataExitRoutine der : exits) {
    		// NOCASCADE cannot be combined with any cascade DATA, KEY or PATH option set to Y.
    		if ((der.getDoCascade() != null) && der.getDoCascade().equals(DBDConstants.N)) {
    			if (DBDConstants.Y.equals(der.getCascadeData()) || DBDConstants.Y.equals(der.getCascadeKey()) || DBDConstants.Y.equals(der.getCascadePath())) {
    				String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB028"), "NOCASCADE"};
    				String[] attrs = {DATA_CAPTURE, NOCASCADE};
    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    			}
    		}

    		// Exit names longer than eight characters are rejected; null names pass.
    		if (der.getExitName() != null && der.getExitName().length() > 8) {
    			String inserts[] = {WorkbenchModelBundle.getLabel().getString("WB328"), "1", "8"};
    			String[] attrs = {DATA_CAPTURE, EXIT};
    			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC17", inserts), attrs);
    		}

    		// Uses the access type captured in the constructor. Outside DEDB, NOBEFORE, NODLET,
    		// FLD and SSPCMD are refused, and the message labels them as DEDB options.
    		if (dbdAccessType != DBDConstants.DEDB) {
    			if (der.getBefore() != null && der.getBefore().equals(DBDConstants.N)) {
    				String inserts[] = {"DEDB " + WorkbenchModelBundle.getLabel().getString("WB028"), NOBEFORE};
    				String[] attrs = {DATA_CAPTURE, NOBEFORE};
    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    			}

    			if (der.getDlet() != null && der.getDlet().equals(DBDConstants.N)) {
    				String inserts[] = {"DEDB " + WorkbenchModelBundle.getLabel().getString("WB028"), "NODLET"};
    				String[] attrs = {DATA_CAPTURE, DLET};
    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    			}

    			if (der.getFld() != null && der.getFld().equals(DBDConstants.Y)) {
    				String inserts[] = {"DEDB " + WorkbenchModelBundle.getLabel().getString("WB028"), FLD};
    				String[] attrs = {DATA_CAPTURE, FLD};
    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    			}

    			if (der.getSspcmd() != null && der.getSspcmd().equals(DBDConstants.Y)) {
    				String inserts[] = {"DEDB " + WorkbenchModelBundle.getLabel().getString("WB028"), SSPCMD};
    				String[] attrs = {DATA_CAPTURE, SSPCMD};
    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), attrs);
    			}
    		}
    	}
    }
    
    /**
     * These relation checks read the original model, not the copy.
     */
    public boolean isRootSegment() {
    	return origSegmentModel.isRoot();
    }
    
    public boolean isVirtualLogicalChild() {
    	return origSegmentModel.isVirtualLogicalChild();
    }
    
    public boolean isLogicalParent() { 
    	return origSegmentModel.hasLogicalChild();
    }
    
    public boolean isLogicalChild() {
    	return origSegmentModel.hasLogicalParent();
    }
    
    /**
     * Stores the text as the exit string before validating, so getExitString returns it even when
     * the call then throws. Null or empty stops there and leaves the routines as they are. NONE or
     * (NONE) empties the copy's routine list, and any other text containing NONE is rejected.
     * Otherwise getExits parses and validates the text, but routines are added only when isFinish
     * is true.
     */
    public void setExit(String exit, boolean isFinish) throws InvalidInputException, ModelException {
    	this.exitString = exit;
    	if (exit == null || exit.isEmpty()) {
    		return;
    	} else {
    		if (exit.indexOf("NONE") >= 0) {
    			if (exit.equals("NONE") || exit.equals("(NONE)")) {
    				if (clonedSegmentModel.getDataCaptureExitRoutines() != null) {
    					clonedSegmentModel.getDataCaptureExitRoutines().clear();
    				}
    			} else {
    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[] {EXIT, exit}), InvalidInputException.ERROR);
    			}
    		} else {
    			Iterator<DataExitRoutine> iter = getExits(exit).iterator();
    			// The first routine is passed true and every later one false.
    			if (isFinish) {
    				while(iter.hasNext()) {
    					clonedSegmentModel.addDataCaptureExitRoutine(iter.next(), isFinish);
    					if (isFinish) {
    						isFinish = false;
    					}
    				}
    			}
    		}
    	}
    }

    /**
     * Returns an empty list without parsing when the copy's access type is outside the seven that
     * allow exits. Otherwise it walks the tokens from parseExitSubParms once. The first token is
     * an exit name or *, later keywords set options on the current DataExitRoutine, and a * or an
     * unknown token closes it and opens the next. Any failure inside, including index errors,
     * assertion errors and the InvalidInputException thrown here, is reported as EISRC11 with the
     * whole text.
     */
    List<DataExitRoutine> getExits(String exitStr) throws InvalidInputException {
    	DBDConstants accessType = clonedSegmentModel.getDBDAccessType();
    	List<DataExitRoutine> newExits = new ArrayList<DataExitRoutine>();
    	
    	// Validate ACCESS Type. Accepted Types are HISAM, SHISAM, HDAM, PHDAM, HIDAM, PHIDAM , DEDB
    	if (accessType == DBDConstants.HDAM || accessType == DBDConstants.HISAM || accessType == DBDConstants.SHISAM
    			|| accessType == DBDConstants.PHDAM || accessType == DBDConstants.HIDAM
    			|| accessType == DBDConstants.PHIDAM || accessType == DBDConstants.DEDB) {
        	try {
        		int cascadeState = OUTSIDECASCADE;
	    		// split the string into its parameters
	    		List<String> exitParms = parseExitSubParms(exitStr);
	    		// parseExitSubParms returns null for text with no tokens, such as ",,", which
	    		// yields an empty list here.
	    		if (exitParms == null || exitParms.size() <= 0) {
	    			return newExits;
	    		}
	    		
	    		int exitParmCount = 0;
	    		int totalParms = exitParms.size();
	    		
	    		// first one has to be exit name or *
	    		DataExitRoutine dataExit = new DataExitRoutine();
	    		String nextParm = exitParms.get(exitParmCount);
	    		if (nextParm.equals("*")) {
	    			dataExit.setExitName("*");
	    		} else {
	    			assert(!nextParm.equals("("));
	    			if (nextParm.length() > 8 || Utility.hasSpecialChar(nextParm, false) ||
	    					Utility.hasReservedSQLKeywords(nextParm) || Utility.hasReservedIMSRoutines(nextParm) ||
	    					Utility.hasReservedName(nextParm)) {
	    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC10"), InvalidInputException.ERROR);
	    			}
	    			// it should not be a valid exit param...
	    			boolean errorFound = true;
	    			try {
	    				validateExitParm(nextParm);
	    			} catch (InvalidInputException e) {
	    				dataExit.setExitName(nextParm);
	    				errorFound = false;
	    			}
	    			
	    			if (errorFound) {
	    				throw new InvalidInputException(WorkbenchModelBundle.getError()
	    						.getString("EISRC11", new String[] {EXIT, nextParm}),
	    						new String[] {EXIT}, InvalidInputException.ERROR);
	    			}
	    		}
	    		
	   			++exitParmCount;
	    		
	    		// Trace for EXITA(KEY,DATA,(CASCADE,KEY)): the tokens EXITA KEY DATA (
	    		// CASCADEOPTIONS KEY ) give one routine named EXITA. Its exit KEY and DATA are Y,
	    		// cascade is on, and its cascade KEY is Y.
	    		while (exitParmCount < totalParms) {
	    			nextParm = exitParms.get(exitParmCount);
	    			if (nextParm.equals("LOG")) {
	    				dataExit.setLog(DBDConstants.Y);
	    			} else if (nextParm.equals("NOLOG")) {
	    				dataExit.setLog(DBDConstants.N);
	    			} else if (nextParm.equals("KEY")) {
	    				if (cascadeState != INSIDECASCADE) {
		    				dataExit.setExitKey(DBDConstants.Y);
	    				} else {
	    					dataExit.setCascadeKey(DBDConstants.Y);
	    				}
	    			} else if (nextParm.equals("NOKEY")) {
	    				if (cascadeState != INSIDECASCADE) {
		    				dataExit.setExitKey(DBDConstants.N);
	    				} else {
	    					dataExit.setCascadeKey(DBDConstants.N);
	    				}
	    			} else if (nextParm.equals("PATH")) {
	    				if (cascadeState != INSIDECASCADE) {
		    				dataExit.setExitPath(DBDConstants.Y);
	    				} else {
	    					dataExit.setCascadePath(DBDConstants.Y);
	    				}
	    			} else if (nextParm.equals("NOPATH")) {
	    				if (cascadeState != INSIDECASCADE) {
		    				dataExit.setExitPath(DBDConstants.N);
	    				} else {
	    					dataExit.setCascadePath(DBDConstants.N);
	    				}
	    			} else if (nextParm.equals("DATA")) {
	    				if (cascadeState != INSIDECASCADE) {
		    				dataExit.setExitData(DBDConstants.Y);
	    				} else {
	    					dataExit.setCascadeData(DBDConstants.Y);
	    				}
	    			} else if (nextParm.equals("NODATA")) {
	    				if (cascadeState != INSIDECASCADE) {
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
	    				// The parser emits ( only before CASCADEOPTIONS or NOCASCADEOPTIONS. The
	    				// marker token is consumed here by the extra increment, so the loop skips
	    				// it.
	    				if (exitParms.get(exitParmCount+1).equals("CASCADEOPTIONS")) {
	    					dataExit.setDoCascade(DBDConstants.Y);
	    					cascadeState = INSIDECASCADE;
	    					++exitParmCount;
	    				} else if (exitParms.get(exitParmCount+1).equals("NOCASCADEOPTIONS")) {
	    					dataExit.setDoCascade(DBDConstants.N);
	    					cascadeState = INSIDECASCADE;
	    					++exitParmCount;
	    				}
	    			} else if (nextParm.equals(")")) {
	    				// Closing the group sends later KEY, PATH and DATA tokens back to the
	    				// exit's own options.
	    				assert(cascadeState == INSIDECASCADE);
	    				cascadeState = OUTSIDECASCADE;
	    			} else if (nextParm.equals("*")) {
	    				// A further * closes the current routine and starts a new one named *.
	    				assert(cascadeState != INSIDECASCADE);
	    				newExits.add(dataExit);
	    				dataExit = new DataExitRoutine();
	    				cascadeState = OUTSIDECASCADE;
	    				dataExit.setExitName("*");
	    			} else {
	    				// Any other token is the name of the next exit, so the current routine is
	    				// stored and a new one is started; the name gets the same checks as the
	    				// first. Every keyword that validateExitParm accepts is matched above, so
	    				// when the current routine is *, this check throws, and a named exit
	    				// cannot follow a * entry.
	    				assert(cascadeState != INSIDECASCADE);
	    				if (dataExit.getExitName().equals("*")) {
	    					// this has to be valid exit parm
	    					validateExitParm(nextParm);
	    				}
	    				newExits.add(dataExit);
	    				dataExit = new DataExitRoutine();
	    				cascadeState = OUTSIDECASCADE;
	    				// name of the next exit routine
		   				String exitName = exitParms.get(exitParmCount);
						if (exitName.length() > 8 || Utility.hasSpecialChar(exitName, false) ||
		    					Utility.hasReservedSQLKeywords(exitName) || Utility.hasReservedIMSRoutines(exitName) ||
		    					Utility.hasReservedName(exitName)) {
		    				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC10"), InvalidInputException.ERROR);
		    			}
						dataExit.setExitName(exitName);
	    			}
	    			
	    			++exitParmCount;
	    		}
	    		
	    		assert(cascadeState != INSIDECASCADE);
	    		// The routine still open at the end is always added, so a non-empty token list
	    		// yields at least one routine.
	    		newExits.add(dataExit);
        	} catch (Throwable e) {
        		throw new InvalidInputException(WorkbenchModelBundle.getError()
        				.getString("EISRC11", new String[] {EXIT, exitStr}), 
        				InvalidInputException.ERROR);	    		
        	}
    	}
    	
    	return newExits;
    }
    
    /**
     * Accepts only the twenty exit keywords: it returns normally for them and throws EISRC11 with
     * the EXIT key for anything else. getExits relies on both outcomes.
     */
    private void validateExitParm(String parm) throws InvalidInputException {
    	if (!parm.equals("LOG") && !parm.equals("NOLOG") && !parm.equals("KEY") &&
    			!parm.equals("NOKEY") && !parm.equals("PATH") && !parm.equals("NOPATH") &&
    			!parm.equals("DATA") && !parm.equals("NODATA") && !parm.equals("CASCADE") &&
    			!parm.equals("NOCASCADE") && !parm.equals("BEFORE") && !parm.equals("NOBEFORE") &&
    			!parm.equals("DLET") && !parm.equals("NODLET") && !parm.equals("SSPCMD") &&
    			!parm.equals("NOSSPCMD") && !parm.equals("INPOS") && !parm.equals("NOINPOS") && 
    			!parm.equals("FLD") && !parm.equals("NOFLD")) {
            throw new InvalidInputException(WorkbenchModelBundle.getError()
                    .getString("EISRC11", new String[] {EXIT, parm}),
                    new String[] {EXIT}, InvalidInputException.ERROR);
    	}
    }

    /**
     * Splits an EXIT value on parentheses and commas, dropping commas and most parentheses. A (
     * before CASCADE or NOCASCADE becomes the pair ( CASCADEOPTIONS or ( NOCASCADEOPTIONS, and its
     * closing ) is kept. Any other ( is dropped and the token after it kept. For example,
     * (EXITA,KEY),(EXITB,DATA) becomes EXITA KEY EXITB DATA.
     */
    private List<String> parseExitSubParms(String aParam) throws NoSuchElementException {
        List<String> strList = new ArrayList<String>();
        // Delimiters come back as tokens, and spaces are not delimiters, so spaces stay inside
        // tokens.
        StringTokenizer st = new StringTokenizer(aParam, "(),", true);
        boolean insideCascade = false;
        String token;
        int count = 0;
        
        while (st.hasMoreTokens()) {
        	token = st.nextToken();
        	
        	if (token.equals("(")) {
        		// A ( as the last token makes nextToken throw NoSuchElementException, which this
        		// method declares.
        		token = st.nextToken();
        		// Both parentheses are dropped, and the following token is handled on the next
        		// pass like any other, so ((CASCADE gives a plain CASCADE token rather than the
        		// cascade pair.
        		if (token.equals("(")) {
        			// two comes together, ignore
        			continue;
        		} else if (token.equals("CASCADE")) {
            		// count always equals the list size, so each add(count, ...) appends at the
            		// end.
            		strList.add(count, "(");
            		strList.add(count+1, "CASCADEOPTIONS");
            		count += 2;
            		insideCascade = true;
        		} else if (token.equals("NOCASCADE")) {
            		strList.add(count, "(");
            		strList.add(count+1, "NOCASCADEOPTIONS");
            		count += 2;
            		insideCascade = true;
        		} else {
            		strList.add(count, token);
            		count++;
        		}
        	} else if (token.equals(")")) {
        		// Only the ) that ends a cascade group is kept; insideCascade is a single flag, so
        		// it tracks one open group at a time.
        		if (insideCascade) {
            		strList.add(count, ")");
            		insideCascade = false;
            		count++;
        		}
        		// else ignore it.
        	} else if (token.equals(",")) {
        		// ignore
        	} else {
        		strList.add(count, token);
        		count++;
        	}
        }

        // Null, not an empty list, signals that there are no tokens; getExits checks for both.
        if (strList.size() == 0) {
            return null;
        } else {
        	return strList;
        }
    }

    /**
     * Returns the list of data capture exit routines
     * @return List<DataExitRoutine>
     */
    public List<DataExitRoutine> getDataCaptureExitRoutines() {
    	// Reads the copy, so routines added by setExit or addDataCaptureExitRoutine show here
    	// before performFinish.
    	return clonedSegmentModel.getDataCaptureExitRoutines();
    }

    /**
     * Holds the last value passed to setExit, or the exit string loaded by the constructor or
     * validateRules. It can differ from getEXITString, which rebuilds the string from the copy.
     */
    public String getExitString() {
    	return this.exitString;
    }
    
    /**
     * Rebuilt from the original model, so it shows the segment's exit string before performFinish
     * has copied any edits back.
     */
    public String getInitialExitString() {
    	return DBDSourceGenerator.getEXITString(origSegmentModel);
    }
    
}
