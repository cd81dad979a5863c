package com.ibm.im.ims.workbench.model;

/**
 * The kinds of difference that MergeDbd finds between a field of the existing DBD (left) and the
 * re-imported one (right).
 */
public enum DiffType {
	/** The field is in both segments. */
	FIELD_DIFFERENCE,
	/** The field is only in the existing (left) segment. */
	FIELD_MISSING_FROM_RIGHT
}
