/*
 * Compares an old and a new DBD model and collects what differs between them. doCompare first
 * checks database-level attributes, choosing which ones by the old model's access type, and
 * records changed ones in an ordered keyword-to-value map plus a separate remarks value. It then
 * matches datasets by name into dropped, added and altered lists. Finally it walks both segment
 * trees in step, handing each segment pair to SegmentCompare. All results are stored in instance
 * fields as a side effect, so the getters only hold data after doCompare, and the returned flag
 * reflects segment differences only.
 */
package com.ibm.im.ims.workbench.controller.compare;

import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.controller.editor.DatasetModel;
import com.ibm.im.ims.workbench.model.AlteredRemarksMappingModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.DatabaseDDLGenerator;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * A comparator used to compare two DBDs.
 */
public class DbdCompare {
	final public static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2015-2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Baseline model; its access type alone decides which attributes and datasets are compared for
	 * both models.
	 */
	private DbdModel oldDbd;
	private DbdModel newDbd;
	/**
	 * One entry per name-matched dataset that changed, each carrying the name, device and only the
	 * values that differ, taken from the new model.
	 */
	private ArrayList<DatasetModel> alteredDatasets = new ArrayList<DatasetModel>();
	/**
	 * Old datasets whose name does not appear in the new model.
	 */
	private ArrayList<DatasetModel> droppedDatasets = new ArrayList<DatasetModel>();
	/**
	 * New datasets whose name does not appear in the old model.
	 */
	private ArrayList<DatasetModel> addedDatasets = new ArrayList<DatasetModel>();
	/**
	 * Maps a DDL keyword such as DBVER, RMNAME or CCSID to its new value text; insertion order
	 * follows the order in which compareAttributes checks the attributes.
	 */
	private LinkedHashMap<String, String> alteredAttributes = new LinkedHashMap<String, String>();
	/**
	 * Stays null when the remarks are unchanged, but is also null when the new model's remarks
	 * were removed, so null alone does not mean no change.
	 */
	private String alteredRemarks = null;
	/**
	 * Filled in depth-first, pre-order tree order, holding only the segment pairs that showed some
	 * difference.
	 */
	private List<SegmentCompare> segmentCompareList = new ArrayList<SegmentCompare>();
	/**
	 * Written only at the end of compareSegments, so attribute and dataset differences never make
	 * it false.
	 */
	boolean sameDBD = false;

	/**
	 * Only stores the two references; no comparison runs until doCompare, and a second doCompare
	 * call appends to the same lists and map instead of starting fresh.
	 */
	public DbdCompare(DbdModel oldDbd, DbdModel newDbd) {
		super();
		this.oldDbd = oldDbd;
		this.newDbd = newDbd;
	}

	/**
	 * Runs the attribute, dataset and segment comparisons in that order. A segment tree mismatch
	 * is printed and makes the return value false, and attributes and datasets found before that
	 * point are still kept.
	 */
	public boolean doCompare() {
		try {
			compareAttributes();
			compareDatasets();
			compareSegments(oldDbd.getRootSegment(), newDbd.getRootSegment());
		} catch (ModelCompareException e) {
			// A mismatched segment tree ends the walk early, so segments after the mismatch are
			// never compared and segmentCompareList is left partly filled.
			e.printStackTrace();
			sameDBD = false;
		}
		return sameDBD;
	}

	/**
	 * Each block below applies only to the access types it lists and adds at most one map entry,
	 * so for example a GSAM DBD can never report DBVER or RMNAME.
	 */
	private void compareAttributes() {
		DBDConstants accessType = oldDbd.getAccessType();

		// DBVER is recorded only when the user versions differ and is turned into the value the
		// DDL expects.
		if (accessType.equals(DBDConstants.HIDAM) || accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.PHDAM)
				|| accessType.equals(DBDConstants.PHIDAM) || accessType.equals(DBDConstants.DEDB)) {

			Integer newInteger = newDbd.getUserVersion();
			Integer oldInteger = oldDbd.getUserVersion();
			String newDBVer = null;
			if (!Objects.equals(newInteger, oldInteger)) {
				if (newInteger != null) {
					// Example: old 4, new 5 gives "5"; old 4, new 7, or old null with new 7, gives
					// "CURRENT" because the step is not exactly one.
					if (oldInteger == null || (oldInteger.intValue() != (newInteger.intValue() - 1))) {
						newDBVer = "CURRENT";
					} else {
						newDBVer = newInteger.toString();
					}
				} else if (oldInteger != null) {
					// New version removed while the old one was set, so the value becomes AUTO.
					newDBVer = "AUTO";
				}
			}
			if (newDBVer != null) {
				alteredAttributes.put("DBVER", newDBVer);
			}
		}
		if (accessType.equals(DBDConstants.GSAM) || accessType.equals(DBDConstants.HSAM) || accessType.equals(DBDConstants.HISAM)
				|| accessType.equals(DBDConstants.SHSAM) || accessType.equals(DBDConstants.SHISAM) || accessType.equals(DBDConstants.INDEX)
				|| accessType.equals(DBDConstants.PSINDEX) || accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM)
				|| accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.PHIDAM)) {
			YesnoType oldDatxexit = oldDbd.getDatxexit();
			YesnoType newDatxexit = newDbd.getDatxexit();
			// Enum constants are compared by identity, and getLongName turns the new constant into
			// YES or NO for the map.
			if (oldDatxexit != newDatxexit) {
				alteredAttributes.put("DATXEXIT", getLongName(newDatxexit.value()));
			}
		}

		if (accessType.equals(DBDConstants.PHIDAM) || accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM)
				|| accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.GSAM) || accessType.equals(DBDConstants.HISAM)
				|| accessType.equals(DBDConstants.SHISAM) || accessType.equals(DBDConstants.INDEX) || accessType.equals(DBDConstants.PSINDEX)) {
			YesnoType oldPassword = oldDbd.getPassword();
			YesnoType newPassword = newDbd.getPassword();
			if (oldPassword != newPassword) {
				alteredAttributes.put("PASSWD", getLongName(newPassword.value()));
			}
		}

		if (accessType.equals(DBDConstants.INDEX)) {
			YesnoType oldFpIndex = oldDbd.getFPindex();
			YesnoType newFpIndex = newDbd.getFPindex();
			if (oldFpIndex != newFpIndex) {
				alteredAttributes.put("FPINDEX", getLongName(newFpIndex.value()));
			}
		}

		if (accessType.equals(DBDConstants.INDEX) || accessType.equals(DBDConstants.PSINDEX)) {
			YesnoType oldProt = oldDbd.getProt();
			YesnoType newProt = newDbd.getProt();
			// Unlike DATXEXIT and PASSWD, a null new value is skipped here, so clearing PROT is
			// not reported.
			if (oldProt != newProt && newProt != null) {
				alteredAttributes.put("PROT", getLongName(newProt.value()));
			}
		}

		if (accessType.equals(DBDConstants.INDEX)) {
			YesnoType oldDoscomp = oldDbd.getDoscomp();
			YesnoType newDoscomp = newDbd.getDoscomp();
			if (oldDoscomp != newDoscomp && newDoscomp != null) {
				alteredAttributes.put("DOSCOMP", getLongName(newDoscomp.value()));
			}
		}

		if (accessType.equals(DBDConstants.PHIDAM) || accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM)
				|| accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.HISAM) || accessType.equals(DBDConstants.SHISAM)
				|| accessType.equals(DBDConstants.DEDB)) {

			// The exit text from DatabaseDDLGenerator is stored only when it differs from the old
			// one and is not empty, so removing every exit is not reported.
			String exit = "";
			String newExitValue = DatabaseDDLGenerator.getDBDEXITString(newDbd);
			String oldExitValue = DatabaseDDLGenerator.getDBDEXITString(oldDbd);

			if (!newExitValue.equals(oldExitValue)) {
				exit = newExitValue;
			}
			if (!exit.isEmpty()) {
				alteredAttributes.put("DATA CAPTURE", exit);
			}

		}

		// Builds one RMNAME value from the randomizer name and its parameters. The name is added
		// only when it changed or when some parameter changed, and once anything is recorded,
		// unchanged parameters are appended with their old values so the whole clause is restated.
		// Example for HDAM: name RAND1 same, anchor 2 to 3, RBN 100 same, bytes null in both;
		// result "(RAND1 RMANCH 3 RMRBN 100)".
		if (accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.DEDB)) {
			String newRmName = newDbd.getRMName();
			String oldRmName = oldDbd.getRMName();
			String randomizer = "";
			if (!newRmName.equals(oldRmName)) {
				// A numeric name is wrapped in double quotes, both when it changed and when it did
				// not, because later blocks may add the unchanged name.
				if (Utility.isStringNumeric(newRmName)) {
					newRmName = "\"" + newRmName + "\"";
				}
				randomizer += newRmName;
			} else if (Utility.isStringNumeric(newRmName)) {
				newRmName = "\"" + newRmName + "\"";
			}
			Integer newInteger = newDbd.getRmNameAnchorPoints();
			Integer oldInteger = oldDbd.getRmNameAnchorPoints();
			// A new value of -1 is not treated as a change, so the else branch restates the old
			// value in that case.
			if ((newInteger == null && oldInteger != null)
					|| (newInteger != null && newInteger != -1 && ((oldInteger == null) || (!newInteger.equals(oldInteger))))) {
				if (randomizer.isEmpty()) {
					randomizer += newRmName;
				}
				if (newInteger != null) {
					randomizer += " RMANCH " + newInteger;
				}
			} else {
				// Runs when the name changed but the anchor did not, so the old anchor count is
				// kept in the clause.
				if (!randomizer.isEmpty()) { // Attributed altered
					if (oldInteger != null) {
						randomizer += " RMANCH " + oldInteger;
					}
				}
			}

			// HDAM and PHDAM carry RMRBN and RMBYTES; DEDB takes the other branch and carries only
			// the XCI flag.
			if (accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.PHDAM)) {
				newInteger = newDbd.getRmNameMaxRBN();
				oldInteger = oldDbd.getRmNameMaxRBN();
				if ((newInteger == null && oldInteger != null)
						|| (newInteger != null && newInteger != -1 && ((oldInteger == null) || (!newInteger.equals(oldInteger))))) {
					if (randomizer.isEmpty()) {
						randomizer += newRmName;
						// The name and the old anchor are added first so the parameter order stays
						// name, RMANCH, RMRBN.
						oldInteger = oldDbd.getRmNameAnchorPoints();
						if (oldInteger != null) {
							randomizer += " RMANCH " + oldInteger;
						}
					}
					if (newInteger != null) {
						randomizer += " RMRBN " + newInteger;
					}
				} else {
					if (!randomizer.isEmpty()) { // Attributed altered
						if (oldInteger != null) {
							// Here oldInteger holds the old RBN value, because it was only
							// replaced by the anchor count inside the changed branch.
							randomizer += " RMRBN " + oldInteger;
						}
					}
				}
				newInteger = newDbd.getRmNameBytes();
				oldInteger = oldDbd.getRmNameBytes();
				// Unlike the anchor and RBN checks, there is no -1 exemption here, so any
				// differing byte count is recorded.
				if ((newInteger == null && oldInteger != null)
						|| (newInteger != null && ((oldInteger == null) || (!newInteger.equals(oldInteger))))) {
					if (randomizer.isEmpty()) {
						randomizer += newRmName;
						// The earlier parameters are restated with their old values because
						// nothing before this point had changed.
						oldInteger = oldDbd.getRmNameAnchorPoints();
						if (oldInteger != null) {
							randomizer += " RMANCH " + oldInteger;
						}
						oldInteger = oldDbd.getRmNameMaxRBN();
						if (oldInteger != null) {
							randomizer += " RMRBN " + oldInteger;
						}
					}
					if (newInteger != null) {
						randomizer += " RMBYTES " + newInteger;
					}
				} else {
					if (!randomizer.isEmpty()) { // Attributed altered
						if (oldInteger != null) {
							randomizer += " RMBYTES " + oldInteger;
						}
					}
				}
			} else {
				String oldXci = oldDbd.getXCI();
				String newXci = newDbd.getXCI();
				// Any difference, including one side being null, counts as a change; a null new
				// value adds the name but no XCI keyword.
				if ((newXci == null && oldXci != null) || (newXci != null && oldXci == null) || (newXci != null && !newXci.equals(oldXci))) {
					if (randomizer.isEmpty()) {
						randomizer += newRmName;
					}
					if (newXci != null) {
						if (newXci.equals(DBDConstants.Y.value())) {
							randomizer += " XCIYES";
						} else {
							randomizer += " XCINO";
						}
					}
				} else {
					if (!randomizer.isEmpty()) { // Attributed altered
						if (oldXci != null) {
							// The old value is matched against the literal YES, while the new
							// value above is matched against DBDConstants.Y.value().
							if (oldXci.equals("YES")) {
								randomizer += " XCIYES";
							} else {
								randomizer += " XCINO";
							}
						}
					}
				}
			}

			if (!randomizer.isEmpty()) {
				alteredAttributes.put("RMNAME", "(" + randomizer + ")");
			}
		}

		// CCSID

		String newStringValue = newDbd.getEncoding();
		String oldStringValue = oldDbd.getEncoding();
		// CCSID is recorded in single quotes only when it differs and the new value is not blank,
		// so clearing the encoding is not reported.
		if (((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
				|| (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue))) && (newStringValue != null)
				&& !newStringValue.trim().isEmpty()) {
			alteredAttributes.put("CCSID", "'" + newStringValue + "'");
		}

		// VERSION

		newStringValue = newDbd.getVersion();
		oldStringValue = oldDbd.getVersion();
		// Same rule as CCSID: the new VERSION must differ and be non-blank.
		if (((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
				|| (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue))) && (newStringValue != null)
				&& !newStringValue.trim().isEmpty()) {
			alteredAttributes.put("VERSION", "'" + newStringValue + "'");
		}

		// REMARKS

		newStringValue = newDbd.getRemarks();
		oldStringValue = oldDbd.getRemarks();
		// Going from null to an empty string is not counted as a change, but going from any value
		// to null is.
		if ((oldStringValue == null && newStringValue != null && !newStringValue.isEmpty()) || (oldStringValue != null && newStringValue == null)
				|| (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue))) {
			alteredRemarks = newStringValue;
		}

	}

	/**
	 * Only the access types listed here are compared; for any other type, including PHDAM and
	 * PHIDAM, all three dataset lists stay empty.
	 */
	private void compareDatasets() throws ModelCompareException {
		DBDConstants accessType = oldDbd.getAccessType();

		if (accessType.equals(DBDConstants.HSAM) || accessType.equals(DBDConstants.SHSAM) || accessType.equals(DBDConstants.GSAM)
				|| accessType.equals(DBDConstants.HISAM) || accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM)
				|| accessType.equals(DBDConstants.INDEX) || accessType.equals(DBDConstants.DEDB)) {

			// get a list of the datasets from each model
			ArrayList<DatasetModel> oldDatasets = Utility.getDatasetModels(oldDbd);
			ArrayList<DatasetModel> newDatasets = Utility.getDatasetModels(newDbd);

			// put each list of datasets into a hash map for quick retrieval later.
			LinkedHashMap<String, DatasetModel> oldDsMap = new LinkedHashMap<String, DatasetModel>();
			for (DatasetModel ds : oldDatasets) {
				oldDsMap.put(ds.getDatasetName(), ds);
			}
			LinkedHashMap<String, DatasetModel> newDsMap = new LinkedHashMap<String, DatasetModel>();
			for (DatasetModel ds : newDatasets) {
				newDsMap.put(ds.getDatasetName(), ds);
			}

			// Determine if any datasets were removed
			Iterator<DatasetModel> iter = oldDatasets.iterator();
			while (iter.hasNext()) {
				DatasetModel ds = iter.next();
				if (newDsMap.get(ds.getDatasetName()) == null) {
					droppedDatasets.add(ds);
				}
			}

			// Determine if any data sets have been added or if any attributes were altered
			iter = newDatasets.iterator();
			while (iter.hasNext()) {
				DatasetModel ds = iter.next();

				DatasetModel oldDs = oldDsMap.get(ds.getDatasetName());
				if (oldDs == null) {
					addedDatasets.add(ds);
				} else {
					// compare the attributes of the datasets to see which were altered.
					compareDataset(oldDs, ds, accessType);
				}
			}
		}
	}

	/**
	 * Builds the altered entry lazily: it is created at the first differing field, and only
	 * changed fields are set on it. If nothing differs, nothing is added. Null and non-null count
	 * as different.
	 */
	private void compareDataset(DatasetModel oldDs, DatasetModel newDs, DBDConstants accessType) throws ModelCompareException {
		DatasetModel alteredDs = null;
		String oldStr;
		String newStr;
		Integer oldInt;
		Integer newInt;
		DBDConstants oldConst;
		DBDConstants newConst;

		// remarks
		oldStr = oldDs.getRemarks();
		newStr = newDs.getRemarks();
		if ((oldStr == null && newStr != null) || (oldStr != null && newStr == null) || ((oldStr != null && newStr != null) && !oldStr.equals(newStr))) {
			// Remarks are checked first because they are the only value passed to the constructor;
			// later fields use null remarks when they create the entry.
			alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), newStr);
		}

		// OUTBDS/OVFLW
		oldStr = oldDs.getOutPutOrOverflow();
		newStr = newDs.getOutPutOrOverflow();
		if ((oldStr == null && newStr != null) || (oldStr != null && newStr == null) || ((oldStr != null && newStr != null) && !oldStr.equals(newStr))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setOutPutOrOverflow(newStr);
		}

		// SIZE1
		oldInt = oldDs.getSize1();
		newInt = newDs.getSize1();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setSize1(newInt);
		}

		// SIZE2
		oldInt = oldDs.getSize2();
		newInt = newDs.getSize2();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setSize2(newInt);
		}

		// UOW/RECORD1
		oldInt = oldDs.getUowOrRecord1();
		newInt = newDs.getUowOrRecord1();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			// For DEDB the two UOW values are written as a pair, so the partner is copied even if
			// unchanged. Example: UOW old (10,5), new (12,5) gives 12 and 5.
			alteredDs.setUowOrRecord1((newInt));
			if (accessType == DBDConstants.DEDB) {
				alteredDs.setUowOrRecord2(newDs.getUowOrRecord2());
			}
		}

		// UOW/RECORD2
		oldInt = oldDs.getUowOrRecord2();
		newInt = newDs.getUowOrRecord2();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			// Mirror of the UOW1 case; if both values changed, both setters simply store the new
			// values again.
			alteredDs.setUowOrRecord2((newInt));
			if (accessType == DBDConstants.DEDB) {
				alteredDs.setUowOrRecord1(newDs.getUowOrRecord1());
			}
		}

		// SCAN
		oldInt = oldDs.getScan();
		newInt = newDs.getScan();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setScan((newInt));
		}

		// FREEBLK
		oldInt = oldDs.getFreeBlock();
		newInt = newDs.getFreeBlock();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setFreeBlock(newInt);
		}

		// FREESP
		oldInt = oldDs.getFreeSpace();
		newInt = newDs.getFreeSpace();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setFreeSpace((newInt));
		}

		// SEARCH
		oldInt = oldDs.getSearchAlgorithm();
		newInt = newDs.getSearchAlgorithm();
		if ((oldInt == null && newInt != null) || (oldInt != null && newInt == null) || ((oldInt != null && newInt != null) && !oldInt.equals(newInt))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setSearchAlgorithm(newInt);
		}

		// ROOT/BLOCK1
		oldInt = oldDs.getRootOrBlock1();
		newInt = newDs.getRootOrBlock1();
		// Objects.equals gives the same result as the longhand null checks used for the other
		// fields.
		if (!Objects.equals(oldInt, newInt)) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setRootOrBlock1((newInt));
			// DEDB keeps ROOT/BLOCK1 and ROOT/BLOCK2 together, like the UOW pair.
			if (accessType == DBDConstants.DEDB) {
				alteredDs.setRootOrBlock2(newDs.getRootOrBlock2());
			}
		}

		// ROOT/BLOCK2
		oldInt = oldDs.getRootOrBlock2();
		newInt = newDs.getRootOrBlock2();
		if (!Objects.equals(oldInt, newInt)) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setRootOrBlock2(newInt);
			if (accessType == DBDConstants.DEDB) {
				alteredDs.setRootOrBlock1(newDs.getRootOrBlock1());
			}
		}

		// RECFRMT
		oldConst = oldDs.getRecordFormat();
		newConst = newDs.getRecordFormat();
		if ((oldConst == null && newConst != null) || (oldConst != null && newConst == null) || ((oldConst != null && newConst != null) && !oldConst.equals(newConst))) {
			if (alteredDs == null) {
				alteredDs = new DatasetModel(newDs.getDatasetName(), newDs.getDevice(), null);
			}
			alteredDs.setRecordFormat(newConst);
		}
		// Added only when at least one field differed, so an entry in alteredDatasets always
		// carries a change.
		if (alteredDs != null) {
			alteredDatasets.add(alteredDs);
		}

	}

	/**
	 * Compares this pair, then recurses into the children in position order, so both trees must
	 * have the same shape and child names at every level.
	 */
	private void compareSegments(SegmentModel oldSegment, SegmentModel newSegment) throws ModelCompareException {

		// first, compare this segment and any fields that descend from it.
		SegmentCompare segmentCompare = new SegmentCompare(oldSegment, newSegment);
		segmentCompare.doCompare();
		ArrayList<AlteredRemarksMappingModel> alteredRemarksMappingModels = segmentCompare.getAlteredMapswRemarks();
		ArrayList<FieldType> alteredRemarksUFields = segmentCompare.getAlteredRemarksUFields();
		// The pair is kept if the segments differ or if any attribute, mapping-remark or
		// field-remark change was found, even when isSegmentsSame reports true.
		if (!segmentCompare.isSegmentsSame() || !segmentCompare.getAlteredAttributes().isEmpty() || (alteredRemarksMappingModels != null && !alteredRemarksMappingModels.isEmpty())
				|| (alteredRemarksUFields != null && !alteredRemarksUFields.isEmpty())) {
			// something was different
			segmentCompareList.add(segmentCompare);
		}

		// now compare the child segments by recursively calling
		List<SegmentModel> oldChildSegments = oldSegment.getChildSegments();
		List<SegmentModel> newChildSegments = newSegment.getChildSegments();

		// A different child count means children cannot be paired by position, so the whole
		// comparison is stopped with an exception that doCompare catches.
		if (oldChildSegments.size() != newChildSegments.size()) {
			ModelCompareException mce = new ModelCompareException("Segment trees are not identical. Size mismatch");
			logger.throwing(getClass().getName(), "", mce);
			throw mce;
		}

		for (int i = 0; i < oldChildSegments.size(); i++) {
			SegmentModel oldChild = oldChildSegments.get(i);
			SegmentModel newChild = newChildSegments.get(i);
			// Children are paired by index, so a reordered child list fails here even when the
			// same names exist in both trees.
			if (!oldChild.getName().equals(newChild.getName())) {
				ModelCompareException mce = new ModelCompareException("Segment trees are not identical. Segment names mismatch");
				logger.throwing(getClass().getName(), "", mce);
				throw mce;
			}

			compareSegments(oldChild, newChild);
		}

		// Each recursive call overwrites this, but the root call runs last, so the final value
		// covers the whole tree.
		sameDBD = (segmentCompareList.isEmpty());

	}

	/**
	 * Maps the Y and N codes to the DDL words YES and NO; any other code gives an empty string.
	 */
	private String getLongName(String name) {
		String retVal = "";
		if (name.equals(YesnoType.Y.value())) {
			retVal = "YES";
		} else if (name.equals(YesnoType.N.value())) {
			retVal = "NO";
		}

		return retVal;
	}

	/**
	 * Returns the live list, not a copy, so changes by the caller change this object's results.
	 */
	public List<SegmentCompare> getSegmentCompareList() {
		return segmentCompareList;
	}

	public boolean isSameDBD() {
		return sameDBD;
	}

	/**
	 * Returns the live map; it is empty when no attribute differed or before doCompare runs.
	 */
	public LinkedHashMap<String, String> getAlteredAttributes() {
		return alteredAttributes;
	}

	public String getAlteredRemarks() {
		return alteredRemarks;
	}

	public List<DatasetModel> getAlteredDatasets() {
		return alteredDatasets;
	}

	public List<DatasetModel> getAddedDatasets() {
		return addedDatasets;
	}

	public List<DatasetModel> getDroppedDatasets() {
		return droppedDatasets;
	}

}
