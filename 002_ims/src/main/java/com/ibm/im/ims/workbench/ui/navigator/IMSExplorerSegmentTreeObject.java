/*
 * Tree node for one segment of a DBD, labelled with the segment's name. Children are built on each
 * getChildren call by wrapping every child segment model in a new node whose parent is this node,
 * so the hierarchy is walked lazily one level per expansion.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.model.SegmentModel;

import java.util.ArrayList;
import java.util.List;

public class IMSExplorerSegmentTreeObject extends IMSExplorerTreeParent {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	SegmentModel segmentModel;

	public IMSExplorerSegmentTreeObject(Object parent, SegmentModel segModel) {
		super(parent, segModel.getName());
		segmentModel = segModel;
	}
	
	public List<IMSExplorerTreeObject> getChildren(){
		List<SegmentModel> childSegments = segmentModel.getChildSegments();
		// A null child list is treated as a leaf and yields an empty list.
		if (childSegments != null){
			List<IMSExplorerTreeObject> childTOs = new ArrayList<IMSExplorerTreeObject>();
			for (SegmentModel sm : childSegments) {
				childTOs.add(new IMSExplorerSegmentTreeObject(this, sm));
			}
			return childTOs;
		}
		return new ArrayList<IMSExplorerTreeObject>();
	}
	
	public String getDbdName(){
		String retVal = null;
		if (segmentModel != null){
			// Reads the DBD name through the segment's owning DbdModel, so that model must be set
			// on the segment.
			retVal = segmentModel.getDbdModel().getDBDName();
		}
		return retVal;
	}
	
}
