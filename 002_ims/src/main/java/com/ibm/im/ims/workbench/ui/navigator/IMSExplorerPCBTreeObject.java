/*
 * Represents one PCB of a PSB inside a TP, DB or GSAM folder, wrapping the matching PCB model.
 * Each constructor names the node from the PCB name or label and, when that is null, from a name
 * built out of the label and the PCB number. Only a DB PCB produces a child, its root sensitive
 * segment, and only the DB constructor sets hasDbd to YES so that testAttribute can report the
 * containsDBD property for it.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.SensegModel;

import java.util.ArrayList;
import java.util.List;

public class IMSExplorerPCBTreeObject extends IMSExplorerTreeParent {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	/**
	 * Holds whichever of the three model types the constructor received; getChildren dispatches on
	 * its runtime type.
	 */
	Object pcbModel ;
	
	public IMSExplorerPCBTreeObject(Object parent, PcbTPModel dbModel) {
		super(parent, dbModel.getPcbNameOrLabel());
		// getName is null here when getPcbNameOrLabel returned null, so the fallback name combines
		// that value with the PCB number.
		if (this.getName() == null){
			this.setName(dbModel.createName(dbModel.getPcbNameOrLabel(), dbModel.getPcbNum()));
		}
		pcbModel = dbModel;
	}
	public IMSExplorerPCBTreeObject(Object parent, PcbDBModel dbModel) {
		super(parent, dbModel.getPcbNameOrLabel());
		if (this.getName() == null){
			this.setName(PcbDBModel.createName(dbModel.getPcbNameOrLabel(), dbModel.getPcbNum()));
		}
		pcbModel = dbModel; 
		// testAttribute in IMSExplorerTreeObject compares the requested value against hasDbd, so
		// after this a value of "yes" matches for DB PCBs.
		hasDbd = YES;
	}
	public IMSExplorerPCBTreeObject(Object parent, PcbGsamModel dbModel) {
		super(parent, dbModel.getPcbNameOrLabel());
		if (this.getName() == null){
			this.setName(dbModel.createName(dbModel.getPcbNameOrLabel(), dbModel.getPcbNum()));
		}
		pcbModel = dbModel;
	}

	@Override
	public List<IMSExplorerTreeObject> getChildren(){
		if (pcbModel instanceof PcbTPModel) {
			// TODO : Implement
			
		} else if (pcbModel instanceof PcbDBModel) {
			return getChildSensegs((PcbDBModel)pcbModel);
		} else if (pcbModel instanceof PcbGsamModel) {
			// TODO : Implement
		}
		// TP and GSAM PCBs fall through to an empty list.
		return new ArrayList<IMSExplorerTreeObject>();
	}
	
	// This could be done in constructor itself..?
	public List<IMSExplorerTreeObject> getChildSensegs(PcbDBModel currDbPcb){
		List<IMSExplorerTreeObject> sensegTOs = new ArrayList<IMSExplorerTreeObject>();
		
		// Only the root sensitive segment is added; its descendants are built by
		// IMSExplorerSensegTreeObject.getChildren when the node is expanded.
		SensegModel rootSenseg = currDbPcb.getRootSenseg();
		if (rootSenseg != null){
			sensegTOs.add(new IMSExplorerSensegTreeObject(this,rootSenseg));
		}
		return sensegTOs;
	}
	public Object getPcbModel(){
		return pcbModel;
	}
	
}
