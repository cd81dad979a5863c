package com.ibm.im.ims.workbench.controller.compare;

import com.ibm.im.ims.metadata.dbd.AlteredCaseType;
import com.ibm.im.ims.metadata.dbd.AlteredFieldType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.RemovedCaseType;
import com.ibm.im.ims.metadata.dbd.RemovedFieldType;
import com.ibm.im.ims.workbench.model.AlteredRemarksMappingCaseModel;
import com.ibm.im.ims.workbench.model.AlteredRemarksMappingModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Compares the mapping cases of an old and a new mapping by case name and builds the case-level
 * add, remove and alter objects plus a remarks-only mapping. Like MappingCaseCompare, each
 * instance is meant for one doCompare call.
 */
public class MappingCompare {

	
	private MappingModel oldMapping;
	private MappingModel newMapping;
	
	private List<MappingCaseModel> createdCasesModel = new ArrayList<MappingCaseModel>(); 						// created cases				CASE	M
	private List<MappingCaseModel> droppedCasesModel = new ArrayList<MappingCaseModel>(); 						// dropped cases				CASE	M
	/**
	 * alteredCasesModelNew, alteredCasesModelOld and mappingCaseCompareList are filled in the same
	 * step, so copyAlteredCases can pair them by index.
	 */
	private List<MappingCaseModel> alteredCasesModelNew = new ArrayList<MappingCaseModel>(); 					// altered cases 				CASE	M
	private List<MappingCaseModel> alteredCasesModelOld = new ArrayList<MappingCaseModel>(); 					// altered cases 				CASE	M
	private AlteredRemarksMappingModel alteredRemarksMappingModel;												// Remarks attribute			CASE	M

	private List<MappingCaseType> createdCasesType = new ArrayList<MappingCaseType>(); 							// created cases				CASE
	private List<RemovedCaseType> removedCasesType = new ArrayList<RemovedCaseType>(); 							// dropped cases				CASE
	private List<AlteredCaseType> alteredCasesType = new ArrayList<AlteredCaseType>(); 							// altered cases				CASE

	private List<MappingCaseCompare> mappingCaseCompareList= new ArrayList<MappingCaseCompare>();
	
	private ModelException createdCaseFieldsError;
	
	boolean 																							// aux global variables for this level
						sameMaps = false, 																// reflects if all the mapping cases already analyzed are the same.
						sameMappingAttributes = false;													// reflects if the mapping attributes analyzed are the same.

	
	
	/**
	 * 
	 * @param oldMapping	the old mapping model for the current processed segment
	 * @param newMapping	the new mapping model for the current processed segment
	 */
	public MappingCompare(MappingModel oldMapping ,MappingModel newMapping) {
		this.oldMapping = oldMapping;
		this.newMapping = newMapping;
		
	}
	

	/**
	 * This method analyzes all mapping cases for the current mapping model.
	 * @return whether all mapping cases are the same
	 * @throws ModelException 
	 */
	public boolean doCompare() throws ModelException{
	
		// first step retrieve cases 
		compareMappingCases(oldMapping.getMapCaseList(), // mapping cases
								newMapping.getMapCaseList());
	
		// Runs after the cases are compared so that case remarks already stored in
		// alteredRemarksMappingModel are kept when the mapping remark is added.
		compareMappingAttributes(oldMapping, newMapping);
		
		// Only the case result is returned; mapping attributes are reported through
		// isSameMappingAttributes.
		return sameMaps;
	}

	
	/**
	 * 
	 * @param oldMappingCasesList	list with all cases for old mapping model
	 * @param newMappingCasesList	list with all cases for new mapping model
	 */
	private void compareMappingCases(List<MappingCaseModel> oldMappingCasesList, 
			List<MappingCaseModel> newMappingCasesList) throws ModelException {

		droppedCasesModel.addAll(oldMappingCasesList);														// initialize with all cases (full list)		CASE	M
		createdCasesModel.addAll(newMappingCasesList); 														// initialize with all cases (full list)		CASE	M				
		
		MappingCaseCompare mappingCaseCompare;
		AlteredRemarksMappingCaseModel alteredRemarksCaseModel;
		
		for(MappingCaseModel oldMdlMappingCase : oldMappingCasesList) { 									// iterate and for each mapping case iterate newMappingCasesList
			for(MappingCaseModel newMdlMappingCase : newMappingCasesList) {
				// Case names are matched with case-sensitive equals; unmatched cases count as
				// dropped or created.
				if (oldMdlMappingCase.getName().equals(newMdlMappingCase.getName())) {						// mapping case exists in both mappings  --> compare them 
					droppedCasesModel.remove(oldMdlMappingCase); 	// remove element on dropped case list									CASE	M
					createdCasesModel.remove(newMdlMappingCase);	// remove element on created case list									CASE	M
						
					mappingCaseCompare = new MappingCaseCompare(oldMdlMappingCase, newMdlMappingCase);	// analyze cases content
					mappingCaseCompare.doCompare();
									
					alteredRemarksCaseModel = mappingCaseCompare.getAlteredRemarksCaseModel();
					// A non-null case remarks model means a field or case remark changed, so it is
					// kept even if the case is not otherwise altered.
					if (alteredRemarksCaseModel != null) {
						
						if (alteredRemarksMappingModel == null) { 									// new object - change Remarks ONLY for the mappings
							MappingType mt = new MappingType();
							mt.setName(newMapping.getName());
							mt.setRemarks(newMapping.getRemarks());
						
							alteredRemarksMappingModel = new AlteredRemarksMappingModel(mt);	// initialize
						}
						alteredRemarksMappingModel.getMappingType().getCase().add(alteredRemarksCaseModel.getMappingCaseType()); 	// altered Remarks CASE		CASE	M
						alteredRemarksMappingModel.getCases().add(alteredRemarksCaseModel);
						
					}
						
					// A case counts as altered when its fields differ or its depending-on
					// attributes do not match.
					if (!(mappingCaseCompare.isSameCases() && mappingCaseCompare.isSameMappingCaseAttributes())) {
						alteredCasesModelNew.add(newMdlMappingCase); 							// collect altered cases new version 					CASE	M
						alteredCasesModelOld.add(oldMdlMappingCase);  							// collect altered cases old version					CASE	M
						mappingCaseCompareList.add(mappingCaseCompare);
					}
					
					// Later cases with a duplicate name are left in the created list.
					break;	// only the first case with the same name is compared
				}
			}
		
		}
	
		// Must follow the loop, which sets the leftover and altered lists these read.
		copyCreatedCasesXCaseRemarks(); 								// create an object type and parse it
		if (createdCaseFieldsError != null)
			throw createdCaseFieldsError;
		copyDroppedCases(); 											// create an object type and parse it
		copyAlteredCases(); 											// create an object type and parse it
	
		if (droppedCasesModel.isEmpty() && createdCasesModel.isEmpty() && alteredCasesModelNew.isEmpty())
			sameMaps = true;
		else
			sameMaps = false;
	}

	
	private void copyCreatedCasesXCaseRemarks() {

		if (createdCasesModel.isEmpty()) // new mapping cases are empty
			return;
		
		for (MappingCaseModel mcm : createdCasesModel) {
			
			createdCasesType.add(mcm.getMappingCaseType()); 					// <add>    CASE
			
			try {
				Vector<FieldModel> fldMdls = mcm.getFieldList(false);
				// The result is not used; getFieldList is called only for its side effects, and
				// the first ModelException is kept and thrown by compareMappingCases.
				fldMdls.size();
			} catch (ModelException e) {
				if (createdCaseFieldsError == null)
					createdCaseFieldsError = e;
			}
			
			// Only created cases with a non-empty remark go into the remarks model.
			if (mcm.getRemarks() != null && !mcm.getRemarks().isEmpty()) { // check if new case has remark added inside the file 

				if (alteredRemarksMappingModel == null) { 									// new object - change Remarks ONLY for the mappings
					MappingType mt = new MappingType();
					mt.setName(newMapping.getName());
					mt.setRemarks(newMapping.getRemarks());
				
					alteredRemarksMappingModel = new AlteredRemarksMappingModel(mt);	// initialize
				}
				MappingCaseType amc = new MappingCaseType();
				amc.setName(mcm.getName());
				amc.setRemarks(mcm.getRemarks());

				AlteredRemarksMappingCaseModel amcm = new AlteredRemarksMappingCaseModel(amc);
				amcm.setAlteredRemarks(true);
				
				alteredRemarksMappingModel.getMappingType().getCase().add(amc); // add remark

				alteredRemarksMappingModel.getCases().add(amcm);
			}	
		}
	}

	private void copyDroppedCases() {

		if (droppedCasesModel.isEmpty()) // dropped cases were all kept
			return;
		
		RemovedCaseType rc;
		
		for (int i=0; i< droppedCasesModel.size(); i++) {
			rc = new RemovedCaseType();
			rc.setCaseName(droppedCasesModel.get(i).getMappingCaseType().getName());
			removedCasesType.add(rc); // <remove>    CASE
		}
	}

	private void copyAlteredCases() {

		if (alteredCasesModelNew.isEmpty())	 // there were no altered cases
			return;
		
		AlteredCaseType ac;
		
		for (int i=0; i< alteredCasesModelNew.size(); i++) {
			
			ac = new AlteredCaseType();
			ac.setCaseName(alteredCasesModelNew.get(i).getName());
			
			// getValue() on the new case is called with no null check, so an altered case whose
			// depending-on value is null throws a NullPointerException here. The ID is only set
			// when it differs from the old one.
			if (!alteredCasesModelNew.get(i).getDependingOnFieldValue().getValue().equals(alteredCasesModelOld.get(i).getDependingOnFieldValue().getValue())) 
				ac.setCaseID(alteredCasesModelNew.get(i).getDependingOnFieldValue().getValue());
			
			// The datatype is compared by its value() string; a null datatype on either side
			// throws here.
			if (!alteredCasesModelNew.get(i).getDependingOnFieldValue().getValueDatatype().value().
					equals(alteredCasesModelOld.get(i).getDependingOnFieldValue().getValueDatatype().value())) 
				ac.setCaseIDType(alteredCasesModelNew.get(i).getDependingOnFieldValue().getValueDatatype().value());
			
			String oldRemarks = alteredCasesModelOld.get(i).getRemarks();
			String newRemarks = alteredCasesModelNew.get(i).getRemarks();
			
			// The same three remark cases as compareMappingAttributes; null and empty count as
			// equal.
			if ((oldRemarks == null || oldRemarks.isEmpty()) && (newRemarks != null && !newRemarks.isEmpty()) // old remark was null and new added
					|| (newRemarks == null || newRemarks.isEmpty()) && (oldRemarks != null && !oldRemarks.isEmpty()) // new remark was null and remark removed
					|| (newRemarks != null && !newRemarks.isEmpty()) && (oldRemarks != null && !oldRemarks.isEmpty()) && !oldRemarks.equals(newRemarks)) // remark was modified
				
				ac.setRemark(alteredCasesModelNew.get(i).getRemarks());
			
			List<FieldType> ftList = ac.getCreatedFields();
			// mappingCaseCompareList.get(i) lines up with alteredCasesModelNew.get(i) because all
			// three lists are appended together.
			ftList.addAll(mappingCaseCompareList.get(i).getCreatedFieldsTypeList());
			
			List<RemovedFieldType> rftList = ac.getRemovedFields();
			rftList.addAll(mappingCaseCompareList.get(i).getRemovedFieldsTypeList());
			
			List<AlteredFieldType> aftList = ac.getAlteredFields();
			aftList.addAll(mappingCaseCompareList.get(i).getAlteredFieldsTypeList());
					
			alteredCasesType.add(ac); // <alter>    CASE
		}
	}
	
	/**
	 * This method analyzes mapping attributes from the model object
	 * @param oldMapping
	 * @param newMapping
	 */
	private void compareMappingAttributes(MappingModel oldMapping, MappingModel newMapping) {

		boolean oldRemarkNull = false;
		boolean newRemarkNull = false;
		boolean remarkModified = false;
		
		// compare remarks		
		if ((oldMapping.getRemarks() == null || oldMapping.getRemarks().isEmpty())
				&& (newMapping.getRemarks() != null && !newMapping.getRemarks().isEmpty())) // old remark was null and new added
			newRemarkNull = true;
		else if ((newMapping.getRemarks() == null || newMapping.getRemarks().isEmpty())
				    && (oldMapping.getRemarks() != null && !oldMapping.getRemarks().isEmpty())) // new remark was null and remark removed
			oldRemarkNull = true;
		else if (newMapping.getRemarks() != null && !newMapping.getRemarks().isEmpty()
					&& oldMapping.getRemarks() != null && !oldMapping.getRemarks().isEmpty()
					&& !oldMapping.getRemarks().equals(newMapping.getRemarks())) // remark was modified
			remarkModified = true;
		
		if (newRemarkNull || oldRemarkNull || remarkModified) {
			//add remark to altered mapping
			
			if (alteredRemarksMappingModel == null) { 									// new object - change Remarks ONLY for the mappings
				MappingType am = new MappingType();
				am.setName(newMapping.getName());
				am.setRemarks(newMapping.getRemarks());
			
				alteredRemarksMappingModel = new AlteredRemarksMappingModel(am);	// initialize
			}
			alteredRemarksMappingModel.getMappingType().setRemarks(newMapping.getRemarks());
			alteredRemarksMappingModel.setAlteredRemarks(true);

		}
		
		// compare depending-on field
		if (oldMapping.getDependingOnField() != null && newMapping.getDependingOnField() != null) {	// both not null
			
			// Each early return leaves sameMappingAttributes false. getDependingOnField() values
			// are compared with their own equals.
			if (!oldMapping.getDependingOnField().equals(newMapping.getDependingOnField()))
				return; // nothing more to analyze
		} else {		//either null 
			// Both null counts as equal; exactly one null counts as different.
			if (oldMapping.getDependingOnField() == null ^ //xor operator								 
					newMapping.getDependingOnField() == null) 
				return; // nothing more to analyze
		}
		
		sameMappingAttributes = true;
	}
	
	
	/**getter methods**/	
	public List<MappingCaseModel> getDroppedListCases() {
		return droppedCasesModel;
	}
	
	public List<MappingCaseModel> getCreatedListCases() {
		return createdCasesModel;
	}

	public List <MappingCaseModel> getAlteredListCases() {
		return alteredCasesModelNew;
	}
	
	public List<MappingCaseType> getCreatedCasesTypeList() {
		return createdCasesType;
	}
	
	public List<RemovedCaseType> getRemovedCasesTypeList() {
		return removedCasesType;
	}
	
	public List<AlteredCaseType> getAlteredCasesTypeList() {
		return alteredCasesType;
	}
	
	public List<MappingCaseCompare> getMappingCaseCompareList() {
		return mappingCaseCompareList;
	}
	
	public boolean isMapsSame() {
		return sameMaps;
	}
	
	public boolean isSameMappingAttributes() {
		return sameMappingAttributes;
	}
	
	public AlteredRemarksMappingModel getAlteredRemarksMappingModel() {
		return alteredRemarksMappingModel;
	}

}
