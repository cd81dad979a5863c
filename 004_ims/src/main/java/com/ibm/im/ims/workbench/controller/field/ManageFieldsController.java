package com.ibm.im.ims.workbench.controller.field;

import com.ibm.im.ims.workbench.controller.editor.ResourceEditorController;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Controller of the Manage Fields wizard of a DBD segment. The fields of the segment (the common
 * fields) and of its DFSMAP cases are edited on a clone of the segment; performFinish copies the
 * clone's fields, mappings and length back into the segment.
 */
public class ManageFieldsController {

	/** The "map name" that selects the segment's own fields rather than the fields of a case. */
	public static final String COMMON_FIELDS = "COMMON_FIELDS"; //$NON-NLS-1$

	private SegmentModel origSegmentModel;
	private SegmentModel clonedSegmentModel;
	private ResourceEditorController reController;
	private boolean isReadOnly;

	public ManageFieldsController(SegmentModel segmentModel, ResourceEditorController reController, boolean isReadOnly)
			throws ModelException {
		this.origSegmentModel = segmentModel;
		this.clonedSegmentModel = new SegmentModel(segmentModel);
		this.reController = reController;
		this.isReadOnly = isReadOnly;
	}

	public SegmentModel getSegmentModelClone() {
		return clonedSegmentModel;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public Iterator<MappingModel> getMappingList() {
		return clonedSegmentModel.getMappingList();
	}

	/**
	 * @return all fields (subfields too) of the segment, or of the named case of the named mapping
	 */
	public Vector<FieldModel> getFreshFieldList(String mapName, String caseName) throws ModelException {
		if (COMMON_FIELDS.equals(mapName)) {
			return clonedSegmentModel.getFieldList(false, true);
		}
		return getCase(mapName, caseName).getFieldList(true);
	}

	/**
	 * @return the top-level fields of the segment (no case named), or of the named case of the named mapping
	 */
	public Vector<FieldModel> getTopLevelFieldList(String mapName, String caseName) throws ModelException {
		if (COMMON_FIELDS.equals(mapName) || caseName == null) {
			return clonedSegmentModel.getTopLevelFieldList(false, true);
		}
		return getCase(mapName, caseName).getTopLevelFieldList();
	}

	/**
	 * Removes the fields with the given names (aliases) from the clone.
	 */
	public void removeField(String[] fieldNames, String mapName, String caseName) throws ModelException {
		for (FieldModel field : getFields(fieldNames, mapName, caseName)) {
			if (COMMON_FIELDS.equals(mapName)) {
				clonedSegmentModel.removeField(field);
			} else {
				clonedSegmentModel.removeField(field, mapName, caseName);
			}
		}
	}

	/**
	 * Checks that the named fields can be removed, or moved (action "MOVE"): each must exist, and
	 * no field that stays behind may redefine, depend on or start after one of them.
	 */
	public void validateMoveOrRemoveFieldsSelection(String[] fieldNames, String mapName, String caseName, String action)
			throws InvalidInputException, ModelException {
		List<FieldModel> selected = getFields(fieldNames, mapName, caseName);
		List<String> names = new ArrayList<String>();
		for (FieldModel field : selected) {
			names.add(field.getName());
		}
		// A moved field takes the fields that start after it along (addStartAfterFields).
		boolean moving = "MOVE".equals(action); //$NON-NLS-1$
		for (FieldModel other : getFreshFieldList(mapName, caseName)) {
			if (names.contains(other.getName()) || isInside(other, names)) {
				continue;
			}
			String ref = null;
			if (names.contains(other.getRedefines())) {
				ref = other.getRedefines();
			} else if (names.contains(other.getDependsOn())) {
				ref = other.getDependsOn();
			} else if (!moving && names.contains(other.getStartAfter())) {
				ref = other.getStartAfter();
			}
			if (ref != null) {
				Object[] inserts = { ref, other.getName() };
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("MANAGEFIELDS_CNTRL_ERR0R02", inserts), //$NON-NLS-1$
						InvalidInputException.ERROR);
			}
		}
	}

	/**
	 * @return the given field names followed by the names of the fields positioned (directly or
	 *         in a chain) after one of them, which move with them
	 */
	public String[] addStartAfterFields(String[] fieldNames, String mapName, String caseName) throws ModelException {
		List<String> names = new ArrayList<String>();
		for (String name : fieldNames) {
			names.add(name);
		}
		List<FieldModel> fields = getTopLevelFieldList(mapName, caseName);
		boolean added = true;
		while (added) {
			added = false;
			for (FieldModel field : fields) {
				if (!names.contains(field.getName()) && names.contains(field.getStartAfter())) {
					names.add(field.getName());
					added = true;
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Checks the fields of the table: every STRUCT or ARRAY field has subfields (error), and no
	 * field ends beyond the segment's length (error code INFORMATION: the segment may be made
	 * longer).
	 */
	public void semanticCheck(List<FieldModel> allFields) throws InvalidInputException, ModelException {
		int segmentLength = clonedSegmentModel.getMaxBytes();
		for (FieldModel field : allFields) {
			DBDConstants appDatatype = field.getAppDatatype();
			if ((appDatatype == DBDConstants.STRUCT || appDatatype == DBDConstants.ARRAY) && !field.hasSubFields()) {
				Object[] inserts = { field.getName() };
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("MANAGEFIELDS_CNTRL_ERR0R01", inserts), //$NON-NLS-1$
						InvalidInputException.ERROR);
			}
		}
		for (FieldModel field : allFields) {
			int bytes = field.getMaxBytes() > 0 ? field.getMaxBytes() : field.getBytes();
			if (field.getParentField() == null && field.getStartPos() > 0 && field.getStartPos() + bytes - 1 > segmentLength) {
				Object[] inserts = { field.getName(), Integer.valueOf(segmentLength) };
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("MANAGEFIELDS_CNTRL_ERR0R03", inserts), //$NON-NLS-1$
						InvalidInputException.INFORMATION);
			}
		}
	}

	/**
	 * Copies the clone's fields, mappings and length into the segment.
	 */
	public void performFinish() throws ModelException {
		origSegmentModel.removeAllFields();
		for (FieldModel field : clonedSegmentModel.getTopLevelFieldList(false, false)) {
			origSegmentModel.addFieldWithIntactSubtree(field);
		}
		for (FieldModel field : clonedSegmentModel.getSysRelFieldList()) {
			origSegmentModel.addField(field);
		}
		origSegmentModel.clearMappingList();
		Iterator<MappingModel> mappings = clonedSegmentModel.getMappingList();
		while (mappings.hasNext()) {
			origSegmentModel.addNewMappingModel(mappings.next());
		}
		origSegmentModel.setMaxBytes(clonedSegmentModel.getMaxBytes());
		origSegmentModel.clearFieldList();
		if (reController != null) {
			reController.setSegmentMetadataChanged(true);
		}
	}

	private MappingCaseModel getCase(String mapName, String caseName) {
		return clonedSegmentModel.getMapping(mapName).getMappingCaseModel(caseName);
	}

	private List<FieldModel> getFields(String[] fieldNames, String mapName, String caseName) throws ModelException {
		Vector<FieldModel> all = getFreshFieldList(mapName, caseName);
		List<FieldModel> fields = new ArrayList<FieldModel>();
		for (String name : fieldNames) {
			for (FieldModel field : all) {
				if (field.getName().equals(name)) {
					fields.add(field);
					break;
				}
			}
		}
		return fields;
	}

	private static boolean isInside(FieldModel field, List<String> names) {
		for (FieldModel parent = field.getParentField(); parent != null; parent = parent.getParentField()) {
			if (names.contains(parent.getName())) {
				return true;
			}
		}
		return false;
	}
}
