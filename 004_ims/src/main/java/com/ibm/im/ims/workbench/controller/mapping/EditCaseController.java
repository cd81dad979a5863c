package com.ibm.im.ims.workbench.controller.mapping;

import com.ibm.im.ims.metadata.dbd.DependingOnFieldValueType;
import com.ibm.im.ims.metadata.dbd.ValueDatatypeType;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;

/**
 * <code><b>EditCaseController</b></code> keeps a reference to the
 * <code>ManageMappingController</code> and a copy of the MappingCaseModel to 
 * be edited (or added). MappingCaseModel stores the information entered for a particular case 
 * within the case dialog. 
 *
 */
public class EditCaseController {
	
	public static final String COPYRIGHT =
	    "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
	    "Contract with Examplesoft Inc.";

	private ManageMappingController mmController;
	private MappingCaseModel caseModel;
	private String mappingName;
	private String actionType;
	private boolean isReadOnly;
	private String origCaseName;
	
	public static final String EDIT = "EDIT";	//used for action type
	public static final String ADD = "ADD";		//used for action type

	/**
	 * Constructor
	 * @param mappingName the name of the existing mapping 
	 * @param caseName the name of the case being edited
	 * @param mmController the master controller
	 * @param actionType either EDIT or ADD
	 */
	public EditCaseController(String mappingName, String caseName, ManageMappingController mmController, String actionType) { 
	   this.mmController = mmController;
	   this.mappingName = mappingName;
	   this.actionType = actionType;
	   isReadOnly = mmController.isReadOnly();
	
		// Any action type other than ADD is handled as an edit. In that case the master controller
		// also records the original case, which performFinish later replaces.
		if(actionType.equals(ADD)) {
			//Create an empty MappingCaseModel to build up for the add
			caseModel = mmController.createNewCaseModelForAdd();
		}
		else {
			//Clone the MappingCaseModel so we can build up changes for the edit
			caseModel = mmController.getCaseCloneForEdit(mappingName, caseName);
			origCaseName = caseModel.getName();
		}
	}

	/** 
	 * Hands the added or edited case over to the master controller
	 */
	public void performFinish() {
		
		// An edit is written back against the original case recorded by the most recent
		// getCaseCloneForEdit call on the master controller. Two edit dialogs open at once would
		// both replace that same recorded case.
		if(actionType.equals(ADD)) {
			mmController.addNewCaseModel(mappingName, caseModel);
		}
		else {
		   //Update the orig MappingCaseModel with the changes that the user made
		   mmController.replaceOrigCaseWithClone(mappingName, caseModel);
		}
		
	}
	
	/**
	 * Return the readOnly value
	 * @return
	 */
	public boolean isReadOnly() {
		return isReadOnly;
	}
	
	/**
	 * Retrieve the case name
	 * @return the name of the case being edited
	 */
	public String getCaseName(){
		return caseModel.getName();
	}

	/**
	 * Retrieve the case id		
	 * @return the case id
	 */
	public String getCaseId(){
		// This assumes the case has a depending-on field value. A fresh case from
		// createNewCaseModelForAdd may not have one yet.
		DependingOnFieldValueType val = caseModel.getDependingOnFieldValue();
		return val.getValue();
	}

	private String getCaseId(MappingCaseModel cm){
		DependingOnFieldValueType val = cm.getDependingOnFieldValue();
		return val.getValue();
	}
	
	/**
	 * Retrieve the case id type
	 * @return
	 */
	public ValueDatatypeType getCaseIdType(){
		DependingOnFieldValueType val = caseModel.getDependingOnFieldValue();
		return val.getValueDatatype();
	}

	/**
	 * Retrieve the remarks of the case
	 * @return
	 */
	public String getRemarks(){
		return caseModel.getRemarks();
	}

	/**
	 * Set the case name
	 * @param caseName
	 * @throws InvalidInputException
	 */
	public void setCaseName(String caseName) throws InvalidInputException{
		
		// A null name throws NullPointerException here instead of InvalidInputException. Checks
		// run in this order: empty, space, name taken (ADD only), name rules.
		if (caseName.isEmpty()){
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("IOGWB0072"));
		}
		
		//do not allow case names that contain an empty space
		if(caseName.indexOf(" ") > -1){
		   throw new InvalidInputException("Name cannot contain space characters");
		}
		
		// When editing, the taken-name check is skipped only while the case keeps its original
		// name.
		if(actionType.equals(ADD ) || !caseName.equals(origCaseName)) {
	       if(mmController.isCaseNameTaken(mappingName, caseName)){
				// Argument 0 is a fixed English sentence and argument 1 is the name, filling the
				// IOGWB0003 pattern.
				Object[] messageArguments = new Object[2];
				messageArguments[0] = "Case Name already exists, please use a different name.";
				messageArguments[1] = caseName;
				MessageFormat formatter = new MessageFormat("");
				formatter.setLocale(Locale.getDefault());
				formatter.applyPattern(WorkbenchModelBundle.getError().getString("IOGWB0003"));
				throw new InvalidInputException(formatter.format(messageArguments));
	       }
		}
		
		//do not allow case names that are not valid case or mapping names
		if(!Utility.isValidCaseOrMappingName(caseName)){
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC8"));	
		}
		
		caseModel.setName(caseName);
	}

	/**
	 * Does nothing; the case id type is set together with the case id
	 */
	public void setCaseIdType(){
	}

	/**
	 * This method is called whenever the control field is set or case id value is set.  The
	 * case id is checked against a variety of rules.  It checks that the case id is not empty
	 * and not already in use and that the length and characters used are valid.
	 * @param caseId
	 * @param idType
	 * @throws InvalidInputException
	 */
	public void setCaseId(String caseId, DBDConstants idType) throws InvalidInputException{

		// Hex ids skip the empty check applied to character ids. An empty hex id
		// still fails the length rule unless the control field is zero bytes long.
		if (idType.equals(DBDConstants.X)) {
			if (this.isDuplicateCaseId(caseId)) { // If the case id being set is already used by another case
				throw new InvalidInputException(this.getDuplicateCaseIdMessage(caseId));
			}
			try{
				//Check here that the hex value of the field is valid by comparing the length of 
				//the case id with the length of the field (control field based on mapping name).  
				//Each character should be a valid hex letter or digit.
				mmController.checkCaseIdHexValid(mappingName, caseId, this);
				// The value and its type are stored only after the check returns without throwing,
				// so a rejected id leaves the case unchanged.
				caseModel.setDependingOnFieldValue(caseId);
				caseModel.setDependingOnFieldValueType(DBDConstants.X);
			}
			catch(ModelException me){
				throw new InvalidInputException(me.getMessage());
			}
		} else { // If the field is character, set new case id
			// For character ids the order is: empty, contains a space, duplicate among other
			// cases, then length against the control field.
			if (caseId.equals("")){
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITCASE_ERR0R01"));
			} else if (caseId.contains(" ")){
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITCASE_ERR0R05"));
			} 
			else if (this.isDuplicateCaseId(caseId))	{ // If the case id being set is already used by another case
				throw new InvalidInputException(this.getDuplicateCaseIdMessage(caseId));
			}	else{
				try{
					//Check here that the character value of the field is valid by comparing the length of 
					//the case id with the length of the field (control field based on mapping name).  
					mmController.checkCaseIdCharValid(mappingName, caseId, this);
					// checkCaseIdCharValid returns false without throwing when the control field
					// cannot be found. Its result is ignored, so the id is still stored in that
					// case.
					caseModel.setDependingOnFieldValue(caseId);
					caseModel.setDependingOnFieldValueType(DBDConstants.C);
				}
				catch(ModelException me){
					
					throw new InvalidInputException(me.getMessage());
				}				
			}
		}
	}

	/**
	 * This method is used to determine if the case id being set is already in use by another case
 	 * in this mapping
	 * @param caseId
	 * @return
	 */
	private boolean isDuplicateCaseId(String caseId)
	{
		//Check each case in the mapping's list to make sure id is not being duplicated 
		Iterator<MappingCaseModel> caseIter = this.mmController.getMapping(this.mappingName).getMappingCases();
		// Cases are matched by name to skip the one being edited. An added case therefore needs
		// its name set before its id, or the loop stops at once and reports no duplicate.
		MappingCaseModel cm = null;
		while (caseIter.hasNext())
		{
			cm = caseIter.next();
			// Case name is checked to make sure we are not comparing the case id against itself - 
			// this way we can still fully compare case ids if user attempts to delete the 
			// contents of the case id value
			if (this.caseModel.getName()==null){
			     //A case without a name cannot be told apart from the others, so no duplicate is reported
                  break;
			}else{
			    if (!cm.getName().equals(actionType.equals(ADD) ? this.caseModel.getName() : origCaseName)){
				 // Comparison is exact and case-sensitive, and only against cases already in the
				 // cloned mapping.
				 if(this.getCaseId(cm).equals(caseId)){
					return true;
				 }
			    }
		    }      
		}
		return false;
	}

	/**
	 * Compose the message that will appear if the case id is already used
	 * @param caseId
	 * @return
	 */
	private String getDuplicateCaseIdMessage(String caseId)
	{
		// The EDITCASE_ERR0R06 pattern receives the id as argument 0.
		Object[] messageArguments = new Object[1];
		messageArguments[0] = caseId;
		MessageFormat formatter = new MessageFormat("");
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(WorkbenchModelBundle.getError().getString("EDITCASE_ERR0R06"));
		return formatter.format(messageArguments );
	}

	/**
	 * Set the remarks for this case
	 * @param remarks
	 * @throws InvalidInputException
	 */
	public void setRemarks(String remarks) throws InvalidInputException{
		
		caseModel.setRemarks(remarks);
	}
	/**
	 * Return the action type
	 * @return
	 */
	public String getActionType(){
	    return this.actionType;	    
	}
	
	/**
	 * Return the name of the control field for the mapping being considered
	 * @return
	 * @throws InvalidInputException
	 */
	public String getControlFieldName() throws InvalidInputException{
	    // Model failures are rethrown as InvalidInputException with the same message, so the
	    // dialog handles a single exception type.
	    try{
	    return mmController.getControlFieldName(mappingName);
	    }catch (ModelException me){
	    	throw new InvalidInputException(me.getMessage());
	    }
	}
	
	/**
	 * Return the length of the control field for the mapping being considered
	 * @return
	 * @throws InvalidInputException
	 */
	public int getControlFieldLength() throws InvalidInputException{
		try{
			return mmController.getControlFieldLength(mappingName);
		}catch (ModelException me){
			throw new InvalidInputException(me.getMessage());
		}
	}
	
	/**
	 * Return the type of the control field for the mapping being considered
	 * @return
	 * @throws InvalidInputException
	 */
	public String getControlFieldType() throws InvalidInputException{
		try{
			return mmController.getControlFieldType(mappingName);
		}catch (ModelException me){
			throw new InvalidInputException(me.getMessage());
		}
	}
}
