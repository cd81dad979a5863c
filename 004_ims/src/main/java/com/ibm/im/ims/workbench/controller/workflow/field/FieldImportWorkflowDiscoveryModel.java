/*
 * Holds the input of one discovery run, the DBDs to look up and whether JDBC is enabled, together
 * with the totals and per-state counts that the run reports afterwards. The two totals are
 * computed from the DBD list each time they are read, so they follow any later change to that
 * list. The counters are plain fields that are read only through getters.
 */
package com.ibm.im.ims.workbench.controller.workflow.field;

import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;

import java.util.List;

/**
 * The input and the counts of one discovery run: which DBDs to look up on the asset analyzer
 * server, and how many DBDs and segments ended in each state.
 */
public class FieldImportWorkflowDiscoveryModel {

	private List<WorkflowDBD> dbdsToProcess;
	private boolean jdbcEnabled;

	/**
	 * These counters have package access and no setters, so only code in this package can change
	 * them, and they start at zero. The getters below just read them.
	 */
	int countDbdsProcessed;
	int countDbdsNotFound;
	int countDbdsImportComplete;
	int countDbdsImportInProgress;
	int countSegmentsProcessed;
	int countSegmentsNotFound;
	int countSegmentsNoDSFound;
	int countSegmentsMultipleDSFound;
	int countSegmentsDSSelected;

	public List<WorkflowDBD> getDbdsToProcess() {
		return dbdsToProcess;
	}

	public void setDbdsToProcess(List<WorkflowDBD> dbdsToProcess) {
		this.dbdsToProcess = dbdsToProcess;
	}

	public boolean isJDBCEnabled() {
		return jdbcEnabled;
	}

	public void setJDBCEnabled(boolean jdbcEnabled) {
		this.jdbcEnabled = jdbcEnabled;
	}

	/**
	 * A list that was never set counts as zero DBDs instead of failing.
	 */
	public int getTotalDbds() {
		return dbdsToProcess == null ? 0 : dbdsToProcess.size();
	}

	/**
	 * Adds up each DBD's segment list on every call. For example, two DBDs with 3 and 4 segments
	 * give 7, and a null DBD list gives 0.
	 */
	public int getTotalSegments() {
		int total = 0;
		if (dbdsToProcess != null) {
			for (WorkflowDBD dbd : dbdsToProcess) {
				total += dbd.getWorkflowSegment().size();
			}
		}
		return total;
	}

	public int getCountDbdsProcessed() {
		return countDbdsProcessed;
	}

	public int getCountDbdsNotFound() {
		return countDbdsNotFound;
	}

	public int getCountDbdsImportComplete() {
		return countDbdsImportComplete;
	}

	public int getCountDbdsImportInProgress() {
		return countDbdsImportInProgress;
	}

	public int getCountSegmentsProcessed() {
		return countSegmentsProcessed;
	}

	public int getCountSegmentsNotFound() {
		return countSegmentsNotFound;
	}

	public int getCountSegmentsNoDSFound() {
		return countSegmentsNoDSFound;
	}

	public int getCountSegmentsMultipleDSFound() {
		return countSegmentsMultipleDSFound;
	}

	public int getCountSegmentsDSSelected() {
		return countSegmentsDSSelected;
	}
}
