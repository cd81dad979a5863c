package com.ibm.im.ims.workbench.model;

import java.util.ArrayList;
import java.util.List;

import com.ibm.im.ims.metadata.dbd.MappingType;

/**
 * A DFSMAP whose remarks, or whose cases' or fields' remarks, changed between two versions of a
 * DBD; the catalog DDL writes a COMMENT ON statement for each.
 */
public class AlteredRemarksMappingModel {

	private MappingType mappingType;
	private List<AlteredRemarksMappingCaseModel> cases = new ArrayList<AlteredRemarksMappingCaseModel>();
	private boolean alteredRemarks = false;

	public AlteredRemarksMappingModel(MappingType mappingType) {
		this.mappingType = mappingType;
	}

	public MappingType getMappingType() {
		return mappingType;
	}

	/** The live list of the mapping's cases with altered remarks. */
	public List<AlteredRemarksMappingCaseModel> getCases() {
		return cases;
	}

	/** @return true when the mapping's own remarks changed */
	public boolean isAlteredRemarks() {
		return alteredRemarks;
	}

	public void setAlteredRemarks(boolean alteredRemarks) {
		this.alteredRemarks = alteredRemarks;
	}
}
