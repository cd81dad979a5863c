package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.ConcatenatedSegmentSourceType;
import com.ibm.im.ims.metadata.dbd.ExitContainerType;
import com.ibm.im.ims.metadata.dbd.LchildPointerType;
import com.ibm.im.ims.metadata.dbd.LogicalChildType;
import com.ibm.im.ims.metadata.dbd.LogicalParentType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.SegmentSourceType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class is intended to provide a convenience wrapper around a
 * {@link SegmentType}. A SegmentModel belongs to a {@link DbdModel}.
 */
/*
 * This class also provides functionality to handle field object contained within
 * the segment object.
 */
public class SegmentModel implements IFieldContainer {

    private SegmentType jaxbSegment;

    /* the model's parent is the segment that owns this segment */
    private SegmentModel parent = null;

    /* collection of data capture exits; the JAXB doc has this under the
     * access type
     */
    private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;

    private LinkedHashMap<String, MappingModel> mappingList;

    DbdModel dbdModel;

    /**
     * Adds a data capture exit routine to the segment. This method will throw
     * an exception if the segment does not contain a valid access type. The
     * boolean clearExisting will allow the user to overwrite the existing
     * exit routines with the one specified in the DataExitRoutine parameter.
     */
    public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine,
                                          boolean clearExisting)
        throws ModelException {

        // The access type is checked first because it picks which access-method element of the
        // segment holds the exit container. With no access type, there is nowhere to store the
        // exit.
        if(this.dbdModel.getAccessType() == null) {
            throw new ModelException(WorkbenchModelBundle.getError().getString(
                                         "DHB1601"));
        }

        // initialize the local list if it does not exist
        if(this.dataCaptureExitRoutines == null || clearExisting) {
            this.dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
        }
        this.dataCaptureExitRoutines.add(exitRoutine);

        ExitContainerType exitContainer = null;
        // The access type is compared by its string form, case-insensitively, against the names
        // each branch knows. Any other type, including LOGICAL, ends in the DHB1602 error.
        String dbAccType = this.dbdModel.getAccessType().toString();

        if (dbAccType.equalsIgnoreCase("SHISAM")) {
            // The exit container is created lazily under the matching access-method element, so
            // the segment only gains one once an exit is added.
            exitContainer = this.jaxbSegment.getShisam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getShisam().setExitContainer(exitContainer);
            }
        } else if(dbAccType.equalsIgnoreCase("HISAM")) {
            exitContainer = this.jaxbSegment.getHisam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getHisam().setExitContainer(exitContainer);
            }
        } else if (dbAccType.equalsIgnoreCase("HDAM")) {
            exitContainer = this.jaxbSegment.getHdam().getExitContainer();
            if(exitContainer == null) {
                exitContainer =
                    new ExitContainerType();
                this.jaxbSegment.getHdam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("PHDAM")) {
            exitContainer = this.jaxbSegment.getPhdam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getPhdam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("HIDAM")) {
            exitContainer = this.jaxbSegment.getHidam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getHidam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
            exitContainer = this.jaxbSegment.getPhidam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getPhidam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("DEDB")) {
            exitContainer = this.jaxbSegment.getDedb().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getDedb().setExitContainer(exitContainer);
            }

        } else {
            // The unmatched access type name is passed as the message argument for the error text.
            String[] dbError = {dbAccType};
            throw new ModelException(WorkbenchModelBundle.getError().getString(
                                         "DHB1602", dbError));
        }

        // add the exit to the JAXB exit container but clear first if requested
        if(clearExisting) {
            exitContainer.getDataCaptureExitRoutine().clear();
        }
        // The JAXB side stores the routine's own JAXB exit object, not the DataExitRoutine
        // wrapper.
        exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());
    }

    /**
     * Returns true if this segment has no parent segment.
     */
    public boolean isRoot() {
        // Only a null parent marks a root; this field alone decides it.
        if(this.parent == null) {
            return true;
        }
        return false;
    }

    public String toString() {
        // Shows the IMS name, then the segment's other name.
        return this.jaxbSegment.getImsName() + " aka " + this.jaxbSegment.getName();
    }

    public SegmentModel getParent() {
        return this.parent;
    }

    /**
     * Makes sure the caller has handle to the SegmentType object
     */
    public SegmentType getSegmentType() {
        // The live JAXB object is returned, so changes made by the caller go straight into the
        // segment document.
        return this.jaxbSegment;
    }


    /**
     * Replaces a mapping in the mappings list. This is typically called when
     * mapping object is cloned by the caller and is to be replaced.
     */
    public void replaceOrigMappingWithClone(MappingModel origMappingModel,
                                            MappingModel clonedMappingModel) {

        // The clone is appended at the end of the shared field/mapping/lchild list rather than put
        // in the original's slot, so after this call the mapping sits after any fields or other
        // mappings that followed it.
        List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
        Iterator<Object> objIter = objList.iterator();

        while(objIter.hasNext()) {
            Object currObj = objIter.next();
            if(currObj instanceof MappingType) {
                if(((MappingType)currObj).getName().equals(
                       origMappingModel.getName())) {
                    // Removing through the list rather than the iterator is only workable because
                    // the loop breaks straight away; advancing objIter after this removal would
                    // fail the iterator's concurrent-modification check.
                    objList.remove(currObj);
                    objList.add(clonedMappingModel.getMappingType());
                    break;
                }
            }
        }
        // Removing and re-putting moves the entry to the end of the insertion-ordered map, which
        // keeps its order in step with the JAXB list. The clone may carry a new name, so it is
        // keyed by its own name, not the original's.
        this.mappingList.remove(origMappingModel.getName());
        this.mappingList.put(clonedMappingModel.getName(), clonedMappingModel);
    }

    /**
     * Removes the mapping with the specified mappingName from the mapping list
     */
    public void removeMapping(String mappingName) {

        // Only the first MappingType with a matching name is removed from the JAXB list; the break
        // stops at that one.
        List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
        Iterator<Object> objIter = objList.iterator();

        while(objIter.hasNext()) {
            Object currObj = objIter.next();
            if(currObj instanceof MappingType) {
                if(((MappingType)currObj).getName().equals(mappingName)) {
                    // The loop breaks right after this removal, so the iterator is never advanced
                    // past a list it did not change itself.
                    objList.remove(currObj);
                    break;
                }
            }
        }
        this.mappingList.remove(mappingName);
    }

    /**
     * Clears the list of mappings associated with this segment.
     */
    public void clearMappingList() {

        List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
        // Indexed walk because elements are removed while scanning. For example, with [field,
        // mapA, mapB], removing mapA at index 1 shifts mapB into index 1, so i is stepped back to
        // look at index 1 again.
        for(int i = 0; i < objList.size(); i++) {
            Object currObj = objList.get(i);
            if(currObj instanceof MappingType) {
                objList.remove(currObj);
                i--;
            }
        }
        // The JAXB list is cleared even when no local mapping map exists. The local map is cleared
        // in place, not replaced, so holders of a reference see it empty.
        if (this.mappingList != null) {
            this.mappingList.clear();
        }
    }

    /**
     * Adds a new MappingModel.
     */
    public void addNewMappingModel(MappingModel newMappingModel) {

        // The JAXB element and the model are added together so the segment document and
        // mappingList hold the same mappings. No check is made for an existing name: put replaces
        // the map entry, but the JAXB list gains a second element.
        this.jaxbSegment.getFieldOrMappingOrLchild().add(
            newMappingModel.getMappingType());

        this.mappingList.put(newMappingModel.getName(), newMappingModel);
    }

    /**
     * Adds a new MappingCaseModel. Requires caller to specify the name of the
     * mapping.
     */
    public void addNewCaseModel(String mappingName,
                                MappingCaseModel newMappingCaseModel) {

        // A name with no entry gives null here, and the next line then throws a
        // NullPointerException.
        MappingModel mappingModel = this.mappingList.get(mappingName);
        mappingModel.addNewCaseModel(newMappingCaseModel);
    }

    /**
     * Replaces a case in the collection of cases under a mapping. Requires
     * caller to specify the name of the mapping.
     */
    public void replaceOrigCaseWithClone(String mappingName,
                                         MappingCaseModel origCaseModel,
                                         MappingCaseModel clonedCaseModel) {

        // Same lookup rule as addNewCaseModel: the mapping must already be in mappingList under
        // this name.
        MappingModel mappingModel = this.mappingList.get(mappingName);
        mappingModel.replaceOrigCaseWithClone(origCaseModel, clonedCaseModel);
    }

    /**
     * Sets the segment source type "data" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setLogicalChildSourceData(DBDConstants value) {

        // Outside the LOGICAL access type this setter does nothing; it neither throws nor records
        // the value.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            // When a new concatenated source is created, both the logical child and target parent
            // sources are created too. The getters rely on this and dereference either side
            // without a null check.
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getLogicalChildSource().setData(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Sets the segment source type "dbname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setLogicalChildSourceDBName(String value) {

        // Same LOGICAL-only rule and lazy creation as setLogicalChildSourceData.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getLogicalChildSource().setDbname(value);
        }
    }

    /**
     * Sets the segment source type "segname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setLogicalChildSourceSegName(String value) {

        // Same LOGICAL-only rule and lazy creation as setLogicalChildSourceData.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getLogicalChildSource().setSegname(value);
        }
    }

    /**
     * Sets the segment source type "data" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setTargetParentSourceData(DBDConstants value) {

        // Same LOGICAL-only rule; this sets the target parent side of the concatenated source.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getTargetParentSource().setData(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Sets the segment source type "dbname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setTargetParentSourceDBName(String value) {

        // Same LOGICAL-only rule and lazy creation as setLogicalChildSourceData.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {

                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getTargetParentSource().setDbname(value);
        }
    }

    /**
     * Sets the segment source type "segname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setTargetParentSourceSegName(String value) {

        // Same LOGICAL-only rule and lazy creation as setLogicalChildSourceData.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getTargetParentSource().setSegname(value);
        }
    }

    /**
     * Returns the concatenated segment source property for the logical
     * child property data. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public DBDConstants
    getLogicalChildSourceData() {

        // Stays null when the access type is not LOGICAL or no concatenated source exists yet.
        DBDConstants retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = DBDConstants.valueOf(concat.getLogicalChildSource().getData().toString());
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the logical
     * child property dbname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getLogicalChildSourceDBName() {

        // Null unless the access type is LOGICAL and a concatenated source exists.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getLogicalChildSource().getDbname();
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the logical
     * child property segname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getLogicalChildSourceSegName() {

        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getLogicalChildSource().getSegname();
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the target
     * parent property data. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public DBDConstants
    getTargetParentSourceData() {

        DBDConstants retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = DBDConstants.valueOf(concat.getTargetParentSource().getData().toString());
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the target
     * parent property dbname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getTargetParentSourceDBName() {

        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getTargetParentSource().getDbname();
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the target
     * parent property segname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getTargetParentSourceSegName() {

        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getTargetParentSource().getSegname();
            }
        }
        return retVal;
    }

    public DBDConstants
    getDBDAccessType() {

        return this.dbdModel.getAccessType();
    }

    /**
     * Returns true if the concatenated segment source has been initialized.
     */
    public boolean
    hasConcatenatedSegmentSource() {

        // False for any access type other than LOGICAL, even if the JAXB object happens to hold a
        // source.
        boolean retVal = false;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Returns the segment source segment name property for the current
     * access method.
     */
    public String
    getSegmentSourceSegName() {

        SegmentSourceType segmentSource = null;

        // Only HISAM, SHISAM, HDAM, HIDAM and LOGICAL are checked; any other access type returns
        // null.
        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
        } else if(access == DBDConstants.SHISAM) {
            segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
        } else if(access == DBDConstants.HDAM) {
            segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
        } else if(access == DBDConstants.HIDAM) {
            segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
        } else if(access == DBDConstants.LOGICAL) {
            segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
        }

        if(segmentSource != null) {
            return segmentSource.getSegname();
        } else {
            return null;
        }
    }

    /**
     * Returns the data property of the segment source for the current access
     * method.
     */
    public DBDConstants
    getSegmentSourceData() {

        DBDConstants retVal = null;
        SegmentSourceType segmentSource = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
        } else if(access == DBDConstants.SHISAM) {
            segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
        } else if(access == DBDConstants.HDAM) {
            segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
        } else if(access == DBDConstants.HIDAM) {
            segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
        } else if(access == DBDConstants.LOGICAL) {
            segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
        }

        if(segmentSource != null) {
            // Unlike the concatenated-source getters, this converts with fromValue on the
            // YesnoType string. An unset data value makes toString throw.
            return DBDConstants.fromValue(segmentSource.getData().toString());
        } else {
            // retVal is still null here; it is the result when there is no segment source for the
            // access type.
            return retVal;
        }
    }

    /**
     * Returns the db name portion of the segment source type for the current
     * access method. This property is only available for the HISAM, SHISAM,
     * HDAM, HIDAM, and LOGICAL access types.
     */
    public String
    getSegmentSourceDBName() {

        SegmentSourceType segmentSource = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
        } else if(access == DBDConstants.SHISAM) {
            segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
        } else if(access == DBDConstants.HDAM) {
            segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
        } else if(access == DBDConstants.HIDAM) {
            segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
        } else if(access == DBDConstants.LOGICAL) {
            segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
        }

        if(segmentSource != null) {
            return segmentSource.getDbname();
        } else {
            return null;
        }
    }

    /**
     * Returns true if this segment has a logical parent, that is if the
     * segment is a real or virtual logical child.
     */
    public boolean
    hasLogicalParent() {

        boolean retVal = false;
        // A segment counts as having a logical parent if either of the real or virtual
        // logical-child checks is true.
        if(isRealLogicalChild() || isVirtualLogicalChild()) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Returns true if this segment has a logical child, that is a
     * LogicalChildType element whose pointer is neither INDX nor SYMB.
     */
    public boolean
    hasLogicalChild() {

        // Only LogicalChildType entries in the mixed field/mapping/lchild list are looked at. INDX
        // and SYMB pointers are skipped, so a segment whose only lchild entries use those pointers
        // reports false. An entry with a null pointer counts as a logical child.
        List<Object> list =
            this.jaxbSegment.getFieldOrMappingOrLchild();
        Iterator<Object> iter = list.iterator();
        while(iter.hasNext()) {
            Object item = iter.next();
            if(item instanceof LogicalChildType) {
                LchildPointerType ptrType =
                    ((LogicalChildType)item).getPointer();
                if((ptrType != LchildPointerType.INDX) &&
                   (ptrType != LchildPointerType.SYMB)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates a logical parent element under the underlying access method
     * type.
     */
    public void
    createLogicalParent() {

        // A new empty logical parent replaces any existing one. For LOGICAL, DEDB or other access
        // types nothing is attached and the object is dropped.
        LogicalParentType lParent = new LogicalParentType();

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            this.jaxbSegment.getHisam().setLogicalParent(lParent);
        } else if(access == DBDConstants.SHISAM) {
            this.jaxbSegment.getShisam().setLogicalParent(lParent);
        } else if(access == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().setLogicalParent(lParent);
        } else if(access == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().setLogicalParent(lParent);
        } else if(access == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().setLogicalParent(lParent);
        } else if(access == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().setLogicalParent(lParent);
        }
    }

    /**
     * Returns the value of the parent property in the logical parent element for
     * the current access method of this segment.
     */
    public String
    getLogicalParentName() {

        String retVal = null;

        // Only the six access types that createLogicalParent can fill are read. Others, or a
        // missing logical parent, give null.
        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        } else if(access == DBDConstants.SHISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getShisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }

        } else if(access == DBDConstants.HDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }

        } else if(access == DBDConstants.HIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        } else if(access == DBDConstants.PHDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        } else if(access == DBDConstants.PHIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        }

        return retVal;
    }

    /**
     * Returns the dbd name as a string value in the logical parent element for the
     * current access method of this segment.
     */
    public String
    getLogicalParentDbdName() {

        String retVal = null;

        // Same access types and null rules as getLogicalParentName.
        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        } else if(access == DBDConstants.SHISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getShisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }

        } else if(access == DBDConstants.HDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }

        } else if(access == DBDConstants.HIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        } else if(access == DBDConstants.PHDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        } else if(access == DBDConstants.PHIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        }

        return retVal;
    }

    /**
     * Returns the lpck value of the logical parent element as a string for
     * the current access method of this segment.
     */
    public String
    getLogicalParentLpck() {

        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHisam().getLogicalParent();
            // lpck is checked for null separately, because the element can exist without it.
            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }
        } else if(access == DBDConstants.SHISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getShisam().getLogicalParent();

            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }

        } else if(access == DBDConstants.HDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHdam().getLogicalParent();

            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }

        } else if(access == DBDConstants.HIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHidam().getLogicalParent();

            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }

        } else if(access == DBDConstants.PHDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhdam().getLogicalParent();
            if((lParent != null) && lParent.getLpck() != null) {
                retVal = lParent.getLpck().toString();
            }
        } else if(access == DBDConstants.PHIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhidam().getLogicalParent();
            if((lParent != null) && lParent.getLpck() != null) {
                retVal = lParent.getLpck().toString();
            }
        }
        return retVal;
    }

}
