package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.dbd.DatatypeType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.LogicalChildType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class SegmentModel implements IFieldContainer {

	private SegmentType jaxbSegment;
	private Vector<FieldModel> topLevelFieldList = null;
	private Vector<FieldModel> sysRelFieldList = null;
	private ArrayList<LogicalChildModel> lChildList = null;

	private LinkedHashMap<String, MappingModel> mappingList;
	
	/**
	 * Assigns start values (start position, relative start or start after) to the
	 * given fields and their sub fields, and updates the size of the parent field.
	 * @param childFieldList
	 * @param parentField
	 * @param dynBoundedStructureAbove - whether an enclosing structure is an array or dynamically bounded
	 * @return whether a dynamically bounded structure exists at or below this level
	 * @throws ModelException 
	 */
	public static boolean updateFieldStartValues(List<FieldType> childFieldList, 
		FieldType parentField, boolean dynBoundedStructureAbove) throws ModelException{
		boolean inRelStartMode = false;
		boolean parentIsArray = false;
		boolean dynBoundedStructureHere = false;
		boolean dynBoundedStructureBelow = false;
		int prevFieldOrRedefinesGroupLength = 0;
		int totalSizeOfFields = 0;

		Iterator<FieldType> fieldIter = childFieldList.iterator();

		if (parentField != null) {
			// determine if parent field is an array
			ApplicationDatatypeType adt = parentField.getApplicationDatatype();
			if (adt != null) {
				DatatypeType dt = adt.getDatatype();
				if (dt == DatatypeType.ARRAY)
					parentIsArray = true;
			}
		}

		if (parentIsArray || dynBoundedStructureAbove) {
			// if parent is array or dynamically bounded then all fields need to be rel start fields
			inRelStartMode = true;
		}

		// assign start positions to the the Fields of this context
		if (inRelStartMode) {
			FieldType prevField = null;
			while (fieldIter.hasNext()) {
				FieldType currChildField = fieldIter.next();
				updateEmptyStructOrArraySize(currChildField);
				if (dynBoundedStructureHere) {
					// Once a dynamically bounded field has appeared at this level, later offsets
					// can't be known statically, so fields are placed by name with startAfter
					// instead of by number.
					if (isRedefiningField(currChildField)) {
						// A redefining field overlays the previous field, so it copies that
						// field's anchor rather than following it; this assumes a redefining field
						// is never first in the list.
						currChildField
								.setStartAfter(prevField.getStartAfter());
						currChildField.setStartPos(null);
						currChildField.setRelativeStart(null);
					} else {
						currChildField.setStartAfter(prevField.getName());
						currChildField.setStartPos(null);
						currChildField.setRelativeStart(null);
					}
				} else {
					if (isRedefiningField(currChildField)) {
						// A redefining field shares the previous field's relative start, so both
						// cover the same bytes.
						currChildField.setRelativeStart(prevField
								.getRelativeStart());
						currChildField.setStartPos(null);
						currChildField.setStartAfter(null);
					} else {
						// The first field of a relative-start group starts at 1; each later one
						// starts after the previous field or the widest member of the previous
						// redefines group, e.g. relative start 5 plus a group length of 8 gives
						// 13.
						int relStart = 1;
						if (prevField != null)
							relStart = prevField.getRelativeStart()
									+ prevFieldOrRedefinesGroupLength;
						currChildField.setRelativeStart(relStart);
						currChildField.setStartPos(null);
						currChildField.setStartAfter(null);
					}
				}
				// A field with dependsOn ends the fixed layout for every field that follows it in
				// this list; the flag never resets within one call.
				if (!dynBoundedStructureHere) {
					String currDependsField = currChildField.getDependsOn();
					if (currDependsField != null && !currDependsField.isEmpty())
						dynBoundedStructureHere = true;
				}
				List<FieldType> subFields = currChildField.getField();
				if (subFields != null && subFields.size() > 0) {
					// call recursively to assign start positions of children
					boolean dynBoundedStructureBelowCurr = updateFieldStartValues(
							subFields, currChildField, parentIsArray
									|| dynBoundedStructureHere
									|| dynBoundedStructureAbove);
					if (!dynBoundedStructureBelow)
						dynBoundedStructureBelow = dynBoundedStructureBelowCurr;
					// A dynamic child makes this field variable in length, so its later siblings
					// must also be placed with startAfter.
					if (dynBoundedStructureBelowCurr)
						dynBoundedStructureHere = true;
				}
				int currLength = getLength(currChildField);
				// A redefining field overlays the previous storage, so the total grows only by how
				// much it exceeds the widest overlay so far, e.g. a group of 4 redefined by 10
				// adds 6, not 10.
				if (isRedefiningField(currChildField)) {
					if (currLength > prevFieldOrRedefinesGroupLength) {
						// only if currLength is greater than previous
						// adjust counter for total size with the difference in
						// size
						totalSizeOfFields += currLength
								- prevFieldOrRedefinesGroupLength;
						prevFieldOrRedefinesGroupLength = currLength;
					}
				} else {
					prevFieldOrRedefinesGroupLength = currLength;
					totalSizeOfFields += prevFieldOrRedefinesGroupLength;
				}
				prevField = currChildField;
			}
		} else {
			FieldType prevField = null;
			while (fieldIter.hasNext()) {
				FieldType currChildField = fieldIter.next();
				updateEmptyStructOrArraySize(currChildField);
				Integer currFieldStart = currChildField.getStartPos();
				// Fields with an existing non-zero start position are kept as they are; XML fields
				// never get one here.
				if ((currFieldStart == null || currFieldStart == 0) && !isXMLField(currChildField)) {
					// assign a start position as this field has none
					Integer relStart = currChildField.getRelativeStart();
					// A relative start outside an array is converted to an absolute position, e.g.
					// parent start 10 and relative start 3 give start 12.
					if (relStart != null && relStart > 0) {
						// special case, relative start specified when parent is
						// not an array
						// in this case need to be adjusted by the parent's start
						// position and converted to absolute start
						if (parentField != null) {
							currChildField.setStartPos((parentField
									.getStartPos() + relStart) - 1);
							currChildField.setRelativeStart(null);
							currChildField.setStartAfter(null);
						} else {
							currChildField.setStartPos(relStart);
							currChildField.setRelativeStart(null);
							currChildField.setStartAfter(null);
						}
					} else {
						if (prevField == null) {
							if (parentField != null) {
								// The first child begins where its parent begins, or at 1 when
								// there is no parent.
								currChildField.setStartPos(parentField
										.getStartPos());
								currChildField.setStartAfter(null);
								currChildField.setRelativeStart(null);
							} else {
								currChildField.setStartPos(1);
								currChildField.setStartAfter(null);
								currChildField.setRelativeStart(null);
							}
						} else {
							if (dynBoundedStructureHere) {
								if (isRedefiningField(currChildField)) {
									String prevStartAfterStr = prevField
											.getStartAfter();
									// If the previous field is anchored by startAfter, the
									// redefining field shares that anchor; otherwise it shares its
									// numeric start.
									if (prevStartAfterStr != null
											&& !prevStartAfterStr.isEmpty()) {
										currChildField
												.setStartAfter(prevStartAfterStr);
										currChildField.setStartPos(null);
										currChildField.setRelativeStart(null);
									} else {
										currChildField.setStartAfter(null);
										currChildField.setStartPos(prevField
												.getStartPos());
										currChildField.setRelativeStart(null);
									}
								} else {
									String prevStartAfterStr = prevField
											.getStartAfter();
									// A previous field with maxBytes has no fixed length, so the
									// next field has to be anchored on it by name.
									if ((prevStartAfterStr != null && !prevStartAfterStr
											.isEmpty()) || isDynamic(prevField)) {
										currChildField.setStartAfter(prevField
												.getName());
										currChildField.setStartPos(null);
										currChildField.setRelativeStart(null);
									} else {
										currChildField.setStartAfter(null);
										currChildField
										.setStartPos(prevField
												.getStartPos()
												+ prevFieldOrRedefinesGroupLength);
										currChildField.setRelativeStart(null);
									}
								}
							} else {
								if (isRedefiningField(currChildField)) {
									currChildField.setStartAfter(null);
									currChildField.setStartPos(prevField
											.getStartPos());
									currChildField.setRelativeStart(null);
								} else {
										currChildField.setStartAfter(null);
										currChildField
										.setStartPos(prevField
												.getStartPos()
												+ prevFieldOrRedefinesGroupLength);
										currChildField.setRelativeStart(null);
								}
							}
						}
					}
				}
				// In absolute mode only an array with dependsOn sets the dynamic flag; dependsOn
				// on a non-array field does not.
				if (!dynBoundedStructureHere) {
					ApplicationDatatypeType adt = currChildField.getApplicationDatatype();
					if(adt != null){
						DatatypeType dt = adt.getDatatype();
						if (dt == DatatypeType.ARRAY) {
							String dependsOnField = currChildField.getDependsOn();
							if(dependsOnField != null && !dependsOnField.isEmpty())
								dynBoundedStructureHere = true;
						}
					}
				}
				List<FieldType> subFields = currChildField.getField();
				if (subFields != null && subFields.size() > 0) {
					// call recursively to assign start positions of children
					boolean dynBoundedStructureBelowCurr = updateFieldStartValues(
							subFields, currChildField, parentIsArray
									|| dynBoundedStructureHere
									|| dynBoundedStructureAbove);
					if (!dynBoundedStructureBelow)
						dynBoundedStructureBelow = dynBoundedStructureBelowCurr;
					if (dynBoundedStructureBelowCurr)
						dynBoundedStructureHere = true;
				}
				int currLength = getLength(currChildField);
				if (isRedefiningField(currChildField)) {
					if (currLength > prevFieldOrRedefinesGroupLength) {
						// only if currLength is greater than previous
						// adjust counter for total size with the difference in
						// size
						totalSizeOfFields += currLength
								- prevFieldOrRedefinesGroupLength;
						prevFieldOrRedefinesGroupLength = currLength;
					}
				} else {
					prevFieldOrRedefinesGroupLength = currLength;
					totalSizeOfFields += prevFieldOrRedefinesGroupLength;
				}
				prevField = currChildField;
			}
		}
		// The parent's size is recomputed from its children on every pass, so children must be
		// placed before this call.
		if (parentField != null)
			setFieldSize(parentField, childFieldList, totalSizeOfFields);
		
		if(dynBoundedStructureHere || dynBoundedStructureBelow)
			return true;
		else return false;
	}

	/**
	 * Returns bytes when it is non-zero, else maxBytes, else 0; a variable-length field is counted
	 * at its maximum.
	 */
	private static int getLength(FieldType field) {
		int retVal = 0;
		Integer bytesInt = field.getBytes();
		if (bytesInt == null || bytesInt == 0) {
			Integer maxBytesInt = field.getMaxBytes();
			if (maxBytesInt != null) retVal = maxBytesInt;
		} else retVal = bytesInt;

		return retVal;
	}

	private static boolean isRedefiningField(FieldType field) {
		boolean retVal = false;
		String redefinedFieldStr = field.getRedefines();
		if (redefinedFieldStr != null && !redefinedFieldStr.isEmpty()) retVal = true;

		return retVal;
	}
	private static boolean isDynamic(FieldType field) {
		boolean retVal = false;
		Integer maxBytesInt = field.getMaxBytes();
		if (maxBytesInt != null && maxBytesInt > 0)
			retVal = true;

		return retVal;
	}
	public static boolean isXMLField(FieldType field) {
		boolean retVal = false;
		ApplicationDatatypeType adt = field.getApplicationDatatype();
		if(adt != null && adt.getDatatype() == DatatypeType.XML) retVal = true;
		return retVal;
	}
	/**
	 * An array or struct with no sub fields is given zero size so that it adds nothing to the
	 * sizes of its siblings or parent.
	 */
	private static void updateEmptyStructOrArraySize(FieldType fieldType){
		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
		if(adt != null){
			DatatypeType adtt = adt.getDatatype();
			boolean notArrayOrStruct = (adtt != DatatypeType.ARRAY && adtt != DatatypeType.STRUCT);
			if(notArrayOrStruct) return;
			List<FieldType> fList = fieldType.getField();
			// getField is expected to return a list, never null, for array and struct types here.
			if(fList.isEmpty()){
				fieldType.setBytes(0);
				fieldType.setMaxBytes(0);
			}
		}
	}
	private static void setFieldSize(FieldType parentField, List<FieldType> childFields, int sizeOfChildFieldList)
			throws ModelException {
		boolean dynLengthChildExists = false;
		boolean parentIsDynArray = false;
		// parent is a dynamic array if it depends on another field
		String parentDependsOn = parentField.getDependsOn();
		if (parentDependsOn != null && !parentDependsOn.isEmpty())
			parentIsDynArray = true;
		Integer parentMaxOccurs = parentField.getMaxOccurs();
		// A missing or zero maxOccurs counts as one occurrence, so non-array parents keep the
		// plain sum of their children.
		if (parentMaxOccurs == null || parentMaxOccurs == 0)
			parentMaxOccurs = 1;
		// check whether any child has max bytes assigned
		for (int i = 0; i < childFields.size(); i++) {
			FieldType currChild = childFields.get(i);
			Integer maxBytes = currChild.getMaxBytes();
			if (maxBytes != null && maxBytes > 0) {
				dynLengthChildExists = true; // if dynamic exists, parent needs
												// to be dynamic sized
				break;
			}
		}
		// The size goes into exactly one of bytes and maxBytes, and the other is set to 0; e.g.
		// children totalling 20 in an array of 5 give 100.
		if ((!dynLengthChildExists && !parentIsDynArray)) {
			parentField.setBytes(sizeOfChildFieldList * parentMaxOccurs);
			parentField.setMaxBytes(0);
		} else {
			parentField.setMaxBytes(sizeOfChildFieldList * parentMaxOccurs);
			parentField.setBytes(0);
		}
	}
	public Vector<FieldModel> getTopLevelFieldList(boolean ensureSeqFieldFirst, boolean overlayFieldsAdded) throws ModelException {
		// The list is cached and built only when null or empty; the parameters take effect only
		// while it is being built.
		if (topLevelFieldList == null || topLevelFieldList.isEmpty()) {
			if (topLevelFieldList == null) topLevelFieldList = new Vector<FieldModel>();
			Vector<FieldModel> allFields = getFieldList(ensureSeqFieldFirst, overlayFieldsAdded);
			for (int i = 0; i < allFields.size(); i++) {
				FieldModel currField = allFields.get(i);
				// Only fields without a parent are kept; sub fields stay reachable through their
				// parents.
				if (currField.getParentField() == null) topLevelFieldList.add(currField);
			}
		}
		return topLevelFieldList;
	}
	public Vector<FieldModel> getTopLevelFieldList() throws ModelException{
		return getTopLevelFieldList(true, true);
	}

	@Override
	public Vector<FieldModel> getFieldsInRange(FieldModel field, boolean canBeRedefinesField, boolean mustBeIMSField) throws ModelException {
		Vector<FieldModel> retVal = new Vector<FieldModel>();
		getFieldsInRange(field, this.getTopLevelFieldList(), retVal);
		
		if (!canBeRedefinesField) {
			// After a remove the index goes back one so that the element shifted into this slot is
			// still checked.
			for (int i = 0; i < retVal.size(); i++) {
				FieldModel currField = retVal.get(i);
				String redefines = currField.getRedefines();
				if (redefines != null && !redefines.isEmpty()) {
					retVal.remove(currField);
					i--;
				}
			}
		}
		if (mustBeIMSField) {
			for (int i = 0; i < retVal.size(); i++) {
				FieldModel currField = retVal.get(i);
				if (!currField.isIMSField()) {
					retVal.remove(currField);
					i--;
				}
			}
		}

		return retVal;
	}

	private void getFieldsInRange(FieldModel field, Vector<FieldModel> existingFieldList, Vector<FieldModel> retVal) {
		for (int i = 0; i < existingFieldList.size(); i++) {
			FieldModel currField = existingFieldList.get(i);
			if (currField == field) continue;
			// Start position and bytes are compared with ==, so the match depends on how those
			// getters return their values; the field passed in is itself skipped.
			if (currField.getStartPos() == field.getStartPos() && currField.getBytes() == field.getBytes()) {
				retVal.add(currField);
			}
			if (currField.hasSubFields() && currField.getChildFields() != null) {
				getFieldsInRange(field, currField.getChildFields(), retVal);
			}
		}
	}

	public Vector<FieldModel> getSysRelFieldList() throws ModelException	{
		// Always return cloned list so that no one can mess up internal list
			if (sysRelFieldList == null || sysRelFieldList.isEmpty())	buildSysRelFieldList();

			// Returns a copy of the list, so changes made by callers do not reach the internal
			// list; the result is null only when the list could not be built.
			Vector<FieldModel> retVal = null;
			if (sysRelFieldList != null) {
				retVal =	(Vector<FieldModel>)sysRelFieldList.clone();
			}
		return retVal;
	}
	
	/*
	 * Returns the first field of the segment, or of a mapping case in the segment, whose
	 * IMS name (or name, if it has no IMS name) equals fieldName, ignoring case.
	 */
	public FieldModel getFieldWithImsNameOrAlias(String fieldName) {
		FieldModel retVal = null;

		// Only direct fields and mapping-case fields are searched; sub fields are not. A field
		// with neither an IMS name nor a name causes a NullPointerException.
		Iterator<Object> listIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();

		boolean fieldFound = false;
		while (listIter.hasNext()) {
			Object currObj = listIter.next();
			if (currObj instanceof MappingType) {
				Iterator<MappingCaseType> caseIter = ((MappingType) currObj).getCase().iterator();
				while (caseIter.hasNext()) {
					MappingCaseType currCase = caseIter.next();
					Iterator<FieldType> fieldIter = currCase.getField().iterator();
					while (fieldIter.hasNext()) {
						FieldType currField = fieldIter.next();
						String name = currField.getImsName();
						if(name== null || name.isEmpty()) name = currField.getName();
						// The first match in document order wins, and the comparison ignores case.
						if (name.equalsIgnoreCase(fieldName)) {
							retVal = new FieldModelImpl(currField);
							fieldFound = true;
							break;
						}
					}
					if (fieldFound) break;
				}
			} else if (currObj instanceof FieldType) {
				FieldType currField = (FieldType) currObj;
				String name = currField.getImsName();
				if(name== null || name.isEmpty()) name = currField.getName();
				if (name.equalsIgnoreCase(fieldName)) {
					retVal = new FieldModelImpl(currField);
					break;
				}

			}

			if (fieldFound) break; 
		}
		return retVal;
	}		

	@Override
	public FieldModel getFieldWithAlias(String fieldName, SegmentModel existingSegmentModel) throws ModelException{
		FieldModel retVal = null;
		boolean fieldFound = false;
		
			FieldType fieldType = getJaxbFieldWithAlias(this.getTopLevelFieldTypes(), fieldName);
			
			// Top level fields and their sub fields are searched before any mapping case; mapping
			// cases are searched in insertion order.
			if (fieldType == null) {
		
					// search first matching field name in all the mapping cases defined in this segment
					Iterator<MappingModel> mapIter = mappingList.values().iterator();
						while (mapIter.hasNext()) {
							MappingModel currMap = mapIter.next();
							Iterator<MappingCaseModel> caseIter = currMap.getMappingCases();
							while (caseIter.hasNext()) {
								MappingCaseModel currCase = caseIter.next();
								List<FieldType> caseFieldTypes = currCase.getTopLevelFieldTypes();
								fieldType = getJaxbFieldWithAlias(caseFieldTypes, fieldName);
								if (fieldType != null) {
									fieldFound = true;
									break;
								}
							}
							if (fieldFound) break; 
					}
			}
		if(fieldType != null) retVal = new FieldModelImpl(fieldType);
		return retVal;	
	}
	
	public static FieldModel getFieldWithAlias(Vector<FieldModel> fieldList, String alias) {
		FieldModel retVal = null;
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			// This comparison is case sensitive and looks at top level entries only, with no
			// descent into sub fields.
			if (currField.getName().equals(alias)) {
				retVal = currField;
				break;
			}
		}
		return retVal;
	}
	
 
	public static FieldType getJaxbFieldWithAlias(List<FieldType> fieldList, String fieldName) {
		FieldType retVal = null;
		// The search is depth first: each field is checked before its sub fields, and its sub
		// fields before its next sibling.
		for (int i = 0; i < fieldList.size(); i++) {
			FieldType currField = fieldList.get(i);
				String currFieldName = currField.getName();
				
				if (currFieldName != null && currFieldName.equals(fieldName)) {
					retVal = currField;
					break;
				}
			List<FieldType> subFields = currField.getField();
			if (subFields != null && subFields.size() > 0) {
				retVal = getJaxbFieldWithAlias(subFields, fieldName);
				if (retVal != null)
					return retVal;
			}				
						
			}		
		return retVal;
	}


	/*
	 * Searches the top level fields of this segment, or, if a caseName is given, the
	 * top level fields of that mapping case, and their sub fields for fieldName.
	 */

	public FieldType getJaxbFieldWithAlias(String fieldName, String caseName) {
		List<FieldType> fieldList;
		
		if(caseName == null || caseName.isEmpty()) {
		fieldList = new ArrayList<FieldType>();
		Iterator<Object> objIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		while(objIter.hasNext()) {
			Object fieldObj = objIter.next();
			if (fieldObj instanceof FieldType) {
				FieldType currField = (FieldType) fieldObj;
				fieldList.add(currField);
			}
		}
		} else {
			fieldList = getTopLevelFieldsForCase(caseName);
		}
		
		return getJaxbFieldWithAlias(fieldList, fieldName);
	}

	private List<FieldType> getTopLevelFieldsForCase(String caseName) {
		List<Object> objList = jaxbSegment.getFieldOrMappingOrLchild();
		for (int i = 0; i < objList.size(); i++) {
			Object currObj = objList.get(i);
			if (currObj instanceof MappingType) {
				MappingType currMap = (MappingType) currObj;
				List<MappingCaseType> cases = currMap.getCase();
				for (int j = 0; j < cases.size(); j++) {
					MappingCaseType currCase = cases.get(j);
					// Returns the case's live field list, so changes made to it change the
					// segment.
					if (currCase.getName().equals(caseName)) return currCase.getField();
				}
			}
		}
		// An unknown case name gives an empty list, not null.
		return new ArrayList<FieldType>();
	}



	public void setRemarksForField(String remarksValue, String fieldName) {
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		while (fieldIter.hasNext()) {
			Object fieldObj = fieldIter.next();
			// Only direct fields are updated; fields in mapping cases or sub fields are never
			// matched.
			if (!(fieldObj instanceof FieldType)) continue;
			FieldType currField = (FieldType) fieldObj;
			String currFieldName = currField.getName();
			if (currFieldName != null && currFieldName.equals(fieldName)) {
				currField.setRemarks(remarksValue);
				break;
			}
		}
	}
	private void buildLChildList() {
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		// The list is rebuilt from scratch on each call, so logical children removed from the
		// segment also disappear from it.
		lChildList = new ArrayList<LogicalChildModel>();
		
		while (fieldIter.hasNext()) {
			Object fieldObj = fieldIter.next();
			if (fieldObj instanceof LogicalChildType) {
				LogicalChildType logicalChild = (LogicalChildType) fieldObj;
				LogicalChildModel lchild = new LogicalChildModel(logicalChild);
				 lChildList.add(lchild);
			}
		}
	}
	
	@Override
	public void addField(FieldModel newField) throws ModelException {
		newField.setSegmentModel(this);

		// Adding a field clears the matching cached list, so it is rebuilt on the next read.
		if (newField.isSysRelField()) {	
			clearSysRelFieldList();
			jaxbSegment.getFieldOrMappingOrLchild().add(
						((SysRelFieldModel) newField).getSysRelFieldType());
		
		} else {
			clearFieldList();
			FieldModel parentField = newField.getParentField();
			if (parentField == null)
				addTopLevelField(newField);
			else
				addSubField(newField);
		}
	}
	
	
	public void replaceTopLevelMapField(FieldModel origField, FieldModel newField, String mapName, String caseName) throws ModelException{
		MappingModel map = this.getMapping(mapName);
		MappingCaseModel caseModel = map.getMappingCaseModel(caseName);
		String startAfter = newField.getStartAfter();
		FieldModel startAfterModel = null;
		// The startAfter name is looked up only among the fields of the target case.
		if(startAfter != null && !startAfter.isEmpty()){
			 startAfterModel= caseModel.getFieldWithAlias(startAfter, null);
				
		}
		caseModel.replaceTopLevelMapField(origField, newField, startAfterModel);
	}
}
