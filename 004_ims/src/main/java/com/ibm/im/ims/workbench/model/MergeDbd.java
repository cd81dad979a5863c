/*
 * Compares two DbdModels field by field. compare first checks that both root segments carry the
 * same name, then walks the left segment tree and looks for each segment by IMS name anywhere in
 * the right tree. For each left field it records one MergeDbdDiff, either paired with the right
 * field of the same IMS name or alias or marked as missing from the right. Left segments with no
 * match on the right produce no diffs. The diffs collect in one vector in left-tree order; they
 * can be logged at FINEST, and moveAllDiffsRight asks each one to move itself right.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Handles comparisons between two DBDModels.
 */
public class MergeDbd {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software. 5655-TDA (C) Copyright Example Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software."; 
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	
	private DbdModel left;
	private DbdModel right;
	/**
	 * compare only appends to this vector, so each call adds a full set of diffs.
	 */
	private Vector<MergeDbdDiff> diffs;
	
	public MergeDbd(DbdModel left, DbdModel right) {
		this.left = left;
		this.right = right;
		diffs = new Vector<MergeDbdDiff>();

	}
	
	public void compare() throws ModelException {
		
		// If either DBD has no root segment, no comparison runs and the diff list stays as it was.
		SegmentModel leftRoot = left.getRootSegment();
		SegmentModel rightRoot = right.getRootSegment();
		
		if (leftRoot != null && rightRoot != null) {
			DBDConstants leftDbdAccessType = leftRoot.getDbdModel().getAccessType();
			DBDConstants rightDbdAccessType = rightRoot.getDbdModel().getAccessType();
			
			String leftName = "";
			String rightName = "";
			// GSAM roots are compared by name and all others by IMS name; a mismatch throws before
			// any diff is recorded, with the left DBD name as the message insert.
			if(leftDbdAccessType == DBDConstants.GSAM) {
				leftName = leftRoot.getName();
			} else {
				leftName = leftRoot.getImsName();
			}
			
			if(rightDbdAccessType == DBDConstants.GSAM) {
				rightName = rightRoot.getName();
			} else {
				rightName = rightRoot.getImsName();
			}
			
			if (!leftName.equals(rightName)) {
				Object[] inserts = new Object[1];
				inserts[0] = left.getDBDName();
				throw new ModelException(WorkbenchModelBundle.getError().getString("DIALOG002", inserts));//$NON-NLS-1$
			}

			handleSegments(leftRoot);
		}

		if (logger.isLoggable(Level.FINEST)) {
			traceDiffs();
		}
	}
	
	/**
	 * Diffs move in the order they were recorded; an exception from one moveRight stops the loop
	 * and leaves the later diffs unmoved.
	 */
	public void moveAllDiffsRight() throws ModelException {
		for (int i = 0; i < diffs.size(); i++) {
			MergeDbdDiff currDiff = diffs.get(i);
			currDiff.moveRight();
		}
	}

	/**
	 * Depth-first over the left tree, with each segment matched against the whole right tree, so a
	 * segment found under a different parent on the right is still paired.
	 */
	private void handleSegments(SegmentModel leftSeg) throws ModelException {
		SegmentModel rightSeg = getSeg(right.getRootSegment(), leftSeg.getImsName());
		if (rightSeg != null) {
			handleSegment(leftSeg, rightSeg);
		}
		
		List<SegmentModel> childSegs = leftSeg.getChildSegments();
		for (int i = 0; i < childSegs.size(); i++) {
			handleSegments(childSegs.get(i));
		}
	}

	/**
	 * Adds a new MergeDbdDiff object for each field of the left segment,
	 * matched by IMS name or alias against the fields of the right segment.
	 * 
	 * @param leftSeg
	 * @param rightSeg
	 * @throws ModelException
	 */
	private void handleSegment(SegmentModel leftSeg, SegmentModel rightSeg) throws ModelException {
		MergeDbdDiff newDiff;
		
		// traverse the fields in the left seg.
		List<FieldModel> fields = leftSeg.getFieldList(true, false);
		for (int i = 0; i < fields.size(); i++) {
			FieldModel leftField = fields.get(i);
			// getField fetches the right segment's field list again for every left field and
			// returns the first right field whose IMS name or alias matches.
			FieldModel rightField = getField(rightSeg, leftField.getImsNameOrAlias());
			if (rightField != null) {

				newDiff = new MergeDbdDiff();
				newDiff.diffType = DiffType.FIELD_DIFFERENCE;
				newDiff.leftSeg = leftSeg;
				newDiff.rightSeg = rightSeg;
				newDiff.leftField = leftField;
				newDiff.rightField = rightField;
				diffs.add(newDiff);
			}
			else {
				// A missing field still records both segments, and rightField is left unset.
				newDiff = new MergeDbdDiff();
				newDiff.diffType = DiffType.FIELD_MISSING_FROM_RIGHT;
				newDiff.leftSeg = leftSeg;
				newDiff.rightSeg = rightSeg;
				newDiff.leftField = leftField;
				diffs.add(newDiff);				
			}
		}
	}


	/**
	 * Pre-order search that returns the first segment whose IMS name equals segName; a segment
	 * with a null IMS name is skipped, but its children are still searched.
	 */
	private SegmentModel getSeg(SegmentModel currSeg, String segName) {
		if (currSeg == null || segName == null) {
			return null;
		}
		
		if (currSeg.getImsName() != null) {
			if (currSeg.getImsName().equals(segName)) {
				return currSeg;
			}
		}

		List<SegmentModel> childSegs = currSeg.getChildSegments();
		for (int i = 0; i < childSegs.size(); i++) {
			SegmentModel retVal = getSeg(childSegs.get(i), segName);
			if (retVal != null) {
				return retVal;
			}
		}
		
		return null;
	}
	
	private FieldModel getField(SegmentModel seg, String fieldName) throws ModelException {
		List<FieldModel> fields = seg.getFieldList(true, false);
		for (int i = 0; i < fields.size(); i++) {
			FieldModel currField = fields.get(i);
			// Exact, case-sensitive comparison of the IMS name or alias.
			if (currField.getImsNameOrAlias().equals(fieldName)) {
				return currField;
			}
		}
		
		return null;
	}

	public Vector<MergeDbdDiff> getDiffs() {
		return diffs;
	}	
	
	/**
	 * Each diff is logged with its index through the diff's toString.
	 */
	private void traceDiffs() {
		for (int i = 0; i < diffs.size(); i++) {
			MergeDbdDiff currDiff = diffs.get(i);
			logger.finest("MergeDbdDiff[" + i + "]: " + currDiff);
		}
	}
	
}
