package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.ComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbDependentSegmentType;
import com.ibm.im.ims.metadata.dbd.DeletionRuleType;
import com.ibm.im.ims.metadata.dbd.InsertionAndReplacementRuleType;
import com.ibm.im.ims.metadata.dbd.InsertionLocationType;
import com.ibm.im.ims.metadata.dbd.LfhRulesType;
import com.ibm.im.ims.metadata.dbd.RulesType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SegmentModel implements IFieldContainer {
	private SegmentType jaxbSegment;
	DbdModel dbdModel;

	/**
	 * This method sets the insertion rule of a segment, from the chars 'L', 'P' and 'V' .
	 * 
	 * @param insertionRule
	 * @see InsertionAndReplacementRuleType
	 */
	public void setInsertionRule (char insertionRule) {
			// Convert the char chosen by the user back to InsertionRuleType enumeration
			DBDConstants dbdAccessType = dbdModel.getAccessType();
			// Any character other than 'P' or 'V', including 'L' and unexpected input, yields L.
			InsertionAndReplacementRuleType rule = InsertionAndReplacementRuleType.L;
			if (insertionRule == 'P')
				rule = InsertionAndReplacementRuleType.P;
			else if (insertionRule == 'V')
				rule = InsertionAndReplacementRuleType.V;				
			
			// Only the six hierarchical access types are handled. For DEDB, PSINDEX or anything
			// else, the call silently does nothing.
			if (dbdAccessType == DBDConstants.HISAM){
				// The rules object is created on first use. An existing one is edited in place, so
				// the other rules and the insertion location stay as they were.
				if(jaxbSegment.getHisam().getRules() == null){
					jaxbSegment.getHisam().setRules(new RulesType());
				}
			    jaxbSegment.getHisam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.SHISAM){
				if(jaxbSegment.getShisam().getRules() == null){
					jaxbSegment.getShisam().setRules(new RulesType());
				}
			    jaxbSegment.getShisam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.HDAM){
				if(jaxbSegment.getHdam().getRules() == null){
					jaxbSegment.getHdam().setRules(new RulesType());
				}
			    jaxbSegment.getHdam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.HIDAM){
				if(jaxbSegment.getHidam().getRules() == null){
					jaxbSegment.getHidam().setRules(new RulesType());
				}
			    jaxbSegment.getHidam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHDAM){
				if(jaxbSegment.getPhdam().getRules() == null){
					jaxbSegment.getPhdam().setRules(new RulesType());
				}
			    jaxbSegment.getPhdam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHIDAM){
				if(jaxbSegment.getPhidam().getRules() == null){
					jaxbSegment.getPhidam().setRules(new RulesType());
				}
			    jaxbSegment.getPhidam().getRules().setInsertionRule(rule);
			} 
	  }
	/**
	 * This method sets the deletion rule of a segment, from the chars 'L', 'P', 'V' and 'B'.
	 * 
	 * @param deletionRule
	 * @see DeletionRuleType
	 */
	public void setDeletionRule (char deletionRule) {
			// Convert the char chosen by the user back to DeletionRuleType enumeration
			DBDConstants dbdAccessType = dbdModel.getAccessType();
			// Any character other than 'P', 'V' or 'B' yields L.
			DeletionRuleType rule = DeletionRuleType.L;
			if (deletionRule == 'P')
				rule = DeletionRuleType.P;
			else if (deletionRule == 'V')
				rule = DeletionRuleType.V;				
			else if (deletionRule == 'B')
				rule = DeletionRuleType.B;				
			
			// Same dispatch as setInsertionRule: unhandled access types change nothing.
			if (dbdAccessType == DBDConstants.HISAM){
				if(jaxbSegment.getHisam().getRules() == null){
					jaxbSegment.getHisam().setRules(new RulesType());
				}
			    jaxbSegment.getHisam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.SHISAM){
				if(jaxbSegment.getShisam().getRules() == null){
					jaxbSegment.getShisam().setRules(new RulesType());
				}
			    jaxbSegment.getShisam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.HDAM){
				if(jaxbSegment.getHdam().getRules() == null){
					jaxbSegment.getHdam().setRules(new RulesType());
				}
			    jaxbSegment.getHdam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.HIDAM){
				if(jaxbSegment.getHidam().getRules() == null){
					jaxbSegment.getHidam().setRules(new RulesType());
				}
			    jaxbSegment.getHidam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHDAM){
				if(jaxbSegment.getPhdam().getRules() == null){
					jaxbSegment.getPhdam().setRules(new RulesType());
				}
			    jaxbSegment.getPhdam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHIDAM){
				if(jaxbSegment.getPhidam().getRules() == null){
					jaxbSegment.getPhidam().setRules(new RulesType());
				}
			    jaxbSegment.getPhidam().getRules().setDeletionRule(rule);
			} 
	  }
	/**
	 * This method sets the replacement rule of a segment, from the chars 'L', 'P' and 'V' .
	 * 
	 * @param replacementRule
	 * @see InsertionAndReplacementRuleType
	 */
	public void setReplacementRule (char replacementRule) {
			// Convert the char chosen by the user back to ReplacementRuleType enumeration
			DBDConstants dbdAccessType = dbdModel.getAccessType();
			// Any character other than 'P' or 'V' yields L.
			InsertionAndReplacementRuleType rule = InsertionAndReplacementRuleType.L;
			if (replacementRule == 'P')
				rule = InsertionAndReplacementRuleType.P;
			else if (replacementRule == 'V')
				rule = InsertionAndReplacementRuleType.V;				
						
			// Same dispatch as setInsertionRule: unhandled access types change nothing.
			if (dbdAccessType == DBDConstants.HISAM){
				if(jaxbSegment.getHisam().getRules() == null){
					jaxbSegment.getHisam().setRules(new RulesType());
				}
			    jaxbSegment.getHisam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.SHISAM){
				if(jaxbSegment.getShisam().getRules() == null){
					jaxbSegment.getShisam().setRules(new RulesType());
				}
			    jaxbSegment.getShisam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.HDAM){
				if(jaxbSegment.getHdam().getRules() == null){
					jaxbSegment.getHdam().setRules(new RulesType());
				}
			    jaxbSegment.getHdam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.HIDAM){
				if(jaxbSegment.getHidam().getRules() == null){
					jaxbSegment.getHidam().setRules(new RulesType());
				}
			    jaxbSegment.getHidam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.PHDAM){
				if(jaxbSegment.getPhdam().getRules() == null){
					jaxbSegment.getPhdam().setRules(new RulesType());
				}
			    jaxbSegment.getPhdam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.PHIDAM){
				if(jaxbSegment.getPhidam().getRules() == null){
					jaxbSegment.getPhidam().setRules(new RulesType());
				}
			    jaxbSegment.getPhidam().getRules().setReplacementRule(rule);
			} 
	  }
		
	/**
	 * This method returns the segment insertion rule, as L, P or V.
	 * 
	 * @return The segment insertion rule as a String L, P or V.
	 */
	public String getInsertionRule(){
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		// rules stays null for access types not listed, such as DEDB, so the method returns null
		// for them.
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		// A missing rules element and a missing individual rule both read as null, never as a
		// default.
		if (rules == null)
			return null;
		if (rules.getInsertionRule() == null)
			return null;
		return rules.getInsertionRule().toString();
	}
	/**
	 * This method returns the segment deletion rule, as L, P, V or B.
	 * 
	 * @return The segment deletion rule as a String L, P, V or B.
	 */
	public String getDeletionRule(){
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		// rules stays null for unlisted access types, giving a null result.
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		if (rules == null)
			return null;
		if (rules.getDeletionRule() == null)
			return null;
		return rules.getDeletionRule().toString();
	}
	/**
	 * This method returns the segment replacement rule, as L, P or V.
	 * 
	 * @return The segment replacement rule as a String L, P or V.
	 */
	public String getReplacementRule(){
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		// rules stays null for unlisted access types, giving a null result.
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		if (rules == null)
			return null;
		if (rules.getReplacementRule() == null)
			return null;
		return rules.getReplacementRule().toString();
	}
	
	/**
	 * This method returns the segment insertion location, as FIRST, LAST or HERE.
	 * 
	 * @return The segment insertion location as a String FIRST, LAST or HERE.
	 */
	public String getInsertionLocation(){
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		else if (dbdAccessType == DBDConstants.DEDB) {
			// For DEDB the rules element is itself the location, so its enum name is returned
			// directly.
			LfhRulesType dedbRules = jaxbSegment.getDedb().getRules();
			if (dedbRules == null)
				return null;
			return dedbRules.toString();
		}
		// Unlisted access types such as PSINDEX reach here with rules null and return null.
		if (rules == null)
			return null;
		if (rules.getInsertionLocation() == null)
			return null;
		return rules.getInsertionLocation().toString();
	}
	/**
	 * This method set all the rules using the 3 character rules and insertion location rule.
	 */
	public void setRules(String rules1, String rules2){
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		// This is a fresh RulesType that replaces the stored one. Any rule not supplied in this
		// call is cleared, not merged. With both arguments null, an empty RulesType is stored.
		RulesType rulesType = new RulesType();
		String insertionLocationStr = null;
		char insertionRule = 0, deletionRule = 0, replacementRule = 0;
		boolean haveInsertionDeletionReplacementRules = false;
		
		// rules1 is either a three-character rule string or an insertion location word. rules2 is
		// only ever read as an insertion location. For example, ("PLV", "LAST") sets insertion P,
		// deletion L, replacement V and location LAST.
		if (rules1 != null && rules2 != null)
		{
			// When both arguments are given, rules1 must hold at least three characters or charAt
			// throws StringIndexOutOfBoundsException.
			insertionRule = rules1.charAt(0);
			deletionRule = rules1.charAt(1);
			replacementRule = rules1.charAt(2);
			insertionLocationStr = rules2;
			haveInsertionDeletionReplacementRules = true;
		}
		else if (rules1 == null && rules2 != null)
		{
			insertionLocationStr = rules2;
		}
		else if (rules1 != null && rules2 == null)
		{
			// Location words are checked before rule characters, so a lone "L" means location LAST
			// and never the L rule. A three-character value that is not a location word is always
			// read as rules.
			if (rules1.equals("FIRST") ||
				rules1.equals("F") ||
				rules1.equals("LAST") ||
				rules1.equals("L") ||
				rules1.equals("HERE") ||
				rules1.equals("H"))
			{
				insertionLocationStr = rules1;
			}
			else
			{
				// Any other string reaching here must be three or more characters long. A string
				// such as "PV" throws instead of being ignored.
				insertionRule = rules1.charAt(0);
				deletionRule = rules1.charAt(1);
				replacementRule = rules1.charAt(2);
				haveInsertionDeletionReplacementRules = true;
			}
		}
		
		// set insertion rule, deletion rule, replacement rule if rules1 have them
		if (haveInsertionDeletionReplacementRules)
		{
			// Convert the char chosen by the user back to InsertionRuleType enumeration
			if (insertionRule == 'L')
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.L);
			else if (insertionRule == 'P')
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.P);
			else if (insertionRule == 'V')
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.V);				

			// Convert the char chosen by the user back to DeletionRuleType enumeration
			if (deletionRule == 'L')
				rulesType.setDeletionRule(DeletionRuleType.L);
			else if (deletionRule == 'P')
				rulesType.setDeletionRule(DeletionRuleType.P);
			else if (deletionRule == 'V')
				rulesType.setDeletionRule(DeletionRuleType.V);				
			else if (deletionRule == 'B')
				rulesType.setDeletionRule(DeletionRuleType.B);				

			// Convert the char chosen by the user back to ReplacementRuleType enumeration
			if (replacementRule == 'L')
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.L);
			else if (replacementRule == 'P')
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.P);
			else if (replacementRule == 'V')
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.V);				
		}
		
		// Set the insertion location
		if (insertionLocationStr != null) {
			if (insertionLocationStr.equals("FIRST") || insertionLocationStr.equals("F"))
				rulesType.setInsertionLocation(InsertionLocationType.FIRST);
			else if (insertionLocationStr.equals("LAST") || insertionLocationStr.equals("L"))
				rulesType.setInsertionLocation(InsertionLocationType.LAST);
			else if (insertionLocationStr.equals("HERE") || insertionLocationStr.equals("H"))
			    rulesType.setInsertionLocation(InsertionLocationType.HERE);
		}
		
		// The whole rules object is swapped rather than edited in place, which is why partial
		// input clears the other rules.
		if (dbdAccessType == DBDConstants.HDAM) {
	      jaxbSegment.getHdam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
		  jaxbSegment.getHidam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
		    jaxbSegment.getPhdam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
		    jaxbSegment.getPhidam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.PSINDEX) {
			// nothing
		}
		else if(dbdAccessType == DBDConstants.HISAM){
		    jaxbSegment.getHisam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
		    jaxbSegment.getShisam().setRules(rulesType);	
		} 
		else if(dbdAccessType == DBDConstants.DEDB){
			// Set the DEDB Segment Rules
			InsertionLocationType insrtLoc = rulesType.getInsertionLocation();
			if (insrtLoc != null) {
			    if (rulesType.getInsertionLocation().equals(InsertionLocationType.FIRST))
			    	jaxbSegment.getDedb().setRules(LfhRulesType.FIRST);
			    else if (rulesType.getInsertionLocation().equals(InsertionLocationType.LAST))
			    	jaxbSegment.getDedb().setRules(LfhRulesType.LAST);
			    else if (rulesType.getInsertionLocation().equals(InsertionLocationType.HERE))
			    	jaxbSegment.getDedb().setRules(LfhRulesType.HERE);	
			}
			else 
		    	jaxbSegment.getDedb().setRules(LfhRulesType.HERE);	
		}
	}
	
	/**
	 * This method returns the DEDB segment type.
	 * 
	 * @return The segment type as String from the DedbDependentSegmentType enumeration.
	 */
	public String getDedbSegmentType(){
		// This assumes the segment carries a DEDB element. It is called without checking the
		// access type.
		DedbDependentSegmentType dedbSegmentType = jaxbSegment.getDedb().getType();
		if (dedbSegmentType == null)
			return null;
		// value() is returned, not the enum name. The two may differ for this type.
		return dedbSegmentType.value();
	}

	/**
	 * This method returns the IMS fields of this segment.
	 * 
	 * @return List<FieldModel> List of IMS fields.
	 */
	public List<FieldModel> getIMSFields() throws ModelException {

		ArrayList<FieldModel> retVal = new ArrayList<FieldModel>();

		// The full list is fetched in natural order. The second argument's meaning comes from
		// getFieldList.
		Vector<FieldModel> fullFieldList = getFieldList(false,true); // false = don't order seq field first

		for (int i=0; i < fullFieldList.size(); i++) {
			FieldModel currField = fullFieldList.get(i);
			// Non-IMS fields are skipped. The relative order of the remaining fields is kept, and
			// an empty list is returned when none qualify.
			if (currField.isIMSField())
				retVal.add(currField);
		}
		return retVal;
	}
	
	/**
	 * This method returns the DEDB compression routine name.
	 * 
	 * @return The DEDB routine name as a String.
	 */
	public String getDedbComprtnRoutineName(){
		// This reads the DEDB element regardless of the DBD access type.
		DedbComprtnType dedbComprtn = jaxbSegment.getDedb().getComprtn();
		if (dedbComprtn == null)
			return null;
		return dedbComprtn.getRoutineName();
	}

	/**
	 * This method returns the DEDB initialized value.
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getDedbComprtnInit(){
		DedbComprtnType dedbComprtn = jaxbSegment.getDedb().getComprtn();
		if (dedbComprtn == null)
			return null;
		YesnoType init = dedbComprtn.getInit();
		if (init == null)
			return null;
	    // The yes/no name is mapped onto DBDConstants by its string value.
	    return(DBDConstants.fromValue(init.toString()));
	}
	
	/**
	 * This method returns the DEDB data value.
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getDedbComprtnData(){
		DedbComprtnType dedbComprtn = jaxbSegment.getDedb().getComprtn();
		if (dedbComprtn == null)
			return null;
		YesnoType data = dedbComprtn.getData();
		if (data == null)
			return null;
	    return(DBDConstants.fromValue(data.toString()));
	}
	
	/**
	 * This method returns the compression routine name.
	 * 
	 * @return String
	 */
	public String getComprtnRoutineName(){
		// Exactly one of comprtnType and dedbComprtnType can be set, depending on the access type.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		DedbComprtnType dedbComprtnType = null;
		String comprtnRoutineName = null;

		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType = jaxbSegment.getShisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.DEDB) {
			dedbComprtnType = jaxbSegment.getDedb().getComprtn();
		}
		// A null result covers three cases: no compression element, no routine name, or an
		// unlisted access type.
		if (comprtnType != null) {
			comprtnRoutineName = comprtnType.getRoutineName();
		} else if (dedbComprtnType != null) {
			comprtnRoutineName = dedbComprtnType.getRoutineName();
		}
		return (comprtnRoutineName);
		
	}
	
	/**
	 * This method returns the compression routine modify value as used in the dbd.<br>
	 * 
	 * @return String - "KEY" when data is N<br>
	 *                - "DATA" when data is Y<br>
	 *                - null if not specified
	 */
	public String getComprtnModify(){
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		// DEDB is not handled here, so DEDB segments always report null.
		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType = jaxbSegment.getShisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();
		}

		if (comprtnType == null)
			return null;
		
		if (comprtnType.getData() == null)
			return null;
	 
		// The compression data flag maps onto the DBD keyword: N becomes KEY and Y becomes DATA.
		if (comprtnType.getData() == YesnoType.N) {
			return ("KEY");
		}

		if (comprtnType.getData() == YesnoType.Y) {
			return ("DATA");
		}

		return null;
	}

	/**
	 * This method returns the compression routine init value.
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getComprtnInit(){
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		// DEDB is not handled here. Use getDedbComprtnInit for DEDB segments.
		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType = jaxbSegment.getShisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();
		}

		if (comprtnType == null)
			return null;
		YesnoType init = comprtnType.getInit();
		if (init == null)
			return null;
	    // The yes/no name is mapped onto DBDConstants by its string value.
	    return(DBDConstants.fromValue(init.toString()));
	}

}
