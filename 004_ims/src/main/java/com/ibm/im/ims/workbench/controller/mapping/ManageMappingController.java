package com.ibm.im.ims.workbench.controller.mapping;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.Iterator;
import java.util.Vector;

/**
 * <code><b>ManageMappingController</b></code> manages the list of mappings for a
 * segment. It is a broker between the mapping and case dialogs and the base model:
 * all changes are made on a clone of the segment model and are only copied
 * back to the original segment model when finish is invoked.
 * 
 *
 */
public class ManageMappingController {

	/**
	 * Edits are applied to a copy of the segment, and only performFinish writes mappings back.
	 * origMappingModel and origCaseModel hold whatever the last clone-for-edit call looked up;
	 * starting a new mapping clears the recorded mapping.
	 * Replacements act on those recorded objects, so a clone must be taken before its matching
	 * replace call.
	 */
	public static final String COPYRIGHT =
	    "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
	    "Contract with Examplesoft Inc.";
	
	private SegmentModel origSegmentModel;
	private SegmentModel clonedSegmentModel;
	
	private boolean hasBeenEdited = false;
	
	private MappingCaseModel origCaseModel;
	private MappingModel origMappingModel;

	private boolean isReadOnly;
	
	/**
	 * Constructor
	 * @param segmentModel the orig segment model
	 * @param isReadOnly readOnly to be used for the tables in all of the dialogs
	 * @throws ModelException
	 */
	public ManageMappingController(SegmentModel segmentModel, boolean isReadOnly) throws ModelException {
		this.origSegmentModel = segmentModel;
		// Every later lookup and change goes to this copy, so cancelling simply means never
		// calling performFinish.
		this.clonedSegmentModel = new SegmentModel(segmentModel);
		this.isReadOnly = isReadOnly;
	}
	
	/**
	 * Return list of mappings
	 *
	 */
	public Iterator<MappingModel>getMappings() {
	
	   return this.clonedSegmentModel.getMappingList();
	}

	/**
	 * Return readOnly value
	 * @return
	 */
	public boolean isReadOnly() {
		return this.isReadOnly;
	}

	/**
	 * Return a new MappingModel (clonedMappingModel) that is a copy of the origMappingModel
	 * @param mappingName
	 * @return
	 */
	public MappingModel getMappingCloneForEdit(String mappingName) {
		// The original is remembered here, and it is also the mapping that isMappingNameTaken
		// skips.
		this.origMappingModel = this.clonedSegmentModel.getMapping(mappingName);
		MappingModel clonedMappingModel = new MappingModel(this.origMappingModel);
		
		return clonedMappingModel;
	}
	
	/**
	 * Return a MappingModel for the specified mapping name
	 * @param mappingName name of the mapping we are interested in
	 * @return MappingModel
	 */
	public MappingModel getMapping(String mappingName){
	   MappingModel mappingModel = this.clonedSegmentModel.getMapping(mappingName);
	   return mappingModel;
	}

	/**
	 * Replace the origMappingModel with the cloned copy (assuming the user has made
	 * changes to the mapping
	 * @param clonedMappingModel
	 */
	public void replaceOrigMappingWithClone(MappingModel clonedMappingModel) {
		// The edited flag is set on every finish, even if the user changed nothing.
		this.hasBeenEdited = true;
		this.clonedSegmentModel.replaceOrigMappingWithClone(this.origMappingModel, clonedMappingModel);
	}

	/**
	 * Return a new MappingCaseModel (clonedCaseModel)that is a copy of the origCaseModel
	 * @param mappingName the mapping name that the model uses to retrieve the appropriate cases from the list
	 * @param caseName the given name of the case which user is currently editing
	 * @return
	 */
	public MappingCaseModel getCaseCloneForEdit(String mappingName, String caseName) {
		// The same recording happens for cases, so opening another case for edit changes which
		// case replaceOrigCaseWithClone acts on.
		this.origCaseModel = this.clonedSegmentModel.getMapping(mappingName).getMappingCaseModel(caseName);
		MappingCaseModel clonedCaseModel = new MappingCaseModel(this.origCaseModel);

		return clonedCaseModel;
	}

	/**
	 * Replace the origCaseModel with the cloned copy (assuming the user has made
	 * changes to the case
	 * @param clonedCaseModel the copy with uncommitted modifications
	 * @param mappingName the mapping name that the model uses to retrieve the appropriate cases from the list
	 */
	public void replaceOrigCaseWithClone(String mappingName, MappingCaseModel clonedCaseModel) {
		this.hasBeenEdited = true;
		this.clonedSegmentModel.replaceOrigCaseWithClone(mappingName, this.origCaseModel, clonedCaseModel);
	}	
	
	/**
	 * Get the new mapping to be created
	 * @return
	 */
	public MappingModel createNewMappingModelForAdd() {
		this.origMappingModel = null;
		return new MappingModel();
	}

	/**
	 * Get the new case to be created
	 * @return
	 */
	public MappingCaseModel createNewCaseModelForAdd() {
		return new MappingCaseModel();
	}

	/**
	 * Add the new mapping model to the model once finish is invoked
	 * @param newMappingModel
	 */
	public void addNewMappingModel(MappingModel newMappingModel) {
		this.hasBeenEdited = true;
		this.clonedSegmentModel.addNewMappingModel(newMappingModel);
	}
	
	/**
	 * Add the new case model to the model once finish is invoked
	 * @param mappingName
	 * @param newMappingCaseModel
	 */
	public void addNewCaseModel(String mappingName, MappingCaseModel newMappingCaseModel) {
		this.hasBeenEdited = true;
		this.clonedSegmentModel.addNewCaseModel(mappingName, newMappingCaseModel);
	}
	
	/**
	 * Check to see if the name given to the new case is already in use
	 * @param mappingName
	 * @param caseName
	 * @return
	 */
	public boolean isCaseNameTaken(String mappingName, String caseName){
		 MappingModel mappingModel = this.clonedSegmentModel.getMapping(mappingName);
		 
		 return mappingModel.isCaseNameTaken(caseName);
	}
	
	/**
	 * Return whether the model has been edited
	 * @return
	 */
	public boolean hasBeenEdited() {
		return this.hasBeenEdited;
	}

	/**
	 * Remove the given cases from a mapping
	 * @param mappingName, the name of the mapping from which a case must be removed
	 * @param caseNames, String[] an array of case names that must be removed from the mapping model
	 */
	public void removeCases(String mappingName, String[] caseNames) {
		
		this.hasBeenEdited = true;

		MappingModel mapping = this.clonedSegmentModel.getMapping(mappingName);
		for (int i = 0; i < caseNames.length; i++){
			mapping.removeCase(caseNames[i]);
		}	
	}

	/**
	 * Remove the given mappings
	 * @param mappingNames, String[] an array of mapping names that must be removed from the segmentModel
	 */
	public void removeMappings(String[] mappingNames) {
		
		this.hasBeenEdited = true;
		
		for(int i=0; i<mappingNames.length; i++){
		    clonedSegmentModel.removeMapping(mappingNames[i]);
		}
	}
	
	/**
	 * Check the validity of the case id entered if field type is hex 
	 * @param String caseId
	 * @param EditCaseController ecController
	 * @return boolean
	 * @throws InvalidInputException
	 */
	public boolean checkCaseIdHexValid(String mappingName, String caseId, EditCaseController ecController) throws InvalidInputException, ModelException {
		MappingModel origMappingModel = this.clonedSegmentModel.getMapping(mappingName);
		String dependingOnField = origMappingModel.getDependingOnField();
		FieldModel controlField = this.clonedSegmentModel.getFieldWithAlias(dependingOnField, null);
		// The control field is resolved through its alias in the cloned segment.
		int fieldBytesLen= controlField.getBytes();

		//Verify that each character entered is a valid HEX value (0-9,A-F)
		for(int i=0; i<caseId.length(); i++){
			// Only uppercase A-F are accepted, so lowercase hex digits are rejected.
			if (    caseId.charAt(i) != '0' 
					&& caseId.charAt(i) != '1'
					&& caseId.charAt(i) != '2' 
					&& caseId.charAt(i) != '3'
					&& caseId.charAt(i) != '4' 
					&& caseId.charAt(i) != '5'
					&& caseId.charAt(i) != '6' 
					&& caseId.charAt(i) != '7'
					&& caseId.charAt(i) != '8' 
					&& caseId.charAt(i) != '9'
					&& caseId.charAt(i) != 'A' 
					&& caseId.charAt(i) != 'B'
					&& caseId.charAt(i) != 'C' 
					&& caseId.charAt(i) != 'D'
					&& caseId.charAt(i) != 'E' 
					&& caseId.charAt(i) != 'F'
			) {
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITCASE_ERR0R02"));

			}
		}
		//The overall length of the string must be two hex digits per byte of the control field
		if(caseId.length() != (2 * fieldBytesLen))
		{
			Object[] inserts = new Object[3];
			inserts[0] = String.valueOf(2 * ecController.getControlFieldLength());
			inserts[1] = String.valueOf(ecController.getControlFieldLength());
			inserts[2] = ecController.getControlFieldName();
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITCASE_ERR0R03", inserts));
		}
		return true;
	}
	
	/**
	 * Check the validity of the case id entered if field type is char
	 * @param String caseId
	 * @param EditCaseController ecController
	 * @return boolean
	 * @throws InvalidInputException
	 */
	public boolean checkCaseIdCharValid(String mappingName, String caseId, EditCaseController ecController) throws InvalidInputException, ModelException {
		MappingModel origMappingModel = this.clonedSegmentModel.getMapping(mappingName);
		String dependingOnField = origMappingModel.getDependingOnField();
		FieldModel controlField;
		// If the control field is not found, false is returned with no error, and the caller
		// ignores that result.
		if ((controlField = this.clonedSegmentModel.getFieldWithAlias(dependingOnField, null)) != null){
			int fieldBytesLen= controlField.getBytes();

			// Shorter ids are allowed. A 3-byte field accepts ids of 1 to 3 characters.
			if(caseId.length() > fieldBytesLen)
			{
				Object[] inserts = new Object[2];
				inserts[0] = String.valueOf(ecController.getControlFieldLength());
				inserts[1] = ecController.getControlFieldName();
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITCASE_ERR0R04", inserts));
			}
		} 
		else {
			return false;
		}	
		return true;
	}
	
    public Vector<FieldModel> getCommonFieldList() throws ModelException 
    {
        return this.clonedSegmentModel.getFieldList(false, true);
    }
    
    public boolean isMappingNameTaken(String mappingName)
    {
    	for (Iterator<MappingModel> mappings = this.getMappings(); mappings.hasNext();) {
    		MappingModel currMapping = mappings.next();
    		
    		// Identity comparison skips the mapping currently recorded for edit, so keeping a
    		// mapping's own name is not reported as a clash.
    		if(this.origMappingModel == currMapping) {
    			continue;
    		}
    		
    		String currMappingName = currMapping.getName();
    		// Unnamed mappings compare as the empty string.
    		if(currMappingName == null) {
    			currMappingName = "";
    		}
    		if (currMappingName.equals(mappingName)){
    			return true;
    		}
    	}
    	return false;
    }
    
    /* This method is called if the user has committed to ok the changes.  It
     * adds all cloned models to the orig model to be updated in the model
     */
    public void performFinish(){

    	// Reset the list of mappings
    	this.origSegmentModel.clearMappingList();
    	
    	// The original list was cleared just above, so the original segment ends up holding
    	// exactly the cloned segment's mapping objects, in the same order.
    	Iterator<MappingModel> mappingIt = clonedSegmentModel.getMappingList();
    	while(mappingIt.hasNext()) {
    		origSegmentModel.addNewMappingModel(mappingIt.next());
    	}
    }
    
	/**
	 * Return the the control field name for the mapping name provided
	 * @param mappingName name of the mapping which had the control field name we want
	 * @return
	 * @throws ModelException
	 */
	public String getControlFieldName(String mappingName)  throws ModelException{
		
	    //Pass mapping name here, get field from clonedSegmentModel
		MappingModel origMappingModel = this.clonedSegmentModel.getMapping(mappingName);
		return origMappingModel.getDependingOnField();
	}
	
	/**Return the the field length for the mapping name provided
	 * @param mappingName name of the mapping which had the control field name we want - from which we compute the length
	 * @return
	 * @throws ModelException
	 */
	public int getControlFieldLength(String mappingName)  throws ModelException{
		
	    // The result is 0 when the control field cannot be resolved.
	    int retVal = 0;
	    //Computes the field length from mapping
		MappingModel origMappingModel = this.clonedSegmentModel.getMapping(mappingName);
		String dependingOnField = origMappingModel.getDependingOnField();
		FieldModel controlField;
		if ((controlField = this.clonedSegmentModel.getFieldWithAlias(dependingOnField, null)) != null){
			retVal= controlField.getBytes();
		}
		
		return retVal;
	}
	
	/**Return the the control segment name for the mapping name provided
	 * @param mappingName name of the mapping which had the control segment name we want
	 * @return
	 * @throws ModelException
	 */
	public String getControlSegmentName(String mappingName)  throws ModelException{
		
	    //Pass mapping name here, get control segment name (not current segment name, clonedSegmentModel)
		MappingModel origMappingModel = this.clonedSegmentModel.getMapping(mappingName);
		return origMappingModel.getControlSegmentName();
	}
	
	/**Return the the clonedSegmentModel
	 * @return
	 */
	public SegmentModel getClonedSegmentModel(){
	   return this.clonedSegmentModel;
	}
	/**
	 * Return the the field type as defined in FieldModel for the mapping name provided
	 * @param mappingName name of the mapping which had the control field whose type we want
	 * @return
	 * @throws ModelException
	 */
	public String getControlFieldType(String mappingName)  throws ModelException{
	    String retVal = null;
	    //Looks up the control field of the mapping
		MappingModel origMappingModel = this.clonedSegmentModel.getMapping(mappingName);
		String dependingOnField = origMappingModel.getDependingOnField();
		FieldModel controlField;
		if ((controlField = this.clonedSegmentModel.getFieldWithAlias(dependingOnField, null)) != null){
		       // The physical data type takes precedence over the application type. The result is
		       // null when the field is missing or neither type is set.
		       DBDConstants type = controlField.getPhysicalDataType();
		       if(type==null){
		    	   type = controlField.getAppDatatype();
		       }
			   if(type!=null){
				 retVal= type.toString();
			   }
		}
		return retVal;
    }
}
