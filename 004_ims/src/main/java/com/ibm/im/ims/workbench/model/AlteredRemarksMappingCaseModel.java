package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.MappingCaseType;

/**
 * A DFSCASE whose remarks, or whose fields' remarks, changed between two versions of a DBD.
 */
public class AlteredRemarksMappingCaseModel {

	private MappingCaseType mappingCaseType;
	private boolean alteredRemarks = false;

	public AlteredRemarksMappingCaseModel(MappingCaseType mappingCaseType) {
		this.mappingCaseType = mappingCaseType;
	}

	public MappingCaseType getMappingCaseType() {
		return mappingCaseType;
	}

	/** @return true when the case's own remarks changed */
	public boolean isAlteredRemarks() {
		return alteredRemarks;
	}

	public void setAlteredRemarks(boolean alteredRemarks) {
		this.alteredRemarks = alteredRemarks;
	}
}
