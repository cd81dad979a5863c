package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.ComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbComprtnType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.MaxBytesType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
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
    private String projectName;
    private SegmentModel logicalSourceSeg;
    private SegmentModel lchildSourceSeg;
    private SegmentModel targetParentSourceSeg;
    private Vector<FieldModel> commonFieldList = null;
    private LinkedHashMap<String, MappingModel> mappingList;
    DbdModel dbdModel;

    /**
     * Only the six HISAM, SHISAM, HDAM, HIDAM, PHDAM and PHIDAM access types are read; any other
     * type yields null, as does a missing COMPRTN or MAX. The access-type sub-element for the
     * segment must be present, or this throws a NullPointerException.
     */
    public String getComprtnMaxBytesNumber() {
        DBDConstants dbdAccessType = dbdModel.getAccessType();
        ComprtnType comprtnType = null;
        if (dbdAccessType == DBDConstants.HISAM) {
            comprtnType = jaxbSegment.getHisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.SHISAM) {
            comprtnType = jaxbSegment.getShisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HDAM) {
            comprtnType = jaxbSegment.getHdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HIDAM) {
            comprtnType = jaxbSegment.getHidam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHDAM) {
            comprtnType = jaxbSegment.getPhdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHIDAM) {
            comprtnType = jaxbSegment.getPhidam().getComprtn();
        }

        if (comprtnType == null) {
            return null;
        }

        MaxBytesType maxBytes = comprtnType.getMax();
        if (maxBytes == null) {
            return null;
        }

        return Integer.toString(maxBytes.getMax());

    }

    /**
     * Uses the same access-type dispatch as getComprtnMaxBytesNumber. The result is null unless
     * both MAX and PAD are set; otherwise the yes/no PAD value is mapped through
     * DBDConstants.fromValue.
     */
    public DBDConstants getComprtnMaxBytesPad() {
        DBDConstants dbdAccessType = dbdModel.getAccessType();

        ComprtnType comprtnType = null;
        if (dbdAccessType == DBDConstants.HISAM) {
            comprtnType = jaxbSegment.getHisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.SHISAM) {
            comprtnType = jaxbSegment.getShisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HDAM) {
            comprtnType = jaxbSegment.getHdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HIDAM) {
            comprtnType = jaxbSegment.getHidam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHDAM) {
            comprtnType = jaxbSegment.getPhdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHIDAM) {
            comprtnType = jaxbSegment.getPhidam().getComprtn();
        }

        if (comprtnType == null) {
            return null;
        }

        MaxBytesType maxBytes = comprtnType.getMax();
        YesnoType pad = null;
        if (maxBytes != null) {
            pad = maxBytes.getPad();
        }
        if (pad == null) {
            return null;
        }

        return DBDConstants.fromValue(pad.toString());
    }

    /**
     * Expects at least two slots, and a third one whenever slot 1 is "DATA". INIT is valid in slot
     * 1, or in slot 2 after DATA. Any other keyword leaves both flags unset. This replaces any
     * existing DEDB COMPRTN.
     */
    public void setDedbComprtn(String[] comprtnKeywords) {
        DedbComprtnType comprtnType = new DedbComprtnType();

        comprtnType.setRoutineName(comprtnKeywords[0]);
        if (comprtnKeywords[1] != null) {
            if (comprtnKeywords[1].equals("INIT")) {
                comprtnType.setInit(YesnoType.Y);
            } else if (comprtnKeywords[1].equals("DATA")) {
                comprtnType.setData(YesnoType.Y);
                if (comprtnKeywords[2] != null && comprtnKeywords[2].equals("INIT")) {
                    comprtnType.setInit(YesnoType.Y);
                }
            }
        }

        jaxbSegment.getDedb().setComprtn(comprtnType);
    }

    /**
     * comprtnKeywords needs five slots, in the order routine, KEY or DATA, INIT or maxbytes, then
     * maxbytes or PAD, then PAD. For example, {"R","DATA","INIT","100","PAD"} gives MAX 100 with
     * PAD=Y. With {"R","DATA","100","PAD",null}, slot 2 is read as MAX instead.
     */
    public void setComprtn(String[] comprtnKeywords) {
        DBDConstants dbdAccessType = dbdModel.getAccessType();
        ComprtnType comprtnType = new ComprtnType();
        boolean maxSet = false;
        if (comprtnKeywords[0] != null && !comprtnKeywords[0].isEmpty()) {
            comprtnType.setRoutineName(comprtnKeywords[0]);
        }
        if (comprtnKeywords[1] != null) {
            if (comprtnKeywords[1].equals("KEY")) {
                comprtnType.setData(YesnoType.N);
            } else if (comprtnKeywords[1].equals("DATA")) {
                comprtnType.setData(YesnoType.Y);
            }
        }
        if (comprtnKeywords[2] != null && !comprtnKeywords[2].isEmpty()) {
            if (comprtnKeywords[2].equals("INIT")) {
                comprtnType.setInit(YesnoType.Y);
            } else {
                // the user filled maxbytes in the keywords[2].
                MaxBytesType maxByteType = new MaxBytesType();
                // Any slot-2 value other than INIT is parsed as an integer, so text that is not
                // numeric throws NumberFormatException.
                maxByteType.setMax(Integer.valueOf(comprtnKeywords[2]));
                if (comprtnKeywords[3] != null && comprtnKeywords[3].equals("PAD")) {
                    maxByteType.setPad(YesnoType.Y);
                }
                comprtnType.setMax(maxByteType);
                maxSet = true;
            }
        }
        // The MAX in slot 3 is read only when slot 2 did not already supply one, which keeps the
        // two positional forms from both applying.
        if (!maxSet) {
            if (comprtnKeywords[3] != null && !comprtnKeywords[3].isEmpty()) {
                MaxBytesType maxByteType = new MaxBytesType();
                maxByteType.setMax(Integer.valueOf(comprtnKeywords[3]));
                if (comprtnKeywords[4] != null && comprtnKeywords[4].equals("PAD")) {
                    maxByteType.setPad(YesnoType.Y);
                }
                comprtnType.setMax(maxByteType);
            }
        }

        // For access types other than these six, the built COMPRTN is silently dropped.
        if (dbdAccessType == DBDConstants.HDAM) {
            jaxbSegment.getHdam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.HIDAM) {
            jaxbSegment.getHidam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.PHDAM) {
            jaxbSegment.getPhdam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.PHIDAM) {
            jaxbSegment.getPhidam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.HISAM) {
            jaxbSegment.getHisam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.SHISAM) {
            jaxbSegment.getShisam().setComprtn(comprtnType);
        }

    }

    public String getRemarks() {
        return jaxbSegment.getRemarks();
    }

    public void setRemarks(String value) {
        jaxbSegment.setRemarks(value);
    }

    public Iterator<MappingModel> getMappingList() {
        return mappingList.values().iterator();
    }

    /**
     * Returns a new list in insertion order, so the caller can change it without touching
     * mappingList.
     */
    public List<MappingModel> getMapList() {
        ArrayList<MappingModel> maps = new ArrayList<>();
        int size = mappingList.size();
        Iterator<MappingModel> tempIterator =  mappingList.values().iterator();
        for (int i = 0; i < size; i++) {
            maps.add(tempIterator.next());
        }
        return maps;
    }

    public MappingModel getMapping(String mappingName) {
        return mappingList.get(mappingName);
    }

    public MappingCaseModel getMappingCase(String mappingName, String caseName) {
        MappingModel mappingModel = mappingList.get(mappingName);
        // Throws a NullPointerException when mappingName is unknown.
        return mappingModel.getMappingCaseModel(caseName);
    }

    public boolean hasDFSmap() {
        return !mappingList.isEmpty();
    }


    /**
     * Rebuilds mappingList from the JAXB children in document order. When two mappings share a
     * name, the later one replaces the earlier one but keeps the earlier one's position.
     */
    private void buildMappingList() {
        Iterator<Object> iter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
        Vector<MappingType> mappingTypeList = new Vector<>();
        Object currObj;
        MappingModel currMappingModel;

        mappingList = new LinkedHashMap<String, MappingModel>();
        while (iter.hasNext()) {
            currObj = iter.next();
            if (currObj instanceof MappingType) {
                mappingTypeList.add((MappingType) currObj);
            }
        }
        for (int i = 0; i < mappingTypeList.size(); i++) {
            currMappingModel = new MappingModel(mappingTypeList.get(i));
            mappingList.put(currMappingModel.getName(), currMappingModel);
        }
    }

    /**
     * Each call wraps the case's field types in new FieldModelImpl objects owned by this segment;
     * no cached instances are reused.
     */
    public List<FieldModel> getCaseFields(MappingCaseType mappingCaseType) {
        List<FieldType> caseFieldTypes = mappingCaseType.getField();
        Iterator<FieldType> it = caseFieldTypes.iterator();
        FieldType fieldType;
        List<FieldModel> caseFieldModels = new ArrayList<>();
        FieldModel caseFieldModel;
        while (it.hasNext()) {
            fieldType = it.next();
            caseFieldModel = new FieldModelImpl(fieldType);
            caseFieldModel.setSegmentModel(this);
            caseFieldModels.add(caseFieldModel);
        }
        return caseFieldModels;
    }

    /**
     * Clearing the vectors as well as nulling them empties any list a caller still holds, and it
     * marks the cached lists for a rebuild.
     */
    public void clearFieldList() {
        if (commonFieldList != null) {
            commonFieldList.removeAllElements();
        }
        if (topLevelFieldList != null) {
            topLevelFieldList.removeAllElements();
        }
        topLevelFieldList = null;
        commonFieldList = null;
    }

    public void clearSysRelFieldList() {
        if (sysRelFieldList != null) {
            sysRelFieldList.removeAllElements();
        }
        sysRelFieldList = null;
    }

    /**
     * Inserts newField into fieldList in place and keeps peers ordered by offset, with REDEFINES
     * and StartAfter fields placed after their anchors. Throws ModelException when a named anchor
     * is absent.
     */
    public static void addFieldInOrder(Vector<FieldModel> fieldList, FieldModel newField)
            throws ModelException {
        String redefinedField = newField.getRedefines();
        String startAfter = newField.getStartAfter();

        // If the field redefines another field, position it right after the redefined field.
        if (redefinedField != null && !redefinedField.isEmpty()) {
            addFieldAfter(fieldList, redefinedField, newField);
        } else if (startAfter != null && !startAfter.isEmpty()) {
            addFieldAfter(fieldList, startAfter, newField);
        } else {
            // Sort peers by offset.
            if (fieldList.isEmpty()) {
                fieldList.add(newField);
            } else {
                // Offsets are compared as plain ints. With peers at offsets 1, 5 and 9, a new
                // field at offset 5 goes before the field at 9, so equal offsets keep their
                // insertion order.
                int startPos = newField.getStartOrRelstart();
                FieldModel currField;
                for (int i = 0; i < fieldList.size(); i++) {
                    currField = fieldList.get(i);
                    // If this isn't a StartAfter sibling field we can put it somewhere
                    String currStartAfter = currField.getStartAfter();
                    // StartAfter fields have no offset of their own to sort by, so they are
                    // stepped over; a new field is never inserted in front of one because of its
                    // offset.
                    if (currStartAfter == null || currStartAfter.isEmpty()) {
                        // get the offset of the current field. return the offset, either
                        // start or relstart
                        int currFieldStart = currField.getStartOrRelstart();
                        if (startPos < currFieldStart) {
                            // the new field's offset is lower than the current field's
                            // offset, add the new field in the current field's position.
                            fieldList.insertElementAt(newField, i);
                            return;
                        }
                    }
                }
                // We haven't found a place for it yet, so stick it on the end of the list
                fieldList.add(newField);
            }
        }
    }

    /*
     * Add the new field right after the named field
     */
    private static void addFieldAfter(Vector<FieldModel> fieldList, String startAfter,
            FieldModel newField) throws ModelException {

        boolean startAfterFieldFound = false;
        FieldModel currField;
        for (int i = 0; i < fieldList.size(); i++) {

            currField = fieldList.get(i);
            // Matches by exact, case-sensitive name; the first peer with that name wins, so a
            // duplicate name later in the list is never used as the anchor.
            if (startAfter.equals(currField.getName())) {

                // If current field has a REDEFINES then it might be part of a group of REDEFINES
                // fields. We want to insert the new field after the last element of a group
                for (int j = i + 1; j < fieldList.size(); j++) {
                    FieldModel potentialRedefinesGroupMember = fieldList.get(j);
                    Boolean potentialRedefined =
                            potentialRedefinesGroupMember.getRedefines() != null
                                    && !potentialRedefinesGroupMember.getRedefines().isEmpty();

                    // A REDEFINES member that is not the last element means the group may go on,
                    // so the scan keeps walking.
                    if (potentialRedefined && (j < (fieldList.size() - 1))) {
                        // continue looking
                        continue;
                    } else if (potentialRedefined) {
                        // end of list
                        fieldList.insertElementAt(newField, j + 1);
                    } else { // not end of list but also not redefined
                        // The first non-REDEFINES field ends the group; inserting at j puts the
                        // new field between the group and that field.
                        fieldList.insertElementAt(newField, j);
                    }
                    startAfterFieldFound = true;
                    break; // we've got it now
                }

                if (startAfterFieldFound) {
                    break;
                }

                // The StartAfter field is the last element in the list
                fieldList.insertElementAt(newField, i + 1);
                startAfterFieldFound = true;
                break; // we've got it now
            }
        }

        // The anchor must already be in the peer list, so callers have to add fields in an order
        // where every referenced field comes first.
        if (startAfterFieldFound == false) {
            throw new ModelException("Internal Error: While building field list the new field "
                    + newField.getName() + " is supposed to start after " + startAfter
                    + " , which was not found in the peer field list.");
        }
    }

    public void setLogicalSourceSeg(SegmentModel logicalSourceSeg) {
        this.logicalSourceSeg = logicalSourceSeg;
    }

    public void setLchildSourceSeg(SegmentModel lchildSourceSeg) {
        this.lchildSourceSeg = lchildSourceSeg;
    }

    public void setTargetParentSourceSeg(SegmentModel targetParentSourceSeg) {
        this.targetParentSourceSeg = targetParentSourceSeg;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public void addFieldWithIntactSubtree(FieldModel newField) throws ModelException {
        newField.setSegmentModel(this);
        // The cached lists are dropped before the JAXB list changes, so none of them is left out
        // of date without the new field.
        clearFieldList();
        List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();
        // The field is appended at the end of the JAXB child list; its order among peers is
        // decided later by addFieldInOrder.
        peerFields.add(newField.getFieldType());
    }
}
