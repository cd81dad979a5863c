/*
 * Turns the differences found for one segment by a SegmentCompare into DDL text: ALTER TABLE
 * statements for changed columns, maps, cases and table attributes, followed by COMMENT ON
 * statements for new or changed remarks. doGen drives both passes. Each pass appends statement
 * strings or fragments to its own instance list, then joins that list into a single string. Column
 * definitions are built by genColumnSyntax, which passes one string through a fixed chain of
 * static add* helpers. Several of these helpers check the last character of the string to decide
 * between a leading space and the map padding. Some helpers also write defaults back into the
 * FieldType model, so generation changes the model it reads.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.metadata.dbd.AlteredCaseType;
import com.ibm.im.ims.metadata.dbd.AlteredFieldType;
import com.ibm.im.ims.metadata.dbd.AlteredMapType;
import com.ibm.im.ims.metadata.dbd.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.dbd.DatatypeType;
import com.ibm.im.ims.metadata.dbd.DependingOnFieldValueType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.MarshallerType;
import com.ibm.im.ims.metadata.dbd.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.dbd.PropertyType;
import com.ibm.im.ims.metadata.dbd.RemovedCaseType;
import com.ibm.im.ims.metadata.dbd.RemovedFieldType;
import com.ibm.im.ims.metadata.dbd.RemovedMapType;
import com.ibm.im.ims.metadata.dbd.SegmentDifferences;
import com.ibm.im.ims.metadata.dbd.ValueDatatypeType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.controller.compare.ModelCompareException;
import com.ibm.im.ims.workbench.controller.compare.SegmentCompare;
import com.ibm.im.ims.workbench.model.AlteredRemarksMappingCaseModel;
import com.ibm.im.ims.workbench.model.AlteredRemarksMappingModel;
import com.ibm.im.ims.workbench.model.DBDConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-segment state. The two statement lists are filled by doGen and are not cleared in the
 * code shown, so a second doGen call on the same instance appends to what the first call
 * collected.
 */
public class SegmentDDLGenerator {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA"
            .concat(" (C) Copyright Example Vendor 2015-2017. All Rights Reserved. US Government Users ")
            .concat(
                    "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule")
            .concat(" Contract with Example Vendor.");

    /**
     * Holds ALTER output in emission order. An entry is either a complete statement ending in END
     * or a fragment of an altered-map statement. Fragments rely on a separate END entry that
     * genAlteredMapStmt adds. genAlteredSegmentStmt joins all entries with CR.
     */
    private ArrayList<String> topLevelAlterOptionsStmts = new ArrayList<String>();
    /**
     * Entries carry no terminator. genCommentOnSegmentStmt places END between entries and after
     * the last one.
     */
    private ArrayList<String> topLevelCommentStmts = new ArrayList<String>();
    /**
     * Uses the host JVM's line separator, so both the output and the length that genAlteredMapStmt
     * strips from alterTableStr (one or two characters) depend on the platform.
     */
    private static String CR = System.getProperty("line.separator");
    /**
     * Four spaces, not a tab character. Because of this, the helpers' padding checks for ' ' match
     * text that ends in TAB.
     */
    private static String TAB = "    ";
    public final static String END = ";";
    /**
     * Encloses identifiers, such as table, field, parent and redefines names, whenever
     * Utility.isQuoteNeeded reports that quoting is required.
     */
    private final static String QUOTE = "\"";
    private SegmentCompare segmentCompare;
    private SegmentDifferences segmentDifferences;
    private String segmentName;
    private String dbdName;
    private DBDConstants dbdAccessType;

    /**
     * segmentCompare must be non-null and must return non-null differences, because both are
     * dereferenced here. segmentName is captured once and used unquoted in every COMMENT
     * statement.
     */
    public SegmentDDLGenerator(SegmentCompare segmentCompare, String dbdName,
            DBDConstants dbdAccessType) {
        this.segmentCompare = segmentCompare;
        this.segmentDifferences = segmentCompare.getSegmentDifferences();
        this.segmentName = segmentDifferences.getSegmentName();
        this.dbdName = dbdName;
        this.dbdAccessType = dbdAccessType;
    }

    /**
     * The ALTER text comes first and the COMMENT text second. The result is "" when neither pass
     * produces output. Because the ALTER pass runs first, its exception for a missing segment name
     * stops the call before any comments are built.
     */
    public String doGen() throws ModelCompareException {
        return genAlteredSegmentStmt() + genCommentOnSegmentStmt();
    }

    /**
     * Collects comments in three groups: top-level field remarks, then created maps, then altered
     * maps. It then joins them. Two entries X and Y produce "X;" + CR + "Y;" + CR + CR. With no
     * entries, it returns "".
     */
    private String genCommentOnSegmentStmt() {
        String commentOnSegmentStmt = "";

        // A) Updated Remarks for UFIELDs...

        List<FieldType> alteredRemarksUFields = segmentCompare.getAlteredRemarksUFields();
        // The three lists from segmentCompare may be null, meaning there is nothing to emit for
        // that group.
        if (alteredRemarksUFields != null) {
            for (FieldType alteredField : alteredRemarksUFields) {
                genCommentOnUFieldStmt(alteredField);
            }
        }

        /*
         * B) Remarks for Created Maps
         */
        List<MappingType> createdRemarksMappingModel = segmentCompare.getCreatedMapswRemarks();
        if (createdRemarksMappingModel != null) {
            for (MappingType createdMap : createdRemarksMappingModel) {
                genCommentOnCreatedMapStmt(createdMap);
            }
        }

        /*
         * C) Updated Remarks for Altered Maps
         */
        List<AlteredRemarksMappingModel> alteredRemarksMappingModel = segmentCompare
                .getAlteredMapswRemarks();
        if (alteredRemarksMappingModel != null) {
            for (AlteredRemarksMappingModel alteredMap : alteredRemarksMappingModel) {
                genCommentOnAlteredMapStmt(alteredMap);
            }
        }

        // The first entry gets no separator. Each later entry is preceded by END and CR, and the
        // block ends with END and two CRs to separate it from whatever follows.
        if (!topLevelCommentStmts.isEmpty()) {
            for (int i = 0; i < topLevelCommentStmts.size(); i++) {
                if (i == 0) {
                    commentOnSegmentStmt += topLevelCommentStmts.get(i);
                } else {
                    commentOnSegmentStmt += END + CR + topLevelCommentStmts.get(i);

                }
            }

            commentOnSegmentStmt += END + CR + CR;
            return commentOnSegmentStmt;
        } else {
            return commentOnSegmentStmt;
        }
    }

    /*
     * Altered Remarks for UFIELDs
     */
    private void genCommentOnUFieldStmt(FieldType fieldType) {

        // This emits a statement whenever remarks are non-null, including empty remarks.
        // remarksHelper("") yields "''", so the column comment is set to an empty string.
        String fieldName = fieldType.getName();

        if (fieldType.getRemarks() != null) {
            // The remarks are quoted by remarksHelper, which doubles any single quote inside them.
            String commentOnUFieldStmt = "COMMENT ON COLUMN " + segmentName + "." + fieldName
                    + " IN " + dbdName + " IS " + CR + TAB + remarksHelper(fieldType.getRemarks());
            topLevelCommentStmts.add(commentOnUFieldStmt);
        }
    }

    /*
     * Altered remarks for altered maps
     */
    private void genCommentOnAlteredMapStmt(
            AlteredRemarksMappingModel alteredRemarksMappingModel) {

        // The map-level comment depends on isAlteredRemarks. Its cases are still visited either
        // way, so case and field comments can be emitted for a map whose own remark did not
        // change.
        String mapName = alteredRemarksMappingModel.getMappingType().getName();

        // Save map remark if it has been altered

        if (alteredRemarksMappingModel.isAlteredRemarks()) {
            String commentOnMapStmt = "COMMENT ON MAP " + segmentName + "." + mapName + " IN "
                    + dbdName + " IS " + CR + TAB
                    + remarksHelper(alteredRemarksMappingModel.getMappingType().getRemarks());
            topLevelCommentStmts.add(commentOnMapStmt);
        }

        // Repeat for cases

        List<AlteredRemarksMappingCaseModel> alteredRemarksMappingCaseModel = alteredRemarksMappingModel
                .getCases();

        // getCases() is used without a null check, so the model must supply a list, which may be
        // empty.
        for (int i = 0; i < alteredRemarksMappingCaseModel.size(); i++) {
            genCommentOnAlteredCaseStmt(mapName, alteredRemarksMappingCaseModel.get(i));
        }
    }

    /*
     * Altered remarks for altered cases
     */
    private void genCommentOnAlteredCaseStmt(String mapName,
            AlteredRemarksMappingCaseModel alteredRemarksMappingCaseModel) {

        // The case path in the statement is segment.map.case, for example "COMMENT ON CASE
        // SEG.MAP1.CASE1 IN DB1 IS".
        String caseName = alteredRemarksMappingCaseModel.getMappingCaseType().getName();

        if (alteredRemarksMappingCaseModel.isAlteredRemarks()) {
            String commentOnCaseStmt = "COMMENT ON CASE " + segmentName + "." + mapName + "."
                    + caseName + " IN " + dbdName + " IS " + CR + TAB
                    + remarksHelper(alteredRemarksMappingCaseModel.getMappingCaseType().getRemarks());
            topLevelCommentStmts.add(commentOnCaseStmt);
        }

        // Every top-level field of the case is passed on. genCommentOnFieldStmt emits one comment
        // for each field with non-null remarks, without any per-field altered check. Nested fields
        // are not visited.
        List<FieldType> alteredRemarksField = alteredRemarksMappingCaseModel.getMappingCaseType()
                .getField();

        for (FieldType alteredField : alteredRemarksField) {
            genCommentOnFieldStmt(mapName, caseName, alteredField);
        }
    }

    /*
     * Created remarks for created maps
     */
    private void genCommentOnCreatedMapStmt(MappingType mappingType) {

        // Unlike the top-level field path, a created map or case needs non-null and non-empty
        // remarks before its comment is emitted.
        String mapName = mappingType.getName();

        if (mappingType.getRemarks() != null && !mappingType.getRemarks().isEmpty()) {
            String commentOnMapStmt = "COMMENT ON MAP " + segmentName + "." + mapName + " IN "
                    + dbdName + " IS " + CR + TAB + remarksHelper(mappingType.getRemarks());
            topLevelCommentStmts.add(commentOnMapStmt);
        }

        List<MappingCaseType> createdRemarksMappingCaseModel = mappingType.getCase();

        for (MappingCaseType createdCase : createdRemarksMappingCaseModel) {
            // The called method checks the case remarks itself, so field comments are written
            // even for a case with no remarks.
            genCommentOnCreatedCaseStmt(mapName, createdCase);
        }
    }

    /**
     * Emits the case comment, then one column comment for each direct field of the case. This uses
     * the same pattern as the altered-case path, but the case remark here must be non-empty.
     */
    private void genCommentOnCreatedCaseStmt(String mapName, MappingCaseType mappingCaseType) {

        String caseName = mappingCaseType.getName();

        if (mappingCaseType.getRemarks() != null && !mappingCaseType.getRemarks().isEmpty()) {
            String commentOnCaseStmt = "COMMENT ON CASE " + segmentName + "." + mapName + "."
                    + caseName + " IN " + dbdName + " IS " + CR + TAB
                    + remarksHelper(mappingCaseType.getRemarks());
            topLevelCommentStmts.add(commentOnCaseStmt);
        }

        // Only the case's direct fields are visited. Nested fields are not flattened here, unlike
        // in getFlatFieldList.
        List<FieldType> createdRemarksField = mappingCaseType.getField();

        for (FieldType createdField : createdRemarksField) {
            genCommentOnFieldStmt(mapName, caseName, createdField);
        }

    }

    /**
     * Column comments for mapped fields use a four-part path, segment.map.case.field, and the
     * field name is used as stored, without quoting.
     */
    private void genCommentOnFieldStmt(String mapName, String caseName, FieldType fieldType) {

        String fieldName = fieldType.getName();

        if (fieldType.getRemarks() != null) {
            String commentOnFieldStmt = "COMMENT ON COLUMN " + segmentName + "." + mapName + "."
                    + caseName + "." + fieldName + " IN " + dbdName + " IS " + CR + TAB
                    + remarksHelper(fieldType.getRemarks());
            topLevelCommentStmts.add(commentOnFieldStmt);
        }
    }

    /**
     * Builds all ALTER TABLE output for the segment. Statements are added to
     * topLevelAlterOptionsStmts in a fixed order and joined with CR. A separate ALTER TABLE block
     * for changed table attributes follows. A segment name that is null or empty raises
     * ModelCompareException.
     */
    private String genAlteredSegmentStmt() throws ModelCompareException {

        String alteredSegmentStmt = "";

        // This reads the same value as segmentName, but only this copy is quoted. The COMMENT
        // statements and the helper calls below receive the unquoted segmentName.
        String tableName = segmentDifferences.getSegmentName();

        if ((tableName != null) && !tableName.isEmpty()) {

            // Determine if quoting is necessary
            if (Utility.isQuoteNeeded(tableName)) {
                tableName = QUOTE + tableName + QUOTE;
            }

            // The CR at the end lets each option start on its own line beneath the header, for
            // example "ALTER TABLE SEG1 IN DATABASE DB1" + CR + TAB + "DROP COLUMN F1 RESTRICT;".
            String alterTableStr = "ALTER TABLE " + tableName + " IN DATABASE " + dbdName + CR;

            List<FieldType> createdUnmappedFields = new ArrayList<FieldType>();
            List<RemovedFieldType> removedUnmappedFields = new ArrayList<RemovedFieldType>();
            List<AlteredFieldType> alteredUnmappedFields = new ArrayList<AlteredFieldType>();

            // The getters must return non-null collections, since addAll dereferences them.
            // Copying into local lists leaves the SegmentDifferences lists untouched by the loops
            // below.
            createdUnmappedFields.addAll(segmentDifferences.getCreatedFields());
            removedUnmappedFields.addAll(segmentDifferences.getRemovedFields());
            alteredUnmappedFields.addAll(segmentDifferences.getAlteredFields());

            List<MappingType> createdMaps = new ArrayList<MappingType>();
            List<RemovedMapType> removedMaps = new ArrayList<RemovedMapType>();
            List<AlteredMapType> alteredMaps = new ArrayList<AlteredMapType>();

            createdMaps.addAll(segmentDifferences.getCreatedMaps());
            removedMaps.addAll(segmentDifferences.getRemovedMaps());
            alteredMaps.addAll(segmentDifferences.getAlteredMaps());

            /*
             * topLevelAlterOptionsStmts collects the ALTER statements for the table in this order:
             * 1) Removed Unmapped Fields 2) Created Unmapped Fields 3) Altered Unmapped Fields
             * 4) Removed Maps 5) Created Maps 6) Altered Maps
             */

            // 1) Create DROP COLUMN statements for removed Unmapped fields
            for (int i = 0; i < removedUnmappedFields.size(); i++) {
                // Each removed top-level field gets its own complete ALTER TABLE statement, ending
                // with the END from genRemovedUnmappedFieldStmt.
                String droppedUnmappedColStmt = alterTableStr
                        + genRemovedUnmappedFieldStmt(removedUnmappedFields.get(i));
                topLevelAlterOptionsStmts.add(droppedUnmappedColStmt);
            }

            // 2) Create ADD statements for created Unmapped fields

            for (int i = 0; i < createdUnmappedFields.size(); i++) {
                // genCreatedUnmappedFieldStmt begins with "COLUMN" and no TAB, so the ADD line
                // follows the header's CR without indentation.
                String createdUnmappedColStmt = alterTableStr + "ADD "
                        + genCreatedUnmappedFieldStmt(segmentName, createdUnmappedFields.get(i));
                topLevelAlterOptionsStmts.add(createdUnmappedColStmt);
            }

            // 3) Create ALTER statements for altered Unmapped Fields

            for (int i = 0; i < alteredUnmappedFields.size(); i++) {
                // An altered top-level field is written as its new field's full column definition
                // after ALTER. The old definition is not consulted.
                String alteredUnmappedColStmt = alterTableStr + "ALTER " + genCreatedUnmappedFieldStmt(segmentName, alteredUnmappedFields.get(i).getNewField());
                topLevelAlterOptionsStmts.add(alteredUnmappedColStmt);
            }

            // 4) Create DROP MAP statements for removed maps
            for (int i = 0; i < removedMaps.size(); i++) {
                String droppedMapStmt = alterTableStr + genRemovedMapStmt(removedMaps.get(i));
                topLevelAlterOptionsStmts.add(droppedMapStmt);
            }

            // 5) Create ADD MAP statements with cases and fields for created maps

            for (int i = 0; i < createdMaps.size(); i++) {
                // Each created map is a single multi-line statement. Its cases and columns are
                // nested inside parentheses, and the statement ends with ")" and END.
                String createdMapStmt = alterTableStr + genCreatedMapStmt(segmentName, createdMaps.get(i));
                topLevelAlterOptionsStmts.add(createdMapStmt);
            }

            // 6) Altered map processing; create ADD / DROP / ALTER commands for cases and fields

            for (int i = 0; i < alteredMaps.size(); i++) {
                // Does not return a string. It adds a header entry, then case and column entries,
                // and possibly a lone END entry, straight into topLevelAlterOptionsStmts.
                genAlteredMapStmt(segmentName, alteredMaps.get(i), alterTableStr);
            }

            // Entries are joined with a single CR. This is how altered-map fragments form one
            // statement across several lines, terminated by the separate END entry.
            if (!topLevelAlterOptionsStmts.isEmpty()) {
                for (int i = 0; i < topLevelAlterOptionsStmts.size(); i++) {
                    if (i == 0) {
                        alteredSegmentStmt += topLevelAlterOptionsStmts.get(i);
                    } else {
                        alteredSegmentStmt += CR + topLevelAlterOptionsStmts.get(i);
                    }

                }

                // Two CRs leave a blank line between the column and map statements and the
                // attribute block or the comment block.
                alteredSegmentStmt += CR + CR;

            } else {
                alteredSegmentStmt = "";
            }

            // Each attribute becomes a line "TAB key value". Lines are separated by CR, and the
            // last one ends with ";". For example, {A=1, B=2} gives the header, then "    A 1",
            // then "    B 2;", then two CRs. LinkedHashMap keeps the insertion order of the
            // attributes.
            LinkedHashMap<String, String> attributes = segmentCompare.getAlteredAttributes();
            if (!attributes.isEmpty()) {

                alteredSegmentStmt += "ALTER TABLE " + tableName + " IN DATABASE " + dbdName + CR;

                Set<Map.Entry<String, String>> entries = attributes.entrySet();
                Iterator<Map.Entry<String, String>> iter = entries.iterator();

                while (iter.hasNext()) {
                    Map.Entry<String, String> current = iter.next();

                    // Concatenate in form of "Key Value"
                    String key = current.getKey();
                    String value = current.getValue();

                    alteredSegmentStmt += TAB + key + " " + value + ((iter.hasNext()) ? CR : ";");
                }

                alteredSegmentStmt += CR + CR;
                return alteredSegmentStmt;

            }

            // Reached when no attributes changed. The result is the column and map text, or ""
            // when nothing differed.
            return alteredSegmentStmt;

        } else {
            // The same exception is raised for a null or empty segment name. No DDL is produced
            // for that segment.
            ModelCompareException mce = new ModelCompareException("Segment size mismatch.");
            throw mce;
        }
    }

    /*
     * Get the statement to drop FIELDs directly underneath the SEGMENT, NOT a FIELD underneath a MAP
     * Statement has the form: <TAB>DROP COLUMN <fieldName> RESTRICT<END>
     */
    private String genRemovedUnmappedFieldStmt(RemovedFieldType removedFieldType) {
        // Drops a top-level column by its external name. For example, a removed field F1 yields
        // TAB + "DROP COLUMN F1 RESTRICT;".
        return TAB + "DROP COLUMN " + removedFieldType.getExternalName() + " RESTRICT" + END;
    }

    /**
     * Returns "COLUMN <name> <column syntax>" followed by END. The emptiness check reads getName()
     * before addFieldNAME runs, so getName() must be non-null here.
     */
    private String genCreatedUnmappedFieldStmt(String segmentName, FieldType fieldType) {
        String unmappedColStmt = null;
        String fieldName = fieldType.getName();

        if (!fieldName.isEmpty()) {
            // addFieldNAME may rename the field in the model, by falling back to the IMS name or
            // appending "1", before the syntax is built. It also quotes the name when needed.
            String columnDefinition = addFieldNAME(fieldType)
                    + " "
                    + genColumnSyntax(fieldType, "");
            unmappedColStmt = "COLUMN " + columnDefinition;
        }
        return unmappedColStmt + END;
    }

    /*
     * Get the statement to create a MAP with CASEs and FIELDs
     * Statement has the form:
     * ADD MAP DependingOnField AS MappingName (
     * CASE ... ,
     * ...
     * );
     */
    private String genCreatedMapStmt(String segmentName, MappingType mappingType) {
        // Produces TAB + "ADD MAP <control field> AS <map> (" + CR, then the cases joined by "," +
        // CR, then ")" + END. If the map name or control field is null, it returns null.
        String mapName = mappingType.getName();

        String mapDefinition = null;
        String dependingOnField = mappingType.getDependingOnField();

        if (mapName != null & dependingOnField != null) {
            mapDefinition = TAB + "ADD MAP " + dependingOnField + " AS " + mapName + " (" + CR;

            List<MappingCaseType> createdCases = new ArrayList<MappingCaseType>();

            createdCases.addAll(mappingType.getCase());

            // Each case string already starts with one TAB, so with the two TABs added here, case
            // lines are indented by three TABs.
            for (int i = 0; i < createdCases.size(); i++) {
                String caseStr = TAB + TAB
                        + genCreatedCaseForNewMapStmt(mapName, createdCases.get(i));

                if (i == 0) {
                    mapDefinition += caseStr;
                } else {
                    mapDefinition += "," + CR + caseStr;
                }
            }

            mapDefinition += ")" + END;
            return mapDefinition;

        } else {
            return mapDefinition;
        }
    }

    /*
     * Create cases for Altered Maps
     */
    private void genAlteredMapStmt(String segmentName, AlteredMapType alteredMapType, String alterTableStr) {

        // Writes an altered map as one ALTER TABLE statement spread over several list entries.
        // First comes a header entry, then DROP CASE, ADD CASE and ALTER CASE entries with their
        // column entries, and finally a separate END entry.
        String mapName = alteredMapType.getMapName();

        String dependingOnField = alteredMapType.getControlField();

        // Only Alter map if valid mapName and controlField exist

        if (mapName != null & dependingOnField != null) {
            // This header line carries no terminator. The following case entries continue the same
            // statement, and the END entry added later closes it.
            topLevelAlterOptionsStmts.add(alterTableStr + TAB + "ALTER MAP " + mapName + " DEPENDINGON " + dependingOnField);
        } else {
            // No need to create MAP command so exclude "<TAB>ALTER MAP <mapName> DEPENDINGON"
            topLevelAlterOptionsStmts.add(alterTableStr.substring(0, alterTableStr.length() - CR.length()));
        }

        List<MappingCaseType> createdCases = new ArrayList<MappingCaseType>();
        List<RemovedCaseType> removedCases = new ArrayList<RemovedCaseType>();
        List<AlteredCaseType> alteredCases = new ArrayList<AlteredCaseType>();

        // The altered map must supply non-null created, removed and altered case lists, because
        // addAll dereferences each of them.
        createdCases.addAll(alteredMapType.getCreatedCases());
        removedCases.addAll(alteredMapType.getRemovedCases());
        alteredCases.addAll(alteredMapType.getAlteredCases());

        // i. DROP CASE statements for removed cases
        for (int i = 0; i < removedCases.size(); i++) {
            // The order is removed cases first, then created cases, then altered cases. All of
            // them land inside the single statement opened by the header entry above.
            genRemovedCaseStmt(mapName,
                    removedCases.get(i));
        }

        // ii. ADD CASE statements for created cases
        for (int i = 0; i < createdCases.size(); i++) {
            genCreatedCaseStmt(mapName, createdCases.get(i));
        }

        // iii. ALTER CASE statements for altered cases
        for (int i = 0; i < alteredCases.size(); i++) {
            genAlteredCaseStmt(mapName, alteredCases.get(i));
        }

        // Append ";"

        if ((mapName != null & dependingOnField != null)
                || removedCases.size() + createdCases.size() + alteredCases.size() > 0) {
            // The terminator is a separate list entry, so it ends up on its own line after the
            // last case or column statement of this map. It is added when an ALTER MAP line was
            // written or at least one case changed.
            topLevelAlterOptionsStmts.add(END);
        }

    }
    
    /*
     * genRemovedMapStmt
     */
    private String genRemovedMapStmt(RemovedMapType removedMapType) {
        // Dropping a map is one complete option line ending with END, placed after the header from
        // alterTableStr.
        return TAB + "DROP MAP " + removedMapType.getMapName() + END;
    }

    /*
     * genCreatedCaseStmt
     */
    private void genCreatedCaseStmt(String mapName, MappingCaseType mappingCaseType) {

        // Adds an ADD CASE line, then one "ADD CASECOLUMN" line for every field of the case,
        // including nested ones. None of these lines has a terminator, because genAlteredMapStmt
        // appends the closing END.
        String caseDefinition = null;

        String caseName = mappingCaseType.getName();
        // getDependingOnFieldValue() is dereferenced without a check, so every created case must
        // carry a case ID value.
        DependingOnFieldValueType dependingOnField = mappingCaseType.getDependingOnFieldValue();

        String caseId = dependingOnField.getValue();
        ValueDatatypeType caseIdType = dependingOnField.getValueDatatype();

        // The case ID is wrapped in single quotes. A hex-typed ID gets an X prefix, so a value 0A
        // of type X becomes X'0A'. If caseName is null, a null entry is added to the list.
        if (caseName != null) {
            caseId = "'"
                    + caseId
                    + "'";

            if (caseIdType == ValueDatatypeType.X) {
                caseId = "X" + caseId;
            }

            // Example: TAB + "ADD CASE 'A' IN MAP1 AS CASE1".
            caseDefinition = TAB + "ADD CASE " + caseId + " IN " + mapName + " AS " + caseName;
        }

        // Add created case and its parent map
        topLevelAlterOptionsStmts.add(caseDefinition);

        List<FieldType> createdFields = new ArrayList<FieldType>();
        // Nested fields come right after their parent, so each nested column is added as its own
        // CASECOLUMN line indented by two TABs.
        createdFields = getFlatFieldList(mappingCaseType.getField());

        // Generate CASECOLUMN statements

        for (int i = 0; i < createdFields.size(); i++) {
            String createdCaseColStr = TAB + TAB + "ADD " + genCaseColumnStmt(mapName,
                    caseName,
                    createdFields.get(i));
            topLevelAlterOptionsStmts.add(createdCaseColStr);
        }
    }

    /*
     * genCreatedCaseForNewMapStmt
     */
    private String genCreatedCaseForNewMapStmt(String mapName, MappingCaseType mappingCaseType) {

        // Builds one CASE clause for a brand-new map: TAB + "CASE <id> AS <name> (" + CR, then the
        // column definitions joined by "," + CR, then ")". genCreatedMapStmt nests these clauses
        // in its parentheses.
        String caseDefinition = null;
        String caseName = mappingCaseType.getName();

        DependingOnFieldValueType dependingOnField = mappingCaseType.getDependingOnFieldValue();

        String caseId = dependingOnField.getValue();
        ValueDatatypeType caseIdType = dependingOnField.getValueDatatype();

        if (caseName == null) {

        } else {
            // Quoting follows the same rule as genCreatedCaseStmt: the ID is wrapped in single
            // quotes, and a hex-typed ID also gets an X prefix.
            caseId = "'" + caseId + "'";

            if (caseIdType == ValueDatatypeType.X) {
                caseId = "X" + caseId;
            }
            caseDefinition = TAB + "CASE " + caseId + " AS " + caseName + " (" + CR;

        }

        List<FieldType> createdFields = new ArrayList<FieldType>();
        createdFields = getFlatFieldList(mappingCaseType.getField());

        // Generate Column Syntax

        for (int i = 0; i < createdFields.size(); i++) {
            // Unlike CASECOLUMN lines, these definitions pass through addFieldNAME, which may
            // quote the name or rename the field, and they use an empty mapPadding.
            String colSyntax = addFieldNAME(createdFields.get(i)) + " " + genColumnSyntax(createdFields.get(i), "");

            if (i == 0) {
                caseDefinition += TAB + TAB + colSyntax;
            } else {
                caseDefinition += ("," + CR) + TAB + TAB + colSyntax;
            }
        }

        return caseDefinition + ")";
    }

    /*
     * Generate a flat list of fields, each field followed by its nested fields (depth first)
     */
    private List<FieldType> getFlatFieldList(List<FieldType> curRegFieldList) {

        // Depth-first preorder flattening. For [A with children B and C, where C has child D, then
        // E], the result is A, B, C, D, E. Each FieldType's getField() must be non-null, and the
        // recursion depth equals the nesting depth.
        List<FieldType> currentLevelFieldList = new ArrayList<FieldType>();

        for (int i = 0; i < curRegFieldList.size(); i++) {
            FieldType curRegField = curRegFieldList.get(i);

            // Append Current Level Field
            currentLevelFieldList.add(curRegField);

            // Search Next Level
            if (!curRegField.getField().isEmpty()) {
                // Recurse on next level
                currentLevelFieldList.addAll(getFlatFieldList(curRegField.getField()));
            }
        }

        return currentLevelFieldList;
    }

    /*
     * genAlteredCaseStmt
     */
    private void genAlteredCaseStmt(String mapName, AlteredCaseType alteredCaseType) {

        // Emits an ALTER CASE line only when the name, ID and ID type are all present. The column
        // changes that follow are emitted regardless, as drops, then adds, then alters.
        String caseName = alteredCaseType.getCaseName();
        String caseID = alteredCaseType.getCaseID();
        String caseIDType = alteredCaseType.getCaseIDType();

        if (caseName != null && caseID != null && caseIDType != null) {
            caseID = "'"
                    + caseID
                    + "'";

            // The ID type arrives here as a String, so it is compared against the X constant's
            // value() rather than by enum identity as in the created-case paths.
            if (caseIDType.equals(ValueDatatypeType.X.value())) {
                caseID = "X"
                        + caseID;
            }

            topLevelAlterOptionsStmts.add(TAB + TAB + "ALTER CASE " + caseName + " IN " + mapName + " CASEID " + caseID);
        }

        // Only the created fields as listed are used here. Nested fields are not flattened, unlike
        // in genCreatedCaseStmt.
        List<FieldType> createdFields = new ArrayList<FieldType>();
        List<RemovedFieldType> removedFields = new ArrayList<RemovedFieldType>();
        List<AlteredFieldType> alteredFields = new ArrayList<AlteredFieldType>();

        createdFields.addAll(alteredCaseType.getCreatedFields());
        removedFields.addAll(alteredCaseType.getRemovedFields());
        alteredFields.addAll(alteredCaseType.getAlteredFields());

        // Produces "DROP CASECOLUMN <external name> IN map.case" entries with no indentation or
        // terminator. The END from genAlteredMapStmt closes the statement.
        for (int i = 0; i < removedFields.size(); i++) {
            genRemovedFieldStmt(mapName, caseName, removedFields.get(i));
        }

        for (int i = 0; i < createdFields.size(); i++) {
            // The ADD and ALTER lines here have no leading TAB, unlike the created-case path, so
            // they start at the left margin of the multi-line statement.
            String createdCaseColStmt = "ADD " + genCaseColumnStmt(mapName,
                    caseName,
                    createdFields.get(i));
            topLevelAlterOptionsStmts.add(createdCaseColStmt);
        }

        for (int i = 0; i < alteredFields.size(); i++) {
            String alterCaseColStr = "ALTER " + genCaseColumnStmt(mapName,
                    caseName,
                    alteredFields.get(i).getNewField());
            // An altered case column is written as its new field's full definition. This follows
            // the same approach as altered top-level fields.
            topLevelAlterOptionsStmts.add(alterCaseColStr);
        }
    }

    /*
     * genRemovedCaseStmt
     */
    private void genRemovedCaseStmt(String mapName, RemovedCaseType removedCaseType) {
        // Indented by two TABs and left unterminated. It becomes one line of the map's ALTER TABLE
        // statement.
        topLevelAlterOptionsStmts.add(TAB + TAB + "DROP CASE " + removedCaseType.getCaseName() + " IN " + mapName);
    }

    /*
     * genCaseColumnStmt
     */
    private String genCaseColumnStmt(String mapName, String caseName, FieldType fieldType) {
        // Returns "CASECOLUMN <name> IN map.case <column syntax>", using the field name as stored,
        // without quoting or renaming. If the name is empty, it returns null.
        String createdCaseColStr = null;
        String fieldName = fieldType.getName();

        // Two TABs of extra indentation are passed to the attribute helpers, so attribute lines
        // that begin after a line break line up beneath the nested CASECOLUMN lines.
        String mapPadding = TAB + TAB;

        if (!fieldName.isEmpty()) {
            String columnSyntax = genColumnSyntax(fieldType, mapPadding);
            createdCaseColStr = "CASECOLUMN " + fieldName + " IN " + mapName + "."
                    + caseName + " " + columnSyntax;
        }

        return createdCaseColStr;
    }

    /*
     * genColumnSyntax
     * 
     * Get column syntax comprised of Attributes:
     * DATATYPE, BYTES, START, MIN/MAX OCCURS + DEPENDSON, Fieldtype, Internal Name, Key, Parent,
     * Redefines, Marshaller
     */
    private String genColumnSyntax(FieldType fieldType, String mapPadding) {

        // Produces text only for the listed access types. For any other type it returns null. The
        // text starts with CR and three TABs, then the attributes in a fixed order. For example, a
        // field with no datatype, 4 bytes and start 5 gives CR + 12 spaces + "BYTES 4 START 5".
        String columnDefinition = null;

        if (dbdAccessType == DBDConstants.HSAM || dbdAccessType == DBDConstants.SHSAM
                || dbdAccessType == DBDConstants.HISAM || dbdAccessType == DBDConstants.SHISAM
                || dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.PHDAM
                || dbdAccessType == DBDConstants.HIDAM || dbdAccessType == DBDConstants.PHIDAM
                || dbdAccessType == DBDConstants.DEDB || dbdAccessType == DBDConstants.INDEX
                || dbdAccessType == DBDConstants.PSINDEX) {
            columnDefinition = CR + TAB + TAB + TAB;
            // Generate DATATYPE Attribute
            columnDefinition = addFieldDataTYPE(columnDefinition, fieldType);

            // Generate BYTES Attribute
            columnDefinition = addFieldBYTES(columnDefinition, fieldType);

            // Generate START/STARTAFTER/RELSTART Attribute
            columnDefinition = addFieldSTART(columnDefinition, fieldType);

            // Generate MIN/MAX OCCURS and DEPENDSON Attributes
            columnDefinition = addMinMaxOccursDependsOn(columnDefinition, fieldType, mapPadding);

            // Generate FIELDTYPE Attribute
            columnDefinition = addFieldTYPE(columnDefinition, fieldType, mapPadding);

            // Generate Internal Name
            columnDefinition = addFieldInternalNAME(columnDefinition, fieldType, mapPadding);

            // Generate Key
            columnDefinition = addFieldKEY(columnDefinition, fieldType, mapPadding);

            // Generate PARENT
            columnDefinition = addFieldParent(columnDefinition, fieldType, mapPadding);

            // Generate REDEFINES
            columnDefinition = addRedefines(columnDefinition, fieldType, mapPadding);

            // Generate marshaller attributes
            String marshalerStr = genDFSMARSHStmts(fieldType, mapPadding);
            // Marshaller text is optional, and its helper returns null when the field has no
            // pattern or type converter.
            if (marshalerStr != null) {
                columnDefinition += marshalerStr;
            }
        }

        return columnDefinition;
    }

    /*
     * genRemovedFieldStmt
     */
    private void genRemovedFieldStmt(String mapName, String caseName, RemovedFieldType removedFieldType) {
        topLevelAlterOptionsStmts.add("DROP CASECOLUMN " + removedFieldType.getExternalName() + " IN " + mapName + "." + caseName);
    }

    /**
     * If the external name is null or empty, the IMS name is used and written back to the model.
     * If Utility flags the name as a reserved SQL keyword, "1" is appended and written back, so a
     * name X becomes X1. Quoting is applied only to the returned string.
     */
    private static String addFieldNAME(FieldType fieldType) {
        String externalName = fieldType.getName();

        if ((externalName == null) || ((externalName != null) && (externalName.length() == 0))) {

            externalName = fieldType.getImsName();
            fieldType.setName(externalName);
        }

        if (Utility.hasReservedSQLKeywords(externalName)) {
            externalName += "1";
            fieldType.setName(externalName);
        }

        if (Utility.isQuoteNeeded(externalName)) {
            externalName = QUOTE + externalName + QUOTE;
        }

        return externalName;
    }

    /**
     * Appends " " and the application datatype name. DECIMAL with both precision and scale
     * becomes, for example, " DECIMAL(5,2) ". The trailing space makes addFieldBYTES write "BYTES
     * n" without adding another space.
     */
    private static String addFieldDataTYPE(String fieldStmt, FieldType fieldType) {
        DBDConstants dataType;

        ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
        if (adt == null) {
            dataType = null;
        } else {
            DatatypeType dt = adt.getDatatype();
            if (dt == null) {
                dataType = null;
            } else {
                // The datatype is matched to a DBDConstants constant of the same name through
                // valueOf.
                dataType = DBDConstants.valueOf(dt.toString());
            }
        }

        if (dataType != null) {
            fieldStmt += " "
                    + dataType;

            if (dataType == DBDConstants.DECIMAL) {

                Integer precision, scale;

                precision = fieldType.getApplicationDatatype().getPrecision();
                scale = fieldType.getApplicationDatatype().getScale();

                // If either precision or scale is missing, DECIMAL is written without the
                // parenthesized part.
                if (precision != null && scale != null) {

                    fieldStmt += "(";
                    if (precision != null) {
                        fieldStmt += precision;
                    }

                    fieldStmt += ",";

                    if (scale != null) {
                        fieldStmt += scale;
                    }

                    fieldStmt += ") ";
                }
            }
        }

        return fieldStmt;
    }

    /*
     * addFieldBYTES
     * 
     * Attribute for following ApplicationDatatype Types:
     * 1) CHAR -- CHAR(bytes)
     * 2) BIT, BYTE, UBYTE, SHORT, USHORT, INT, UINT, LONG, ULONG, FLOAT, DOUBLE Do not allow BYTES Attribute
     * 3) Any other type will use the BYTES Attribute
     * Without BYTES, a positive MAXBYTES is used instead.
     */

    private static String addFieldBYTES(String fieldStmt, FieldType fieldType) {
        // BYTES is written only when bytes > 0. CHAR takes the form CHAR(n), the fixed-size
        // numeric types get nothing, and all other types get BYTES n. When bytes is 0, MAXBYTES is
        // written if it is positive. A null bytes or maxBytes value is stored back into the field
        // as 0.
        DBDConstants appDatatype;
        Integer bytes = fieldType.getBytes();
        if (bytes == null) {
            bytes = 0;
            fieldType.setBytes(bytes);
        }

        Integer maxBytes = fieldType.getMaxBytes();
        if (maxBytes == null) {
            maxBytes = 0;
            fieldType.setMaxBytes(maxBytes);
        }

        ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
        if (adt == null) {
            appDatatype = null;
        } else {
            DatatypeType dt = adt.getDatatype();
            if (dt == null) {
                appDatatype = null;
            } else {
                appDatatype = DBDConstants.valueOf(dt.toString());
            }
        }

        // The last character decides the separator. After " DECIMAL(5,2) " or the initial
        // indentation, which both end in a space, no extra space is added. After a bare type name
        // such as " STRUCT", " BYTES" is preceded by a space.
        char padding = fieldStmt.charAt(fieldStmt.length() - 1);

        if (bytes > 0) {

            if (appDatatype == DBDConstants.CHAR) {
                // Example: a CHAR field with bytes 8 yields " CHAR(8)".
                fieldStmt += "(" + Integer.toString(bytes) + ")";

            } else if (appDatatype == DBDConstants.BIT
                    || appDatatype == DBDConstants.BYTE
                    || appDatatype == DBDConstants.UBYTE
                    || appDatatype == DBDConstants.SHORT
                    || appDatatype == DBDConstants.USHORT
                    || appDatatype == DBDConstants.INT
                    || appDatatype == DBDConstants.UINT
                    || appDatatype == DBDConstants.LONG
                    || appDatatype == DBDConstants.ULONG
                    || appDatatype == DBDConstants.FLOAT
                    || appDatatype == DBDConstants.DOUBLE) {
                // No BYTES Attribute for these types
            } else {
                if (padding == ' ' || padding == '\t') {
                    fieldStmt += "BYTES " + Integer.toString(bytes);
                } else {
                    fieldStmt += " BYTES " + Integer.toString(bytes);
                }
            }
        } else {
            if (maxBytes > 0) {
                if (padding == ' ' || padding == '\t') {
                    fieldStmt += "MAXBYTES " + Integer.toString(maxBytes);
                } else {
                    fieldStmt += " MAXBYTES " + Integer.toString(maxBytes);
                }
            }
        }
        return fieldStmt;
    }

    /**
     * Only one positioning attribute is emitted, in order of precedence: START when positive, else
     * STARTAFTER when named, else RELSTART when positive. For example, start 0, startAfter F1 and
     * relative start 4 yield " STARTAFTER F1". Null values count as 0 and are not written back.
     */
    private static String addFieldSTART(String fieldStmt, FieldType fieldType) {

        Integer startPos = fieldType.getStartPos();
        if (startPos == null) {
            startPos = 0;
        }
        Integer relativeStartPos = fieldType.getRelativeStart();
        if (relativeStartPos == null) {
            relativeStartPos = 0;
        }

        String startAfterField = fieldType.getStartAfter();

        if (startPos > 0) {
            fieldStmt += " START " + Integer.toString(startPos);
        } else if (startAfterField != null && !startAfterField.isEmpty()) {
            fieldStmt += " STARTAFTER " + startAfterField;
        } else if (relativeStartPos > 0) {
            fieldStmt += " RELSTART " + Integer.toString(relativeStartPos);
        }

        return fieldStmt;
    }

    /*
     * addMinMaxOccursDependsOn
     * 
     * MinMaxOccurs and DependsOn Attributes are checked by a single method because these attributes
     * are only generated for the ARRAY type
     */

    private static String addMinMaxOccursDependsOn(String fieldStmt,
            FieldType fieldType,
            String mapPadding) {
        // Applies only to ARRAY fields. MINOCCURS and MAXOCCURS share one new line, joined by a
        // space, followed by DEPENDSON when either is present. A line break and indentation are
        // then added, so the next attribute starts on a fresh line. For example, min 1, max 10 and
        // dependsOn CNT give "MINOCCURS 1 MAXOCCURS 10 DEPENDSON CNT".
        DBDConstants dataType;

        ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
        if (adt == null) {
            dataType = null;
        } else {
            DatatypeType dt = adt.getDatatype();
            if (dt == null) {
                dataType = null;
            } else {
                dataType = DBDConstants.valueOf(dt.toString());
            }
        }

        if (dataType == DBDConstants.ARRAY) {
            String padding = "";
            Integer minOccurs = fieldType.getMinOccurs();

            if (minOccurs != null) {
                // padding doubles as a flag. Once one occurs value is written, later parts go on
                // the same line after a single space instead of starting a new line.
                fieldStmt += CR + TAB + TAB + TAB + mapPadding;
                fieldStmt += "MINOCCURS " + minOccurs.toString();
                padding = " ";
            }

            Integer maxOccurs = fieldType.getMaxOccurs();

            if (maxOccurs != null) {
                if (padding.isEmpty()) {
                    fieldStmt += CR + TAB + TAB + TAB + mapPadding;
                }

                fieldStmt += padding + "MAXOCCURS " + maxOccurs.toString();
                padding = " ";
            }

            if (!padding.isEmpty()) {
                String dependsOnField = fieldType.getDependsOn();

                if (dependsOnField != null && !dependsOnField.isEmpty()) {
                    fieldStmt += padding + "DEPENDSON " + dependsOnField;
                }
            }

            // The trailing indentation ends with a space, so the next helper prepends mapPadding
            // rather than a space.
            if (!padding.isEmpty()) {
                fieldStmt += CR + TAB + TAB + TAB + mapPadding;
            }
        }

        return fieldStmt;
    }

    /*
     * Adds the IMS datatype as the TYPE attribute
     */
    private static String addFieldTYPE(String fieldStmt, FieldType fieldType, String mapPadding) {

        // The IMS datatype is matched to a DBDConstants constant of the same name. When the text
        // so far ends in a space or tab, mapPadding goes before TYPE. Otherwise a single space
        // does.
        DBDConstants type;

        if (fieldType.getImsDatatype() == null) {
            type = null;
        } else {
            type = DBDConstants.valueOf(fieldType.getImsDatatype().toString());
        }

        if (type != null) {
            char padding = fieldStmt.charAt(fieldStmt.length() - 1);

            if (padding == ' ' || padding == '\t') {
                fieldStmt += mapPadding + "TYPE " + type;
            } else {
                fieldStmt += " TYPE " + type;
            }
        }

        return fieldStmt;
    }

    /**
     * A null IMS name is stored back into the model as "" and produces no text. A non-empty name
     * is quoted when needed and appended as INTERNALNAME.
     */
    private static String addFieldInternalNAME(String fieldStmt,
            FieldType fieldType,
            String mapPadding) {

        String internalName = fieldType.getImsName();
        if (internalName == null) {

            internalName = "";

            fieldType.setImsName(internalName);
        }

        if (internalName != null && !internalName.isEmpty()) {
            // Determine if quoting is necessary
            if (Utility.isQuoteNeeded(internalName)) {
                internalName = QUOTE + internalName + QUOTE;
            }
            char padding = fieldStmt.charAt(fieldStmt.length() - 1);
            if (padding == ' ' || padding == '\t') {
                fieldStmt += mapPadding + "INTERNALNAME " + internalName;
            } else {
                fieldStmt += " INTERNALNAME " + internalName;
            }
        }
        return fieldStmt;
    }

    /*
     * Adds PRIMARY KEY for sequence fields; NON UNIQUE when the sequence type is M
     */
    private static String addFieldKEY(String fieldStmt, FieldType fieldType, String mapPadding) {
        // Any sequence type makes the field a PRIMARY KEY. Sequence type M also appends NON
        // UNIQUE, giving " PRIMARY KEY NON UNIQUE".
        DBDConstants keyType;
        if (fieldType.getSeqType() == null) {
            keyType = null;
        } else {
            keyType = DBDConstants.valueOf(fieldType.getSeqType().toString());
        }

        if (keyType != null) {
            char padding = fieldStmt.charAt(fieldStmt.length() - 1);

            if (padding == ' ' || padding == '\t') {
                fieldStmt += mapPadding + "PRIMARY KEY";
            } else {
                fieldStmt += " PRIMARY KEY";
            }

            if (keyType == DBDConstants.M) {
                fieldStmt += " NON UNIQUE";
            }
        }

        return fieldStmt;
    }

    /**
     * Names the parent field with IN, quoting it when needed. The separator follows the same
     * last-character rule as the other helpers.
     */
    private static String addFieldParent(String fieldStmt, FieldType fieldType, String mapPadding) {
        String parentName;

        String parentFieldName = fieldType.getParentField();

        if (parentFieldName != null) {
            parentName = parentFieldName;

            // Determine if quoting is necessary
            if (Utility.isQuoteNeeded(parentName)) {
                parentName = QUOTE + parentName + QUOTE;
            }

            char padding = fieldStmt.charAt(fieldStmt.length() - 1);
            if (padding == ' ' || padding == '\t') {
                fieldStmt += mapPadding + "IN " + parentName;
            } else {
                fieldStmt += " IN " + parentName;
            }
        }
        return fieldStmt;
    }

    /**
     * Names the redefined field with REDEFINES, quoting it when needed, using the same separator
     * rule as addFieldParent.
     */
    private static String addRedefines(String fieldStmt, FieldType fieldType, String mapPadding) {
        String redefinesName;

        String redefinesField = fieldType.getRedefines();

        if (redefinesField != null) {
            redefinesName = redefinesField;

            // Determine if quoting is necessary
            if (Utility.isQuoteNeeded(redefinesName)) {
                redefinesName = QUOTE + redefinesName + QUOTE;
            }

            char padding = fieldStmt.charAt(fieldStmt.length() - 1);
            if (padding == ' ' || padding == '\t') {
                fieldStmt += mapPadding + "REDEFINES " + redefinesName;
            } else {
                fieldStmt += " REDEFINES " + redefinesName;
            }
        }
        return fieldStmt;
    }

    /*
     * Marshaller attributes, e.g.
     * 
     * INTERNAL TYPECONVERTER <type>
     * USER TYPECONVERTER '<class>' PROPERTIES ('prop1'='value1', 'prop2'='value2')
     * CCSID '<encoding>' ISSIGNED <YES|NO> PATTERN '<pattern>'
     */
    private static String genDFSMARSHStmts(FieldType fieldType, String mapPadding) {
        // Returns null unless the field has a pattern, an internal type converter or a user type
        // converter. Otherwise it returns a new indented line with INTERNAL TYPECONVERTER, or USER
        // TYPECONVERTER with optional PROPERTIES, followed by a line with any CCSID, ISSIGNED and
        // PATTERN parts.
        String dfsmarshStmt = null;

        PhysicalDatatypeType typeConverter;
        MarshallerType typeConverterMarshaller = fieldType.getMarshaller();
        if (typeConverterMarshaller != null) {
            // This is read before any marshaller is created below, so a field without a marshaller
            // reports no type converter here.
            typeConverter = typeConverterMarshaller.getTypeConverter();
        } else {
            typeConverter = null;
        }

        String userTypeConverter;
        MarshallerType userTypeConverterMarshaller = fieldType.getMarshaller();
        if (userTypeConverterMarshaller == null) {
            // If the field has no marshaller, an empty MarshallerType is attached to it as a side
            // effect. Every later getMarshaller() call in this method therefore returns non-null.
            userTypeConverterMarshaller = new MarshallerType();
            fieldType.setMarshaller(userTypeConverterMarshaller);
        }
        userTypeConverter = userTypeConverterMarshaller.getUserTypeConverter();

        String pattern;
        MarshallerType patternMarshaller = fieldType.getMarshaller();
        if (patternMarshaller != null) {
            pattern = patternMarshaller.getPattern();
        } else {
            pattern = null;
        }

        if (pattern != null || typeConverter != null || userTypeConverter != null) {
            String newStr;
            dfsmarshStmt = CR + TAB + TAB + TAB;

            MarshallerType marshaller = fieldType.getMarshaller();
            if (marshaller == null) {
                marshaller = new MarshallerType();
                fieldType.setMarshaller(marshaller);
            }
            // The cast requires getProperty() to return an ArrayList instance.
            ArrayList<PropertyType> properties = (ArrayList<PropertyType>) fieldType
                    .getMarshaller().getProperty();
            int numProperties = properties.size();

            // An internal type converter takes precedence, so a user type converter and its
            // properties are written only when there is no internal converter.
            if (typeConverter != null) {
                dfsmarshStmt += mapPadding + "INTERNAL TYPECONVERTER " + typeConverter;
            } else if (userTypeConverter != null) {
                String prop1Name, prop1Value;
                dfsmarshStmt += mapPadding + "USER TYPECONVERTER " + "'" + userTypeConverter + "' ";
                if (numProperties > 0) {
                    // Each property goes on its own line as 'name'='value'. Lines are separated by
                    // ", " and a new indented line, and the last line is followed by one before
                    // ")". For example, a single property p=v gives PROPERTIES (, then 'p'='v',
                    // then ).
                    dfsmarshStmt += "PROPERTIES (" + CR + TAB + TAB + TAB + mapPadding;

                    for (int i = 0; i < numProperties; i++) {
                        PropertyType property = null;
                        if (properties.isEmpty()) {
                            prop1Name = null;
                            prop1Value = null;
                        } else {
                            if ((i < 0) || (i >= properties.size())) {
                                prop1Name = null;
                                property = null;
                            }
                            property = properties.get(i);
                            prop1Name = property.getName();
                            prop1Value = property.getValue();
                        }
                        newStr = "'" + prop1Name + "'='" + prop1Value + "'";
                        if (i == numProperties - 1) {
                            dfsmarshStmt += newStr + (CR + TAB + TAB + TAB) + mapPadding;
                        } else {
                            dfsmarshStmt += newStr + ", " + (CR + TAB + TAB + TAB) + mapPadding;
                        }
                    }
                    dfsmarshStmt += ")";
                }
            }

            String padding = "";

            String fieldEncodingOverride;
            MarshallerType encodingOverrideMarshaller = fieldType.getMarshaller();
            if (encodingOverrideMarshaller != null) {
                fieldEncodingOverride = encodingOverrideMarshaller.getEncoding();
            } else {
                fieldEncodingOverride = null;
            }

            // CCSID is written only when the internal type converter is CHAR and an encoding is
            // set. Setting padding keeps ISSIGNED or PATTERN on the same line after a space.
            if (fieldEncodingOverride != null && !fieldEncodingOverride.isEmpty()) {
                if (typeConverter == PhysicalDatatypeType.CHAR) {
                    dfsmarshStmt += CR + TAB + TAB + TAB + mapPadding;

                    dfsmarshStmt += "CCSID " + "'" + fieldEncodingOverride + "'";
                    padding = " ";
                }
            }

            DBDConstants fieldDataType;

            ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
            if (adt == null) {
                fieldDataType = null;
            } else {
                DatatypeType dt = adt.getDatatype();
                if (dt == null) {
                    fieldDataType = null;
                } else {
                    fieldDataType = DBDConstants.valueOf(dt.toString());
                }
            }

            DBDConstants signedType;
            MarshallerType isSignedMarshaller = fieldType.getMarshaller();
            if (isSignedMarshaller != null) {
                YesnoType ynType = isSignedMarshaller.getIsSigned();
                if (ynType == null) {
                    signedType = null;
                } else {
                    signedType = DBDConstants.valueOf(ynType.toString());
                }
            } else {
                signedType = null;
            }

            // ISSIGNED applies only to DECIMAL fields with isSigned set. N maps to NO, and any
            // other value maps to YES. padding is not updated here, so without CCSID a following
            // PATTERN starts its own new line.
            if (fieldDataType == DBDConstants.DECIMAL && signedType != null) {
                if (padding.isEmpty()) {
                    dfsmarshStmt += CR + TAB + TAB + TAB + mapPadding;
                }
                String isSigned = "YES";
                if (signedType == DBDConstants.N) {
                    isSigned = "NO";
                }

                dfsmarshStmt += padding + "ISSIGNED " + isSigned;
            }

            if (pattern != null && !pattern.isEmpty()) {

                if (padding.isEmpty()) {
                    dfsmarshStmt += CR + TAB + TAB + TAB + mapPadding;
                }

                // Missing single quotes are added at either end. For example, yyyy becomes 'yyyy',
                // while 'yyyy' is left unchanged. A non-empty pattern is required here, since
                // charAt(0) is read.
                char beginChar = pattern.charAt(0);
                char endChar = pattern.charAt(pattern.length() - 1);

                if (beginChar != '\'') {
                    dfsmarshStmt += padding + "PATTERN " + "'" + pattern;
                } else {
                    dfsmarshStmt += padding + "PATTERN " + pattern;
                }

                if (endChar != '\'') {
                    dfsmarshStmt += "'";
                }
            }
        }
        return dfsmarshStmt;
    }

    /**
     * Wraps text as an SQL string literal by doubling each single quote and adding quotes at both
     * ends. For example, it's becomes 'it''s'. The comments argument must be non-null.
     */
    public static String remarksHelper(String comments) {
        int commentsLen = comments.length();
        StringBuffer cbuf = new StringBuffer(commentsLen + 10);
        cbuf.append(comments);

        for (int i = 0; i < commentsLen; i++) {
            char currentChar = cbuf.charAt(i);
            // After inserting the extra quote, both the length and i are advanced, so the loop
            // skips the inserted quote and does not double it again. For it's, the quote at index
            // 2 gets a copy at index 3, and scanning resumes at index 4.
            if (currentChar == '\'') {
                // pad additional quote to this one and skip the pad
                cbuf.insert(i + 1, '\'');
                commentsLen++;
                i++;
            }
        }

        // add a quote to the front and end
        cbuf.insert(0, '\'');
        // commentsLen now counts the doubled quotes. After the leading quote shifts everything by
        // one, commentsLen + 1 is the end of the buffer.
        cbuf.insert(commentsLen + 1, '\'');

        return cbuf.toString();
    }
}
