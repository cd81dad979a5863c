/*
 * Wraps a MappingCaseType so the workbench can read and edit one mapping case: its name, its
 * remarks, the depending-on value with its data type, and the tree of FieldType entries it holds.
 * Field edits go straight into the wrapped FieldType list, and SegmentModel helpers do the placing
 * and searching. Two lazily built FieldModel caches sit beside that list: the full ordered list
 * and its parentless subset. clearFieldList drops both on each structural change, so the next read
 * rebuilds them from the list. Alias lookup searches this case first, then the top-level fields of
 * an existing segment, then that segment's other mapping cases.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.DependingOnFieldValueType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.ValueDatatypeType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MappingCaseModel implements IFieldContainer {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Software. 5655-TDA (C) Copyright Example Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software."; 

	/**
	 * Backing metadata object that every getter and setter reads or writes directly, so a change
	 * here is seen by any MappingType whose case list holds this same instance.
	 */
	private MappingCaseType mappingCase;
	/**
	 * Cache of FieldModels for all fields, built by getFieldList; null or empty means it has to be
	 * rebuilt from the FieldType list.
	 */
	private Vector<FieldModel> fieldList = null;
	/**
	 * Cache of the parentless entries of the full list, filled by getTopLevelFieldList and dropped
	 * together with fieldList.
	 */
	private Vector<FieldModel> topLevelFieldList = null;

	public MappingCaseModel(MappingCaseType mappingCase) {
		this.mappingCase = mappingCase;
	}
	
	/**
	 * Starts from an empty MappingCaseType, so the name and the depending-on value stay unset
	 * until the setters are called.
	 */
	public MappingCaseModel() {
		this.mappingCase = new MappingCaseType();		
	}
	
	/**
	 * Copies the other model's case type through SegmentModel.cloneCaseType; the field caches
	 * start null, so they are built from the copy on first read.
	 */
	public MappingCaseModel(MappingCaseModel fromMappingCaseModel) {
		this.mappingCase = SegmentModel.cloneCaseType(fromMappingCaseModel
				.getMappingCaseType());
	}
	
	public MappingCaseType getMappingCaseType() {
		return mappingCase;
	}

	public DependingOnFieldValueType getDependingOnFieldValue() {
		return mappingCase.getDependingOnFieldValue();
	}

	/**
	 * The depending-on value object is created on first use, so a new case can take a value before
	 * any data type is set; an existing object keeps its data type.
	 */
	public void setDependingOnFieldValue(String value) {
		DependingOnFieldValueType valueType = mappingCase
				.getDependingOnFieldValue();
		if (valueType == null) {
			valueType = new DependingOnFieldValueType();
			mappingCase.setDependingOnFieldValue(valueType);
		}

		valueType.setValue(value);
	}

	/**
	 * Sets the data type of the mapping case value.  If X is passed in, the data
	 * type is set to HEX.  In all other cases, the value function as if it
	 * is a C value, even if it is a P or F or similar type.
	 * 
	 * @param valueType
	 */
	public void setDependingOnFieldValueType(DBDConstants valueType) {
		DependingOnFieldValueType jaxbValue = mappingCase
		.getDependingOnFieldValue();
		// Same lazy creation as in setDependingOnFieldValue, so either setter may be called first.
		if (jaxbValue == null) {
			jaxbValue = new DependingOnFieldValueType();
			mappingCase.setDependingOnFieldValue(jaxbValue);
		}
		if (DBDConstants.X == valueType) {
			jaxbValue.setValueDatatype(ValueDatatypeType.X);
		}
		else {
			jaxbValue.setValueDatatype(ValueDatatypeType.C);
		}
	}

	public String getRemarks() {
		String retVal = mappingCase.getRemarks();
		// A missing remark is written back as an empty string, so after the first read the case
		// type holds "" rather than null.
		if (retVal == null) {
			retVal = "";
			mappingCase.setRemarks(retVal);
		}

		return retVal;
	}

	public void setRemarks(String value) {
		mappingCase.setRemarks(value);
	}

	public String getName() {
		return mappingCase.getName();
	}

	public void setName(String value) {
		mappingCase.setName(value);
	}
		
	/**
	 * The cache is rebuilt from the wrapped FieldType list only when it is null or empty. The
	 * caller gets a shallow copy, so it can reorder or drop entries without touching the cache,
	 * while the FieldModel objects themselves are shared.
	 */
	public Vector<FieldModel> getFieldList(boolean overlayFieldsAdded) throws ModelException {
		if (fieldList == null || fieldList.isEmpty()) {
			List<FieldType> fieldTypeList = mappingCase.getField();
			// SegmentModel.updateFieldStartValues runs before ordering and only on a rebuild, so a
			// cached list is returned unchanged even when the flag is true.
			if (overlayFieldsAdded) {
				SegmentModel.updateFieldStartValues(fieldTypeList, null, false);
			}
			
			fieldList = SegmentModel.buildOrderedFieldList(fieldTypeList, null, null, this);
		}

		return (Vector<FieldModel>) fieldList.clone();

	}

	/**
	 * Filters the full list down to fields with no parent field, keeping the order getFieldList
	 * produced; unlike getFieldList, it returns the cached vector itself rather than a copy.
	 */
	public Vector<FieldModel> getTopLevelFieldList() throws ModelException {
		if (topLevelFieldList == null || topLevelFieldList.isEmpty()) {
			if (topLevelFieldList == null) {
				topLevelFieldList = new Vector<FieldModel>();
			}

			// Passing false skips the overlay start-value step, so this list follows the start
			// values as stored.
			Vector<FieldModel> allFields = getFieldList(false);
			for (int i = 0; i < allFields.size(); i++) {
				FieldModel currField = allFields.get(i);
				if (currField.getParentField() == null) {
					topLevelFieldList.add(currField);
				}
			}
		}

		return topLevelFieldList;
	}

	/**
	 * @param origField - the field replaced by newField when no startAfter field is given
	 * @param newField
	 * @param startAfter - can be null to replace origField in place.
	 */
	public void replaceTopLevelMapField(FieldModel origField, FieldModel newField, FieldModel startAfter) {
		
		// The caches are dropped first because the FieldType list is edited in place below.
		clearFieldList();
		
		FieldType origJaxbField = origField.getFieldType();
		FieldType startAfterJaxbField = null;
		if (startAfter != null)
		{
			startAfterJaxbField = startAfter.getFieldType();
		}

		boolean origFieldFound = false;
		
		List<FieldType> fieldTypeList = mappingCase.getField();
		// Example with top-level fields A, B, C: with startAfter null, replacing B with N gives A,
		// N, C; with startAfter A, N is inserted after A to give A, N, B, C, and origField stays
		// in place.
		for (int i = 0; i < fieldTypeList.size(); i++) {
			FieldType currObj = fieldTypeList.get(i);

			// Matching is by object identity against the FieldType instances, not by name.
			if (currObj == origJaxbField && startAfterJaxbField == null) {
				// replace this field if no other field is specified.
				fieldTypeList.remove(i);
				fieldTypeList.add(i, newField.getFieldType());
				origFieldFound = true;
				break;
			}
			
			if (startAfterJaxbField !=null && startAfterJaxbField == currObj) {
				// someone has moved another field to start after this obj.
				fieldTypeList.add(i+1, newField.getFieldType());
				origFieldFound = true;
				break;				
			}
			

		}
		
		// If neither the original nor the start-after field is among the top-level entries, the
		// new field is appended at the end.
		if (!origFieldFound) {
			fieldTypeList.add(newField.getFieldType());
		}
		
	}

	/**
	 * The caches are cleared before SegmentModel.removeFieldType edits the FieldType tree.
	 */
	public void removeField(FieldModel fieldModel) {
		clearFieldList();

		SegmentModel.removeFieldType(mappingCase.getField(), fieldModel.getFieldType());
	}

	public void removeAllFields() throws ModelException {
		// Only top-level FieldTypes are removed from the list; their subfields go with them
		// because they are nested inside each FieldType.
		Vector<FieldModel> topLevelFields = getTopLevelFieldList();

		if (topLevelFields != null) {
			Iterator<FieldModel> iter = topLevelFields.iterator();
			List<FieldType> jaxbFields = mappingCase.getField();

			// The iterator walks the cached top-level vector while the removals change only the
			// FieldType list, so the iteration is not disturbed.
			while (iter.hasNext()) {
				FieldModel fieldModel = iter.next();

				jaxbFields.remove(fieldModel.getFieldType());
			}
			
			// clear the model cache lists
			clearFieldList();
		}
	}

	/**
	 * The old vectors are emptied before they are dropped, so a caller still holding the vector
	 * from getTopLevelFieldList sees it become empty; callers of getFieldList hold copies and are
	 * unaffected.
	 */
	public void clearFieldList() {
		if (fieldList != null) {
			fieldList.removeAllElements();
		}
		if (topLevelFieldList != null) {
			topLevelFieldList.removeAllElements();
		}

		topLevelFieldList = null;
		fieldList = null;
	}

	@Override
	public Vector<FieldModel> getFieldsInRange(FieldModel field, boolean canBeRedefinesField, boolean mustBeIMSField) throws ModelException {
		// unused method in MappingCase - return null
		return null;
	}
	
	@Override
	public FieldModel getFieldWithAlias(String fieldName, SegmentModel existingSegmentModel) throws ModelException
	{
		// Search order is this case's top-level fields, then the segment's own top-level fields,
		// then the top-level fields of every other case in each of that segment's mappings,
		// stopping at the first match. A hit is wrapped in a new FieldModelImpl, so the result is
		// not an entry of any cached list.
		FieldModel retVal = null;
		boolean fieldFound = false;
		
		FieldType fieldType = null;
		
		fieldType = SegmentModel.getJaxbFieldWithAlias(getTopLevelFieldTypes(), fieldName);
		
		// only looked outside of this mapping case if an existing segment is being editted.
		if (fieldType == null && existingSegmentModel != null)
		{
			fieldType = SegmentModel.getJaxbFieldWithAlias(existingSegmentModel.getTopLevelFieldTypes(), fieldName);
			if (fieldType == null) {
				// look through the other map cases
				List<MappingModel> mappingList = existingSegmentModel.getMapList();
				Iterator<MappingModel> mapIter = mappingList.iterator();

				while (mapIter.hasNext()) {
					MappingModel currMap = mapIter.next();
					Iterator<MappingCaseModel> caseIter = currMap.getMappingCases();
					while (caseIter.hasNext()) {
						MappingCaseModel currCase = caseIter.next();

						// don't need to compare with self
						if (currCase == this) {
							continue;
						}
						
						List<FieldType> caseFieldTypes = currCase.getTopLevelFieldTypes();
						fieldType = SegmentModel.getJaxbFieldWithAlias(caseFieldTypes, fieldName);
						
						if (fieldType != null) {
							// fieldFound carries the inner-loop break out to the outer loop, so no
							// further mappings are scanned.
							fieldFound = true;
							break; // inner while loop
						}
						
					}
					
					// don't go through all mappings if already found a field name
					if (fieldFound) {
						break;
					}
				}

			}
		}
		
		if (fieldType != null)
			retVal = new FieldModelImpl(fieldType);

		return retVal;
	}
	

	/**
	 * returns the top-level FieldType objects.
	 * 
	 * @return
	 */
	List<FieldType> getTopLevelFieldTypes() {
		return mappingCase.getField();
	}
	
	@Override
	public void addField(FieldModel newField) throws ModelException {
		// The owner is set and the caches dropped before placement; a field with no parent field
		// goes into the top-level list, and any other field goes under its parent.
		newField.setMappingCaseModel(this);
		clearFieldList();
		
		FieldModel parentField = newField.getParentField();
		if (parentField == null) {
			addTopLevelField(newField);
		}
		else {
			addSubField(newField);
		}
	}
	
	/**
	 * SegmentModel.addStartAfterFieldInList places the field after the named top-level field; the
	 * caches are cleared first because the list changes.
	 */
	public void addStartAfterField(String startAfterField, FieldModel newField) {

		clearFieldList();
		SegmentModel.addStartAfterFieldInList(getTopLevelFieldTypes(), startAfterField, newField);
	}

	/**
	 * The parent is looked up by name among the top-level fields. When a top-level name does not
	 * match, SegmentModel.addSubField searches that field's subtree, and the first success ends
	 * the loop. If no parent is found, nothing is added.
	 */
	private void addSubField(FieldModel newField) {
		FieldModel parentField = newField.getParentField();
		
		List<FieldType> topLevelObjects = mappingCase.getField();
		
		for (int i = 0; i < topLevelObjects.size(); i++) {
			if (topLevelObjects.get(i) instanceof FieldType) {
				FieldType currFieldType = topLevelObjects.get(i);
				if (parentField.getName().equals(currFieldType.getName())) {
					List<FieldType> peerFields = currFieldType.getField();
					String startAfterField = newField.getStartAfter();

					// With a start-after name, the field is placed after that peer and the peer
					// group's start positions are reset; otherwise it is appended with its
					// start-after set to empty and its start position and relative start set to
					// zero.
					if (startAfterField != null && !startAfterField.isEmpty()) {
						SegmentModel.addStartAfterFieldToPeerGroup(peerFields, newField);
						SegmentModel.resetPeerGroupStartPositions(peerFields);
					}
					else {
						newField.setStartAfter("");
						newField.setStartPos(0);
						newField.setRelativeStart(0);
						peerFields.add(newField.getFieldType());
					}
					
					return;
				}
				else {
					// recursively go into the next level of the tree
					boolean parentFound = SegmentModel.addSubField(currFieldType.getField(), newField);
					if (parentFound) {
						return;
					}
				}
			}
		}
		
	}

	private void addTopLevelField(FieldModel newField) {
		List<FieldType> peerFields = mappingCase.getField();
		String startAfterField = newField.getStartAfter();
		int startPosInt = newField.getStartPos();
		
		// Unlike addSubField, a named start-after field here does not trigger
		// resetPeerGroupStartPositions.
		if (startAfterField != null && !startAfterField.isEmpty()) {
			SegmentModel.addStartAfterFieldToPeerGroup(peerFields, newField);
		}
		else {
			// A start position of 0 is taken as unset and becomes 1, so an appended top-level
			// field with no start-after begins at position 1; any other value is kept.
			if (startPosInt == 0) {
				newField.setStartPos(1);
			}
			newField.setStartAfter("");
			newField.setRelativeStart(0);
			peerFields.add(newField.getFieldType());
		}			
	}

	/**
	 * The ensureSeqFieldFirst flag is ignored; only the overlay flag reaches getFieldList.
	 */
	@Override
	public Vector<FieldModel> getFieldList(boolean ensureSeqFieldFirst,
			boolean overlayFieldsAdded) throws ModelException {
		return this.getFieldList(overlayFieldsAdded);
	}

	@Override
	public void addFieldWithIntactSubtree(FieldModel newField) throws ModelException {
		// The field's FieldType is appended to the top-level list with its nested subfields as
		// they are. There is no parent lookup, start-after placement or start-position change,
		// even when the field has a parent.
		newField.setMappingCaseModel(this);
		clearFieldList();
		
		List<FieldType> peerFields = mappingCase.getField();
		peerFields.add(newField.getFieldType());
	}
}
