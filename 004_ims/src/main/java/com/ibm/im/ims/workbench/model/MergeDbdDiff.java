package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

/**
 * One field difference found by MergeDbd. Moving it right carries the field definitions of the
 * existing DBD (left) into the re-imported DBD (right): a field that the new source no longer
 * holds is added again, and a field in both keeps the new source's IMS attributes (start, bytes,
 * type) and gets the existing alias, remarks, data conversion and subfields.
 */
public class MergeDbdDiff {

	public DiffType diffType;
	public SegmentModel leftSeg;
	public SegmentModel rightSeg;
	public FieldModel leftField;
	public FieldModel rightField;

	public void moveRight() throws ModelException {
		if (leftField.isSysRelField()) {
			return;
		}
		FieldType leftType = leftField.getFieldType();
		if (diffType == DiffType.FIELD_MISSING_FROM_RIGHT) {
			// A subfield travels with its top-level field.
			if (leftField.getParentField() == null) {
				rightSeg.addFieldWithIntactSubtree(new FieldModelImpl(SegmentModel.cloneFieldType(leftType)));
			}
		} else if (diffType == DiffType.FIELD_DIFFERENCE && !rightField.isSysRelField()) {
			FieldType rightType = rightField.getFieldType();
			rightType.setName(leftType.getName());
			if (rightType.getRemarks() == null) {
				rightType.setRemarks(leftType.getRemarks());
			}
			if (leftType.getMarshaller() != null) {
				rightType.setMarshaller(SegmentModel.cloneMarshallerType(leftType.getMarshaller()));
			}
			if (leftType.getApplicationDatatype() != null) {
				rightType.setApplicationDatatype(leftType.getApplicationDatatype());
			}
			if (rightType.getField().isEmpty()) {
				for (FieldType subField : leftType.getField()) {
					rightType.getField().add(SegmentModel.cloneFieldType(subField));
				}
			}
			rightSeg.clearFieldList();
		}
	}

	@Override
	public String toString() {
		return diffType + " " + (leftSeg == null ? null : leftSeg.getImsName()) + "." //$NON-NLS-1$ //$NON-NLS-2$
				+ (leftField == null ? null : leftField.getImsNameOrAlias());
	}
}
