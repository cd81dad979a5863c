package com.ibm.im.ims.workbench.controller.mapping;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * <code><b>EditMappingController</b></code> keeps a reference to
 * a copy of the <code>MappingModel</code> to be edited (or added).
 * <code>EditMappingController</code> collects information
 * gathered in the MappingDialog (mapping name, control segment, control field, remarks) 
 * and passes it along into the model for validations. 
 * 
 *
 */
public class EditMappingController {
	
	public static final String COPYRIGHT =
	    "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
	    "Contract with Examplesoft Inc.";
	
	private ManageMappingController mmController;
	private MappingModel mappingModel;
	private String actionType;
	private boolean isReadOnly;
	
	public static final String EDIT = "EDIT";	//used for action type
	public static final String ADD = "ADD";		//used for action type

	/**
	 * Constructor
	 * @param mappingName the name of the existing mapping 
	 * @param mmController the master controller
	 * @param actionType either EDIT or ADD
	 */
	public EditMappingController(String mappingName, ManageMappingController mmController, String actionType) {
		this.mmController = mmController;
		this.actionType = actionType;
		this.isReadOnly = mmController.isReadOnly();
		
		// Any action type other than ADD is handled as an edit. For an edit the master controller
		// records the original mapping, which performFinish later replaces.
		if(actionType.equals(ADD)) {
		    //Create an empty MappingModel to build up for the add
		    this.mappingModel = mmController.createNewMappingModelForAdd();
		}
		else {
		    //Clone the MappingModel so we can build up changes for the edit		
		    this.mappingModel = mmController.getMappingCloneForEdit(mappingName);
		}
	}

	/**
	 * This method runs once the information gathered in 
	 * the dialog is ready to be saved.  It sends the values from the dialog into
	 * the model for update.  
	 */
	public void performFinish() {
		// The edit path replaces whichever mapping the master controller recorded in its last
		// getMappingCloneForEdit call.
		if(actionType.equals(ADD)) {
		     this.mmController.addNewMappingModel(mappingModel);
		}
		else {
		    //Update the orig MappingModel with the changes that the user made
		    this.mmController.replaceOrigMappingWithClone(mappingModel);		
		}
	}
	
	/**
	 * Return the readOnly value
	 * @return
	 */
	public boolean isReadOnly() {
		return isReadOnly;
	}
	
	public String getActionType(){
	    return this.actionType;
	}
	
	/**
	 * Retrieve the mapping name		
	 * @return mapName
	 */
	public String getMappingName() {
	    return this.mappingModel.getName();
	}
	
	/**
	 * Retrieve the mappingModel
	 * @return mappingModel
	 */
	public MappingModel getMappingModel(){
		return this.mappingModel;
	}

	/**
	 * Retrieve the control segment name		
	 * @return ctlSegment
	 */
	public String getCtlSegment() {
	    return this.mappingModel.getControlSegmentName();
	}

	/**
	 * Get the segment name 
	 */
	public String getSegment() {
		// The IMS name is preferred. The model name is used only when the IMS name is null or
		// empty.
		String name = this.mmController.getClonedSegmentModel().getImsName(); 
		if (name == null || name.isEmpty()){
			name = this.mmController.getClonedSegmentModel().getName(); 
		}
		return name;		
	}

	/**
	 * Retrieve the control field name	
	 * @return ctlField(name)
	 */
	public String getCtlField() {
	    return this.mappingModel.getDependingOnField();
	}

	/**
	 * Get the list of potential control fields 
	 * @param controlSegment 
	 * @throws ModelException
	 */
	public Vector<FieldModel> getPotentialControlFieldList(String controlSegment) throws ModelException {	
		Vector<FieldModel> retVal;
		SegmentModel clonedSegmentModel = this.mmController.getClonedSegmentModel();
		// An empty or null control segment means the segment under edit. Any other name is looked
		// up in that segment's DBD.
		if(controlSegment == null || controlSegment.isEmpty()) {
		    controlSegment = this.getSegment();
		}
		else {
		    DbdModel dbdModel = clonedSegmentModel.getDbdModel();
		    clonedSegmentModel = dbdModel.getSegment(controlSegment);
		}
	
		//If the control segment is other than the segment under edit then the
		//only potential candidate for a control field is the sequence field 
		retVal = new Vector<FieldModel>();
	
		// For a segment other than the one under edit, only its sequence field qualifies. The list
		// is empty if that segment has no sequence field.
		if(this.getSegment().equals(controlSegment) == false) {
			FieldModel seqField = clonedSegmentModel.getSeqField();
			if (seqField != null){
				retVal.add(seqField);
			}
		}
		else {
			//If the segment is the same then the list of potential control fields is
			//any top level field that does not span past the min bytes of the segment
			retVal = clonedSegmentModel.getTopLevelFieldList();
	
			int minBytes;	
			// With minBytes > 0, a field is kept only if its last byte, start + length - 1, is
			// within minBytes. For example, with minBytes 4, a field at 1 of length 4 ends at 4
			// and is kept, while one at 3 of length 4 ends at 6 and is dropped. With minBytes 0,
			// all top-level fields are returned.
			if((minBytes = clonedSegmentModel.getMinBytes()) > 0) {
				Vector<FieldModel> commonFields = retVal;
				retVal = new Vector<FieldModel>();
	
				for(int i = 0; i < commonFields.size(); ++i) {
					FieldModel currField = commonFields.get(i);
					int currStart = currField.getStartPos();
					int length = currField.getBytes();
	
					if((currStart + length - 1) <= minBytes) {
						if (!this.getSegment().equals(controlSegment)){
						
							if (currField.isSeq()){
								retVal.add(currField);
							}
						}
						else {
							retVal.add(currField);
						}
					}				
				}
			}
		}
		
		return retVal;
	}

	/**
	 * Get the list of potential control segments 
	 * @throws ModelException
	 */
	public Vector<String> getPotentialControlSegmentList() throws ModelException {
	    
	    // The segment under edit always comes first, followed by its ancestors from the nearest
	    // parent up to the root.
	    Vector<String> retVal = new Vector<String>();
	    SegmentModel clonedSegmentModel = this.mmController.getClonedSegmentModel();
	    
	    retVal.add(clonedSegmentModel.getImsName());
	    	    
	    //If the segment under edit is the root then the only potential control segment is
	    //the segment under edit;
	    if(clonedSegmentModel.isRoot()) {
	    		return retVal;
	    	    }

	    //Otherwise every ancestor up to the root is a potential control segment
	    SegmentModel parent = clonedSegmentModel.getParent();
	    
		// A non-root segment is expected to have a parent. The loop ends after adding the segment
		// whose parent is null.
		do {
			retVal.add(parent.getImsName());
		    parent = parent.getParent();
		}while(parent != null);

		return retVal;
	}

	/**
	 * Determine whether mapping name is valid
	 * @param mappingName
	 */
	public boolean isValidName(String mappingName) {
		
		if (!Utility.isValidCaseOrMappingName(mappingName)){
	 	   return false;
		}
		return true;
	}
	
	/**
	 * Determine whether mapping name is already used by another 
	 * @param mappingName
	 */
	public boolean isMappingNameTaken(String mappingName) {
	   return this.mmController.isMappingNameTaken(mappingName);
	}
	
	/**
	 * Set the name of the mappingModel
	 * @param mappingName
	 */
	public void setMappingName(String mappingName) {    
		this.mappingModel.setName(mappingName);	   
	}

	/**
	 * Validate control segment name - control segment cannot be blank
	 * @param ctlSegment
	 */
	public void validateCtlSegment(String ctlSegment)  throws InvalidInputException{
		if(ctlSegment.isEmpty()){
		    throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITMAP_WIZ_007"));
		}
	}

	/**
	 * Validate control field name - control field cannot be blank
	 * @param ctlField
	 */
	public void validateCtlField(String ctlField) throws InvalidInputException{
		if (ctlField.isEmpty()){
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITMAP_WIZ_004"));
		}
	}

	/**
	 * Validate the mapping name: check for empty, no spaces, valid name, not the segment name, name used already
	 */
	public void validateMappingName(String mappingNameStr) throws InvalidInputException {
		
		// Checks run in this order: empty, space, name rules, equal to the segment name, then
		// already used by another mapping. Only the first failure is reported.
		if (mappingNameStr.isEmpty()){
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITMAP_WIZ_002"));
		} 
		if(mappingNameStr.indexOf(" ") > -1) {
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITMAP_WIZ_003"));  						
		}
		if (!this.isValidName(mappingNameStr)){
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITMAP_WIZ_001"));
		}
		//don't allow the mapping name to be the same as the segment name
		else {
			// The comparison uses the segment's model name, not its IMS name.
			if (this.mmController.getClonedSegmentModel().getName().equals(mappingNameStr)){
				Object[] inserts = new Object[1];
				inserts[0] = this.mmController.getClonedSegmentModel().getName();  
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITMAP_WIZ_006",inserts));
			} else {
				//don't allow a mapping name that is already used by another mapping
				if (this.isMappingNameTaken(mappingNameStr)){
					// Argument 0 is the literal "map name" and argument 1 is the rejected name,
					// filling the IOGWB0003 pattern.
					Object[] messageArguments = new Object[2];
					messageArguments[0] = "map name";
					messageArguments[1] = mappingNameStr;
					MessageFormat formatter = new MessageFormat("");
					formatter.setLocale(Locale.getDefault());
					formatter.applyPattern(WorkbenchModelBundle.getError().getString("IOGWB0003"));
					throw new InvalidInputException(formatter.format(messageArguments));
				}
			}
		}
	}

	/**
	 * Set the control segment name
	 * @param ctlSegmentName
	 */
	public void setCtlSegment(String ctlSegmentName)  {
	    this.mappingModel.setControlSegmentName(ctlSegmentName);
	}

	/**
	 * Set the control field name
	 * @param ctlFieldName
	 */
	public void setCtlField(String ctlFieldName)  {
	   this.mappingModel.setDependingOnField(ctlFieldName);
	}

	/**
	 * Get the remarks
	 */
	public String getRemarks()  {
	    return this.mappingModel.getRemarks();
	}

	/**
	 * Set the remarks
	 * @param remarks
	 */
	public void setRemarks(String remarks)  throws InvalidInputException{
		this.mappingModel.setRemarks(remarks);
	}
}
