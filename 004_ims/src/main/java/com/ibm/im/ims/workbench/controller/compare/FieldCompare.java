/*
 * Compares an old and a new FieldModel attribute by attribute and records two separate outcomes:
 * whether the remarks text changed, and whether every other compared attribute matches. The caller
 * builds one instance per pair of fields, calls doCompare, then reads isSameFields and
 * isAlteredRemarks. The tests fall into a few kinds. Strings count null and empty as equal, and
 * int counts of 0 are read as unset. Integer values count null and 0 as the same. Parent and
 * segment are matched by name, DBDConstants by value(), properties entry by entry, and child and
 * field lists by size only.
 */
package com.ibm.im.ims.workbench.controller.compare;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

/**
 * Holds no state beyond the two fields being compared and the two result flags, so each pair of
 * fields needs its own instance.
 */
public class FieldCompare {

	/**
	 * The field as it was before the change; doCompare dereferences it straight away, so it must
	 * be non-null or a NullPointerException is thrown.
	 */
	private FieldModel oldField;
	/**
	 * The field as it is after the change; like oldField, it must be non-null when doCompare runs.
	 */
	private FieldModel newField;
	
	/**
	 * Starts false and is set to true only on the last line of doCompare, so it stays false if
	 * doCompare was never called or returned early at any difference.
	 */
	private boolean sameFields = false;
	/**
	 * Set independently of sameFields, because the remarks check runs before any early return; a
	 * field can have altered remarks and still be the same field.
	 */
	private boolean alteredRemarks = false;
	
	/**
	 * Only stores the references; no comparison happens until doCompare is called.
	 */
	public FieldCompare(FieldModel oldField, FieldModel newField) {
		this.oldField = oldField;
		this.newField = newField;
	}
	
	/**
	 * Flags changed remarks, then sets sameFields only if every other compared
	 * attribute matches; returns at the first difference.
	 */
	public void doCompare() {
		// Scratch flags reused by the later null and empty tests; XOR of the two is true exactly
		// when one side is missing and the other is present.
		boolean boolNull1;
		boolean boolNull2;
			
		String oldRemarks = this.oldField.getRemarks();
		String newRemarks = this.newField.getRemarks();
		// Null and empty remarks count as the same. For example, old null and new "x" sets the
		// flag, and old "" and new null leaves it false. Two non-empty values set it only when
		// they differ.
		if ((oldRemarks == null || oldRemarks.isEmpty()) && (newRemarks != null && !newRemarks.isEmpty())) {
			this.alteredRemarks = true;
		}else if ((newRemarks == null || newRemarks.isEmpty()) && (oldRemarks != null && !oldRemarks.isEmpty())) {
			this.alteredRemarks = true;
		}else if ((newRemarks != null && !newRemarks.isEmpty()) && 
				(oldRemarks != null && !oldRemarks.isEmpty())) {
			if (!oldRemarks.equals(newRemarks)) {
				this.alteredRemarks= true;
			}
		}

		// The boolean attributes are checked first; any mismatch returns with sameFields still
		// false.
		if (this.oldField.hasSubFields() != this.newField.hasSubFields()) {
			return; // not same
		}
		if (this.oldField.isIMSField() != this.newField.isIMSField()) {
			return; // not same
		}
		if (this.oldField.isIMSFieldSelected() != this.newField.isIMSFieldSelected()) {
			return; // not same
		}
		if (this.oldField.isSeq() != this.newField.isSeq()) {
			return; // not same
		}
		if (this.oldField.isStartAfterSelected() != this.newField.isStartAfterSelected()) {
			return; // not same
		}
		if (this.oldField.isSysRelField() != this.newField.isSysRelField()) {
			return; // not same
		}
		if (this.oldField.isUserSelected() != this.newField.isUserSelected()) {
			return; // not same
		}
		// Null and empty aliases are treated as equal. For example, old "" and new null falls
		// through all three branches, while old "A" and new "B" returns. Every following String
		// attribute repeats this pattern.
		String oldAlias = this.oldField.getAlias();
		String newAlias = this.newField.getAlias();
		if ((oldAlias == null || oldAlias.isEmpty()) && (newAlias != null && !newAlias.isEmpty())) {
			return; // not same
		}else if ((newAlias == null || newAlias.isEmpty()) && (oldAlias != null && !oldAlias.isEmpty())) {
			return; // not same
		}else if ((newAlias != null && !newAlias.isEmpty()) && (oldAlias != null && !oldAlias.isEmpty())) {
			if (!oldAlias.equals(newAlias)) {
				return; // not same
			}
		}
		String oldDecimalPattern = this.oldField.getDecimalPattern();
		String newDecimalPattern = this.newField.getDecimalPattern();
		if ((oldDecimalPattern == null || oldDecimalPattern.isEmpty()) && (newDecimalPattern != null && !newDecimalPattern.isEmpty())) {
			return; // not same
		}else if ((newDecimalPattern == null || newDecimalPattern.isEmpty()) && (oldDecimalPattern != null && !oldDecimalPattern.isEmpty())) {
			return; // not same
		}else if ((newDecimalPattern != null && !newDecimalPattern.isEmpty()) && (oldDecimalPattern != null && !oldDecimalPattern.isEmpty())) {
			if (!oldDecimalPattern.equals(newDecimalPattern)) {
				return; // not same
			}
		}
		String oldDependsOn = this.oldField.getDependsOn();
		String newDependsOn = this.newField.getDependsOn();
		if ((oldDependsOn == null || oldDependsOn.isEmpty()) && (newDependsOn != null && !newDependsOn.isEmpty())) {
			return; // not same
		}else if ((newDependsOn == null || newDependsOn.isEmpty()) && (oldDependsOn != null && !oldDependsOn.isEmpty())) {
			return; // not same
		}else if ((newDependsOn != null && !newDependsOn.isEmpty()) && (oldDependsOn != null && !oldDependsOn.isEmpty())) {
			if (!oldDependsOn.equals(newDependsOn)) {
				return; // not same
			}
		}
		String oldEncoding = this.oldField.getEncoding();
		String newEncoding = this.newField.getEncoding();
		if ((oldEncoding == null || oldEncoding.isEmpty()) && (newEncoding != null && !newEncoding.isEmpty())) {
			return; // not same
		}else if ((newEncoding == null || newEncoding.isEmpty()) && (oldEncoding != null && !oldEncoding.isEmpty())) {
			return; // not same
		}else if ((newEncoding != null && !newEncoding.isEmpty()) && (oldEncoding != null && !oldEncoding.isEmpty())) {
			if (!oldEncoding.equals(newEncoding)) {
				return; // not same
			}
		}
		String oldImsName = this.oldField.getImsName();
		String newImsName = this.newField.getImsName();
		if ((oldImsName == null || oldImsName.isEmpty()) && (newImsName != null && !newImsName.isEmpty())) {
			return; // not same
		}else if ((newImsName == null || newImsName.isEmpty()) && (oldImsName != null && !oldImsName.isEmpty())) {
			return; // not same
		}else if ((newImsName != null && !newImsName.isEmpty()) && (oldImsName != null && !oldImsName.isEmpty())) {
			if (!oldImsName.equals(newImsName)) {
				return; // not same
			}
		}
		// The combined name-or-alias value is compared in its own right, in addition to the
		// separate name and alias checks above.
		String oldImsNameOrAlias = this.oldField.getImsNameOrAlias();
		String newImsNameOrAlias = this.newField.getImsNameOrAlias();
		if ((oldImsNameOrAlias == null || oldImsNameOrAlias.isEmpty()) && (newImsNameOrAlias != null && !newImsNameOrAlias.isEmpty())) {
			return; // not same
		}else if ((newImsNameOrAlias == null || newImsNameOrAlias.isEmpty()) && (oldImsNameOrAlias != null && !oldImsNameOrAlias.isEmpty())) {
			return; // not same
		}else if ((newImsNameOrAlias != null && !newImsNameOrAlias.isEmpty()) && (oldImsNameOrAlias != null && !oldImsNameOrAlias.isEmpty())) {
			if (!oldImsNameOrAlias.equals(newImsNameOrAlias)) {
				return; // not same
			}
		}
		// Unlike the plain remarks, a change in marshaller remarks makes the fields differ.
		String oldMarshallerRemarks = this.oldField.getMarshallerRemarks();
		String newMarshallerRemarks = this.newField.getMarshallerRemarks();
		if ((oldMarshallerRemarks == null || oldMarshallerRemarks.isEmpty()) &&
				(newMarshallerRemarks != null && !newMarshallerRemarks.isEmpty())) {
			return; // not same
		}else if ((newMarshallerRemarks == null || newMarshallerRemarks.isEmpty()) &&
				(oldMarshallerRemarks != null && !oldMarshallerRemarks.isEmpty())) {
			return; // not same
		}else if ((newMarshallerRemarks != null && !newMarshallerRemarks.isEmpty()) &&
				(oldMarshallerRemarks != null && !oldMarshallerRemarks.isEmpty())) {
			if (!oldMarshallerRemarks.equals(newMarshallerRemarks)) {
				return; // not same
			}
		}
		String oldOverflow = this.oldField.getOverflow();
		String newOverflow = this.newField.getOverflow();
		if ((oldOverflow == null || oldOverflow.isEmpty()) && (newOverflow != null && !newOverflow.isEmpty())) {
			return; // not same
		}else if ((newOverflow == null || newOverflow.isEmpty()) && 
				(oldOverflow != null && !oldOverflow.isEmpty())) {
			return; // not same
		}else if ((newOverflow != null && !newOverflow.isEmpty()) && (oldOverflow != null && !oldOverflow.isEmpty())) {
			if (!oldOverflow.equals(newOverflow)) {
				return; // not same
			}
		}
		String oldPattern = this.oldField.getPattern();
		String newPattern = this.newField.getPattern();
		if ((oldPattern == null || oldPattern.isEmpty()) && (newPattern != null && !newPattern.isEmpty())) {
			return; // not same
		}else if ((newPattern == null || newPattern.isEmpty()) && (oldPattern != null && !oldPattern.isEmpty())) {
			return; // not same
		}else if ((newPattern != null && !newPattern.isEmpty()) && (oldPattern != null && !oldPattern.isEmpty())) {
			if (!oldPattern.equals(newPattern)) {
				return; // not same
			}
		}
		String oldRedefines = this.oldField.getRedefines();
		String newRedefines = this.newField.getRedefines();
		if ((oldRedefines == null || oldRedefines.isEmpty()) && 
				(newRedefines != null && !newRedefines.isEmpty())) {
			return; // not same
		}else if ((newRedefines == null || newRedefines.isEmpty()) && 
				(oldRedefines != null && !oldRedefines.isEmpty())) {
			return; // not same
		}else if ((newRedefines != null && !newRedefines.isEmpty()) &&
				(oldRedefines != null && !oldRedefines.isEmpty())) {
			if (!oldRedefines.equals(newRedefines)) {
				return; // not same
			}
		}
		String oldStartAfter = this.oldField.getStartAfter();
		String newStartAfter = this.newField.getStartAfter();
		if ((oldStartAfter == null || oldStartAfter.isEmpty()) && 
				(newStartAfter != null && !newStartAfter.isEmpty())) {
			return; // not same
		}else if ((newStartAfter == null || newStartAfter.isEmpty()) && 
				(oldStartAfter != null && !oldStartAfter.isEmpty())) {
			return; // not same
		}else if ((newStartAfter != null && !newStartAfter.isEmpty()) && 
				(oldStartAfter != null && !oldStartAfter.isEmpty())) {
			if (!oldStartAfter.equals(newStartAfter)) {
				return; // not same
			}
		}
		String oldUrl = this.oldField.getUrl();
		String newUrl = this.newField.getUrl();
		if ((oldUrl == null || oldUrl.isEmpty()) && 
				(newUrl != null && !newUrl.isEmpty())) {
			return; // not same
		}else if ((newUrl == null || newUrl.isEmpty()) &&
				(oldUrl != null && !oldUrl.isEmpty())) {
			return; // not same
		}else if ((newUrl != null && !newUrl.isEmpty()) && 
				(oldUrl != null && !oldUrl.isEmpty())) {
			if (!oldUrl.equals(newUrl)) {
				return; // not same
			}
		}
		String oldUserTypeConverter = this.oldField.getUserTypeConverter();
		String newUserTypeConverter = this.newField.getUserTypeConverter();
		if ((oldUserTypeConverter == null || oldUserTypeConverter.isEmpty()) && 
				(newUserTypeConverter != null && !newUserTypeConverter.isEmpty())) {
			return; // not same
		}else if ((newUserTypeConverter == null || newUserTypeConverter.isEmpty()) && 
				(oldUserTypeConverter != null && !oldUserTypeConverter.isEmpty())) {
			return; // not same
		}else if ((newUserTypeConverter != null && !newUserTypeConverter.isEmpty()) &&
				(oldUserTypeConverter != null && !oldUserTypeConverter.isEmpty())) {
			if (!oldUserTypeConverter.equals(newUserTypeConverter)) {
				return; // not same
			}
		}
		
		// For int attributes, 0 is read as unset. Two zeros pass, zero against non-zero fails, and
		// two non-zero values must be equal, so the net effect is plain equality.
		int oldBytes = this.oldField.getBytes();
		int newBytes = this.newField.getBytes();
		if ((oldBytes == 0) && 
				(newBytes != 0)) {
			return; // not same
		}else if ((newBytes == 0) && 
				(oldBytes != 0)) {
			return; // not same
		}else if ((newBytes != 0) && 
				(oldBytes != 0)) {
			if (oldBytes != newBytes) {
				return; // not same
			}
		}
		int oldMaxBytes = this.oldField.getMaxBytes();
		int newMaxBytes = this.newField.getMaxBytes();
		if ((oldMaxBytes == 0) && 
				(newMaxBytes != 0)) {
			return; // not same
		}else if ((newMaxBytes == 0) &&
				(oldMaxBytes != 0)) {
			return; // not same
		}else if ((newMaxBytes != 0) && 
				(oldMaxBytes != 0)) {
			if (oldMaxBytes != newMaxBytes) {
				return; // not same
			}
		}
		// Properties are compared pairwise by index after the sizes match. Order therefore
		// matters: name a=1 then b=2 against b=2 then a=1 fails at index 0 on the name.
		int oldPropertyListSize = this.oldField.getPropertyListSize();
		int newPropertyListSize = this.newField.getPropertyListSize();
		if ((oldPropertyListSize == 0) && 
				(newPropertyListSize != 0)) {
			return; // not same
		}else if ((newPropertyListSize == 0) &&
				(oldPropertyListSize != 0)) {
			return; // not same
		}else if ((newPropertyListSize != 0) &&
				(oldPropertyListSize != 0)) {
			if (oldPropertyListSize != newPropertyListSize) {
				return; // not same
			}else {
				// Both the name and the value at each index must match; the first mismatch
				// returns.
				for (int ii = 0; ii < oldPropertyListSize; ii++) {
					String oldPropertyName = this.oldField.getPropertyName(ii);
					String newPropertyName = this.newField.getPropertyName(ii);
					if (!oldPropertyName.equals(newPropertyName)) {
						return; // not same
					}
					String oldPropertyValue = this.oldField.getPropertyValue(ii);
					String newPropertyValue = this.newField.getPropertyValue(ii);
					if (!oldPropertyValue.equals(newPropertyValue)) {
						return; // not same
					}
				}
			}
		}
		int oldRelativeStart = this.oldField.getRelativeStart();
		int newRelativeStart = this.newField.getRelativeStart();
		if ((oldRelativeStart == 0) &&
				(newRelativeStart != 0)) {
			return; // not same
		}else if ((newRelativeStart == 0) &&
				(oldRelativeStart != 0)) {
			return; // not same
		}else if ((newRelativeStart != 0) &&
				(oldRelativeStart != 0)) {
			// The empty branch lets equal start offsets fall through; only the else branch
			// returns.
			if (oldRelativeStart == newRelativeStart) {
			}else {
				return; // not same
			}
		}
		int oldStartPos = this.oldField.getStartPos();
		int newStartPos = this.newField.getStartPos();
		if ((oldStartPos == 0) &&
				(newStartPos != 0)) {
			return; // not same
		}else if ((newStartPos == 0) &&
				(oldStartPos != 0)) {
			return; // not same
		}else if ((newStartPos != 0) &&
				(oldStartPos != 0)) {
			// As with relative start, equal non-zero positions fall through and any other pair
			// returns.
			if (oldStartPos == newStartPos) {
			}else {
				return; // not same
			}
		}
		// For Integer attributes, null and 0 both mean unset. Old null and new 0 passes, while old
		// 5 and new null returns. The null tests short-circuit before unboxing, so comparing with
		// 0 never unboxes a null.
		Integer oldMaxOccurs = this.oldField.getMaxOccurs();
		Integer newMaxOccurs = this.newField.getMaxOccurs();
		if ((oldMaxOccurs == null || (oldMaxOccurs != null && oldMaxOccurs == 0)) &&
				(newMaxOccurs != null && newMaxOccurs != 0)) {
			return; // not same
		}else if ((newMaxOccurs == null || (newMaxOccurs != null && newMaxOccurs == 0)) &&
				(oldMaxOccurs != null && oldMaxOccurs != 0)) {
			return; // not same
		}else if ((newMaxOccurs != null && newMaxOccurs != 0) &&
				(oldMaxOccurs != null && oldMaxOccurs != 0)) {
			// Integer.equals compares values, which avoids the reference comparison that != on two
			// boxed Integers would do.
			if (!oldMaxOccurs.equals(newMaxOccurs)) {
				return; // not same
			}
		}
		Integer oldMinOccurs = this.oldField.getMinOccurs();
		Integer newMinOccurs = this.newField.getMinOccurs();
		if ((oldMinOccurs == null || (oldMinOccurs != null && oldMinOccurs == 0)) &&
				(newMinOccurs != null && newMinOccurs != 0)) {
			return; // not same
		}else if ((newMinOccurs == null || (newMinOccurs != null && newMinOccurs == 0)) &&
				(oldMinOccurs != null && oldMinOccurs != 0)) {
			return; // not same
		}else if ((newMinOccurs != null && newMinOccurs != 0) &&
				(oldMinOccurs != null && oldMinOccurs != 0)) {
			if (!oldMinOccurs.equals(newMinOccurs)) {
				return; // not same
			}
		}
		
		Integer oldPrecision = this.oldField.getPrecision();
		Integer newPrecision = this.newField.getPrecision();
		if ((oldPrecision == null || (oldPrecision != null && oldPrecision == 0)) &&
				(newPrecision != null && newPrecision != 0)) {
			return; // not same
		}else if ((newPrecision == null || (newPrecision != null && newPrecision == 0)) &&
				(oldPrecision != null && oldPrecision != 0)) {
			return; // not same
		}else if ((newPrecision != null && newPrecision != 0) &&
				(oldPrecision != null && oldPrecision != 0)) {
			if (!oldPrecision.equals(newPrecision)) {
				return; // not same;
			}
		}
		Integer oldScale = this.oldField.getScale();
		Integer newScale = this.newField.getScale();
		if ((oldScale == null || (oldScale != null && oldScale == 0)) &&
				(newScale != null && newScale != 0)) {
			return; // not same
		}else if ((newScale == null || (newScale != null && newScale == 0)) &&
				(oldScale != null && oldScale != 0)) {
			return; // not same
		}else if ((newScale != null && newScale != 0) &&
				(oldScale != null && oldScale != 0)) {
			if (!oldScale.equals(newScale)) {
				return; // not same
			}
		}
		// The parent is matched by name only, not by its own attributes. Two null parents count as
		// the same, and exactly one null parent is a difference.
		FieldModel oldParentFieldModel = this.oldField.getParentField();
		FieldModel newParentFieldModel = this.newField.getParentField();
		if ((oldParentFieldModel != null) && (newParentFieldModel != null)) {
			// When both parents are present, the old parent's getName result is dereferenced for
			// equals.
			boolean sameParentField = oldParentFieldModel.getName().equals(newParentFieldModel.getName());
			if (sameParentField) {
			}else {
				return; // not same
			}
		}else {
			boolNull1 = (oldParentFieldModel == null);
			boolNull2 = (newParentFieldModel == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}
		// Child fields are compared by count only, never by content. If either vector is null, the
		// check is skipped entirely. Empty against non-empty fails, and two non-empty vectors must
		// have equal sizes.
		Vector<FieldModel> oldChildFields = this.oldField.getChildFields();
		Vector<FieldModel> newChildFields = this.newField.getChildFields();
		if ((oldChildFields != null) && (newChildFields != null)) {
			if (oldChildFields.isEmpty() || newChildFields.isEmpty()) {
				boolNull1 = oldChildFields.isEmpty();
				boolNull2 = newChildFields.isEmpty();
				if (boolNull1 ^ boolNull2) {
					// Reached only when exactly one of the two child vectors is empty.
					return;
				}
			}else {
				int sizeOldChildFields = oldChildFields.size();
				int sizeNewChildFields = newChildFields.size();
				if (sizeOldChildFields != sizeNewChildFields) {
					return; // not same
				}
			}
		}
		// getFieldList can throw ModelException. In that case the stack trace is printed and the
		// comparison goes on, so a failure here skips the field-list check instead of making the
		// fields differ.
		try {
			Vector<FieldModel> oldFieldModels = this.oldField.getFieldList();
			Vector<FieldModel> newFieldModels = this.newField.getFieldList();
			// As with children, one empty list against a non-empty one is a difference, and two
			// non-empty lists must match in size.
			if (oldFieldModels.isEmpty() || newFieldModels.isEmpty()) {
				boolNull1 = oldFieldModels.isEmpty();
				boolNull2 = newFieldModels.isEmpty();
				if (boolNull1 ^ boolNull2) {
					return;
				}
			}else {
				int oldFieldListSize = oldFieldModels.size();
				int newFieldListSize = newFieldModels.size();
				if (oldFieldListSize != newFieldListSize) {
					return; // not same
				}
			}
		} catch (ModelException e) {
			e.printStackTrace();
		}
		// The owning segment is matched by name, with the same null rule as the parent field: both
		// null is a match, and one null is a difference.
		SegmentModel oldSegmentModel = this.oldField.getSegmentModel();
		SegmentModel newSegmentModel = this.newField.getSegmentModel();
		if ((oldSegmentModel != null) && (newSegmentModel != null)) {
			boolean sameSegmentModel = oldSegmentModel.getName().equals(newSegmentModel.getName());
			if (sameSegmentModel) {
			}else {
				return; // not same
			}
		}else {
			boolNull1 = (oldSegmentModel == null);
			boolNull2 = (newSegmentModel == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}

		// DBDConstants are compared through their value() results with equals, not by reference.
		// Both null is a match, and exactly one null returns. The data-type, signedness and
		// sequence-type checks below follow the same scheme.
		DBDConstants oldAppDataType = this.oldField.getAppDatatype();
		DBDConstants newAppDataType = this.newField.getAppDatatype();
		if ((oldAppDataType != null) && (newAppDataType != null)) {
			boolean sameAppDataType = oldAppDataType.value().equals(newAppDataType.value());
			if (sameAppDataType) {
			}else {
				return; // not same
			}
		}else {
			boolNull1 = (oldAppDataType == null);
			boolNull2 = (newAppDataType == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}
		DBDConstants oldImsDatatype = this.oldField.getImsDatatype();
		DBDConstants newImsDatatype = this.newField.getImsDatatype();
		if ((oldImsDatatype != null) && (newImsDatatype != null)) {
			boolean sameImsDatatype = oldImsDatatype.value().equals(newImsDatatype.value());
			if (sameImsDatatype) {
			}else {
				return; // not same
			}
		}else {
			boolNull1 = (oldImsDatatype == null);
			boolNull2 = (newImsDatatype == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}
		DBDConstants oldIsSigned = this.oldField.getIsSigned();
		DBDConstants newIsSigned = this.newField.getIsSigned();
		if ((oldIsSigned != null) && (newIsSigned != null)) {
			boolean sameIsSigned = oldIsSigned.value().equals(newIsSigned.value());
			if (sameIsSigned) {
			}else {
				return; // not same
			}
		}else {
			boolNull1 = (oldIsSigned == null);
			boolNull2 = (newIsSigned == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}
		DBDConstants oldPhysicalDataType = this.oldField.getPhysicalDataType();
		DBDConstants newPhysicalDataType = this.newField.getPhysicalDataType();
		if ((oldPhysicalDataType != null) && (newPhysicalDataType != null)) {
			boolean samePhysicalDataType = oldPhysicalDataType.value().equals(newPhysicalDataType.value());
			if (samePhysicalDataType) {
			}else {
				return; // not same;
			}
		}else {
			boolNull1 = (oldPhysicalDataType == null);
			boolNull2 = (newPhysicalDataType == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}
		// The combined physical-or-app data type is compared alongside the separate physical and
		// app data types above.
		DBDConstants oldPhysicalOrAppDataType = this.oldField.getPhysicalOrAppDataType();
		DBDConstants newPhysicalOrAppDataType = this.newField.getPhysicalOrAppDataType();
		if ((oldPhysicalOrAppDataType != null) && (newPhysicalOrAppDataType != null)) {
			boolean samePhysicalOrAppDataType = oldPhysicalOrAppDataType.value().equals(newPhysicalOrAppDataType.value());
			if (samePhysicalOrAppDataType) {
			}else {
				return; // not same;
			}
		}else {
			boolNull1 = (oldPhysicalOrAppDataType == null);
			boolNull2 = (newPhysicalOrAppDataType == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}
		// This is the last attribute check; passing it leads straight to marking the fields as the
		// same.
		DBDConstants oldSeqType = this.oldField.getSeqType();
		DBDConstants newSeqType = this.newField.getSeqType();
		if ((oldSeqType != null) && (newSeqType != null)) {
			boolean sameSeqType = oldSeqType.value().equals(newSeqType.value());
			if (sameSeqType) {
			}else {
				return; // not same
			}
		}else {
			boolNull1 = (oldSeqType == null);
			boolNull2 = (newSeqType == null);
			if (boolNull1 ^ boolNull2) {
				return; // not same
			}
		}
		
		// Reached only when no check above returned, so every compared attribute matched. A
		// field-list check skipped by the exception path above does not prevent this.
		this.sameFields = true;
	}

	/**
	 * Reads false before doCompare has run as well as after any difference was found.
	 */
	public boolean isSameFields() {
		return this.sameFields;
	}
	
	/**
	 * Reports only the remarks check from doCompare, which is independent of the other attributes;
	 * it reads false before doCompare runs.
	 */
	public boolean isAlteredRemarks() {
		return this.alteredRemarks;
	}
}
