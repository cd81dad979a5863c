/*
 * Wraps a DB PCB and its PSB as a navigator node, building its sensitive-segment children once in
 * the constructor; the getters hand both models to code working on the node.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SensegModel;

/**
 * A DB PCB of a PSB in the navigator; its children are the PCB's sensitive segments.
 */
public class CatTreeDbPcb extends CatalogTreeParent {

	private final PcbDBModel pcbModel;
	private final PsbModel psbModel;

	public CatTreeDbPcb(PcbDBModel pcbModel, PsbModel psbModel, CatalogTreeConnection treeConn) {
		super(PcbDBModel.createName(pcbModel.getPcbNameOrLabel(), pcbModel.getPcbNum()), CatalogTreeObject.TYPE_PCB_DB, treeConn);
		this.pcbModel = pcbModel;
		this.psbModel = psbModel;
		// One child per entry of getFullSensegList, in that list's order.
		for (SensegModel senseg : pcbModel.getFullSensegList()) {
			addChild(new CatTreeSenseg(senseg, treeConn));
		}
	}

	public String getDbdName() {
		return pcbModel.getDbdName();
	}

	public String getProcopt() {
		return pcbModel.getProcopt();
	}

	public PsbModel getPsbModel() {
		return psbModel;
	}

	public PcbDBModel getPcbModel() {
		return pcbModel;
	}
}
