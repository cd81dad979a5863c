package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.LogicalChildType;
import com.ibm.im.ims.metadata.dbd.LogicalParentType;
import com.ibm.im.ims.metadata.dbd.MinAndMaxBytesType;
import com.ibm.im.ims.metadata.dbd.SegmentSourceType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.SysRelFieldType;
import com.ibm.im.ims.workbench.controller.field.ManageFieldsController;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;

public class SegmentModel implements IFieldContainer {

	private SegmentType jaxbSegment;
	private ArrayList<LogicalChildModel> lChildList = null;
	private SegmentModel parent = null;
	private String projectName;
	private SegmentModel logicalSourceSeg;
	private SegmentModel lchildSourceSeg;
	private SegmentModel targetParentSourceSeg;
	private Vector<FieldModel> commonFieldList = null;
	DbdModel dbdModel;

	public void setParent(SegmentModel parent) {
		this.parent = parent;
	}

	/**
	 * Only the variable-length access types create a missing bytes element. The HSAM, SHSAM, MSDB,
	 * PSINDEX and INDEX branches write straight into the existing sub-element. Access types not
	 * listed here are ignored.
	 */
	public void setMaxBytes(int maxBytes) {
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HSAM) {
			jaxbSegment.getHsam().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.SHSAM) {
			jaxbSegment.getShsam().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.INDEX) {
			// In an INDEX DBD a segment without an index element takes the value through its
			// SHISAM bytes.
			if (jaxbSegment.getIndex() != null) {
				jaxbSegment.getIndex().setMaxBytes(maxBytes);
			} else {
				jaxbSegment.getShisam().getBytes().setMaxBytes(maxBytes);
			}
		} else if (access == DBDConstants.MSDB) {
			jaxbSegment.getMsdb().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.PSINDEX) {
			jaxbSegment.getPsindex().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHisam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getShisam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHdam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHidam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhdam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhidam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getDedb().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
	}

	/**
	 * Minimum bytes are kept only for the variable-length access types listed here. For any other
	 * access type the call does nothing.
	 */
	public void setMinBytes(int minBytes) {
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHisam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getShisam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHdam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHidam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhdam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhidam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getDedb().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		}
	}

	public String getDbdName() {
		return dbdModel.getDbd().getDbdName();
	}

	public DbdModel getDbdModel() {
		return dbdModel;
	}

	public String getImsName() {
		return jaxbSegment.getImsName();
	}

	/**
	 * A segment is physical when its DBD is not LOGICAL and it is not a virtual logical child.
	 */
	public boolean isPhysicalSegment() {
		if (dbdModel.getAccessType() != DBDConstants.LOGICAL
				&& !isVirtualLogicalChild()) {
			return true;
		}
		return false;
	}

	public boolean isLogicalSegment() {
		if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
			return true;
		}
		return false;
	}

	/**
	 * A logical child entry carrying an XDFLD marks this segment as a target of a secondary index.
	 */
	public boolean hasSecondaryIndexes() {
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if (fieldOrChildList != null) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if (fieldOrChildIter != null) {

				Object fieldOrChild;
				while (fieldOrChildIter.hasNext()) {
					fieldOrChild = (Object) fieldOrChildIter.next();
					if (fieldOrChild instanceof LogicalChildType) {
						LogicalChildType lChild = (LogicalChildType) fieldOrChild;
						if (lChild.getXdfld() != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public boolean isTargetForProcseq(String procseq) {
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if (fieldOrChildList != null) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if (fieldOrChildIter != null) {

				Object fieldOrChild;
				while (fieldOrChildIter.hasNext()) {
					fieldOrChild = (Object) fieldOrChildIter.next();
					if (fieldOrChild instanceof LogicalChildType) {
						LogicalChildType lChild = (LogicalChildType) fieldOrChild;
						if (lChild.getXdfld() != null) {
							// The DBD name is compared case-insensitively against procseq. Only
							// entries with an XDFLD are considered.
							if (lChild.getDbd().equalsIgnoreCase(procseq)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Searches the segments fields for a field that matches the given field's
	 * ims name or alias. If one is found, it is returned.
	 * 
	 * @param editedField
	 *            The field that needs to be compared against this segment's
	 *            existing fields.
	 * @param ignoreField
	 *            A field that should be ignored when searching for a duplicate.
	 *            If null, then no field should be ignored.
	 * @return The first field that is found on the segment with a matching ims
	 *         name or alias.
	 * @throws ModelException
	 */
	public FieldModel getUnmappedFieldWithDupImsNameOrAlias(
			FieldModel editedField, FieldModel ignoreField)
			throws ModelException {

		// Compares against the segment's common fields with overlay start values computed, in
		// stored order.
		Vector<FieldModel> fieldList = getFieldList(false, true);
		FieldModel retVal = getFieldWithDuplicateNameOrAlias(editedField,
				ignoreField, fieldList);

		return retVal;
	}

	public void checkMappedFieldWithDupImsNameOrAlias(FieldModel editedField,
			FieldModel ignoreField) throws ModelException,
			InvalidInputException {
		FieldModel existingField = null;
		Vector<FieldModel> fieldList = null;
		MappingModel mappingModel;
		MappingCaseModel caseModel;
		String editedImsName, existingImsName;
		String editedAlias, existingAlias;

		// Every case of every mapping is checked, and the first conflict found throws. Null
		// mappings and null cases are skipped.
		for (Iterator<MappingModel> iterator = this.getMappingList(); iterator
				.hasNext();) {
			mappingModel = iterator.next();
			if (mappingModel != null) {
				for (Iterator<MappingCaseModel> caseIterator = mappingModel
						.getMappingCases(); caseIterator.hasNext();) {
					caseModel = caseIterator.next();
					if (caseModel != null) {
						fieldList = caseModel.getFieldList(true);
						existingField = getFieldWithDuplicateNameOrAlias(
								editedField, ignoreField, fieldList);
						if (existingField != null) {
							editedImsName = editedField.getImsName();
							existingImsName = existingField.getImsName();

							// The IMS name is checked before the alias, so a field matching on
							// both reports the IMS name error. Null or empty values never count as
							// a match.
							if (editedImsName != null
									&& existingImsName != null
									&& !editedImsName.isEmpty()
									&& !existingImsName.isEmpty()
									&& editedImsName.equals(existingImsName)) {
								Object[] inserts = new Object[3];
								inserts[0] = existingField.getName();
								inserts[1] = mappingModel.getName();
								inserts[2] = caseModel.getName();
								String[] attrs = new String[] { "IMS_NAME" }; //$NON-NLS-1$
								throw new InvalidInputException(
										WorkbenchModelBundle.getError()
												.getString("EDIT_FIELD_WIZ_6A", //$NON-NLS-1$
														inserts), attrs);
							}

							editedAlias = editedField.getAlias();
							existingAlias = existingField.getAlias();

							if (editedAlias != null && existingAlias != null
									&& !editedAlias.isEmpty()
									&& !existingAlias.isEmpty()
									&& editedAlias.equals(existingAlias)) {
								Object[] inserts = new Object[3];
								inserts[0] = existingField.getName();
								inserts[1] = mappingModel.getName();
								inserts[2] = caseModel.getName();
								String[] attrs = new String[] { "ALIAS" }; //$NON-NLS-1$
								throw new InvalidInputException(
										WorkbenchModelBundle.getError()
												.getString("EDIT_FIELD_WIZ_5A", //$NON-NLS-1$
														inserts), attrs);
							}
						}
					}
				}
			}
		}
	
	}

	/**
	 * Searches the segments system related fields for a field that matches the
	 * given field's ims name or alias. If one is found, it is returned.
	 * 
	 * @param editedField
	 *            The field that needs to be compared against this segment's
	 *            existing fields.
	 * @param ignoreField
	 *            A field that should be ignored when searching for a duplicate.
	 *            If null, then no field should be ignored.
	 * @return The first field that is found on the segment with a matching ims
	 *         name or alias.
	 * @throws ModelException
	 */
	public FieldModel getSysRelFieldWithDupImsNameOrAlias(
			FieldModel editedField, FieldModel ignoreField)
			throws ModelException {

		// Only the system related fields are searched here.
		Vector<FieldModel> fieldList = getSysRelFieldList();
		FieldModel retVal = getFieldWithDuplicateNameOrAlias(editedField,
				ignoreField, fieldList);

		return retVal;
	}

	private FieldModel getFieldWithDuplicateNameOrAlias(
			FieldModel editedField, FieldModel ignoreField,
			Vector<FieldModel> fieldList) {

		FieldModel retVal = null;

		// A null list gives null, the same as finding no duplicate.
		if (fieldList != null) {
			for (int i = 0; i < fieldList.size(); i++) {
				FieldModel currField = fieldList.get(i);

				// If the current field should be ignored, continue to next
				// field
				if (currField == ignoreField) {
					continue;
				}

				// A match on IMS name is checked first and ends the search at the first hit. Null
				// or empty IMS names never match.
				String imsName = editedField.getImsName();
				if (imsName != null && !imsName.isEmpty()
						&& imsName.equals(currField.getImsName())) {
					retVal = currField;
					break;
				}

				// This second test compares the getName values of both fields.
				String alias = editedField.getName();
				if (alias != null && !alias.isEmpty()
						&& alias.equals(currField.getName())) {
					retVal = currField;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Searches the segment's fields for a field with the specified alias. If
	 * one is found, it is returned.
	 * 
	 * @param alias
	 *            The alias that should be compared against the segment's
	 *            existing fields
	 * @param ignoreField
	 *            A field that should be ignored when searching for a duplicate.
	 *            If null, then no field should be ignored.
	 * @return The first field that is found on the segment with a matching
	 *         alias.
	 * @throws ModelException
	 */

	public FieldModel getFieldWithDupAlias(String alias, FieldModel ignoreField)
			throws ModelException {
		FieldModel retVal = null;

		Vector<FieldModel> fieldList = getFieldList(false, true);
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = (FieldModel) fieldList.get(i);

			// If the current field should be ignored, continue to next
			// field
			if (currField == ignoreField) {
				continue;
			}

			// alias must not be null. Matching is exact and case-sensitive against each field's
			// name.
			if (alias.equals(currField.getName())) {
				retVal = currField;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Searches the segment's fields for a sequencing field other than the
	 * given one. If one cannot be found null is returned.
	 * 
	 * @param ignoreField
	 *            A field that should be ignored when searching.
	 * @return The model for the first other sequencing field found on the
	 *         segment, or null if no such field exists
	 * @throws ModelException
	 */
	public FieldModel getSecondSeqField(FieldModel ignoreField)
			throws ModelException {
		FieldModel retVal = null;

		Vector<FieldModel> fieldList = getFieldList(false, true);
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);

			// If the current field should be ignored, continue to next
			// field
			if (currField == ignoreField) {
				continue;
			}

			// Returns the first sequencing field in list order other than ignoreField.
			if (currField.isSeq()) {
				retVal = currField;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Searches the segment's fields for an existing sequencing field. If one
	 * cannot be found null is returned.
	 * 
	 * @return The model for the first sequencing field found on the segment, or
	 *         null if no sequencing field currently exists
	 * @throws ModelException
	 */
	public FieldModel getSeqField() throws ModelException {
		FieldModel retVal = null;

		Vector<FieldModel> fieldList = getFieldList(false, true);
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = (FieldModel) fieldList.get(i);

			if (currField.isSeq()) {
				retVal = currField;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Only HISAM, SHISAM, HDAM and HIDAM are checked. A segment counts as virtual only if it has a
	 * segment source and a parent has already been set, so before setParent this returns false.
	 */
	public boolean isVirtualLogicalChild() {
		boolean retVal = false;
		SegmentSourceType segmentSource = null;

		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.HDAM) {
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * A real logical child needs a logical parent element with a non-empty parent name. Other
	 * access types always give false.
	 */
	public boolean isRealLogicalChild() {
		LogicalParentType lParent = null;
		DBDConstants access = dbdModel.getAccessType();

		if (access == DBDConstants.HISAM) {
			lParent = jaxbSegment.getHisam().getLogicalParent();
		} else if (access == DBDConstants.SHISAM) {
			lParent = jaxbSegment.getShisam().getLogicalParent();
		} else if (access == DBDConstants.HDAM) {
			lParent = jaxbSegment.getHdam().getLogicalParent();
		} else if (access == DBDConstants.HIDAM) {
			lParent = jaxbSegment.getHidam().getLogicalParent();
		} else if (access == DBDConstants.PHDAM) {
			lParent = jaxbSegment.getPhdam().getLogicalParent();
		} else if (access == DBDConstants.PHIDAM) {
			lParent = jaxbSegment.getPhidam().getLogicalParent();
		}

		if (lParent != null && lParent.getParent() != null
				&& lParent.getParent().length() > 0) {
			return true;
		}
		return false;
	}

	public List<LogicalChildModel> getLogicalChildList() {
		return lChildList;
	}

	@Override
	public Vector<FieldModel> getFieldList(boolean ensureSeqFieldFirst,
			boolean overlayFieldsAdded) throws ModelException {

		Vector<FieldModel> clonedFieldList = null;

		// The cache is rebuilt only when it is null or empty, so a segment with no fields rebuilds
		// it on every call.
		if (commonFieldList == null || commonFieldList.isEmpty()) {
			// Start values are recomputed only when the list is actually rebuilt. A later call
			// with overlayFieldsAdded set does not refresh positions while the cache is populated.
			if (overlayFieldsAdded) {
				updateFieldStartValues();
			}
			buildFieldList();
		}

		// Return a clone so callers can reorder or remove entries without disturbing the cached
		// list. The clone is shallow, so the FieldModel objects themselves are still shared with
		// the cache.
		clonedFieldList = (Vector<FieldModel>) commonFieldList.clone();
		if (ensureSeqFieldFirst) {
			// Move the sequencing fields to the front of the list
			Vector<FieldModel> tempList = new Vector<FieldModel>(
					clonedFieldList.size());

			boolean seqFieldFound = false;
			// Scan from the start again after each removal, because removing shifts the indices.
			// addFieldInOrder places each sequencing field into tempList by its own ordering. For
			// example [A, S1, B, S2] leaves [A, B] here and tempList holding S1 and S2 in that
			// ordering.
			do {
				seqFieldFound = false;
				for (int i = 0; i < clonedFieldList.size(); i++) {
					FieldModel currField = clonedFieldList.get(i);
					if (currField.isSeq()) {
						seqFieldFound = true;
						clonedFieldList.remove(i);
						addFieldInOrder(tempList, currField);
						break;
					}
				}
			} while (seqFieldFound);
			// Insert the sequencing fields at positions 0..n-1 so they lead while the rest keep
			// their relative order. The example above becomes [S1, S2, A, B].
			for (int i = 0; i < tempList.size(); i++) {
				FieldModel currField = tempList.get(i);
				clonedFieldList.insertElementAt(currField, i);
			}
			return clonedFieldList;
		}
		return clonedFieldList;
	}

	public SegmentModel getLogicalSourceSegment() throws CoreException,
			ModelException {

		// The source segment is resolved once and cached. If the lookup returns null, the next
		// call tries again.
		if (hasSegmentSource() && logicalSourceSeg == null) {
			String dbName = getSegmentSourceDBName();
			String segName = getSegmentSourceSegName();
			logicalSourceSeg = getLogicalSourceSegment(dbName, segName);
		}
		return logicalSourceSeg;
	}

	public SegmentModel getLChildSourceSegment() throws CoreException,
			ModelException {

		if (hasConcatenatedSegmentSource() && lchildSourceSeg == null) {
			String lchildDbName = getLogicalChildSourceDBName();
			String lchildSegName = getLogicalChildSourceSegName();
			lchildSourceSeg = getLogicalSourceSegment(lchildDbName,
					lchildSegName);
		}
		return lchildSourceSeg;
	}

	public SegmentModel getTargetParentSourceSegment() throws CoreException,
			ModelException {

		if (hasConcatenatedSegmentSource() && targetParentSourceSeg == null) {
			String targetParentDbName = getTargetParentSourceDBName();
			String targetParentSegName = getTargetParentSourceSegName();
			targetParentSourceSeg = getLogicalSourceSegment(targetParentDbName,
					targetParentSegName);
		}
		return targetParentSourceSeg;
	}

	/**
	 * Returns whatever getSegment returns for segName in that DBD, which may be null.
	 */
	private SegmentModel getLogicalSourceSegment(String dbdName,
			String segName) throws CoreException, ModelException {

		SegmentModel retVal = null;

		// Each lookup unmarshals the named DBD from the project, so this costs a file load per
		// uncached call.
		DbdModel newDb = ProjectTreeFileHelper
				.unmarshalDbd(dbdName, projectName);

		retVal = newDb.getSegment(segName);

		return retVal;
	}

	public void changeFieldsToSysRelFields() {
		boolean sysrelFieldFound;
		// The iterator is recreated after every replacement, because changing the list while
		// iterating it would invalidate the iterator. The loop ends only once a full pass finds no
		// FieldType whose IMS name starts with /SX or /CK.
		do {
			sysrelFieldFound = false;
			Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild()
					.iterator();
			while (fieldIter.hasNext()) {
				Object fieldObj = fieldIter.next();
				if (!(fieldObj instanceof FieldType)) {
					continue;
				}
				FieldType currField = (FieldType) fieldObj;

				String imsName = currField.getImsName();
				if (imsName != null
						&& (imsName.startsWith("/SX") || imsName.startsWith("/CK"))) { //$NON-NLS-1$ //$NON-NLS-2$
					SysRelFieldType newField = new SysRelFieldType();
					newField.setImsName(currField.getImsName());
					newField.setName(currField.getName());
					Integer StartPos = currField.getStartPos();
					if (StartPos != null) {
						newField.setStartPos(StartPos);
					}
					Integer Bytes = currField.getBytes();
					if (Bytes != null) {
						newField.setBytes(Bytes);
					}
					newField.setRemarks(currField.getRemarks());
					// The replacement is appended at the end of the list, so converted fields move
					// behind all other entries.
					jaxbSegment.getFieldOrMappingOrLchild().add(newField);
					// remove(Object) drops the first entry equal to currField, after the new entry
					// has been added.
					jaxbSegment.getFieldOrMappingOrLchild().remove(currField);
					sysrelFieldFound = true;
					break;
				}
			}
		} while (sysrelFieldFound);
	}

	private void updateFieldStartValues() throws ModelException {

		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild()
				.iterator();
		List<FieldType> fieldTypeList = new ArrayList<FieldType>();
		while (fieldIter.hasNext()) {
			Object fieldObj = fieldIter.next();
			if (fieldObj instanceof FieldType) {
				fieldTypeList.add((FieldType) fieldObj);
			}
		}

		updateFieldStartValues(fieldTypeList, null, false);
	}

	public void clearStartInfo(String mapName, String caseName)
			throws ModelException {
		List<FieldType> fieldList;
		// mapName must not be null. COMMON_FIELDS selects the segment's own fields, and any other
		// value selects the fields of caseName.
		if (mapName.equals(ManageFieldsController.COMMON_FIELDS)) {
			fieldList = getTopLevelFieldTypes();
		} else {
			fieldList = getTopLevelFieldsForCase(caseName);
		}

		for (int i = 0; i < fieldList.size(); i++) {
			FieldType currField = fieldList.get(i);

			String currStartAfter = currField.getStartAfter();
			// At the top level, start information is cleared only for fields positioned with
			// startAfter. Their nested children are always cleared through the private overload.
			if (currStartAfter != null && !currStartAfter.isEmpty()) {
				currField.setStartPos(null);
				currField.setRelativeStart(null);
				currField.setStartAfter(null);
			}

			List<FieldType> children = currField.getField();
			if ((children != null) && (!children.isEmpty())) {
				clearStartInfo(children);
			}
		}
	}

	/**
	 * Clears start position, relative start and startAfter on every field at every depth, without
	 * condition.
	 */
	private void clearStartInfo(List<FieldType> fields) {
		for (int i = 0; i < fields.size(); i++) {
			FieldType currField = fields.get(i);
			currField.setStartPos(null);
			currField.setRelativeStart(null);
			currField.setStartAfter(null);

			List<FieldType> children = currField.getField();
			if ((children != null) && (!children.isEmpty())) {
				clearStartInfo(children);
			}
		}
	}
}
