/*
 * Edits one field of the segment clone held by a ManageFieldsController, working on a
 * FieldModelImpl that is either new (ADD) or a copy of an existing field (EDIT, MOVE), so the
 * clone itself stays untouched until performFinish. Wizard setters write straight into that copy
 * and set the edited flag; the map, case, parent and alias setters also send listeners the names
 * of the attributes they must refresh. Existing fields are looked up in, and removed from, the
 * container named at construction, while getFieldList, the reference checks and performFinish's
 * target follow the map and case chosen since. semanticCheck can fill an empty alias from the IMS
 * name, so what it changes is what performFinish later writes into the clone.
 */
package com.ibm.im.ims.workbench.controller.field;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.FieldModelImpl;
import com.ibm.im.ims.workbench.model.IFieldContainer;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller of the Add/Edit/Move Field wizard of a DBD segment. The field is edited on a copy
 * (a new field for ADD); performFinish puts it into the segment clone of the ManageFieldsController,
 * in the segment's own fields (ManageFieldsController.COMMON_FIELDS) or in a DFSMAP case.
 */
public class EditFieldController implements IModelChangeNotifier {

	/**
	 * Action types compared with equals; the constructor copies an existing field for anything but
	 * ADD, and performFinish treats anything other than ADD or EDIT as MOVE.
	 */
	public static final String ADD = "ADD"; //$NON-NLS-1$
	public static final String EDIT = "EDIT"; //$NON-NLS-1$
	public static final String MOVE = "MOVE"; //$NON-NLS-1$

	private final ManageFieldsController mfController;
	private final String actionType;
	/**
	 * Container the edited or moved fields come from; fixed at construction and used by findField,
	 * remove and the referrer scan.
	 */
	private final String origMapName;
	private final String origCaseName;
	/**
	 * Container the field goes into; starts equal to the original one and changes through
	 * setMapName and setCaseName.
	 */
	private String mapName;
	private String caseName;
	/** The field being edited (EDIT), or the first field being moved (MOVE); null for ADD. */
	private FieldModel origField;
	/**
	 * Set only by the MOVE constructor; null for ADD and EDIT.
	 */
	private String[] moveFieldNames;
	/**
	 * Working copy that every setter writes to; for MOVE it only carries the new position and
	 * parent.
	 */
	private final FieldModelImpl field;
	/**
	 * Name of the original field when the controller was built; stays null for ADD.
	 */
	private String originalAlias;
	/**
	 * Set by every mutating setter, directly or through changed(); never reset.
	 */
	private boolean edited = false;
	private final List<IModelChangeListener> listeners = new ArrayList<IModelChangeListener>();

	/**
	 * @param fieldName ADD: the field the new one follows (or null); EDIT: the field to edit
	 */
	public EditFieldController(String fieldName, String mapName, String caseName, ManageFieldsController mfController,
			String actionType) throws ModelException {
		this.mfController = mfController;
		this.actionType = actionType;
		// Current and original container start the same, so until the map or case is changed both
		// lookups use one field list.
		this.mapName = this.origMapName = mapName;
		this.caseName = this.origCaseName = caseName;
		if (ADD.equals(actionType)) {
			field = new FieldModelImpl();
			// A new field is bound to the clone, not to the segment being edited.
			field.setSegmentModel(mfController.getSegmentModelClone());
			if (fieldName != null) {
				// May return null when the name is not in the original container; the new field
				// still starts after that name but gets no parent.
				FieldModel after = findField(fieldName);
				// Adding after a subfield makes the new field a sibling: it follows that field and
				// inherits its parent.
				field.setStartAfter(fieldName);
				field.setStartAfterSelected(true);
				if (after != null && after.getParentField() != null) {
					field.setParentField(after.getParentField());
				}
			}
		} else {
			// fieldName must name a field of the original container, since the next lines
			// dereference what is found.
			origField = findField(fieldName);
			field = new FieldModelImpl((FieldModelImpl) origField);
			// The copy is given the original's parent object, so later identity checks against
			// parent fields compare like with like.
			field.setParentField(origField.getParentField());
			// Start-after mode is on only when the original has a non-empty start-after name;
			// otherwise its start position is used.
			field.setStartAfterSelected(origField.getStartAfter() != null && !origField.getStartAfter().isEmpty());
			originalAlias = origField.getName();
		}
		field.setIMSFieldSelected(field.isIMSField());
		// A new field starts as neither user-defined nor IMS-selected unless it is an IMS field;
		// an existing field is user-defined exactly when it is not an IMS field.
		field.setUserSelected(ADD.equals(actionType) ? false : !field.isIMSField());
	}

	/**
	 * MOVE: the named fields (the first one leads, the others follow it) move to the position,
	 * parent and container set on this controller.
	 */
	public EditFieldController(String[] fieldNames, String mapName, String caseName, ManageFieldsController mfController)
			throws ModelException {
		// Goes through the EDIT path with the first name, so the working copy starts from the
		// first moved field's position and parent.
		this(fieldNames[0], mapName, caseName, mfController, MOVE);
		this.moveFieldNames = fieldNames;
	}

	/**
	 * A null map or COMMON_FIELDS selects the segment's own fields; any other map selects the
	 * named case of that mapping in the clone.
	 */
	private IFieldContainer getContainer(String map, String cas) {
		SegmentModel segment = mfController.getSegmentModelClone();
		if (map == null || ManageFieldsController.COMMON_FIELDS.equals(map)) {
			return segment;
		}
		return segment.getMapping(map).getMappingCaseModel(cas);
	}

	/**
	 * First field with that name in the original container's full list, subfields included; null
	 * when none matches.
	 */
	private FieldModel findField(String name) throws ModelException {
		for (FieldModel candidate : mfController.getFreshFieldList(origMapName, origCaseName)) {
			if (candidate.getName().equals(name)) {
				return candidate;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ listeners

	public void addModelChangeListener(IModelChangeListener listener) {
		listeners.add(listener);
	}

	public void removeModelChangeListener(IModelChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners get one event listing all the attribute names; iterating a copy lets a listener
	 * add or remove listeners while being notified.
	 */
	private void changed(String... attrs) {
		edited = true;
		ModelChangeEvent event = new ModelChangeEvent(attrs);
		for (IModelChangeListener listener : new ArrayList<IModelChangeListener>(listeners)) {
			listener.handleModelChange(event);
		}
	}

	// ------------------------------------------------------------------ state

	public String getActionType() {
		return actionType;
	}

	public boolean hasBeenEdited() {
		return edited;
	}

	public boolean isReadOnly() {
		return mfController.isReadOnly();
	}

	public String getOriginalAlias() {
		return originalAlias;
	}

	public String getSegmentName() {
		return mfController.getSegmentModelClone().getName();
	}

	public DBDConstants getAccessType() {
		return mfController.getSegmentModelClone().getDbdModel().getAccessType();
	}

	public Iterator<MappingModel> getMappingList() {
		return mfController.getMappingList();
	}

	/** @return the fields of the container the field is in now */
	public List<FieldModel> getFieldList() throws ModelException {
		return mfController.getFreshFieldList(mapName, caseName);
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		// A null or unchanged map is ignored; a new map drops the parent, which belonged to the
		// old container, and also flags CASE_NAME because the case choices depend on the map.
		if (mapName != null && !mapName.equals(this.mapName)) {
			this.mapName = mapName;
			field.setParentField(null);
			changed("CASE_NAME", "PARENT", "REDEFINES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		// Unlike setMapName this keeps the parent object and only tells listeners to refresh
		// PARENT and REDEFINES.
		if (caseName != null && !caseName.equals(this.caseName)) {
			this.caseName = caseName;
			changed("PARENT", "REDEFINES"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public String getParentField() {
		// No parent is shown as an empty string.
		return field.getParentField() == null ? "" : field.getParentField().getName(); //$NON-NLS-1$
	}

	/**
	 * Null or empty means top level; the name is looked up in the current container, and if
	 * several fields share it the last one in the list is taken.
	 */
	public void setParentField(String parentName) throws ModelException {
		FieldModel parent = null;
		if (parentName != null && !parentName.isEmpty()) {
			for (FieldModel candidate : getFieldList()) {
				if (candidate.getName().equals(parentName)) {
					parent = candidate;
				}
			}
		}
		// Compared by identity, so choosing the same parent again fires nothing; a change updates
		// both the field and its field type.
		if (parent != field.getParentField()) {
			field.setParentField(parent);
			field.getFieldType().setParentField(parent == null ? null : parent.getName());
			changed("START", "REDEFINES"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * A parent must be a structure or array, and not the field itself or one of its subfields.
	 */
	public boolean isValidParent(FieldModel candidate) {
		// Only STRUCT and ARRAY fields can hold subfields.
		DBDConstants type = candidate.getAppDatatype();
		if (type != DBDConstants.STRUCT && type != DBDConstants.ARRAY) {
			return false;
		}
		// Walks from the candidate up through its ancestors; editing A, a candidate C under B
		// under A is rejected. For ADD there is no original field, so only the type test applies.
		for (FieldModel f = candidate; f != null; f = f.getParentField()) {
			if (origField != null && f.getName().equals(origField.getName())) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ attributes

	public String getName() {
		return field.getName();
	}

	public void setName(String alias) {
		// An empty alias is stored as null, which lets semanticCheck fill it from the IMS name.
		field.setName(alias.isEmpty() ? null : alias);
		changed("ALIAS"); //$NON-NLS-1$
	}

	public String getImsName() {
		return field.getImsName();
	}

	public void setImsName(String imsName) {
		field.setImsName(imsName.isEmpty() ? null : imsName);
		changed("IMS_NAME"); //$NON-NLS-1$
	}

	public boolean isUserSelected() {
		return field.isUserSelected();
	}

	public void setUserSelected(boolean user) {
		field.setUserSelected(user);
		// These setters mark the field edited but send no event.
		edited = true;
	}

	public void setIMSFieldSelected(boolean imsField) {
		field.setIMSFieldSelected(imsField);
		edited = true;
	}

	public boolean isStartAfterSelected() {
		return field.isStartAfterSelected();
	}

	public void setStartAfterSelected(boolean startAfter) {
		field.setStartAfterSelected(startAfter);
		edited = true;
	}

	public String getStartPos() {
		// Zero or negative positions are shown as an empty box.
		return field.getStartPos() > 0 ? String.valueOf(field.getStartPos()) : ""; //$NON-NLS-1$
	}

	public void setStartPos(String start) throws InvalidInputException {
		// Empty input gives 0; setting a position clears start-after, and setStartAfter zeroes the
		// position, so only one of the two is ever set from here.
		field.setStartPos(toInt(start, "START"));
		field.setStartAfter(""); //$NON-NLS-1$
		edited = true;
	}

	public String getStartAfter() {
		return field.getStartAfter();
	}

	public void setStartAfter(String startAfter) {
		field.setStartAfter(startAfter);
		field.setStartPos(0);
		edited = true;
	}

	public String getBytes() {
		return field.getBytes() > 0 ? String.valueOf(field.getBytes()) : ""; //$NON-NLS-1$
	}

	public String getMaxBytes() {
		return field.getMaxBytes() > 0 ? String.valueOf(field.getMaxBytes()) : ""; //$NON-NLS-1$
	}

	public void setBytes(String bytes) throws InvalidInputException {
		field.setBytes(toInt(bytes, "LENGTH")); //$NON-NLS-1$
		edited = true;
	}

	public String getRedefines() {
		return field.getRedefines();
	}

	public void setRedefines(String redefines) {
		// Optional text attributes store an empty choice as null.
		field.setRedefines(redefines == null || redefines.isEmpty() ? null : redefines);
		edited = true;
	}

	public String getDependsOn() {
		return field.getDependsOn();
	}

	public void setDependsOn(String dependsOn) {
		field.setDependsOn(dependsOn == null || dependsOn.isEmpty() ? null : dependsOn);
		edited = true;
	}

	/**
	 * @return the fields before this one in its container that an array can depend on: binary
	 *         integers and decimals without a scale
	 */
	public List<FieldModel> getDependsOnCandidates() throws ModelException {
		// Walks the current container in order and stops at the edited field, so only earlier
		// fields qualify; for ADD, or when the field is not in that list, every field is scanned.
		// With [A INT, B CHAR, C DECIMAL scale 2, D] while editing D the result is [A].
		List<FieldModel> candidates = new ArrayList<FieldModel>();
		for (FieldModel candidate : getFieldList()) {
			if (origField != null && candidate.getName().equals(origField.getName())) {
				break;
			}
			DBDConstants type = candidate.getAppDatatype();
			// A DECIMAL counts only with no scale or scale 0.
			boolean integer = type == DBDConstants.INT || type == DBDConstants.SHORT || type == DBDConstants.LONG
					|| type == DBDConstants.UINT || type == DBDConstants.USHORT || type == DBDConstants.ULONG
					|| type == DBDConstants.BYTE || type == DBDConstants.UBYTE
					|| (type == DBDConstants.DECIMAL && (candidate.getScale() == null || candidate.getScale() == 0));
			if (integer) {
				candidates.add(candidate);
			}
		}
		return candidates;
	}

	public boolean isDynamicArray() {
		// An array is dynamic when its size depends on another field.
		return field.getAppDatatype() == DBDConstants.ARRAY && field.getDependsOn() != null && !field.getDependsOn().isEmpty();
	}

	public Integer getMinOccurs() {
		return field.getMinOccurs();
	}

	public void setMinOccurs(String value) throws InvalidInputException {
		// Empty input clears the value to null, not to 0 as setBytes does.
		field.setMinOccurs(value.isEmpty() ? null : toInt(value, "MIN_OCCURS")); //$NON-NLS-1$
		edited = true;
	}

	public Integer getMaxOccurs() {
		return field.getMaxOccurs();
	}

	public void setMaxOccurs(String value) throws InvalidInputException {
		field.setMaxOccurs(value.isEmpty() ? null : toInt(value, "MAX_OCCURS")); //$NON-NLS-1$
		edited = true;
	}

	public DBDConstants getSeqType() {
		return field.getSeqType();
	}

	/**
	 * @param label the sequence choice as shown: empty, or starting with M or U
	 */
	public void setSequence(String label) {
		// The label must start with the toString of M or U followed by a space; any other label,
		// empty included, clears the sequence type.
		DBDConstants seq = null;
		if (label.startsWith(DBDConstants.M.toString() + " ")) { //$NON-NLS-1$
			seq = DBDConstants.M;
		} else if (label.startsWith(DBDConstants.U.toString() + " ")) { //$NON-NLS-1$
			seq = DBDConstants.U;
		}
		field.setSeqType(seq);
		edited = true;
	}

	public DBDConstants getImsDatatype() {
		return field.getImsDatatype();
	}

	public void setImsDatatype(DBDConstants type) {
		field.setImsDatatype(type);
		edited = true;
	}

	public DBDConstants getAppDatatype() {
		return field.getAppDatatype();
	}

	public void setAppDatatype(DBDConstants type) {
		field.setAppDatatype(type);
		edited = true;
	}

	public DBDConstants getPhysicalDataType() {
		return field.getPhysicalDataType();
	}

	public void setPhysicalDataType(DBDConstants type) {
		field.setPhysicalDataType(type);
		edited = true;
	}

	public void clearPhysicalDataType() {
		// Clearing the physical type can leave the marshaller with nothing, in which case
		// removeMarshallerIfEmpty drops it.
		field.setPhysicalDataType(null);
		field.removeMarshallerIfEmpty();
		edited = true;
	}

	public Integer getPrecision() {
		return field.getPrecision();
	}

	public void setPrecision(String precision) {
		field.setPrecision(precision);
		edited = true;
	}

	public Integer getScale() {
		return field.getScale();
	}

	public void setScale(String scale) {
		field.setScale(scale);
		edited = true;
	}

	public DBDConstants getIsSigned() {
		return field.getIsSigned();
	}

	public void setIsSigned(String isSigned) {
		field.setIsSigned(isSigned);
		edited = true;
	}

	public DBDConstants getPureDBCS() {
		return field.getIsDbcs();
	}

	public void setIsPureDBCS(String pureDbcs) {
		field.setIsDbcs(pureDbcs);
		edited = true;
	}

	public String getEncoding() {
		return field.getEncoding();
	}

	public void setEncoding(String encoding) {
		field.setEncoding(encoding == null || encoding.isEmpty() ? null : encoding);
		edited = true;
	}

	public String getPattern() {
		return field.getPattern();
	}

	public void setPattern(String pattern) {
		field.setPattern(pattern == null || pattern.isEmpty() ? null : pattern);
		edited = true;
	}

	public String getOverflow() {
		return field.getOverflow();
	}

	public String getUserTypeConverter() {
		return field.getUserTypeConverter();
	}

	public void setUserTypeConverer(String converter) {
		field.setUserTypeConverer(converter == null || converter.isEmpty() ? null : converter);
		edited = true;
	}

	public int getPropertyListSize() {
		return field.getPropertyListSize();
	}

	public String getPropertyName(int index) {
		return field.getPropertyName(index);
	}

	public String getPropertyValue(int index) {
		return field.getPropertyValue(index);
	}

	public void addNewProperty(String name, String value) {
		// Properties only append; replacing the list means removeAllProperties followed by one
		// call per pair.
		field.addNewProperty(name, value);
		edited = true;
	}

	public void removeAllProperties() {
		field.removeAllProperties();
		edited = true;
	}

	public String getRemarks() {
		return field.getRemarks();
	}

	public void setRemarks(String remarks) {
		field.setRemarks(remarks == null || remarks.isEmpty() ? null : remarks);
		edited = true;
	}

	// ------------------------------------------------------------------ checks

	private static int toInt(String value, String attr) throws InvalidInputException {
		// Null or empty gives 0 and surrounding blanks are trimmed, so " 12 " gives 12 while "1x"
		// raises an error naming attr and the value.
		if (value == null || value.isEmpty()) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[] { attr, value }), //$NON-NLS-1$
					new String[] { attr });
		}
	}

	/**
	 * @return why the attribute may not be changed, or null when it may: nothing changes on a read
	 *         only segment; a field defined in the DBD source stays an IMS field; a field that
	 *         other fields refer to keeps its alias, and one that an array depends on stays a
	 *         number without a scale
	 */
	public InvalidInputException validateAttrChangable(String attr, Object newValue) throws ModelException {
		// Errors here are returned rather than thrown; a read-only segment refuses every
		// attribute.
		if (isReadOnly()) {
			return new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR01"), //$NON-NLS-1$
					new String[] { attr });
		}
		// A new field has nothing referring to it yet, so every change is allowed.
		if (origField == null) {
			return null;
		}
		// A field that is an IMS field cannot be switched to user-defined.
		if ("USERDEFINED_FIELD".equals(attr) && origField.isIMSField()) { //$NON-NLS-1$
			return new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR02", //$NON-NLS-1$
					new Object[] { origField.getName() }), new String[] { "FIELD_TYPE" }, 1); //$NON-NLS-1$
		}
		String referrer = null;
		boolean dependedOn = false;
		// Scans the original container; a depends-on referrer always overrides a redefines one,
		// and a redefines referrer is kept only when none was found before it.
		for (FieldModel other : mfController.getFreshFieldList(origMapName, origCaseName)) {
			if (origField.getName().equals(other.getDependsOn())) {
				referrer = other.getName();
				dependedOn = true;
			} else if (origField.getName().equals(other.getRedefines()) && referrer == null) {
				referrer = other.getName();
			}
		}
		// Renaming is refused while any field redefines or depends on this one.
		if ("ALIAS".equals(attr) && referrer != null) { //$NON-NLS-1$
			return new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR03", //$NON-NLS-1$
					new Object[] { origField.getName(), referrer }), new String[] { "ALIAS" }, 1); //$NON-NLS-1$
		}
		if (dependedOn && ("APP_DATATYPE".equals(attr) || "SCALE".equals(attr))) { //$NON-NLS-1$ //$NON-NLS-2$
			// For a depended-on field, SCALE may only be empty or "0", and the data type must
			// match, case-insensitively, a signed or unsigned INT, SHORT, LONG or BYTE, or
			// DECIMAL; "uint" passes, "CHAR" fails.
			boolean allowed = "SCALE".equals(attr) ? (newValue == null || newValue.toString().isEmpty() || "0".equals(newValue)) //$NON-NLS-1$
					: newValue != null && newValue.toString().matches("(?i)(U?(INT|SHORT|LONG|BYTE))|DECIMAL"); //$NON-NLS-1$
			if (!allowed) {
				return new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR04", //$NON-NLS-1$
						new Object[] { origField.getName(), referrer }), new String[] { attr });
			}
		}
		return null;
	}

	/**
	 * Checks that the named attributes have a value: START (a start position or a field to follow),
	 * IMS_NAME (for an IMS field), ALIAS, LENGTH.
	 */
	public void validateRequiredFields(String[] attrs) throws InvalidInputException {
		// Attributes are checked in the given order and the first missing one is thrown; unknown
		// names pass.
		for (String attr : attrs) {
			boolean missing = false;
			if ("START".equals(attr)) { //$NON-NLS-1$
				// In start-after mode a field name is needed, otherwise a positive start position.
				missing = field.isStartAfterSelected() ? isEmpty(field.getStartAfter()) : field.getStartPos() <= 0;
			} else if ("IMS_NAME".equals(attr)) { //$NON-NLS-1$
				missing = field.isIMSFieldSelected() && isEmpty(field.getImsName());
			} else if ("ALIAS".equals(attr)) { //$NON-NLS-1$
				// An IMS name alone satisfies ALIAS, because semanticCheck copies it into an empty
				// alias.
				missing = isEmpty(field.getName()) && isEmpty(field.getImsName());
			} else if ("LENGTH".equals(attr)) { //$NON-NLS-1$
				missing = field.getBytes() <= 0;
			}
			if (missing) {
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR05", //$NON-NLS-1$
						new Object[] { attr }), new String[] { attr });
			}
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * Checks the field against the other fields of the segment: the name and IMS name are not used
	 * by another field, there is one sequence field at most, and a field it refers to exists.
	 */
	public void semanticCheck() throws InvalidInputException, ModelException {
		// A move changes only position, parent and container, so none of these checks apply.
		if (MOVE.equals(actionType)) {
			return;
		}
		SegmentModel segment = mfController.getSegmentModelClone();
		// This writes into the working copy, so the filled-in alias is what performFinish stores.
		if (isEmpty(field.getName()) && !isEmpty(field.getImsName())) {
			field.setName(field.getImsName());
		}
		FieldModel duplicate = segment.getFieldWithDupAlias(field.getName(), origField);
		// Finding the original field itself is not a clash.
		if (duplicate != null && (origField == null || duplicate != origField)) {
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR06", //$NON-NLS-1$
					new Object[] { field.getName() }), new String[] { "ALIAS" }); //$NON-NLS-1$
		}
		if (field.isIMSFieldSelected() && !isEmpty(field.getImsName())) {
			// IMS-name clashes are looked for only among the segment's own fields; inside a case
			// dupIms stays null.
			FieldModel dupIms = ManageFieldsController.COMMON_FIELDS.equals(mapName)
					? segment.getUnmappedFieldWithDupImsNameOrAlias(field, origField) : null;
			if (dupIms != null) {
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR06", //$NON-NLS-1$
						new Object[] { field.getImsName() }), new String[] { "IMS_NAME" }); //$NON-NLS-1$
			}
		}
		// The single-sequence-field rule is applied only to the segment's own fields.
		if (field.getSeqType() != null && segment.getSecondSeqField(origField) != null
				&& ManageFieldsController.COMMON_FIELDS.equals(mapName)) {
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR07", //$NON-NLS-1$
					new Object[] { segment.getSecondSeqField(origField).getName() }), new String[] { "SEQUENCE" }); //$NON-NLS-1$
		}
		// The start-after name counts only in start-after mode; refAttrs pairs each reference by
		// index with the input to blame.
		String[] refs = { field.getRedefines(), field.getDependsOn(),
				field.isStartAfterSelected() ? field.getStartAfter() : null };
		String[] refAttrs = { "REDEFINES", "DEPENDSON", "START" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < refs.length; i++) {
			String ref = refs[i];
			// A reference equal to the NONE constant's text means no field and is not looked up.
			if (!isEmpty(ref) && !ref.equals(DBDConstants.NONE.toString())) {
				boolean found = false;
				// Names must exist in the current container, not the original one.
				for (FieldModel candidate : getFieldList()) {
					found |= candidate.getName().equals(ref);
				}
				if (!found) {
					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDITFIELD_CNTRL_ERR08", //$NON-NLS-1$
							new Object[] { ref }), new String[] { refAttrs[i] });
				}
			}
		}
	}

	/**
	 * Puts the added, edited or moved field(s) into the segment clone of the ManageFieldsController.
	 */
	public void performFinish() throws ModelException {
		SegmentModel segment = mfController.getSegmentModelClone();
		if (ADD.equals(actionType)) {
			getContainer(mapName, caseName).addField(field);
		} else if (EDIT.equals(actionType)) {
			// A null case counts as the same case; for example, editing a common field without
			// changing the map stays in the same container.
			boolean sameContainer = mapName.equals(origMapName) && (caseName == null || caseName.equals(origCaseName));
			// A top-level field that stays put is replaced in place, keeping its slot; any change
			// of container or parent removes it from the old container and adds it, subfields
			// included, to the new one.
			if (sameContainer && origField.getParentField() == null && field.getParentField() == null) {
				if (ManageFieldsController.COMMON_FIELDS.equals(mapName)) {
					segment.replaceTopLevelField(origField, field);
				} else {
					segment.replaceTopLevelMapField(origField, field, mapName, caseName);
				}
			} else {
				remove(origField);
				getContainer(mapName, caseName).addFieldWithIntactSubtree(field);
			}
		} else {
			// MOVE: the first field takes the new position; the ones after it keep following it.
			List<FieldModel> moved = new ArrayList<FieldModel>();
			// Each name is looked up in the original container, and all fields are removed before
			// any is re-added.
			for (String name : moveFieldNames) {
				moved.add(findField(name));
			}
			for (FieldModel f : moved) {
				remove(f);
			}
			FieldModel first = moved.get(0);
			// Only the first field takes the new start position or start-after name from the
			// working copy.
			FieldModel oldParent = first.getParentField();
			first.setStartAfter(field.getStartAfter());
			first.setStartPos(field.getStartPos());
			for (FieldModel f : moved) {
				// Only fields that were siblings of the first one get the new parent; subfields of
				// a moved field keep their own parent.
				if (f.getParentField() == oldParent) {
					f.setParentField(field.getParentField());
				}
			}
			IFieldContainer target = getContainer(mapName, caseName);
			// Fields are added in the order of moveFieldNames, the leading field first.
			for (FieldModel f : moved) {
				target.addField(f);
			}
		}
		// Called after every action type, once the clone's fields have changed.
		segment.clearFieldList();
	}

	private void remove(FieldModel f) {
		// Removal always uses the container the field came from, whatever target was chosen.
		if (ManageFieldsController.COMMON_FIELDS.equals(origMapName)) {
			mfController.getSegmentModelClone().removeField(f);
		} else {
			mfController.getSegmentModelClone().removeField(f, origMapName, origCaseName);
		}
	}
}
