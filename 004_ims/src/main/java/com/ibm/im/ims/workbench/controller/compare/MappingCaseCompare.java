package com.ibm.im.ims.workbench.controller.compare;

import com.ibm.im.ims.metadata.dbd.AlteredFieldType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.RemovedFieldType;
import com.ibm.im.ims.workbench.model.AlteredRemarksMappingCaseModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares one old and one new mapping case by field name and builds the add, remove and alter
 * field objects plus a remarks-only case for the change output. Each instance is single use,
 * because the lists only ever grow and doCompare appends to them.
 */
public class MappingCaseCompare {

		private MappingCaseModel oldMappingCase;
		private MappingCaseModel newMappingCase;
	
		/**
		 * The Model lists hold the FieldModel objects; the Type lists below are built from them
		 * after matching.
		 */
		private List<FieldModel> droppedFieldsModel = new ArrayList<FieldModel>(); 						// dropped fields				Field	M
		private List<FieldModel> createdFieldsModel = new ArrayList<FieldModel>(); 						// created fields				Field	M
		/**
		 * alteredFieldsModelNew, alteredFieldsModelOld and fieldCompareList are filled together,
		 * so index i in each refers to the same matched pair.
		 */
		private List<FieldModel> alteredFieldsModelNew = new ArrayList<FieldModel>(); 					// altered fields new			Field	M
		private List<FieldModel> alteredFieldsModelOld = new ArrayList<FieldModel>(); 					// altered fields old			Field	M

		// type	objects
		private List<FieldType> createdFieldsType = new ArrayList<FieldType>(); 						// created fields				Field
		private List<RemovedFieldType> removedFieldsType = new ArrayList<RemovedFieldType>(); 			// dropped fields				Field
		private List<AlteredFieldType> alteredFieldsType = new ArrayList<AlteredFieldType>(); 			// altered fields				Field

		private AlteredRemarksMappingCaseModel alteredRemarksCaseModel;									// altered Remarks CASE			Field

		private List<FieldCompare> fieldCompareList = new ArrayList<FieldCompare>();

		/**
		 * Both flags stay false until doCompare runs, so reading them earlier reports a
		 * difference.
		 */
		boolean 																						// aux global variables for this level
							sameCases = false,																// reflects if all the fields already analyzed are the same.
							sameMappingCaseAttributes = false;												// reflects if the mapping case attributes analyzed are the same.
		
		public MappingCaseCompare(MappingCaseModel oldMappingCase, MappingCaseModel newMappingCase) {
			this.oldMappingCase = oldMappingCase;
			this.newMappingCase = newMappingCase;
		}

		
	/**
	 *
	 * @return sameCases boolean	reflects if all the fields already analyzed are the same.
	 * @throws ModelException
	 */
	public boolean doCompare() throws ModelException{
		// first step - retrieve fields
		compareFields(oldMappingCase.getFieldList(false),
						newMappingCase.getFieldList(false));
		// Attributes are compared after fields because a remarks change on a field may already
		// have created alteredRemarksCaseModel, which this step then updates instead of replacing.
		compareMappingCaseAttributes(oldMappingCase, newMappingCase);

		// Only the field result is returned; the attribute result is read separately through
		// isSameMappingCaseAttributes.
		return sameCases;
	}
	
	
	
	/**
	 * 
	 * @param oldFieldList	list with all fields for old mapping case
	 * @param newFieldList	list with all fields for new mapping case
	 */
	private void compareFields(List<FieldModel> oldFieldList, List<FieldModel> newFieldList) {

		// Both lists start full and each name match removes its pair, so whatever is left over is
		// dropped (old only) or created (new only).
		droppedFieldsModel.addAll(oldFieldList);														// initialize with all fields (full list)		Field	M
		createdFieldsModel.addAll(newFieldList); 														// initialize with all fields (full list)		Field	M
		
		for(FieldModel oldField : oldFieldList) { 										// iterate oldFieldList and for each element iterate newFieldList
			for(FieldModel newField : newFieldList) {
					// Names are compared with case-sensitive equals, so a field whose name only
					// changes case is reported as one dropped and one created.
					if (oldField.getName().equals(newField.getName())) {								// field exists in both mapping cases  --> compare them 
						// remove works by equals, so with duplicate equal fields in a list only
						// the first occurrence is removed.
						droppedFieldsModel.remove(oldField); 	// remove element on dropped field list					Field	M
						createdFieldsModel.remove(newField);	// remove element on created field list					Field	M
						
						FieldCompare fieldCompare = new FieldCompare(oldField, newField);			// analize fields content
						fieldCompare.doCompare();
						
						if (fieldCompare.isAlteredRemarks()) {										// if the remarks were altered
							// Created lazily, so it stays null when no field or case remark
							// changed.
							if (alteredRemarksCaseModel == null) { 									// new object - change Remarks ONLY for the mapping cases
								MappingCaseType am = new MappingCaseType();
								am.setName(newMappingCase.getName());
								am.setRemarks(newMappingCase.getRemarks());
								
								alteredRemarksCaseModel = new AlteredRemarksMappingCaseModel(am);	// initialize
							}
							
							// add field object according to the new order
							alteredRemarksCaseModel.getMappingCaseType().getField().add(newField.getFieldType()); 	// altered Remarks CASE		Field	M
						}
												
						// A field whose only change is its remarks can still be counted as altered
						// here, depending on what isSameFields covers.
						if (!fieldCompare.isSameFields()) {
							alteredFieldsModelNew.add(newField); 							// collect altered fields new version 					Set	M
							alteredFieldsModelOld.add(oldField);  							// collect altered fields old version						Set	M
							fieldCompareList.add(fieldCompare);
						}
						
						// With duplicate names in the new list, the later duplicates are never
						// matched and stay in the created list.
						break;	// only the first field with the same name is compared
					}
				}
			
		}
		
		// These must run after the matching loop, because they read the leftover and altered lists
		// it produces.
		copyCreatedFieldsXFieldRemarks(); 									// create an object type and parse it
		copyDroppedFields(); 												// create an object type and parse it
		copyAlteredFields(); 												// create an object type and parse it	
		
		// The result depends only on the three lists; a remarks-only change on a field does not by
		// itself clear sameCases.
		if (droppedFieldsModel.isEmpty() && createdFieldsModel.isEmpty() && alteredFieldsModelNew.isEmpty())
			sameCases = true;
		else
			sameCases = false;
		
	
	}
	

	/**
	 * Records a changed case remark and sets sameMappingCaseAttributes only if the depending-on
	 * value and its datatype both match. Null and empty remarks count as the same, so a change
	 * from null to "" is ignored.
	 */
	private void compareMappingCaseAttributes(MappingCaseModel oldMappingCase, MappingCaseModel newMappingCase) {

		boolean oldRemarkNull = false;
		boolean newRemarkNull = false;
		boolean remarkModified = false;
		
		// compare remarks		
		if ((oldMappingCase.getRemarks() == null || oldMappingCase.getRemarks().isEmpty())
				&& (newMappingCase.getRemarks() != null && !newMappingCase.getRemarks().isEmpty())) // old remark was null and new added
			newRemarkNull = true;
		else if ((newMappingCase.getRemarks() == null || newMappingCase.getRemarks().isEmpty())
				    && (oldMappingCase.getRemarks() != null && !oldMappingCase.getRemarks().isEmpty())) // new remark was null and remark removed
			oldRemarkNull = true;
		else if (newMappingCase.getRemarks() != null && !newMappingCase.getRemarks().isEmpty()
					&& oldMappingCase.getRemarks() != null && !oldMappingCase.getRemarks().isEmpty()
					&& !oldMappingCase.getRemarks().equals(newMappingCase.getRemarks())) // remark was modified
			remarkModified = true;
		
		// Any of the three remark changes sends the new remark, which can be null when the remark
		// was removed.
		if (newRemarkNull || oldRemarkNull || remarkModified) {
			//add remark to Altered CASE
			
			if (alteredRemarksCaseModel == null) { // new object
				MappingCaseType am = new MappingCaseType();
				am.setName(newMappingCase.getName());
				am.setRemarks(newMappingCase.getRemarks());
				
				alteredRemarksCaseModel = new AlteredRemarksMappingCaseModel(am);	// initialize
			}
			alteredRemarksCaseModel.getMappingCaseType().setRemarks(newMappingCase.getRemarks()); 		// change Remarks ONLY for the mapping cases
			alteredRemarksCaseModel.setAlteredRemarks(true);
			alteredRemarksCaseModel.getMappingCaseType().setName(newMappingCase.getName());

		}
		
		// compare depending-on field value 		
		if (oldMappingCase.getDependingOnFieldValue().getValue() != null 
				&& newMappingCase.getDependingOnFieldValue().getValue() != null) {	// both not null
			// Each early return leaves sameMappingCaseAttributes false. getDependingOnFieldValue()
			// itself must not return null, or this line throws.
			if (!oldMappingCase.getDependingOnFieldValue().getValue().equals(newMappingCase.getDependingOnFieldValue().getValue()))
				return; // nothing more to analyze
		} else {		//either null 
			// XOR is true when exactly one side is null; if both are null the values count as
			// equal and the check goes on.
			if (oldMappingCase.getDependingOnFieldValue().getValue() == null ^ //xor operator								 
					newMappingCase.getDependingOnFieldValue().getValue() == null) 
				return; // nothing more to analyze
		}
		
		
		if (oldMappingCase.getDependingOnFieldValue().getValueDatatype() != null 
				&& newMappingCase.getDependingOnFieldValue().getValueDatatype() != null) {	// both not null
			if (!oldMappingCase.getDependingOnFieldValue().getValueDatatype().equals(newMappingCase.getDependingOnFieldValue().getValueDatatype())) {	//different parameters					
				return; // nothing more to analyze
			}
		} else {		//either null 
			if (oldMappingCase.getDependingOnFieldValue().getValueDatatype() == null ^ //xor operator								 
					newMappingCase.getDependingOnFieldValue().getValueDatatype() == null)
				return; // nothing more to analyze
		}
		
		sameMappingCaseAttributes = true;
		
	}
	
	
	/**
	 * Turns each created field into a FieldType for the add output and lists the ones that have
	 * remarks in the remarks-only case.
	 */
	private void copyCreatedFieldsXFieldRemarks() {

		if (createdFieldsModel.isEmpty()) // new mapping fields are empty
			return;
	
		FieldType ft;

		for (FieldModel fm : createdFieldsModel) {
			
			// The FieldType returned by the model has its parentField set in place, so the change
			// is visible wherever the same object is used.
			ft = fm.getFieldType();
			if (fm.getParentField() != null)
				ft.setParentField(fm.getParentField().getName());
			createdFieldsType.add(ft); // <add>    Field
			
			// A remarks case is created here only when a created field has a remark.
			if (alteredRemarksCaseModel == null && fm.getRemarks() != null && !fm.getRemarks().isEmpty()) {
				MappingCaseType amct = new MappingCaseType();
				amct.setName(newMappingCase.getName());
				amct.setRemarks(newMappingCase.getRemarks());
				
				alteredRemarksCaseModel = new AlteredRemarksMappingCaseModel(amct);	// initialize
			}
			
			if (fm.getRemarks() != null && !fm.getRemarks().isEmpty()) 
				alteredRemarksCaseModel.getMappingCaseType().getField().add(fm.getFieldType());
			
		}
		
	}

	/**
	 * Only the alias is sent as the external name of a removed field; a null alias goes through
	 * unchanged.
	 */
	private void copyDroppedFields() {
		
		if (droppedFieldsModel.isEmpty()) // dropped fields were all kept
			return;
		
		RemovedFieldType rf;
		
		for (int i=0; i<droppedFieldsModel.size(); i++) {
			rf = new RemovedFieldType();
			rf.setExternalName(droppedFieldsModel.get(i).getAlias());
			removedFieldsType.add(rf); // <remove>    Field
		}
		
	}

	/**
	 * Relies on both altered lists having the same length and order, which compareFields keeps by
	 * adding to them together.
	 */
	private void copyAlteredFields() {
		
		if (alteredFieldsModelNew.isEmpty())	//there were no altered fields
			return;
		
		AlteredFieldType af;
		FieldType ft_old, ft_new;
		
		for (int i=0; i<alteredFieldsModelNew.size(); i++) {
			
			af = new AlteredFieldType();
			
			ft_new = alteredFieldsModelNew.get(i).getFieldType();
			if (alteredFieldsModelNew.get(i).getParentField() != null)
				ft_new.setParentField(alteredFieldsModelNew.get(i).getParentField().getName());
			
			ft_old = alteredFieldsModelOld.get(i).getFieldType();
			if (alteredFieldsModelOld.get(i).getParentField() != null)
				ft_old.setParentField(alteredFieldsModelOld.get(i).getParentField().getName());
			
			// The external name comes from the new field's alias, so a rename of the alias shows
			// up under the new name.
			af.setExternalName(alteredFieldsModelNew.get(i).getAlias());
			af.setNewField(ft_new);			
			af.setOldField(ft_old);
			
			alteredFieldsType.add(af);	 // <alter>    Field
		}
	}
	
	
	/** Getter methods **/
	public List<FieldModel> getDroppedFieldsList() {
		return droppedFieldsModel;
	}

	public List<FieldModel> getCreatedFieldsList() {
		return createdFieldsModel;
	}

	public List<FieldModel> getAlteredFieldsList() {
		return alteredFieldsModelNew;
	}
	
	public List<FieldType> getCreatedFieldsTypeList() {
		return createdFieldsType;
	}
	
	public List<RemovedFieldType> getRemovedFieldsTypeList() {
		return removedFieldsType;
	}
	
	public List<AlteredFieldType> getAlteredFieldsTypeList() {
		return alteredFieldsType;
	}
	
	public List<FieldCompare> getFieldCompareList() {
		return fieldCompareList;
	}
	
	public boolean isSameCases() {
		return sameCases;
	}
	
	public boolean isSameMappingCaseAttributes() {
		return sameMappingCaseAttributes;
	}
	
	public AlteredRemarksMappingCaseModel getAlteredRemarksCaseModel() {
		return alteredRemarksCaseModel;
	}

}
