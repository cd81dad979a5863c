/*
 * Stand-in for the IMS Java class library's DLISegmentInfo (stubs/ims-udb): a segment of a PCB's
 * hierarchy in a generated database view, with the index of its parent in the PCB's segment array
 * (DLIDatabaseView.ROOT for the root).
 */
package com.ibm.ims.db;

public class DLISegmentInfo {

	private final DLISegment segment;
	private final int parentIndex;

	public DLISegmentInfo(DLISegment segment, int parentIndex) {
		this.segment = segment;
		this.parentIndex = parentIndex;
	}
}
