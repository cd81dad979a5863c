/*
 * Turns a DbdModel into DBD generation source text and returns it as a byte stream. genDbdSrc
 * writes the DBD statement first. For DEDB it then writes the AREA statements. After that it takes
 * one of two paths: a single DATASET statement followed by a recursive walk of the segment tree,
 * or, for HDAM and HIDAM, a walk that writes a new DATASET statement whenever a segment's dataset
 * label changes. Each SEGM is followed by its FIELD and LCHILD/XDFLD statements and, when catalog
 * generation is on, by its DFSMAP, DFSCASE and DFSMARSH statements. Each statement is built by
 * small add* helpers that append one ",KEYWORD=value" operand, then laid out in columns by
 * wrapStmt. The catalog flag and the HDAM label bookkeeping are static state, set by genDbdSrc
 * before any helper reads them. The public get*String methods run the same helpers on an empty
 * string and strip the keyword, so they return only the operand's value.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.metadata.dbd.DependingOnFieldValueType;
import com.ibm.im.ims.metadata.dbd.IndexType;
import com.ibm.im.ims.metadata.dbd.MarshallerType;
import com.ibm.im.ims.metadata.dbd.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.dbd.PropertyType;
import com.ibm.im.ims.metadata.dbd.ValueDatatypeType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class is responsible to generate the DBD Source. The class is static and
 * only methods to generate the DBD Source file.
 *
 */
public class DBDSourceGenerator {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Corp. 5655-TDA (C) Copyright Acme Corp. 2010, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * Label of the HDAM/HIDAM dataset whose DATASET statement was written most recently.
     * genHdamSegmStmts compares each non-root segment's label with it, so a DATASET statement is
     * written only when the label differs from the one before it in the walk.
     */
    private static String currentDatasetLabel;
    /**
     * Labels already written with full DATASET operands during one HDAM/HIDAM generation.
     * genHdamDatasetSegmStmts resets it at the start of each run. genHdamDatasetStmt checks it, so
     * a label that appears again produces only the labelled DATASET keyword with no operands.
     */
    private static ArrayList<String> usedDatasetLabels;
    /**
     * Copied from the genOption argument of genDbdSrc and read by many helpers. When true, the
     * generator adds catalog operands such as EXTERNALNAME, ENCODING, DATATYPE and REMARKS, and
     * the DFSMAP, DFSCASE and DFSMARSH statements. Being static, the value stays in place between
     * calls until the next genDbdSrc sets it again.
     */
    private static boolean catalogEnabled = false;

    /*
     * Generate the dbd source
     */
    public static synchronized ByteArrayInputStream genDbdSrc(DbdModel dbdModel,
                                                              boolean genOption) throws ModelException {
        // Synchronized because catalogEnabled, currentDatasetLabel and usedDatasetLabels are
        // static. A second generation running at the same time would overwrite them halfway
        // through this one.
        ByteArrayInputStream genSrcDbdInputStream = null;
        String datasetSegmStmts = null;
        String areaStmts = null;
        // Must be set before genDBDStmt runs, because the DBD statement and every later helper
        // read catalogEnabled rather than taking the option as a parameter.
        catalogEnabled = genOption;

        // The DBD statement opens the source and is already wrapped; it has no leading newline, so
        // it starts on the first line.
        String dbdStmt = genDBDStmt(dbdModel);

        // Every access type in this list takes the single-DATASET path. HDAM and HIDAM instead
        // need one DATASET statement per dataset group, chosen as segments are walked, so they go
        // through genHdamDatasetSegmStmts.
        if (dbdModel.getAccessType() == DBDConstants.HSAM ||
            dbdModel.getAccessType() == DBDConstants.SHSAM ||
            dbdModel.getAccessType() == DBDConstants.GSAM ||
            dbdModel.getAccessType() == DBDConstants.HISAM ||
            dbdModel.getAccessType() == DBDConstants.SHISAM ||
            dbdModel.getAccessType() == DBDConstants.INDEX ||
            dbdModel.getAccessType() == DBDConstants.PSINDEX ||
            dbdModel.getAccessType() == DBDConstants.PHDAM ||
            dbdModel.getAccessType() == DBDConstants.PHIDAM ||
            dbdModel.getAccessType() == DBDConstants.DEDB ||
            dbdModel.getAccessType() == DBDConstants.LOGICAL ||
            dbdModel.getAccessType() == DBDConstants.MSDB) {

            // AREA statements exist only for DEDB. They are placed after the DBD statement and
            // before the segment statements.
            if (dbdModel.getAccessType() == DBDConstants.DEDB) {
                areaStmts = genAreaStmts(dbdModel);
            }
            datasetSegmStmts = genDatasetSegmStmts(dbdModel);

        } else if (dbdModel.getAccessType() == DBDConstants.HDAM ||
                   dbdModel.getAccessType() == DBDConstants.HIDAM) {

            datasetSegmStmts = genHdamDatasetSegmStmts(dbdModel);
        }

        String genDbdSource;
        // All three branches end with the same DBDGEN, FINISH and END lines; DEDB differs only by
        // putting areaStmts after the DBD statement. Each trailer line starts with a newline and
        // is padded with blanks to a fixed width.
        if (dbdModel.getAccessType() == DBDConstants.DEDB) {
            genDbdSource = dbdStmt + areaStmts + datasetSegmStmts +
                "\n         DBDGEN                                                         " +
                "\n         FINISH                                                         " +
                "\n         END                                                            ";
        } else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
            genDbdSource = dbdStmt + datasetSegmStmts +
                "\n         DBDGEN                                                         " +
                "\n         FINISH                                                         " +
                "\n         END                                                            ";
        } else {
            genDbdSource = dbdStmt + datasetSegmStmts +
                "\n         DBDGEN                                                         " +
                "\n         FINISH                                                         " +
                "\n         END                                                            ";
        }

        // String.getBytes() with no argument encodes with the platform default charset, so the
        // bytes returned depend on the JVM's default encoding.
        genSrcDbdInputStream = new ByteArrayInputStream(genDbdSource.getBytes());

        return genSrcDbdInputStream;
    }

    /**
     * This method generates DEDB AREA statements.
     * @param dbdModel
     */
    private static String genAreaStmts(DbdModel dbdModel) {
        // Returns null, not an empty string, when the model has no areas. A non-empty list first
        // switches the value to an empty string, so the += in the loop does not start with the
        // text null.
        String areaStmts = null;

        Iterator<AreaStmt> areaIter = dbdModel.getAreaList().iterator();
        if (areaIter.hasNext()) {
            areaStmts = "";
        }
        while (areaIter.hasNext()) {
            AreaStmt newArea = areaIter.next();
            // Example: an area with DD1 AREA1, size 4096, UOW 20 and 10, and ROOT 15 and 5 gives
            // "AREA  DD1=AREA1,SIZE=4096,UOW=(20,10),ROOT=(15,5)" before wrapping. UOW and ROOT
            // are always written as two-value pairs.
            String areaStmt = "\n         AREA  DD1=" + newArea.getDd1();
            areaStmt += ",SIZE=" + newArea.getSize();
            areaStmt += ",UOW=(" + newArea.getUowNumber1() +
                "," + newArea.getUowOverflow1() + ")";
            areaStmt += ",ROOT=(" + newArea.getRootNumber2() +
                "," + newArea.getRootOverflow2() + ")";

            String comments = newArea.getRemarks();
            // REMARKS is added only for non-empty text. remarksHelper quotes it and doubles inner
            // apostrophes, which also lets wrapStmt track the quoted span.
            if (comments != null && !comments.isEmpty()) {
                areaStmt += ",REMARKS=" + remarksHelper(comments);
            }

            // Each AREA is wrapped on its own. Because every AREA string starts with a newline,
            // each one begins a fresh line in the output.
            areaStmts += wrapStmt(areaStmt);
        }
        return areaStmts;
    }

    /**
     * This function generates the dataset and segment statements for the dbd.
     * These statements should include the DATASET, SEGM, FIELD, LCHILD, XDFLD.
     * @param dbdModel
     */
    private static String genDatasetSegmStmts(DbdModel dbdModel) throws ModelException {
        // Collects statements in the order the recursive walk produces them: each SEGM, then its
        // FIELD, LCHILD/XDFLD and map statements, then its whole child subtrees. This is a
        // depth-first pre-order of the segment tree.
        ArrayList<String> segmFieldLchildXdfldStmts = new ArrayList<String>();

        String datasetSegmStmts = null;
        // DEDB, PSINDEX, PHDAM and PHIDAM get no DATASET statement here. The other types that
        // reach this method (HSAM, SHSAM, GSAM, HISAM, SHISAM, INDEX, LOGICAL and MSDB) get one
        // from genDatasetStmt, placed before all segments.
        if (dbdModel.getAccessType() != DBDConstants.DEDB &&
            dbdModel.getAccessType() != DBDConstants.PSINDEX &&
            dbdModel.getAccessType() != DBDConstants.PHDAM &&
            dbdModel.getAccessType() != DBDConstants.PHIDAM) {
            String datasetStmt = genDatasetStmt(dbdModel);
            datasetSegmStmts = datasetStmt;
        } else {
            // An empty start lets the segment statements be appended directly when no DATASET
            // statement is written.
            datasetSegmStmts = "";
        }
        // Recursive routine to generate SEGMENT statements. Also generates
        // FIELD, LCHILD and XDFLD statements
        genSegmStmts(dbdModel.getRootSegment(), segmFieldLchildXdfldStmts);

        // Joins the collected statements in list order. Each one already starts with a newline, so
        // nothing needs to be placed between them.
        for (int i = 0; i < segmFieldLchildXdfldStmts.size(); i++) {
            datasetSegmStmts += segmFieldLchildXdfldStmts.get(i);
        }

        return datasetSegmStmts;
    }

    /**
     * For HDAM or HIDAM, this function generates the multiple dataset, segment,
     * field, lchild and xdfld statements for the dbd.
     * @param dbdModel
     */
    private static String genHdamDatasetSegmStmts(DbdModel dbdModel) throws ModelException {
        // The first dataset in the list is treated as the root's dataset. An empty list makes
        // get(0) throw IndexOutOfBoundsException.
        ArrayList<HidamDataSetModel> hdamDatasets = dbdModel.getHidamDataset();
        // The seed is the first dataset's explicit label, or its generated label when none was
        // given. Segments on that dataset right after the root then see an equal label and trigger
        // no second DATASET statement.
        currentDatasetLabel = hdamDatasets.get(0).getLabel();
        if (currentDatasetLabel == null) {
            currentDatasetLabel = hdamDatasets.get(0).getGeneratedLabel();
        }
        ArrayList<String> segmFieldLchildXdfldStmts = new ArrayList<String>();
        // A fresh list per generation keeps labels from an earlier call from suppressing the
        // DATASET operands in this one.
        usedDatasetLabels = new ArrayList<String>();

        // The walk fills the list and updates currentDatasetLabel as it goes; the shared static
        // state means calls must not overlap, which genDbdSrc ensures by being synchronized.
        genHdamSegmStmts(hdamDatasets, dbdModel.getRootSegment(), segmFieldLchildXdfldStmts);
        String hdamDatasetSegmStmts = "";
        for (int i = 0; i < segmFieldLchildXdfldStmts.size(); i++) {
            hdamDatasetSegmStmts += segmFieldLchildXdfldStmts.get(i);
        }

        return hdamDatasetSegmStmts;
    }

    /**
     * Generate the DATASET, SEGM, FIELD, LCHILD and XDFLD statements of an HDAM or HIDAM dbd.
     * @param hdamDatasets
     * @param segmentModel
     * @param segmFieldLchildXdfldStmts
     * @throws ModelException
     */
    private static void genHdamSegmStmts(ArrayList<HidamDataSetModel> hdamDatasets,
                                         SegmentModel segmentModel,
                                         ArrayList<String> segmFieldLchildXdfldStmts) throws ModelException {

        // The access type is read through the segment's DbdModel on every call, rather than passed
        // down the recursion.
        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();
        boolean found = false;

        // For a non-root segment this label must not be null, because equals is called on it
        // below.
        String datasetLabel = segmentModel.getDatasetLabel();

        // The root always opens the first dataset, whatever label it carries itself, and leaves
        // currentDatasetLabel unchanged.
        if (segmentModel.isRoot()) {
            segmFieldLchildXdfldStmts.add(genHdamDatasetStmt(hdamDatasets.get(0)));
        } else if (!datasetLabel.equals(currentDatasetLabel)) {
            // A change of label between consecutive segments in the walk starts a new DATASET
            // statement. Example with explicit labels: root on A, child1 on B, child2 on A gives
            // DATASET A, SEGM root, DATASET B, SEGM child1, then only the bare "A        DATASET"
            // line before SEGM child2. The bare line appears because A is already in
            // usedDatasetLabels.
            currentDatasetLabel = datasetLabel;
            // Compares against the explicit label, or the generated label when the dataset has
            // none, and stops at the first match. If no dataset matches, no DATASET statement is
            // written, but currentDatasetLabel has already taken the new value.
            for (int i = 0; i < hdamDatasets.size() && found == false; i++) {
                String actualLabel = hdamDatasets.get(i).getLabel();
                if (actualLabel == null) {
                    if (hdamDatasets.get(i).getGeneratedLabel().equals(datasetLabel)) {
                        found = true;
                        segmFieldLchildXdfldStmts.add(genHdamDatasetStmt(hdamDatasets.get(i)));
                    }
                } else {
                    if (actualLabel.equals(datasetLabel)) {
                        found = true;
                        segmFieldLchildXdfldStmts.add(genHdamDatasetStmt(hdamDatasets.get(i)));
                    }
                }
            }
        }

        String segName = segmentModel.getImsName();

        // On this HDAM/HIDAM path EXTERNALNAME is appended with its own leading comma.
        // genSegmStmts instead puts a trailing comma after NAME and removes it when nothing
        // follows.
        String segmStmt = "\n         SEGM  NAME=" + segName;

        // In catalog mode EXTERNALNAME falls back to the IMS name when the segment has no external
        // name of its own.
        if (catalogEnabled) {
            String segNameAlias = segmentModel.getName();
            if (segNameAlias != null) {
                segmStmt += ",EXTERNALNAME=" + segNameAlias;
            } else {
                segmStmt += ",EXTERNALNAME=" + segName;
            }
        }

        // Operands follow the order of these calls: PARENT, then BYTES or SOURCE, FREQ, POINTER,
        // RULES, EXIT, COMPRTN, and in catalog mode ENCODING and REMARKS.
        segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);
        // A maximum byte count of -1 marks a segment described by its source segment instead of a
        // length, so SOURCE is written in place of BYTES.
        if (segmentModel.getMaxBytes() == -1) {
            segmStmt = addSOURCE(segmStmt, segmentModel, dbdAccessType);
        } else {
            segmStmt = addBYTES(segmStmt, segmentModel);
        }
        segmStmt = addFREQ(segmStmt, segmentModel);
        segmStmt = addPOINTER(segmStmt, segmentModel, dbdAccessType);
        segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
        segmStmt = addSEGMEXIT(segmStmt, segmentModel);
        segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);

        // Adds the same ENCODING and REMARKS operands that addSegmEncoding and addSegmRemarks
        // produce for the other access types, each only when non-empty.
        if (catalogEnabled) {
            String segmentEncodingOverride = segmentModel.getEncoding();
            if (segmentEncodingOverride != null && !segmentEncodingOverride.isEmpty()) {
                segmStmt += ",ENCODING=" + segmentEncodingOverride;
            }

            String comments = segmentModel.getRemarks();
            if (comments != null && !comments.isEmpty()) {
                // The remarks are quoted, with embedded apostrophes doubled, by remarksHelper.
                segmStmt += ",REMARKS=" + remarksHelper(comments);
            }
        }

        // The SEGM is added before its fields and logical children, because they must follow it in
        // the source.
        segmFieldLchildXdfldStmts.add(wrapStmt(segmStmt));

        // Fields first, then LCHILD/XDFLD, then maps. This order is also the order of the
        // statements under the SEGM in the output.
        genFieldStmts(segmentModel, segmFieldLchildXdfldStmts);

        genLchildStmts(segmentModel, segmFieldLchildXdfldStmts);

        if (catalogEnabled) {
            genMaps(segmentModel, segmFieldLchildXdfldStmts);
        }

        // Children are visited in list order, and each child finishes its whole subtree before the
        // next sibling. currentDatasetLabel carries over from one to the next, so a sibling on the
        // same dataset as the last segment written gets no new DATASET statement.
        Iterator<SegmentModel> childIter = segmentModel.getChildSegments().iterator();
        while (childIter.hasNext()) {
            SegmentModel child = childIter.next();
            genHdamSegmStmts(hdamDatasets, child, segmFieldLchildXdfldStmts);
        }

    }

    /**
     * Generate the DFSMAP, DFSCASE and case FIELD/DFSMARSH statements of a segment.
     * @param segmentModel
     * @param segmFieldLchildXdfldStmts
     * @throws ModelException
     */
    private static void genMaps(SegmentModel segmentModel,
                                ArrayList<String> segmFieldLchildXdfldStmts) throws ModelException {
        // For each mapping, a DFSMAP statement is written, then each of its cases as a DFSCASE
        // statement. Each DFSCASE is followed at once by that case's FIELD and DFSMARSH
        // statements, so the fields stay grouped under their case.
        Iterator<MappingModel> mappings = segmentModel.getMappingList();

        while (mappings.hasNext()) {
            MappingModel fieldMap = mappings.next();
            //DFSMAP statement
            genDFSMAPStmts(fieldMap, segmentModel, segmFieldLchildXdfldStmts);

            Iterator<MappingCaseModel> mappingCaseIter = fieldMap.getMappingCases();
            while (mappingCaseIter.hasNext()) {
                MappingCaseModel mappingCase = mappingCaseIter.next();
                //DFSCASE statement
                genDFSCASEStmts(fieldMap, mappingCase, segmentModel, segmFieldLchildXdfldStmts);
                //fields of each DFSCASE statement
                genCaseFieldStmts(mappingCase, segmentModel, segmFieldLchildXdfldStmts);
            }
        }
    }

    /**
     * Generate the SEGM, FIELD, LCHILD and XDFLD statements of the dbd.
     * @param segmentModel
     * @param segmFieldLchildXdfldStmts
     * @throws ModelException
     */
    private static void genSegmStmts(SegmentModel segmentModel,
                                     ArrayList<String> segmFieldLchildXdfldStmts) throws ModelException {

        // A null segment produces nothing, so a model without a root segment yields only whatever
        // DATASET statement was already written.
        if (segmentModel == null) {
            return;
        }

        // The access type is read on every recursive call from the segment's DbdModel and selects
        // which operands the SEGM gets.
        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

        String segmStmt = null;

        String segName = segmentModel.getImsName();
        if (segName != null) {
            // The trailing comma is needed because the next keyword, EXTERNALNAME, is appended
            // without a leading comma; it is dropped again when no EXTERNALNAME follows.
            segmStmt = "\n         SEGM  NAME=" + segName + ",";
        } else {
            segmStmt = "\n         SEGM  ";
        }

        // GSAM segments always get EXTERNALNAME, even outside catalog mode. With no external name
        // the IMS name is used in its place.
        if (catalogEnabled || dbdAccessType == DBDConstants.GSAM) {
            String segNameAlias = segmentModel.getName();
            if (segNameAlias != null) {
                segmStmt += "EXTERNALNAME=" + segNameAlias;
            } else {
                segmStmt += "EXTERNALNAME=" + segName;
            }
        }
        // Example: "SEGM  NAME=SEG1," with no EXTERNALNAME added becomes "SEGM  NAME=SEG1", so the
        // next helper's ",PARENT=0" does not produce a double comma.
        if (segmStmt.endsWith(",")) {
            segmStmt = segmStmt.substring(0, segmStmt.length() - 1);
        }

        // Each access type gets its own set of operands in a fixed order. GSAM is not listed, so
        // its segments carry only NAME and EXTERNALNAME plus the catalog operands.
        if (dbdAccessType == DBDConstants.HSAM ||
            dbdAccessType == DBDConstants.SHSAM) {
            // HSAM and SHSAM always write BYTES, because they have no SOURCE form.
            segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);

            segmStmt = addBYTES(segmStmt, segmentModel);
            segmStmt = addFREQ(segmStmt, segmentModel);
        } else if (dbdAccessType == DBDConstants.HISAM ||
                   dbdAccessType == DBDConstants.SHISAM) {
            // HISAM and SHISAM use the same operands as the HDAM/HIDAM walk. Here too a maximum
            // byte count of -1 selects SOURCE instead of BYTES.
            segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);

            if (segmentModel.getMaxBytes() == -1) {
                segmStmt = addSOURCE(segmStmt, segmentModel, dbdAccessType);
            } else {
                segmStmt = addBYTES(segmStmt, segmentModel);
            }

            segmStmt = addFREQ(segmStmt, segmentModel);
            segmStmt = addPOINTER(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addSEGMEXIT(segmStmt, segmentModel);
            segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);
        } else if (dbdAccessType == DBDConstants.PHDAM || dbdAccessType == DBDConstants.PHIDAM) {
            // PHDAM and PHIDAM always write BYTES and also get DSGROUP, which defaults to A when
            // the segment names no group.
            segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addBYTES(segmStmt, segmentModel);
            segmStmt = addFREQ(segmStmt, segmentModel);
            segmStmt = addPOINTER(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addSEGMEXIT(segmStmt, segmentModel);
            segmStmt = addDSGROUP(segmStmt, segmentModel);
            segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);
        } else if (dbdAccessType == DBDConstants.MSDB) {
            // MSDB segments carry only BYTES; no PARENT, FREQ or other operand is generated for
            // them.
            segmStmt = addBYTES(segmStmt, segmentModel);
        } else if (dbdAccessType == DBDConstants.DEDB) {
            // DEDB segments get TYPE and SSPTR, and RULES is always written for them, with a
            // default insertion location that depends on TYPE.
            segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addBYTES(segmStmt, segmentModel);
            segmStmt = addTYPE(segmStmt, segmentModel);
            segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addSSPTR(segmStmt, segmentModel);
            segmStmt = addSEGMEXIT(segmStmt, segmentModel);
            segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);
        } else if (dbdAccessType == DBDConstants.INDEX) {
            // INDEX and PSINDEX segments get PARENT, BYTES and FREQ, and addPARENT always writes
            // PARENT=0 for them.
            segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addBYTES(segmStmt, segmentModel);
            segmStmt = addFREQ(segmStmt, segmentModel);
        } else if (dbdAccessType == DBDConstants.PSINDEX) {
            segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addBYTES(segmStmt, segmentModel);
            segmStmt = addFREQ(segmStmt, segmentModel);
        } else if (dbdAccessType == DBDConstants.LOGICAL) {
            // A LOGICAL DBD always describes segments through SOURCE and never writes BYTES,
            // whatever the maximum byte count is.
            segmStmt = addPARENT(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addSOURCE(segmStmt, segmentModel, dbdAccessType);
            segmStmt = addFREQ(segmStmt, segmentModel);
        }

        if (catalogEnabled) {
            // The catalog operands go last, after all access-type operands, in the same order as
            // on the HDAM/HIDAM path.
            segmStmt = addSegmEncoding(segmStmt, segmentModel);

            segmStmt = addSegmRemarks(segmStmt, segmentModel);
        }

        // The SEGM is added before recursing, so parents always come before their fields and
        // children in the output.
        segmFieldLchildXdfldStmts.add(wrapStmt(segmStmt));

        genFieldStmts(segmentModel, segmFieldLchildXdfldStmts);

        genLchildStmts(segmentModel, segmFieldLchildXdfldStmts);

        if (catalogEnabled) {
            genMaps(segmentModel, segmFieldLchildXdfldStmts);
        }

        Iterator<SegmentModel> childIter = segmentModel.getChildSegments().iterator();
        while (childIter.hasNext()) {
            SegmentModel child = childIter.next();
            genSegmStmts(child, segmFieldLchildXdfldStmts);
        }

    }

    private static void genFieldStmts(SegmentModel segmentModel,
                                      ArrayList<String> segmFieldLchildXdfldStmts) throws ModelException {
        // The regular fields come first and the system related fields are appended after them, so
        // their FIELD statements come last. They are added to the vector returned by getFieldList.
        Vector<FieldModel> fieldList = segmentModel.getFieldList(true, false);

        Vector<FieldModel> sysRelFields = segmentModel.getSysRelFieldList();
        if (sysRelFields != null) {
            fieldList.addAll(sysRelFields);
        }

        Iterator<FieldModel> fieldIter = fieldList.iterator();

        while (fieldIter.hasNext()) {
            FieldModel fieldModel = fieldIter.next();
            // Each field produces its own FIELD statement and, in catalog mode, a following
            // DFSMARSH statement.
            genOneFieldStmt(segmentModel, fieldModel, segmFieldLchildXdfldStmts);
        }
    }

    private static void genOneFieldStmt(SegmentModel segmentModel, FieldModel fieldModel,
                                        ArrayList<String> segmFieldLchildXdfldStmts) throws ModelException {
        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

        String fieldStmt = null;
        // A FIELD statement is written when catalog mode is on, when the IMS name is non-empty, or
        // for GSAM. getImsName must not return null, because equals is called on it.
        if (catalogEnabled || !fieldModel.getImsName().equals("") || dbdAccessType == DBDConstants.GSAM) {
            fieldStmt = "\n         ";
            // Every access type except LOGICAL gets NAME, BYTES, START and TYPE, in that order.
            // addFieldNAME supplies the statement keyword itself.
            if (dbdAccessType == DBDConstants.HSAM ||
                dbdAccessType == DBDConstants.SHSAM ||
                dbdAccessType == DBDConstants.HISAM ||
                dbdAccessType == DBDConstants.SHISAM ||
                dbdAccessType == DBDConstants.HDAM ||
                dbdAccessType == DBDConstants.PHDAM ||
                dbdAccessType == DBDConstants.HIDAM ||
                dbdAccessType == DBDConstants.PHIDAM ||
                dbdAccessType == DBDConstants.MSDB ||
                dbdAccessType == DBDConstants.DEDB ||
                dbdAccessType == DBDConstants.INDEX ||
                dbdAccessType == DBDConstants.PSINDEX ||
                dbdAccessType == DBDConstants.GSAM) {
                fieldStmt = addFieldNAME(fieldStmt, fieldModel, dbdAccessType);
                fieldStmt = addFieldBYTES(fieldStmt, fieldModel, segmentModel);
                fieldStmt = addFieldSTART(fieldStmt, fieldModel, segmentModel);
                fieldStmt = addFieldTYPE(fieldStmt, fieldModel);

                if (catalogEnabled) {
                    fieldStmt = addFieldDataTYPE(fieldStmt, fieldModel);
                    // MSDB and GSAM leave out the structural operands DEPENDSON, MINOCCURS,
                    // MAXOCCURS, PARENT and REDEFINES. The other types get them, each only when
                    // set.
                    if (dbdAccessType != DBDConstants.MSDB &&
                        dbdAccessType != DBDConstants.GSAM) {
                        fieldStmt = addDependsOn(fieldStmt, fieldModel);
                        fieldStmt = addMinoccurs(fieldStmt, fieldModel);
                        fieldStmt = addMaxoccurs(fieldStmt, fieldModel);
                        fieldStmt = addFieldParent(fieldStmt, fieldModel);
                        fieldStmt = addRedefines(fieldStmt, fieldModel);
                    }

                    // REMARKS is the last operand, so its quoted text never sits between other
                    // operands when wrapStmt breaks the line.
                    fieldStmt = addFieldRemarks(fieldStmt, fieldModel);
                }
            }
            // The statement starts with a newline and indentation, so each FIELD begins on its own
            // line.
            segmFieldLchildXdfldStmts.add(wrapStmt(fieldStmt));
        }

        // In catalog mode DFSMARSH is attempted for every field, even one for which no FIELD
        // statement was written. genDFSMARSHStmts returns at once when there is nothing to
        // marshal.
        if (catalogEnabled) {
            genDFSMARSHStmts(fieldModel, segmFieldLchildXdfldStmts);
        }

    }

    /**
     * Get the field statements for the Array and struct type fields in the Data Structure and
     * generate the FIELD statements for each of them.
     * @param segmentModel
     * @param fieldModel
     * @param segmFieldLchildXdfldStmts
     * @throws ModelException
     */
    private static void genArrayStructFieldStmts(SegmentModel segmentModel, FieldModel fieldModel,
                                                 ArrayList<String> segmFieldLchildXdfldStmts) throws ModelException {
        // Applies the same per-access-type operand rules as genOneFieldStmt to the direct children
        // of fieldModel. GSAM and LOGICAL are not in its list.
        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

        String fieldStmt = null;

        // Only the direct children of fieldModel are visited; children of those children are not
        // gone through here.
        List<FieldModel> childFieldModelList = fieldModel.getFieldList();
        Iterator<FieldModel> fieldIter = childFieldModelList.iterator();

        while (fieldIter.hasNext()) {
            FieldModel childFieldModel = fieldIter.next();
            // A child with an empty IMS name is skipped entirely, whatever the catalog setting.
            // getImsName must not be null.
            if (!childFieldModel.getImsName().equals("")) {
                fieldStmt = "\n         ";
                if (dbdAccessType == DBDConstants.HSAM ||
                    dbdAccessType == DBDConstants.SHSAM ||
                    dbdAccessType == DBDConstants.HISAM ||
                    dbdAccessType == DBDConstants.SHISAM ||
                    dbdAccessType == DBDConstants.HDAM ||
                    dbdAccessType == DBDConstants.PHDAM ||
                    dbdAccessType == DBDConstants.HIDAM ||
                    dbdAccessType == DBDConstants.PHIDAM ||
                    dbdAccessType == DBDConstants.MSDB ||
                    dbdAccessType == DBDConstants.DEDB ||
                    dbdAccessType == DBDConstants.INDEX ||
                    dbdAccessType == DBDConstants.PSINDEX) {
                    fieldStmt = addFieldNAME(fieldStmt, childFieldModel, dbdAccessType);
                    fieldStmt = addFieldBYTES(fieldStmt, childFieldModel, segmentModel);
                    fieldStmt = addFieldSTART(fieldStmt, childFieldModel, segmentModel);
                    fieldStmt = addFieldTYPE(fieldStmt, childFieldModel);
                    if (catalogEnabled) {
                        fieldStmt = addFieldDataTYPE(fieldStmt, childFieldModel);

                        // Here only MSDB skips the structural operands, while genOneFieldStmt also
                        // skips them for GSAM.
                        if (dbdAccessType != DBDConstants.MSDB) {
                            fieldStmt = addDependsOn(fieldStmt, childFieldModel);
                            fieldStmt = addMinoccurs(fieldStmt, childFieldModel);
                            fieldStmt = addMaxoccurs(fieldStmt, childFieldModel);
                            fieldStmt = addFieldParent(fieldStmt, fieldModel);
                            fieldStmt = addRedefines(fieldStmt, childFieldModel);
                        }

                        fieldStmt = addFieldRemarks(fieldStmt, childFieldModel);
                    }
                }
                // Each child statement is wrapped and added in child order; no DFSMARSH is
                // generated here.
                segmFieldLchildXdfldStmts.add(wrapStmt(fieldStmt));
            }
        }
    }

    /**
     * @param mappingCase
     * @param segmentModel
     * @param segmFieldLchildXdfldStmts
     * @throws ModelException
     */
    private static void genCaseFieldStmts(MappingCaseModel mappingCase, SegmentModel segmentModel,
                                          ArrayList<String> segmFieldLchildXdfldStmts) throws ModelException {

        // Called by genMaps right after the DFSCASE statement of the same case, so these FIELD
        // statements belong to that case in the output.
        String fieldStmt = null;

        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

        // The case's fields are read with getFieldList(true). For each one a FIELD statement comes
        // first, then its DFSMARSH statement.
        List<FieldModel> caseFieldList = mappingCase.getFieldList(true);
        Iterator<FieldModel> caseFieldIt = caseFieldList.iterator();
        while (caseFieldIt.hasNext()) {
            FieldModel fieldModel = caseFieldIt.next();
            // A field is written when either its IMS name or its external name is non-empty. Both
            // getters must return non-null, since equals is called on each.
            if (!fieldModel.getImsName().equals("") || !fieldModel.getName().equals("")) {
                fieldStmt = "\n         ";
                if (dbdAccessType == DBDConstants.HSAM ||
                    dbdAccessType == DBDConstants.SHSAM ||
                    dbdAccessType == DBDConstants.HISAM ||
                    dbdAccessType == DBDConstants.SHISAM ||
                    dbdAccessType == DBDConstants.HDAM ||
                    dbdAccessType == DBDConstants.PHDAM ||
                    dbdAccessType == DBDConstants.HIDAM ||
                    dbdAccessType == DBDConstants.PHIDAM ||
                    dbdAccessType == DBDConstants.MSDB ||
                    dbdAccessType == DBDConstants.DEDB ||
                    dbdAccessType == DBDConstants.INDEX ||
                    dbdAccessType == DBDConstants.PSINDEX) {
                    fieldStmt = addFieldNAME(fieldStmt, fieldModel, dbdAccessType);
                    fieldStmt = addFieldBYTES(fieldStmt, fieldModel, segmentModel);
                    fieldStmt = addFieldSTART(fieldStmt, fieldModel, segmentModel);
                    fieldStmt = addFieldTYPE(fieldStmt, fieldModel);
                    if (catalogEnabled) {
                        fieldStmt = addFieldDataTYPE(fieldStmt, fieldModel);
                        // CASENAME links the field to the DFSCASE statement just written, and it
                        // comes right after DATATYPE.
                        fieldStmt = addCaseName(fieldStmt, mappingCase);

                        // As in the other field generators, MSDB skips the structural operands.
                        if (dbdAccessType != DBDConstants.MSDB) {
                            fieldStmt = addDependsOn(fieldStmt, fieldModel);
                            fieldStmt = addMinoccurs(fieldStmt, fieldModel);
                            fieldStmt = addMaxoccurs(fieldStmt, fieldModel);
                            fieldStmt = addFieldParent(fieldStmt, fieldModel);
                            fieldStmt = addRedefines(fieldStmt, fieldModel);
                        }

                        fieldStmt = addFieldRemarks(fieldStmt, fieldModel);
                    }
                }
                segmFieldLchildXdfldStmts.add(wrapStmt(fieldStmt));
            }
            // Unlike genOneFieldStmt, DFSMARSH is not tied to the catalog flag here. genMaps is
            // itself only called in catalog mode, so the effect is the same.
            genDFSMARSHStmts(fieldModel, segmFieldLchildXdfldStmts);
        }
    }

    /**
     * Generate DFSCASE statements.
     * @param currentMap
     * @param currentCase
     * @param segmentModel
     * @param segmFieldLchildXdfldStmts
     */
    private static void genDFSCASEStmts(MappingModel currentMap, MappingCaseModel currentCase, SegmentModel segmentModel,
                                        ArrayList<String> segmFieldLchildXdfldStmts) {
        String dfscaseStmt = null;

        String caseName = currentCase.getName();
        // The depending-on value must be present, because its value and datatype are read without
        // a null check.
        DependingOnFieldValueType dependingOnField = currentCase.getDependingOnFieldValue();
        String caseId = dependingOnField.getValue();
        ValueDatatypeType caseIdType = dependingOnField.getValueDatatype();
        String mapName = currentMap.getName();
        String caseComments = currentCase.getRemarks();

        // Example: case C1, depending-on value 01 and map M1 give "DFSCASE
        // NAME=C1,CASEID=01,CASEIDTYPE=" plus the type's string form, then ",MAPNAME=M1".
        if (caseName != null) {
            dfscaseStmt = "\n         DFSCASE ";
            dfscaseStmt += "NAME=" + caseName;
        }
        dfscaseStmt += ",CASEID=" + caseId;
        // The datatype is written through its string conversion, not through value().
        dfscaseStmt += ",CASEIDTYPE=" + caseIdType;
        dfscaseStmt += ",MAPNAME=" + mapName;
        // Case remarks are quoted by remarksHelper, so wrapStmt keeps any commas inside them on
        // one line.
        if (caseComments != null && !caseComments.isEmpty()) {
            dfscaseStmt += ",REMARKS=" + remarksHelper(caseComments);
        }
        // The DFSCASE is wrapped and added before its fields, which genMaps generates next.
        segmFieldLchildXdfldStmts.add(wrapStmt(dfscaseStmt));

    }

    /**
     * Generate DFSMAP statements.
     * @param newMap
     * @param segmentModel
     * @param segmFieldLchildXdfldStmts
     */
    private static void genDFSMAPStmts(MappingModel newMap, SegmentModel segmentModel,
                                       ArrayList<String> segmFieldLchildXdfldStmts) {
        String dfsmapStmt = null;

        String newMapName = newMap.getName();
        // DEPENDINGON names the field whose value picks the case for this map.
        String dependingOnField = newMap.getDependingOnField();
        String mapComments = newMap.getRemarks();

        String ctlSegnm = newMap.getControlSegmentName();

        // NAME is written only when the map has both a name and a depending-on field.
        if (newMapName != null & dependingOnField != null) {
            dfsmapStmt = "\n         DFSMAP ";
            dfsmapStmt += "NAME=" + newMapName;
        }
        // Example: map M1 depending on F1 with no remarks, and a control segment equal to this
        // segment, gives "DFSMAP NAME=M1,DEPENDINGON=F1".
        dfsmapStmt += ",DEPENDINGON=" + dependingOnField;
        if (mapComments != null && !mapComments.isEmpty()) {
            dfsmapStmt += ",REMARKS=" + remarksHelper(mapComments);
        }

        // Control segment is only named when it differs from this segment
        if (ctlSegnm != null && !ctlSegnm.isEmpty()) {
            if (!segmentModel.getImsName().equals(ctlSegnm)) {
                dfsmapStmt += ",CTLSEGNM=" + ctlSegnm;
            }
        }

        // The DFSMAP is added before any of its DFSCASE statements, which genMaps writes next.
        segmFieldLchildXdfldStmts.add(wrapStmt(dfsmapStmt));
    }

    /**
     * Generate the DFSMARSH statements for each segment
     * @param fieldModel
     * @param segmFieldLchildXdfldStmts
     */
    private static void genDFSMARSHStmts(FieldModel fieldModel,
                                         ArrayList<String> segmFieldLchildXdfldStmts) {
        // Three independent sources decide what is marshalled: an internal type converter, a user
        // type converter class, and a pattern.
        PhysicalDatatypeType typeConverter = fieldModel.getTypeConverter();
        String userTypeConverter = fieldModel.getUserTypeConverter();
        String pattern = fieldModel.getPattern();

        // No DFSMARSH is produced unless at least one of the pattern, the internal type converter
        // or the user type converter is set.
        if (pattern == null && typeConverter == null && userTypeConverter == null) {
            return;
        } else {
            String dfsmarshStmt = null;

            // The property count sets how many name=value pairs go into PROPERTIES for a user type
            // converter.
            int numProperties = fieldModel.getPropertyListSize();

            dfsmarshStmt = "\n         DFSMARSH ";

            String fieldEncodingOverride = fieldModel.getEncoding();
            // ENCODING is written only with the CHAR internal converter. It is the only operand
            // written without a leading comma, because it comes right after the keyword.
            if (fieldEncodingOverride != null && !fieldEncodingOverride.isEmpty() &&
                typeConverter == PhysicalDatatypeType.CHAR) {
                dfsmarshStmt += "ENCODING=" + fieldEncodingOverride;
            }
            // An internal converter takes precedence. A user converter and its PROPERTIES are
            // written only when no internal converter is set.
            if (typeConverter != null) {
                dfsmarshStmt += ",INTERNALTYPECONVERTER=" + typeConverter;
            } else if (userTypeConverter != null) {
                dfsmarshStmt += ",USERTYPECONVERTER=" + userTypeConverter;
                // Example: user converter MyConv with properties scale=2 and precision=7 gives
                // ",USERTYPECONVERTER=MyConv,PROPERTIES=(scale=2,precision=7)".
                if (numProperties > 0) {
                    dfsmarshStmt += ",PROPERTIES=(";
                    // The first pair is written before the loop, so commas go only between pairs
                    // and never before the first or after the last.
                    String name1 = fieldModel.getPropertyName(0);
                    String value1 = fieldModel.getPropertyValue(0);
                    String newStr1 = name1 + "=" + value1;
                    dfsmarshStmt += newStr1;
                    for (int i = 1; i < numProperties; i++) {
                        String name = fieldModel.getPropertyName(i);
                        String value = fieldModel.getPropertyValue(i);
                        String newStr = name + "=" + value;
                        dfsmarshStmt += "," + newStr;
                    }
                    dfsmarshStmt += ")";
                }
            }

            // PUREDBCS and ISSIGNED depend on the application datatype, not on which converter was
            // chosen.
            DBDConstants fieldDataType = fieldModel.getAppDatatype();

            // PUREDBCS is written only for CHAR fields whose DBCS flag is set. Y gives PUREDBCS=Y
            // and any other value gives N.
            if (fieldDataType == DBDConstants.CHAR) {
                DBDConstants isDbcs = fieldModel.getIsDbcs();
                if (isDbcs != null) {
                    if (isDbcs == DBDConstants.Y) {
                        dfsmarshStmt += ",PUREDBCS=Y";
                    } else {
                        dfsmarshStmt += ",PUREDBCS=N";
                    }
                }
            }

            // DECIMAL fields always get ISSIGNED, taken from the model or defaulting to Y when the
            // model has no value.
            if (fieldDataType == DBDConstants.DECIMAL) {
                if (fieldModel.getIsSigned() != null) {
                    dfsmarshStmt += ",ISSIGNED=" + fieldModel.getIsSigned();
                } else {
                    dfsmarshStmt += ",ISSIGNED=Y";
                }
            }

            // Apostrophes are added around PATTERN only where missing, at each end separately. abc
            // becomes 'abc', a value starting with an apostrophe keeps it and gets a closing one,
            // and 'abc' is kept as it is. Apostrophes inside the pattern are not doubled.
            if (pattern != null && !pattern.isEmpty()) {
                char beginChar = pattern.charAt(0);
                char endChar = pattern.charAt(pattern.length() - 1);
                if (beginChar != '\'') {
                    dfsmarshStmt += ",PATTERN='" + pattern;
                } else {
                    dfsmarshStmt += ",PATTERN=" + pattern;
                }
                if (endChar != '\'') {
                    dfsmarshStmt += "'";
                }
            }

            MarshallerType marshallerType = fieldModel.getMarshaller();
            // A non-empty marshaller URL is always written inside apostrophes.
            if (marshallerType != null) {
                String urlStr = marshallerType.getUrl();
                if (urlStr != null && !urlStr.isEmpty()) {
                    dfsmarshStmt += ",URL='" + urlStr + "'";
                }
            }

            // Marshaller remarks are separate from the field's own remarks and end up on the
            // DFSMARSH statement, not on FIELD.
            String comments = fieldModel.getMarshallerRemarks();
            if (comments != null && !comments.isEmpty()) {
                dfsmarshStmt += ",REMARKS=" + remarksHelper(comments);
            }

            // Without ENCODING the first operand written starts with a comma, which is dropped.
            segmFieldLchildXdfldStmts.add(wrapStmt(dfsmarshStmt.replace("DFSMARSH ,", "DFSMARSH ")));
        }
    }

    /**
     * Writes one LCHILD per logical child of the segment, each followed at once by its XDFLD when
     * the child names an indexed field. HSAM, SHSAM, SHISAM, GSAM, MSDB and LOGICAL segments get
     * no LCHILD statements.
     */
    private static void genLchildStmts(SegmentModel segmentModel,
                                       ArrayList<String> segmFieldLchildXdfldStmts) {
        String lchildStmt = null;
        String xdfldStmt = null;

        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

        if (dbdAccessType == DBDConstants.HISAM ||
            dbdAccessType == DBDConstants.HDAM ||
            dbdAccessType == DBDConstants.PHDAM ||
            dbdAccessType == DBDConstants.HIDAM ||
            dbdAccessType == DBDConstants.PHIDAM ||
            dbdAccessType == DBDConstants.INDEX ||
            dbdAccessType == DBDConstants.DEDB ||
            dbdAccessType == DBDConstants.PSINDEX) {

            // A null list, like an empty one, writes no LCHILD.
            List<LogicalChildModel> lchildList = segmentModel.getLogicalChildList();

            if (lchildList != null) {
                Iterator<LogicalChildModel> lchildIter = lchildList.iterator();
                while (lchildIter.hasNext()) {
                    LogicalChildModel lchildModel = lchildIter.next();
                    lchildStmt = "\n         ";
                    // HISAM uses NAME, POINTER, PAIR and RULES. addLchildRULES writes RULES=LAST
                    // when no rule is set.
                    if (dbdAccessType == DBDConstants.HISAM) {
                        lchildStmt = addLchildNAME(lchildStmt, lchildModel);
                        lchildStmt = addLchildPOINTER(lchildStmt, lchildModel, segmentModel);
                        lchildStmt = addLchildPAIR(lchildStmt, lchildModel);
                        lchildStmt = addLchildRULES(lchildStmt, lchildModel);
                    } else if (dbdAccessType == DBDConstants.HDAM ||
                               dbdAccessType == DBDConstants.PHDAM ||
                               dbdAccessType == DBDConstants.HIDAM ||
                               dbdAccessType == DBDConstants.PHIDAM) {
                        // The four HD access types use the same operands as HISAM.
                        lchildStmt = addLchildNAME(lchildStmt, lchildModel);
                        lchildStmt = addLchildPOINTER(lchildStmt, lchildModel, segmentModel);
                        lchildStmt = addLchildPAIR(lchildStmt, lchildModel);
                        lchildStmt = addLchildRULES(lchildStmt, lchildModel);
                    } else if (dbdAccessType == DBDConstants.DEDB) {
                        // DEDB uses the fast path NAME form, which also lists the secondary index
                        // DBD names, followed by MULTISEG and POINTER.
                        lchildStmt = addFPLchildNAME(lchildStmt, lchildModel);
                        lchildStmt = addLchildMULTISEG(lchildStmt, lchildModel);
                        lchildStmt = addLchildPOINTER(lchildStmt, lchildModel, segmentModel);
                    } else if (dbdAccessType == DBDConstants.INDEX) {
                        // INDEX uses NAME, POINTER and INDEX, and has no PAIR or RULES.
                        lchildStmt = addLchildNAME(lchildStmt, lchildModel);
                        lchildStmt = addLchildPOINTER(lchildStmt, lchildModel, segmentModel);
                        lchildStmt = addLchildINDEX(lchildStmt, lchildModel);
                    } else if (dbdAccessType == DBDConstants.PSINDEX) {
                        // PSINDEX adds RKSIZE and has no POINTER operand.
                        lchildStmt = addLchildNAME(lchildStmt, lchildModel);
                        lchildStmt = addLchildINDEX(lchildStmt, lchildModel);
                        lchildStmt = addLchildRKSIZE(lchildStmt, lchildModel);
                    }
                    // In catalog mode LCHILD remarks are quoted through remarksHelper. XDFLD
                    // remarks, by contrast, are written whenever they are set.
                    if (catalogEnabled) {
                        lchildStmt = addLchildRemarks(lchildStmt, lchildModel);
                    }
                    segmFieldLchildXdfldStmts.add(wrapStmt(lchildStmt));

                    // Generate xdfld stmts
                    String xdfldName = lchildModel.getXdfldImsName();
                    // An XDFLD is written only when the logical child has an XDFLD IMS name; it
                    // follows its LCHILD directly.
                    if (xdfldName != null) {
                        xdfldStmt = "\n         ";
                        // CONST is written only for HISAM, HDAM and HIDAM. PHDAM and PHIDAM leave
                        // it out, and DEDB adds PSELRTN and PSELOPT after EXTRTN.
                        if (dbdAccessType == DBDConstants.HISAM ||
                            dbdAccessType == DBDConstants.HDAM ||
                            dbdAccessType == DBDConstants.HIDAM) {
                            xdfldStmt = addXdfldNAME(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSEGMENT(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldCONST(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSRCH(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSUBSEQ(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldDDATA(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldNULLVAL(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldEXTRTN(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldREMARKS(xdfldStmt, lchildModel);
                        } else if (dbdAccessType == DBDConstants.PHDAM ||
                                   dbdAccessType == DBDConstants.PHIDAM) {
                            xdfldStmt = addXdfldNAME(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSEGMENT(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSRCH(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSUBSEQ(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldDDATA(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldNULLVAL(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldEXTRTN(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldREMARKS(xdfldStmt, lchildModel);
                        } else if (dbdAccessType == DBDConstants.DEDB) {
                            xdfldStmt = addXdfldNAME(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSEGMENT(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSRCH(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldSUBSEQ(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldDDATA(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldNULLVAL(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldEXTRTN(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldPSELRTN(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldPSELOPT(xdfldStmt, lchildModel);
                            xdfldStmt = addXdfldREMARKS(xdfldStmt, lchildModel);
                        }
                        // Each XDFLD is wrapped on its own, so a long SRCH or SUBSEQ list is laid
                        // out by the parenthesis rule in wrapStmt.
                        segmFieldLchildXdfldStmts.add(wrapStmt(xdfldStmt));
                    }
                }
            }
        }
    }

    /**
     * Turns the stored single-letter value into MULT for the M constant's value and SNGL for the S
     * constant's value. Any other value, or null, writes nothing.
     */
    private static String addXdfldPSELOPT(String xdfldStmt, LogicalChildModel lchildModel) {
        String pselopt = lchildModel.getPselopt();
        if (pselopt != null) {
            if (pselopt.equals(DBDConstants.M.value())) {
                xdfldStmt += ",PSELOPT=MULT";
            } else if (pselopt.equals(DBDConstants.S.value())) {
                xdfldStmt += ",PSELOPT=SNGL";
            }
        }
        return xdfldStmt;
    }

    /**
     * The selection routine name is written exactly as stored, only when present.
     */
    private static String addXdfldPSELRTN(String xdfldStmt, LogicalChildModel lchildModel) {
        String pselrtn = lchildModel.getPselrtn();
        if (pselrtn != null) {
            xdfldStmt += ",PSELRTN=" + pselrtn;
        }
        return xdfldStmt;
    }

    /**
     * NULLVAL is written exactly as stored, with no quoting, when it is set.
     */
    private static String addXdfldNULLVAL(String xdfldStmt, LogicalChildModel lchildModel) {
        String nullval = lchildModel.getXfldNullval();
        if (nullval != null) {
            xdfldStmt += ",NULLVAL=" + nullval;
        }
        return xdfldStmt;
    }

    /**
     * The index exit routine is written as EXTRTN only when a name is set.
     */
    private static String addXdfldEXTRTN(String xdfldStmt, LogicalChildModel lchildModel) {
        String extrtn = lchildModel.getXfldIndexExitRoutine();
        if (extrtn != null) {
            xdfldStmt += ",EXTRTN=" + extrtn;
        }
        return xdfldStmt;
    }

    /**
     * Returns only the value part: ",SRCH=" is 6 characters. A list A, B gives ",SRCH=(A,B)", and
     * substring(6) leaves "(A,B)". An unset list gives "".
     */
    public static String getXdfldSRCHString(LogicalChildModel lchildModel) {
        String retVal = addXdfldSRCH("", lchildModel);
        return retVal.isEmpty() ? "" : retVal.substring(6);
    }

    /**
     * One entry is written bare and several go in parentheses; a null or empty list writes
     * nothing. [F1] gives ",SRCH=F1" and [F1,F2] gives ",SRCH=(F1,F2)".
     */
    private static String addXdfldSRCH(String xdfldStmt, LogicalChildModel lchildModel) {
        List<String> srchList = lchildModel.getSearch();
        if (srchList != null) {
            if (srchList.size() == 1) {
                xdfldStmt += ",SRCH=" + srchList.get(0);
            } else if (srchList.size() > 1) {
                boolean firstOne = true;
                Iterator<String> srchIter = srchList.iterator();
                while (srchIter.hasNext()) {
                    String srch = srchIter.next();
                    if (firstOne) {
                        xdfldStmt += ",SRCH=(" + srch;
                        firstOne = false;
                    } else {
                        xdfldStmt += "," + srch;
                    }
                }
                xdfldStmt += ")";
            }
        }
        return xdfldStmt;
    }

    /**
     * ",SUBSEQ=" is 8 characters, so the result starts at the value, for example "(S1,S2)" for a
     * two-entry list.
     */
    public static String getXdfldSUBSEQString(LogicalChildModel lchildModel) {
        String retVal = addXdfldSUBSEQ("", lchildModel);
        return retVal.isEmpty() ? "" : retVal.substring(8);
    }

    /**
     * Uses the same rule as SRCH: a single entry bare, several in parentheses, none at all when
     * the list is null or empty.
     */
    private static String addXdfldSUBSEQ(String xdfldStmt, LogicalChildModel lchildModel) {
        List<String> subseqList = lchildModel.getSubsequence();
        if (subseqList != null) {
            if (subseqList.size() == 1) {
                xdfldStmt += ",SUBSEQ=" + subseqList.get(0);
            } else if (subseqList.size() > 1) {
                boolean firstOne = true;
                Iterator<String> subseqIter = subseqList.iterator();
                while (subseqIter.hasNext()) {
                    String subseq = subseqIter.next();
                    if (firstOne) {
                        xdfldStmt += ",SUBSEQ=(" + subseq;
                        firstOne = false;
                    } else {
                        xdfldStmt += "," + subseq;
                    }
                }
                xdfldStmt += ")";
            }
        }
        return xdfldStmt;
    }

    /**
     * ",DDATA=" is 7 characters, so substring(7) leaves only the field name or the parenthesized
     * list.
     */
    public static String getXdfldDDATAString(LogicalChildModel lchildModel) {
        String retVal = addXdfldDDATA("", lchildModel);
        return retVal.isEmpty() ? "" : retVal.substring(7);
    }

    /**
     * Uses the same single-bare, many-in-parentheses rule as SRCH and SUBSEQ.
     */
    private static String addXdfldDDATA(String xdfldStmt, LogicalChildModel lchildModel) {
        List<String> ddataList = lchildModel.getDuplicateData();
        if (ddataList != null) {
            if (ddataList.size() == 1) {
                xdfldStmt += ",DDATA=" + ddataList.get(0);
            } else if (ddataList.size() > 1) {
                boolean firstOne = true;
                Iterator<String> ddataIter = ddataList.iterator();
                while (ddataIter.hasNext()) {
                    String ddata = ddataIter.next();
                    if (firstOne) {
                        xdfldStmt += ",DDATA=(" + ddata;
                        firstOne = false;
                    } else {
                        xdfldStmt += "," + ddata;
                    }
                }
                xdfldStmt += ")";
            }
        }
        return xdfldStmt;
    }

    /**
     * CONST is written exactly as stored; only the HISAM, HDAM and HIDAM branches of
     * genLchildStmts call this.
     */
    private static String addXdfldCONST(String xdfldStmt, LogicalChildModel lchildModel) {
        String xdfldconst = lchildModel.getXfldConst();
        if (xdfldconst != null) {
            xdfldStmt += ",CONST=" + xdfldconst;
        }
        return xdfldStmt;
    }

    /**
     * XDFLD NAME starts the statement with no leading comma. EXTERNALNAME is added in catalog mode
     * only when it differs from the IMS name.
     */
    private static String addXdfldNAME(String xdfldStmt, LogicalChildModel lchildModel) {
        String name = lchildModel.getXdfldImsName();
        if (name != null) {
            xdfldStmt += "XDFLD NAME=" + name;
            if (catalogEnabled) {
                String extName = lchildModel.getXdfldName();
                if (extName != null && !extName.equals(name)) {
                    xdfldStmt += ",EXTERNALNAME=" + extName;
                }
            }
        }
        return xdfldStmt;
    }

    /**
     * SEGMENT names the source segment of the indexed field and is written only when set.
     */
    private static String addXdfldSEGMENT(String xdfldStmt, LogicalChildModel lchildModel) {
        String segment = lchildModel.getXfldSourceSegment();
        if (segment != null) {
            xdfldStmt += ",SEGMENT=" + segment;
        }
        return xdfldStmt;
    }

    /**
     * Quotes the text directly rather than through remarksHelper, so apostrophes inside it are not
     * doubled. This is also written whether or not catalog mode is on.
     */
    private static String addXdfldREMARKS(String xdfldStmt, LogicalChildModel lchildModel) {
        String remarks = lchildModel.getXdfldRemarks();

        if (remarks != null) {
            xdfldStmt += ",REMARKS='" + remarks + "'";
        }

        return xdfldStmt;
    }

    /**
     * Only the exact values N and Y produce MULTISEG=NO and MULTISEG=YES; any other value writes
     * nothing.
     */
    private static String addLchildMULTISEG(String lchildStmt, LogicalChildModel lchildModel) {
        String multiseg = lchildModel.getMultiSeg();

        if (multiseg != null) {
            if (multiseg.equals("N")) {
                lchildStmt += ",MULTISEG=NO";
            } else if (multiseg.equals("Y")) {
                lchildStmt += ",MULTISEG=YES";
            }
        }

        return lchildStmt;
    }

    /**
     * "LCHILD NAME=" is 12 characters, so the result starts at the opening parenthesis. For
     * example, a name with two index DBD names gives "(SEG1,(IX1,IX2))".
     */
    public static String getFPLchildNAME(LogicalChildModel lchildModel) {
        String retVal = addFPLchildNAME("", lchildModel);
        return retVal.isEmpty() ? "" : retVal.substring(12);
    }

    /**
     * With several secondary index DBD names they are grouped in inner parentheses; a single name
     * is appended directly. Example: SEG1 with [IX1] gives "LCHILD NAME=(SEG1,IX1)", and with
     * [IX1,IX2] it gives "LCHILD NAME=(SEG1,(IX1,IX2))". A list that is present must not be empty,
     * because next() is called before checking.
     */
    private static String addFPLchildNAME(String lchildStmt, LogicalChildModel lchildModel) {
        String name = lchildModel.getName();
        if (name != null) {
            lchildStmt += "LCHILD NAME=(" + name;
            List<String> indexDbnames = lchildModel.getDedbSecondIxDbdNames();
            if (indexDbnames != null) {
                Iterator<String> iter = indexDbnames.iterator();
                if (indexDbnames.size() > 1) {
                    lchildStmt += ",(";
                    String dbname = iter.next();
                    lchildStmt += dbname;
                    while (iter.hasNext()) {
                        dbname = iter.next();
                        lchildStmt += "," + dbname;
                    }
                    lchildStmt += ")";
                } else {
                    lchildStmt += ",";
                    String dbname = iter.next();
                    lchildStmt += dbname;
                }
            }

            lchildStmt += ")";
        }
        return lchildStmt;
    }

    /**
     * LCHILD remarks are quoted and have their apostrophes doubled by remarksHelper; empty text
     * writes nothing.
     */
    private static String addLchildRemarks(String lchildStmt, LogicalChildModel lchildModel) {
        String comments = lchildModel.getLchildRemarks();
        if (comments != null && !comments.isEmpty()) {
            lchildStmt += ",REMARKS=" + remarksHelper(comments);
        }
        return lchildStmt;
    }

    /**
     * Without a rule, LAST is written. A rule other than LAST, FIRST or HERE writes nothing.
     */
    private static String addLchildRULES(String lchildStmt, LogicalChildModel lchildModel) {
        DBDConstants rules = lchildModel.getRules();
        if (rules != null) {
            if (rules == DBDConstants.LAST) {
                lchildStmt += ",RULES=LAST";
            } else if (rules == DBDConstants.FIRST) {
                lchildStmt += ",RULES=FIRST";
            } else if (rules == DBDConstants.HERE) {
                lchildStmt += ",RULES=HERE";
            }
        } else {
            lchildStmt += ",RULES=LAST";
        }

        return lchildStmt;
    }

    /**
     * PAIR names the paired logical child and is written exactly as stored.
     */
    private static String addLchildPAIR(String lchildStmt, LogicalChildModel lchildModel) {
        String pair = lchildModel.getPair();
        if (pair != null) {
            lchildStmt += ",PAIR=" + pair;
        }
        return lchildStmt;
    }

    /**
     * INDEX names the indexed field for INDEX and PSINDEX logical children.
     */
    private static String addLchildINDEX(String lchildStmt, LogicalChildModel lchildModel) {
        String index = lchildModel.getIndex();
        if (index != null) {
            lchildStmt += ",INDEX=" + index;
        }
        return lchildStmt;
    }

    /**
     * RKSIZE is the root key size; it is written only when the model has a value.
     */
    private static String addLchildRKSIZE(String lchildStmt, LogicalChildModel lchildModel) {
        Integer rksize = lchildModel.getRootKeySize();
        if (rksize != null) {
            lchildStmt += ",RKSIZE=" + rksize;
        }
        return lchildStmt;
    }

    private static String addLchildPOINTER(String lchildStmt, LogicalChildModel lchildModel,
                                           SegmentModel segmentModel) {

        // The pointer constant is written through its string form, and nothing is written when it
        // is null.
        DBDConstants pointer = lchildModel.getPointer();

        if (pointer != null) {
            lchildStmt += ",POINTER=" + pointer;
        }

        return lchildStmt;
    }

    /**
     * Strips the 12-character "LCHILD NAME=" prefix, so the result is for example "(SEG1,DB2)".
     */
    public static String getLchildNAME(LogicalChildModel lchildModel) {
        String retVal = addLchildNAME("", lchildModel);
        return retVal.isEmpty() ? "" : retVal.substring(12);
    }

    /**
     * Example: name SEG1 with DBD DB2 gives "LCHILD NAME=(SEG1,DB2)", and without a DBD gives
     * "LCHILD NAME=(SEG1)". The name is written without a null check.
     */
    private static String addLchildNAME(String lchildStmt, LogicalChildModel lchildModel) {
        String name = lchildModel.getName();
        String dbname = lchildModel.getDbd();
        if (dbname == null) {
            lchildStmt += "LCHILD NAME=(" + name + ")";
        } else {
            lchildStmt += "LCHILD NAME=(" + name + "," + dbname + ")";
        }
        return lchildStmt;
    }

    /**
     * Two forms start a FIELD statement. With an IMS name, NAME comes first, with ",SEQ," and the
     * sequence type inside its parentheses when set; with no IMS name, catalog mode or GSAM starts
     * with EXTERNALNAME instead. Example: IMS name KEY1 without a sequence type and with external
     * name keyField gives "FIELD NAME=(KEY1),EXTERNALNAME=keyField" in catalog mode.
     */
    private static String addFieldNAME(String fieldStmt, FieldModel fieldModel,
                                       DBDConstants dbdAccessType) {
        String name = fieldModel.getImsName();
        DBDConstants seqType = fieldModel.getSeqType();
        String fieldNameAlias = fieldModel.getName();

        if (name != null && name.length() > 0) {
            fieldStmt += "FIELD NAME=(" + name;
            if (seqType != null) {
                fieldStmt += ",SEQ," + seqType;
            }
            fieldStmt += ")";
            if (catalogEnabled) {
                if (fieldNameAlias != null) {
                    fieldStmt += ",EXTERNALNAME=" + fieldNameAlias;
                }
            }
        } else if (catalogEnabled || dbdAccessType == DBDConstants.GSAM) {
            if (fieldNameAlias != null) {
                fieldStmt += "FIELD EXTERNALNAME=" + fieldNameAlias;
            }
        }
        return fieldStmt;
    }

    /**
     * Field remarks go through remarksHelper, so wrapStmt treats their commas as quoted text.
     */
    private static String addFieldRemarks(String fieldStmt, FieldModel fieldModel) {
        String comments = fieldModel.getRemarks();
        if (comments != null && !comments.isEmpty()) {
            fieldStmt += ",REMARKS=" + remarksHelper(comments);
        }
        return fieldStmt;
    }

    /**
     * REDEFINES names the field whose storage this one overlays, and is written exactly as stored.
     */
    private static String addRedefines(String fieldStmt, FieldModel fieldModel) {
        String redefinesName = fieldModel.getRedefines();

        if (redefinesName != null) {
            fieldStmt += ",REDEFINES=" + redefinesName;
        }

        return fieldStmt;
    }

    /**
     * PARENT names the parent field by its external name from getName, not its IMS name.
     */
    private static String addFieldParent(String fieldStmt, FieldModel fieldModel) {
        FieldModel parentField = fieldModel.getParentField();
        if (parentField != null) {
            String parentName = parentField.getName();
            fieldStmt += ",PARENT=" + parentName;
        }
        return fieldStmt;
    }

    /**
     * MAXOCCURS applies only to ARRAY fields and is written only when the model has a value.
     */
    private static String addMaxoccurs(String fieldStmt, FieldModel fieldModel) {
        DBDConstants dataType = fieldModel.getAppDatatype();
        if (dataType == DBDConstants.ARRAY) {
            Integer maxOccurs = fieldModel.getMaxOccurs();
            if (maxOccurs != null) {
                fieldStmt += ",MAXOCCURS=" + maxOccurs.toString();
            }
        }
        return fieldStmt;
    }

    /**
     * MINOCCURS follows the same ARRAY-only rule as MAXOCCURS.
     */
    private static String addMinoccurs(String fieldStmt, FieldModel fieldModel) {
        DBDConstants dataType = fieldModel.getAppDatatype();
        if (dataType == DBDConstants.ARRAY) {
            Integer minOccurs = fieldModel.getMinOccurs();
            if (minOccurs != null) {
                fieldStmt += ",MINOCCURS=" + minOccurs.toString();
            }
        }
        return fieldStmt;
    }

    /**
     * DEPENDSON is written only for non-empty text; the named field supplies the array's
     * occurrence count.
     */
    private static String addDependsOn(String fieldStmt, FieldModel fieldModel) {
        String dependsOnField = fieldModel.getDependsOn();
        if (dependsOnField != null && !dependsOnField.isEmpty()) {
            fieldStmt += ",DEPENDSON=" + dependsOnField;
        }
        return fieldStmt;
    }

    /**
     * The case name is taken from the case itself, so every field of one case carries the same
     * CASENAME.
     */
    private static String addCaseName(String fieldStmt, MappingCaseModel mappingCase) {
        String caseName = mappingCase.getName();
        if (caseName != null) {
            fieldStmt += ",CASENAME=" + caseName;
        }
        return fieldStmt;
    }

    /**
     * DATATYPE is written only in catalog mode, since every caller checks the flag. Non-DECIMAL
     * types write the constant's string form alone.
     */
    private static String addFieldDataTYPE(String fieldStmt, FieldModel fieldModel) {
        DBDConstants dataType = fieldModel.getAppDatatype();
        if (dataType != null) {
            // DECIMAL needs a precision and a scale. They come from the field itself or, when both
            // are missing, from the scale and precision properties of a user type converter. If
            // only one of the two is set, no DATATYPE is written.
            if (dataType == DBDConstants.DECIMAL) {
                Integer precision = fieldModel.getPrecision();
                Integer scale = fieldModel.getScale();
                if (precision != null && scale != null) {
                    fieldStmt += ",DATATYPE=" + dataType;
                    fieldStmt += "(";
                    if (precision != null) {
                        // A precision of 0 is replaced by the field's byte length. Example:
                        // precision 0, scale 2 and BYTES 5 give "(5,2)" after the DATATYPE value.
                        if (precision == 0) {
                            precision = fieldModel.getBytes();
                        }
                        fieldStmt += precision;
                    }
                    fieldStmt += ",";
                    if (scale != null) {
                        fieldStmt += scale;
                    }
                    fieldStmt += ")";
                } else if (precision == null && scale == null) {
                    // Fall back to the scale and precision properties of a user type converter
                    MarshallerType marshallerType = fieldModel.getMarshaller();
                    // Without a marshaller that has a user type converter, a DECIMAL field with
                    // neither value gets no DATATYPE operand.
                    if (marshallerType != null && marshallerType.getUserTypeConverter() != null) {
                        List<PropertyType> properties = marshallerType.getProperty();
                        boolean scaleFound = false;
                        boolean precisionFound = false;
                        String scaleStr = null;
                        String precisionStr = null;
                        // Property names are trimmed and matched without regard to case, and the
                        // loop stops once both are found. A later property with the same name is
                        // therefore not read.
                        for (int i = 0; i < properties.size(); i++) {
                            if ((properties.get(i)).getName().trim().equalsIgnoreCase("scale")) {
                                scaleFound = true;
                                scaleStr = (properties.get(i)).getValue();
                            }
                            if ((properties.get(i)).getName().trim().
                                equalsIgnoreCase("precision")) {
                                precisionFound = true;
                                precisionStr = (properties.get(i)).getValue();
                            }
                            if (scaleFound == true && precisionFound == true)
                                break;
                        }

                        // Both values start at 0. A non-numeric value resets both to 0, so
                        // precision then falls back to the byte length and scale stays 0. Example:
                        // scale=x, precision=9 and BYTES 6 give "(6,0)".
                        scale = 0;
                        precision = 0;
                        if (scaleFound == true && precisionFound == true && scaleStr != null &&
                            precisionStr != null) {
                            try {
                                scale = Integer.valueOf(scaleStr);
                                precision = Integer.valueOf(precisionStr);
                            } catch (NumberFormatException e) {
                                scale = 0;
                                precision = 0;
                            }
                        }

                        fieldStmt += ",DATATYPE=" + dataType;
                        fieldStmt += "(";
                        if (precision != null) {
                            if (precision == 0) {
                                precision = fieldModel.getBytes();
                            }
                            fieldStmt += precision;
                        }
                        fieldStmt += ",";
                        if (scale != null) {
                            fieldStmt += scale;
                        }
                        fieldStmt += ")";

                    }
                }
            } else {
                fieldStmt += ",DATATYPE=" + dataType;
            }
        }
        return fieldStmt;
    }

    /**
     * TYPE is the IMS datatype, distinct from the catalog DATATYPE; it is written whenever set, in
     * and out of catalog mode.
     */
    private static String addFieldTYPE(String fieldStmt, FieldModel fieldModel) {
        DBDConstants type = fieldModel.getImsDatatype();
        if (type != null) {
            fieldStmt += ",TYPE=" + type;
        }
        return fieldStmt;
    }

    /**
     * A positive start, or any start for an XML field (even 0), is written as START. Otherwise, in
     * catalog mode and outside MSDB, STARTAFTER takes precedence over a positive RELSTART.
     * Example: start 0, start-after F1 and relative start 3 give ",STARTAFTER=F1".
     */
    private static String addFieldSTART(String fieldStmt, FieldModel fieldModel,
                                        SegmentModel segmentModel) {

        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

        int startPos = fieldModel.getStartPos();
        String startAfterField = fieldModel.getStartAfter();
        int relativeStartPos = fieldModel.getRelativeStart();
        DBDConstants appDataType = fieldModel.getAppDatatype();

        if (startPos > 0 || appDataType == DBDConstants.XML) {
            fieldStmt += ",START="+Integer.toString(startPos);
        } else if (catalogEnabled) {
            if (dbdAccessType != DBDConstants.MSDB) { // Skip
                if (startPos > 0) {
                    fieldStmt += ",START="+Integer.toString(startPos);
                } else if (startAfterField != null && !startAfterField.isEmpty()) {
                    fieldStmt += ",STARTAFTER=" + startAfterField;
                } else if (relativeStartPos > 0) {
                    fieldStmt += ",RELSTART=" + Integer.toString(relativeStartPos);
                }
            }
        }
        return fieldStmt;
    }

    /**
     * A positive byte count, or any count for an XML field, is written as BYTES. Otherwise catalog
     * mode outside MSDB writes MAXBYTES, except for a system related field whose maximum is 0.
     * Example: bytes 0 and maximum 0 on an ordinary field give ",MAXBYTES=0".
     */
    private static String addFieldBYTES(String fieldStmt, FieldModel fieldModel,
                                        SegmentModel segmentModel) {

        DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

        int bytes = fieldModel.getBytes();
        int maxBytes = fieldModel.getMaxBytes();

        DBDConstants appDataType = fieldModel.getAppDatatype();

        if (bytes > 0 || appDataType == DBDConstants.XML) {
            fieldStmt += ",BYTES=" + Integer.toString(bytes);
        } else if (catalogEnabled) {
            if (dbdAccessType != DBDConstants.MSDB) { // Skip
                if (maxBytes != 0 || !fieldModel.isSysRelField()) {
                    fieldStmt += ",MAXBYTES=" + Integer.toString(maxBytes);
                }
            }
        }

        return fieldStmt;
    }

    /**
     * ",SSPTR=" is 7 characters, so the result is just the number, or "" when no value is set.
     */
    public static String getSSPTRString(SegmentModel segmentModel) {
        String retVal = addSSPTR("", segmentModel);
        return retVal.isEmpty() ? "" : retVal.substring(7);
    }

    /**
     * -1 marks an unset subset pointer count; any other value, including 0, is written.
     */
    private static String addSSPTR(String segmStmt, SegmentModel segmentModel) {
        int ssptr = segmentModel.getSsptr();

        if (ssptr != -1) { // assume it was set
            segmStmt += ",SSPTR=" + Integer.toString(ssptr);
        }
        return segmStmt;
    }

    /**
     * ",TYPE=" is 6 characters. For a root segment with no explicit type the result is "".
     */
    public static String getTYPEString(SegmentModel segmentModel) {
        String retVal = addTYPE("", segmentModel);
        return retVal.isEmpty() ? "" : retVal.substring(6);
    }

    /**
     * An explicit DEDB dependent type wins. A segment with a parent and no type defaults to DIR,
     * and a root with no type gets no TYPE at all.
     */
    private static String addTYPE(String segmStmt, SegmentModel segmentModel) {
        String type = segmentModel.getDedbDependentSegmentType();

        if (type != null) { // assume it was set
            segmStmt += ",TYPE=" + type;
        } else {
            if (segmentModel.getParent() != null) {
                segmStmt += ",TYPE=DIR";
            }
        }

        return segmStmt;
    }

    /**
     * ",DSGROUP=" is 9 characters. addDSGROUP always writes something, so the result is never
     * empty and is "A" by default.
     */
    public static String getDSGROUPString(SegmentModel segmentModel) {
        String retVal = addDSGROUP("", segmentModel);
        return retVal.isEmpty() ? "" : retVal.substring(9);
    }

    /**
     * A missing group defaults to A, so each PHDAM and PHIDAM segment carries DSGROUP.
     */
    private static String addDSGROUP(String segmStmt, SegmentModel segmentModel) {
        String dsgroup = segmentModel.getDsgroup();

        if (dsgroup != null) {
            segmStmt += ",DSGROUP=" + dsgroup;
        } else {
            segmStmt += ",DSGROUP=A";
        }

        return segmStmt;
    }

    /**
     * ",COMPRTN=" is 9 characters, so the result starts at the opening parenthesis of the routine
     * list.
     */
    public static String getCOMPRTNString(SegmentModel segmentModel) {
        String retVal = addCOMPRTN("", segmentModel, segmentModel.getDbdModel().getAccessType());
        return retVal.isEmpty() ? "" : retVal.substring(9);
    }

    /**
     * For HISAM, SHISAM and the HD types the list is the routine, the modify value or DATA, INIT
     * when Y, then the maximum bytes with PAD when Y. Example: routine CMP1 with no modify value,
     * INIT Y and maximum bytes 200 gives ",COMPRTN=(CMP1,DATA,INIT,200)".
     */
    private static String addCOMPRTN(String segmStmt, SegmentModel segmentModel,
                                     DBDConstants dbdAccessType) {
        if (dbdAccessType == DBDConstants.HISAM ||
            dbdAccessType == DBDConstants.SHISAM ||
            dbdAccessType == DBDConstants.HDAM ||
            dbdAccessType == DBDConstants.HIDAM ||
            dbdAccessType == DBDConstants.PHDAM ||
            dbdAccessType == DBDConstants.PHIDAM) {
            if (segmentModel.getComprtnRoutineName() != null) {
                segmStmt += ",COMPRTN=(" + segmentModel.getComprtnRoutineName();
                String modify = segmentModel.getComprtnModify();
                if (modify != null) {
                    segmStmt += "," + modify;
                } else {
                    segmStmt += ",DATA";
                }
                DBDConstants init = segmentModel.getComprtnInit();
                if (init != null) {
                    if (init == DBDConstants.Y) {
                        segmStmt += ",INIT";
                    }
                }
                String maxBytesNum = segmentModel.getComprtnMaxBytesNumber();
                // The string -1 marks an unset maximum byte count; in that case neither it nor PAD
                // is written.
                if (maxBytesNum != null && !"-1".equals(maxBytesNum)) {
                    segmStmt += "," + maxBytesNum;

                    DBDConstants pad = segmentModel.getComprtnMaxBytesPad();
                    if (pad != null) {
                        if (pad == DBDConstants.Y) {
                            segmStmt += ",PAD";
                        }
                    }
                }
                segmStmt += ")";
            }
        } else if (dbdAccessType == DBDConstants.DEDB) {
            // DEDB writes its own routine name, then DATA and then INIT for whichever flags are Y.
            // For every combination of null and non-null flags, the three branches below give that
            // same result.
            if (segmentModel.getComprtnRoutineName() != null) {
                segmStmt += ",COMPRTN=(" + segmentModel.getDedbComprtnRoutineName();
                DBDConstants init = segmentModel.getDedbComprtnInit();
                DBDConstants data = segmentModel.getDedbComprtnData();
                if (init != null && data != null) {
                    if (data == DBDConstants.Y) {
                        segmStmt += ",DATA";
                    }
                    if (init == DBDConstants.Y) {
                        segmStmt += ",INIT";
                    }
                } else if (init != null) {
                    if (init == DBDConstants.Y) {
                        segmStmt += ",INIT";
                    }
                } else {
                    if (data != null) {
                        if (data == DBDConstants.Y) {
                            segmStmt += ",DATA";
                        }
                    }
                }
                segmStmt += ")";
            }
        }
        return segmStmt;
    }

    /**
     * ",RULES=" is 7 characters, so the result starts at the opening parenthesis, or is "" when no
     * rules are written.
     */
    public static String getRULESString(SegmentModel segmentModel) {
        String retVal = addRULES("", segmentModel, segmentModel.getDbdModel().getAccessType());
        return retVal.isEmpty() ? "" : retVal.substring(7);
    }

    /**
     * For HISAM, SHISAM and the HD types RULES appears only when an insertion rule or an insertion
     * location is set. The insertion, deletion and replacement values are written one after
     * another with no separator.
     */
    private static String addRULES(String segmStmt, SegmentModel segmentModel,
                                   DBDConstants dbdAccessType) {

        if (dbdAccessType == DBDConstants.HISAM ||
            dbdAccessType == DBDConstants.SHISAM ||
            dbdAccessType == DBDConstants.HDAM ||
            dbdAccessType == DBDConstants.HIDAM ||
            dbdAccessType == DBDConstants.PHDAM ||
            dbdAccessType == DBDConstants.PHIDAM) {

            if (segmentModel.getInsertionRule() != null ||
                segmentModel.getInsertionLocation() != null) {
                segmStmt += ",RULES=(";

                if (segmentModel.getInsertionRule() != null) {
                    segmStmt += segmentModel.getInsertionRule();
                    segmStmt += segmentModel.getDeletionRule();
                    segmStmt += segmentModel.getReplacementRule();
                }

                // The location defaults to LAST. With only a location set, the rule part is empty
                // and the operand reads ",RULES=(," followed by the location and ")".
                if (segmentModel.getInsertionLocation() != null) {
                    segmStmt += ("," + segmentModel.getInsertionLocation() + ")");
                } else {
                    segmStmt += "," + "LAST" + ")";
                }
            }
        } else if (dbdAccessType == DBDConstants.DEDB) {
            // DEDB always writes the RULES keyword. The value is an explicit location, or else
            // HERE for DIR or untyped segments and FIRST for SEQ segments, each after an empty
            // first position.
            segmStmt += ",RULES=";
            if (segmentModel.getInsertionLocation() != null) {
                segmStmt += ("(," + segmentModel.getInsertionLocation() + ")");
            } else {
                String dedbSegmentType = segmentModel.getDedbDependentSegmentType();
                if (dedbSegmentType == null || dedbSegmentType.equals("DIR")) {
                    segmStmt += "(,HERE)";
                } else if (dedbSegmentType.equals("SEQ")) {
                    segmStmt += "(,FIRST)";
                }
            }
        }

        return segmStmt;
    }

    /**
     * ",POINTER=" is 9 characters, so the result starts at the opening parenthesis, or is "" when
     * nothing is set.
     */
    public static String getPOINTERString(SegmentModel segmentModel) {
        String retVal = addPOINTER("", segmentModel, segmentModel.getDbdModel().getAccessType());
        return retVal.isEmpty() ? "" : retVal.substring(9);
    }

    /**
     * For HDAM, HIDAM, HISAM and SHISAM the list holds, in order, the physical pointer, the
     * logical pointer, LPARNT, CTR and PAIRED, with each flag only when Y. PHDAM and PHIDAM leave
     * out the logical pointer and CTR, and other access types get no POINTER.
     */
    private static String addPOINTER(String segmStmt, SegmentModel segmentModel,
                                     DBDConstants dbdAccessType) {

        DBDConstants physPtr = segmentModel.getPhysicalPointer();
        DBDConstants logPtr = segmentModel.getLogicalPointer();
        DBDConstants LparntVal = segmentModel.getLparnt();
        DBDConstants CtrVal = segmentModel.getCtr();
        DBDConstants PairedVal = segmentModel.getPaired();
        boolean firstParm = true;
        if (dbdAccessType == DBDConstants.HDAM ||
            dbdAccessType == DBDConstants.HIDAM ||
            dbdAccessType == DBDConstants.HISAM ||
            dbdAccessType == DBDConstants.SHISAM) {

            // firstParm decides whether a comma comes before each item. Example: no pointers set,
            // with LPARNT Y and CTR Y, gives ",POINTER=(LPARNT,CTR)".
            if (physPtr != null || logPtr != null || LparntVal == DBDConstants.Y ||
                CtrVal == DBDConstants.Y || PairedVal == DBDConstants.Y) {
                segmStmt += ",POINTER=(";

                if (physPtr != null) {
                    segmStmt += physPtr;
                    firstParm = false;
                }

                if (logPtr != null) {
                    if (firstParm == true) {
                        segmStmt += logPtr;
                        firstParm = false;
                    } else {
                        segmStmt += ("," + logPtr);
                    }
                }

                if (LparntVal == DBDConstants.Y) {
                    if (firstParm == true) {
                        segmStmt += "LPARNT";
                        firstParm = false;
                    } else {
                        segmStmt += ",LPARNT";
                    }
                }

                if (CtrVal == DBDConstants.Y) {
                    if (firstParm == true) {
                        segmStmt += "CTR";
                        firstParm = false;
                    } else {
                        segmStmt += ",CTR";
                    }
                }

                if (PairedVal == DBDConstants.Y) {
                    if (firstParm == true) {
                        segmStmt += "PAIRED";
                    } else {
                        segmStmt += ",PAIRED";
                        firstParm = false;
                    }
                }

                segmStmt += ")";
            }

        } else if (dbdAccessType == DBDConstants.PHDAM ||
                   dbdAccessType == DBDConstants.PHIDAM) {

            // Example: no physical pointer, with LPARNT and PAIRED both Y, gives
            // ",POINTER=(LPARNT,PAIRED)".
            if (physPtr != null || LparntVal == DBDConstants.Y || PairedVal == DBDConstants.Y) {
                segmStmt += ",POINTER=(";

                if (physPtr != null) {
                    segmStmt += physPtr;
                    firstParm = false;
                }
                if (LparntVal == DBDConstants.Y) {
                    if (firstParm == true) {
                        segmStmt += "LPARNT";
                        firstParm = false;
                    } else {
                        segmStmt += ",LPARNT";
                    }
                }

                if (PairedVal == DBDConstants.Y) {
                    if (firstParm == true) {
                        segmStmt += "PAIRED";
                        firstParm = false;
                    } else {
                        segmStmt += ",PAIRED";
                        firstParm = false;
                    }
                }

                segmStmt += ")";
            }

        }

        return segmStmt;
    }

    /**
     * ",SOURCE=" is 8 characters, so the result starts at the double parenthesis.
     */
    public static String getSOURCEString(SegmentModel segmentModel) {
        String retVal = addSOURCE("", segmentModel, segmentModel.getDbdModel().getAccessType());
        return retVal.isEmpty() ? "" : retVal.substring(8);
    }

    /**
     * The DATA or KEY indicator is written with a comma on each side, so it also separates the
     * segment name from the DBD name. Example: segment S1, data Y and DBD DB1 give
     * ",SOURCE=((S1,DATA,DB1))".
     */
    private static String addSOURCE(String segmStmt, SegmentModel segmentModel,
                                    DBDConstants dbdAccessType) {

        if (dbdAccessType == DBDConstants.LOGICAL) {
            // In a LOGICAL DBD, a segment with a logical child source describes up to two pairs:
            // the logical child and, when set, its target parent. Example: child LC1 KEY in DB1
            // and parent TP1 DATA in DB2 give ",SOURCE=((LC1,KEY,DB1),(TP1,DATA,DB2))".
            if (segmentModel.getLogicalChildSourceSegName() == null) {
                segmStmt += ",SOURCE=((" + segmentModel.getSegmentSourceSegName();

                DBDConstants sourceChildData = segmentModel.getSegmentSourceData();
                if (sourceChildData != null) {
                    if (sourceChildData == DBDConstants.Y) {
                        segmStmt += ",DATA,";
                    } else {
                        segmStmt += ",KEY,";
                    }
                }

                segmStmt += segmentModel.getSegmentSourceDBName() +
                            ")";

            } else {
                segmStmt += ",SOURCE=((" + segmentModel.getLogicalChildSourceSegName();

                DBDConstants sourceChildData = segmentModel.getLogicalChildSourceData();
                if (sourceChildData != null) {
                    if (sourceChildData == DBDConstants.Y) {
                        segmStmt += ",DATA,";
                    } else {
                        segmStmt += ",KEY,";
                    }
                }

                segmStmt += segmentModel.getLogicalChildSourceDBName() + ")";

                String targetParentSegName = segmentModel.getTargetParentSourceSegName();
                if (targetParentSegName != null) {
                    segmStmt += ",(" + targetParentSegName;

                    DBDConstants targetParentData = segmentModel.getTargetParentSourceData();
                    if (targetParentData != null) {
                        if (targetParentData == DBDConstants.Y) {
                            segmStmt += ",DATA,";
                        } else {
                            segmStmt += ",KEY,";
                        }
                    }

                    segmStmt += segmentModel.getTargetParentSourceDBName() + ")";
                }
            }
        } else {
            // Outside LOGICAL only the single segment source pair is written.
            segmStmt += ",SOURCE=((" + segmentModel.getSegmentSourceSegName();

            DBDConstants sourceChildData = segmentModel.getSegmentSourceData();
            if (sourceChildData != null) {
                if (sourceChildData == DBDConstants.Y) {
                    segmStmt += ",DATA,";
                } else {
                    segmStmt += ",KEY,";
                }
            }

            segmStmt += segmentModel.getSegmentSourceDBName() +
                        ")";
        }
        // This final parenthesis closes the outer list for every branch.
        segmStmt += ")";

        return segmStmt;
    }

    /**
     * ",FREQ=" is 6 characters, so the result is the frequency value, or "" when none is set.
     */
    public static String getFREQString(SegmentModel segmentModel) {
        String retVal = addFREQ("", segmentModel);
        return retVal.isEmpty() ? "" : retVal.substring(6);
    }

    /**
     * The segment encoding override is written only when non-empty; with none, the DBD-level
     * ENCODING applies.
     */
    private static String addSegmEncoding(String segmStmt, SegmentModel segmentModel) {
        String segmentEncodingOverride = segmentModel.getEncoding();

        if (segmentEncodingOverride != null && !segmentEncodingOverride.isEmpty()) {
            segmStmt += ",ENCODING=" + segmentEncodingOverride;
        }

        return segmStmt;
    }

    /**
     * Segment remarks are quoted by remarksHelper and appended last, after ENCODING.
     */
    private static String addSegmRemarks(String segmStmt, SegmentModel segmentModel) {
        String comments = segmentModel.getRemarks();
        if (comments != null && !comments.isEmpty()) {
            segmStmt += ",REMARKS=" + remarksHelper(comments);
        }
        return segmStmt;
    }

    /**
     * The BigDecimal is written through its toString, so 1.5 gives ",FREQ=1.5".
     */
    private static String addFREQ(String segmStmt, SegmentModel segmentModel) {
        BigDecimal freq = segmentModel.getFreq();
        if (freq != null) {
            segmStmt += ",FREQ=" + freq;
        }
        return segmStmt;
    }

    /**
     * A minimum of -1 marks a fixed length. Example: maximum 100 with minimum -1 gives
     * ",BYTES=100", and maximum 100 with minimum 20 gives ",BYTES=(100,20)".
     */
    private static String addBYTES(String segmStmt, SegmentModel segmentModel) {
        int maxBytes = segmentModel.getMaxBytes();
        int minBytes = segmentModel.getMinBytes();
        if (minBytes == -1) {
            segmStmt += ",BYTES=" + maxBytes;
        } else {
            segmStmt += ",BYTES=" + "(" + maxBytes + "," + minBytes + ")";
        }

        return segmStmt;
    }

    /**
     * ",PARENT=" is 8 characters, so for a root segment the result is "0".
     */
    public static String getPARENTString(SegmentModel segmentModel) {
        String retVal = addPARENT("", segmentModel, segmentModel.getDbdModel().getAccessType());
        return retVal.isEmpty() ? "" : retVal.substring(8);
    }

    private static String addPARENT(String segmStmt, SegmentModel segmentModel,
                                    DBDConstants dbdAccessType) {

        String logicalParentStr = null;
        String lpckStr = null;
        String logicalParentDbdStr = null;

        // With no physical parent the segment is written as a root, PARENT=0, for every access
        // type.
        if (segmentModel.getParent() == null) { // root or both logical parents
            segmStmt += ",PARENT=" + "0";
        } else if (dbdAccessType == DBDConstants.HSAM ||
                   dbdAccessType == DBDConstants.LOGICAL) {
            // HSAM and LOGICAL name the parent directly by its IMS name, with no pointer or
            // logical parent parts.
            segmStmt += ",PARENT=";

            segmStmt += segmentModel.getParent().getImsName();
        } else if (dbdAccessType == DBDConstants.INDEX || dbdAccessType == DBDConstants.PSINDEX) {
            // INDEX and PSINDEX write PARENT=0 even for a segment that has a parent.
            segmStmt += ",PARENT=0";
        } else if (dbdAccessType == DBDConstants.HISAM || dbdAccessType == DBDConstants.SHISAM) {
            // Example for HISAM: parent P1 with logical parent LP1, no LPCK value and DBD DB2
            // gives ",PARENT=(P1,(LP1,VIRTUAL,DB2))".
            logicalParentStr = segmentModel.getLogicalParentName();
            if (logicalParentStr == null) {
                segmStmt += ",PARENT=" + segmentModel.getParent().getImsName();
            } else {
                lpckStr = segmentModel.getLogicalParentLpck();
                logicalParentDbdStr = segmentModel.getLogicalParentDbdName();

                segmStmt += ",PARENT=(" + segmentModel.getParent().getImsName();

                segmStmt += ",(" + logicalParentStr;
                if (lpckStr != null) {
                    segmStmt += "," + lpckStr;
                } else {
                    segmStmt += ",VIRTUAL";
                }
                if (logicalParentDbdStr != null) {
                    segmStmt += "," + logicalParentDbdStr;
                }
                segmStmt += ")";
                segmStmt += ")";
            }
        } else if (dbdAccessType == DBDConstants.HDAM ||
                   dbdAccessType == DBDConstants.PHDAM ||
                   dbdAccessType == DBDConstants.HIDAM ||
                   dbdAccessType == DBDConstants.PHIDAM) {

            // The HD types put the physical parent in its own parentheses, together with the
            // optional child pointer. Example for PHDAM: parent P1, child pointer SNGL and logical
            // parent LP1 with no LPCK or DBD give ",PARENT=((P1,SNGL),(LP1,PHYSICAL))".
            segmStmt += ",PARENT=((" + segmentModel.getParent().getImsName();

            String physicalChildPointer = segmentModel.getPhysicalChildPointer();
            if (physicalChildPointer != null) {
                segmStmt += "," + physicalChildPointer;
            }
            segmStmt += ")";

            logicalParentStr = segmentModel.getLogicalParentName();
            if (logicalParentStr != null) {
                lpckStr = segmentModel.getLogicalParentLpck();
                logicalParentDbdStr = segmentModel.getLogicalParentDbdName();
                segmStmt += ",(" + logicalParentStr;
                if (lpckStr != null) {
                    segmStmt += "," + lpckStr;
                } else {
                    // Default lpck: VIRTUAL for HDAM/HIDAM, PHYSICAL for PHDAM/PHIDAM
                    if (dbdAccessType == DBDConstants.HDAM ||
                        dbdAccessType == DBDConstants.HIDAM) {
                        segmStmt += ",VIRTUAL";
                    }

                    if (dbdAccessType == DBDConstants.PHDAM ||
                        dbdAccessType == DBDConstants.PHIDAM) {
                        segmStmt += ",PHYSICAL";
                    }
                }
                if (logicalParentDbdStr != null) {
                    segmStmt += "," + logicalParentDbdStr;
                }
                segmStmt += ")";
            }
            segmStmt += ")";
        } else if (dbdAccessType == DBDConstants.DEDB) {
            // DEDB writes only the physical parent and optional child pointer, for example
            // ",PARENT=((P1,SNGL))". SHSAM, GSAM and MSDB segments that have a parent get no
            // PARENT operand.
            segmStmt += ",PARENT=((" + segmentModel.getParent().getImsName();

            String physicalChildPointer = segmentModel.getPhysicalChildPointer();
            if (physicalChildPointer != null) {
                segmStmt += "," + physicalChildPointer;
            }
            segmStmt += "))";
        }
        return segmStmt;
    }

    /**
     * ",BLOCK=" is 7 characters, so the result starts at the opening parenthesis.
     */
    public static String getBLOCKString(DbdModel dbdModel) {
        String retVal = addBLOCK("", dbdModel);
        return retVal.isEmpty() ? "" : retVal.substring(7);
    }

    /**
     * -1 marks an unset blocking factor, and GSAM takes only the first one. Example: factors 4 and
     * 6 give ",BLOCK=(4,6)" for HISAM and ",BLOCK=(4)" for GSAM.
     */
    private static String addBLOCK(String datasetStmt, DbdModel dbdModel) {
        int blkfact1 = dbdModel.getBLOCKBlkfact1();
        if (blkfact1 != -1) { // assume it was set
            datasetStmt += ",BLOCK=" + "(" + Integer.toString(blkfact1);
            if (dbdModel.getAccessType() != DBDConstants.GSAM) {
                int blkfact2 = dbdModel.getBLOCKBlkfact2();
                if (blkfact2 != -1) { // assume it was set
                    datasetStmt += "," + Integer.toString(blkfact2);
                }
            }
            datasetStmt += ")";
        }

        return datasetStmt;
    }

    /**
     * DEVICE is appended as stored, without the null test the other dataset helpers make.
     */
    private static String addDEVICE(String datasetStmt, DbdModel dbdModel) {
        String device = dbdModel.getDevice();
        datasetStmt += ",DEVICE=" + device;
        return datasetStmt;
    }

    /**
     * ",RECORD=" is 8 characters, so the result starts at the opening parenthesis.
     */
    public static String getRECORDString(DbdModel dbdModel) {
        String retVal = addRECORD("", dbdModel);
        return retVal.isEmpty() ? "" : retVal.substring(8);
    }

    /**
     * A null or 0 first length leaves out RECORD, and INDEX takes only the first length. Outside
     * INDEX the second length is unboxed for the comparison, so it must not be null. Example: 80
     * and 120 give ",RECORD=(80,120)", and 80 and 0 give ",RECORD=(80)".
     */
    private static String addRECORD(String datasetStmt, DbdModel dbdModel) {
        Integer reclen1Int = dbdModel.getRECORDReclen1();
        if (reclen1Int != null && reclen1Int != 0) {
            String reclen1 = reclen1Int.toString();
            datasetStmt += ",RECORD=(" + reclen1;
            Integer reclen2Int = dbdModel.getRECORDReclen2();
            if (dbdModel.getAccessType() != DBDConstants.INDEX && reclen2Int != 0) {
                String reclen2 = reclen2Int.toString();
                datasetStmt += "," + reclen2;
            }
            datasetStmt += ")";
        }
        return datasetStmt;
    }

    /**
     * ",OVFLW=" is 7 characters, so the result is the overflow DD name alone.
     */
    public static String getOVFLWString(DbdModel dbdModel) {
        String retVal = addOVFLW("", dbdModel);
        return retVal.isEmpty() ? "" : retVal.substring(7);
    }

    private static String addOVFLW(String datasetStmt, DbdModel dbdModel) {
        String ovflw = dbdModel.getOvflw();
        if (ovflw != null) {
            datasetStmt += ",OVFLW=" + dbdModel.getOvflw();
        }
        return datasetStmt;
    }

    /**
     * ",SIZE=" is 6 characters. For GSAM the result is the bare number; for the others it starts
     * at the opening parenthesis.
     */
    public static String getSizeString(DbdModel dbdModel) {
        String retVal = addSIZE("", dbdModel);
        return retVal.isEmpty() ? "" : retVal.substring(6);
    }

    /**
     * GSAM writes a single size. HISAM, SHISAM and INDEX use parentheses with an optional positive
     * second size, so 4096 and 2048 give ",SIZE=(4096,2048)". Other access types get no SIZE.
     */
    private static String addSIZE(String datasetStmt, DbdModel dbdModel) {
        if (dbdModel.getAccessType() == DBDConstants.GSAM) {
            Integer size1Int = dbdModel.getSize1();
            if (size1Int != null) {
                String size1 = size1Int.toString();
                datasetStmt += ",SIZE=" + size1;
            }
        } else if (dbdModel.getAccessType() == DBDConstants.HISAM ||
                   dbdModel.getAccessType() == DBDConstants.SHISAM ||
                   dbdModel.getAccessType() == DBDConstants.INDEX) {
            Integer size1Int = dbdModel.getSize1();
            if (size1Int != null) {
                String size1 = size1Int.toString();
                datasetStmt += ",SIZE=(" + size1;
                Integer size2Int = dbdModel.getSize2();
                if (size2Int != null) {
                    if (size2Int > 0) {
                        String size2 = size2Int.toString();
                        datasetStmt += "," + size2;
                    }
                }
                datasetStmt += ")";
            }
        }
        return datasetStmt;
    }

    /**
     * Builds one HDAM/HIDAM DATASET statement. A labelled dataset puts its label in column 1 and
     * pads it to 9 characters so that DATASET starts in column 10, the same column as the
     * unlabelled form. A label of 9 characters or more gets no padding.
     */
    private static String genHdamDatasetStmt(HidamDataSetModel hdamDataset) {
        String datasetStmt = null;

        String label = hdamDataset.getLabel();

        boolean labelUsedAlready = false;
        String spaces = "";
        if (label != null) {
            int spacesNeeded = 9 - label.length();

            for (int j = 0; j < spacesNeeded; j++) {
                spaces += " ";
            }

            datasetStmt = "\n" + label + spaces + "DATASET";

            // A label already recorded produces only the label and the keyword, with no operands.
            for (int i = 0; i < usedDatasetLabels.size() && labelUsedAlready == false; i++) {
                if (label.equals(usedDatasetLabels.get(i))) {
                    labelUsedAlready = true;
                }
            }
        } else {
            datasetStmt = "\n         DATASET";
        }
        // Unlabelled datasets are never recorded, so each of them gets its full operands every
        // time.
        if (labelUsedAlready == false) {
            if (label != null) {
                usedDatasetLabels.add(label);
            }

            datasetStmt += " DD1=" + hdamDataset.getDdname1();
            datasetStmt += ",DEVICE=" + hdamDataset.getDevice();

            int blockSize0 = hdamDataset.getSize0();
            int sizeSize1 = hdamDataset.getSize1();

            // Only one of BLOCK and SIZE is generated
            if (blockSize0 > 0 && sizeSize1 <= 0) {
                datasetStmt += ",BLOCK=" + Integer.toString(blockSize0);
            }

            // When both values or neither are positive, neither BLOCK nor SIZE is written.
            if (sizeSize1 > 0 && blockSize0 <= 0) {
                datasetStmt += ",SIZE=" + Integer.toString(sizeSize1);
            }

            int cyls = hdamDataset.getCyls();

            // SCAN, FRSPC and SEARCHA are always written, even when their values are 0.
            datasetStmt += ",SCAN=" + Integer.toString(cyls);

            int fbff = hdamDataset.getFbff();
            int fspf = hdamDataset.getFspf();
            // Example: free block frequency 10 and free space percentage 20 give ",FRSPC=(10,20)".
            datasetStmt += ",FRSPC=(" + Integer.toString(fbff) + "," + Integer.toString(fspf) + ")";

            int searcha = hdamDataset.getSearcha();

            datasetStmt += ",SEARCHA=" + Integer.toString(searcha);

            // Dataset remarks are added only in catalog mode and only to the full form, never to a
            // repeated label.
            if (catalogEnabled) {
                datasetStmt = addHdamDatasetRemarks(datasetStmt, hdamDataset);
            }
        }
        return wrapStmt(datasetStmt);
    }

    private static String genDatasetStmt(DbdModel dbdModel) {
        String datasetStmt = null;

        if (dbdModel.getAccessType() == DBDConstants.HSAM ||
            dbdModel.getAccessType() == DBDConstants.SHSAM) {

            // HSAM and SHSAM always write DD2 and then DEVICE, BLOCK and RECORD.
            datasetStmt = "\n         DATASET DD1=" + dbdModel.getDataSetDdname1();
            datasetStmt += ",DD2=" + dbdModel.getDdname2();
            datasetStmt = addDEVICE(datasetStmt, dbdModel);
            datasetStmt = addBLOCK(datasetStmt, dbdModel);
            datasetStmt = addRECORD(datasetStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.GSAM) {
            // For GSAM, DD2 is optional and RECFM is always written, so getRecfm must not return
            // null.
            datasetStmt = "\n         DATASET DD1=" + dbdModel.getDataSetDdname1();
            if (dbdModel.getDdname2() != null) {
                datasetStmt += ",DD2=" + dbdModel.getDdname2();
            }
            datasetStmt = addDEVICE(datasetStmt, dbdModel);
            datasetStmt = addBLOCK(datasetStmt, dbdModel);
            datasetStmt = addSIZE(datasetStmt, dbdModel);
            datasetStmt = addRECORD(datasetStmt, dbdModel);
            datasetStmt += ",RECFM=" + dbdModel.getRecfm().toString();
        } else if (dbdModel.getAccessType() == DBDConstants.HISAM ||
                   dbdModel.getAccessType() == DBDConstants.SHISAM ||
                   dbdModel.getAccessType() == DBDConstants.INDEX) {

            // HISAM, SHISAM and INDEX add OVFLW and SIZE to DEVICE, BLOCK and RECORD.
            datasetStmt = "\n         DATASET DD1=" + dbdModel.getDataSetDdname1();
            datasetStmt = addDEVICE(datasetStmt, dbdModel);
            datasetStmt = addOVFLW(datasetStmt, dbdModel);
            datasetStmt = addBLOCK(datasetStmt, dbdModel);
            datasetStmt = addSIZE(datasetStmt, dbdModel);
            datasetStmt = addRECORD(datasetStmt, dbdModel);

        } else if (dbdModel.getAccessType() == DBDConstants.MSDB) {
            // MSDB has no DD names. The statement holds only the relation operand: the relation
            // type followed by the field name when one is set.
            datasetStmt = "\n         DATASET ,REL=(" + dbdModel.getRelType();
            String fldnm = dbdModel.getRelFldnm();
            if (fldnm != null) {
                datasetStmt += "," + fldnm;
            }
            datasetStmt += ")";
        } else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            // A LOGICAL DBD has only the keyword operand LOGICAL and no DD names.
            datasetStmt = "\n         DATASET LOGICAL";
        }

        // Dataset remarks are the last operand, as REMARKS is in every statement type.
        if (catalogEnabled) {
            datasetStmt = addDatasetRemarks(datasetStmt, dbdModel);
        }

        return wrapStmt(datasetStmt);
    }

    /**
     * Builds the ACCESS value alone, without the keyword. Example: HIDAM with OS access VSAM gives
     * "(" plus the access value plus ",VSAM)". Types outside both lists return the bare access
     * value.
     */
    public static String getACCESSString(DbdModel dbdModel) {
        String accessType = dbdModel.getAccessType().value();

        if (dbdModel.getAccessType() == DBDConstants.GSAM ||
            dbdModel.getAccessType() == DBDConstants.HISAM ||
            dbdModel.getAccessType() == DBDConstants.SHISAM ||
            dbdModel.getAccessType() == DBDConstants.HDAM ||
            dbdModel.getAccessType() == DBDConstants.PHDAM ||
            dbdModel.getAccessType() == DBDConstants.HIDAM ||
            dbdModel.getAccessType() == DBDConstants.PHIDAM) {

            accessType = "(" + accessType + "," + dbdModel.getOsAccess() + ")";
        } else if (dbdModel.getAccessType() == DBDConstants.INDEX ||
                   dbdModel.getAccessType() == DBDConstants.PSINDEX) {
            //Get the secondary index OS access type
            IndexType indexType = dbdModel.getDbd().getAccess().getIndex();
            // For INDEX and PSINDEX the OS access comes from the DBD's index element and defaults
            // to VSAM when that element is absent. getDbd().getAccess() must not be null.
            if (indexType != null) {
                accessType = "(" + accessType + "," + indexType.getOsAccess();
            } else {
                accessType = "(" + accessType + "," + "VSAM";
            }

            // PROT comes before DOSCOMP, and DOSCOMP applies only to INDEX, matching the order
            // genDBDStmt writes.
            accessType = addPROT(accessType, dbdModel);
            if (dbdModel.getAccessType() == DBDConstants.INDEX) {
                accessType = addDOSCOMP(accessType, dbdModel);
            }
            accessType += ")";
        }

        return accessType;
    }

    private static String genDBDStmt(DbdModel dbdModel) {
        String dbdStmt = null;
        // After NAME=, each access type appends the DBD name and a comma, then its ACCESS operand
        // and its own set of DBD operands.
        dbdStmt = "         DBD   NAME=";
        if (dbdModel.getAccessType() == DBDConstants.HSAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=HSAM";
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=SHSAM";
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.GSAM) {
            // The GSAM, HISAM, SHISAM and HD forms put the OS access inside the ACCESS
            // parentheses.
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(GSAM,";
            dbdStmt += dbdModel.getOsAccess() + ")";
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(HISAM,";
            dbdStmt += dbdModel.getOsAccess() + ")";
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addDBDEXIT(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(SHISAM,";
            dbdStmt += dbdModel.getOsAccess() + ")";
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addDBDEXIT(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(HDAM,";
            dbdStmt += dbdModel.getOsAccess() + ")";
            // RMNAME with anchor points, RBN and bytes is written here for HDAM and PHDAM, but not
            // for HIDAM or PHIDAM.
            dbdStmt = addHdamRMNAME(dbdStmt, dbdModel);
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addDBDEXIT(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);

            dbdStmt = addDBVER(dbdStmt, dbdModel);

            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(PHDAM,";
            dbdStmt += dbdModel.getOsAccess() + ")";
            dbdStmt = addHdamRMNAME(dbdStmt, dbdModel);
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addDBDEXIT(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);

            dbdStmt = addDBVER(dbdStmt, dbdModel);

            // PSNAME is written only for the partitioned types PHDAM and PHIDAM.
            dbdStmt = addPSNAME(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(HIDAM,";
            dbdStmt += dbdModel.getOsAccess() + ")";
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addDBDEXIT(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);

            dbdStmt = addDBVER(dbdStmt, dbdModel);

            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(PHIDAM,";
            dbdStmt += dbdModel.getOsAccess() + ")";
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addDBDEXIT(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);

            dbdStmt = addDBVER(dbdStmt, dbdModel);

            dbdStmt = addPSNAME(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);

        } else if (dbdModel.getAccessType() == DBDConstants.MSDB) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=MSDB";
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            // MSDB and LOGICAL always write PASSWD=NO instead of reading the password flag.
            dbdStmt += ",PASSWD=NO";
        } else if (dbdModel.getAccessType() == DBDConstants.DEDB) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=DEDB";
            // DEDB uses its own RMNAME form with XCI, and writes no ACCESS parentheses or OS
            // access.
            dbdStmt = addDedbRMNAME(dbdStmt, dbdModel);
            dbdStmt = addDBDEXIT(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDBVER(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
            // INDEX rebuilds the prefix so the secondary index DBD names sit inside NAME. Example:
            // DBD IX1 with secondary name IX2, OS access VSAM and PROT Y gives "DBD
            // NAME=(IX1,IX2),ACCESS=(INDEX,VSAM,PROT)".
            dbdStmt = "         DBD   NAME=";
            dbdStmt += "(" + dbdModel.getDBDName();
            dbdStmt = addSecondaryIxDBDNames(dbdStmt, dbdModel);
            dbdStmt += ")" + ",";
            dbdStmt += "ACCESS=(INDEX,";
            dbdStmt += dbdModel.getOsAccess();
            dbdStmt = addPROT(dbdStmt, dbdModel);
            dbdStmt = addDOSCOMP(dbdStmt, dbdModel);
            dbdStmt += ")";
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
            dbdStmt = addFPINDEX(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=(PSINDEX,";

            // PSINDEX always uses VSAM as the OS access, whatever the model holds.
            dbdStmt += "VSAM";

            dbdStmt = addPROT(dbdStmt, dbdModel);
            dbdStmt += ")";
            dbdStmt = addPASSWD(dbdStmt, dbdModel);
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
        } else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            dbdStmt += dbdModel.getDBDName() + ",";
            dbdStmt += "ACCESS=LOGICAL";
            dbdStmt = addVERSION(dbdStmt, dbdModel);
            dbdStmt += ",PASSWD=NO";
        }

        // In catalog mode ENCODING is always added, followed by REMARKS when set.
        if (catalogEnabled) {
            dbdStmt = addDBDEncoding(dbdStmt, dbdModel);
            dbdStmt = addDBDRemarks(dbdStmt, dbdModel);
        }

        // The DBD statement has no leading newline, because it is the first line of the source.
        return wrapStmt(dbdStmt);
    }

    private static String addDBDRemarks(String dbdStmt, DbdModel dbdModel) {
        String comments = dbdModel.getRemarks();
        if (comments != null && !comments.isEmpty()) {
            dbdStmt += ",REMARKS=" + remarksHelper(comments);
        }
        return dbdStmt;
    }

    private static String addHdamDatasetRemarks(String datasetStmt, HidamDataSetModel dataset) {
        String comments = dataset.getRemarks();
        if (comments != null && !comments.isEmpty()) {
            datasetStmt += ",REMARKS=" + remarksHelper(comments);
        }
        return datasetStmt;
    }

    private static String addDatasetRemarks(String datasetStmt, DbdModel dbdModel) {
        String comments = dbdModel.getDatasetRemarks();
        if (comments != null && !comments.isEmpty()) {
            datasetStmt += ",REMARKS=" + remarksHelper(comments);
        }
        return datasetStmt;
    }

    /**
     * A DBD with no encoding of its own gets ENCODING=Cp1047, so catalog output always states one.
     */
    private static String addDBDEncoding(String dbdStmt, DbdModel dbdModel) {
        String dbdEncoding = dbdModel.getEncoding();
        if (dbdEncoding != null && !dbdEncoding.isEmpty()) {
            dbdStmt += ",ENCODING=" + dbdEncoding;
        } else {
            dbdStmt += ",ENCODING=Cp1047";
        }

        return dbdStmt;
    }

    /**
     * FPINDEX=YES is written only for the Y value; N and null write nothing.
     */
    private static String addFPINDEX(String dbdStmt, DbdModel dbdModel) {

        YesnoType fpIndex = dbdModel.getFPindex();
        if (fpIndex != null && fpIndex.equals(YesnoType.Y)) {
            dbdStmt += ",FPINDEX=YES";
        }

        return dbdStmt;
    }

    /**
     * The stored text must name a YesnoType constant, because Enum.valueOf throws
     * IllegalArgumentException for any other text.
     */
    private static String addPASSWD(String dbdStmt, DbdModel dbdModel) {
        String passWd = dbdModel.isPassword();
        if (passWd != null) {
            YesnoType passYN = YesnoType.valueOf(passWd);
            if (passYN.equals(YesnoType.Y)) {
                dbdStmt += ",PASSWD=YES";
            } else if (passYN.equals(YesnoType.N)) {
                dbdStmt += ",PASSWD=NO";
            }
        }

        return dbdStmt;
    }

    /**
     * ",EXIT=" is 6 characters, so the result starts at the first routine's opening parenthesis.
     */
    public static String getDBDEXITString(DbdModel dbdModel) {
        String retVal = addDBDEXIT("", dbdModel);
        return retVal.isEmpty() ? "" : retVal.substring(6);
    }

    /**
     * Each routine becomes one parenthesized group, and groups are joined by commas with no outer
     * parentheses. Each flag is written only when set, as the keyword or its NO form. Example: EX1
     * with LOG Y and KEY N, then EX2 with no flags, gives ",EXIT=(EX1,LOG,NOKEY),(EX2)".
     */
    private static String addDBDEXIT(String dbdStmt, DbdModel dbdModel) {
        List<DataExitRoutine> exitRoutineList = dbdModel.getDataCaptureExitRoutines();

        if (exitRoutineList != null && exitRoutineList.size() != 0) {
            dbdStmt += ",EXIT=";
            Iterator<DataExitRoutine> iter = exitRoutineList.iterator();
            while (iter.hasNext()) {
                DataExitRoutine exitRoutine = iter.next();
                dbdStmt += "(" + exitRoutine.getExitName();
                if (exitRoutine.getLog() != null) {
                    dbdStmt += "," + (exitRoutine.getLog() == DBDConstants.Y ? "LOG" : "NOLOG");
                }
                if (exitRoutine.getExitKey() != null) {
                    dbdStmt += "," + (exitRoutine.getExitKey() == DBDConstants.Y ? "KEY" : "NOKEY");
                }
                if (exitRoutine.getExitPath() != null) {
                    dbdStmt += "," +
                               (exitRoutine.getExitPath() == DBDConstants.Y ? "PATH" : "NOPATH");
                }
                if (exitRoutine.getExitData() != null) {

                    dbdStmt += "," + (exitRoutine.getExitData() == DBDConstants.Y ? "DATA" : "NODATA");
                }

                // BEFORE, DLET, SSPCMD and FLD are written only for DEDB, between DATA and INPOS.
                if (dbdModel.getAccessType() == DBDConstants.DEDB) {
                    if (exitRoutine.getBefore() != null) {
                        dbdStmt += "," +
                                   (exitRoutine.getBefore() == DBDConstants.Y ? "BEFORE" :
                                    "NOBEFORE");
                    }

                    if (exitRoutine.getDlet() != null) {
                        dbdStmt += "," + (exitRoutine.getDlet() == DBDConstants.Y ? "DLET" :
                                          "NODLET");
                    }
                    DBDConstants ynSspcmd = exitRoutine.getSspcmd();
                    if (ynSspcmd != null) {
                        if (ynSspcmd == DBDConstants.Y) {
                            dbdStmt += ",SSPCMD";
                        } else {
                            dbdStmt += ",NOSSPCMD";
                        }

                    }
                    DBDConstants ynFld = exitRoutine.getFld();
                    if (ynFld != null) {
                        if (ynFld == DBDConstants.Y) {
                            dbdStmt += ",FLD";
                        } else {
                            dbdStmt += ",NOFLD";
                        }

                    }
                }
                DBDConstants ynInpos = exitRoutine.getInpos();
                if (ynInpos != null) {
                    if (ynInpos == DBDConstants.Y) {
                        dbdStmt += ",INPOS";
                    } else {
                        dbdStmt += ",NOINPOS";
                    }

                }
                // CASCADE gets its own parentheses only when one of its key, path or data options
                // is set. Example: cascade Y with key N gives ",(CASCADE,NOKEY)", and cascade N
                // alone gives ",NOCASCADE".
                DBDConstants cascade = exitRoutine.getDoCascade();
                if (cascade != null) {
                    DBDConstants cascadeKey = exitRoutine.getCascadeKey();
                    DBDConstants cascadePath = exitRoutine.getCascadePath();
                    DBDConstants cascadeData = exitRoutine.getCascadeData();
                    boolean parenthesisNeeded = cascadeKey != null || cascadePath != null || cascadeData != null;
                    dbdStmt += ",";
                    if (parenthesisNeeded) {
                        dbdStmt += "(";
                    }
                    dbdStmt += (cascade == DBDConstants.Y ? "CASCADE" : "NOCASCADE");
                    if (cascadeKey != null) {
                        dbdStmt += "," + (cascadeKey == DBDConstants.Y ? "KEY" : "NOKEY");
                    }
                    if (cascadePath != null) {
                        dbdStmt += "," + (cascadePath == DBDConstants.Y ? "PATH" : "NOPATH");
                    }
                    if (cascadeData != null) {
                        dbdStmt += "," + (cascadeData == DBDConstants.Y ? "DATA" : "NODATA");
                    }
                    if (parenthesisNeeded) {
                        dbdStmt += ")";
                    }
                }
                // The closing parenthesis carries the separating comma only when another routine
                // follows.
                if (iter.hasNext()) {
                    dbdStmt += "),";
                } else {
                    dbdStmt += ")";
                }
            }
        }
        return dbdStmt;

    }

    /**
     * ",EXIT=" is 6 characters, so a segment without data capture exits gives "(NONE)".
     */
    public static String getEXITString(SegmentModel segmentModel) {
        String retVal = addSEGMEXIT("", segmentModel);
        return retVal.isEmpty() ? "" : retVal.substring(6);
    }

    /**
     * Uses the same group layout as addDBDEXIT, applied to the segment's routines. EXIT=(NONE)
     * replaces all routines when the segment turns data capture exits off. The first parameter is
     * the segment statement being built.
     */
    private static String addSEGMEXIT(String dbdStmt, SegmentModel segmentModel) {
        if (segmentModel.isDataCaptureExitNone()) {
            dbdStmt += ",EXIT=(NONE)";
        } else { // Generate Data Capture Exits and Codes if they are present
            List<DataExitRoutine> exitRoutineList = segmentModel.getDataCaptureExitRoutines();

            if (exitRoutineList != null && exitRoutineList.size() != 0) {
                dbdStmt += ",EXIT=";
                Iterator<DataExitRoutine> iter = exitRoutineList.iterator();
                while (iter.hasNext()) {
                    DataExitRoutine exitRoutine = iter.next();
                    dbdStmt += "(" + exitRoutine.getExitName();
                    if (exitRoutine.getLog() != null) {
                        dbdStmt +=
 "," + (exitRoutine.getLog() == DBDConstants.Y ? "LOG" : "NOLOG");
                    }
                    if (exitRoutine.getExitKey() != null) {
                        dbdStmt +=
 "," + (exitRoutine.getExitKey() == DBDConstants.Y ? "KEY" : "NOKEY");
                    }
                    if (exitRoutine.getExitPath() != null) {
                        dbdStmt += "," +
                                   (exitRoutine.getExitPath() == DBDConstants.Y ? "PATH" : "NOPATH");
                    }
                    if (exitRoutine.getExitData() != null) {
                        dbdStmt += "," + (exitRoutine.getExitData() == DBDConstants.Y ? "DATA" : "NODATA");
                    }

                    // The DEDB-only flags depend on the access type of the DBD that owns the
                    // segment.
                    if (segmentModel.getDbdModel().getAccessType() == DBDConstants.DEDB) {
                        if (exitRoutine.getBefore() != null) {
                            dbdStmt += "," +
                                       (exitRoutine.getBefore() == DBDConstants.Y ? "BEFORE" :
                                        "NOBEFORE");
                        }

                        if (exitRoutine.getDlet() != null) {
                            dbdStmt += "," +
                                       (exitRoutine.getDlet() == DBDConstants.Y ? "DLET" : "NODLET");
                        }
                        DBDConstants ynSspcmd = exitRoutine.getSspcmd();
                        if (ynSspcmd != null) {
                            if (ynSspcmd == DBDConstants.Y) {
                                dbdStmt += ",SSPCMD";
                            } else {
                                dbdStmt += ",NOSSPCMD";
                            }

                        }
                        DBDConstants ynFld = exitRoutine.getFld();
                        if (ynFld != null) {
                            if (ynFld == DBDConstants.Y) {
                                dbdStmt += ",FLD";
                            } else {
                                dbdStmt += ",NOFLD";
                            }
                        }
                    }
                    DBDConstants ynInpos = exitRoutine.getInpos();
                    if (ynInpos != null) {
                        if (ynInpos == DBDConstants.Y) {
                            dbdStmt += ",INPOS";
                        } else {
                            dbdStmt += ",NOINPOS";
                        }

                    }
                    DBDConstants cascade = exitRoutine.getDoCascade();
                    if (cascade != null) {
                        DBDConstants cascadeKey = exitRoutine.getCascadeKey();
                        DBDConstants cascadePath = exitRoutine.getCascadePath();
                        DBDConstants cascadeData = exitRoutine.getCascadeData();
                        boolean parenthesisNeeded = cascadeKey != null || cascadePath != null || cascadeData != null;
                        dbdStmt += ",";
                        if (parenthesisNeeded) {
                            dbdStmt += "(";
                        }
                        dbdStmt += (cascade == DBDConstants.Y ? "CASCADE" : "NOCASCADE");
                        if (cascadeKey != null) {
                            dbdStmt += "," + (cascadeKey == DBDConstants.Y ? "KEY" : "NOKEY");
                        }
                        if (cascadePath != null) {
                            dbdStmt += "," + (cascadePath == DBDConstants.Y ? "PATH" : "NOPATH");
                        }
                        if (cascadeData != null) {
                            dbdStmt += "," + (cascadeData == DBDConstants.Y ? "DATA" : "NODATA");
                        }
                        if (parenthesisNeeded) {
                            dbdStmt += ")";
                        }
                    }
                    if (iter.hasNext()) {
                        dbdStmt += "),";
                    } else {
                        dbdStmt += ")";
                    }
                }
            }
        }

        return dbdStmt;

    }

    /**
     * The version is placed between apostrophes without doubling any inside it, and is written
     * only when set.
     */
    private static String addVERSION(String dbdStmt, DbdModel dbdModel) {
        String version = dbdModel.getVersion();
        if (version != null) {
            dbdStmt += ",VERSION='" + version;
            dbdStmt += "'";
        }
        return dbdStmt;
    }

    /**
     * DBVER is the numeric user version and is written only when present.
     */
    private static String addDBVER(String dbdStmt, DbdModel dbdModel) {
        Integer dbverInt = dbdModel.getUserVersion();
        if (dbverInt != null) {
            dbdStmt += ",DBVER=" + dbverInt.toString();
        }
        return dbdStmt;
    }

    /**
     * Only the exact values N and Y produce DATXEXIT=NO and DATXEXIT=YES.
     */
    private static String addDATXEXIT(String dbdStmt, DbdModel dbdModel) {
        String datxexit = dbdModel.isDatxexit();
        if (datxexit != null) {
            if (datxexit.equals("N")) {
                dbdStmt += ",DATXEXIT=NO";
            } else if (datxexit.equals("Y")) {
                dbdStmt += ",DATXEXIT=YES";
            }
        }
        return dbdStmt;
    }

    /**
     * ",RMNAME=" is 8 characters, so the result starts at the opening parenthesis.
     */
    public static String getHdamRMNAMEString(DbdModel dbdModel) {
        String retVal = addHdamRMNAME("", dbdModel);
        return retVal.isEmpty() ? "" : retVal.substring(8);
    }

    /**
     * The positions are anchor points, maximum RBN and bytes. -1 or null means unset, a bare comma
     * keeps an empty position, and bytes of 0 are left out. Example: module M1, anchors 2, unset
     * RBN and bytes 800 give ",RMNAME=(M1,2,,800)"; the module alone gives ",RMNAME=(M1)".
     */
    private static String addHdamRMNAME(String dbdStmt, DbdModel dbdModel) {
        String mod = dbdModel.getRMName();
        if (mod != null) {
            dbdStmt += ",RMNAME=(" + mod;
            Integer anchorPoints = dbdModel.getRmNameAnchorPoints();
            Integer rbn = dbdModel.getRmNameMaxRBN();
            Integer bytes = dbdModel.getRmNameBytes();

            if ((anchorPoints != null && anchorPoints != -1) ||
                (rbn != null && rbn != -1) ||
                (bytes != null && bytes != -1)) {
                if (anchorPoints != null && anchorPoints != -1) {
                    dbdStmt += "," + anchorPoints.toString();
                } else {
                    dbdStmt += ",";
                }
                if (rbn != null && rbn != -1) {
                    dbdStmt += "," + rbn.toString();
                } else {
                    dbdStmt += ",";
                }
                if (bytes != null && bytes != -1 && bytes != 0) {
                    dbdStmt += "," + bytes.toString();
                }
            }
            dbdStmt += ")";
        }
        return dbdStmt;
    }

    public static String getDedbRMNAMEString(DbdModel dbdModel) {
        String retVal = addDedbRMNAME("", dbdModel);
        return retVal.isEmpty() ? "" : retVal.substring(8);
    }

    /**
     * Example: module M1, anchors 2 and XCI Y give ",RMNAME=(M1,2,,,XCI)". XCI Y without anchors
     * gives ",RMNAME=(M1,,,,XCI)", and an XCI value other than Y adds nothing.
     */
    private static String addDedbRMNAME(String dbdStmt, DbdModel dbdModel) {
        String mod = dbdModel.getRMName();
        if (mod != null) {
            dbdStmt += ",RMNAME=(" + mod;
            Integer anchorPoints = dbdModel.getRmNameAnchorPoints();
            String XCI = dbdModel.getXCI();
            if ((anchorPoints != null && anchorPoints != -1) || XCI != null) {
                if (anchorPoints != null && anchorPoints != -1) {
                    dbdStmt += "," + anchorPoints.toString();
                    if (XCI != null && XCI.equals(YesnoType.Y.value())) {
                        dbdStmt += ",,,XCI";
                    }
                } else if (XCI != null && XCI.equals(YesnoType.Y.value())) {
                    dbdStmt += ",,,,XCI";
                }
            }
            dbdStmt += ")";
        }
        return dbdStmt;
    }

    /**
     * PSNAME is always written in parentheses when set.
     */
    private static String addPSNAME(String dbdStmt, DbdModel dbdModel) {
        String psname = dbdModel.getPsname();
        if (psname != null) {
            dbdStmt += ",PSNAME=(" + psname + ")";
        }
        return dbdStmt;
    }

    /**
     * Each name gets a leading comma, so the primary DBD name must already be written. Example: a
     * statement ending "(IX1" with names IX2 and IX3 becomes "(IX1,IX2,IX3".
     */
    public static String addSecondaryIxDBDNames(String dbdStmt, DbdModel dbdModel) {
        List<String> dbnames = dbdModel.getSecondaryIxDBDNames();
        if (dbnames != null) {
            Iterator<String> iter = dbnames.iterator();
            while (iter.hasNext()) {
                String dbname = iter.next();
                dbdStmt += "," + dbname;
            }
        }
        return dbdStmt;
    }

    /**
     * Y writes PROT, N writes NOPROT, and null writes nothing.
     */
    private static String addPROT(String dbdStmt, DbdModel dbdModel) {
        DBDConstants prot = dbdModel.isProt();
        if (prot != null) {
            if (prot == DBDConstants.Y) {
                dbdStmt += ",PROT";
            } else if (prot == DBDConstants.N) {
                dbdStmt += ",NOPROT";
            }
        }
        return dbdStmt;
    }

    /**
     * Only Y writes DOSCOMP; there is no negative form.
     */
    private static String addDOSCOMP(String dbdStmt, DbdModel dbdModel) {

        DBDConstants doscomp = dbdModel.isDoscomp();
        if (doscomp != null) {
            if (doscomp == DBDConstants.Y) {
                dbdStmt += ",DOSCOMP";
            }
        }

        return dbdStmt;
    }

    // Wraps a statement into 72-column lines: a continuation X is put in column 72
    // and continuation lines are indented 15 columns. Lines are broken after
    // top-level commas, or at column 72 when a parameter does not fit.
    protected static String wrapStmt(String stmt) {

        // Every continuation line starts with these 15 blanks, so its first character lands in
        // column 16.
        final String fifteenSpaces = "               ";

        String wrappedStmt = "";
        int stmtLen = stmt.length();
        // Commas at a parenthesis depth above 0 stay on the current line, so a list like a RULES
        // value is not split at its inner commas.
        int parenthesesCount = 0; // track open/close parentheses
        int startLineValue = 0; // most recent index at start of line
        int colCount = 0; // current column position
        // 0 outside a quoted span and 1 inside. It is used only when the statement has a REMARKS
        // operand.
        int quoteCount = 0;
        if (!stmt.isEmpty()) {
            StringBuffer sb = new StringBuffer(stmtLen * 3); // larger than we should need
            // Statements with REMARKS use the loop that also tracks apostrophes, so commas inside
            // the quoted remarks cause no break. A result above 0 is enough, because each
            // statement begins with a newline or indentation.
            int remarksStart = stmt.indexOf("REMARKS");
            if (remarksStart > 0) {
                for (int i = 0; i < stmtLen; i++) {
                    char currentChar = stmt.charAt(i);
                    if (currentChar == '\n')
                        continue; // line feeds do not take a column
                    // The leading newline is skipped, so the first blank of the indentation counts
                    // as column 1.
                    colCount++; // increment column count
                    // Example: a parameter that runs past column 71 is cut so that 71 columns come
                    // before the X. The character that would have been in column 72 is examined
                    // again, because of i--, as column 16 of the continuation line.
                    if (colCount == 72) // exceed maximum line length
                    { // add up to right most column, break, and indent 15 columns
                        sb.append(stmt.substring(startLineValue, i));
                        sb.append("X").append("\n") //column 72 add X
                          .append(fifteenSpaces);
                        startLineValue = i;
                        colCount = 15; // NEW start of line 
                        i--; // decrement counter and repeat eval            
                    } else if (currentChar == '(') {
                        // Parentheses are counted even inside quoted text, but the comma break
                        // also requires quoteCount to be 0.
                        parenthesesCount++;
                    } else if (currentChar == ')') {
                        parenthesesCount--;
                    } else if (currentChar == '\'' && quoteCount == 0) {
                        // The first apostrophe opens a quoted span and the next one closes it. The
                        // doubled apostrophes from remarksHelper close and reopen right away, so
                        // the count stays balanced.
                        quoteCount++;
                    } else if (currentChar == '\'') {   // apostrophe char
                        quoteCount--;
                    } else if (currentChar == ',' && parenthesesCount == 0 && quoteCount == 0) {
                        // end of line segment, pad with trailing blanks up to column 72
                        sb.append(stmt.substring(startLineValue, i + 1));
                        // Example: "         DBD   NAME=DB1," ends its comma at column 24, so 47
                        // blanks follow and the X lands in column 72.
                        startLineValue = i + 1; //one after the comma
                        for (; colCount < 71; colCount++) // spaces until end of column 71
                            sb.append(" ");
                        sb.append("X").append("\n") // column 72 add X
                          .append(fifteenSpaces); // indent 15 columns
                        colCount = 15; // NEW start of line
                    }
                }

            } else {

                // Without REMARKS, apostrophes are not tracked, and only parentheses decide which
                // commas break the line.
                for (int i = 0; i < stmtLen; i++) {
                    char currentChar = stmt.charAt(i);
                    if (currentChar == '\n')
                        continue; // line feeds do not take a column
                    colCount++; // increment column count
                    if (colCount == 72) // exceed maximum line length
                    { // add up to right most column, break, and indent 15 columns
                        sb.append(stmt.substring(startLineValue, i));
                        sb.append("X").append("\n") //column 72 add X
                          .append(fifteenSpaces);
                        startLineValue = i;
                        colCount = 15; // NEW start of line 
                        i--; // decrement counter and repeat eval            
                    } else if (currentChar == '(') {
                        parenthesesCount++;
                    } else if (currentChar == ')') {
                        parenthesesCount--;
                    } else if (currentChar == ',' && parenthesesCount == 0) {
                        // end of line segment, pad with trailing blanks up to column 72
                        sb.append(stmt.substring(startLineValue, i + 1));
                        // The next line starts right after the comma, so no operand is split
                        // across lines except by the column 72 rule.
                        startLineValue = i + 1; //one after the comma
                        for (; colCount < 71; colCount++) // spaces until end of column 71
                            sb.append(" ");
                        sb.append("X").append("\n") // column 72 add X
                          .append(fifteenSpaces); // indent 15 columns
                        colCount = 15; // NEW start of line
                    }
                }
            }

            // The last segment gets no X, because the statement ends there.
            sb.append(stmt.substring(startLineValue, stmtLen)); //append last segment from startLineValue
            wrappedStmt = sb.toString(); // all done
        }

        // An empty statement returns an empty string unchanged.
        return wrappedStmt;
    }

    /**
     * Doubles every apostrophe and wraps the text in apostrophes. Example: it's (4 characters)
     * becomes 'it''s' (7 characters). Callers check for null and empty text first.
     */
    public static String remarksHelper(String comments) {
        int commentsLen = comments.length();
        StringBuffer cbuf = new StringBuffer(commentsLen + 10); // cbuf used for converting '
        // to ''
        cbuf.append(comments); //copy comments to StringBuffer
        for (int i = 0; i < commentsLen; i++) {
            char currentChar = cbuf.charAt(i);
            if (currentChar == '\'') {
                // The index jumps past the inserted apostrophe so it is not doubled again.
                // commentsLen grows so the loop still reaches the end of the original text.
                cbuf.insert(i + 1, '\''); // two \'
                commentsLen++; // increment length
                ++i; //  and bump index
            }
        }
        cbuf.insert(0, '\''); // insert at beginning
        // commentsLen now counts the doubled text, so after the opening apostrophe the position
        // commentsLen + 1 is the end of the buffer.
        cbuf.insert(commentsLen + 1, '\'');
        return cbuf.toString();
    }

} // end DBDSourceGenerator
