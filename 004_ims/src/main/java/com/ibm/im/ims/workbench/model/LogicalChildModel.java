package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.DedbSecondIxDbdNamesType;
import com.ibm.im.ims.metadata.dbd.FieldListType;
import com.ibm.im.ims.metadata.dbd.LchildPointerType;
import com.ibm.im.ims.metadata.dbd.LfhRulesType;
import com.ibm.im.ims.metadata.dbd.LogicalChildType;
import com.ibm.im.ims.metadata.dbd.PseloptType;
import com.ibm.im.ims.metadata.dbd.XdfldType;
import com.ibm.im.ims.metadata.dbd.YesnoType;

import java.util.List;

/**
 * Gives access to the logical child (LCHILD) properties and its xdfld in the
 * database description metadata.
 */
public class LogicalChildModel {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C)" //$NON-NLS-1$
			+ " Copyright Example Corp. 2010, 2017. All Rights Reserved. US Government Users Restricted" //$NON-NLS-1$
			+ " Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract" //$NON-NLS-1$
			+ " with Example Corp."; //$NON-NLS-1$

	/**
	 * The logical child
	 */
	protected LogicalChildType logicalChild;

	/**
	 * The xdfld
	 */
	protected XdfldType xdfld;

	public LogicalChildModel() {
		// This constructor leaves the xdfld absent.
		logicalChild = new LogicalChildType();
	}

	public LogicalChildModel(LogicalChildType logicalChild) {
		this.logicalChild = logicalChild;
		xdfld = logicalChild.getXdfld();
	}

	/**
	 * Answers the XDfld
	 * 
	 * @return XdfldType
	 */
	public XdfldType getXdfld() {
		return xdfld;
	}
	
	public void createXdfld() {
		// Replaces any xdfld already present with an empty one.
		XdfldType xfld = new XdfldType();	
		logicalChild.setXdfld(xfld);
		xdfld = xfld;
	}

	/**
	 * Answers the segment's search xDfld search names
	 * 
	 * @return List<String>
	 */
	public List<String> getSearch() {
		// Returns the live list of the underlying element, so changes to it change the model.
		// Returns null when there is no xdfld or no search list.
		if (logicalChild.getXdfld() != null && logicalChild.getXdfld().getSearch() != null) {
			return logicalChild.getXdfld().getSearch().getField();
		}
		return null;
	}

	/**
	 * Add a search field to the model. If the search list does not yet exist,
	 * it will be added to LOGC.
	 * 
	 * @param value
	 *            The name of the field.
	 */
	public void addSearchField(String value) {
		XdfldType xfld = logicalChild.getXdfld();
		FieldListType search = xfld.getSearch();
		if (search == null) {
			search = new FieldListType();
			xfld.setSearch(search);
		}
		search.getField().add(value);
	}

	/**
	 * Removes all search fields, resulting in an empty list.
	 */
	public void clearSearchFields() {
		XdfldType xfld = logicalChild.getXdfld();
		// Leaves an empty list in place rather than null, so getSearch returns an empty list
		// afterwards.
		xfld.setSearch(new FieldListType());
	}

	/**
	 * Retrieves the name of the LOGC xdfld
	 * 
	 * @return String
	 */
	public String getXdfldName() {
		XdfldType xdfld = logicalChild.getXdfld();
		if (xdfld == null) {
			return null;
		}
		return xdfld.getName();
	}

	public void setXdfldName(String value) {
		logicalChild.getXdfld().setName(value);
	}

	/**
	 * Retrieves the IMS name of the LOGC xdfld
	 * 
	 * @return String
	 */
	public String getXdfldImsName() {
		XdfldType xdfld = logicalChild.getXdfld();
		if (xdfld == null) {
			return null;
		}
		return xdfld.getImsName();
	}

	public void setXdfldImsName(String value) {
		logicalChild.getXdfld().setImsName(value);
	}

	/**
	 * Answers the subsequence
	 * 
	 * @return List<String>
	 */
	public List<String> getSubsequence() {
		List<String> retVal = null;
		XdfldType xdfld = logicalChild.getXdfld();
		if (xdfld != null) {
			FieldListType subseq = xdfld.getSubsequence();
			if (subseq != null) {
				retVal = subseq.getField();
			}
		}
		return retVal;
	}

	/**
	 * Adds a subsequence field, creating the list if needed.
	 */
	public void addSubsequenceField(String value) {
		XdfldType xfld = logicalChild.getXdfld();
		FieldListType subsequence = xfld.getSubsequence();
		if (subsequence == null) {
			subsequence = new FieldListType();
			xfld.setSubsequence(subsequence);
		}
		logicalChild.getXdfld().getSubsequence().getField().add(value);
	}

	/**
	 * Removes sequence fields, resulting in an empty list.
	 */
	public void clearSubsequenceFields() {
		XdfldType xfld = logicalChild.getXdfld();
		xfld.setSubsequence(new FieldListType());
	}

	/**
	 * Answers the DuplicateData list
	 * 
	 * @return List<String>
	 */
	public List<String> getDuplicateData() {
		List<String> retVal = null;
		XdfldType xfld = logicalChild.getXdfld();
		if (xfld != null) {
			FieldListType dupdata = xfld.getDuplicateData();
			if (dupdata != null) {
				retVal = dupdata.getField();
			}
		}
		return retVal;
	}

	/**
	 * Adds a field to the DuplicateData list, creating the list if needed.
	 */
	public void addDuplicateDataField(String duplicateData) {
		XdfldType xfld = logicalChild.getXdfld();
		FieldListType dupdata = xfld.getDuplicateData();
		if (dupdata == null) {
			dupdata = new FieldListType();
			xfld.setDuplicateData(dupdata);
		}
		logicalChild.getXdfld().getDuplicateData().getField().add(duplicateData);
	}

	/**
	 * Removes DuplicateData and resets to empty list.
	 */
	public void clearDuplicateDataFields() {
		XdfldType xfld = logicalChild.getXdfld();
		xfld.setDuplicateData(new FieldListType());
	}

	/**
	 * Retrieves the IMS name of the LOGC xdfld
	 * 
	 * @return String
	 */
	public String getXfldImsName() {
		// Same value as getXdfldImsName, but this version has no null guard.
		return logicalChild.getXdfld().getImsName();
	}

	/**
	 * Sets the IMS name of the LOGC xdfld
	 */
	public void setXfldImsName(String value) {
		logicalChild.getXdfld().setImsName(value);

	}

	/**
	 * Retrieves the source segment of the LOGC xdfld
	 * 
	 * @return String
	 */
	public String getXfldSourceSegment() {
		return logicalChild.getXdfld().getSourceSegment();
	}

	/**
	 * Sets the source segment of the LOGC xdfld
	 */
	public void setXfldSourceSegment(String value) {
		logicalChild.getXdfld().setSourceSegment(value);
	}

	/**
	 * Retrieves the search const of the LOGC xdfld
	 * 
	 * @return String
	 */
	public String getXfldConst() {
		return logicalChild.getXdfld().getConst();
	}

	/**
	 * Sets the search const of the LOGC xdfld
	 */
	public void setXfldConst(String value) {
		logicalChild.getXdfld().setConst("".equals(value) ? null : value);
	}

	/**
	 * Retrieves the index exit routine of the LOGC xdfld
	 * 
	 * @return String
	 */
	public String getXfldIndexExitRoutine() {
		return logicalChild.getXdfld().getIndexExitRoutine();
	}

	/**
	 * Sets the index exit routine of the LOGC xdfld
	 */
	public void setXfldIndexExitRoutine(String value) {
		logicalChild.getXdfld().setIndexExitRoutine("".equals(value) ? null : value);
	}

	/**
	 * Retrieves the NULLVAL of the LOGC xdfld
	 * 
	 * @return String
	 */
	public String getXfldNullval() {
		return logicalChild.getXdfld().getNullValue();
	}

	/**
	 * Sets the NULLVAL of the LOGC xdfld
	 */
	public void setXfldNullval(String value) {
		logicalChild.getXdfld().setNullValue("".equals(value) ? null : value);
	}

	/**
	 * Sets the index of the LOGC
	 */
	public void setIndex(String value) {
		logicalChild.setIndex(value);
	}

	/**
	 * Returns the dedbSecondIndexDbdNames of the LOGC
	 * 
	 * @return List<String> or null if not set
	 */
	public List<String> getDedbSecondIxDbdNames() {
		DedbSecondIxDbdNamesType dedb2ndIxDbNames = logicalChild.getDedbSecondIxDbdNames();
		if (dedb2ndIxDbNames != null) {
			return dedb2ndIxDbNames.getSecondIxDbdName();
		} else {
			return null;
		}
	}

	/**
	 * Retrieves the name of the LOGC
	 * 
	 * @return String
	 */
	public String getName() {
		return logicalChild.getName();
	}

	/**
	 * Sets the name of the LOGC
	 */
	public void setName(String value) {
		logicalChild.setName(value);
	}

	/**
	 * Retrieves the dbname of the LOGC
	 * 
	 * @return String
	 */
	public String getDbd() {
		return logicalChild.getDbd();
	}

	/**
	 * Sets the dbname of the LOGC
	 */
	public void setDbd(String value) {
		logicalChild.setDbd(value);
	}

	/**
	 * Retrieves the pointer of the LOGC, or null if not set.
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getPointer() {
		if (logicalChild.getPointer() == null) {
			return null;
		}
		// Converts by constant name. Each LchildPointerType name must also exist in DBDConstants,
		// or valueOf throws IllegalArgumentException.
		return DBDConstants.valueOf(logicalChild.getPointer().toString());
	}

	/**
	 * Sets the pointer of the LOGC
	 */
	public void setPointer(DBDConstants value) {
		logicalChild.setPointer(LchildPointerType.valueOf(value.toString()));
	}

	/**
	 * Retrieves the 'pair' for the LOGC
	 * 
	 * @return String
	 */
	public String getPair() {
		return logicalChild.getPair();
	}

	/**
	 * Sets the 'pair' for the LOGC
	 */

	public void setPair(String value) {
		logicalChild.setPair(value);
	}

	/**
	 * Retrieves the logical child rules
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getRules() {
		if (logicalChild.getRules() == null) {
			return null;
		}
		// Converts by name here, but setRules converts by value(). The two conversions must line
		// up, or a rule that is written may not read back.
		return DBDConstants.valueOf(logicalChild.getRules().toString());
	}

	/**
	 * Sets the rules of the LOGC
	 */
	public void setRules(DBDConstants value) {
		logicalChild.setRules(LfhRulesType.valueOf(value.value()));
	}

	public String getIndex() {
		return logicalChild.getIndex();
	}

	public Integer getRootKeySize() {
		return logicalChild.getRootKeySize();
	}

	public void setRootKeySize(Integer value) {
		logicalChild.setRootKeySize(value);
	}
	
	public boolean hasXdfld() {
		if (logicalChild.getXdfld() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setPselrtn(String pselRtn) {
		logicalChild.getXdfld().setPselrtn(pselRtn);
	}

	public String getPselrtn() {
		return logicalChild.getXdfld().getPselrtn();
	}

	public void setPselopt(String pselOpt) {
		// Any value other than "SNGL", including an unknown one, is stored as M. A null value
		// throws NullPointerException.
		if (pselOpt.equals("SNGL")) {
			logicalChild.getXdfld().setPselopt(PseloptType.S);	
		} else {
			logicalChild.getXdfld().setPselopt(PseloptType.M);	
		}
	}

	public String getPselopt() {
		String retVal = null;
		String pselRtn = getPselrtn();
		// Pselopt is reported only when a non-empty psel routine is set. Otherwise it returns null
		// even if an option is stored.
		if (pselRtn != null && !pselRtn.isEmpty()) {
			retVal = logicalChild.getXdfld().getPselopt().value(); //PseloptType.S or .M	
		}
		return retVal;
	}
	
	public void setXdfldRemarks(String remarks) {
		logicalChild.getXdfld().setRemarks(remarks);
	}

	public String getXdfldRemarks() {
		return logicalChild.getXdfld().getRemarks();
	}

	public void setLchildRemarks(String remarks) {
		logicalChild.setRemarks(remarks);
	}

	public String getLchildRemarks() {
		return logicalChild.getRemarks();
	}

	public void setMultiSeg(String value) {
		// Only the exact text "YES" maps to Y, and every other value maps to N. getMultiSeg
		// returns the enum name, Y or N, not the text that was passed in.
		if (value.equals("YES")) {
			logicalChild.setMultiseg(YesnoType.Y);
		} else {
			logicalChild.setMultiseg(YesnoType.N);
		}
	}

	public String getMultiSeg() {
		if (logicalChild.getMultiseg() == null) {
			return null;
		}
		return logicalChild.getMultiseg().name();
	}

	public void setDedbSecondIxDbdNames(List<String> namesList) {
		// Replaces any existing name list with a copy of namesList. A null list throws
		// NullPointerException.
		DedbSecondIxDbdNamesType dedbSecondIxDbdNamesType = new DedbSecondIxDbdNamesType();
		dedbSecondIxDbdNamesType.getSecondIxDbdName().addAll(namesList);

		logicalChild.setDedbSecondIxDbdNames(dedbSecondIxDbdNamesType);
	}

}
