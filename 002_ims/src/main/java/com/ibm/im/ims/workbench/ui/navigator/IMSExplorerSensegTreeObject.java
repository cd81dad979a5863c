/*
 * Tree node for one sensitive segment of a DB PCB, labelled with its name; each getChildren call
 * wraps the model's child sensitive segments in new nodes parented to this one, one level per
 * expansion.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.model.SensegModel;

import java.util.ArrayList;
import java.util.List;

public class IMSExplorerSensegTreeObject extends IMSExplorerTreeParent {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	private SensegModel sensegModel;
	
	public IMSExplorerSensegTreeObject(Object parent, SensegModel senseg) {
		super(parent, senseg.getName());
		this.sensegModel = senseg;
	}

	@Override
	public List<IMSExplorerTreeObject> getChildren() {
		List<SensegModel> childSensegs = sensegModel.getChildren();
		// A null child list gives an empty list, so the node behaves as a leaf.
		if (childSensegs != null){
			List<IMSExplorerTreeObject> childTOs = new ArrayList<IMSExplorerTreeObject>();
			for (SensegModel sm : childSensegs) {
				childTOs.add(new IMSExplorerSensegTreeObject(this, sm));
			}
			return childTOs;
		}
		return new ArrayList<IMSExplorerTreeObject>();
	}
}
