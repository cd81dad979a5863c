package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.transaction.controller.datastructure.DBDConstants;
import com.ibm.im.ims.transaction.model.utilities.ModelException;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructuresFolder;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.model.TranMessagesFolder;
import com.ibm.im.ims.workbench.transaction.model.TranModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentsFolder;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ManageFieldsController {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 0000-XXX (C) " + //$NON-NLS-1$
			"Copyright Example Vendor 2017. All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private List<List<FieldModel>> redefinesGrpList;

	/**
	 * Datatypes that are eligible to be involved in depends on when a field is an
	 * ARRAY.
	 */
	private static List<String> dependOnFieldDatatypes = Arrays.asList(DBDConstants.DECIMAL.toString(), DBDConstants.BYTE.toString(),
			DBDConstants.UBYTE.toString(), DBDConstants.SHORT.toString(), DBDConstants.USHORT.toString(), DBDConstants.INT.toString(),
			DBDConstants.UINT.toString(), DBDConstants.LONG.toString(), DBDConstants.ULONG.toString(), DBDConstants.PACKEDDECIMAL.toString(),
			DBDConstants.ZONEDDECIMAL.toString());

	private TranModel clonedInvisibleRoot;

	private boolean hasBeenEdited = false;

	private FieldModel origFieldBeingEdited;

	public ManageFieldsController(TranEditorController teController) throws MessageWalkerException {
		clonedInvisibleRoot = teController.getClonedTran();
	}

	public TranMessageModel getMsgNodeByName(String msgName) {
		TranMessageModel retVal = null;
		// Input messages are searched before output messages, so if a name exists in both, the
		// input message wins. The result is null when the name is in neither.
		List<TranMessageModel> msgNodes = getMessageNodes(0);
		for (TranMessageModel msgNode : msgNodes) {
			if (msgNode.getMessage().getName().equals(msgName)) {
				retVal = msgNode;
				break;
			}
		}

		if (retVal == null) {
			msgNodes = getMessageNodes(1);
			for (TranMessageModel msgNode : msgNodes) {
				if (msgNode.getMessage().getName().equals(msgName)) {
					retVal = msgNode;
					break;
				}
			}
		}

		return retVal;
	}

	public TranMessageModel getMsgNodeById(int msgId) {
		TranMessageModel retVal = null;
		List<TranMessageModel> msgNodes = getMessageNodes(0);
		for (TranMessageModel msgNode : msgNodes) {
			if (msgNode.getMessage().getId().intValue() == msgId) {
				retVal = msgNode;
				break;
			}
		}

		if (retVal == null) {
			msgNodes = getMessageNodes(1);
			for (TranMessageModel msgNode : msgNodes) {
				if (msgNode.getMessage().getId().intValue() == msgId) {
					retVal = msgNode;
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 * Returns the list of message nodes based on the direction specification.
	 *
	 * @param msgDirection - the direction (In or Out)
	 * @return - List<TranMessageModel> - the list of message models
	 */
	public List<TranMessageModel> getMessageNodes(int msgDirection) {
		TranMessagesFolder msgFolder = getMessageFolder(msgDirection);
		TranTreeObject[] msgs = msgFolder.getChildren();
		ArrayList<TranMessageModel> retVal = new ArrayList<TranMessageModel>(msgs.length);
		for (TranTreeObject tranTreeObject : msgs) {
			retVal.add((TranMessageModel) tranTreeObject);
		}

		return retVal;
	}

	/**
	 * Gets the message folder for the supplied direction.
	 *
	 * @param msgDirection the index of the folder below the root
	 * @return TranMessagesFolder - the folder to return
	 */
	public TranMessagesFolder getMessageFolder(int msgDirection) {

		TranTreeObject[] children = getClonedInvisibleRoot().getChildren();

		// Folder 0 holds the input messages and folder 1 the output messages. Any other index
		// throws ArrayIndexOutOfBoundsException.
		return (TranMessagesFolder) children[msgDirection];
	}

	public TranModel getClonedInvisibleRoot() {
		return clonedInvisibleRoot;
	}

	public List<TranDataStructureModel> getDataStructureNodes(TranMessageModel msgNode, int segId) {

		TranSegmentsFolder segFolder = (TranSegmentsFolder) (msgNode.getChildren())[0];
		// segId is 1-based here, so 1 selects the first segment. getDataStructureModel adds 1 to
		// its 0-based index before calling this.
		TranSegmentModel segNode = (TranSegmentModel) (segFolder.getChildren())[segId - 1];
		TranDataStructuresFolder dsFolder = (TranDataStructuresFolder) (segNode.getChildren()[0]);
		TranTreeObject[] dsArray = dsFolder.getChildren();
		List<TranDataStructureModel> dsNodes = new ArrayList<TranDataStructureModel>();
		for (int i = 0; i < dsArray.length; i++) {
			dsNodes.add((TranDataStructureModel) dsArray[i]);
		}
		return dsNodes;
	}

	/**
	 * Retrieves the specified TranDataStructureModel.
	 *
	 * @param msgNode Message
	 * @param segId 0-Based Segment
	 * @param dsName name of the Datastructure
	 * @return the Datastructure model
	 */
	public TranDataStructureModel getDataStructureModel(TranMessageModel msgNode, int segId, String dsName) {
		TranDataStructureModel retVal = null;
		List<TranDataStructureModel> dsNodes = getDataStructureNodes(msgNode, (segId + 1));
		for (int i = 0; i < dsNodes.size(); i++) {
			TranDataStructureModel ds = dsNodes.get(i);
			if (ds.getName().equals(dsName)) {
				retVal = ds;
				break;
			}
		}

		return retVal;
	}

	public List<TranSegmentModel> getSegmentNodes(TranMessageModel msgNode) {
		TranSegmentsFolder segFolder = (TranSegmentsFolder) (msgNode.getChildren())[0];
		TranTreeObject[] segArray = segFolder.getChildren();
		List<TranSegmentModel> segNodes = new ArrayList<TranSegmentModel>();
		for (int i = 0; i < segArray.length; i++) {
			segNodes.add((TranSegmentModel) segArray[i]);
		}
		return segNodes;
	}

	public TranSegmentModel getSegmentNode(TranMessageModel msgNode, int segmentNumber) {
		TranSegmentsFolder segFolder = (TranSegmentsFolder) (msgNode.getChildren())[0];
		TranTreeObject[] segArray = segFolder.getChildren();
		// segmentNumber is 1-based, so 0 throws ArrayIndexOutOfBoundsException.
		return (TranSegmentModel) segArray[segmentNumber - 1];
	}

	public TranSegmentModel getSegmentNode(String messageName, int segmentNumber) {
		TranMessageModel messageModel = getMsgNodeByName(messageName);
		// If no message has this name, messageModel is null and getSegmentNode throws
		// NullPointerException.
		return getSegmentNode(messageModel, segmentNumber);
	}

	public TranSegmentModel getSegmentNode(int messageId, int segmentId) {
		TranMessageModel messageModel = getMsgNodeById(messageId);
		return getSegmentNode(messageModel, segmentId);
	}

	public void removeFieldsFromClone(String[] selectedFields) {
		clonedInvisibleRoot.removeFields(selectedFields);
		hasBeenEdited = true;
	}

	/**
	 * Validate the input for remove.
	 *
	 * <p>
	 * Does the necessary validation checks to make sure that remove can proceed and
	 * if so, remove the relevant fields from the clone
	 *
	 * @param selectedFields array of aliases of fields to remove
	 * @param messageName name of the message containing the segment
	 * @param segmentNumber number of the segment
	 * @return name of the first field that cannot be removed, or null if the
	 *         fields were removed
	 */
	public String validateAndRemove(String[] selectedFields, String messageName, int segmentNumber) throws ModelException {
		String retVal = null;

		TranSegmentModel segment = getSegmentNode(messageName, segmentNumber);

		FieldModel fieldModel = null;
		// A field that is not found in the segment is not validated, but it is still dropped from
		// the cached redefine groups when the selection is removed.
		for (int i = 0; i < selectedFields.length; i++) {
			fieldModel = getFieldModel(messageName, segmentNumber, selectedFields[i]);
			if (fieldModel != null) {
				// The check uses the cached redefine groups, so it reflects the segment as it was
				// when the groups were first built, minus the names of fields removed since.
				InvalidInputException iie = validateFieldIsNotRedefined(selectedFields, fieldModel, segment);
				if (iie != null) {
					retVal = fieldModel.getName();
					break;
				}
			}
		}

		// Fields are removed from the clone and from the redefine groups only when no selected
		// field failed the redefine-group check. If any field fails, the method returns that
		// field's name and nothing is removed.
		if (retVal == null) {
			for (String selectedField : selectedFields) {
				removeFromRedefineGroups(selectedField);
			}
			removeFieldsFromClone(selectedFields);
		}

		return retVal;
	}

	public void removeFromRedefineGroups(String fieldName) {
		if (redefinesGrpList != null) {
			for (int i = 0; i < redefinesGrpList.size(); i++) {
				List<FieldModel> redefineGroup = redefinesGrpList.get(i);
				if (redefineGroup != null) {
					FieldModel redefinedField = null;
					// This removes from the list while looping by index, so the element after a
					// removed field moves into slot j and is skipped on this pass.
					for (int j = 0; j < redefineGroup.size(); j++) {
						redefinedField = redefineGroup.get(j);
						if (fieldName.equals(redefinedField.getName())) {
							redefineGroup.remove(redefinedField);
						}
					}
				}
			}
		}
	}

	public InvalidInputException validateDependsOn(FieldModel clonedFieldModel, EditFieldController efController, Object newValue,
			TranSegmentModel segmentModel) throws ModelException {
		InvalidInputException retVal = null;

		// The data type is rejected only if some other field in the segment already depends on
		// this field. A type that cannot be depended on is allowed while nothing depends on the
		// field.
		if (canFieldBeDependedOn(clonedFieldModel, DBDConstants.fromValue((String) newValue)) == false) {
			String dependsOnField = getDependsOnField(clonedFieldModel, segmentModel);
			if (dependsOnField != null) {
				Object[] inserts = new Object[2];
				inserts[0] = clonedFieldModel.getName();
				inserts[1] = dependsOnField;
				retVal = new InvalidInputException(TranMessages.getError().getString("EDIT_FIELD_WIZ_25", inserts)); //$NON-NLS-1$
			}
		}

		return retVal;
	}

	public InvalidInputException validateDependsOnAndAppDataType(FieldModel clonedFieldModel, Object newValue, TranSegmentModel segmentModel)
			throws ModelException {
		InvalidInputException retVal = null;

		// newValue must be a String holding an integer. Otherwise Integer.valueOf throws
		// NumberFormatException.
		Integer scale = Integer.valueOf((String) newValue);
		if (canFieldBeDependedOn(scale, clonedFieldModel.getAppDatatype()) == false) {
			String dependsOnField = getDependsOnField(clonedFieldModel, segmentModel);
			if (dependsOnField != null) {
				Object[] inserts = new Object[2];
				inserts[0] = clonedFieldModel.getName();
				inserts[1] = dependsOnField;
				retVal = new InvalidInputException(TranMessages.getError().getString("EDIT_FIELD_WIZ_25", inserts)); //$NON-NLS-1$
			}
		}

		return retVal;
	}

	/**
	 * Checks if the input field have any issue with selected field Datatype.
	 *
	 * @param currentFldModel the field model.
	 * @throws InvalidInputException any input error for Field Datatype is found.
	 *
	 */
	public void validateDependson(FieldModel currentFldModel) throws InvalidInputException {
		DBDConstants adt = currentFldModel.getAppDatatype();
		if (adt == DBDConstants.ARRAY) {
			String dependsOnStr = currentFldModel.getDependsOn();
			if (dependsOnStr != null && (!dependsOnStr.isEmpty())) {
				if (isRedefiningFld(currentFldModel)) {
					String[] attrs = { "DEPENDSON" }; //$NON-NLS-1$
					throw new InvalidInputException(TranMessages.getError().getString("EDIT_FIELD_WIZ_19"), attrs); //$NON-NLS-1$
				}

			}
		}
	}

	/**
	 * Checks if the currentFldModel is a redefining field.
	 *
	 * @param currentFldModel current field model.
	 * @return true if currentFldModel is a redefining field.
	 */
	private boolean isRedefiningFld(final FieldModel currentFldModel) {
		if (currentFldModel != null) {
			if (currentFldModel.getRedefines() != null) {
				return true;
			} else {
				// This walks up the parent chain, so an ARRAY nested anywhere under a redefining
				// field counts as redefining. It stops at a field with no parent.
				FieldModel parentFldModel = currentFldModel.getParentField();
				if (isRedefiningFld(parentFldModel)) {
					return true;
				}

			}
		}
		return false;
	}

	public static boolean canFieldBeDependedOn(FieldModel fieldModel, DBDConstants dataType) {
		boolean retVal = dependOnFieldDatatypes.contains(dataType.name());
		Integer scale = fieldModel.getScale();
		// A DECIMAL field can be depended on only when its scale is exactly 0. A scale of null or
		// 2 rules it out, and so does a negative scale. For example, DECIMAL with scale 0 is
		// allowed, but DECIMAL with scale 2 is not. Every other type in dependOnFieldDatatypes is
		// allowed at any scale.
		if ((retVal == true) && dataType.equals(DBDConstants.DECIMAL) && (scale == null || scale > 0)) {
			retVal = false;
		}

		return retVal;
	}

	// If new scale is valid for decimal type
	public static boolean canFieldBeDependedOn(Integer scale, DBDConstants dataType) {
		boolean retVal = dependOnFieldDatatypes.contains(dataType.name());
		if ((retVal == true) && dataType.equals(DBDConstants.DECIMAL) && (scale == null || scale > 0)) {
			retVal = false;
		}

		return retVal;
	}

	public String getOriginalFieldImsName() {
		String retVal = null;
		if (origFieldBeingEdited != null) {
			retVal = origFieldBeingEdited.getOriginalName();
		}
		return retVal;
	}

	private String getDependsOnField(FieldModel fieldModel, TranSegmentModel segmentModel) throws ModelException {
		String retVal = null;
		ArrayList<FieldModel> fieldList = getFreshFieldList(segmentModel);
		if (fieldList != null) {
			String fieldName = fieldModel.getName();
			Iterator<FieldModel> iter = fieldList.iterator();
			while (iter.hasNext()) {
				FieldModel currentField = iter.next();
				String currentFieldName = currentField.getName();
				String currentDependsOn = currentField.getDependsOn();
				// A field is skipped when its own depends-on points to itself, and only the first
				// dependent found is reported.
				if (!currentFieldName.equals(fieldName)) {
					if (currentDependsOn != null) {
						if (currentDependsOn.equals(fieldName)) {
							retVal = currentFieldName;
							break;
						}
					}
				}
			}

		}

		return retVal;
	}

	public ArrayList<FieldModel> getFreshFieldList(String messageName, int segmentNumber) throws ModelException {
		TranMessageModel messageNode = getMsgNodeByName(messageName);
		TranSegmentModel segmentModel = getSegmentNode(messageNode, segmentNumber);
		return getFreshFieldList(segmentModel);
	}

	/**
	 * Gets a fresh field list from the model for the specified segment model.
	 *
	 * <p>
	 * Doing this makes sure that any updates due to size changes and things like
	 * that are accounted for.
	 *
	 * @param segmentModel Segment model to get Field List for.
	 * @return Field List for specified segment model.
	 */
	public ArrayList<FieldModel> getFreshFieldList(TranSegmentModel segmentModel) throws ModelException {
		Vector<FieldModel> retVal = new Vector<FieldModel>();
		// The Vector comes from the segment model and is copied into a new ArrayList, so changes
		// to the returned list do not change the model's Vector.
		retVal = segmentModel.getFieldList();
		return new ArrayList<FieldModel>(retVal);
	}

	public DBDConstants getOriginalDataType(String messageName, int segmentNumber, String fieldName) throws ModelException {
		return getFieldModel(messageName, segmentNumber, fieldName).getPhysicalDataType();
	}

	public FieldModel getFieldCloneForEdit(String messageName, int segmentNumber, String fieldName, int selectionIndex) throws ModelException {

		TranSegmentModel segmentModel = getSegmentNode(messageName, segmentNumber);
		ArrayList<FieldModel> fieldModels = getFreshFieldList(segmentModel);
		// size() is never negative, so this test always passes. An empty list or an out-of-range
		// selectionIndex throws IndexOutOfBoundsException.
		if (fieldModels.size() >= 0) {
			origFieldBeingEdited = fieldModels.get(selectionIndex);
		}
		// The caller edits a copy made by the FieldModel copy constructor; origFieldBeingEdited is
		// kept so that replaceOrigFieldWithClone can later swap the copy in.
		return new FieldModel(origFieldBeingEdited);
	}

	public void replaceOrigFieldWithClone(String messageName, int segmentNumber, FieldModel clonedFieldModel) throws ModelException {
		TranSegmentModel segmentModel = getSegmentNode(messageName, segmentNumber);
		FieldModel parentField = clonedFieldModel.getParentField();
		// A top-level field is replaced in place. A child field is added and the original removed,
		// and the original is removed in both cases. origFieldBeingEdited must have been set by
		// getFieldCloneForEdit, because createNewFieldModelForAdd sets it to null.
		if (parentField == null) {
			segmentModel.replaceTopLevelField(origFieldBeingEdited, clonedFieldModel);
		} else {
			segmentModel.addField(clonedFieldModel);
		}

		segmentModel.removeField(origFieldBeingEdited);
		hasBeenEdited = true;
	}

	public void removeFieldFromClonedSegmentModel(String messageName, int segmentNumber, FieldModel removeField) {
		TranSegmentModel segmentModel = getSegmentNode(messageName, segmentNumber);
		segmentModel.removeField(removeField);
	}

	public FieldModel createNewFieldModelForAdd() {
		origFieldBeingEdited = null;
		return new FieldModel(new FieldType());
	}

	public static boolean isFieldDynamicLength(FieldModel fld) {
		boolean retVal = false;
		DBDConstants appDataType = fld.getAppDatatype();
		if (appDataType != null) {
			Integer minOccurs = fld.getMinOccurs();
			Integer maxOccurs = fld.getMaxOccurs();

			// An ARRAY is dynamic when minOccurs differs from maxOccurs. Either kind, STRUCT or
			// ARRAY, is also dynamic when it has a positive maxBytes but bytes is 0. For example,
			// an ARRAY with minOccurs 1 and maxOccurs 5 is dynamic.
			if (appDataType.equals(DBDConstants.ARRAY)) {
				if ((minOccurs != null) && (maxOccurs != null)) {
					if (minOccurs.intValue() != maxOccurs.intValue()) {
						retVal = true;
					}
				}
			}
			if (appDataType.equals(DBDConstants.STRUCT) || appDataType.equals(DBDConstants.ARRAY)) {
				if (fld.getMaxBytes() > 0) {
					if (fld.getBytes() == 0) {
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Invoked when the cloned field model has been changed and we want to
	 * confirm/validate that there are no duplicate names or aliases.
	 *
	 * @param clonedFieldModel - the model being edited
	 * @param origName - the original field name
	 * @param origAlias - the original alias name (in case they are the same, take
	 *            that into account in checking for dups generally if they are the
	 *            same field)
	 * @param messageName - the message name we are working with
	 * @param segmentNumber - the segment number being edited
	 * @throws InvalidInputException if there are invalid names or aliases present
	 *             in the model
	 */
	public void validateImsNameAndAliasInput(FieldModel clonedFieldModel, String origName, String origAlias, String messageName, int segmentNumber)
			throws InvalidInputException, ModelException {
		FieldModel parent = clonedFieldModel.getParentField();
		// Only fields that have a parent field are checked. Top-level fields return without any
		// duplicate check.
		if (parent != null) {
			boolean isName = false;
			boolean isAlias = false;

			String clonedFieldName = clonedFieldModel.getOriginalName();
			String clonedFieldAlias = clonedFieldModel.getName();

			// A name or alias is checked only when it differs from its original value, so an edit
			// that keeps both unchanged passes without any lookup.
			if (clonedFieldName.equals(origName) == false && clonedFieldAlias.equals(origAlias) == false) {
				isName = true;
				isAlias = true;
			} else if (clonedFieldName.equals(origName) == false) {
				isName = true;
			} else if (clonedFieldAlias.equals(origAlias) == false) {
				isAlias = true;
			}

			ArrayList<FieldModel> children = getFreshFieldList(messageName, segmentNumber);
			if (children != null) {
				Iterator<FieldModel> iter = children.iterator();
				int dupName = 0;
				int dupAlias = 0;

				FieldModel currentField = null;
				while (iter.hasNext()) {
					currentField = iter.next();
					if (isName) {
						String currentName = currentField.getOriginalName();
						if (currentName != null) {
							if (currentName.equals(clonedFieldName)) {
								dupName++;
								if (dupName > 0) {
									Object[] inserts = { TranMessages.getLabel().getString("WB010A"), currentName }; //$NON-NLS-1$
									String[] attrs = { "ORIG_NAME" }; //$NON-NLS-1$
									throw new InvalidInputException(TranMessages.getError().getString("GWEM_ALREADY_EXISTS", inserts), attrs); //$NON-NLS-1$
								}
							}
						}
					}
					if (isAlias) {
						String currentAlias = currentField.getName();
						if (currentAlias != null && clonedFieldAlias != null) {
							if (clonedFieldAlias.equals(currentAlias)) {
								dupAlias++;
								if (dupAlias > 0) {
									Object[] inserts = { TranMessages.getLabel().getString("WB211"), currentAlias }; //$NON-NLS-1$
									String[] attrs = { "ALIAS" }; //$NON-NLS-1$
									throw new InvalidInputException(TranMessages.getError().getString("GWEM_ALREADY_EXISTS", inserts), attrs); //$NON-NLS-1$
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks whether the given field is redefined by another field of its
	 * redefine group.
	 *
	 * @param fieldModel - the field to edit
	 * @param segmentModel - the segment model
	 * @return an exception describing the problem, or null if the field is not
	 *         redefined
	 * @throws ModelException - problem getting fields from segmentModel
	 */
	public InvalidInputException validateFieldIsNotRedefined(FieldModel fieldModel, TranSegmentModel segmentModel) throws ModelException {
		InvalidInputException retVal = null;

		ArrayList<FieldModel> allFields = getFreshFieldList(segmentModel);
		List<List<FieldModel>> redefinesGroupList = buildRedefinesGroupList(allFields);
		if (redefinesGroupList != null) {
			FieldModel[] currRedefinesGrp = getRedefinesGroup(fieldModel.getName(), redefinesGroupList);
			boolean inQuestionIsRedefined = false;
			if (currRedefinesGrp != null) {
				String nameInQuestion = fieldModel.getName();
				for (int i = 0; i < currRedefinesGrp.length; i++) {
					FieldModel currFieldModel = currRedefinesGrp[i];
					if (nameInQuestion.equals(currFieldModel.getRedefines())) {
						inQuestionIsRedefined = true;
						break;
					}
				}
				if (inQuestionIsRedefined) {
					Object[] inserts = new Object[1];
					inserts[0] = nameInQuestion;
					retVal = new InvalidInputException(TranMessages.getError().getString("EDIT_FIELD_WIZ_15", inserts)); //$NON-NLS-1$
				}
			}
		}

		return retVal;
	}

	/**
	 * Checks that all fields of the redefine group of the given field are among
	 * the selected fields.
	 *
	 * @param selectedFields aliases of the selected fields
	 * @param fieldModel the field to check
	 * @param segmentModel the segment model
	 * @return an exception describing the problem, or null if the whole group is
	 *         selected
	 * @throws ModelException problem getting fields from segmentModel
	 */
	private InvalidInputException validateFieldIsNotRedefined(String[] selectedFields, FieldModel fieldModel, TranSegmentModel segmentModel)
			throws ModelException {
		InvalidInputException retVal = null;

		ArrayList<FieldModel> allFields = getFreshFieldList(segmentModel);
		List<List<FieldModel>> redefinesGroupList = buildRedefinesGroupList(allFields);
		if (redefinesGroupList != null) {
			FieldModel[] currRedefinesGrp = getRedefinesGroup(fieldModel.getName(), redefinesGroupList);
			if (currRedefinesGrp != null) {
				boolean allFieldsSelected = allInGroupSelected(currRedefinesGrp, selectedFields);
				if (allFieldsSelected == false) {
					Object[] inserts = new Object[1];
					inserts[0] = fieldModel.getName();
					retVal = new InvalidInputException(TranMessages.getError().getString("EDIT_FIELD_WIZ_15", inserts)); //$NON-NLS-1$
				}
			}
		}

		return retVal;
	}

	private boolean allInGroupSelected(FieldModel[] fields, String[] selectedFields) {
		int foundFields = 0;

		// The method counts group members whose alias is among the selected names and needs all of
		// them. Duplicate selected names do not add to the count, because the inner loop stops at
		// the first match.
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			for (int j = 0; j < selectedFields.length; j++) {
				if (fieldName.equals(selectedFields[j])) {
					foundFields++;
					break;
				}
			}
		}
		if (foundFields == fields.length) {
			return true;
		}
		return false;
	}

	/**
	 * Build groups of redefined and redefining fields. This generally only needs to
	 * be done once per editing session, and is only done the first time it is
	 * called. If there are controller changes, call clearRedefineGroups to clear
	 * this group.
	 *
	 *
	 * @param currPeerFields - current fields at the current level as they exist on
	 *            the model.
	 *
	 * @return List<List<FieldModel>> - a list of lists of fields. Each group is a
	 *         list of fields that are in the defined redefinedField/redefineField
	 *         relationship from the model.
	 */
	public List<List<FieldModel>> buildRedefinesGroupList(List<FieldModel> currPeerFields) {
		if (redefinesGrpList == null) {
			redefinesGrpList = new ArrayList<List<FieldModel>>();

			List<FieldModel> currRedefinesGrp = new ArrayList<FieldModel>();
			FieldModel prevField = null;
			FieldModel currField = null;
			for (int i = 0; i < currPeerFields.size(); i++) {
				prevField = currField;
				currField = currPeerFields.get(i);
				String currFieldName = currField.getName();
				String redefinedFldName = currField.getRedefines();

				if (redefinedFldName != null && redefinedFldName.isEmpty() == false) {
					boolean found = false;
					// is this in any existing redefine group? If so, it is in that one.
					for (int j = 0; j < redefinesGrpList.size() && found == false; j++) {
						currRedefinesGrp = redefinesGrpList.get(j);
						if (currRedefinesGrp != null) {
							FieldModel[] fieldList = new FieldModel[currRedefinesGrp.size()];
							fieldList = currRedefinesGrp.toArray(fieldList);
							// does redefined field already in list (so we are in the right list?)
							if (isFieldInList(redefinedFldName, fieldList)) {
								found = true;
								// if current field not already in list, add it
								if (isFieldInList(currFieldName, fieldList) == false) {
									currRedefinesGrp.add(currField);
								}
							}
						}
					}

					if (!found) { // not already in existing redefine list for group
						// start a new group with the current (redefining) field, plus the
						// previous field if that is the field being redefined
						List<FieldModel> newRedefinesGrp = new ArrayList<FieldModel>();
						newRedefinesGrp.add(currField);
						// When the redefined field is not the previous field, the new group holds
						// only the redefining field, so a later lookup by the redefined field's
						// name will not find this group.
						if (prevField != null && prevField.getName().equals(redefinedFldName)) {
							newRedefinesGrp.add(prevField);
						}
						redefinesGrpList.add(newRedefinesGrp);
					}
				}
			}
		}
		return redefinesGrpList;
	}

	/**
	 * Clears the cached redefine groups, so that they are rebuilt on the next call
	 * to buildRedefinesGroupList.
	 */
	public void clearRedefineGroups() {
		redefinesGrpList = null;
	}

	public FieldModel[] getRedefinesGroup(String selectedFieldAlias, List<List<FieldModel>> redefinesGroupList) {
		List<FieldModel> currRedefinesGrp = new ArrayList<FieldModel>();

		for (int i = 0; i < redefinesGroupList.size(); i++) {
			currRedefinesGrp = redefinesGroupList.get(i);
			if (currRedefinesGrp != null) {
				FieldModel[] fieldList = new FieldModel[currRedefinesGrp.size()];
				// A null alias never matches, so the method returns null.
				if (selectedFieldAlias != null) {
					fieldList = currRedefinesGrp.toArray(fieldList);

					if (isFieldInList(selectedFieldAlias, fieldList)) {
						return fieldList;
					}
				}
			}
		}

		return null;
	}

	private boolean isFieldInList(String fieldName, FieldModel[] fieldList) {
		boolean found = false;
		for (int i = 0; i < fieldList.length && found == false; i++) {
			if (fieldName.equals(fieldList[i].getName())) {
				found = true;
			}
		}
		return found;
	}

	public InvalidInputException validateChangeArrayStructDatatype(FieldModel clonedFieldModel, EditFieldController efController, Object newValue)
			throws ModelException {
		InvalidInputException retVal = null;

		String appDataType = (String) newValue;
		if (clonedFieldModel.getFieldList() != null) {
			if (clonedFieldModel.getFieldList().isEmpty() == false) {
				// A field that has children may only be ARRAY or STRUCT. Any other type is
				// rejected while its child list is not empty.
				if ((appDataType.equals(DBDConstants.ARRAY.toString()) == false) && ((appDataType.equals(DBDConstants.STRUCT.toString()) == false))) {
					retVal = new InvalidInputException(TranMessages.getError().getString("EDIT_FIELD_WIZ_28")); //$NON-NLS-1$
				}
			}
		}

		return retVal;
	}

	public int getSize(FieldModel field) {
		if (field == null) {
			return -1;
		}
		// Fixed-length fields report bytes, and dynamic fields fall back to maxBytes. A null field
		// gives -1.
		return (field.getBytes() > 0) ? field.getBytes() : field.getMaxBytes();
	}

	/**
	 * Adds the new field identified as a parameter to the cloned model.
	 *
	 * @param messageName The name of the message to add to
	 * @param segmentNumber The number of the segment
	 * @param newField The field that we are adding
	 * @throws ModelException If there is no segment model for the specified
	 *             arguments
	 */
	public void addNewField(String messageName, int segmentNumber, FieldModel newField) throws ModelException {
		TranSegmentModel segmentModel = getSegmentNode(messageName, segmentNumber);
		segmentModel.addField(newField);
		hasBeenEdited = true;
	}

	public boolean hasBeenEdited() {
		return hasBeenEdited;
	}

	public FieldModel getFieldModel(String messageName, int segmentNumber, String fieldName) throws ModelException {
		FieldModel retVal = null;
		ArrayList<FieldModel> fieldModels = getFreshFieldList(messageName, segmentNumber);
		for (int i = 0; i < fieldModels.size(); i++) {
			FieldModel fieldModel = fieldModels.get(i);
			if (fieldModel.getName().equals(fieldName)) {
				retVal = fieldModel;
				break;
			}
		}

		return retVal;
	}

	public FieldModel getFieldModel(String messageName, int segmentNumber, int index) throws ModelException {
		FieldModel retVal = null;
		ArrayList<FieldModel> fieldModels = getFreshFieldList(messageName, segmentNumber);
		// This test is always true. A bad index throws IndexOutOfBoundsException instead of
		// returning null.
		if (fieldModels.size() >= 0) {
			retVal = fieldModels.get(index);
		}
		return retVal;
	}

	public String getLastChildOfField(String messageName, int segmentNumber, String fieldName) throws ModelException {
		ArrayList<FieldModel> fieldModels = getFreshFieldList(messageName, segmentNumber);
		for (int i = 0; i < fieldModels.size(); i++) {
			FieldModel fieldModel = fieldModels.get(i);
			if (fieldModel.getName().equals(fieldName)) {
				Vector<FieldModel> childFields = fieldModel.getChildFields();
				if (childFields != null) {
					if (childFields.size() > 0) {
						return childFields.get(childFields.size() - 1).getName();
					}
				}

			}
		}

		return null;
	}

	/**
	 * Updates the segment start values based on the updates done on the cloned
	 * copy of the model.
	 *
	 * @throws ModelException if a segment cannot be updated
	 */
	public void performFinish() throws ModelException {
		// fix segment start values
		for (int i = 0; i < 2; i++) {
			List<TranMessageModel> msgNodes = getMessageNodes(i);
			for (TranMessageModel msgNode : msgNodes) {
				TranSegmentsFolder segFolder = msgNode.getSegFolder();
				for (TranTreeObject segNode : segFolder.getChildren()) {
					((TranSegmentModel) segNode).updateSegmentStartValues();
				}
			}
		}
	}

	/**
	 * Checks that every STRUCT or ARRAY field has child fields.
	 *
	 * @return true if all fields are valid.
	 * @throws InvalidInputException if a STRUCT or ARRAY field has no children
	 */
	private boolean validateFields(ArrayList<FieldModel> fieldList) throws InvalidInputException {
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			DBDConstants appDataType = currField.getAppDatatype();
			if (appDataType != null && (appDataType.equals(DBDConstants.STRUCT) || appDataType.equals(DBDConstants.ARRAY))) {
				if ((currField.getChildFields() == null) || (currField.getChildFields().isEmpty())) {
					Object[] inserts = new Object[2];
					// Only the first insert is filled; the second stays null.
					inserts[0] = currField.getName();
					throw new InvalidInputException(TranMessages.getError().getString("MANAGEFIELDS_CNTRL_ERR0R01", inserts)); //$NON-NLS-1$	
				}
			}
		}
		return true;
	}

	/**
	 * Checks that the field an ARRAY depends on is placed before that ARRAY field.
	 *
	 * @throws InvalidInputException if the ARRAY field comes first
	 */
	private void validateDependsonPos(ArrayList<FieldModel> fieldList) throws InvalidInputException {
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			DBDConstants appDataType = currField.getAppDatatype();
			if (appDataType != null && appDataType.equals(DBDConstants.ARRAY)) {
				String dependedonFldName = currField.getDependsOn();
				if (dependedonFldName != null && dependedonFldName.isEmpty() == false) {
					boolean found = false;
					String dArrayFieldName = currField.getName();
					// The fields are scanned from the start. If the depends-on target is reached
					// first, the order is valid; if the array itself is reached first, the target
					// comes after it or is missing. A depends-on name that does not exist in the
					// list is therefore also reported as misplaced.
					for (int j = 0; j < fieldList.size() && found == false; j++) {
						FieldModel checkingField = fieldList.get(j);
						if (checkingField.getName().equals(dependedonFldName)) {
							found = true;
						} else if (checkingField.getName().equals(dArrayFieldName)) {
							found = true;
							Object[] inserts = new Object[2];
							inserts[0] = dependedonFldName;
							inserts[1] = currField.getName();
							String[] attrs = { "DEPENDSON" }; //$NON-NLS-1$
							throw new InvalidInputException(TranMessages.getError().getString("EDIT_FIELD_WIZ_18", inserts), attrs); //$NON-NLS-1$
						}

					}
				}
			}
		}
	}

	/**
	 * Performs semantic checks in the table.
	 *
	 * @param allFields the fields to check
	 * @throws InvalidInputException if a check fails
	 */
	public void semanticCheck(ArrayList<FieldModel> allFields) throws InvalidInputException {

		// Every STRUCT or ARRAY field must have children before depends-on placement is checked,
		// and the first failure throws.
		validateFields(allFields);

		validateDependsonPos(allFields);

	}
}
